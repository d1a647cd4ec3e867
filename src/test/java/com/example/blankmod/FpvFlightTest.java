package com.example.blankmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.blankmod.client.FpvClient;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class FpvFlightTest extends HostTest {
    @Test
    void bindingAndFirstUseClaimTheDrone() {
        FpvDroneEntity drone = drone(5.0, false, 0);
        fly(drone);
        assertEquals(drone.getUUID(), FpvRemoteControllerItem.boundDrone(pilot.getMainHandItem()));
        assertTrue(FpvClient.hasSignal());
        assertEquals(pilot.getUUID(), drone.getControllingPlayer());
        assertFalse(drone.canBeControlledBy(join(server).getUUID()));
    }

    @Test
    void useIsRefusedWithoutABoundDroneControlOrRange() {
        pilot.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FPV_REMOTE_CONTROLLER.get()));
        minecraft.startUseItem();
        assertEquals(text("message.blankmod.fpv.signal_lost"), lastMessage(pilot));
        ServerPlayer other = join(server);
        FpvDroneEntity owned = drone(5.0, false, 0);
        owned.claimOwner(other.getUUID());
        FpvDroneEntity flown = drone(5.0, false, 0);
        flown.setControllingPlayer(other.getUUID());
        FpvDroneEntity far = drone(1024.01, false, 0);
        for (FpvDroneEntity drone : List.of(owned, flown, far)) {
            fly(drone);
            assertFalse(FpvClient.isActive());
        }
        assertEquals(text("message.blankmod.fpv.out_of_range"), lastMessage(pilot));
        assertEquals(text("message.blankmod.fpv.not_owner"), pilot.messages.get(pilot.messages.size() - 2).getString());
        fly(drone(1024.0, false, 0));
        assertTrue(FpvClient.isActive());
    }

    @Test
    void sticksAndMouseFlyTheDrone() {
        FpvDroneEntity drone = drone(5.0, false, 0);
        fly(drone);
        minecraft.options.keyUp.setDown(true);
        tick(1);
        assertEquals(0.07, drone.getDeltaMovement().z, 1.0E-9);
        minecraft.mouseHandler.turnPlayer(100.0, 20.0);
        tick(1);
        assertEquals(15.0F, drone.cameraYaw(), 1.0E-4F);
        assertEquals(3.0F, drone.cameraPitch(), 1.0E-4F);
        assertEquals(0.0F, pilot.getYRot());
        tick(60);
        assertEquals(FpvControlManager.MAX_HORIZONTAL_SPEED, drone.getDeltaMovement().length(), 1.0E-6);
    }

    @Test
    void inputIsClampedWrappedAndTimesOut() {
        FpvDroneEntity drone = drone(5.0, false, 0);
        fly(drone);
        PacketDistributor.sendToServer(new FpvNetworking.ControlInputPayload(drone.getUUID(), 5.0F, Float.NaN,
                Float.NEGATIVE_INFINITY, 540.0F, 100.0F));
        server.tickServer();
        assertEquals(-180.0F, drone.cameraYaw());
        assertEquals(85.0F, drone.cameraPitch());
        assertEquals(-0.07, drone.getDeltaMovement().z, 1.0E-9);
        assertEquals(0.0, drone.getDeltaMovement().y);
        PacketDistributor.sendToServer(new FpvNetworking.ControlInputPayload(drone.getUUID(), 1.0F, 0.0F, 0.0F,
                Float.NaN, Float.POSITIVE_INFINITY));
        for (int tick = 1; tick <= 11; tick++) {
            double speed = drone.getDeltaMovement().length();
            server.tickServer();
            assertEquals(tick <= 10, drone.getDeltaMovement().length() > speed, "tick " + tick);
            assertEquals(-180.0F, drone.cameraYaw());
        }
    }

    @Test
    void flightFollowsThrustDragAndCaps() {
        FpvDroneEntity drone = ModEntities.FPV_DRONE.get().create(server.overworld());
        drone.applyControl(1.0F, 1.0F, 0.0F, 0.0F, 0.0F);
        assertEquals(0.07, drone.getDeltaMovement().length(), 1.0E-9);
        for (int tick = 0; tick < 100; tick++) {
            drone.applyControl(1.0F, 0.0F, 1.0F, 0.0F, 0.0F);
        }
        assertEquals(0.75, drone.getDeltaMovement().z, 1.0E-9);
        assertEquals(0.45, drone.getDeltaMovement().y, 1.0E-9);
        drone.applyControl(-1.0F, 0.0F, -1.0F, 0.0F, 0.0F);
        assertEquals(0.75 * 0.965 - 0.07 * 1.6, drone.getDeltaMovement().z, 1.0E-9);
        assertEquals(0.45 * 0.965 - 0.05 * 1.6, drone.getDeltaMovement().y, 1.0E-9);
        drone.applyControl(0.0F, 0.0F, 0.0F, 90.0F, 40.0F);
        assertEquals(40.5F, drone.getYRot(), 1.0E-4F);
        assertEquals(18.0F, drone.getXRot(), 1.0E-4F);
        double y = drone.getDeltaMovement().y;
        drone.applyIdleDrag();
        assertEquals(y * 0.9, drone.getDeltaMovement().y, 1.0E-9);
    }

    @Test
    void linkIsLostAndReturns() {
        FpvDroneEntity drone = drone(5.0, false, 0);
        fly(drone);
        UUID other = join(server).getUUID();
        for (Runnable loss : List.<Runnable>of(() -> drone.setPos(0.0, 0.0, 1100.0), () -> drone.setControllingPlayer(other))) {
            loss.run();
            tick(1);
            assertTrue(hud().contains(text("hud.blankmod.fpv.link.lost_center")));
            drone.setPos(0.0, 0.0, 5.0);
            drone.setControllingPlayer(null);
            tick(1);
            assertTrue(hud().contains(text("hud.blankmod.fpv.link.connected")));
        }
        drone.discard();
        tick(1);
        assertTrue(FpvClient.isActive());
        assertFalse(FpvClient.hasSignal());
    }

    @Test
    void sessionEndsWhenThePilotCannotFly() {
        List<Runnable> causes = List.of(() -> pilot.setHealth(0.0F),
                () -> pilot.teleportTo(server.getAllLevels().get(1), 0.0, 0.0, 0.0, 0.0F, 0.0F),
                () -> pilot.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY),
                () -> server.getPlayerList().remove(pilot));
        for (Runnable cause : causes) {
            FpvDroneEntity drone = drone(5.0, false, 0);
            fly(drone);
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
        for (Runnable leave : List.<Runnable>of(() -> minecraft.pressKey(GLFW.GLFW_KEY_ESCAPE), minecraft::startUseItem)) {
            minecraft.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            FpvDroneEntity drone = drone(5.0, false, 0);
            fly(drone);
            assertEquals(CameraType.FIRST_PERSON, minecraft.options.getCameraType());
            leave.run();
            assertFalse(FpvClient.isActive());
            assertNull(drone.getControllingPlayer());
            assertSame(pilot, minecraft.getCameraEntity());
            assertEquals(CameraType.THIRD_PERSON_BACK, minecraft.options.getCameraType());
        }
    }

    @Test
    void safetyKeyArmsOnlyAnHePayloadUnderControl() {
        FpvDroneEntity armed = drone(5.0, true, 0);
        fly(armed);
        minecraft.pressKey(GLFW.GLFW_KEY_B);
        tick(1);
        assertTrue(armed.isPayloadArmed());
        assertTrue(hud().contains(text("hud.blankmod.fpv.payload_armed")));
        minecraft.pressKey(GLFW.GLFW_KEY_ESCAPE);
        PacketDistributor.sendToServer(new FpvNetworking.TogglePayloadSafetyPayload(armed.getUUID()));
        assertTrue(armed.isPayloadArmed());
        FpvDroneEntity empty = drone(5.0, false, 0);
        fly(empty);
        minecraft.pressKey(GLFW.GLFW_KEY_B);
        tick(1);
        PacketDistributor.sendToServer(new FpvNetworking.TogglePayloadSafetyPayload(empty.getUUID()));
        assertFalse(empty.isPayloadArmed());
    }
}
