/*
 * Runs client and server in one process around each test: mods load, a server starts and a pilot
 * joins, and afterwards held keys are released, the client disconnects and the server stops.
 * Helpers spawn a drone configured through its saved-data tag, point a remote controller at it,
 * tick the client and then the server, and read back the rendered HUD text or the pilot's last
 * message.
 */
package com.example.blankmod;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.*;

abstract class HostTest {
    final Minecraft minecraft = Minecraft.getInstance();
    MinecraftServer server;
    ServerPlayer pilot;

    @BeforeEach
    void start() throws Exception {
        ModLoader.load();
        server = new MinecraftServer();
        pilot = join(server);
    }

    @AfterEach
    void stop() {
        // Minecraft.getInstance is one shared instance, so keys left held would carry into the
        // next test.
        minecraft.options.keyMappings.forEach(key -> key.setDown(false));
        minecraft.disconnect();
        server.stopServer();
    }

    static ServerPlayer join(MinecraftServer server) {
        ServerPlayer player = new ServerPlayer(server, server.overworld());
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    FpvDroneEntity drone(double z, boolean hePayload, int frequency) {
        FpvDroneEntity drone = ModEntities.FPV_DRONE.get().create(server.overworld());
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("HePayload", hePayload);
        tag.putInt("BroadcastFrequency", frequency);
        drone.load(tag);
        drone.setPos(0.0, 0.0, z);
        server.overworld().addFreshEntity(drone);
        return drone;
    }

    void fly(FpvDroneEntity drone) {
        pilot.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FPV_REMOTE_CONTROLLER.get()));
        minecraft.crosshairPickEntity = drone;
        minecraft.startUseItem();
        // The first use aims at the drone so its interaction can run; the second, with nothing
        // targeted, reaches the held controller's own use.
        minecraft.crosshairPickEntity = null;
        minecraft.startUseItem();
    }

    void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            minecraft.tick();
            server.tickServer();
        }
    }

    String hud() {
        minecraft.gameRenderer.render(1.0F);
        return minecraft.gameRenderer.gui.screen();
    }

    String lastMessage() {
        return pilot.messages.getLast().getString();
    }
}
