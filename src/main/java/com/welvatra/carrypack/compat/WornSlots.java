package com.welvatra.carrypack.compat;

import com.welvatra.carrypack.pack.CarryPackRules;
import com.welvatra.carrypack.worn.PackSlot;
import com.welvatra.carrypack.worn.SyncedWornPacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The single resolver for "what pack (if any) does this player wear?" — the pack slot first, then
 *  the Augment gear back slot, then any Curios slot. Side-aware: a client player is answered from the
 *  synced worn-pack cache, a server player from the pack slot. */
public final class WornSlots {
    private WornSlots() {}

    /** The worn pack, or an empty stack. */
    public static ItemStack wornPack(Player player) {
        ItemStack own = ownSlot(player);
        if (CarryPackRules.isPack(own)) {
            return own;
        }
        ItemStack augmentBack = AugmentGearCompat.backStack(player);
        // Order matters: the own slot beats the Augment back slot, which beats Curios, so the pack
        // returned is the first found in that order.
        return CarryPackRules.isPack(augmentBack) ? augmentBack : CuriosCompat.firstPack(player);
    }

    private static ItemStack ownSlot(Player player) {
        // On the client the pack slot isn't read directly; the entity id is looked up in the
        // synced cache, which also covers other players.
        if (player.m_9236_().m_5776_()) {
            return SyncedWornPacks.get(player.m_19879_());
        }
        PackSlot slot = PackSlot.of(player);
        // A player with no pack slot attached counts as wearing nothing in it.
        return slot == null ? ItemStack.f_41583_ : slot.worn();
    }

    /** Every pack the player carries outside the inventory — own slot, Augment back slot, Augment
     *  expansions, Curios. */
    public static List<ItemStack> packsOutsideInventory(Player player) {
        // Packs are listed in source order with no deduplication; each slot adds its own stack.
        List<ItemStack> packs = new ArrayList<>();
        ItemStack own = ownSlot(player);
        if (CarryPackRules.isPack(own)) {
            packs.add(own);
        }
        ItemStack augmentBack = AugmentGearCompat.backStack(player);
        if (CarryPackRules.isPack(augmentBack)) {
            packs.add(augmentBack);
        }
        for (ItemStack expansion : AugmentGearCompat.expansionItems(player)) {
            if (CarryPackRules.isPack(expansion)) {
                packs.add(expansion);
            }
        }
        packs.addAll(CuriosCompat.allPacks(player));
        return packs;
    }
}
