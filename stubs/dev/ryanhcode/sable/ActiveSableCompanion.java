// Stand-in for Sable.
package dev.ryanhcode.sable;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

import dev.ryanhcode.sable.sublevel.ClientSubLevel;

public class ActiveSableCompanion {
    private final List<ClientSubLevel> subLevels = new ArrayList<>();

    public void add(ClientSubLevel subLevel) {
        subLevels.add(subLevel);
    }

    public ClientSubLevel getContainingClient(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        return subLevels.stream()
                .filter(subLevel -> subLevel.getPlot().getBoundingBox().toAABB().contains(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5))
                .findFirst().orElse(null);
    }
}
