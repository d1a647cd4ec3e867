package com.example.blankmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.blankmod.client.JellyPhysicsClient;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.joml.Matrix4f;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class JellyPhysicsTest extends HostTest {
    private static final Vector3d ORIGIN = new Vector3d(0.0, 64.0, 0.0);
    /** Phase offsets 0 and a quarter turn, from the low bits of each id's hash. */
    private static final ClientSubLevel PULSING = structure(new UUID(0L, 1L << 55), 0);
    private static final ClientSubLevel STILL = structure(new UUID(0L, 0L), 100);

    private static ClientSubLevel structure(UUID id, int x) {
        ClientSubLevel structure = new ClientSubLevel(id, new LevelPlot(new BoundingBox3ic(x, 64, 0, x + 15, 79, 15)), ORIGIN);
        Sable.HELPER.add(structure);
        return structure;
    }

    private void command(ServerPlayer player, String word) {
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), "/courier jellyphysics " + word);
    }

    private void turnOn() {
        server.getPlayerList().op(pilot);
        command(pilot, "on");
        minecraft.gameRenderer.render(1.0F);
    }

    @Test
    void commandNeedsPermissionAndOnOrOff() {
        command(pilot, "on");
        assertFalse(JellyPhysicsClient.isEnabled());
        assertEquals("Unknown or incomplete command, see below for error", lastMessage(pilot));
        server.getPlayerList().op(pilot);
        command(pilot, "wobble");
        assertFalse(JellyPhysicsClient.isEnabled());
        command(pilot, "on");
        assertTrue(JellyPhysicsClient.isEnabled());
        command(pilot, "off");
        assertFalse(JellyPhysicsClient.isEnabled());
    }

    @Test
    void stateFollowsThePlayerPerServer() {
        turnOn();
        minecraft.disconnect();
        assertFalse(JellyPhysicsClient.isEnabled());
        MinecraftServer other = new MinecraftServer();
        join(other);
        assertFalse(JellyPhysicsClient.isEnabled());
        minecraft.disconnect();
        other.stopServer();
        join(server);
        assertTrue(JellyPhysicsClient.isEnabled());
        minecraft.disconnect();
        server.stopServer();
        join(server);
        assertFalse(JellyPhysicsClient.isEnabled());
    }

    @Test
    void hooksScaleAboutTheStructureCentre() {
        Matrix4f off = new Matrix4f();
        JellyPhysicsClient.applyFancy(off, PULSING);
        assertEquals(new Matrix4f(), off);
        turnOn();
        Matrix4f fancy = new Matrix4f();
        JellyPhysicsClient.applyFancy(fancy, PULSING);
        Vector3f centre = new Vector3f(8.0F, 8.0F, 8.0F);
        assertTrue(centre.equals(fancy.transformPosition(new Vector3f(centre)), 1.0E-4F));
        assertTrue(fancy.m11() >= 0.7F && fancy.m11() <= 1.3F && fancy.m11() != 1.0F);
        assertEquals(1.0F - (fancy.m11() - 1.0F) / 2.0F, fancy.m00(), 1.0E-5F);
        assertEquals(fancy.m00(), fancy.m22());
        Matrix4f mesh = new Matrix4f();
        JellyPhysicsClient.applyMesh(mesh, PULSING.getRenderData(), 0.0, 64.0, 0.0);
        assertEquals(fancy, mesh);
        Matrix4f still = new Matrix4f();
        JellyPhysicsClient.applyFancy(still, STILL);
        assertNotEquals(fancy.m11(), still.m11());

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
        Matrix4f original = new Matrix4f().translate(1.0F, 2.0F, 3.0F);
        shader.MODEL_VIEW_MATRIX.set(original);
        List<Matrix4f> drawn = new ArrayList<>();
        VertexBuffer buffer = new VertexBuffer() {
            @Override
            public void draw() {
                drawn.add(new Matrix4f(shader.MODEL_VIEW_MATRIX.uploaded()));
            }
        };
        BlockPos section = new BlockPos(0, 64, 0);
        JellyPhysicsClient.drawChunk(buffer, PULSING.getRenderData(), shader, section, ORIGIN);
        assertEquals(new Matrix4f().zero(), drawn.getFirst());
        turnOn();
        JellyPhysicsClient.drawChunk(buffer, PULSING.getRenderData(), shader, section, ORIGIN);
        assertNotEquals(original, drawn.getLast());
        assertEquals(original, new Matrix4f(shader.MODEL_VIEW_MATRIX.uploaded()));
        VertexBuffer failing = new VertexBuffer() {
            @Override
            public void draw() {
                throw new IllegalStateException("draw failed");
            }
        };
        shader.MODEL_VIEW_MATRIX.set(new Matrix4f());
        assertThrows(IllegalStateException.class,
                () -> JellyPhysicsClient.drawChunk(failing, PULSING.getRenderData(), shader, section, ORIGIN));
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
        try {
            for (int second = 0; second < 13; second++) {
                for (int frame = 0; frame < 2; frame++) {
                    JellyPhysicsClient.drawChunk(new VertexBuffer(), logged.getRenderData(), new ShaderInstance(),
                            new BlockPos(0, 64, 0), ORIGIN);
                }
                Thread.sleep(1001L);
            }
        } finally {
            System.setErr(err);
            System.clearProperty("courier.jelly.diagnostic");
        }
        assertEquals(12, log.toString().split("\\[Jelly Matrix]", -1).length - 1);
        assertEquals(60, log.toString().split("\\[Jelly Axis]", -1).length - 1);
    }
}
