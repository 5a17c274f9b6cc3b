package com.welvatra.carrypack.augment;

import com.welvatra.carrypack.compat.WornSlots;
import com.welvatra.carrypack.pack.CarryPackRules;
import com.welvatra.carrypack.pack.PackData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side cached {@link PackData} accessor for the worn pack. The cache keeps the NBT parse
 * out of repeated lookups, while a reference check against the live stack keeps a swapped pack
 * from serving stale settings.
 */
public final class WornPack {
    /**
     * Keyed by player UUID; an entry stays until the worn slot is found empty or forget is called.
     */
    private static final Map<UUID, Entry> LIVE = new HashMap<>();

    private WornPack() {
    }

    /** Whether the worn pack carries the given augment. */
    public static boolean has(Player player, PackAugment augment) {
        ItemStack pack = WornSlots.wornPack(player);
        return CarryPackRules.isPack(pack) && PackAugments.inSummary(pack, augment);
    }

    /**
     * The worn pack's settings; every change is written back to the stack through the listener.
     * Null when the player wears no pack.
     */
    public static @Nullable PackData data(ServerPlayer player) {
        ItemStack pack = WornSlots.wornPack(player);
        if (!CarryPackRules.isPack(pack)) {
            // Clearing here means taking the pack off and putting it back always rebuilds the
            // settings.
            LIVE.remove(player.m_20148_());
            return null;
        }
        Entry entry = LIVE.get(player.m_20148_());
        // Reuse needs the very same stack object and PackData's own freshness check, so an equal
        // copy of the pack still gets a fresh parse.
        if (entry != null && entry.stack == pack && entry.data.isCurrentFor(pack)) {
            return entry.data;
        }
        // A new (or swapped) pack: bind a fresh cache to this exact stack so later writes land back.
        PackData data = PackData.fromStack(pack);
        // The listener captures this exact stack, which is why the cache must be rebound whenever
        // the worn stack object changes.
        data.setListener(() -> data.writeTo(pack));
        LIVE.put(player.m_20148_(), new Entry(pack, data));
        return data;
    }

    /** Drops a player's cache entry. Safe to call for players who were never cached. */
    public static void forget(UUID playerId) {
        LIVE.remove(playerId);
    }

    private record Entry(ItemStack stack, PackData data) {
    }
}
