/*
 * Wraps a parsed shaped recipe so that crafting a higher tier keeps the ingredient pack's contents
 * and custom name. The serializer parses, reads and writes through the vanilla shaped serializer
 * and only wraps the result, so the grid shape and ingredients behave exactly as in a normal
 * shaped recipe.
 */
package com.welvatra.carrypack.pack;

import com.welvatra.carrypack.registry.ModRecipes;
import com.google.gson.JsonObject;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;

/**
 * Tier upgrades carry the old pack's data, read via {@link CarryPackContents}, into the new item,
 * along with its custom name.
 */
public class CarryPackUpgradeRecipe extends ShapedRecipe {

    /**
     * Copies every field of the parsed shaped recipe, including the result stack, into this
     * subclass.
     */
    public CarryPackUpgradeRecipe(ShapedRecipe delegate) {
        super(delegate.m_6423_(), delegate.m_6076_(), delegate.m_245232_(), delegate.m_44220_(),
                delegate.m_44221_(), delegate.m_7527_(), delegate.m_8043_(RegistryAccess.f_243945_),
                delegate.m_271738_());
    }

    @Override
    public ItemStack m_5874_(CraftingContainer crafting, RegistryAccess registryAccess) {
        // The crafted stack starts as a fresh copy of the recipe result.
        ItemStack result = super.m_5874_(crafting, registryAccess);
        for (int i = 0; i < crafting.m_6643_(); i++) {
            ItemStack ingredient = crafting.m_8020_(i);
            // If the result is not a pack, every ingredient is skipped and the plain result is
            // returned.
            if (!CarryPackRules.isPack(ingredient) || !CarryPackRules.isPack(result)) continue;
            // The new data is sized for the result's tier and then filled from the old pack, so
            // the contents land in a pack with more slots.
            PackData newData = new PackData(((CarryPackItem) result.m_41720_()).tier());
            if (CarryPackContents.data(ingredient, false) != null) {
                newData.load(CarryPackContents.data(ingredient, false));
            }
            newData.writeTo(result);
            // A custom name on the old pack carries over to the new one.
            if (ingredient.m_41788_()) {
                result.m_41714_(ingredient.m_41786_());
            }
            // Only the first pack ingredient found is used.
            break;
        }
        return result;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.CARRY_PACK_UPGRADE.get();
    }

    /**
     * Both the JSON and the network reads wrap the shaped recipe, so server and client hold the
     * same recipe class.
     */
    public static class Serializer implements RecipeSerializer<CarryPackUpgradeRecipe> {

        @Override
        public CarryPackUpgradeRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new CarryPackUpgradeRecipe(
                    RecipeSerializer.f_44076_.m_6729_(id, json));
        }

        @Override
        public CarryPackUpgradeRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            return new CarryPackUpgradeRecipe(
                    RecipeSerializer.f_44076_.m_8005_(id, buf));
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, CarryPackUpgradeRecipe recipe) {
            RecipeSerializer.f_44076_.m_6178_(buf, recipe);
        }
    }
}
