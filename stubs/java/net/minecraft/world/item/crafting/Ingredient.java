// Stand-in for Minecraft's Ingredient: accepts stacks of listed items or of an item tag.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), List.of());

    private final List<Item> items;
    private final List<TagKey<Item>> tags;

    private Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = List.copyOf(items);
        this.tags = List.copyOf(tags);
    }

    public boolean isEmpty() {
        return items.isEmpty() && tags.isEmpty();
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (isEmpty()) {
            return stack.m_41619_();
        }
        return !stack.m_41619_() && (items.contains(stack.m_41720_()) || tags.stream().anyMatch(stack::m_204117_));
    }

    public ItemStack[] getItems() {
        List<ItemStack> stacks = new ArrayList<>();
        items.forEach(item -> stacks.add(new ItemStack(item)));
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ItemStack stack = new ItemStack(item);
            if (tags.stream().anyMatch(stack::m_204117_)) {
                stacks.add(stack);
            }
        }
        return stacks.toArray(new ItemStack[0]);
    }

    public static Ingredient fromJson(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) {
            throw new JsonSyntaxException("Item cannot be null");
        }
        List<Item> items = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        if (json.isJsonArray()) {
            // A non-object entry throws Gson's IllegalStateException here; Minecraft reports it as
            // a JsonSyntaxException.
            json.getAsJsonArray().forEach(value -> readValue(value.getAsJsonObject(), items, tags));
        } else {
            readValue(json.getAsJsonObject(), items, tags);
        }
        return new Ingredient(items, tags);
    }

    private static void readValue(JsonObject json, List<Item> items, List<TagKey<Item>> tags) {
        // When an entry has both item and tag, the item wins here; Minecraft rejects such an
        // entry.
        if (json.has("item")) {
            ResourceLocation id = new ResourceLocation(json.get("item").getAsString());
            Item item = ForgeRegistries.ITEMS.getValue(id);
            if (item == null) {
                throw new JsonSyntaxException("Unknown item '" + id + "'");
            }
            items.add(item);
        } else if (json.has("tag")) {
            tags.add(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(json.get("tag").getAsString())));
        } else {
            throw new JsonSyntaxException("An ingredient entry needs either a tag or an item");
        }
    }

    public void toNetwork(FriendlyByteBuf buffer) {
        ItemStack[] stacks = getItems();
        buffer.m_130130_(stacks.length);
        for (ItemStack stack : stacks) {
            buffer.m_130055_(stack);
        }
    }

    public static Ingredient fromNetwork(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        List<Item> items = new ArrayList<>();
        // A size of -1, which Forge uses to mark a custom ingredient, is not handled and gives an
        // empty ingredient here.
        for (int i = 0; i < size; i++) {
            items.add(buffer.m_130267_().m_41720_());
        }
        return new Ingredient(items, List.of());
    }
}
