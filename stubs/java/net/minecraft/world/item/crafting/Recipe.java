// Stand-in for Minecraft's Recipe: matches a container and assembles a result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    boolean m_5818_(C container, Level level); // matches

    ItemStack m_5874_(C container, RegistryAccess registryAccess); // assemble

    ItemStack m_8043_(RegistryAccess registryAccess); // getResultItem

    ResourceLocation m_6423_(); // getId

    RecipeSerializer<?> m_7707_(); // getSerializer

    RecipeType<?> m_6671_(); // getType

    default NonNullList<Ingredient> m_7527_() { // getIngredients
        return NonNullList.create();
    }

    default String m_6076_() { // getGroup
        return "";
    }
}
