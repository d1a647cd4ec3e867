// Stand-in for Minecraft.
package net.minecraft.server.players;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            minecraft.player = player;
            minecraft.level = new ClientLevel(player.serverLevel());
            minecraft.setCameraEntity(player);
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        // Only discards here; NeoForge also posts PlayerLoggedOutEvent and saves the player.
        players.remove(player);
        player.discard();
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }

    public void op(ServerPlayer player) {
        ops.add(player.getUUID());
    }

    public boolean isOp(ServerPlayer player) {
        return ops.contains(player.getUUID());
    }
}
