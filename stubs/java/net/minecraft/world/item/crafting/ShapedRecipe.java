// Stand-in for Minecraft's ShapedRecipe: a pattern of ingredients matched anywhere in the grid, mirrored too.
package net.minecraft.world.item.crafting;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ShapedRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final String group;
    private final CraftingBookCategory category;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> recipeItems;
    private final ItemStack result;
    private final boolean showNotification;

    public ShapedRecipe(ResourceLocation id, String group, CraftingBookCategory category, int width, int height,
                        NonNullList<Ingredient> recipeItems, ItemStack result, boolean showNotification) {
        this.id = id;
        this.group = group;
        this.category = category;
        this.width = width;
        this.height = height;
        this.recipeItems = recipeItems;
        this.result = result;
        this.showNotification = showNotification;
    }

    @Override
    public ResourceLocation m_6423_() { // getId
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() { // getSerializer
        return RecipeSerializer.f_44076_;
    }

    @Override
    public String m_6076_() { // getGroup
        return group;
    }

    @Override
    public CraftingBookCategory m_245232_() { // category
        return category;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) { // getResultItem
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() { // getIngredients
        return recipeItems;
    }

    public boolean m_271738_() { // showNotification
        return showNotification;
    }

    public int m_44220_() { // getWidth
        return width;
    }

    public int m_44221_() { // getHeight
        return height;
    }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) { // matches
        for (int x = 0; x <= container.m_39347_() - width; x++) {
            for (int y = 0; y <= container.m_39346_() - height; y++) {
                if (matches(container, x, y, true) || matches(container, x, y, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matches(CraftingContainer container, int offsetX, int offsetY, boolean mirrored) {
        for (int x = 0; x < container.m_39347_(); x++) {
            for (int y = 0; y < container.m_39346_(); y++) {
                int px = x - offsetX;
                int py = y - offsetY;
                Ingredient wanted = Ingredient.EMPTY;
                if (px >= 0 && py >= 0 && px < width && py < height) {
                    wanted = recipeItems.get((mirrored ? width - px - 1 : px) + py * width);
                }
                if (!wanted.test(container.m_8020_(x + y * container.m_39347_()))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess registryAccess) { // assemble
        return result.m_41777_();
    }

    /**
     * Unlike the game's method, this ignores any nbt field and does not reject air as the result
     * item.
     */
    public static ItemStack itemStackFromJson(JsonObject json) {
        ResourceLocation itemId = new ResourceLocation(json.get("item").getAsString());
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null) {
            throw new JsonSyntaxException("Unknown item '" + itemId + "'");
        }
        return new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1);
    }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        @Override
        public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) { // fromJson
            String group = json.has("group") ? json.get("group").getAsString() : "";
            CraftingBookCategory category = CraftingBookCategory.byName(
                    json.has("category") ? json.get("category").getAsString() : "misc");
            Map<Character, Ingredient> key = new HashMap<>();
            key.put(' ', Ingredient.EMPTY);
            // Key symbols that the pattern never uses are accepted here, whereas the game rejects
            // them.
            json.getAsJsonObject("key").entrySet().forEach(entry -> {
                if (entry.getKey().length() != 1 || entry.getKey().equals(" ")) {
                    throw new JsonSyntaxException("Invalid key entry: '" + entry.getKey() + "'");
                }
                key.put(entry.getKey().charAt(0), Ingredient.fromJson(entry.getValue()));
            });
            String[] pattern = shrink(json.getAsJsonArray("pattern"));
            int width = pattern[0].length();
            int height = pattern.length;
            NonNullList<Ingredient> items = NonNullList.withSize(width * height, Ingredient.EMPTY);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    Ingredient ingredient = key.get(pattern[y].charAt(x));
                    if (ingredient == null) {
                        throw new JsonSyntaxException("Pattern references symbol '" + pattern[y].charAt(x) + "' but it's not defined in the key");
                    }
                    items.set(x + y * width, ingredient);
                }
            }
            ItemStack result = itemStackFromJson(json.getAsJsonObject("result"));
            boolean notify = !json.has("show_notification") || json.get("show_notification").getAsBoolean();
            return new ShapedRecipe(id, group, category, width, height, items, result, notify);
        }

        /**
         * The game's shrink also rejects rows of unequal width and patterns over three rows or
         * columns. Here short rows are padded with spaces to the widest row, and there is no size
         * limit.
         */
        private static String[] shrink(JsonArray rows) {
            if (rows.isEmpty()) {
                throw new JsonSyntaxException("Invalid pattern: empty pattern not allowed");
            }
            String[] lines = new String[rows.size()];
            for (int i = 0; i < lines.length; i++) {
                lines[i] = rows.get(i).getAsString();
            }
            int left = Integer.MAX_VALUE;
            int right = -1;
            int top = -1;
            int bottom = -1;
            for (int y = 0; y < lines.length; y++) {
                String line = lines[y];
                int first = line.length() - line.stripLeading().length();
                int last = line.stripTrailing().length() - 1;
                if (last >= first) {
                    left = Math.min(left, first);
                    right = Math.max(right, last);
                    top = top < 0 ? y : top;
                    bottom = y;
                }
            }
            if (top < 0) {
                return new String[] {" "};
            }
            String[] shrunk = new String[bottom - top + 1];
            for (int y = top; y <= bottom; y++) {
                String padded = String.format("%-" + (right + 1) + "s", lines[y]);
                shrunk[y - top] = padded.substring(left, right + 1);
            }
            return shrunk;
        }

        @Override
        public ShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { // fromNetwork
            int width = buffer.m_130242_();
            int height = buffer.m_130242_();
            String group = buffer.m_130277_();
            CraftingBookCategory category = buffer.m_130066_(CraftingBookCategory.class);
            NonNullList<Ingredient> items = NonNullList.withSize(width * height, Ingredient.EMPTY);
            items.replaceAll(ignored -> Ingredient.fromNetwork(buffer));
            ItemStack result = buffer.m_130267_();
            boolean notify = buffer.readBoolean();
            return new ShapedRecipe(id, group, category, width, height, items, result, notify);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ShapedRecipe recipe) { // toNetwork
            buffer.m_130130_(recipe.width);
            buffer.m_130130_(recipe.height);
            buffer.m_130070_(recipe.group);
            buffer.m_130068_(recipe.category);
            recipe.recipeItems.forEach(ingredient -> ingredient.toNetwork(buffer));
            buffer.m_130055_(recipe.result);
            buffer.writeBoolean(recipe.showNotification);
        }
    }
}
