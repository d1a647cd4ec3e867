/*
 * Declares the five custom packets of the drone link and routes each to its handler. The server
 * sends SessionPayload to the client, which hands it to FpvClient; the client sends stick input,
 * safety toggles, observe requests and exit requests, each resolved against the sending player on
 * the server. Every handler defers its work with enqueueWork so it runs on the game thread rather
 * than the network thread that decoded the packet.
 */
package com.example.blankmod;

import com.example.blankmod.client.FpvClient;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class FpvNetworking {
    private FpvNetworking() {
    }

    public static void register(PayloadRegistrar registrar) {
        // Registered as play-to-client, so only a server sends it; the whole payload is passed on
        // to the client.
        registrar.playToClient(SessionPayload.TYPE, SessionPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> FpvClient.acceptSession(payload)));
        // The cast holds because play-to-server handlers receive the sending server player; the
        // drone id and floats come from the client and are passed on as sent.
        registrar.playToServer(ControlInputPayload.TYPE, ControlInputPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> FpvControlManager.acceptInput((ServerPlayer) context.player(), payload)));
        registrar.playToServer(TogglePayloadSafetyPayload.TYPE, TogglePayloadSafetyPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> togglePayloadSafety((ServerPlayer) context.player(), payload.droneId())));
        registrar.playToServer(ObservePayload.TYPE, ObservePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> FpvControlManager.controlledDrone((ServerPlayer) context.player(), payload.droneId())));
        registrar.playToServer(ExitPayload.TYPE, ExitPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> FpvControlManager.stop((ServerPlayer) context.player())));
    }

    private static void togglePayloadSafety(ServerPlayer player, UUID droneId) {
        // Nothing changes when controlledDrone returns null or the drone has no HE payload; each
        // accepted packet flips the flag, so two in a row arm and then disarm.
        FpvDroneEntity drone = FpvControlManager.controlledDrone(player, droneId);
        if (drone != null && drone.hasHePayload()) {
            drone.setPayloadArmed(!drone.isPayloadArmed());
        }
    }

    /**
     * Two booleans travel with the drone id between them; codec order is wire order, so both sides
     * must use the same layout.
     */
    public record SessionPayload(boolean active, UUID droneId, boolean connected) implements CustomPacketPayload {
        public static final Type<SessionPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("blankmod", "fpv_session"));
        public static final StreamCodec<ByteBuf, SessionPayload> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, SessionPayload::active,
                UUIDUtil.STREAM_CODEC, SessionPayload::droneId,
                ByteBufCodecs.BOOL, SessionPayload::connected,
                SessionPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record ControlInputPayload(UUID droneId, float forward, float strafe, float vertical, float heading,
            float pitch) implements CustomPacketPayload {
        public static final Type<ControlInputPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("blankmod", "fpv_control_input"));
        /**
         * Written in field order: the 16-byte UUID, then five 4-byte floats with NaN and
         * infinities sent as they are; the codec does no range checks.
         */
        public static final StreamCodec<ByteBuf, ControlInputPayload> STREAM_CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, ControlInputPayload::droneId,
                ByteBufCodecs.FLOAT, ControlInputPayload::forward,
                ByteBufCodecs.FLOAT, ControlInputPayload::strafe,
                ByteBufCodecs.FLOAT, ControlInputPayload::vertical,
                ByteBufCodecs.FLOAT, ControlInputPayload::heading,
                ByteBufCodecs.FLOAT, ControlInputPayload::pitch,
                ControlInputPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record TogglePayloadSafetyPayload(UUID droneId) implements CustomPacketPayload {
        public static final Type<TogglePayloadSafetyPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("blankmod", "fpv_toggle_payload_safety"));
        public static final StreamCodec<ByteBuf, TogglePayloadSafetyPayload> STREAM_CODEC =
                StreamCodec.composite(UUIDUtil.STREAM_CODEC, TogglePayloadSafetyPayload::droneId, TogglePayloadSafetyPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record ObservePayload(UUID droneId) implements CustomPacketPayload {
        public static final Type<ObservePayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("blankmod", "fpv_observe"));
        public static final StreamCodec<ByteBuf, ObservePayload> STREAM_CODEC =
                StreamCodec.composite(UUIDUtil.STREAM_CODEC, ObservePayload::droneId, ObservePayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record ExitPayload() implements CustomPacketPayload {
        public static final Type<ExitPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("blankmod", "fpv_exit"));
        /**
         * A unit codec writes no bytes and decodes to this one instance, since the exit request
         * carries no data.
         */
        public static final StreamCodec<ByteBuf, ExitPayload> STREAM_CODEC = StreamCodec.unit(new ExitPayload());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
