// Stand-in for NeoForge.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.*;

public abstract class RenderGuiLayerEvent extends Event {
    public static class Pre extends RenderGuiLayerEvent implements ICancellableEvent {
        private final ResourceLocation name;

        /**
         * Drops guiGraphics, which NeoForge exposes through getGuiGraphics.
         */
        public Pre(ResourceLocation name, GuiGraphics guiGraphics) {
            this.name = name;
        }

        public ResourceLocation getName() {
            return name;
        }
    }
}
