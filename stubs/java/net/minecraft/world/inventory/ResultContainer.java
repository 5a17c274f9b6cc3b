// Stand-in for Minecraft's ResultContainer: the one-slot crafting result.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

import org.jetbrains.annotations.Nullable;

public class ResultContainer implements Container, RecipeHolder {
    private ItemStack item = ItemStack.f_41583_;
    @Nullable
    private Recipe<?> recipeUsed;

    @Override
    public int m_6643_() { // getContainerSize
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return item.m_41619_();
    }

    @Override
    public ItemStack m_8020_(int slot) { // getItem
        return item;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return removeItemNoUpdate(slot);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = item;
        item = ItemStack.f_41583_;
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) { // setItem
        item = stack;
    }

    @Override
    public void m_6596_() { // setChanged
    }

    @Override
    public void m_6211_() { // clearContent
        item = ItemStack.f_41583_;
    }

    @Override
    public void setRecipeUsed(@Nullable Recipe<?> recipe) {
        this.recipeUsed = recipe;
    }

    @Nullable
    @Override
    public Recipe<?> getRecipeUsed() {
        return recipeUsed;
    }
}
