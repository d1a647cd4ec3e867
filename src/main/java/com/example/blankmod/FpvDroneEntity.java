/*
 * A gravity-free flying entity that keeps its camera angles, payload flags and broadcast frequency
 * in synced entity data, so values set on the server reach every client tracking it. Each tick it
 * moves by its current velocity; on the server an uncontrolled drone slows through applyIdleDrag,
 * while applyControl turns stick input into thrust, speed caps and eased rotation. Owner and
 * controlling player are plain fields that are not synced. The owner is saved and decides
 * canBeControlledBy, while the controlling player is not saved, so a reloaded drone starts idle.
 */
package com.example.blankmod;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FpvDroneEntity extends Entity {
    /**
     * These values live in synced data rather than fields so that changes made on the server reach
     * clients, which read the angles, flags and frequency.
     */
    private static final EntityDataAccessor<Float> CAMERA_YAW =
            SynchedEntityData.defineId(FpvDroneEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> CAMERA_PITCH =
            SynchedEntityData.defineId(FpvDroneEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> HE_PAYLOAD =
            SynchedEntityData.defineId(FpvDroneEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> PAYLOAD_ARMED =
            SynchedEntityData.defineId(FpvDroneEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> BROADCAST_FREQUENCY =
            SynchedEntityData.defineId(FpvDroneEntity.class, EntityDataSerializers.INT);

    /**
     * Null means unowned: every player passes canBeControlledBy until claimOwner sets it.
     */
    private UUID owner;
    /**
     * Not written to save data, so after a reload this is null and tick treats the drone as idle.
     */
    private UUID controllingPlayer;

    public FpvDroneEntity(EntityType<FpvDroneEntity> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(CAMERA_YAW, 0.0F)
                .define(CAMERA_PITCH, 0.0F)
                .define(HE_PAYLOAD, false)
                .define(PAYLOAD_ARMED, false)
                .define(BROADCAST_FREQUENCY, 0);
    }

    @Override
    public void tick() {
        super.tick();
        // A controlled drone gets its drag or control from FpvControlManager each server tick.
        if (!level().isClientSide() && controllingPlayer == null) {
            applyIdleDrag();
        }
        // Runs on both sides, so clients also advance the drone by the synced velocity;
        // MoverType.SELF moves with block collision.
        move(MoverType.SELF, getDeltaMovement());
    }

    @Override
    public boolean isPickable() {
        // Lets the crosshair target the drone, so a right-click with the remote reaches interact.
        return true;
    }

    /** Anyone may bind a remote to the drone; control is checked when the remote is used. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!(stack.getItem() instanceof FpvRemoteControllerItem)) {
            return super.interact(player, hand);
        }
        // Only the server writes the binding into the item; the client just reports success.
        if (!level().isClientSide()) {
            FpvRemoteControllerItem.bind(stack, getUUID());
        }
        return InteractionResult.sidedSuccess(level().isClientSide());
    }

    public boolean canBeControlledBy(UUID playerId) {
        // An unowned drone accepts anyone; once an owner exists, only that id matches and a null
        // playerId is refused.
        return owner == null || owner.equals(playerId);
    }

    public void claimOwner(UUID playerId) {
        // First claim wins; later calls, even from other players, leave the owner unchanged.
        if (owner == null) {
            owner = playerId;
        }
    }

    public UUID getControllingPlayer() {
        return controllingPlayer;
    }

    public void setControllingPlayer(UUID playerId) {
        controllingPlayer = playerId;
    }

    public void setCameraAngles(float yaw, float pitch) {
        entityData.set(CAMERA_YAW, yaw);
        entityData.set(CAMERA_PITCH, pitch);
    }

    public float cameraYaw() {
        return entityData.get(CAMERA_YAW);
    }

    public float cameraPitch() {
        return entityData.get(CAMERA_PITCH);
    }

    public boolean hasHePayload() {
        return entityData.get(HE_PAYLOAD);
    }

    public boolean isPayloadArmed() {
        return entityData.get(PAYLOAD_ARMED);
    }

    public void setPayloadArmed(boolean armed) {
        entityData.set(PAYLOAD_ARMED, armed);
    }

    public int broadcastFrequencyCentiHz() {
        return entityData.get(BROADCAST_FREQUENCY);
    }

    public Vec3 getCameraWorldPosition(float partialTick) {
        // partialTick interpolates between the last two tick positions, 0.5 giving the midpoint,
        // so the camera moves smoothly between ticks; eye height then lifts it to eye level.
        return getPosition(partialTick).add(0.0, getEyeHeight(), 0.0);
    }

    /** Thrust against the current motion is multiplied by REVERSE_THRUST_MULTIPLIER. */
    public void applyControl(float forward, float strafe, float vertical, float heading, float pitch) {
        // Heading 0 gives look (0, 0, 1) and right (-1, 0, 0); heading 90 gives look (-1, 0, 0)
        // and right (0, 0, -1).
        double radians = Math.toRadians(heading);
        Vec3 look = new Vec3(-Math.sin(radians), 0.0, Math.cos(radians));
        Vec3 right = new Vec3(-Math.cos(radians), 0.0, -Math.sin(radians));
        Vec3 wish = look.scale(forward).add(right.scale(strafe));
        // At heading 0, forward 1 plus strafe 1 makes (-1, 0, 1) of length about 1.41, normalized
        // to about (-0.71, 0, 0.71), so diagonal input is no faster than straight input; smaller
        // inputs keep their size.
        if (wish.length() > 1.0) {
            wish = wish.normalize();
        }
        Vec3 motion = getDeltaMovement();
        Vec3 horizontal = new Vec3(motion.x, 0.0, motion.z);
        // A negative dot product means the input points against the current horizontal motion, so
        // braking and reversing get the multiplied acceleration; zero motion counts as forward
        // thrust.
        double acceleration = FpvControlManager.HORIZONTAL_ACCELERATION
                * (wish.dot(horizontal) < 0.0 ? FpvControlManager.REVERSE_THRUST_MULTIPLIER : 1.0);
        // Old speed decays by POWERED_DRAG before the new thrust is added, then the length is
        // capped while the direction is kept.
        horizontal = horizontal.scale(FpvControlManager.POWERED_DRAG).add(wish.scale(acceleration));
        if (horizontal.length() > FpvControlManager.MAX_HORIZONTAL_SPEED) {
            horizontal = horizontal.normalize().scale(FpvControlManager.MAX_HORIZONTAL_SPEED);
        }
        // Vertically the multiplier applies only when input and current vertical speed have
        // opposite signs; with zero vertical input lift is zero and only drag acts.
        double lift = vertical * FpvControlManager.VERTICAL_ACCELERATION
                * (vertical * motion.y < 0.0 ? FpvControlManager.REVERSE_THRUST_MULTIPLIER : 1.0);
        double verticalSpeed = Math.clamp(motion.y * FpvControlManager.POWERED_DRAG + lift,
                -FpvControlManager.MAX_VERTICAL_SPEED, FpvControlManager.MAX_VERTICAL_SPEED);
        setDeltaMovement(new Vec3(horizontal.x, verticalSpeed, horizontal.z));
        // wrapDegrees takes the short way round: from yaw 170 toward heading -170 the difference
        // becomes 20, not -340, and the yaw moves by INPUT_RESPONSE of that each call.
        setYRot(getYRot() + Mth.wrapDegrees(heading - getYRot()) * (float) FpvControlManager.INPUT_RESPONSE);
        // Pitch eases by the same fraction but without wrapping.
        setXRot(getXRot() + (pitch - getXRot()) * (float) FpvControlManager.INPUT_RESPONSE);
    }

    public void applyIdleDrag() {
        Vec3 motion = getDeltaMovement();
        // Each idle tick scales every component by its drag factor, so after n ticks the speed is
        // scaled by that factor to the power n.
        setDeltaMovement(new Vec3(motion.x * FpvControlManager.HORIZONTAL_DRAG,
                motion.y * FpvControlManager.VERTICAL_DRAG, motion.z * FpvControlManager.HORIZONTAL_DRAG));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Missing keys read as false and 0, so a tag without them loads as no payload, unarmed,
        // frequency 0; a missing owner leaves the drone unowned.
        owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        entityData.set(HE_PAYLOAD, tag.getBoolean("HePayload"));
        entityData.set(PAYLOAD_ARMED, tag.getBoolean("PayloadArmed"));
        entityData.set(BROADCAST_FREQUENCY, tag.getInt("BroadcastFrequency"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Owner is written only when set, matching the hasUUID check on load.
        if (owner != null) {
            tag.putUUID("Owner", owner);
        }
        tag.putBoolean("HePayload", hasHePayload());
        tag.putBoolean("PayloadArmed", isPayloadArmed());
        tag.putInt("BroadcastFrequency", broadcastFrequencyCentiHz());
    }
}
