/*
 * A remote item that remembers one drone by storing its UUID in the stack's custom data.
 * Right-clicking a drone binds it through FpvDroneEntity.interact, while using the item otherwise
 * asks FpvControlManager on the server to toggle the session for that hand. The static helpers
 * read the binding back and look the drone up in a server level.
 */
package com.example.blankmod;

import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public final class FpvRemoteControllerItem extends Item {
    private static final String BOUND_DRONE = "BoundDrone";

    public FpvRemoteControllerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The client does nothing here and only reports success; the server acts.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            FpvControlManager.toggle(serverPlayer, hand);
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }

    public static void bind(ItemStack stack, UUID droneId) {
        // Rewrites the same key, replacing any earlier binding while other custom data on the
        // stack stays.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putUUID(BOUND_DRONE, droneId));
    }

    public static UUID boundDrone(ItemStack stack) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // A stack with no custom data or no binding yields null.
        return tag.hasUUID(BOUND_DRONE) ? tag.getUUID(BOUND_DRONE) : null;
    }

    public static FpvDroneEntity findDrone(ServerLevel level, UUID droneId) {
        // Null when the id is null, or the entity is not in this level or is not a drone.
        return droneId != null && level.getEntity(droneId) instanceof FpvDroneEntity drone ? drone : null;
    }

    public static boolean isBoundTo(ItemStack stack, UUID droneId) {
        return stack.getItem() instanceof FpvRemoteControllerItem && droneId != null && droneId.equals(boundDrone(stack));
    }
}
