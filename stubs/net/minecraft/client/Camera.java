// Stand-in for Minecraft.
package net.minecraft.client;

import com.example.blankmod.mixin.CameraAccessor;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Implements the mod's CameraAccessor, as its Mixin makes the game's Camera do. */
public class Camera implements CameraAccessor {
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;

    /**
     * Ignores third person: Minecraft's setup takes detached and mirror flags and pulls a detached
     * camera back from the eye.
     */
    public void setup(Entity entity, float partialTick) {
        setRotation(entity.getYRot(), entity.getXRot());
        setPosition(entity.getPosition(partialTick).add(0.0, entity.getEyeHeight(), 0.0));
    }

    protected void setPosition(Vec3 position) {
        this.position = position;
    }

    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void setAnglesInternal(float yRot, float xRot) {
        setRotation(yRot, xRot);
    }

    public Vec3 getPosition() {
        return position;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    @Override
    public void blankmod$setPosition(Vec3 position) {
        setPosition(position);
    }

    @Override
    public void blankmod$setRotation(float yaw, float pitch) {
        setRotation(yaw, pitch);
    }
}
