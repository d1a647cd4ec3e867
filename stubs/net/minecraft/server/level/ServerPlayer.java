// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class ServerPlayer extends LocalPlayer {
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        // Messages stay in this list; Minecraft sends them to the client.
        messages.add(message);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    public CommandSourceStack createCommandSourceStack() {
        // Any op gets level 4; Minecraft uses the op's configured level.
        return new CommandSourceStack(getServer(), this, getServer().getPlayerList().isOp(this) ? 4 : 0);
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        if (level != level()) {
            setLevel(level);
            level.addFreshEntity(this);
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.player == this) {
                minecraft.level = new ClientLevel(level);
            }
        }
        setPos(x, y, z);
    }
}
