package com.example.blankmod;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Starts the host as the game would: the mod loaded, a server, and the client's player logged in. */
abstract class HostTest {
    protected final Minecraft minecraft = Minecraft.getInstance();
    protected MinecraftServer server;
    protected ServerPlayer pilot;

    @BeforeEach
    void start() {
        ModLoader.load();
        server = new MinecraftServer();
        pilot = join(server);
    }

    @AfterEach
    void stop() {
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

    /** Binds a new remote in the pilot's hand by using it on the drone, then uses it. */
    void fly(FpvDroneEntity drone) {
        pilot.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FPV_REMOTE_CONTROLLER.get()));
        minecraft.crosshairPickEntity = drone;
        minecraft.startUseItem();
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

    String lastMessage(ServerPlayer player) {
        return player.messages.getLast().getString();
    }

    static String text(String key) {
        return Component.translatable(key).getString();
    }
}
