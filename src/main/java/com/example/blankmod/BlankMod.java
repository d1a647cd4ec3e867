/*
 * Wires the mod into NeoForge at load time: the constructor gives the item, entity and sound
 * deferred registers to the mod event bus and hooks payload registration, where JellyPhysics and
 * FpvNetworking add their packets under one shared protocol version. A client-only subscriber
 * registers a renderer for the drone entity type, so the client has one for that type.
 */
package com.example.blankmod;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod("blankmod")
public final class BlankMod {
    public BlankMod(IEventBus modEventBus) {
        ModItems.ITEMS.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);
        modEventBus.addListener(BlankMod::registerPayloads);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Both sides must report the same version string "1" for these payloads to be accepted on
        // a connection.
        PayloadRegistrar registrar = event.registrar("1");
        JellyPhysics.register(registrar);
        FpvNetworking.register(registrar);
    }

    @EventBusSubscriber(modid = "blankmod", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ClientModEvents {
        private ClientModEvents() {
        }

        /** The drone has no model, so it is drawn as nothing. */
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntities.FPV_DRONE.get(), NoopRenderer::new);
        }
    }
}
