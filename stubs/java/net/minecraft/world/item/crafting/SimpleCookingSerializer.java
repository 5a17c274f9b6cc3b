// Stand-in for Minecraft's SimpleCookingSerializer: reads cooking recipes (ingredient, result, time) from JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SimpleCookingSerializer<T extends AbstractCookingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> factory;
    private final int defaultCookingTime;

    public SimpleCookingSerializer(Factory<T> factory, int defaultCookingTime) {
        this.factory = factory;
        this.defaultCookingTime = defaultCookingTime;
    }

    /**
     * No cooking book category is read or sent, unlike Minecraft.
     */
    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) { // fromJson
        String group = json.has("group") ? json.get("group").getAsString() : "";
        Ingredient ingredient = Ingredient.fromJson(json.get("ingredient"));
        // A missing result throws NullPointerException here; Minecraft throws JsonSyntaxException.
        JsonElement resultJson = json.get("result");
        ItemStack result;
        if (resultJson.isJsonObject()) {
            result = ShapedRecipe.itemStackFromJson(resultJson.getAsJsonObject());
        } else {
            JsonObject item = new JsonObject();
            item.addProperty("item", resultJson.getAsString());
            result = ShapedRecipe.itemStackFromJson(item);
        }
        float experience = json.has("experience") ? json.get("experience").getAsFloat() : 0.0F;
        int time = json.has("cookingtime") ? json.get("cookingtime").getAsInt() : defaultCookingTime;
        return factory.create(id, group, ingredient, result, experience, time);
    }

    @Override
    public T m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { // fromNetwork
        String group = buffer.m_130277_();
        Ingredient ingredient = Ingredient.fromNetwork(buffer);
        ItemStack result = buffer.m_130267_();
        float experience = Float.intBitsToFloat(buffer.readInt());
        int time = buffer.m_130242_();
        return factory.create(id, group, ingredient, result, experience, time);
    }

    @Override
    public void m_6178_(FriendlyByteBuf buffer, T recipe) { // toNetwork
        buffer.m_130070_(recipe.group);
        recipe.ingredient.toNetwork(buffer);
        buffer.m_130055_(recipe.result);
        buffer.writeInt(Float.floatToIntBits(recipe.experience));
        buffer.m_130130_(recipe.cookingTime);
    }

    @FunctionalInterface
    public interface Factory<T extends AbstractCookingRecipe> {
        T create(ResourceLocation id, String group, Ingredient ingredient, ItemStack result, float experience, int time);
    }
}
