/*
 * Drives the drone feature through the client and server of HostTest, checking registration,
 * binding, control, link loss, session end, exit, observation modes, payload safety, the HUD, the
 * camera and the rotor sound. Most tests start from flying, which creates a drone with no HE
 * payload and frequency 0 and opens a session on it. tick advances the game so packets and key
 * presses take effect before assertions.
 */
package com.example.blankmod;

import static org.junit.jupiter.api.Assertions.*;

import com.example.blankmod.client.*;

import java.util.*;

import net.minecraft.client.CameraType;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class FpvTest extends HostTest {
    private FpvDroneEntity flying() {
        FpvDroneEntity drone = drone(5.0, false, 0);
        fly(drone);
        return drone;
    }

    /**
     * One tick after the key press lets the game act on it before the caller asserts.
     */
    private void press(int key) {
        minecraft.pressKey(key);
        tick(1);
    }

    @Test
    void loadingRegistersEntriesPayloadsKeysAndRenderer() {
        // get on a deferred holder fails if its entry was never registered, so calling it is the
        // check for items and sounds.
        List.of(ModItems.FPV_REMOTE_CONTROLLER, ModSounds.WILD_HOWL, ModSounds.CUTE_PURR, ModSounds.MARKER_PING,
                ModSounds.HE_EXPLOSION, ModSounds.HE_FLAK_EXPLOSION, ModSounds.FPV_DRONE_ROTOR).forEach(entry -> entry.get());
        List.of(JellyPhysics.StatePayload.TYPE, FpvNetworking.SessionPayload.TYPE, FpvNetworking.ControlInputPayload.TYPE,
                FpvNetworking.TogglePayloadSafetyPayload.TYPE, FpvNetworking.ObservePayload.TYPE, FpvNetworking.ExitPayload.TYPE)
                .forEach(type -> assertNotNull(PayloadRegistrar.registration(type.id())));
        assertTrue(minecraft.options.keyMappings.containsAll(
                List.of(FpvKeyMappings.CYCLE_OBSERVATION_MODE, FpvKeyMappings.TOGGLE_PAYLOAD_SAFETY)));
        assertTrue(EntityRenderers.PROVIDERS.containsKey(ModEntities.FPV_DRONE.get()));
    }

    @Test
    void useIsRefusedOrBindsAndClaimsTheDrone() {
        // With an unbound remote, use reports no signal instead of starting a session.
        pilot.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FPV_REMOTE_CONTROLLER.get()));
        minecraft.startUseItem();
        assertEquals("No signal from the drone", lastMessage());
        UUID other = join(server).getUUID();
        FpvDroneEntity owned = drone(5.0, false, 0);
        owned.claimOwner(other);
        FpvDroneEntity flown = drone(5.0, false, 0);
        flown.setControllingPlayer(other);
        // A drone owned by another player and one flown by another player are both refused with
        // the same message.
        for (FpvDroneEntity refused : List.of(owned, flown)) {
            fly(refused);
            assertEquals("Another pilot controls this drone", lastMessage());
        }
        // 1024.01 is refused while 1024.0 below is accepted, so the range limit includes 1024.
        fly(drone(1024.01, false, 0));
        assertEquals("The drone is out of range", lastMessage());
        assertFalse(FpvClient.isActive());
        FpvDroneEntity drone = drone(1024.0, false, 0);
        fly(drone);
        assertEquals(drone.getUUID(), FpvRemoteControllerItem.boundDrone(pilot.getMainHandItem()));
        assertEquals(pilot.getUUID(), drone.getControllingPlayer());
        // The successful start bound the remote, set the controller and claimed ownership, so the
        // second player is now locked out.
        assertFalse(drone.canBeControlledBy(other));
    }

    @Test
    void sticksAndMouseFlyTheDrone() {
        FpvDroneEntity drone = flying();
        minecraft.options.keyUp.setDown(true);
        // 100 and 20 mouse units are expected to turn the camera by 15 and 3 degrees, 0.15 per
        // unit, while the pilot's own yaw stays 0.
        minecraft.mouseHandler.turnPlayer(100.0, 20.0);
        tick(1);
        assertEquals(15.0F, drone.cameraYaw(), 1.0E-4F);
        assertEquals(3.0F, drone.cameraPitch(), 1.0E-4F);
        assertEquals(0.0F, pilot.getYRot());
        // One tick of forward input from rest gives speed 0.07, and the pilot's forward impulse
        // stays 0 so the pilot does not walk.
        assertEquals(0.07, drone.getDeltaMovement().length(), 1.0E-9);
        assertEquals(0.0F, pilot.input.forwardImpulse);
        tick(40);
        // After 40 more ticks the speed has settled at 0.75.
        assertEquals(0.75, drone.getDeltaMovement().length(), 1.0E-9);
    }

    @Test
    void inputIsClampedWrappedAndTimesOut() {
        FpvDroneEntity drone = flying();
        // Bad values: forward 5, NaN strafe, negative infinite vertical, heading 540 and pitch
        // 100; the second packet adds NaN heading and infinite pitch.
        PacketDistributor.sendToServer(new FpvNetworking.ControlInputPayload(drone.getUUID(), 5.0F, Float.NaN,
                Float.NEGATIVE_INFINITY, 540.0F, 100.0F));
        PacketDistributor.sendToServer(new FpvNetworking.ControlInputPayload(drone.getUUID(), 5.0F, Float.NaN,
                Float.NEGATIVE_INFINITY, Float.NaN, Float.POSITIVE_INFINITY));
        for (int tick = 1; tick <= 11; tick++) {
            double speed = drone.getDeltaMovement().length();
            server.tickServer();
            // Speed rises on ticks 1 to 10 and not on tick 11, so input expires after ten server
            // ticks without a fresh packet.
            assertEquals(tick <= 10, drone.getDeltaMovement().length() > speed);
        }
        // 540 ends as -180 and pitch is held at 85; the second packet's NaN heading leaves the yaw
        // at -180, and the infinite vertical input leaves no vertical speed.
        assertEquals(-180.0F, drone.cameraYaw());
        assertEquals(85.0F, drone.cameraPitch());
        assertEquals(0.0, drone.getDeltaMovement().y);
        // Heading -180 gives look (0, 0, -1) in applyControl, so forward thrust drives z negative.
        assertTrue(drone.getDeltaMovement().z < 0.0);
    }

    @Test
    void linkIsLostAndReturns() {
        FpvDroneEntity drone = flying();
        UUID other = join(server).getUUID();
        // Link is lost by distance, 1100 being past the 1024 range, and by another player taking
        // control; each is undone and must show LINK OK again.
        for (Runnable loss : List.<Runnable>of(() -> drone.setPos(0.0, 0.0, 1100.0), () -> drone.setControllingPlayer(other))) {
            loss.run();
            tick(1);
            assertTrue(hud().contains("NO SIGNAL"));
            drone.setPos(0.0, 0.0, 5.0);
            drone.setControllingPlayer(null);
            tick(1);
            assertTrue(hud().contains("LINK OK"));
        }
        drone.discard();
        tick(1);
        // A removed drone leaves the session open but without signal.
        assertTrue(FpvClient.isActive() && !FpvClient.hasSignal());
    }

    @Test
    void sessionEndsWhenThePilotCannotFly() {
        // Death, a change of dimension, an empty hand and leaving the server each end the session
        // and free the drone; health and position are restored before the next case.
        for (Runnable cause : List.<Runnable>of(() -> pilot.setHealth(0.0F),
                () -> pilot.teleportTo(server.getAllLevels().get(1), 0.0, 0.0, 0.0, 0.0F, 0.0F),
                () -> pilot.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY),
                () -> server.getPlayerList().remove(pilot))) {
            FpvDroneEntity drone = flying();
            cause.run();
            tick(1);
            assertNull(drone.getControllingPlayer());
            assertFalse(FpvClient.isActive());
            pilot.setHealth(20.0F);
            pilot.teleportTo(server.overworld(), 0.0, 0.0, 0.0, 0.0F, 0.0F);
        }
    }

    @Test
    void escapeOrUseLeavesAndRestoresTheView() {
        // Escape and a second use of the remote are the two ways out.
        for (Runnable leave : List.<Runnable>of(() -> minecraft.pressKey(GLFW.GLFW_KEY_ESCAPE), minecraft::startUseItem)) {
            minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            FpvDroneEntity drone = flying();
            // While flying, F5 does not leave first person.
            press(GLFW.GLFW_KEY_F5);
            assertEquals(CameraType.FIRST_PERSON, minecraft.options.getCameraType());
            leave.run();
            assertFalse(FpvClient.isActive());
            assertNull(drone.getControllingPlayer());
            assertSame(pilot, minecraft.getCameraEntity());
            // Leaving returns the camera to the pilot, restores the camera type set before the
            // session, shows crosshair and hand again and clears the HUD.
            assertEquals(CameraType.THIRD_PERSON_BACK, minecraft.options.getCameraType());
            assertTrue(hud().isEmpty() && minecraft.gameRenderer.crosshairShown && minecraft.gameRenderer.handShown);
        }
    }

    @Test
    void modesCycleWithSignalAndRestartPerSession() {
        FpvDroneEntity drone = flying();
        // N steps NORMAL, LOW_LIGHT, THERMAL and back to NORMAL.
        press(GLFW.GLFW_KEY_N);
        assertEquals(FpvObservationMode.LOW_LIGHT, FpvObservationClient.mode());
        press(GLFW.GLFW_KEY_N);
        hud();
        assertTrue(minecraft.gameRenderer.gui.texts.contains(new GuiGraphics.Text("MODE: THERMAL", 0xFFE7E7E7)));
        press(GLFW.GLFW_KEY_N);
        assertEquals(FpvObservationMode.NORMAL, FpvObservationClient.mode());
        // The fourth press leaves LOW_LIGHT, so NORMAL at the end comes from the new session.
        press(GLFW.GLFW_KEY_N);
        press(GLFW.GLFW_KEY_ESCAPE);
        fly(drone);
        // At 2000 the drone has no signal, so the next N press is expected to leave the mode at
        // NORMAL.
        drone.setPos(0.0, 0.0, 2000.0);
        tick(1);
        press(GLFW.GLFW_KEY_N);
        assertEquals(FpvObservationMode.NORMAL, FpvObservationClient.mode());
    }

    @Test
    void safetyKeyArmsOnlyAnHePayloadUnderControl() {
        FpvDroneEntity armed = drone(5.0, true, 0);
        fly(armed);
        // B arms the HE drone while it is flown.
        press(GLFW.GLFW_KEY_B);
        assertTrue(hud().contains("ARMED"));
        press(GLFW.GLFW_KEY_ESCAPE);
        // After escape the pilot no longer controls it, so this toggle leaves the drone armed.
        PacketDistributor.sendToServer(new FpvNetworking.TogglePayloadSafetyPayload(armed.getUUID()));
        assertTrue(armed.isPayloadArmed());
        FpvDroneEntity empty = flying();
        // A drone without an HE payload stays unarmed even under control.
        PacketDistributor.sendToServer(new FpvNetworking.TogglePayloadSafetyPayload(empty.getUUID()));
        assertFalse(empty.isPayloadArmed());
    }

    @Test
    void hudShowsLinkFrequencySpeedAndRangeWarning() {
        FpvDroneEntity drone = drone(5.0, false, 58012);
        fly(drone);
        // Frequency 58012 shows as 580.12 Hz through formatFrequency, and a resting drone reads
        // 0.0 m/s.
        assertTrue(hud().endsWith("FPV FEED | LINK OK | MODE: NORMAL | FREQ 580.12 Hz | SPD 0.0 m/s"));
        drone.setPos(0.0, 0.0, 0.5 * 1024.0);
        // At half the range no signal warning is shown.
        assertFalse(hud().contains("SIGNAL"));
        drone.setPos(0.0, 0.0, 0.7 * 1024.0);
        // At 70 percent of 1024 the signal reads 100 - 70 = 30 percent.
        assertTrue(hud().contains("SIGNAL 30%"));
        drone.setPos(0.0, 0.0, 0.9 * 1024.0);
        boolean shown = hud().contains("SIGNAL 10%");
        tick(5);
        // At 90 percent the 10 percent warning blinks, so its visibility is expected to have
        // flipped five ticks later.
        assertEquals(!shown, hud().contains("SIGNAL 10%"));
    }

    @Test
    void cameraSitsOnTheDroneAndHidesThePlayersView() {
        FpvDroneEntity drone = flying();
        minecraft.mouseHandler.turnPlayer(0.0, 100.0);
        drone.setDeltaMovement(new Vec3(-0.4, 0.0, 0.0));
        hud();
        // The camera is expected at height 0.2, pitched 15 degrees by 100 mouse units, and
        // sideways motion of -0.4 on x rolls it by -3 degrees.
        assertEquals(0.2, minecraft.gameRenderer.getMainCamera().getPosition().y, 1.0E-6);
        assertEquals(15.0F, minecraft.gameRenderer.getMainCamera().getXRot(), 1.0E-4F);
        assertEquals(-3.0F, minecraft.gameRenderer.cameraRoll, 1.0E-4F);
        assertFalse(minecraft.gameRenderer.crosshairShown || minecraft.gameRenderer.handShown);
    }

    @Test
    void rotorSoundFollowsTheDroneWhileFlying() {
        FpvDroneEntity drone = flying();
        minecraft.options.keyUp.setDown(true);
        tick(5);
        minecraft.tick();
        // After the flight ticks exactly one sound plays, the rotor, at the drone's current z.
        assertEquals(1, minecraft.getSoundManager().playing().size());
        assertEquals(ModSounds.FPV_DRONE_ROTOR.get().getLocation(), minecraft.getSoundManager().playing().getFirst().getLocation());
        assertEquals(drone.getZ(), minecraft.getSoundManager().playing().getFirst().getZ());
        press(GLFW.GLFW_KEY_ESCAPE);
        // Escape ends the session and the rotor sound stops with it.
        assertTrue(minecraft.getSoundManager().playing().isEmpty());
    }
}
