// Stand-in for Forge's ItemHandlerHelper: stack comparison and stacked insertion into item handlers.
package net.minecraftforge.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {
    }

    /**
     * Forge also requires the two stacks' capabilities to be compatible before they stack; this
     * stub skips that check.
     */
    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        if (a.m_41619_() || !ItemStack.m_41656_(a, b) || a.m_41782_() != b.m_41782_()) {
            return false;
        }
        return !a.m_41782_() || a.m_41783_().equals(b.m_41783_());
    }

    public static boolean canItemStacksStackRelaxed(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_() || !a.isStackable()) {
            return false;
        }
        return canItemStacksStack(a, b);
    }

    public static ItemStack copyStackWithSize(ItemStack stack, int size) {
        if (size == 0) {
            return ItemStack.f_41583_;
        }
        ItemStack copy = stack.m_41777_();
        copy.m_41764_(size);
        return copy;
    }

    public static ItemStack insertItem(@Nullable IItemHandler handler, ItemStack stack, boolean simulate) {
        if (handler == null || stack.m_41619_()) {
            return stack;
        }
        for (int i = 0; i < handler.getSlots(); i++) {
            stack = handler.insertItem(i, stack, simulate);
            if (stack.m_41619_()) {
                return ItemStack.f_41583_;
            }
        }
        return stack;
    }

    public static ItemStack insertItemStacked(@Nullable IItemHandler handler, ItemStack stack, boolean simulate) {
        if (handler == null || stack.m_41619_()) {
            return stack;
        }
        if (!stack.isStackable()) {
            return insertItem(handler, stack, simulate);
        }
        for (int i = 0; i < handler.getSlots() && !stack.m_41619_(); i++) {
            if (canItemStacksStackRelaxed(handler.getStackInSlot(i), stack)) {
                stack = handler.insertItem(i, stack, simulate);
            }
        }
        for (int i = 0; i < handler.getSlots() && !stack.m_41619_(); i++) {
            if (handler.getStackInSlot(i).m_41619_()) {
                stack = handler.insertItem(i, stack, simulate);
            }
        }
        return stack;
    }

    /**
     * Forge also plays a pickup sound when any of the stack enters the inventory; this stub plays
     * none.
     */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack) && !stack.m_41619_()) {
            player.m_36176_(stack, false);
        }
    }
}
