package com.example.blankmod;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.blankmod.client.FpvKeyMappings;

import java.util.List;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class StartTest extends HostTest {
    @Test
    void loadingRegistersEntriesPayloadsKeysAndRenderer() {
        assertNotNull(ModItems.FPV_REMOTE_CONTROLLER.get());
        List.of(ModSounds.WILD_HOWL, ModSounds.CUTE_PURR, ModSounds.MARKER_PING, ModSounds.HE_EXPLOSION,
                ModSounds.HE_FLAK_EXPLOSION, ModSounds.FPV_DRONE_ROTOR).forEach(sound -> assertNotNull(sound.get()));
        for (CustomPacketPayload.Type<?> type : List.of(JellyPhysics.StatePayload.TYPE, FpvNetworking.SessionPayload.TYPE,
                FpvNetworking.ControlInputPayload.TYPE, FpvNetworking.TogglePayloadSafetyPayload.TYPE,
                FpvNetworking.ObservePayload.TYPE, FpvNetworking.ExitPayload.TYPE)) {
            assertNotNull(PayloadRegistrar.registration(type.id()), type.id().toString());
        }
        assertTrue(minecraft.options.keyMappings.containsAll(
                List.of(FpvKeyMappings.CYCLE_OBSERVATION_MODE, FpvKeyMappings.TOGGLE_PAYLOAD_SAFETY)));
        assertTrue(EntityRenderers.PROVIDERS.containsKey(ModEntities.FPV_DRONE.get()));
    }
}
