package com.welvatra.carrypack.augment;

import com.welvatra.carrypack.config.CarryPackConfig;
import com.welvatra.carrypack.pack.PackData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Ration Pouch: eats one edible straight from the worn pack's own storage when the owner
 * is hungry enough and the cooldown has passed.
 *
 * <p>The food is not in hand, so eating simulates the use cycle directly — fire
 * {@link LivingEntityUseItemEvent.Start}, finish using the stack, fire
 * {@link LivingEntityUseItemEvent.Finish}.
 */
public final class RationPouch {

    /** Edibles the pouch may eat. */
    public static final TagKey<Item> FOOD = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("fok_carry_pack", "ration_pouch_food"));

    private static final String PREFIX = "message.fok_carry_pack.carry_pack.";
    /**
     * Keyed by player id and held in memory only, so cooldowns reset on restart and entries are
     * dropped through forget.
     */
    private static final Map<UUID, Long> LAST_MEAL = new HashMap<>();

    private RationPouch() {
    }

    /**
     * Skips players who are already using an item or are in creative.
     */
    static void slowTick(ServerPlayer player) {
        if (!WornPack.has(player, PackAugment.RATION_POUCH)
                || player.m_6117_() || player.m_7500_()) {
            return;
        }
        // Hunger missing out of a full bar of 20; with 14 food, missing is 6.
        int missing = 20 - player.m_36324_().m_38702_();
        if (missing < CarryPackConfig.PACK_RATION_POUCH_MISSING.get()) {
            return;
        }
        long now = player.m_9236_().m_46467_();
        Long last = LAST_MEAL.get(player.m_20148_());
        // The cooldown is compared in world ticks; a player with no recorded meal may eat at once.
        if (last != null && now - last < CarryPackConfig.PACK_RATION_POUCH_COOLDOWN.get()) {
            return;
        }
        PackData data = WornPack.data(player);
        if (data != null && eatOne(player, data.storage())) {
            // The time is stored only after a meal succeeds, so an empty pouch is checked again on
            // the next slow tick.
            LAST_MEAL.put(player.m_20148_(), now);
        }
    }

    /** Finds the first allowed food in storage and consumes it as if the player ate it. */
    public static boolean eatOne(ServerPlayer player, ItemStackHandler storage) {
        for (int i = 0; i < storage.getSlots(); i++) {
            ItemStack stack = storage.getStackInSlot(i);
            // Slots that are empty, not tagged, or not edible are skipped; the first match wins,
            // in slot order.
            if (stack.m_41619_() || !stack.m_204117_(FOOD) || !stack.m_41614_()) {
                continue;
            }
            // Exactly one item is taken out, so the rest of the stack stays in storage.
            ItemStack eating = storage.extractItem(i, 1, false);
            int duration = eating.m_41779_();
            // Mirrors the start/finish pair fired around a normal meal.
            MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(player, eating, duration));
            // Copied before finishing, because finishing may shrink or replace the stack and the
            // Finish event and chat message need the food as it was.
            ItemStack before = eating.m_41777_();
            ItemStack result = eating.m_41671_(player.m_9236_(), player);
            MinecraftForge.EVENT_BUS.post(
                    new LivingEntityUseItemEvent.Finish(player, before, 0, result));
            // A leftover that differs from the food, such as a container, goes back into storage,
            // then the inventory, and is dropped as a last resort.
            if (!result.m_41619_() && !ItemStack.m_41656_(result, before)) {
                ItemStack remainder = ItemHandlerHelper.insertItemStacked(storage, result, false);
                if (!remainder.m_41619_() && !player.m_150109_().m_36054_(remainder)) {
                    player.m_36176_(remainder, false);
                }
            }
            player.m_5661_(
                    Component.m_237110_(PREFIX + "ration_pouch_ate", before.m_41786_()), true);
            return true;
        }
        return false;
    }

    public static void forget(UUID playerId) {
        LAST_MEAL.remove(playerId);
    }
}
