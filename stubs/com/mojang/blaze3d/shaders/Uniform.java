// Stand-in for Minecraft.
package com.mojang.blaze3d.shaders;

import java.nio.*;

import org.joml.Matrix4f;

public class Uniform {
    private final FloatBuffer values;
    private final FloatBuffer uploaded;

    public Uniform(int count) {
        values = ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        uploaded = ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public FloatBuffer getFloatBuffer() {
        return values;
    }

    public void set(Matrix4f matrix) {
        matrix.get(values);
    }

    /**
     * Copies to a readable buffer; Minecraft's upload sends to OpenGL.
     */
    public void upload() {
        uploaded.put(0, values, 0, values.capacity());
    }

    public FloatBuffer uploaded() {
        return uploaded;
    }
}
