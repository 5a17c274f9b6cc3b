package com.welvatra.carrypack.augment;

import com.welvatra.carrypack.CarryPackMod;
import com.welvatra.carrypack.pack.PackData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Field ammo press: crafts TaCZ ammunition from materials in the pack storage
 * by mirroring a matching TaCZ gun smith table recipe.
 *
 * <p>Recipes of the smith-table type are found through the vanilla recipe
 * manager and their inputs are read by reflection, so there is no code
 * dependency on TaCZ.
 *
 * <p>The first {@code tacz:ammo} item in the pack storage names the round (its
 * {@code AmmoId}); the first recipe whose output is that ammo defines what the
 * press yields and what it costs.
 */
public final class AmmoPress {
    private static final ResourceLocation SMITH_RECIPE_TYPE =
            new ResourceLocation("tacz", "gun_smith_table_crafting");
    private static final ResourceLocation AMMO_ITEM = new ResourceLocation("tacz", "ammo");
    private static final String AMMO_ID_TAG = "AmmoId";

    private AmmoPress() {
    }

    /** Run one press cycle. Returns the message key suffix for the outcome. */
    public static String press(ServerPlayer player, PackData data) {
        // TaCZ absent means the recipe type is unregistered; this is the only TaCZ presence check
        // the press makes.
        RecipeType<?> smithType = ForgeRegistries.RECIPE_TYPES.getValue(SMITH_RECIPE_TYPE);
        if (smithType == null) {
            return "press_unavailable";
        }
        ItemStackHandler storage = data.storage();

        // Without a sample round in storage there is nothing to match recipes against, so nothing
        // is pressed.
        String ammoId = sampleAmmoId(storage);
        if (ammoId == null) {
            return "press_no_sample";
        }

        // Only the first smith recipe whose output carries the sampled AmmoId is tried; if it
        // cannot be paid, later recipes for the same round are not considered.
        for (Recipe<?> recipe : player.m_9236_().m_7465_().m_44051_()) {
            if (recipe.m_6671_() != smithType) {
                continue;
            }
            ItemStack result = recipe.m_8043_(player.m_9236_().m_9598_());
            if (!ammoId.equals(ammoIdOf(result))) {
                continue;
            }
            List<Cost> costs = costsOf(recipe);
            // Payment is checked in full before anything is taken, so a short cost never leaves
            // the storage partly drained.
            if (costs == null || !canPay(storage, costs)) {
                return "press_no_materials";
            }
            pay(storage, costs);
            // Output goes into the pack first; whatever does not fit is handed to the player so
            // the pressed ammo is never lost.
            ItemStack leftover = ItemHandlerHelper.insertItemStacked(storage, result.m_41777_(), false);
            if (!leftover.m_41619_()) {
                ItemHandlerHelper.giveItemToPlayer(player, leftover);
            }
            return "pressed";
        }
        return "press_no_recipe";
    }

    /** The AmmoId of the first pack slot holding {@code tacz:ammo}, or null. */
    private static String sampleAmmoId(ItemStackHandler storage) {
        for (int slot = 0; slot < storage.getSlots(); slot++) {
            String ammoId = ammoIdOf(storage.getStackInSlot(slot));
            if (ammoId != null) {
                return ammoId;
            }
        }
        return null;
    }

    private static String ammoIdOf(ItemStack stack) {
        // Only tacz:ammo stacks with a tag can name a round; an empty or missing AmmoId string
        // counts as no sample.
        if (stack.m_41619_() || !AMMO_ITEM.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))
                || !stack.m_41782_()) {
            return null;
        }
        String ammoId = stack.m_41783_().m_128461_(AMMO_ID_TAG);
        return ammoId.isEmpty() ? null : ammoId;
    }

    /** Read a recipe's inputs via reflection, or null when they cannot be read. */
    private static List<Cost> costsOf(Recipe<?> recipe) {
        try {
            List<Cost> costs = new ArrayList<>();
            // Each input object must expose getIngredient and getCount; any missing method or
            // unexpected type aborts the whole read and returns null.
            for (Object input : (List<?>) recipe.getClass().getMethod("getInputs").invoke(recipe)) {
                Ingredient ingredient = (Ingredient) input.getClass().getMethod("getIngredient").invoke(input);
                int count = (Integer) input.getClass().getMethod("getCount").invoke(input);
                costs.add(new Cost(ingredient, count));
            }
            return costs;
        } catch (ReflectiveOperationException | ClassCastException e) {
            CarryPackMod.LOGGER.debug("TaCZ smith recipe inputs unreadable", e);
            return null;
        }
    }

    private static boolean canPay(ItemStackHandler storage, List<Cost> costs) {
        // What each slot still holds once earlier costs have claimed from it, in pay's order, so
        // two costs that accept the same item cannot both count the same stack.
        int[] left = new int[storage.getSlots()];
        for (int slot = 0; slot < left.length; slot++) {
            left[slot] = storage.getStackInSlot(slot).m_41613_();
        }
        for (Cost cost : costs) {
            // Matching stacks across all slots are summed, so a cost of 10 is met by 6 in one slot
            // and 4 in another.
            int owed = cost.count;
            for (int slot = 0; slot < left.length && owed > 0; slot++) {
                if (cost.ingredient.test(storage.getStackInSlot(slot))) {
                    int take = Math.min(owed, left[slot]);
                    left[slot] -= take;
                    owed -= take;
                }
            }
            if (owed > 0) {
                return false;
            }
        }
        return true;
    }

    private static void pay(ItemStackHandler storage, List<Cost> costs) {
        for (Cost cost : costs) {
            int owed = cost.count;
            // Slots are drained in order until the owed count reaches zero, mirroring the totals
            // canPay already confirmed.
            for (int slot = 0; slot < storage.getSlots() && owed > 0; slot++) {
                if (cost.ingredient.test(storage.getStackInSlot(slot))) {
                    // extractItem may return fewer than asked, so the debt shrinks by the amount
                    // actually removed.
                    owed -= storage.extractItem(slot, owed, false).m_41613_();
                }
            }
        }
    }

    private record Cost(Ingredient ingredient, int count) {
    }
}
