/*
 * Declares the deferred registry for this mod's entity types and its one entry, the FPV drone. The
 * registry creates the type when it resolves its entries.
 */
package com.example.blankmod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "blankmod");

    /**
     * Hitbox 0.72 wide and 0.32 tall with eyes at 0.20, inside the box; tracked up to 80 chunks
     * and synced every tick.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FpvDroneEntity>> FPV_DRONE =
            ENTITIES.register("fpv_drone", () -> EntityType.Builder.of(FpvDroneEntity::new, MobCategory.MISC)
                    .sized(0.72F, 0.32F)
                    .eyeHeight(0.20F)
                    .clientTrackingRange(80)
                    .updateInterval(1)
                    .build(ResourceLocation.fromNamespaceAndPath("blankmod", "fpv_drone").toString()));

    private ModEntities() {
    }
}
