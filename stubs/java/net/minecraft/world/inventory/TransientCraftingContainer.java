// Stand-in for Minecraft's TransientCraftingContainer: a crafting grid that tells its menu about changes.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer implements CraftingContainer {
    private final NonNullList<ItemStack> items;
    private final int width;
    private final int height;
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        this.items = NonNullList.withSize(width * height, ItemStack.f_41583_);
        this.menu = menu;
        this.width = width;
        this.height = height;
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
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = m_8020_(slot);
        items.set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack taken = m_8020_(slot).split(amount);
        if (!taken.m_41619_()) {
            menu.m_6199_(this);
        }
        return taken;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) { // setItem
        items.set(slot, stack);
        menu.m_6199_(this);
    }

    @Override
    public void m_6596_() { // setChanged
    }

    @Override
    public void m_6211_() { // clearContent
        items.replaceAll(stack -> ItemStack.f_41583_);
    }

    @Override
    public int m_39347_() { // getWidth
        return width;
    }

    @Override
    public int m_39346_() { // getHeight
        return height;
    }

    @Override
    public void m_5809_(StackedContents contents) { // fillStackedContents
        for (ItemStack stack : items) {
            contents.m_36466_(stack);
        }
    }
}
