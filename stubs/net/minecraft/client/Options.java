// Stand-in for Minecraft.
package net.minecraft.client;

import java.util.*;

import org.lwjgl.glfw.GLFW;

public class Options {
    private static final String MOVEMENT = "key.categories.movement";
    public final KeyMapping keyUp = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, MOVEMENT);
    public final KeyMapping keyLeft = new KeyMapping("key.left", GLFW.GLFW_KEY_A, MOVEMENT);
    public final KeyMapping keyDown = new KeyMapping("key.back", GLFW.GLFW_KEY_S, MOVEMENT);
    public final KeyMapping keyRight = new KeyMapping("key.right", GLFW.GLFW_KEY_D, MOVEMENT);
    public final KeyMapping keyJump = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, MOVEMENT);
    public final KeyMapping keyShift = new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, MOVEMENT);
    public final KeyMapping keyUse = new KeyMapping("key.use", GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    public final KeyMapping keyTogglePerspective = new KeyMapping("key.togglePerspective", GLFW.GLFW_KEY_F5, "key.categories.misc");
    /**
     * Holds just these eight in a mutable list; Minecraft's Options keeps all its mappings in an
     * array.
     */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyUp, keyLeft, keyDown, keyRight, keyJump,
            keyShift, keyUse, keyTogglePerspective));
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
