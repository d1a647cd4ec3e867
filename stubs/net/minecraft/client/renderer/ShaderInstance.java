// Stand-in for Minecraft.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;

public class ShaderInstance {
    /**
     * Never null here; Minecraft's shader uniforms may be.
     */
    public final Uniform MODEL_VIEW_MATRIX = new Uniform(16);
    public final Uniform CHUNK_OFFSET = new Uniform(3);
}
