package com.example.blankmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.blankmod.client.FpvObservationClient;
import com.example.blankmod.client.FpvObservationMode;

import net.minecraft.client.CameraType;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class FpvClientTest extends HostTest {
    private void press(int key) {
        minecraft.pressKey(key);
        tick(1);
    }

    @Test
    void modesCycleWithSignalAndRestartPerSession() {
        FpvDroneEntity drone = drone(5.0, false, 0);
        fly(drone);
        press(GLFW.GLFW_KEY_N);
        assertEquals(FpvObservationMode.LOW_LIGHT, FpvObservationClient.mode());
        press(GLFW.GLFW_KEY_N);
        hud();
        assertTrue(minecraft.gameRenderer.gui.texts.contains(new GuiGraphics.Text("MODE: THERMAL", 0xFFE7E7E7)));
        press(GLFW.GLFW_KEY_N);
        assertEquals(FpvObservationMode.NORMAL, FpvObservationClient.mode());
        press(GLFW.GLFW_KEY_N);
        press(GLFW.GLFW_KEY_ESCAPE);
        fly(drone);
        assertEquals(FpvObservationMode.NORMAL, FpvObservationClient.mode());
        drone.setPos(0.0, 0.0, 2000.0);
        tick(1);
        press(GLFW.GLFW_KEY_N);
        assertEquals(FpvObservationMode.NORMAL, FpvObservationClient.mode());
    }

    @Test
    void hudShowsLinkFrequencySpeedAndRangeWarning() {
        FpvDroneEntity drone = drone(5.0, false, 58012);
        fly(drone);
        assertEquals("FPV FEED | LINK OK | MODE: NORMAL | FREQ 580.12 Hz | SPD 0.0 m/s", hud().substring(hud().indexOf("FPV")));
        drone.setPos(0.0, 0.0, 0.5 * 1024.0);
        assertFalse(hud().contains("SIGNAL"));
        drone.setPos(0.0, 0.0, 0.7 * 1024.0);
        assertTrue(hud().contains("SIGNAL 30%"));
        drone.setPos(0.0, 0.0, 0.9 * 1024.0);
        boolean shown = hud().contains("SIGNAL 10%");
        tick(5);
        assertEquals(!shown, hud().contains("SIGNAL 10%"));
    }

    @Test
    void cameraFollowsTheDroneAndHidesThePlayersView() {
        FpvDroneEntity drone = drone(5.0, false, 0);
        fly(drone);
        minecraft.mouseHandler.turnPlayer(0.0, 100.0);
        drone.setDeltaMovement(new Vec3(-0.4, 0.0, 0.0));
        minecraft.pressKey(GLFW.GLFW_KEY_F5);
        minecraft.options.keyUp.setDown(true);
        minecraft.tick();
        hud();
        assertEquals(drone.getCameraWorldPosition(1.0F).y, minecraft.gameRenderer.getMainCamera().getPosition().y, 1.0E-9);
        assertEquals(15.0F, minecraft.gameRenderer.getMainCamera().getXRot(), 1.0E-4F);
        assertEquals(-3.0F, minecraft.gameRenderer.cameraRoll, 1.0E-4F);
        assertEquals(CameraType.FIRST_PERSON, minecraft.options.getCameraType());
        assertEquals(0.0F, pilot.input.forwardImpulse);
        assertTrue(minecraft.gameRenderer.layersShown.isEmpty());
        assertFalse(minecraft.gameRenderer.handShown);
        press(GLFW.GLFW_KEY_ESCAPE);
        hud();
        assertEquals(1.0F, pilot.input.forwardImpulse);
        assertEquals(1, minecraft.gameRenderer.layersShown.size());
        assertTrue(minecraft.gameRenderer.handShown);
    }

    @Test
    void rotorSoundFollowsTheDroneWhileFlying() {
        FpvDroneEntity drone = drone(5.0, false, 0);
        fly(drone);
        minecraft.options.keyUp.setDown(true);
        tick(5);
        minecraft.tick();
        assertEquals(1, minecraft.getSoundManager().playing().size());
        assertEquals(ModSounds.FPV_DRONE_ROTOR.get().getLocation(), minecraft.getSoundManager().playing().getFirst().getLocation());
        assertEquals(drone.getZ(), minecraft.getSoundManager().playing().getFirst().getZ());
        press(GLFW.GLFW_KEY_ESCAPE);
        assertTrue(minecraft.getSoundManager().playing().isEmpty());
    }
}
