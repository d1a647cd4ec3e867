// Stand-in for Sable.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.AABB;

public record BoundingBox3ic(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
    public AABB toAABB() {
        return new AABB(minX, minY, minZ, maxX + 1, maxY + 1, maxZ + 1);
    }
}
