/*
 * Applies the passive worn-pack augments on the server through Forge event handlers. onPlayerTick
 * runs Restock Clip on every END-phase tick. Once per SLOW_TICK it reconciles the Load Frame and
 * Insulated Lining attribute modifiers and calls the slow ticks of three other augments.
 * onLivingHurt reduces damage that comes from behind when Ballistic Panel is worn. LAST_HELD holds
 * one snapshot of the selected slot per player, and forget clears it together with the per-player
 * state in WornPack and RationPouch on logout and on clone.
 */
package com.welvatra.carrypack.augment;

import com.welvatra.carrypack.config.CarryPackConfig;
import com.welvatra.carrypack.pack.PackData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server-side behaviour for the passive worn-pack augments.
 */
@Mod.EventBusSubscriber(modid = "fok_carry_pack", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WornAugmentHandler {

    /** Attribute maintenance runs once a second, not every tick. */
    private static final int SLOW_TICK = 20;

    /** Modifier id for Load Frame's movement speed change. */
    private static final UUID LOAD_FRAME_MODIFIER = UUID.fromString(
            "7b1f4c52-2a6e-4d0b-9c3e-5f8a1d2e6b01");
    /** Modifier id for Insulated Lining's thermal resistance. */
    private static final UUID INSULATION_MODIFIER = UUID.fromString(
            "7b1f4c52-2a6e-4d0b-9c3e-5f8a1d2e6b02");
    /**
     * One name shared by both modifiers; they are told apart by their fixed UUIDs.
     */
    private static final String MODIFIER_NAME = "fok_carry_pack.carry_pack";
    private static final ResourceLocation LSO_THERMAL_RESISTANCE =
            new ResourceLocation("legendarysurvivaloverhaul", "thermal_resistance");
    /** dot(facing, direction to attacker) must be below minus this to count as a hit from behind. */
    private static final double BACK_CONE_COS = 0.5D;

    /**
     * A copy of the selected slot index and its stack from the last tick, used to spot a final
     * item disappearing.
     */
    private record Held(int slot, ItemStack stack) {
    }

    /** Last item seen per player, so Restock Clip can tell a real consumption from switching. */
    private static final Map<UUID, Held> LAST_HELD = new HashMap<>();

    private WornAugmentHandler() {
    }

    /** Quiet Straps' movement noise multiplier; 1.0 when the augment isn't worn. */
    public static double movementNoiseMultiplier(Player player) {
        return WornPack.has(player, PackAugment.QUIET_STRAPS)
                ? CarryPackConfig.PACK_QUIET_NOISE_MULTIPLIER.get() : 1.0D;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only once per tick, in the END phase, and only for server players.
        if (event.phase != TickEvent.Phase.END
                || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        restock(player);
        // The player's f_19797_ counter sets the rhythm, so the slow work runs when it is a
        // multiple of 20.
        if (player.f_19797_ % SLOW_TICK != 0) {
            return;
        }
        // When the augment isn't worn the amount is 0.0, which makes applyModifier remove any old
        // modifier instead of adding one.
        applyModifier(player, Attributes.f_22279_, LOAD_FRAME_MODIFIER,
                WornPack.has(player, PackAugment.LOAD_FRAME)
                        ? CarryPackConfig.PACK_LOAD_FRAME_SPEED.get() : 0.0D,
                AttributeModifier.Operation.MULTIPLY_BASE);
        // Thermal resistance is only touched when that mod is loaded. A missing attribute arrives
        // as null and is skipped inside applyModifier.
        if (PackAugmentCompat.isLoaded(PackAugmentCompat.LSO)) {
            applyModifier(player,
                    ForgeRegistries.ATTRIBUTES.getValue(LSO_THERMAL_RESISTANCE),
                    INSULATION_MODIFIER,
                    WornPack.has(player, PackAugment.INSULATED_LINING)
                            ? CarryPackConfig.PACK_INSULATION_AMOUNT.get() : 0.0D,
                    AttributeModifier.Operation.ADDITION);
        }
        HydrationBladder.slowTick(player);
        RationPouch.slowTick(player);
        LocatorTag.slowTick(player);
    }

    /**
     * Keyed by a fixed UUID, so the effect stays at one modifier per id. If the existing amount
     * already matches, it does nothing; otherwise it removes the old one and adds a new one unless
     * the amount is zero. A config change from 0.1 to 0.15 therefore swaps the modifier on the
     * next slow tick.
     */
    private static void applyModifier(ServerPlayer player, Attribute attribute, UUID id,
                                      double amount, AttributeModifier.Operation operation) {
        AttributeInstance instance = attribute == null ? null : player.m_21051_(attribute);
        if (instance == null) {
            return;
        }
        AttributeModifier existing = instance.m_22111_(id);
        if (existing != null && existing.m_22218_() == amount) {
            return;
        }
        instance.m_22120_(id);
        if (amount != 0.0D) {
            instance.m_22118_(new AttributeModifier(id, MODIFIER_NAME, amount, operation));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !WornPack.has(player, PackAugment.BALLISTIC_PANEL)) {
            return;
        }
        // Damage with no source position can't be placed in front or behind, so it is left alone.
        Vec3 source = event.getSource().m_7270_();
        if (source == null) {
            return;
        }
        // Zeroing y keeps only the horizontal direction, so height differences don't affect the
        // angle.
        Vec3 toAttacker = source.m_82546_(player.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
        // An attacker almost straight above or below has no usable horizontal direction, and
        // normalising it would be unstable.
        if (toAttacker.m_82556_() < 1.0E-4D) {
            return;
        }
        // The facing vector is built from yaw only, with pitch 0, to match the flattened attacker
        // direction.
        Vec3 facing = Vec3.m_82498_(0.0F, player.m_146908_());
        if (facing.m_82526_(toAttacker.m_82541_()) < -BACK_CONE_COS) {
            // With reduction 0.3, a 10-point hit becomes 10 * 0.7 = 7.
            event.setAmount((float) (event.getAmount()
                    * (1.0D - CarryPackConfig.PACK_BALLISTIC_REDUCTION.get())));
        }
    }

    /**
     * A refill happens when the selected slot is now empty and last tick held exactly one item in
     * that same slot. Both menu fields must also refer to the same object, and Restock Clip must
     * be worn. Switching slots or dropping a larger stack does not trigger it.
     */
    private static void restock(ServerPlayer player) {
        int slot = player.m_150109_().f_35977_;
        ItemStack held = player.m_150109_().m_8020_(slot);
        Held last = LAST_HELD.get(player.m_20148_());
        if (held.m_41619_() && last != null && last.slot() == slot && last.stack().m_41613_() == 1
                && player.f_36096_ == player.f_36095_
                && WornPack.has(player, PackAugment.RESTOCK_CLIP)) {
            PackData data = WornPack.data(player);
            if (data != null) {
                ItemStackHandler storage = data.storage();
                for (int i = 0; i < storage.getSlots(); i++) {
                    if (matches(last.stack(), storage.getStackInSlot(i))) {
                        // The whole stack in the first matching storage slot moves into the hotbar
                        // slot, not just one item.
                        held = storage.extractItem(i, storage.getStackInSlot(i).m_41613_(), false);
                        player.m_150109_().m_6836_(slot, held);
                        break;
                    }
                }
            }
        }
        // The snapshot is dropped for an empty slot. It is replaced only when the slot or the
        // m_41728_ comparison changes, so an unchanged stack is not copied again each tick.
        if (held.m_41619_()) {
            LAST_HELD.remove(player.m_20148_());
        } else if (last == null || last.slot() != slot
                || !ItemStack.m_41728_(last.stack(), held)) {
            LAST_HELD.put(player.m_20148_(), new Held(slot, held.m_41777_()));
        }
    }

    /**
     * An empty candidate never matches. The comparison used depends on the m_41763_ check of the
     * stack that ran out.
     */
    private static boolean matches(ItemStack used, ItemStack candidate) {
        if (candidate.m_41619_()) {
            return false;
        }
        // Lenient for damageable tools: the pack copy is worn a little differently.
        return used.m_41763_()
                ? ItemStack.m_41656_(used, candidate)
                : ItemStack.m_150942_(used, candidate);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        forget(event.getEntity());
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        forget(event.getOriginal());
    }

    /**
     * All three per-player maps are keyed by UUID. Clearing them on clone keeps state from the old
     * player entity from carrying over.
     */
    private static void forget(Player player) {
        LAST_HELD.remove(player.m_20148_());
        WornPack.forget(player.m_20148_());
        RationPouch.forget(player.m_20148_());
    }
}
