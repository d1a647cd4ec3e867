// Stand-in for Minecraft.
package net.minecraft.client.renderer;

import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    public boolean crosshairShown;
    public boolean handShown;
    public float cameraRoll;
    public GuiGraphics gui;
    private final Minecraft minecraft;
    private final Camera camera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera getMainCamera() {
        return camera;
    }

    public void render(float partialTick) {
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (!EntityRenderers.PROVIDERS.containsKey(entity.getType())) {
                throw new IllegalStateException("No entity renderer for " + entity.getType());
            }
        }
        camera.setup(minecraft.getCameraEntity(), partialTick);
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(
                camera, partialTick, camera.getYRot(), camera.getXRot(), 0.0F));
        camera.setAnglesInternal(angles.getYaw(), angles.getPitch());
        cameraRoll = angles.getRoll();
        // Posted once; NeoForge posts one per hand, with that hand's item.
        handShown = !NeoForge.EVENT_BUS.post(new RenderHandEvent()).isCanceled();
        gui = new GuiGraphics();
        // Only the crosshair layer's Pre; Minecraft posts Pre and Post for every layer.
        crosshairShown = !NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(VanillaGuiLayers.CROSSHAIR, gui)).isCanceled();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui));
    }
}
