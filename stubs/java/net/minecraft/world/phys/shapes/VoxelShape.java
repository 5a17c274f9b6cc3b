// Stand-in for Minecraft's VoxelShape: a block-local shape kept as one box (or none).
package net.minecraft.world.phys.shapes;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    @Nullable
    private final AABB bounds;

    VoxelShape(@Nullable AABB bounds) {
        this.bounds = bounds;
    }

    public boolean isEmpty() {
        return bounds == null;
    }

    @Nullable
    public AABB bounds() {
        return bounds;
    }
}
