// Stand-in for Minecraft's RecipeType: the kind of a recipe, registered by id.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public interface RecipeType<T extends Recipe<?>> {
    /**
     * Only three types exist here; the game also has blasting, campfire, stonecutting and
     * smithing.
     */
    RecipeType<CraftingRecipe> f_44107_ = register("crafting"); // CRAFTING
    RecipeType<SmeltingRecipe> f_44108_ = register("smelting"); // SMELTING
    RecipeType<SmokingRecipe> f_44110_ = register("smoking"); // SMOKING

    private static <T extends Recipe<?>> RecipeType<T> register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        RecipeType<T> type = new RecipeType<>() {
            @Override
            public String toString() {
                return id.toString();
            }
        };
        ForgeRegistries.RECIPE_TYPES.register(id, type);
        return type;
    }
}
