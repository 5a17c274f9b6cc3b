// Stand-in for Forge's ForgeHooks: the fuel burn times of the vanilla items the host knows.
package net.minecraftforge.common;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public final class ForgeHooks {
    private static final Map<String, Integer> FUEL = Map.of(
            "minecraft:lava_bucket", 20000,
            "minecraft:coal_block", 16000,
            "minecraft:coal", 1600,
            "minecraft:charcoal", 1600,
            "minecraft:oak_planks", 300,
            "minecraft:crafting_table", 300,
            "minecraft:stick", 100);

    private ForgeHooks() {
    }

    public static int getBurnTime(ItemStack stack, @Nullable RecipeType<?> recipeType) {
        if (stack.m_41619_()) {
            return 0;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id == null ? 0 : FUEL.getOrDefault(id.toString(), 0);
    }
}
