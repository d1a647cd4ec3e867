/*
 * Declares this mod's sound events in a deferred registry under the "blankmod" namespace. Each
 * entry is a supplier that the registry resolves later. Fixed-range events are heard out to the
 * given radius in blocks, while variable-range events take their reach from the volume they are
 * played at. Both helpers use the same path for the registry name and the sound's location.
 */
package com.example.blankmod;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "blankmod");

    /**
     * 300 blocks is the same radius as the purr and ping below, far past the rotor's 64.
     */
    public static final Supplier<SoundEvent> WILD_HOWL =
            registerFixedRange("wild.howl", 300.0F);

    public static final Supplier<SoundEvent> CUTE_PURR =
            registerFixedRange("cute.purr", 300.0F);

    public static final Supplier<SoundEvent> MARKER_PING =
            registerFixedRange("marker.ping", 300.0F);

    public static final Supplier<SoundEvent> HE_EXPLOSION =
            registerVariableRange("he.explosion");

    public static final Supplier<SoundEvent> HE_FLAK_EXPLOSION =
            registerVariableRange("he.flak_explosion");

    /**
     * The rotor is heard only within 64 blocks.
     */
    public static final Supplier<SoundEvent> FPV_DRONE_ROTOR =
            registerFixedRange("fpv.drone_rotor", 64.0F);

    private ModSounds() {}

    private static Supplier<SoundEvent> registerFixedRange(String path, float maximumAudibleRadiusBlocks) {
        // The location is built outside the lambda and captured, with the same path as the
        // registry name.
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath("blankmod", path);
        return SOUND_EVENTS.register(path, () -> SoundEvent.createFixedRangeEvent(location, maximumAudibleRadiusBlocks));
    }

    private static Supplier<SoundEvent> registerVariableRange(String path) {
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath("blankmod", path);
        // No radius is given here; reach depends on the volume at play time.
        return SOUND_EVENTS.register(path, () -> SoundEvent.createVariableRangeEvent(location));
    }
}
