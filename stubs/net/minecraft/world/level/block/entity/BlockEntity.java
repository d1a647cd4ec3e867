// Stand-in for Minecraft.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BlockEntity {
    private final BlockPos position;

    public BlockEntity(BlockPos position) {
        this.position = position;
    }

    public BlockPos getBlockPos() {
        return position;
    }
}
