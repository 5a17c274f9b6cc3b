// Stand-in for Minecraft's LevelHeightAccessor: the build height range.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int m_141937_(); // getMinBuildHeight

    int getMaxBuildHeight();
}
