// Stand-in for Minecraft.
package net.minecraft.client;

import java.lang.reflect.Method;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.fml.ModLoader;

public class MouseHandler {
    private final Minecraft minecraft;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Takes deltas directly; Minecraft's turnPlayer derives them from mouse movement and
     * sensitivity.
     */
    public void turnPlayer(double deltaX, double deltaY) {
        LocalPlayer player = minecraft.player;
        if (player == null) {
            return;
        }
        Method redirect = ModLoader.redirect(MouseHandler.class, "turnPlayer");
        if (redirect == null) {
            player.turn(deltaX, deltaY);
            return;
        }
        try {
            redirect.invoke(redirect.getDeclaringClass().getDeclaredConstructor().newInstance(), player, deltaX, deltaY);
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException(failure);
        }
    }
}
