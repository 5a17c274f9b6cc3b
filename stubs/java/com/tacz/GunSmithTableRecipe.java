// Stand-in for the tacz mod's gun smith table recipe, read from JSON (mod id tacz).
package com.tacz;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/** JSON: {"materials": [{"ingredient": {...}, "count": n}...], "result": {"item", "count", "nbt": {...}}}. */
public class GunSmithTableRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final List<Input> inputs;
    private final ItemStack result;
    private final JsonObject json;

    public GunSmithTableRecipe(ResourceLocation id, List<Input> inputs, ItemStack result, JsonObject json) {
        this.id = id;
        this.inputs = List.copyOf(inputs);
        this.result = result;
        this.json = json;
    }

    public List<Input> getInputs() {
        return inputs;
    }

    @Override
    public boolean m_5818_(Container container, Level level) { // matches
        for (Input input : inputs) {
            int have = 0;
            for (int slot = 0; slot < container.m_6643_(); slot++) {
                ItemStack stack = container.m_8020_(slot);
                if (input.getIngredient().test(stack)) {
                    have += stack.m_41613_();
                }
            }
            if (have < input.getCount()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) { // assemble
        return result.m_41777_();
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) { // getResultItem
        return result;
    }

    @Override
    public ResourceLocation m_6423_() { // getId
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() { // getSerializer
        return TaczMod.GUN_SMITH_TABLE_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> m_6671_() { // getType
        return TaczMod.GUN_SMITH_TABLE_CRAFTING.get();
    }

    /** One material of the recipe: what it takes and how many. */
    public static final class Input {
        private final Ingredient ingredient;
        private final int count;

        public Input(Ingredient ingredient, int count) {
            this.ingredient = ingredient;
            this.count = count;
        }

        public Ingredient getIngredient() {
            return ingredient;
        }

        public int getCount() {
            return count;
        }
    }

    public static class Serializer implements RecipeSerializer<GunSmithTableRecipe> {
        @Override
        public GunSmithTableRecipe m_6729_(ResourceLocation id, JsonObject json) { // fromJson
            List<Input> inputs = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray("materials")) {
                JsonObject material = element.getAsJsonObject();
                int count = material.has("count") ? material.get("count").getAsInt() : 1;
                inputs.add(new Input(Ingredient.fromJson(material.get("ingredient")), count));
            }
            return new GunSmithTableRecipe(id, inputs, stack(json.getAsJsonObject("result")), json);
        }

        @Override
        public GunSmithTableRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) { // fromNetwork
            return m_6729_(id, JsonParser.parseString(buf.m_130277_()).getAsJsonObject());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, GunSmithTableRecipe recipe) { // toNetwork
            buf.m_130070_(recipe.json.toString());
        }

        private static ItemStack stack(JsonObject json) {
            String name = json.get("item").getAsString();
            Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(name));
            if (item == null) {
                throw new IllegalArgumentException("Unknown item " + name);
            }
            ItemStack stack = new ItemStack(item);
            if (json.has("count")) {
                stack.m_41764_(json.get("count").getAsInt());
            }
            if (json.has("nbt")) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("nbt").entrySet()) {
                    JsonElement value = entry.getValue();
                    if (value.getAsJsonPrimitive().isBoolean()) {
                        stack.m_41784_().m_128379_(entry.getKey(), value.getAsBoolean());
                    } else if (value.getAsJsonPrimitive().isNumber()) {
                        stack.m_41784_().m_128405_(entry.getKey(), value.getAsInt());
                    } else {
                        stack.m_41784_().m_128359_(entry.getKey(), value.getAsString());
                    }
                }
            }
            return stack;
        }
    }
}
