/*
 * Declares the two drone keys, by default N to cycle observation modes and B for payload safety,
 * under one category with translation keys. They are registered in the client mod-bus key mapping
 * event, which is where the game collects key mappings.
 */
package com.example.blankmod.client;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "blankmod", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class FpvKeyMappings {
    private static final String CATEGORY = "key.categories.blankmod";

    public static final KeyMapping CYCLE_OBSERVATION_MODE =
            new KeyMapping("key.blankmod.cycle_observation_mode", GLFW.GLFW_KEY_N, CATEGORY);
    public static final KeyMapping TOGGLE_PAYLOAD_SAFETY =
            new KeyMapping("key.blankmod.toggle_payload_safety", GLFW.GLFW_KEY_B, CATEGORY);

    private FpvKeyMappings() {
    }

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(CYCLE_OBSERVATION_MODE);
        event.register(TOGGLE_PAYLOAD_SAFETY);
    }
}
