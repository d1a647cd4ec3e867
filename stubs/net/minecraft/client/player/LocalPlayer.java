// Stand-in for Minecraft.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** In this one-process host the client's player is the server's player, so ServerPlayer extends this. */
public abstract class LocalPlayer extends Player {
    public final Input input = new Input();

    protected LocalPlayer(Level level) {
        super(level);
    }
}
