// Stand-in for Minecraft's RecipeUpdateListener: a screen that hosts a recipe book.
package net.minecraft.client.gui.screens.recipebook;

public interface RecipeUpdateListener {
    void m_6916_(); // recipesUpdated

    RecipeBookComponent m_5564_(); // getRecipeBookComponent
}
