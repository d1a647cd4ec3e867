/*
 * Holds the deferred item register that BlankMod attaches to the mod bus; the remote is its one
 * entry, limited to a stack of 1.
 */
package com.example.blankmod;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "blankmod");

    public static final DeferredHolder<Item, FpvRemoteControllerItem> FPV_REMOTE_CONTROLLER =
            ITEMS.register("fpv_remote_controller", () -> new FpvRemoteControllerItem(new Item.Properties().stacksTo(1)));

    private ModItems() {
    }
}
