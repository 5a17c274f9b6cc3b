/*
 * Classifies items as pack augments, builds augment display names and returns purified smelting
 * results. The static block fills two lookup tables once, from every PackAugment constant: one
 * keyed by the augment's item id, the other giving each augment an item tag. Lookups by stack or
 * by id all end in the private Item lookup, and ids first pass a legacy remap. inSummary runs each
 * id in a pack's summary through that same chain.
 */
package com.welvatra.carrypack.augment;

import com.welvatra.carrypack.pack.CarryPackContents;
import com.welvatra.carrypack.registry.LegacyIds;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public final class PackAugments {

    private static final Map<ResourceLocation, PackAugment> BY_ITEM = new HashMap<>();
    /**
     * EnumMap iterates in enum declaration order, so an item that carries several augment tags
     * classifies as the earliest declared augment.
     */
    private static final Map<PackAugment, TagKey<Item>> BY_TAG = new EnumMap<>(PackAugment.class);

    static {
        for (PackAugment augment : PackAugment.values()) {
            BY_ITEM.put(new ResourceLocation("fok_carry_pack", augment.itemName()), augment);
            // Tag ids follow fok_carry_pack:augment/<id>, so an augment with id x matches items
            // tagged fok_carry_pack:augment/x.
            BY_TAG.put(augment, TagKey.m_203882_(
                    Registries.f_256913_, new ResourceLocation("fok_carry_pack", "augment/" + augment.id())));
        }
    }

    private PackAugments() {}

    /** Classifies an augment item stack, or null if it isn't a pack augment. */
    @Nullable
    public static PackAugment find(ItemStack stack) {
        return stack.m_41619_() ? null : find(stack.m_41720_());
    }

    /** Classifies by item id: legacy remap, then item id, then tag. */
    @Nullable
    public static PackAugment find(@Nullable ResourceLocation itemId) {
        if (itemId == null) return null;
        // The legacy remap is consulted before the registry, so an old id still resolves even when
        // no item with that id is registered.
        PackAugment legacy = LegacyIds.legacyAugment(itemId);
        if (legacy != null) return legacy;
        // Ids not in the item registry give null here rather than reaching the item-id and tag
        // checks.
        return ForgeRegistries.ITEMS.containsKey(itemId)
                ? find(ForgeRegistries.ITEMS.getValue(itemId)) : null;
    }

    @Nullable
    private static PackAugment find(Item item) {
        // A direct item-id hit wins over any tag, so tags are only consulted for items that are
        // not one of the augment items themselves.
        PackAugment byItem = BY_ITEM.get(ForgeRegistries.ITEMS.getKey(item));
        if (byItem != null) return byItem;
        for (var entry : BY_TAG.entrySet()) {
            if (item.m_204114_().m_203656_(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Whether the pack's summary lists an item that classifies as the given augment. */
    public static boolean inSummary(ItemStack pack, PackAugment augment) {
        for (ResourceLocation id : CarryPackContents.summaryAugments(pack)) {
            // Each summary id goes through the full id chain, legacy remap included; the loop
            // stops at the first match, and an empty summary gives false.
            if (PackAugments.find(id) == augment) return true;
        }
        return false;
    }

    public static MutableComponent displayName(PackAugment augment) {
        return Component.m_237115_("pack_augment.fok_carry_pack." + augment.id());
    }

    /**
     * Smelts {@code input} with the matching furnace recipe. Empty unless the
     * recipe's result has an item id containing {@code purified}.
     */
    public static ItemStack purify(Level level, ItemStack input) {
        SimpleContainer container = new SimpleContainer(input);
        var recipe = level.m_7465_().m_44015_(
                RecipeType.f_44108_, container, level);
        // No matching recipe yields the empty stack before any result is assembled.
        if (recipe.isEmpty()) return ItemStack.f_41583_;
        ItemStack result = recipe.get().m_5874_(container, level.m_9598_());
        ResourceLocation out = ForgeRegistries.ITEMS.getKey(result.m_41720_());
        // The check is a substring test on the id string from m_135815_, so an unregistered result
        // or any output without purified in it also gives the empty stack.
        return out != null && out.m_135815_().contains("purified") ? result : ItemStack.f_41583_;
    }
}
