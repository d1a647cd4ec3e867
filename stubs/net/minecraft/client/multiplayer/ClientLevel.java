// Stand-in for Minecraft.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel level;

    public ClientLevel(ServerLevel level) {
        this.level = level;
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public long getGameTime() {
        // Reads the server's time; Minecraft's client level keeps its own.
        return level.getGameTime();
    }

    public List<Entity> entitiesForRendering() {
        return level.getAllEntities();
    }
}
