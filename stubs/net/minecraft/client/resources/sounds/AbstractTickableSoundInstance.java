// Stand-in for Minecraft.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance {
    protected double x;
    protected double y;
    protected double z;
    protected boolean looping;
    private final SoundEvent sound;
    private boolean stopped;

    /**
     * Source and random are dropped; Minecraft's sound instance keeps both.
     */
    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
    }

    public abstract void tick();

    public ResourceLocation getLocation() {
        return sound.getLocation();
    }

    public double getZ() {
        return z;
    }

    public boolean isStopped() {
        return stopped;
    }

    protected final void stop() {
        stopped = true;
    }
}
