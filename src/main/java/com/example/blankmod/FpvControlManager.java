/*
 * Holds one FPV control session per player, linking that player to the drone their held remote is
 * bound to, and drives the drone from the server. toggle opens or closes a session, and
 * acceptInput copies the client's latest input into it after cleaning it. serverTick runs over
 * every session each tick. It drops sessions whose player has left, died, changed level or no
 * longer holds a bound remote. Otherwise it applies the stored input to the drone, or idle drag
 * when the link is down or input is stale. updateLink keeps the session's connected flag and tells
 * the client only when that flag changes.
 */
package com.example.blankmod;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Server-side FPV control sessions; clients only send control inputs. */
@EventBusSubscriber(modid = "blankmod")
public final class FpvControlManager {
    /**
     * Compared as a squared distance in withinRange, so the limit there is 1024 * 1024 = 1048576.
     */
    public static final double FPV_CONTROL_RANGE = 1024.0D;

    public static final double HORIZONTAL_ACCELERATION = 0.070D;
    public static final double VERTICAL_ACCELERATION = 0.050D;
    public static final double MAX_HORIZONTAL_SPEED = 0.750D;
    public static final double MAX_VERTICAL_SPEED = 0.450D;
    public static final double HORIZONTAL_DRAG = 0.940D;
    public static final double VERTICAL_DRAG = 0.900D;
    public static final double POWERED_DRAG = 0.965D;
    public static final double INPUT_RESPONSE = 0.450D;
    public static final double REVERSE_THRUST_MULTIPLIER = 1.60D;

    /**
     * A session whose last input is more than 10 ticks old gets idle drag instead of its stored
     * input, which is about half a second at the normal 20 ticks per second.
     */
    private static final int INPUT_TIMEOUT_TICKS = 10;
    /**
     * Keyed by player UUID, so a player has at most one session; serverTick removes entries
     * through the values iterator while it walks them.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private FpvControlManager() {
    }

    /**
     * A second call while a session exists ends it; otherwise the drone must be found, be
     * controllable by this player and not held by someone else, and be in range, in that order,
     * each failure giving its own action-bar message.
     */
    public static void toggle(ServerPlayer player, InteractionHand hand) {
        if (SESSIONS.containsKey(player.getUUID())) {
            stop(player);
            return;
        }

        ItemStack remote = player.getItemInHand(hand);
        UUID droneId = FpvRemoteControllerItem.boundDrone(remote);
        FpvDroneEntity drone = FpvRemoteControllerItem.findDrone(player.serverLevel(), droneId);
        if (drone == null) {
            player.displayClientMessage(Component.translatable("message.blankmod.fpv.signal_lost"), true);
            return;
        }
        // Rejects the player even when canBeControlledBy passes if another player is already
        // recorded as controlling the drone.
        if (!drone.canBeControlledBy(player.getUUID())
                || (drone.getControllingPlayer() != null && !player.getUUID().equals(drone.getControllingPlayer()))) {
            player.displayClientMessage(Component.translatable("message.blankmod.fpv.not_owner"), true);
            return;
        }
        if (!withinRange(player, drone)) {
            player.displayClientMessage(Component.translatable("message.blankmod.fpv.out_of_range"), true);
            return;
        }

        // The drone records this player as controller before the session is stored, so
        // serverTick's connected check accepts them on the next tick.
        drone.claimOwner(player.getUUID());
        drone.setControllingPlayer(player.getUUID());
        // Starting lastInputTick at the current game time makes the new session count as fresh for
        // the first 10 ticks.
        Session session = new Session(player.getUUID(), drone.getUUID(), player.serverLevel(), hand,
                player.serverLevel().getGameTime());
        // Seeding heading and pitch from the drone means ticks before the first input apply zero
        // thrust at the drone's own angles, so the camera does not jump.
        session.heading = drone.getYRot();
        session.pitch = drone.getXRot();
        SESSIONS.put(player.getUUID(), session);
        // Same payload shape updateLink sends, with the last flag as the connected state, here
        // true.
        PacketDistributor.sendToPlayer(player, new FpvNetworking.SessionPayload(true, drone.getUUID(), true));
    }

    /**
     * Input for a session the player lacks, or for another drone, is ignored. A dead player, a
     * level change or a lost remote ends the session. A missing drone only marks the link lost.
     */
    public static void acceptInput(ServerPlayer player, FpvNetworking.ControlInputPayload payload) {
        Session session = SESSIONS.get(player.getUUID());
        if (session == null || !session.droneId.equals(payload.droneId())) {
            return;
        }
        FpvDroneEntity drone = resolve(session);
        if (!player.isAlive() || player.serverLevel() != session.level || !validRemote(player, session)) {
            stop(player);
            return;
        }
        if (drone == null || drone.isRemoved()) {
            updateLink(player, session, false);
            return;
        }
        if (!drone.canBeControlledBy(player.getUUID())) {
            stop(player);
            return;
        }
        // Out-of-range input is dropped but the session stays; serverTick marks the link down on
        // its own range check.
        if (!withinRange(player, drone)) {
            return;
        }

        // finiteInput clamps each axis to [-1, 1] and turns NaN or infinity into 0, so 2.5 becomes
        // 1.0.
        session.forward = finiteInput(payload.forward());
        session.strafe = finiteInput(payload.strafe());
        session.vertical = finiteInput(payload.vertical());
        // Non-finite angles keep the previous value; a heading of 190 wraps to -170.
        session.heading = Float.isFinite(payload.heading()) ? wrapDegrees(payload.heading()) : session.heading;
        // Pitch is held to ±85 degrees, so 120 becomes 85.
        session.pitch = Float.isFinite(payload.pitch()) ? Math.clamp(payload.pitch(), -85.0F, 85.0F) : session.pitch;
        // Only accepted input refreshes the timeout; rejected packets above leave it aging.
        session.lastInputTick = player.serverLevel().getGameTime();
    }

    @SubscribeEvent
    public static void serverTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        Iterator<Session> iterator = SESSIONS.values().iterator();
        while (iterator.hasNext()) {
            Session session = iterator.next();
            ServerPlayer player = server.getPlayerList().getPlayer(session.playerId);
            FpvDroneEntity drone = resolve(session);
            // Teardown notifies the player if they are still online, frees the drone only if this
            // player holds it, and removes through the iterator so the map is not changed behind
            // it.
            if (player == null || !player.isAlive() || player.serverLevel() != session.level || !validRemote(player, session)) {
                if (player != null) {
                    PacketDistributor.sendToPlayer(player, new FpvNetworking.SessionPayload(false, session.droneId, false));
                }
                if (drone != null && session.playerId.equals(drone.getControllingPlayer())) {
                    drone.setControllingPlayer(null);
                }
                iterator.remove();
                continue;
            }
            // The session is kept while the drone cannot be found, so the link can return if
            // findDrone resolves it again later.
            if (drone == null || drone.isRemoved()) {
                updateLink(player, session, false);
                continue;
            }
            // Linked only when in range, still permitted, and the drone is free or already held by
            // this player.
            boolean connected = withinRange(player, drone) && drone.canBeControlledBy(session.playerId)
                    && (drone.getControllingPlayer() == null || session.playerId.equals(drone.getControllingPlayer()));
            updateLink(player, session, connected);
            // Control is re-asserted every linked tick, so a drone freed in the meantime is taken
            // back.
            if (connected) {
                drone.setControllingPlayer(session.playerId);
            }
            long now = session.level.getGameTime();
            // With lastInputTick 100, tick 110 still applies input (difference 10) and tick 111
            // idles (difference 11).
            if (!connected || now - session.lastInputTick > INPUT_TIMEOUT_TICKS) {
                drone.applyIdleDrag();
                continue;
            }
            drone.applyControl(session.forward, session.strafe, session.vertical, session.heading, session.pitch);
            drone.setCameraAngles(session.heading, session.pitch);
        }
    }

    /**
     * Does nothing if the player has no session; removing first keeps serverTick from seeing it
     * again.
     */
    public static void stop(ServerPlayer player) {
        Session session = SESSIONS.remove(player.getUUID());
        if (session == null) {
            return;
        }
        FpvDroneEntity drone = resolve(session);
        if (drone != null && player.getUUID().equals(drone.getControllingPlayer())) {
            drone.setControllingPlayer(null);
        }
        PacketDistributor.sendToPlayer(player, new FpvNetworking.SessionPayload(false, session.droneId, false));
    }

    /**
     * Acts only on a change of state. It zeroes the axes and backdates lastInputTick by timeout
     * plus one, so the drone idles until fresh input arrives. At tick 500 that sets 489, and 500 -
     * 489 = 11 > 10.
     */
    private static void updateLink(ServerPlayer player, Session session, boolean connected) {
        if (session.connected == connected) {
            return;
        }
        session.connected = connected;
        session.vertical = 0.0F;
        session.strafe = 0.0F;
        session.forward = 0.0F;
        session.lastInputTick = session.level.getGameTime() - INPUT_TIMEOUT_TICKS - 1L;
        PacketDistributor.sendToPlayer(player, new FpvNetworking.SessionPayload(true, session.droneId, connected));
    }

    /**
     * Returns the drone only for a linked session on the requested drone in the player's current
     * level, with a bound remote held, the drone present, controlled by this player and in range;
     * any failed check gives null.
     */
    public static FpvDroneEntity controlledDrone(ServerPlayer player, UUID requestedDroneId) {
        Session session = SESSIONS.get(player.getUUID());
        if (session == null || requestedDroneId == null || !session.droneId.equals(requestedDroneId)
                || session.level != player.serverLevel() || !session.connected || !validRemote(player, session)) {
            return null;
        }
        FpvDroneEntity drone = resolve(session);
        return drone != null && !drone.isRemoved() && player.getUUID().equals(drone.getControllingPlayer())
                && withinRange(player, drone) ? drone : null;
    }

    /**
     * Either hand counts, so moving the remote between hands keeps the session alive.
     */
    private static boolean validRemote(ServerPlayer player, Session session) {
        return FpvRemoteControllerItem.isBoundTo(player.getMainHandItem(), session.droneId)
                || FpvRemoteControllerItem.isBoundTo(player.getOffhandItem(), session.droneId);
    }

    /**
     * The same-level check comes first because a distance between entities in different levels
     * would mean nothing; comparing squares avoids a square root.
     */
    private static boolean withinRange(ServerPlayer player, FpvDroneEntity drone) {
        return player.level() == drone.level() && player.distanceToSqr(drone) <= FPV_CONTROL_RANGE * FPV_CONTROL_RANGE;
    }

    /**
     * Looks the drone up in the level stored at session start, not the player's current level.
     */
    private static FpvDroneEntity resolve(Session session) {
        return FpvRemoteControllerItem.findDrone(session.level, session.droneId);
    }

    /**
     * Maps to [-180, 180); Java's % keeps the sign, so -190 stays -190 and then becomes 170, while
     * 540 becomes 180 and then -180.
     */
    private static float wrapDegrees(float value) {
        value %= 360.0F;
        if (value >= 180.0F) {
            value -= 360.0F;
        }
        if (value < -180.0F) {
            value += 360.0F;
        }
        return value;
    }

    private static float finiteInput(float input) {
        return Float.isFinite(input) ? Math.clamp(input, -1.0F, 1.0F) : 0.0F;
    }

    /**
     * Input fields are written by acceptInput and updateLink and read by serverTick.
     */
    private static final class Session {
        private final UUID playerId;
        private final UUID droneId;
        private final ServerLevel level;
        private final InteractionHand hand;
        private float forward;
        private float strafe;
        private float vertical;
        private float heading;
        private float pitch;
        private long lastInputTick;
        /**
         * Starts true to match the linked state sent by toggle, so the first linked tick sends no
         * duplicate payload.
         */
        private boolean connected = true;

        private Session(UUID playerId, UUID droneId, ServerLevel level, InteractionHand hand, long tick) {
            this.playerId = playerId;
            this.droneId = droneId;
            this.level = level;
            this.hand = hand;
            this.lastInputTick = tick;
        }
    }
}
