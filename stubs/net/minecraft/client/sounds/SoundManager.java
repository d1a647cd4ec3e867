// Stand-in for Minecraft.
package net.minecraft.client.sounds;

import java.util.*;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;

public class SoundManager {
    private final List<AbstractTickableSoundInstance> playing = new ArrayList<>();

    public void play(AbstractTickableSoundInstance sound) {
        playing.add(sound);
    }

    public boolean isActive(AbstractTickableSoundInstance sound) {
        return playing.contains(sound);
    }

    public List<AbstractTickableSoundInstance> playing() {
        return List.copyOf(playing);
    }

    /**
     * Ticks and culls only; Minecraft's also plays audio.
     */
    public void tick() {
        playing().forEach(AbstractTickableSoundInstance::tick);
        playing.removeIf(AbstractTickableSoundInstance::isStopped);
    }
}
