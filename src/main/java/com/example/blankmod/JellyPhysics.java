/*
 * Keeps an on/off flag per running server, changed by the operator command "courier jellyphysics
 * on|off". A change is sent at once to every online player, and each player gets the current value
 * on login. The flag is cleared when the server stops. On the client, StatePayload is passed to
 * JellyPhysicsClient.setEnabled.
 */
package com.example.blankmod;

import com.example.blankmod.client.JellyPhysicsClient;

import io.netty.buffer.ByteBuf;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "blankmod")
public final class JellyPhysics {
    /**
     * WeakHashMap keys let a discarded server instance be collected; a server with no entry reads
     * as off.
     */
    private static final Map<MinecraftServer, Boolean> ENABLED = new WeakHashMap<>();

    private JellyPhysics() {
    }

    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        // The permission level 2 check sits on the jellyphysics node, so both on and off need it.
        event.getDispatcher().register(Commands.literal("courier").then(Commands.literal("jellyphysics")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("on").executes(context -> set(context.getSource(), true)))
                .then(Commands.literal("off").executes(context -> set(context.getSource(), false)))));
    }

    /**
     * Returns 1 as the command's success count; players who join later are covered by login.
     */
    private static int set(CommandSourceStack source, boolean enabled) {
        ENABLED.put(source.getServer(), enabled);
        for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
            PacketDistributor.sendToPlayer(player, new StatePayload(enabled));
        }
        return 1;
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Falls back to false when the command was never used on this server.
            PacketDistributor.sendToPlayer(player, new StatePayload(ENABLED.getOrDefault(player.getServer(), false)));
        }
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Dropping the entry makes a later server in the same process start with the flag off.
        ENABLED.remove(event.getServer());
    }

    public static void register(PayloadRegistrar registrar) {
        // enqueueWork moves the state change off the network thread onto the client's main thread.
        registrar.playToClient(StatePayload.TYPE, StatePayload.STREAM_CODEC,
                (StatePayload payload, IPayloadContext context) -> context.enqueueWork(() -> JellyPhysicsClient.setEnabled(payload.enabled())));
    }

    public record StatePayload(boolean enabled) implements CustomPacketPayload {
        public static final Type<StatePayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("blankmod", "jelly_physics_state"));
        /**
         * The payload is a single boolean on the wire.
         */
        public static final StreamCodec<ByteBuf, StatePayload> STREAM_CODEC =
                StreamCodec.composite(ByteBufCodecs.BOOL, StatePayload::enabled, StatePayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
