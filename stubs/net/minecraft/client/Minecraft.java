// Stand-in for Minecraft.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Options options = new Options();
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public ClientLevel level;
    public LocalPlayer player;
    public Entity crosshairPickEntity;
    private final SoundManager soundManager = new SoundManager();
    private Entity cameraEntity;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Entity getCameraEntity() {
        return cameraEntity;
    }

    public void setCameraEntity(Entity entity) {
        cameraEntity = entity;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (player != null) {
            player.input.tick(options);
            NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, player.input));
        }
        soundManager.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void pressKey(int key) {
        for (KeyMapping mapping : options.keyMappings) {
            if (mapping.getKey() == key) {
                mapping.click();
            }
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, GLFW.GLFW_PRESS, 0));
    }

    public void startUseItem() {
        for (InteractionHand hand : InteractionHand.values()) {
            if (NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, options.keyUse, hand)).isCanceled()) {
                return;
            }
            // Reads crosshairPickEntity and calls interact directly, where Minecraft uses
            // hitResult and the game mode, which sends packets.
            if (crosshairPickEntity != null && crosshairPickEntity.interact(player, hand).consumesAction()) {
                return;
            }
            ItemStack stack = player.getItemInHand(hand);
            // Runs the item's use on the server level, as client and server share the player here;
            // Minecraft goes through the client's game mode.
            if (!stack.isEmpty() && stack.getItem().use(((ServerPlayer) player).serverLevel(), player, hand)
                    .getResult().consumesAction()) {
                return;
            }
        }
    }

    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.getServer().getPlayerList().remove(serverPlayer);
        }
        player = null;
        level = null;
        cameraEntity = null;
    }
}
