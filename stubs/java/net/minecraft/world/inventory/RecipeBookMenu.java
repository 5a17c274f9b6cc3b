// Stand-in for Minecraft's RecipeBookMenu: a menu the recipe book can fill by placing a clicked recipe.
package net.minecraft.world.inventory;

import net.minecraft.recipebook.ServerPlaceRecipe;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.crafting.Recipe;

public abstract class RecipeBookMenu<C extends Container> extends AbstractContainerMenu {
    protected RecipeBookMenu(MenuType<?> menuType, int containerId) {
        super(menuType, containerId);
    }

    public void m_6951_(boolean placeAll, Recipe<?> recipe, ServerPlayer player) { // handlePlacement
        new ServerPlaceRecipe<>(this).m_135434_(player, recipe, placeAll);
    }

    public abstract void m_5816_(StackedContents contents); // fillCraftSlotsStackedContents

    public abstract void m_6650_(); // clearCraftingContent

    public abstract boolean m_6032_(Recipe<? super C> recipe); // recipeMatches

    public abstract int m_6636_(); // getResultSlotIndex

    public abstract int m_6635_(); // getGridWidth

    public abstract int m_6656_(); // getGridHeight

    public abstract int m_6653_(); // getSize

    public abstract RecipeBookType m_5867_(); // getRecipeBookType

    public abstract boolean m_142157_(int slot); // shouldMoveToInventory
}
