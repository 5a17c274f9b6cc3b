// Stand-in for Minecraft's Explosion: where and how strong a blast is.
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;

/**
 * Holds only position, source and radius; no blast is computed.
 */
public class Explosion {
    public final Level level;
    @Nullable
    public final Entity source;
    public final double x;
    public final double y;
    public final double z;
    public final float radius;

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }
}
