// Stand-in for Forge's SlotItemHandler: a menu slot backed by an IItemHandler slot.
package net.minecraftforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        super(new SimpleContainer(0), index, x, y);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    @Override
    public boolean m_5857_(ItemStack stack) { // mayPlace
        return !stack.m_41619_() && itemHandler.isItemValid(index, stack);
    }

    @Override
    public ItemStack m_7993_() { // getItem
        return itemHandler.getStackInSlot(index);
    }

    @Override
    public void m_5852_(ItemStack stack) { // set
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
        m_6654_();
    }

    @Override
    public int m_6641_() { // getMaxStackSize
        // Forge also overrides the overload taking a stack, measuring the limit with a simulated
        // insert; this stub leaves that overload to Slot.
        return itemHandler.getSlotLimit(index);
    }

    @Override
    public boolean m_8010_(Player player) { // mayPickup
        return !itemHandler.extractItem(index, 1, true).m_41619_();
    }

    @Override
    public ItemStack remove(int amount) {
        return itemHandler.extractItem(index, amount, false);
    }
}
