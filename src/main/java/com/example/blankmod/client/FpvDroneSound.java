/*
 * Loops the rotor sound at the drone's position on the client, tracking one instance in a static
 * field. ensurePlaying may be called repeatedly and starts a new sound only when none is tracked,
 * the tracked one is for another drone, or the sound manager no longer plays it. Each tick the
 * sound follows the drone and stops once the drone is removed or no longer viewed.
 */
package com.example.blankmod.client;

import com.example.blankmod.FpvDroneEntity;
import com.example.blankmod.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public final class FpvDroneSound extends AbstractTickableSoundInstance {
    private static FpvDroneSound playing;
    private final FpvDroneEntity drone;

    private FpvDroneSound(FpvDroneEntity drone) {
        super(ModSounds.FPV_DRONE_ROTOR.get(), SoundSource.NEUTRAL, RandomSource.create());
        this.drone = drone;
        this.looping = true;
        // Sets the start position before play, so the sound begins at the drone.
        follow();
    }

    public static void ensurePlaying(FpvDroneEntity drone) {
        SoundManager sounds = Minecraft.getInstance().getSoundManager();
        if (playing != null && playing.drone == drone && sounds.isActive(playing)) {
            return;
        }
        playing = new FpvDroneSound(drone);
        sounds.play(playing);
    }

    @Override
    public void tick() {
        if (drone.isRemoved() || !FpvClient.isViewingFrom(drone)) {
            stop();
            return;
        }
        follow();
    }

    private void follow() {
        x = drone.getX();
        y = drone.getY();
        z = drone.getZ();
    }
}
