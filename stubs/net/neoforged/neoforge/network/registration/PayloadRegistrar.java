// Stand-in for NeoForge.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;

import java.util.*;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Keeps one static map from payload id to codec and handler, ignoring version and direction;
 * playToServer registers as playToClient does.
 */
public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new HashMap<>();

    public PayloadRegistrar(String version) {
    }

    public static Registration<?> registration(ResourceLocation id) {
        return REGISTRATIONS.get(id);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTRATIONS.put(type.id(), new Registration<>(codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        return playToClient(type, codec, handler);
    }

    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
    }
}
