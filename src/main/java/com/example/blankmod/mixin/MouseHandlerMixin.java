package com.example.blankmod.mixin;

import com.example.blankmod.client.FpvClient;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.player.LocalPlayer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(MouseHandler.class)
public class MouseHandlerMixin {
    /** While a drone session is open the mouse turns the drone camera instead of the player. */
    @Redirect(method = "turnPlayer", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/player/LocalPlayer;turn(DD)V"))
    private void blankmod$turn(LocalPlayer player, double deltaX, double deltaY) {
        // handleMouse returns true when it used the movement; only otherwise does the player turn,
        // so the pilot's own view stays still.
        if (!FpvClient.handleMouse(deltaX, deltaY)) {
            player.turn(deltaX, deltaY);
        }
    }
}
