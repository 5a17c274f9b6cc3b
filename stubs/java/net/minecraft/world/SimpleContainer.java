// Stand-in for Minecraft's SimpleContainer: a plain list-backed container.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    protected final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        this.items = NonNullList.withSize(size, ItemStack.f_41583_);
    }

    public SimpleContainer(ItemStack... stacks) {
        this.items = NonNullList.withSize(stacks.length, ItemStack.f_41583_);
        for (int i = 0; i < stacks.length; i++) {
            items.set(i, stacks[i]);
        }
    }

    @Override
    public int m_6643_() { // getContainerSize
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) { // getItem
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack taken = m_8020_(slot).split(amount);
        if (!taken.m_41619_()) {
            m_6596_();
        }
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = m_8020_(slot);
        items.set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) { // setItem
        items.set(slot, stack);
        m_6596_();
    }

    /**
     * Does nothing here, while Minecraft's SimpleContainer notifies its registered listeners on
     * each change.
     */
    @Override
    public void m_6596_() { // setChanged
    }

    @Override
    public void m_6211_() { // clearContent
        items.replaceAll(stack -> ItemStack.f_41583_);
        m_6596_();
    }
}
