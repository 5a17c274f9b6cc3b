package com.welvatra.carrypack.api;

import com.welvatra.carrypack.augment.AmmoFeed;
import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.augment.WornAugmentHandler;
import com.welvatra.carrypack.augment.WornPack;
import com.welvatra.carrypack.compat.WornSlots;
import com.welvatra.carrypack.pack.CarryPackBlockEntity;
import com.welvatra.carrypack.pack.CarryPackContents;

import java.util.Locale;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Public API surface for other mods. Everything here delegates to the
 * pack and augment classes.
 */
public final class CarryPackApi {
    private CarryPackApi() {
    }

    /** The pack item worn by the player, or EMPTY. */
    public static ItemStack wornPack(Player player) {
        return WornSlots.wornPack(player);
    }

    /** Whether the player has the given augment installed on their WORN pack. */
    public static boolean hasWornAugment(Player player, String augmentId) {
        try {
            // Ids match enum constant names case-insensitively, so "ammo_feed" and "AMMO_FEED"
            // both work; an unknown id makes valueOf throw and reads as not installed rather than
            // failing the caller.
            return WornPack.has(player, PackAugment.valueOf(augmentId.toUpperCase(Locale.ROOT)));
        } catch (IllegalArgumentException unknownId) {
            return false;
        }
    }

    /** Movement noise multiplier from the player's worn augments. */
    public static double movementNoiseMultiplier(Player player) {
        return WornAugmentHandler.movementNoiseMultiplier(player);
    }

    /**
     * The worn pack's storage when the player has the AMMO_FEED augment, or
     * null otherwise.
     */
    @Nullable
    public static IItemHandler ammoFeedHandler(Player player) {
        return AmmoFeed.handlerFor(player);
    }

    /**
     * Used and total slot counts of a placed carry pack's storage, or null
     * when the block entity is not a carry pack.
     */
    @Nullable
    public static int[] placedPackUsage(BlockEntity blockEntity) {
        // Any other block entity, including null, gets null rather than an empty count pair.
        if (!(blockEntity instanceof CarryPackBlockEntity pack)) {
            return null;
        }
        IItemHandler storage = pack.data().storage();
        // Index 0 is the used slot count, index 1 the total; a 27-slot storage with 5 occupied
        // slots gives {5, 27}.
        return new int[]{CarryPackContents.countUsed(storage), storage.getSlots()};
    }
}
