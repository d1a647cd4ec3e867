// Stand-in for Minecraft.
package net.minecraft.client.renderer.entity;

import java.util.*;

import net.minecraft.world.entity.*;

public final class EntityRenderers {
    public static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    static {
        // Only these two; Minecraft registers every vanilla type.
        register(EntityType.MARKER, NoopRenderer::new);
        register(EntityType.PLAYER, NoopRenderer::new);
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }
}
