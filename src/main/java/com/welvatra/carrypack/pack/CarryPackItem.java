/*
 * Carried form of a pack block, limited to a stack size of one and tied to a CarryPackTier.
 * Sneak-use moves the held stack into the worn PackSlot. A plain use on the server asks
 * CarryPackRules for a refusal and otherwise opens CarryPackMenu against the hand's real inventory
 * index. The inventory tick backfills the CarryPackContents summary, which the tooltip reads
 * instead of rebuilding the pack's handlers. A dropped pack carrying the Hardened Shell augment is
 * kept from being destroyed through the item-entity update hook.
 */
package com.welvatra.carrypack.pack;

import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.augment.PackAugmentItem;
import com.welvatra.carrypack.augment.PackAugments;
import com.welvatra.carrypack.compat.WornSlots;
import com.welvatra.carrypack.registry.ModSounds;
import com.welvatra.carrypack.worn.PackSlot;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The carried form of the pack, one per slot.
 * <p>
 * Sneak-use wears the pack; use opens it from the inventory, unless the pack rules refuse.
 */
public class CarryPackItem extends BlockItem {
    /**
     * Supplies the slot totals shown in the tooltip; the used and augment counts come from the
     * stack's summary instead.
     */
    private final CarryPackTier tier;

    public CarryPackItem(Block block, CarryPackTier tier, Item.Properties properties) {
        // Packs never stack.
        super(block, properties.m_41487_(1));
        this.tier = tier;
    }

    public CarryPackTier tier() {
        return tier;
    }

    // Packs can't be put inside other container items.
    @Override
    public boolean m_142095_() {
        return false;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The sneak check comes first, so a sneaking use always goes to wear and never opens the
        // menu.
        if (player.m_36341_()) {
            return wear(level, player, hand, stack);
        }
        // Opening happens only on the server; otherwise the method falls through to the result
        // below with the stack unchanged.
        if (player instanceof ServerPlayer sp) {
            Component refusal = CarryPackRules.looseOpenRefusal(player);
            if (refusal != null) {
                player.m_5661_(refusal, true);
            } else {
                // 40 is the offhand slot
                int realSlot = hand == InteractionHand.MAIN_HAND ? player.m_150109_().f_35977_ : 40;
                CarryPackMenu.openFromInventory(sp, realSlot);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /** Sneak-use: moves the pack into the worn-pack slot if that slot is free. */
    private static InteractionResultHolder<ItemStack> wear(Level level, Player player, InteractionHand hand,
                                                           ItemStack stack) {
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19090_(stack);
        }
        PackSlot slot = PackSlot.of(player);
        // The pack is worn only when PackSlot.of returns a slot and WornSlots reports nothing
        // worn; a null slot also ends in the already-worn message below.
        if (slot != null && WornSlots.wornPack(player).m_41619_()) {
            // The same stack object goes into the worn slot before the hand is emptied, so its NBT
            // moves with it.
            slot.setWorn(stack);
            player.m_21008_(hand, ItemStack.f_41583_);
            level.m_5594_(null, player.m_20183_(), ModSounds.CARRY_PACK_PLACE.get(), SoundSource.PLAYERS,
                    0.8f, 1.0f);
            return InteractionResultHolder.m_19096_(ItemStack.f_41583_);
        }
        player.m_5661_(Component.m_237115_("message.fok_carry_pack.carry_pack.already_worn"), true);
        return InteractionResultHolder.m_19100_(stack);
    }

    /** Writes the summary onto stacks that don't have one yet. */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Only stacks missing the summary compound go through PackData.fromStack(...).writeTo,
        // which rebuilds the pack data from the stack and writes it back onto it.
        if (!level.m_5776_() && stack.m_41737_(CarryPackContents.SUMMARY) == null) {
            PackData.fromStack(stack).writeTo(stack);
        }
    }

    /**
     * A dropped pack with a hardened shell can't be destroyed: it is invulnerable, never despawns,
     * doesn't burn, and is held just above the world's bottom instead of falling into the void.
     */
    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        // Every branch returns false, so the entity's normal update still runs after these
        // adjustments.
        if (entity.m_9236_().m_5776_() || !PackAugments.inSummary(stack, PackAugment.HARDENED_SHELL)) {
            return false;
        }
        if (!entity.m_20147_()) {
            entity.m_20331_(true);
            entity.m_149678_();
        }
        entity.m_20095_(); // put out any fire
        // For example, a world bottom of -64 gives a floor of -63; below that, the entity is
        // pinned at the floor with its velocity zeroed and its x and z kept.
        double floor = entity.m_9236_().m_141937_() + 1;
        if (entity.m_20186_() < floor) {
            entity.m_20242_(true);
            entity.m_20256_(Vec3.f_82478_);
            entity.m_6034_(entity.m_20185_(), floor, entity.m_20189_());
        }
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Shows the summary's used count against the tier's total, e.g. 12 of 27; a stack with no
        // summary shows 0.
        tooltip.add(Component.m_237110_("tooltip.fok_carry_pack.carry_pack.storage",
                CarryPackContents.summaryUsed(stack), tier.storageSlots())
                .m_130940_(ChatFormatting.GRAY));
        List<ResourceLocation> augments = CarryPackContents.summaryAugments(stack);
        // The count is the number of ids in the summary, not the number of augments that resolve
        // below.
        tooltip.add(Component.m_237110_("tooltip.fok_carry_pack.carry_pack.augment_slots",
                augments.size(), tier.augmentSlots()).m_130940_(ChatFormatting.GRAY));
        for (ResourceLocation loc : augments) {
            PackAugment aug = PackAugments.find(loc);
            // Ids that PackAugments.find can't resolve still count in the slot line above but get
            // no line of their own.
            if (aug != null) {
                tooltip.add(Component.m_237113_(" ").m_7220_(PackAugments.displayName(aug))
                        .m_130940_(PackAugmentItem.kindColor(aug.kind())));
            }
        }
        tooltip.add(Component.m_237115_("tooltip.fok_carry_pack.carry_pack.hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
