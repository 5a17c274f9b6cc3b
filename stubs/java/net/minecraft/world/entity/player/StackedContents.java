// Stand-in for Minecraft's StackedContents: item counts on hand, and whether they cover a recipe's ingredients.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

import org.jetbrains.annotations.Nullable;

public class StackedContents {
    private final Map<Item, Integer> contents = new LinkedHashMap<>();

    public void m_36466_(ItemStack stack) { // accountSimpleStack
        if (!stack.m_41768_() && !stack.m_41793_() && !stack.m_41788_()) {
            accountStack(stack);
        }
    }

    /**
     * Counts the whole stack, while Minecraft caps each stack's count at its max stack size.
     */
    public void accountStack(ItemStack stack) {
        if (!stack.m_41619_()) {
            contents.merge(stack.m_41720_(), stack.m_41613_(), Integer::sum);
        }
    }

    public void clear() {
        contents.clear();
    }

    /**
     * Here picks receives Item objects, while Minecraft's version fills an IntList of packed item
     * ids.
     */
    public boolean m_36475_(Recipe<?> recipe, @Nullable List<Item> picks) { // canCraft
        return canCraft(recipe, picks, 1);
    }

    /** Fills picks, when given, with one item per recipe ingredient (AIR for empty ones). */
    public boolean canCraft(Recipe<?> recipe, @Nullable List<Item> picks, int times) {
        List<Ingredient> ingredients = recipe.m_7527_();
        if (ingredients.stream().allMatch(Ingredient::isEmpty)) {
            return false;
        }
        Item[] chosen = new Item[ingredients.size()];
        if (!pick(ingredients, 0, chosen, new LinkedHashMap<>(contents), times)) {
            return false;
        }
        if (picks != null) {
            picks.clear();
            picks.addAll(List.of(chosen));
        }
        return true;
    }

    public int getBiggestCraftableStack(Recipe<?> recipe, int limit) {
        int times = 0;
        while (times < limit && canCraft(recipe, null, times + 1)) {
            times++;
        }
        return times;
    }

    private static boolean pick(List<Ingredient> ingredients, int index, Item[] chosen, Map<Item, Integer> left, int times) {
        if (index == ingredients.size()) {
            return true;
        }
        Ingredient ingredient = ingredients.get(index);
        if (ingredient.isEmpty()) {
            chosen[index] = Items.AIR;
            return pick(ingredients, index + 1, chosen, left, times);
        }
        for (Item item : new ArrayList<>(left.keySet())) {
            int count = left.get(item);
            if (count >= times && ingredient.test(new ItemStack(item))) {
                left.put(item, count - times);
                chosen[index] = item;
                if (pick(ingredients, index + 1, chosen, left, times)) {
                    return true;
                }
                left.put(item, count);
            }
        }
        return false;
    }
}
