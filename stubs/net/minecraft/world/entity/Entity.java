// Stand-in for Minecraft.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected final SynchedEntityData entityData;
    public double xo;
    public double yo;
    public double zo;
    public double xOld;
    public double yOld;
    public double zOld;
    public float yRotO;
    public float xRotO;
    private final EntityType<?> type;
    private final UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    public void tick() {
    }

    public void load(CompoundTag tag) {
        // Only additional data is read; Minecraft's load also restores position, rotation, UUID
        // and other base fields.
        readAdditionalSaveData(tag);
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean isPickable() {
        return false;
    }

    public void setNoGravity(boolean noGravity) {
    }

    public void setOldPosAndRot() {
        xo = xOld = position.x;
        yo = yOld = position.y;
        zo = zOld = position.z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public void move(MoverType type, Vec3 movement) {
        // Moves by the full vector with no collision checks; Minecraft's move stops at blocks.
        setPos(position.add(movement));
    }

    public void turn(double deltaX, double deltaY) {
        // Unlike Minecraft, xRotO and yRotO are left alone here; Minecraft shifts them by the same
        // amounts.
        setXRot(Math.clamp(xRot + (float) deltaY * 0.15F, -90.0F, 90.0F));
        setYRot(yRot + (float) deltaX * 0.15F);
    }

    public UUID getUUID() {
        return uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer getServer() {
        return level instanceof ServerLevel serverLevel ? serverLevel.getServer() : null;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public void setPos(double x, double y, double z) {
        setPos(new Vec3(x, y, z));
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo, yo, zo).add(position.add(-xo, -yo, -zo).scale(partialTick));
    }

    public float getEyeHeight() {
        return type.getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return position.add(0.0, getEyeHeight(), 0.0);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }
}
