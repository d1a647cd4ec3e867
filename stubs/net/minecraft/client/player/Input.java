// Stand-in for Minecraft.
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class Input {
    public float leftImpulse;
    public float forwardImpulse;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean jumping;
    public boolean shiftKeyDown;

    public void tick(Options options) {
        up = options.keyUp.isDown();
        down = options.keyDown.isDown();
        left = options.keyLeft.isDown();
        right = options.keyRight.isDown();
        jumping = options.keyJump.isDown();
        shiftKeyDown = options.keyShift.isDown();
        forwardImpulse = up == down ? 0.0F : up ? 1.0F : -1.0F;
        // Never scaled while sneaking, unlike Minecraft's keyboard input.
        leftImpulse = left == right ? 0.0F : left ? 1.0F : -1.0F;
    }
}
