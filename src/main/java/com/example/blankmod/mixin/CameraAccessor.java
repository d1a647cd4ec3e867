/*
 * Mixin invoker exposing Camera's protected setPosition and setRotation, so client code can place
 * the view by casting a Camera to this interface.
 */
package com.example.blankmod.mixin;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Camera.class)
public interface CameraAccessor {
    @Invoker("setPosition")
    void blankmod$setPosition(Vec3 position);

    @Invoker("setRotation")
    void blankmod$setRotation(float yaw, float pitch);
}
