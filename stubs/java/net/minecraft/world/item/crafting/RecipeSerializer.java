// Stand-in for Minecraft's RecipeSerializer: reads recipes from JSON and moves them over the network.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public interface RecipeSerializer<T extends Recipe<?>> {
    /**
     * Only three serializers exist here, so shapeless, blasting, campfire and stonecutting recipes
     * are rejected as unsupported, though the game accepts them.
     */
    RecipeSerializer<ShapedRecipe> f_44076_ = register("crafting_shaped", new ShapedRecipe.Serializer()); // SHAPED_RECIPE
    SimpleCookingSerializer<SmeltingRecipe> SMELTING_RECIPE = register("smelting",
            new SimpleCookingSerializer<>(SmeltingRecipe::new, 200));
    SimpleCookingSerializer<SmokingRecipe> SMOKING_RECIPE = register("smoking",
            new SimpleCookingSerializer<>(SmokingRecipe::new, 100));

    T m_6729_(ResourceLocation id, JsonObject json); // fromJson

    T m_8005_(ResourceLocation id, FriendlyByteBuf buffer); // fromNetwork

    void m_6178_(FriendlyByteBuf buffer, T recipe); // toNetwork

    private static <S extends RecipeSerializer<?>> S register(String path, S serializer) {
        ForgeRegistries.RECIPE_SERIALIZERS.register(new ResourceLocation("minecraft", path), serializer);
        return serializer;
    }
}
