package com.welvatra.carrypack.augment;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;

/**
 * The crafting grid of the pack crafting menu.
 */
public final class PackCraftingGrid extends TransientCraftingContainer {

    /**
     * The menu is passed on so changes to the grid reach its slot-change handler, which rebuilds
     * the result.
     */
    public PackCraftingGrid(AbstractContainerMenu menu, int width, int height) {
        super(menu, width, height);
    }
}
