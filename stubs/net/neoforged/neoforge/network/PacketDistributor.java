// Stand-in for NeoForge.
package net.neoforged.neoforge.network;

import io.netty.buffer.*;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Delivers payloads in-process: each goes through its codec and straight to its handler, and
 * sendToPlayer drops payloads for anyone but the local player.
 */
public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(payload, player == Minecraft.getInstance().player ? player : null);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, Minecraft.getInstance().player);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, Player receiver) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.registration(payload.type().id());
        if (registration == null) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered");
        }
        ByteBuf buffer = Unpooled.buffer();
        registration.codec().encode(buffer, (T) payload);
        T received = registration.codec().decode(buffer);
        if (receiver != null) {
            registration.handler().handle(received, new IPayloadContext() {
                @Override
                public Player player() {
                    return receiver;
                }

                @Override
                public void enqueueWork(Runnable task) {
                    // Runs now, not queued.
                    task.run();
                }
            });
        }
    }
}
