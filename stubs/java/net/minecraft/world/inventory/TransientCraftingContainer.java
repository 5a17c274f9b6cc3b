// Stand-in for Minecraft's TransientCraftingContainer: a crafting grid that tells its menu about changes.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer extends SimpleContainer implements CraftingContainer {
    private final int width;
    private final int height;
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        super(width * height);
        this.menu = menu;
        this.width = width;
        this.height = height;
    }

    @Override
    public void m_6596_() { // setChanged
        menu.m_6199_(this);
    }

    @Override
    public void m_6211_() { // clearContent: the menu is not told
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
