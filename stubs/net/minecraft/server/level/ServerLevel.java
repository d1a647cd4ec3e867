// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public boolean addFreshEntity(Entity entity) {
        // Always adds, even a duplicate UUID; Minecraft refuses an entity whose UUID is already
        // loaded.
        return entities.add(entity);
    }

    public Entity getEntity(UUID id) {
        return getAllEntities().stream().filter(entity -> entity.getUUID().equals(id)).findFirst().orElse(null);
    }

    public List<Entity> getAllEntities() {
        entities.removeIf(entity -> entity.isRemoved() || entity.level() != this);
        return List.copyOf(entities);
    }

    public void tick() {
        gameTime++;
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved()) {
                entity.setOldPosAndRot();
                entity.tick();
            }
        }
    }
}
