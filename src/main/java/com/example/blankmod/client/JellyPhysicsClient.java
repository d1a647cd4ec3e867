/*
 * Deforms Sable sub-level rendering on the client with a per-structure pulse: each structure
 * stretches vertically and squashes horizontally around the center of its bounding box. Sable
 * types are reached by reflection, which initialize resolves once; if that fails, one warning is
 * logged and every apply method does nothing. The frame event advances a shared phase from the
 * moment rendering was enabled, and logout switches it off. Chunk meshes, fancy render data and
 * block entities each get their own entry point, and all of them feed one scale-about-pivot
 * transform. With the courier.jelly.diagnostic system property set, drawChunk also logs matrix
 * diagnostics.
 */
package com.example.blankmod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

import org.joml.Matrix4f;
import org.joml.Vector3dc;
import org.joml.Vector3f;

/**
 * Applies a pulsing deformation, scaled around each structure's center, to
 * Sable sub-level rendering.
 */
@EventBusSubscriber(modid = "blankmod", value = Dist.CLIENT)
public final class JellyPhysicsClient {
    /**
     * Peak pulse, so yScale ranges from 0.7 to 1.3 and sideScale from 0.85 to 1.15.
     */
    private static final double AMPLITUDE = 0.30;
    /**
     * One full pulse every 1/0.75 ≈ 1.33 seconds.
     */
    private static final double CYCLES_PER_SECOND = 0.75;

    /**
     * Shared switch read by every apply method; setEnabled sets it and logout clears it.
     */
    private static boolean enabled;
    /**
     * Reset only when going from disabled to enabled, so the pulse starts again at phase zero.
     */
    private static long startNanos;
    /**
     * Phase in radians, computed once per frame so every structure in a frame uses the same time
     * base.
     */
    private static double framePhase;
    /**
     * Set before the reflection attempt so the lookup runs at most once; its result is then read
     * from whether getSubLevel is non-null.
     */
    private static boolean checked;
    private static boolean warned;
    /**
     * Reflected Sable accessors, filled in by initialize and usable only after it returns true.
     */
    private static Method getSubLevel;
    private static Method getUniqueId;
    private static Method getRenderData;
    private static Method getOrigin;
    private static Method getPlot;
    private static Method getBoundingBox;
    private static Method toAabb;
    private static Method getContainingClient;
    /**
     * Value of the static Sable.HELPER field, used as the receiver for getContainingClient.
     */
    private static Object sableHelper;
    /**
     * Per-structure throttle for diagnostics: at most 12 reports per UUID, at least one second
     * apart.
     */
    private static final Map<UUID, Integer> DIAGNOSTIC_COUNTS = new HashMap<>();
    private static final Map<UUID, Long> DIAGNOSTIC_TIMES = new HashMap<>();

    private JellyPhysicsClient() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * The deformation origin is the section minus the shader's chunk offset, e.g. section
     * (32,64,16) with offset (2,0,-1) gives (30,64,17); sableOrigin is only used for diagnostics.
     */
    public static void drawChunk(VertexBuffer buffer, Object mesh, ShaderInstance shader,
            BlockPos section, Vector3dc sableOrigin) {
        // Apply deformation when rendering chunk meshes directly
        if (enabled && section != null && shader.CHUNK_OFFSET != null && shader.MODEL_VIEW_MATRIX != null) {
            // Keep an untouched copy so the shader can be restored after the draw.
            Matrix4f original = new Matrix4f(shader.MODEL_VIEW_MATRIX.getFloatBuffer());
            Matrix4f deformed = new Matrix4f(original);
            FloatBuffer offset = shader.CHUNK_OFFSET.getFloatBuffer();
            applyMesh(deformed, mesh,
                    (double) section.getX() - offset.get(0),
                    (double) section.getY() - offset.get(1),
                    (double) section.getZ() - offset.get(2));
            try {
                // Upload so the uniform holds the deformed matrix before the draw call reads it.
                shader.MODEL_VIEW_MATRIX.set(deformed);
                shader.MODEL_VIEW_MATRIX.upload();
                diagnoseChunk(mesh, shader, original, section, sableOrigin);
                buffer.draw();
            } finally {
                // Restoring in finally keeps a throwing draw from leaving later chunks drawn with
                // this shader deformed.
                shader.MODEL_VIEW_MATRIX.set(original);
                shader.MODEL_VIEW_MATRIX.upload();
            }
        } else {
            // Draw without deformation as fallback
            buffer.draw();
        }
    }
    
    /**
     * Only logs: the sole state it changes is the two throttle maps.
     */
    private static void diagnoseChunk(Object mesh, ShaderInstance shader, Matrix4f before,
            BlockPos section, Vector3dc sableOrigin) {
        if (!Boolean.getBoolean("courier.jelly.diagnostic")
                || !enabled
                || section == null
                || shader.CHUNK_OFFSET == null
                || shader.MODEL_VIEW_MATRIX == null
                || !initialize()) {
            return;
        }
        try {
            Object structure = getSubLevel.invoke(mesh);
            UUID id = (UUID) getUniqueId.invoke(structure);
            long now = System.nanoTime();
            // Skips once 12 reports exist for this structure, or when the last one was under a
            // second ago.
            if (DIAGNOSTIC_COUNTS.getOrDefault(id, 0) >= 12
                    || now - DIAGNOSTIC_TIMES.getOrDefault(id, 0L) < 1_000_000_000L) {
                return;
            }
            DIAGNOSTIC_COUNTS.merge(id, 1, Integer::sum);
            DIAGNOSTIC_TIMES.put(id, now);
            Object plot = getPlot.invoke(structure);
            Object bounds = plot == null ? null : getBoundingBox.invoke(plot);
            if (bounds == null) {
                return;
            }
            AABB local = (AABB) toAabb.invoke(bounds);
            FloatBuffer offset = shader.CHUNK_OFFSET.getFloatBuffer();
            // Structure center in the chunk's vertex space, undoing the region offset that
            // drawChunk used.
            Vector3f input = new Vector3f(
                    (float) (local.getCenter().x - section.getX()) + offset.get(0),
                    (float) (local.getCenter().y - section.getY()) + offset.get(1),
                    (float) (local.getCenter().z - section.getZ()) + offset.get(2));
            // Center relative to the Sable origin, the alternative pivot being compared.
            Vector3f pivot = new Vector3f(
                    (float) (local.getCenter().x - sableOrigin.x()),
                    (float) (local.getCenter().y - sableOrigin.y()),
                    (float) (local.getCenter().z - sableOrigin.z()));
            Matrix4f actual = new Matrix4f(shader.MODEL_VIEW_MATRIX.getFloatBuffer());
            // Drift measures how far the center moves between the undeformed matrix and the
            // uploaded one.
            Vector3f beforeCenter = before.transformPosition(new Vector3f(input));
            Vector3f actualCenter = actual.transformPosition(new Vector3f(input));
            LogUtils.getLogger().info(
                    "[Jelly Matrix] id={} inputCenter={} assumedPivot={} beforeT={} actualT={} beforeCenter={} actualCenter={} drift={}",
                    id, input, pivot, before.getTranslation(new Vector3f()),
                    actual.getTranslation(new Vector3f()), beforeCenter, actualCenter,
                    beforeCenter.distance(actualCenter));
            // Five test scales: identity, 1.3 on each single axis, and a squash-and-stretch shape
            // like the pulse.
            float[][] scales = {{1.0f, 1.0f, 1.0f}, {1.3f, 1.0f, 1.0f},
                    {1.0f, 1.3f, 1.0f}, {1.0f, 1.0f, 1.3f}, {0.85f, 1.3f, 0.85f}};
            // For each case, compares pivoting about the origin-relative center with pivoting
            // about the vertex-space center; zero drift means the center stays put.
            for (int scaleCase = 0; scaleCase < scales.length; scaleCase++) {
                float[] scale = scales[scaleCase];
                Matrix4f old = new Matrix4f(before)
                        .translate(pivot).scale(scale[0], scale[1], scale[2]).translate(-pivot.x, -pivot.y, -pivot.z);
                Matrix4f corrected = new Matrix4f(before)
                        .translate(input).scale(scale[0], scale[1], scale[2]).translate(-input.x, -input.y, -input.z);
                LogUtils.getLogger().info(
                        "[Jelly Axis] id={} case={} oldDrift={} finalInputDrift={}",
                        id, scaleCase, beforeCenter.distance(old.transformPosition(new Vector3f(input))),
                        beforeCenter.distance(corrected.transformPosition(new Vector3f(input))));
            }
        } catch (ReflectiveOperationException | LinkageError failure) {
            warn(failure);
        }
    }

    /**
     * Enabling again while already enabled leaves the clock alone, so the phase carries on without
     * a jump.
     */
    public static void setEnabled(boolean value) {
        if (value && !enabled) {
            startNanos = System.nanoTime();
        }
        enabled = value;
    }

    @SubscribeEvent
    public static void frame(RenderFrameEvent.Pre event) {
        if (enabled) {
            // Example: two seconds after enabling, phase = 2 × 2π × 0.75 = 3π; while disabled, the
            // phase stays frozen.
            framePhase = (System.nanoTime() - startNanos)
                    * 1.0e-9 * Math.PI * 2.0 * CYCLES_PER_SECOND;
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        enabled = false;
        // Zeroing the phase leaves no stale pulse; startNanos is reset on the next enable.
        framePhase = 0.0;
    }

    /**
     * The region coordinates are subtracted from the structure center to place the pivot in the
     * pose's local space.
     */
    public static void applyMesh(Matrix4f pose, Object meshData, double regionX,
            double regionY, double regionZ) {
        if (!enabled || !initialize()) {
            return;
        }
        try {
            applyForStructure(pose, getSubLevel.invoke(meshData), regionX, regionY, regionZ);
        } catch (ReflectiveOperationException | LinkageError failure) {
            warn(failure);
        }
    }

    public static void applyPivotMatrix(Matrix4f pose, Object pivotMatrix) {
    }

    /**
     * Uses the fancy render data's origin as the reference point for the pivot.
     */
    public static void applyFancy(Matrix4f pose, Object subLevel) {
        if (!enabled || subLevel == null || !initialize()) {
            return;
        }
        try {
            Vector3dc origin = (Vector3dc) getOrigin.invoke(getRenderData.invoke(subLevel));
            applyForStructure(pose, subLevel, origin.x(), origin.y(), origin.z());
        } catch (ReflectiveOperationException | LinkageError failure) {
            warn(failure);
        }
    }

    /**
     * The pivot is taken relative to the block entity's own position, and the stack gets the same
     * translate, scale, translate-back sequence as the mesh path.
     */
    public static void applyBlockEntity(PoseStack poseStack, BlockEntity blockEntity) {
        if (!enabled || blockEntity == null || !initialize()) {
            return;
        }
        try {
            Object structure = getContainingClient.invoke(sableHelper, blockEntity);
            // A null result means no containing structure, so the pose stays unchanged.
            if (structure == null) {
                return;
            }
            BlockPos position = blockEntity.getBlockPos();
            Deformation deformation = deformation(structure, position.getX(),
                    position.getY(), position.getZ());
            if (deformation == null) {
                return;
            }
            poseStack.translate(deformation.pivotX(), deformation.pivotY(), deformation.pivotZ());
            poseStack.scale(deformation.sideScale(), deformation.yScale(), deformation.sideScale());
            poseStack.translate(-deformation.pivotX(), -deformation.pivotY(), -deformation.pivotZ());
        } catch (ReflectiveOperationException | LinkageError failure) {
            warn(failure);
        }
    }

    /**
     * Post-multiplies T(p)·S·T(-p), so points at the pivot stay fixed while everything else scales
     * toward or away from it.
     */
    private static void applyForStructure(Matrix4f pose, Object structure,
            double originX, double originY, double originZ) throws ReflectiveOperationException {
        Deformation deformation = deformation(structure, originX, originY, originZ);
        if (deformation == null) {
            return;
        }
        // Scale around the structure's center, modifying the matrix in place
        pose.translate(deformation.pivotX(), deformation.pivotY(), deformation.pivotZ())
                .scale(deformation.sideScale(), deformation.yScale(), deformation.sideScale())
                .translate(-deformation.pivotX(), -deformation.pivotY(), -deformation.pivotZ());
    }

    /**
     * Returns null when the structure has no plot or no bounds, and callers then skip deformation.
     */
    private static Deformation deformation(Object structure, double originX,
            double originY, double originZ) throws ReflectiveOperationException {
        UUID id = (UUID) getUniqueId.invoke(structure);
        // Mixes both UUID halves so structures pulse out of step with each other.
        long hash = id.getMostSignificantBits() ^ Long.rotateLeft(id.getLeastSignificantBits(), 23);
        // The low 16 bits map to [0, 2π); e.g. 0x4000 = 16384 gives 16384/65536 = 0.25, an offset
        // of π/2.
        double phaseOffset = ((hash & 0xFFFFL) / 65_536.0) * Math.PI * 2.0;
        double pulse = Math.sin(framePhase + phaseOffset) * AMPLITUDE;
        float yScale = (float) (1.0 + pulse);
        // Sides move opposite to height at half the magnitude: a pulse of 0.3 gives yScale 1.3 and
        // sideScale 0.85.
        float sideScale = (float) (1.0 - pulse * 0.5);

        Object plot = getPlot.invoke(structure);
        if (plot == null) {
            return null;
        }
        Object boundsValue = getBoundingBox.invoke(plot);
        if (boundsValue == null) {
            return null;
        }
        AABB bounds = (AABB) toAabb.invoke(boundsValue);
        Vec3 structureCenter = bounds.getCenter();
        // Pivot as a float offset from the caller's origin, matching the space the pose or stack
        // works in.
        float pivotX = (float) (structureCenter.x - originX);
        float pivotY = (float) (structureCenter.y - originY);
        float pivotZ = (float) (structureCenter.z - originZ);
        return new Deformation(pivotX, pivotY, pivotZ, sideScale, yScale);
    }

    /**
     * X and Z share sideScale, so horizontal squash stays uniform.
     */
    private record Deformation(float pivotX, float pivotY, float pivotZ,
            float sideScale, float yScale) {
    }

    /**
     * Returns false on every call after a failed first attempt, which makes every apply method do
     * nothing.
     */
    private static boolean initialize() {
        if (checked) {
            return getSubLevel != null;
        }
        checked = true;
        try {
            Class<?> renderDataType = Class.forName("dev.ryanhcode.sable.sublevel.render.SubLevelRenderData");
            Class<?> subLevelType = Class.forName("dev.ryanhcode.sable.sublevel.ClientSubLevel");
            Class<?> fancyType = Class.forName("dev.ryanhcode.sable.sublevel.render.fancy.FancySubLevelRenderData");
            Class<?> plotType = Class.forName("dev.ryanhcode.sable.sublevel.plot.LevelPlot");
            Class<?> boundsType = Class.forName("dev.ryanhcode.sable.companion.math.BoundingBox3ic");
            Class<?> sableType = Class.forName("dev.ryanhcode.sable.Sable");
            Class<?> helperType = Class.forName("dev.ryanhcode.sable.ActiveSableCompanion");
            getUniqueId = subLevelType.getMethod("getUniqueId");
            getRenderData = subLevelType.getMethod("getRenderData");
            getOrigin = fancyType.getMethod("getOrigin");
            getPlot = subLevelType.getMethod("getPlot");
            getBoundingBox = plotType.getMethod("getBoundingBox");
            toAabb = boundsType.getMethod("toAABB");
            getSubLevel = renderDataType.getMethod("getSubLevel");
            // Static field, so it is read with a null receiver.
            sableHelper = sableType.getField("HELPER").get(null);
            getContainingClient = helperType.getMethod("getContainingClient", BlockEntity.class);
            return true;
        } catch (ReflectiveOperationException | LinkageError failure) {
            // Clearing getSubLevel records the failure, because later calls decide from this field
            // alone.
            getSubLevel = null;
            warn(failure);
            return false;
        }
    }

    /**
     * Logs only the first failure, so repeated per-frame errors don't flood the log.
     */
    private static void warn(Throwable failure) {
        if (warned) {
            return;
        }
        warned = true;
        LogUtils.getLogger().warn(
                "Courier Jelly rendering could not access the Sable render API",
                failure);
    }
}
