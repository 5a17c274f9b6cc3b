package com.welvatra.carrypack.augment;

import com.welvatra.carrypack.config.CarryPackConfig;
import com.welvatra.carrypack.pack.PackData;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Hydration bladder: fills with drinks from LSO purified-water bottles stored
 * in the worn pack and grants a Thirst drink on demand.
 *
 * <p>Every 200 ticks, and before each sip, purified bottles in the pack storage
 * are emptied into the bladder up to its configured capacity, leaving empty
 * glass bottles in the pack.
 */
public final class HydrationBladder {
    private static final ResourceLocation PURIFIED_BOTTLE =
            new ResourceLocation("legendarysurvivaloverhaul", "purified_water_bottle");
    private static final int SIP_HYDRATION = 6;
    private static final float SIP_SATURATION = 1.5f;
    private static final int REFILL_INTERVAL_TICKS = 200;
    private static final String PREFIX = "message.fok_carry_pack.carry_pack.";

    private HydrationBladder() {
    }

    /** Right-click sip. */
    public static void sip(ServerPlayer player) {
        if (!WornPack.has(player, PackAugment.HYDRATION_BLADDER)) {
            player.m_5661_(Component.m_237115_(PREFIX + "bladder_missing"), true);
            return;
        }
        PackData data = WornPack.data(player);
        if (data == null) {
            return;
        }
        refill(data);
        // Refilling first lets a sip draw on bottles added since the last slow tick.
        if (data.bladderDrinks() <= 0) {
            player.m_5661_(Component.m_237115_(PREFIX + "bladder_empty"), true);
            return;
        }
        // A drink is only counted once LSO accepted it; when the bridge fails the bladder keeps
        // its charge.
        if (!PackAugmentCompat.drink(player, SIP_HYDRATION, SIP_SATURATION)) {
            player.m_5661_(Component.m_237115_(PREFIX + "bladder_unavailable"), true);
            return;
        }
        data.setBladderDrinks(data.bladderDrinks() - 1);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11911_,
                SoundSource.PLAYERS, 0.6f, 1.0f);
        player.m_5661_(Component.m_237110_(PREFIX + "bladder_sip",
                data.bladderDrinks(), CarryPackConfig.PACK_BLADDER_CAPACITY.get()), true);
    }

    /** Slow tick: top the bladder up from purified bottles stored in the pack. */
    static void slowTick(ServerPlayer player) {
        // Runs on ticks that are multiples of 200, about once every ten seconds at 20 ticks per
        // second.
        if (player.f_19797_ % REFILL_INTERVAL_TICKS != 0
                || !WornPack.has(player, PackAugment.HYDRATION_BLADDER)) {
            return;
        }
        PackData data = WornPack.data(player);
        if (data != null) {
            refill(data);
        }
    }

    private static void refill(PackData data) {
        int capacity = CarryPackConfig.PACK_BLADDER_CAPACITY.get();
        ItemStackHandler storage = data.storage();
        // Stops as soon as the bladder reaches capacity, so surplus bottles stay in the pack
        // untouched.
        for (int slot = 0; slot < storage.getSlots() && data.bladderDrinks() < capacity; slot++) {
            ItemStack stack = storage.getStackInSlot(slot);
            if (!stack.m_41619_() && PURIFIED_BOTTLE.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))) {
                // Swap one purified bottle for an empty glass bottle. If the
                // storage cannot take the empty bottle, the purified bottle is
                // put back and the refill stops.
                ItemStack emptyBottle = new ItemStack(Items.f_42590_);
                // The purified bottle leaves before the empty one goes in, so a stack of exactly
                // one frees its own slot for the glass bottle.
                storage.extractItem(slot, 1, false);
                if (!ItemHandlerHelper.insertItemStacked(storage, emptyBottle, false).m_41619_()) {
                    // No room for the empty bottle — undo the drain and stop.
                    storage.insertItem(slot, new ItemStack(stack.m_41720_()), false);
                    return;
                }
                data.setBladderDrinks(data.bladderDrinks() + 1);
                // Rewinding the index revisits this slot until it no longer holds purified bottles
                // or the bladder fills.
                slot--; // same slot may hold more purified bottles
            }
        }
    }
}
