// Stand-in for Minecraft.
package net.minecraft.world.item;

import java.util.*;

import net.minecraft.core.component.DataComponentType;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        // Only null is empty here; Minecraft also counts air or zero count.
        return item == null;
    }

    public Item getItem() {
        return item;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        return (T) components.getOrDefault(type, fallback);
    }

    public <T> void set(DataComponentType<? super T> type, T value) {
        components.put(type, value);
    }
}
