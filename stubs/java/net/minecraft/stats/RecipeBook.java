// Stand-in for Minecraft's RecipeBook: the ids of the recipes a player knows.
package net.minecraft.stats;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;

public class RecipeBook {
    protected final Set<ResourceLocation> known = new HashSet<>();

    public void m_12700_(Recipe<?> recipe) { // add
        known.add(recipe.m_6423_());
    }

    public boolean contains(Recipe<?> recipe) {
        return known.contains(recipe.m_6423_());
    }

    public boolean contains(ResourceLocation id) {
        return known.contains(id);
    }
}
