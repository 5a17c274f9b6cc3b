// Stand-in for Minecraft's ServerPlaceRecipe: recipe-book placement, clearing the grid and filling it from the inventory.
package net.minecraft.recipebook;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.jetbrains.annotations.Nullable;

public class ServerPlaceRecipe<C extends Container> {
    protected final StackedContents stackedContents = new StackedContents();
    protected Inventory f_135427_; // inventory
    protected final RecipeBookMenu<C> menu;

    public ServerPlaceRecipe(RecipeBookMenu<C> menu) {
        this.menu = menu;
    }

    public void m_135434_(ServerPlayer player, @Nullable Recipe<?> recipe, boolean placeAll) { // recipeClicked
        // Unlike Minecraft, this makes no recipe-book membership or grid-clearing check, and the
        // clear path sends no ghost-recipe packet.
        if (recipe == null) {
            return;
        }
        f_135427_ = player.m_150109_();
        stackedContents.clear();
        f_135427_.m_36010_(stackedContents);
        menu.m_5816_(stackedContents);
        if (stackedContents.m_36475_(recipe, null)) {
            handleRecipeClicked(recipe, placeAll);
        } else {
            clearGrid();
        }
        f_135427_.m_6596_();
    }

    @SuppressWarnings("unchecked")
    protected void handleRecipeClicked(Recipe<?> recipe, boolean placeAll) {
        boolean matches = menu.m_6032_((Recipe<? super C>) recipe);
        int biggest = stackedContents.getBiggestCraftableStack(recipe, 64);
        int times = 1;
        // When the recipe already matches, Minecraft returns early if any grid stack cannot grow
        // by one; that check is not made here.
        if (placeAll) {
            times = biggest;
        } else if (matches) {
            times = Math.min(biggest, gridMinimum() + 1);
        }
        List<Item> picks = new ArrayList<>();
        if (times < 1 || !stackedContents.canCraft(recipe, picks, times)) {
            return;
        }
        for (Item item : picks) {
            times = Math.min(times, item.getMaxStackSize());
        }
        // Minecraft re-checks the reduced count before clearing, without re-counting; here the
        // grid is cleared first, so a failed check leaves it empty.
        clearGrid();
        stackedContents.clear();
        f_135427_.m_36010_(stackedContents);
        menu.m_5816_(stackedContents);
        if (!stackedContents.canCraft(recipe, picks, times)) {
            return;
        }
        int recipeWidth = recipe instanceof ShapedRecipe shaped ? shaped.m_44220_() : menu.m_6635_();
        for (int i = 0; i < picks.size(); i++) {
            int slotIndex = i / recipeWidth * menu.m_6635_() + i % recipeWidth;
            if (slotIndex >= menu.m_6636_()) {
                slotIndex++;
            }
            ItemStack wanted = new ItemStack(picks.get(i));
            if (wanted.m_41619_()) {
                continue;
            }
            for (int j = 0; j < times; j++) {
                m_135438_(menu.m_38853_(slotIndex), wanted);
            }
        }
    }

    private int gridMinimum() {
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < menu.m_6653_(); i++) {
            if (i != menu.m_6636_()) {
                ItemStack stack = menu.m_38853_(i).m_7993_();
                if (!stack.m_41619_()) {
                    min = Math.min(min, stack.m_41613_());
                }
            }
        }
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    protected void m_135438_(Slot slot, ItemStack wanted) { // moveItemToGrid
        int index = f_135427_.m_36043_(wanted);
        if (index == -1) {
            return;
        }
        ItemStack taken = f_135427_.m_8020_(index).m_41777_();
        if (taken.m_41619_()) {
            return;
        }
        if (taken.m_41613_() > 1) {
            f_135427_.removeItem(index, 1);
        } else {
            f_135427_.removeItemNoUpdate(index);
        }
        taken.m_41764_(1);
        if (slot.m_7993_().m_41619_()) {
            slot.m_5852_(taken);
        } else {
            slot.m_7993_().m_41769_(1);
        }
    }

    protected void clearGrid() {
        for (int i = 0; i < menu.m_6653_(); i++) {
            if (menu.m_142157_(i)) {
                Slot slot = menu.m_38853_(i);
                f_135427_.placeItemBackInInventory(slot.m_7993_().m_41777_());
                slot.m_5852_(ItemStack.f_41583_);
            }
        }
        menu.m_6650_();
    }
}
