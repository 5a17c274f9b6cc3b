package com.welvatra.carrypack.augment;

import com.welvatra.carrypack.pack.PackData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * AMMO FEED: while an AMMO_FEED pack is worn, its storage is exposed as an
 * ammo source.
 */
public final class AmmoFeed {
    private AmmoFeed() {
    }

    /**
     * The worn pack's storage for {@code player}, or null when they lack the
     * augment, have no pack data, or are not a server player.
     */
    @Nullable
    public static IItemHandler handlerFor(Player player) {
        // Client-side players always get null, so callers see no storage on the logical client
        // even with the augment worn.
        if (player instanceof ServerPlayer sp && WornPack.has(player, PackAugment.AMMO_FEED)) {
            PackData data = WornPack.data(sp);
            // The augment check passing does not guarantee pack data exists, so null is still
            // possible here.
            return data == null ? null : data.storage();
        }
        return null;
    }
}
