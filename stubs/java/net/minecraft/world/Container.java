// Stand-in for Minecraft's Container: a fixed row of item stacks.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface Container extends Clearable {
    int m_6643_(); // getContainerSize

    boolean isEmpty();

    ItemStack m_8020_(int slot); // getItem

    ItemStack removeItem(int slot, int amount);

    ItemStack removeItemNoUpdate(int slot);

    void m_6836_(int slot, ItemStack stack); // setItem

    default int getMaxStackSize() {
        return 64;
    }

    void m_6596_(); // setChanged

    /**
     * Always true in this stub, while Minecraft's Container has no default and each container
     * supplies its own check.
     */
    default boolean stillValid(Player player) {
        return true;
    }

    default boolean canPlaceItem(int slot, ItemStack stack) {
        return true;
    }

    default int m_18947_(Item item) { // countItem
        int count = 0;
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (stack.m_150930_(item)) {
                count += stack.m_41613_();
            }
        }
        return count;
    }
}
