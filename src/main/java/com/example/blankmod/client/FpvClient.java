/*
 * Runs the client side of a drone-piloting session. A session payload from the server starts or
 * ends it. Starting one puts a Marker entity in as Minecraft's camera entity and saves the
 * previous camera entity and perspective. While the session lasts, each client tick looks the
 * drone up again, turns held keys into control packets and handles action keys. The camera-angles
 * event places the view at the drone's camera point, and the GUI event draws a framed screen
 * overlay. All session data lives in static fields, and clear() restores the camera and resets
 * every field whenever a session ends.
 */
package com.example.blankmod.client;

import com.example.blankmod.ArtilleryExpertGogglesItem;
import com.example.blankmod.FpvControlManager;
import com.example.blankmod.FpvDroneEntity;
import com.example.blankmod.FpvNetworking;
import com.example.blankmod.mixin.CameraAccessor;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "blankmod", value = Dist.CLIENT)
public final class FpvClient {
    /**
     * Fractions of FpvControlManager.FPV_CONTROL_RANGE: the distance warning shows from 0.65, and
     * from 0.88 it switches to the critical colour and flashes.
     */
    private static final double SIGNAL_WARNING_START = 0.65;
    private static final double SIGNAL_CRITICAL_START = 0.88;
    /**
     * Degrees of camera turn per unit of mouse delta, so a delta of 100 turns the view 15 degrees.
     */
    private static final float MOUSE_SCALE = 0.15F;
    /**
     * Non-null exactly while a session is active; isActive() tests only this field.
     */
    private static UUID activeDroneId;
    /**
     * Level instance captured when the session started; tick() ends the session once the client's
     * level is a different instance.
     */
    private static ClientLevel activeLevel;
    /**
     * Looked up again every tick and null while the drone is not among the level's rendered
     * entities.
     */
    private static FpvDroneEntity drone;
    /**
     * Marker that serves as the camera entity for the whole session and is discarded by clear().
     */
    private static Entity cameraEntity;
    private static Entity previousCameraEntity;
    /**
     * Server-reported link state, overwritten by every active session payload.
     */
    private static boolean connected;
    /**
     * Camera angles are held on the client and sent with each control packet; yaw stays in [-180,
     * 180) and pitch in [-85, 85].
     */
    private static float cameraYaw;
    private static float cameraPitch;
    /**
     * Last computed camera position, reused while the signal is lost so the view freezes where the
     * link dropped.
     */
    private static Vec3 smoothedCameraPosition;
    private static CameraType previousCameraType;

    private FpvClient() {
    }

    /**
     * An inactive payload ends the session. If the player or level is missing, the payload is
     * dropped, including its connected flag.
     */
    public static void acceptSession(FpvNetworking.SessionPayload payload) {
        if (!payload.active()) {
            clear();
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) {
            return;
        }
        // A new drone id, or no session yet, starts a fresh session. A repeat for the current
        // drone only falls through to update connected.
        if (!payload.droneId().equals(activeDroneId)) {
            clear();
            activeDroneId = payload.droneId();
            activeLevel = minecraft.level;
            drone = findDrone(activeLevel, activeDroneId);
            // If the drone is not loaded yet, the view falls back to the player's yaw, level pitch
            // and eye position.
            cameraYaw = drone == null ? minecraft.player.getYRot() : drone.cameraYaw();
            cameraPitch = drone == null ? 0.0F : drone.cameraPitch();
            cameraEntity = new Marker(EntityType.MARKER, minecraft.level);
            previousCameraEntity = minecraft.getCameraEntity();
            // The perspective is saved before first person is forced so clear() can restore it.
            previousCameraType = minecraft.options.getCameraType();
            minecraft.options.setCameraType(CameraType.FIRST_PERSON);
            smoothedCameraPosition = drone == null ? minecraft.player.getEyePosition() : cameraPosition(drone, 1.0F);
            // The marker is positioned before it becomes the camera, so the first rendered frame
            // is already at the drone's camera point.
            syncCameraEntity(smoothedCameraPosition);
            minecraft.setCameraEntity(cameraEntity);
            FpvObservationClient.activate();
        }
        connected = payload.connected();
    }

    public static boolean isActive() {
        return activeDroneId != null;
    }

    /**
     * Drains every queued perspective-toggle press and forces first person. It runs before each
     * tick, before each frame and in tick(), so the view cannot leave first person mid-session.
     */
    private static void lockFirstPerson() {
        if (!isActive()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        while (minecraft.options.keyTogglePerspective.consumeClick()) {
            // Consume and ignore the perspective toggle for the whole session.
        }
        minecraft.options.setCameraType(CameraType.FIRST_PERSON);
    }

    @SubscribeEvent
    public static void beforeTick(ClientTickEvent.Pre event) {
        lockFirstPerson();
    }

    @SubscribeEvent
    public static void beforeFrame(RenderFrameEvent.Pre event) {
        lockFirstPerson();
    }

    /**
     * True only with an active session, a connected server link and a loaded drone that has not
     * been removed. Controls, mouse look, key actions and the HUD all depend on it.
     */
    public static boolean hasSignal() {
        return isActive() && connected && drone != null && !drone.isRemoved();
    }

    /**
     * The parts of hasSignal() are exposed separately so callers in the package can tell a dropped
     * server link from a missing drone.
     */
    static boolean isServerLinkConnected() {
        return connected;
    }

    static boolean isDronePresent() {
        return drone != null && !drone.isRemoved();
    }

    /**
     * Matches by UUID rather than by reference, so it stays true after findDrone returns a new
     * instance.
     */
    static boolean isViewingFrom(Entity entity) {
        return entity != null && activeDroneId != null && activeDroneId.equals(entity.getUUID());
    }

    /**
     * Returns true when the mouse movement is consumed. Example: yaw 175 plus deltaX 50 gives
     * 182.5, which wraps to -177.5; pitch saturates at ±85.
     */
    public static boolean handleMouse(double deltaX, double deltaY) {
        if (!isActive()) {
            return false;
        }
        if (!hasSignal()) {
            // Swallow mouse movement while the link is down so the player camera stays still.
            return true;
        }
        cameraYaw = wrapDegrees(cameraYaw + (float) deltaX * MOUSE_SCALE);
        cameraPitch = Math.clamp(cameraPitch + (float) deltaY * MOUSE_SCALE, -85.0F, 85.0F);
        return true;
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!isActive()) {
            return;
        }
        lockFirstPerson();
        // Ends the session on death, a missing player or level, or a world change.
        if (minecraft.player == null || minecraft.level == null || !minecraft.player.isAlive()
                || minecraft.level != activeLevel) {
            clear();
            return;
        }
        // Looked up every tick because the entity may unload and come back as a different object.
        drone = findDrone(minecraft.level, activeDroneId);
        if (drone != null) {
            FpvDroneSound.ensurePlaying(drone);
        }
        if (cameraEntity == null) {
            clear();
            return;
        }
        // Reasserts the marker as camera entity if anything switched it away during the session.
        if (minecraft.getCameraEntity() != cameraEntity) {
            minecraft.setCameraEntity(cameraEntity);
        }
        // Queued presses are drained even without signal, so they are not replayed once the link
        // returns.
        while (FpvKeyMappings.CYCLE_OBSERVATION_MODE.consumeClick()) {
            if (hasSignal()) {
                FpvObservationClient.cycle();
            }
        }
        while (FpvKeyMappings.TOGGLE_PAYLOAD_SAFETY.consumeClick()) {
            // Only a drone carrying an HE payload can be toggled; the server owns the armed state,
            // and the HUD reads it back from the drone.
            if (hasSignal() && drone.hasHePayload()) {
                PacketDistributor.sendToServer(new FpvNetworking.TogglePayloadSafetyPayload(activeDroneId));
            }
        }
        // Returning here skips the control packet but leaves the session active.
        if (!hasSignal()) {
            // Without signal the session stays active, but no flight commands are sent.
            return;
        }
        // Each axis is -1, 0 or 1; opposite keys cancel, so holding forward and back together
        // gives 0.
        float forward = (minecraft.options.keyUp.isDown() ? 1.0F : 0.0F)
                - (minecraft.options.keyDown.isDown() ? 1.0F : 0.0F);
        float strafe = (minecraft.options.keyRight.isDown() ? 1.0F : 0.0F)
                - (minecraft.options.keyLeft.isDown() ? 1.0F : 0.0F);
        float vertical = (minecraft.options.keyJump.isDown() ? 1.0F : 0.0F)
                - (minecraft.options.keyShift.isDown() ? 1.0F : 0.0F);
        // Sent every client tick while there is signal, carrying the client-owned camera angles
        // with the movement axes.
        PacketDistributor.sendToServer(new FpvNetworking.ControlInputPayload(activeDroneId, forward, strafe, vertical,
                cameraYaw, cameraPitch));
    }

    public static void requestObservation() {
        if (hasSignal()) {
            PacketDistributor.sendToServer(new FpvNetworking.ObservePayload(activeDroneId));
        }
    }

    /**
     * Zeroes the local player's own movement input so the movement keys steer only the drone;
     * events for other entities are ignored.
     */
    @SubscribeEvent
    public static void suppressPlayerMovement(MovementInputUpdateEvent event) {
        if (!isActive() || event.getEntity() != Minecraft.getInstance().player) {
            return;
        }
        Input input = event.getInput();
        input.forwardImpulse = 0.0F;
        input.leftImpulse = 0.0F;
        input.right = false;
        input.left = false;
        input.down = false;
        input.up = false;
        input.jumping = false;
        input.shiftKeyDown = false;
    }

    /**
     * The use key ends the session: it tells the server, cancels the interaction so no item is
     * used and no hand swings, and clears locally without waiting for the server's inactive
     * payload.
     */
    @SubscribeEvent
    public static void exitOnUse(InputEvent.InteractionKeyMappingTriggered event) {
        if (!isActive() || !event.isUseItem()) {
            return;
        }
        PacketDistributor.sendToServer(new FpvNetworking.ExitPayload());
        event.setSwingHand(false);
        event.setCanceled(true);
        clear();
    }

    @SubscribeEvent
    public static void exitOnEscape(InputEvent.Key event) {
        // Only the initial press of Escape counts; repeat and release actions are ignored.
        if (!isActive() || event.getKey() != GLFW.GLFW_KEY_ESCAPE
                || event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }
        // Pressing Escape ends the session and tells the server.
        PacketDistributor.sendToServer(new FpvNetworking.ExitPayload());
        clear();
    }

    /**
     * With signal, the camera follows the drone's interpolated camera point with a small roll.
     * Without it, the last position and angles are held with zero roll; if no position was ever
     * computed, the vanilla camera is left as is.
     */
    @SubscribeEvent
    public static void applyCamera(ViewportEvent.ComputeCameraAngles event) {
        if (!isActive()) {
            return;
        }
        if (!hasSignal()) {
            if (smoothedCameraPosition != null) {
                ((CameraAccessor) event.getCamera()).blankmod$setPosition(smoothedCameraPosition);
                ((CameraAccessor) event.getCamera()).blankmod$setRotation(cameraYaw, cameraPitch);
                event.setYaw(cameraYaw);
                event.setPitch(cameraPitch);
                event.setRoll(0.0F);
            }
            return;
        }
        Vec3 position = cameraPosition(drone, (float) event.getPartialTick());
        smoothedCameraPosition = position;
        // The marker is moved each frame so its position matches what the camera shows.
        syncCameraEntity(position);
        double yawRadians = Math.toRadians(cameraYaw);
        // Horizontal right-hand vector for the current yaw. At yaw 0 it is (-1, 0, 0), so a
        // velocity of (-0.4, 0, 0) per tick gives a dot product of 0.4 and a roll of -3.0; values
        // past ±5 are clamped.
        Vec3 right = new Vec3(-Math.cos(yawRadians), 0.0, -Math.sin(yawRadians));
        float flightRoll = (float) Math.clamp(-drone.getDeltaMovement().dot(right) * 7.5, -5.0, 5.0);
        // The accessor writes position and rotation straight into the Camera, and the event angles
        // are set too, so both agree.
        Camera camera = event.getCamera();
        ((CameraAccessor) camera).blankmod$setPosition(position);
        ((CameraAccessor) camera).blankmod$setRotation(cameraYaw, cameraPitch);
        event.setYaw(cameraYaw);
        event.setPitch(cameraPitch);
        event.setRoll(flightRoll);
    }

    @SubscribeEvent
    public static void hideCrosshair(RenderGuiLayerEvent.Pre event) {
        // The vanilla crosshair is hidden while a session is active; the HUD draws its own
        // reticle.
        if (isActive() && VanillaGuiLayers.CROSSHAIR.equals(event.getName())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void hideHand(RenderHandEvent event) {
        if (isActive()) {
            event.setCanceled(true);
        }
    }

    /**
     * Drawn in layers: housing, vignette, reticle and noise first, then text on top. The thermal
     * mode uses grey tones and the other modes green; a lost link raises the noise from 22 to 78
     * specks.
     */
    @SubscribeEvent
    public static void renderHud(RenderGuiEvent.Post event) {
        if (!isActive()) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        Minecraft minecraft = Minecraft.getInstance();
        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        int cx = width / 2;
        int cy = height / 2;
        boolean linkStable = hasSignal();
        int phosphor = FpvObservationClient.mode() == FpvObservationMode.THERMAL ? 0xE8E6E9E2 : 0xDEA8D8A0;
        int dim = FpvObservationClient.mode() == FpvObservationMode.THERMAL ? 0xA0B7BBB4 : 0xA0719B70;
        TelevisionViewport viewport = televisionViewport(width, height);
        drawTelevisionHousing(graphics, viewport, width, height);
        drawCrtVignette(graphics, viewport);
        drawSovietTelevisionReticle(graphics, minecraft, cx, cy, phosphor, dim);
        drawAnalogueNoise(graphics, minecraft, viewport, linkStable ? 22 : 78,
                linkStable ? 0x126B8B69 : 0x36799774);

        int frequency = drone == null ? 0 : drone.broadcastFrequencyCentiHz();
        // Movement per tick times 20 ticks per second gives blocks per second, so 0.5 per tick
        // shows as 10.0.
        double speed = drone == null ? 0.0 : drone.getDeltaMovement().length() * 20.0;
        int labelColor = FpvObservationClient.mode() == FpvObservationMode.THERMAL ? 0xFFE7E7E7 : phosphor;
        // Each text row is centred vertically in the top or bottom border, but never closer than 5
        // pixels to the border's edge.
        int topY = Math.max(5, (viewport.top() - minecraft.font.lineHeight) / 2);
        int bottomY = viewport.bottom() + Math.max(5,
                (height - viewport.bottom() - minecraft.font.lineHeight) / 2);
        int textInset = viewport.left() + 8;
        Component title = Component.translatable("hud.blankmod.fpv.crt_title");
        Component link = Component.translatable(linkStable
                ? "hud.blankmod.fpv.link.connected" : "hud.blankmod.fpv.link.lost");
        Component mode = Component.translatable("hud.blankmod.fpv.mode",
                switch (FpvObservationClient.mode()) {
                    case NORMAL -> Component.translatable("hud.blankmod.fpv.mode.normal");
                    case LOW_LIGHT -> Component.translatable("hud.blankmod.fpv.mode.low_light");
                    case THERMAL -> Component.translatable("hud.blankmod.fpv.mode.thermal");
                });
        graphics.drawString(minecraft.font, title, textInset, topY, labelColor, false);
        graphics.drawCenteredString(minecraft.font, link, cx, topY,
                linkStable ? labelColor : 0xFFE0B27A);
        graphics.drawString(minecraft.font, mode,
                viewport.right() - 8 - minecraft.font.width(mode), topY, labelColor, false);
        Component frequencyText = Component.translatable("hud.blankmod.fpv.frequency",
                ArtilleryExpertGogglesItem.formatFrequency(frequency));
        Component speedText = Component.translatable("hud.blankmod.fpv.speed",
                String.format(Locale.ROOT, "%.1f", speed));
        graphics.drawString(minecraft.font, frequencyText, textInset, bottomY, labelColor, false);
        graphics.drawString(minecraft.font, speedText,
                viewport.right() - 8 - minecraft.font.width(speedText), bottomY, labelColor, false);

        // The safety label appears only when the drone carries an HE payload.
        if (drone != null && drone.hasHePayload()) {
            Component safety = Component.translatable(
                    drone.isPayloadArmed() ? "hud.blankmod.fpv.payload_armed"
                            : "hud.blankmod.fpv.payload_safe");
            graphics.drawCenteredString(minecraft.font, safety, cx, bottomY,
                    drone.isPayloadArmed() ? 0xFFFF6B4A : 0xFF9FCB9A);
        }
        if (!linkStable) {
            Component lost = Component.translatable("hud.blankmod.fpv.link.lost_center");
            graphics.drawCenteredString(minecraft.font, lost, cx, cy + 54, 0xFFE0B27A);
        } else if (minecraft.player != null && drone != null) {
            // Example: a ratio of 0.7 shows 30 percent remaining in the warning colour; 0.9 shows
            // 10 percent in the critical colour.
            double distanceRatio = minecraft.player.distanceTo(drone) / FpvControlManager.FPV_CONTROL_RANGE;
            if (distanceRatio >= SIGNAL_WARNING_START) {
                int remaining = Math.clamp((int) Math.round((1.0D - distanceRatio) * 100.0D), 0, 100);
                Component warning = Component.translatable(
                        "hud.blankmod.fpv.signal_warning", remaining);
                int warningColor = distanceRatio >= SIGNAL_CRITICAL_START ? 0xFFFF5A42 : 0xFFFFC857;
                // Game time divided by 5 flips parity every 5 ticks, so the critical warning shows
                // for 5 ticks and hides for 5; below the critical ratio it always shows.
                boolean flashVisible = distanceRatio < SIGNAL_CRITICAL_START
                        || ((minecraft.level.getGameTime() / 5L) & 1L) == 0L;
                if (flashVisible) {
                    // Placed below the viewport top by a tenth of the viewport height, or at least
                    // 18 pixels.
                    int warningY = viewport.top() + Math.max(18, viewport.height() / 10);
                    int halfWidth = minecraft.font.width(warning) / 2;
                    // A dark backdrop with 2-pixel bars in the warning colour along its top and
                    // bottom edges, padded 7 pixels to each side of the text.
                    graphics.fill(cx - halfWidth - 7, warningY - 4, cx + halfWidth + 7,
                            warningY + minecraft.font.lineHeight + 4, 0xC4000000);
                    graphics.fill(cx - halfWidth - 7, warningY - 4, cx + halfWidth + 7,
                            warningY - 2, warningColor);
                    graphics.fill(cx - halfWidth - 7, warningY + minecraft.font.lineHeight + 2,
                            cx + halfWidth + 7, warningY + minecraft.font.lineHeight + 4,
                            warningColor);
                    graphics.drawCenteredString(minecraft.font, warning, cx, warningY,
                            warningColor);
                }
            }
        }
    }

    /**
     * Side margins are width/38, top height/9 and bottom height/7, each with a minimum. When the
     * opening would be 80 pixels tall or less, smaller margins are used. Example: height 150 first
     * gives top 30 and bottom 108; since 108 ≤ 110, it becomes top 18 and bottom 126.
     */
    private static TelevisionViewport televisionViewport(int width, int height) {
        int side = Math.max(12, width / 38);
        int top = Math.max(30, height / 9);
        int bottom = height - Math.max(42, height / 7);
        if (bottom <= top + 80) {
            top = Math.max(18, height / 12);
            bottom = height - Math.max(24, height / 10);
        }
        return new TelevisionViewport(side, top, width - side, bottom);
    }

    /**
     * Near-opaque black fills cover everything outside the opening. Then a 4-pixel bezel with a
     * lighter top and left and darker bottom and right, and 1-pixel edge lines just inside the
     * opening.
     */
    private static void drawTelevisionHousing(GuiGraphics graphics, TelevisionViewport viewport,
            int width, int height) {
        int black = 0xF9000000;
        graphics.fill(0, 0, width, viewport.top(), black);
        graphics.fill(0, viewport.bottom(), width, height, black);
        graphics.fill(0, viewport.top(), viewport.left(), viewport.bottom(), black);
        graphics.fill(viewport.right(), viewport.top(), width, viewport.bottom(), black);
        graphics.fill(viewport.left() - 4, viewport.top() - 4, viewport.right() + 4,
                viewport.top(), 0xFF252928);
        graphics.fill(viewport.left() - 4, viewport.bottom(), viewport.right() + 4,
                viewport.bottom() + 4, 0xFF080909);
        graphics.fill(viewport.left() - 4, viewport.top(), viewport.left(), viewport.bottom(),
                0xFF222625);
        graphics.fill(viewport.right(), viewport.top(), viewport.right() + 4, viewport.bottom(),
                0xFF070808);
        graphics.hLine(viewport.left(), viewport.right() - 1, viewport.top(), 0xFF6A6E6C);
        graphics.vLine(viewport.left(), viewport.top(), viewport.bottom() - 1, 0xFF555A57);
        graphics.hLine(viewport.left(), viewport.right() - 1, viewport.bottom() - 1, 0xFF151716);
        graphics.vLine(viewport.right() - 1, viewport.top(), viewport.bottom() - 1, 0xFF121413);
    }

    /**
     * One 2-pixel band per layer, each inset one pixel further. Alpha falls 28, 25, 22, down to a
     * floor of 4, and the bands overlap, so the edges come out darkest. At least 6 layers, or one
     * per 50 pixels of the smaller side.
     */
    private static void drawCrtVignette(GuiGraphics graphics, TelevisionViewport viewport) {
        int layers = Math.max(6, Math.min(viewport.width(), viewport.height()) / 50);
        for (int layer = 0; layer < layers; layer++) {
            int alpha = Math.max(4, 28 - layer * 3);
            int color = alpha << 24;
            graphics.fill(viewport.left() + layer, viewport.top() + layer,
                    viewport.left() + layer + 2, viewport.bottom() - layer, color);
            graphics.fill(viewport.right() - layer - 2, viewport.top() + layer,
                    viewport.right() - layer, viewport.bottom() - layer, color);
            graphics.fill(viewport.left() + layer, viewport.top() + layer,
                    viewport.right() - layer, viewport.top() + layer + 2, color);
            graphics.fill(viewport.left() + layer, viewport.bottom() - layer - 2,
                    viewport.right() - layer, viewport.bottom() - layer, color);
        }
        // Faint scanlines every fourth row.
        for (int y = viewport.top() + 2; y < viewport.bottom() - 2; y += 4) {
            graphics.fill(viewport.left() + 2, y, viewport.right() - 2, y + 1, 0x0B000000);
        }
    }

    /**
     * Draws a horizontal bar with a 13-pixel gap at centre and ticks every 24 pixels, longer at
     * multiples of 48. Below centre sit a chevron and a stem; to the right is a ladder of seven
     * rungs 22 pixels apart, labelled 2, 4 and 6 by distance from the longer, unlabelled centre
     * rung. The span is the smaller screen side divided by 5, but at least 82.
     */
    private static void drawSovietTelevisionReticle(GuiGraphics graphics, Minecraft minecraft,
            int cx, int cy, int color, int dim) {
        int span = Math.max(82, Math.min(graphics.guiWidth(), graphics.guiHeight()) / 5);
        graphics.hLine(cx - span, cx - 13, cy, dim);
        graphics.hLine(cx + 13, cx + span, cy, dim);
        for (int offset = 24; offset < span; offset += 24) {
            int tick = offset % 48 == 0 ? 7 : 4;
            graphics.vLine(cx - offset, cy - tick, cy + tick, color);
            graphics.vLine(cx + offset, cy - tick, cy + tick, color);
        }
        // Chevron pointing up from just below the centre.
        drawDiagonal(graphics, cx - 11, cy + 10, cx, cy - 1, color);
        drawDiagonal(graphics, cx, cy - 1, cx + 11, cy + 10, color);
        graphics.vLine(cx, cy + 10, cy + 30, dim);
        graphics.hLine(cx - 3, cx + 3, cy + 30, color);

        // The ladder sits at least 54 pixels right of centre, or half the span if that is larger.
        int ladderX = cx + Math.max(54, span / 2);
        graphics.vLine(ladderX, cy - 72, cy + 72, dim);
        for (int index = -3; index <= 3; index++) {
            int y = cy + index * 22;
            int length = index == 0 ? 13 : 8;
            graphics.hLine(ladderX - length, ladderX, y, color);
            if (index != 0) {
                graphics.drawString(minecraft.font, Integer.toString(Math.abs(index) * 2),
                        ladderX + 4, y - minecraft.font.lineHeight / 2, dim, false);
            }
        }
        // Small cross 40 pixels above centre.
        graphics.hLine(cx - 4, cx + 4, cy - 40, color);
        graphics.vLine(cx, cy - 44, cy - 36, color);
    }

    /**
     * The seed mixes game time with nanoTime in 50 ms steps, so the speck pattern changes within a
     * tick as well as between ticks.
     */
    private static void drawAnalogueNoise(GuiGraphics graphics, Minecraft minecraft,
            TelevisionViewport viewport, int samples, int color) {
        long seed = (minecraft.level == null ? 0L : minecraft.level.getGameTime()) * 1103515245L
                + System.nanoTime() / 50_000_000L;
        // Specks stay 6 pixels inside the viewport; the minimum of 1 keeps floorMod from dividing
        // by zero on tiny screens.
        int safeWidth = Math.max(1, viewport.width() - 12);
        int safeHeight = Math.max(1, viewport.height() - 12);
        for (int index = 0; index < samples; index++) {
            // Each speck advances the linear congruential state twice: once for x and once for y.
            // floorMod keeps offsets non-negative even when the int cast is negative.
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            int x = viewport.left() + 6 + Math.floorMod((int) (seed >>> 24), safeWidth);
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            int y = viewport.top() + 6 + Math.floorMod((int) (seed >>> 24), safeHeight);
            // The top two bits of the state give a length of 1 to 4 pixels, clipped at the
            // viewport's right edge.
            int length = 1 + (int) ((seed >>> 58) & 3L);
            graphics.fill(x, y, Math.min(viewport.right(), x + length), y + 1, color);
        }
    }

    /**
     * Screen-space rectangle of the opening: right and bottom are exclusive, so width and height
     * are plain differences.
     */
    private record TelevisionViewport(int left, int top, int right, int bottom) {
        int width() {
            return right - left;
        }

        int height() {
            return bottom - top;
        }
    }

    /**
     * Integer Bresenham line that plots one pixel per step and includes both endpoints. The loop
     * ends when the end point is reached. The chevron's strokes run 11 across and 11 up, so each
     * plots 12 pixels on a 45-degree diagonal.
     */
    private static void drawDiagonal(GuiGraphics graphics, int x0, int y0, int x1, int y1, int color) {
        int dx = Math.abs(x1 - x0);
        int sx = x0 < x1 ? 1 : -1;
        int dy = -Math.abs(y1 - y0);
        int sy = y0 < y1 ? 1 : -1;
        int error = dx + dy;
        while (true) {
            graphics.fill(x0, y0, x0 + 1, y0 + 1, color);
            if (x0 == x1 && y0 == y1) {
                return;
            }
            int doubled = error * 2;
            if (doubled >= dy) {
                error += dy;
                x0 += sx;
            }
            if (doubled <= dx) {
                error += dx;
                y0 += sy;
            }
        }
    }

    /**
     * Logging out ends any session, so no camera or option changes carry over into the next
     * server.
     */
    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }

    private static Vec3 cameraPosition(FpvDroneEntity entity, float partialTick) {
        return entity.getCameraWorldPosition(partialTick);
    }

    /**
     * Copies the position and angles into the current and previous fields, so render interpolation
     * gives this exact pose at any partial tick.
     */
    private static void syncCameraEntity(Vec3 position) {
        if (cameraEntity == null) {
            return;
        }
        cameraEntity.setPos(position);
        cameraEntity.xo = cameraEntity.xOld = position.x;
        cameraEntity.yo = cameraEntity.yOld = position.y;
        cameraEntity.zo = cameraEntity.zOld = position.z;
        cameraEntity.setYRot(cameraYaw);
        cameraEntity.setXRot(cameraPitch);
        cameraEntity.yRotO = cameraYaw;
        cameraEntity.xRotO = cameraPitch;
    }

    /**
     * Linear scan of the entities being rendered; returns null when the drone is not loaded on
     * this client.
     */
    private static FpvDroneEntity findDrone(ClientLevel level, UUID id) {
        if (level == null || id == null) {
            return null;
        }
        for (Entity entity : level.entitiesForRendering()) {
            if (entity instanceof FpvDroneEntity found && id.equals(found.getUUID())) {
                return found;
            }
        }
        return null;
    }

    /**
     * Java's % keeps the sign of the dividend, so the remainder lies in (-360, 360) and is then
     * shifted into [-180, 180). Examples: 190 becomes -170, -190 becomes 170, and 540 becomes
     * -180.
     */
    private static float wrapDegrees(float value) {
        value %= 360.0F;
        if (value >= 180.0F) {
            value -= 360.0F;
        }
        if (value < -180.0F) {
            value += 360.0F;
        }
        return value;
    }

    /**
     * Can run when no session is active. The previous camera, or the player, is restored only if
     * the marker is still the camera entity; another camera entity set elsewhere is left alone.
     * Every field is then reset so isActive() turns false.
     */
    private static void clear() {
        Minecraft minecraft = Minecraft.getInstance();
        FpvObservationClient.deactivate();
        FpvLastFrame.clear();
        if (minecraft.getCameraEntity() == cameraEntity) {
            Entity restore = previousCameraEntity != null ? previousCameraEntity : minecraft.player;
            if (restore != null) {
                minecraft.setCameraEntity(restore);
            }
        }
        if (cameraEntity != null) {
            cameraEntity.discard();
        }
        if (previousCameraType != null) {
            minecraft.options.setCameraType(previousCameraType);
        }
        previousCameraType = null;
        activeDroneId = null;
        activeLevel = null;
        drone = null;
        cameraEntity = null;
        previousCameraEntity = null;
        connected = false;
        smoothedCameraPosition = null;
    }
}
