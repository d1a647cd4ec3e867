// Stand-in for Minecraft.
package net.minecraft.server;

import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final List<ServerLevel> levels = List.of(new ServerLevel(this), new ServerLevel(this));
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public MinecraftServer() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel overworld() {
        return levels.get(0);
    }

    public List<ServerLevel> getAllLevels() {
        return levels;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public void tickServer() {
        // Only the Post tick event is posted here; NeoForge also posts ServerTickEvent.Pre before
        // the levels tick.
        levels.forEach(ServerLevel::tick);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stopServer() {
        List.copyOf(playerList.getPlayers()).forEach(playerList::remove);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
