package com.welvatra.carrypack.pack;

import com.welvatra.carrypack.compat.WornSlots;
import com.welvatra.carrypack.config.CarryPackConfig;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The one-pack rule (nothing carries two packs) and the pickup check that keeps a second pack
 * from being picked up.
 */
@Mod.EventBusSubscriber(modid = "fok_carry_pack", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CarryPackRules {

    /** Items that may never go in a pack; packs are denied whether tagged or not. */
    public static final TagKey<Item> PACK_DENIED =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("fok_carry_pack", "pack_denied"));

    private CarryPackRules() {
    }

    public static boolean isPack(ItemStack stack) {
        return stack.m_41720_() instanceof CarryPackItem;
    }

    /** What may never go in a pack: packs, the tag's list, and items that cannot fit inside containers. */
    public static boolean isDeniedInside(ItemStack stack) {
        // The last check uses the item's own flag for whether it may sit inside containers.
        return isPack(stack) || stack.m_204117_(PACK_DENIED) || !stack.m_41720_().m_142095_();
    }

    /** Carried packs: those held outside the main inventory plus those in main inventory. */
    public static int countCarried(Player player) {
        int count = 0;
        // Worn or otherwise outside-inventory packs count as well as every main-inventory slot, so
        // a pack in the hand still counts.
        count += WornSlots.packsOutsideInventory(player).size();
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (isPack(inventory.m_8020_(i))) count++;
        }
        return count;
    }

    /** Why a pack carried in the inventory may not be opened, or null if it may. */
    public static Component looseOpenRefusal(Player player) {
        if (CarryPackConfig.REALISM_ENABLED.get()) {
            return Component.m_237115_("message.fok_carry_pack.carry_pack.wear_or_place");
        }
        // More than one, because the count includes the pack being opened.
        if (countCarried(player) > 1) {
            return Component.m_237115_("message.fok_carry_pack.carry_pack.one_per_player");
        }
        return null;
    }

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        // Any pack already carried blocks picking up another, so a player never carries two
        // through pickup.
        if (!isPack(event.getItem().m_32055_())
                || countCarried(event.getEntity()) == 0) {
            return;
        }
        event.setCanceled(true);
        Player player = event.getEntity();
        // Pickup fires every tick while standing on the item; the message shows at most once per
        // 40 ticks.
        if (player.f_19797_ % 40 == 0) {
            player.m_5661_(
                    Component.m_237115_("message.fok_carry_pack.carry_pack.pickup_refused"), true);
        }
    }
}
