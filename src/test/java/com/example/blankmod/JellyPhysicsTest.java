/*
 * Checks a client-side jelly effect that an operator switches with /courier jellyphysics: who may
 * run the command, that the switch is kept per server, that the matrix hooks stretch a structure
 * about its centre, that chunk drawing restores the model-view matrix even when the draw throws,
 * and that diagnostics are rate-limited. Structures are registered in the static Sable.HELPER, so
 * each one added stays for the rest of the run.
 */
package com.example.blankmod;

import static org.junit.jupiter.api.Assertions.*;

import com.example.blankmod.client.JellyPhysicsClient;
import com.mojang.blaze3d.vertex.*;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.io.*;
import java.util.UUID;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.joml.*;
import org.junit.jupiter.api.Test;

class JellyPhysicsTest extends HostTest {
    private static final Vector3d ORIGIN = new Vector3d(0.0, 64.0, 0.0);
    private static final BlockPos SECTION = new BlockPos(0, 64, 0);
    /**
     * Created once, covering the cube from (0, 64, 0) to (15, 79, 15), whose minimum corner is
     * ORIGIN.
     */
    private static final ClientSubLevel PULSING = structure(new UUID(0L, 1L << 55), 0);

    private static ClientSubLevel structure(UUID id, int x) {
        ClientSubLevel structure = new ClientSubLevel(id, new LevelPlot(new BoundingBox3ic(x, 64, 0, x + 15, 79, 15)), ORIGIN);
        Sable.HELPER.add(structure);
        return structure;
    }

    private void command(String word) {
        server.getCommands().performPrefixedCommand(pilot.createCommandSourceStack(), "/courier jellyphysics " + word);
    }

    private void turnOn() {
        server.getPlayerList().op(pilot);
        command("on");
        minecraft.gameRenderer.render(1.0F);
    }

    /**
     * A non-op gets Unknown or incomplete command, and a word other than on or off leaves the
     * switch off.
     */
    @Test
    void commandNeedsPermissionAndOnOrOff() {
        command("on");
        assertTrue(lastMessage().startsWith("Unknown or incomplete command"));
        server.getPlayerList().op(pilot);
        command("wobble");
        assertFalse(JellyPhysicsClient.isEnabled());
        command("on");
        assertTrue(JellyPhysicsClient.isEnabled());
        command("off");
        assertFalse(JellyPhysicsClient.isEnabled());
    }

    /**
     * Trace: on, then leaving turns it off; another server starts off; rejoining the first turns
     * it back on; after that server stops and is rejoined it is off.
     */
    @Test
    void stateFollowsThePlayerPerServer() {
        turnOn();
        minecraft.disconnect();
        assertFalse(JellyPhysicsClient.isEnabled());
        join(new MinecraftServer());
        assertFalse(JellyPhysicsClient.isEnabled());
        minecraft.disconnect();
        join(server);
        assertTrue(JellyPhysicsClient.isEnabled());
        minecraft.disconnect();
        server.stopServer();
        join(server);
        assertFalse(JellyPhysicsClient.isEnabled());
    }

    /**
     * Disabled, applyFancy leaves the identity. Enabled, the cube's centre (8, 8, 8) relative to
     * ORIGIN stays fixed, Y scales by some sy in 0.7 to 1.3 but not 1, and Z by 1 - (sy - 1) / 2,
     * so sy 1.2 gives 0.9. applyMesh at ORIGIN's coordinates must match; a block entity at (3, 70,
     * 3) lies in the plot and gets that Y scale, one at x 40 is outside x 0 to 16 and stays
     * identity.
     */
    @Test
    void hooksScaleAboutTheStructureCentre() {
        Matrix4f fancy = new Matrix4f();
        JellyPhysicsClient.applyFancy(fancy, PULSING);
        assertEquals(new Matrix4f(), fancy);
        turnOn();
        JellyPhysicsClient.applyFancy(fancy, PULSING);
        Vector3f centre = new Vector3f(8.0F, 8.0F, 8.0F);
        assertTrue(centre.equals(fancy.transformPosition(new Vector3f(centre)), 1.0E-4F));
        assertTrue(fancy.m11() >= 0.7F && fancy.m11() <= 1.3F && fancy.m11() != 1.0F);
        assertEquals(1.0F - (fancy.m11() - 1.0F) / 2.0F, fancy.m22(), 1.0E-5F);
        Matrix4f mesh = new Matrix4f();
        JellyPhysicsClient.applyMesh(mesh, PULSING.getRenderData(), 0.0, 64.0, 0.0);
        assertEquals(fancy, mesh);
        PoseStack inside = new PoseStack();
        JellyPhysicsClient.applyBlockEntity(inside, new BlockEntity(new BlockPos(3, 70, 3)));
        assertEquals(fancy.m11(), inside.last().pose().m11());
        PoseStack outside = new PoseStack();
        JellyPhysicsClient.applyBlockEntity(outside, new BlockEntity(new BlockPos(40, 70, 3)));
        assertEquals(new Matrix4f(), outside.last().pose());
    }

    @Test
    void drawChunkRestoresTheMatrixEvenWhenTheDrawThrows() {
        ShaderInstance shader = new ShaderInstance();
        Matrix4f[] drawn = new Matrix4f[1];
        VertexBuffer buffer = new VertexBuffer() {
            @Override
            public void draw() {
                drawn[0] = new Matrix4f(shader.MODEL_VIEW_MATRIX.uploaded());
                assertNotEquals(new Matrix4f(), drawn[0]);
                throw new IllegalStateException("draw failed");
            }
        };
        shader.MODEL_VIEW_MATRIX.set(new Matrix4f());
        assertThrows(IllegalStateException.class, () -> JellyPhysicsClient.drawChunk(buffer, PULSING.getRenderData(), shader, SECTION, ORIGIN));
        // Disabled, nothing was uploaded before the draw, so the stub uniform's upload buffer is
        // still all zero.
        assertEquals(new Matrix4f().zero(), drawn[0]);
        turnOn();
        assertThrows(IllegalStateException.class, () -> JellyPhysicsClient.drawChunk(buffer, PULSING.getRenderData(), shader, SECTION, ORIGIN));
        // Enabled, the draw saw a non-identity matrix and threw, yet the identity set beforehand
        // is uploaded again afterwards.
        assertEquals(new Matrix4f(), new Matrix4f(shader.MODEL_VIEW_MATRIX.uploaded()));
    }

    @Test
    void diagnosticsLogAtMostTwelveTimesOncePerSecond() throws InterruptedException {
        turnOn();
        ClientSubLevel logged = structure(UUID.randomUUID(), 200);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setProperty("courier.jelly.diagnostic", "true");
        System.setErr(new PrintStream(log, true));
        // Thirteen one-second rounds of two draws each; the expected 12 matrix lines mean at most
        // one per second and twelve in all.
        for (int second = 0; second < 13; second++) {
            JellyPhysicsClient.drawChunk(new VertexBuffer(), logged.getRenderData(), new ShaderInstance(), SECTION, ORIGIN);
            JellyPhysicsClient.drawChunk(new VertexBuffer(), logged.getRenderData(), new ShaderInstance(), SECTION, ORIGIN);
            // Just over a second, so each round falls in a new one-second window.
            Thread.sleep(1001L);
        }
        // A structure whose plot is null must be drawn without throwing.
        JellyPhysicsClient.drawChunk(new VertexBuffer(), new ClientSubLevel(UUID.randomUUID(), null, ORIGIN).getRenderData(), new ShaderInstance(), SECTION, ORIGIN);
        System.setErr(err);
        System.clearProperty("courier.jelly.diagnostic");
        // Limit -1 keeps trailing empty pieces: "x[Jelly Matrix]" gives ["x", ""], one match,
        // where the default limit would count zero.
        assertEquals(12, log.toString().split("\\[Jelly Matrix]", -1).length - 1);
        assertEquals(60, log.toString().split("\\[Jelly Axis]", -1).length - 1);
    }
}
