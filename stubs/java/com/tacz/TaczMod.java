// Stand-in for the tacz mod's start class: a gun, the ammo item and the smith-table recipe type (mod id tacz).
package com.tacz;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("tacz")
public final class TaczMod {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "tacz");
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "tacz");
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "tacz");

    public static final RegistryObject<Item> GUN = ITEMS.register("gun",
            () -> new Item(new Item.Properties().m_41503_(200)));
    public static final RegistryObject<Item> AMMO = ITEMS.register("ammo", () -> new Item(new Item.Properties()));
    public static final RegistryObject<RecipeType<GunSmithTableRecipe>> GUN_SMITH_TABLE_CRAFTING =
            RECIPE_TYPES.register("gun_smith_table_crafting", () -> new RecipeType<GunSmithTableRecipe>() {
                @Override
                public String toString() {
                    return "tacz:gun_smith_table_crafting";
                }
            });
    public static final RegistryObject<RecipeSerializer<GunSmithTableRecipe>> GUN_SMITH_TABLE_SERIALIZER =
            RECIPE_SERIALIZERS.register("gun_smith_table_crafting", GunSmithTableRecipe.Serializer::new);

    public TaczMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modEventBus);
        RECIPE_TYPES.register(modEventBus);
        RECIPE_SERIALIZERS.register(modEventBus);
    }
}
