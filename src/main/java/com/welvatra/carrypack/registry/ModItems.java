/*
 * Registers one item for each CarryPackTier and one for each PackAugment under fok_carry_pack,
 * keeping both in EnumMaps that the creative tab and LegacyIds look up by enum key. Each pack item
 * wraps the ModBlocks block of the same tier and is built only when the item registry event fires.
 */
package com.welvatra.carrypack.registry;

import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.augment.PackAugmentItem;
import com.welvatra.carrypack.pack.CarryPackItem;
import com.welvatra.carrypack.pack.CarryPackTier;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "fok_carry_pack");
    /**
     * Both maps need ITEMS initialised above them; pack items are registered before augment items,
     * each group in enum order.
     */
    public static final Map<CarryPackTier, RegistryObject<Item>> CARRY_PACKS = registerCarryPacks();
    public static final Map<PackAugment, RegistryObject<Item>> PACK_AUGMENTS = registerPackAugments();

    private ModItems() {
    }

    private static Map<CarryPackTier, RegistryObject<Item>> registerCarryPacks() {
        Map<CarryPackTier, RegistryObject<Item>> packs = new EnumMap<>(CarryPackTier.class);
        for (CarryPackTier tier : CarryPackTier.values()) {
            Item.Properties properties = new Item.Properties();
            // The supplier fetches the tier's block with get(), so it relies on blocks being
            // registered before items; properties is a fresh object per tier, so the
            // NETHERITE-only call never reaches other tiers.
            packs.put(tier, ITEMS.register(tier.registryName(), () -> new CarryPackItem(ModBlocks.CARRY_PACKS.get(tier).get(),
                    tier, tier == CarryPackTier.NETHERITE ? properties.m_41486_() : properties)));
        }
        return packs;
    }

    private static Map<PackAugment, RegistryObject<Item>> registerPackAugments() {
        Map<PackAugment, RegistryObject<Item>> augments = new EnumMap<>(PackAugment.class);
        for (PackAugment augment : PackAugment.values()) {
            // Each augment is registered under augment.itemName(); LegacyIds remaps old technician
            // ids onto this map's TECHNICIAN entry.
            augments.put(augment, ITEMS.register(augment.itemName(),
                    () -> new PackAugmentItem(augment, new Item.Properties().m_41487_(1))));
        }
        return augments;
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
