/*
 * Scripted run that starts a server with an operator player, spawns a drone at z = 5, binds a
 * remote and flies it forward for 20 paired client and server ticks, printing the drone's new z
 * and the HUD. It then runs the jelly physics command and prints the client's jelly state before
 * disconnecting and stopping the server.
 */
import com.example.blankmod.*;
import com.example.blankmod.client.JellyPhysicsClient;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;

public final class Example {
    public static void main(String[] args) throws Exception {
        ModLoader.load();
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld());
        server.getPlayerList().op(player);
        server.getPlayerList().placeNewPlayer(player);
        Minecraft minecraft = Minecraft.getInstance();

        FpvDroneEntity drone = ModEntities.FPV_DRONE.get().create(server.overworld());
        drone.setPos(0.0, 70.0, 5.0);
        server.overworld().addFreshEntity(drone);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FPV_REMOTE_CONTROLLER.get()));
        // With the drone under the crosshair, the use goes to the drone's interact, which binds
        // the held remote.
        minecraft.crosshairPickEntity = drone;
        minecraft.startUseItem();
        // Clearing the target makes the second use reach the item's own use, which toggles the
        // session.
        minecraft.crosshairPickEntity = null;
        minecraft.startUseItem();

        minecraft.options.keyUp.setDown(true);
        for (int tick = 0; tick < 20; tick++) {
            minecraft.tick();
            server.tickServer();
        }
        minecraft.gameRenderer.render(1.0F);
        System.out.println("Drone moved from z = 5.0 to z = " + drone.getZ());
        System.out.println("HUD: " + minecraft.gameRenderer.gui.screen());

        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), "/courier jellyphysics on");
        System.out.println("Client jelly state: " + (JellyPhysicsClient.isEnabled() ? "on" : "off"));
        minecraft.disconnect();
        server.stopServer();
    }
}
