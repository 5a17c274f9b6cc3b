// Stand-in for Minecraft's Slot: one position of a container shown in a menu, with its rules.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container f_40218_; // container
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public int m_150661_() { // getContainerSlot
        return slot;
    }

    public ItemStack m_7993_() { // getItem
        return f_40218_.m_8020_(slot);
    }

    public boolean m_6657_() { // hasItem
        return !m_7993_().m_41619_();
    }

    public void m_269060_(ItemStack stack) { // setByPlayer
        m_5852_(stack);
    }

    public void m_5852_(ItemStack stack) { // set
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_6654_() { // setChanged
        f_40218_.m_6596_();
    }

    public int m_6641_() { // getMaxStackSize
        return f_40218_.getMaxStackSize();
    }

    public int getMaxStackSize(ItemStack stack) {
        return Math.min(m_6641_(), stack.m_41741_());
    }

    public ItemStack remove(int amount) {
        return f_40218_.removeItem(slot, amount);
    }

    public boolean m_5857_(ItemStack stack) { // mayPlace
        return true;
    }

    public boolean m_8010_(Player player) { // mayPickup
        return true;
    }

    public boolean m_6659_() { // isActive
        return true;
    }

    public boolean allowModification(Player player) {
        return m_8010_(player) && m_5857_(m_7993_());
    }

    public void m_142406_(Player player, ItemStack stack) { // onTake
        m_6654_();
    }

    public void m_40234_(ItemStack stack, ItemStack original) { // onQuickCraft
        int amount = original.m_41613_() - stack.m_41613_();
        if (amount > 0) {
            onQuickCraft(original, amount);
        }
    }

    protected void onQuickCraft(ItemStack stack, int amount) {
    }

    public ItemStack safeInsert(ItemStack stack, int increment) {
        if (!stack.m_41619_() && m_5857_(stack)) {
            ItemStack current = m_7993_();
            int moved = Math.min(Math.min(increment, stack.m_41613_()), getMaxStackSize(stack) - current.m_41613_());
            if (moved <= 0) {
                return stack;
            }
            if (current.m_41619_()) {
                m_269060_(stack.split(moved));
            } else if (ItemStack.m_150942_(current, stack)) {
                stack.m_41774_(moved);
                current.m_41769_(moved);
                m_269060_(current);
            }
        }
        return stack;
    }

    public ItemStack safeTake(int count, int decrement, Player player) {
        if (!m_8010_(player) || !allowModification(player) && decrement < m_7993_().m_41613_()) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = remove(Math.min(count, decrement));
        if (taken.m_41619_()) {
            return ItemStack.f_41583_;
        }
        if (m_7993_().m_41619_()) {
            m_269060_(ItemStack.f_41583_);
        }
        m_142406_(player, taken);
        return taken;
    }
}
