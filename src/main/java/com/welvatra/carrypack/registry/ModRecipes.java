/*
 * Registers the serializer for CarryPackUpgradeRecipe as fok_carry_pack:carry_pack_upgrade, the id
 * recipe files name as their type to be read by it.
 */
package com.welvatra.carrypack.registry;

import com.welvatra.carrypack.pack.CarryPackUpgradeRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "fok_carry_pack");

    public static final RegistryObject<RecipeSerializer<CarryPackUpgradeRecipe>> CARRY_PACK_UPGRADE = SERIALIZERS.register("carry_pack_upgrade",
            CarryPackUpgradeRecipe.Serializer::new);

    private ModRecipes() {
    }

    /**
     * Until this runs on the mod bus, CARRY_PACK_UPGRADE holds no value and any get() on it fails.
     */
    public static void register(IEventBus modEventBus) {
        SERIALIZERS.register(modEventBus);
    }
}
