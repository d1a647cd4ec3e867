// Stand-in for Minecraft.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    public final List<ResourceLocation> layersShown = new ArrayList<>();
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
        layersShown.clear();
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
        handShown = !NeoForge.EVENT_BUS.post(new RenderHandEvent()).isCanceled();
        gui = new GuiGraphics(427, 240);
        for (ResourceLocation layer : List.of(VanillaGuiLayers.CROSSHAIR)) {
            if (!NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(layer, gui)).isCanceled()) {
                layersShown.add(layer);
            }
        }
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui));
    }
}
