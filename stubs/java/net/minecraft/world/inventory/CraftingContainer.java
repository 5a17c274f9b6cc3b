// Stand-in for Minecraft's CraftingContainer: a width x height crafting grid.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public interface CraftingContainer extends Container, StackedContentsCompatible {
    int m_39347_(); // getWidth

    int m_39346_(); // getHeight
}
