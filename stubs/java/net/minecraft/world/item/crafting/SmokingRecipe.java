// Stand-in for Minecraft's SmokingRecipe: a smoker recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SmokingRecipe extends AbstractCookingRecipe {
    /**
     * No cooking book category is taken, unlike the game's constructor.
     */
    public SmokingRecipe(ResourceLocation id, String group, Ingredient ingredient, ItemStack result,
                         float experience, int cookingTime) {
        super(RecipeType.f_44110_, id, group, ingredient, result, experience, cookingTime);
    }

    @Override
    public RecipeSerializer<?> m_7707_() { // getSerializer
        return RecipeSerializer.SMOKING_RECIPE;
    }
}
