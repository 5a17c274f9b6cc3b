/*
 * Carries out the server side of each station button in the pack menu. Every handler first checks
 * the menu for the required augment and its station state, and it answers failures with an overlay
 * message built from PREFIX. The weapon service and medic handlers throttle use with a tick
 * timestamp stored on the PackData. They report the remaining wait in whole seconds and set a new
 * timestamp only after the action succeeds. say and refuse are the shared message paths.
 */
package com.welvatra.carrypack.augment;

import com.welvatra.carrypack.config.CarryPackConfig;
import com.welvatra.carrypack.pack.CarryPackMenu;
import com.welvatra.carrypack.pack.PackData;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

/** Server-side handlers for the function stations opened from the pack menu. */
public final class StationActions {

    private static final String PREFIX = "message.fok_carry_pack.carry_pack.";

    private StationActions() {
    }

    /**
     * Opens the pack's crafting menu when Technician is installed, from either a placed
     * pack or a worn one.
     */
    public static void craft(ServerPlayer player, CarryPackMenu menu) {
        // pos is null when the menu has no placed block, so a worn pack passes through the worn
        // flag instead.
        BlockPos pos = menu.blockPos();
        boolean worn = menu.source() == CarryPackMenu.Source.BACK;
        if (menu.data().hasAugment(PackAugment.TECHNICIAN) && (pos != null || worn)) {
            // Placed packs bind by position; worn packs bind to the data itself.
            PackCraftingMenu.open(player, menu.data(), pos);
        } else if (worn) {
            // Crafting does run worn, so what a worn pack lacks is the augment.
            say(player, "technician_missing");
        } else {
            // Reached for a non-worn menu that either lacks Technician or has no position; refuse
            // picks the message from isPlaced.
            refuse(player, menu);
        }
    }

    /** Toggles the worn pack's crafting menu: closes it if open, otherwise opens it. */
    public static void craftFromWorn(ServerPlayer player) {
        // If the player already has the pack's crafting menu open, the same call closes it.
        if (player.f_36096_ instanceof PackCraftingMenu) {
            player.m_6915_();
            return;
        }
        if (!WornPack.has(player, PackAugment.TECHNICIAN)) {
            say(player, "technician_missing");
            return;
        }
        // A null here, even with the augment reported, just means nothing opens.
        PackData data = WornPack.data(player);
        if (data != null) {
            PackCraftingMenu.open(player, data, null);
        }
    }

    public static void serviceWeapon(ServerPlayer player, CarryPackMenu menu) {
        if (!menu.stationActive(PackAugment.GUNSMITH_KIT)) {
            refuse(player, menu);
            return;
        }
        PackData data = menu.data();
        long now = player.m_9236_().m_46467_();
        if (now < data.serviceReadyAt()) {
            // Ceiling division turns the remaining ticks into seconds. 21 ticks left gives 40/20 =
            // 2, and 20 ticks gives 39/20 = 1.
            say(player, "cooldown", (data.serviceReadyAt() - now + 19) / 20);
            return;
        }
        ItemStack gun = player.m_21205_();
        if (!PackAugmentCompat.isTaczGun(gun)) {
            say(player, "service_no_gun");
            return;
        }
        // Each of the three conditions is tested on its own. The service runs if any one applies
        // and fixes every one that applies in a single cycle.
        boolean jammed = gun.m_41782_() && gun.m_41783_().m_128471_("Jammed");
        boolean fouled = gun.m_41782_() && gun.m_41783_().m_128457_("Fouling") > 0F;
        boolean worn = gun.m_41773_() > 0 && PackAugmentCompat.canRestoreCondition(gun);
        if (!jammed && !fouled && !worn) {
            say(player, "service_not_needed");
            return;
        }
        // The compat call is tried first; the tag write only happens when it returns false.
        if (jammed && !PackAugmentCompat.clearJam(player)) {
            gun.m_41784_().m_128379_("Jammed", false);
        }
        // Without the compat call succeeding, the tag is cleared directly.
        if (fouled && !PackAugmentCompat.cleanFouling(player)) {
            gun.m_41783_().m_128473_("Fouling");
        }
        if (worn) {
            // A configured fraction of the gun's durability back per cycle.
            int repair = (int) Math.ceil(gun.m_41776_()
                    * CarryPackConfig.PACK_SERVICE_REPAIR_FRACTION.get());
            // For example, max durability 250 and fraction 0.25 give ceil(62.5) = 63 repaired.
            // Damage 40 then drops to 0, because the max keeps it from going negative.
            gun.m_41721_(Math.max(0, gun.m_41773_() - repair));
        }
        player.m_150109_().m_6596_();
        player.f_36095_.m_38946_();
        // The seconds are multiplied by 20L so the result is in ticks and computed as a long. The
        // cooldown is only set after a service that actually ran.
        data.setServiceReadyAt(now
                + CarryPackConfig.PACK_SERVICE_COOLDOWN_SECONDS.get() * 20L);
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12471_, SoundSource.PLAYERS, 0.8F, 1.1F);
        say(player, "service_done");
    }

    public static void upgradeWeapon(ServerPlayer player, CarryPackMenu menu) {
        BlockPos pos = menu.blockPos();
        // Upgrading needs a block position, so a worn pack is always refused even when its station
        // is active.
        if (!menu.stationActive(PackAugment.GUNSMITH_KIT) || pos == null) {
            refuse(player, menu);
            return;
        }
        if (!PackAugmentCompat.openGunUpgrade(player, pos)) {
            say(player, "upgrade_unavailable");
        }
    }

    public static void pressAmmo(ServerPlayer player, CarryPackMenu menu) {
        if (!menu.stationActive(PackAugment.AMMO_PRESS)) {
            refuse(player, menu);
            return;
        }
        // AmmoPress.press returns the message key suffix that reports its outcome.
        say(player, AmmoPress.press(player, menu.data()));
    }

    public static void treat(ServerPlayer player, CarryPackMenu menu) {
        if (!menu.stationActive(PackAugment.FIELD_MEDIC_KIT)) {
            refuse(player, menu);
            return;
        }
        PackData data = menu.data();
        long now = player.m_9236_().m_46467_();
        if (now < data.medicReadyAt()) {
            say(player, "cooldown", (data.medicReadyAt() - now + 19) / 20);
            return;
        }
        // The same configured amount goes both to compat body-part healing and to plain healing.
        float heal = CarryPackConfig.PACK_MEDIC_HEAL_AMOUNT.get();
        // Heals body parts through compat as well as plain health.
        PackAugmentCompat.healBodyParts(player, heal);
        player.m_5634_(heal);
        // The effect lasts 200 ticks at amplifier 0, on top of the direct heal.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0));
        data.setMedicReadyAt(now + CarryPackConfig.PACK_MEDIC_COOLDOWN_SECONDS.get() * 20L);
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_11772_, SoundSource.PLAYERS, 0.7F, 1.3F);
        say(player, "treated");
    }

    private static void refuse(ServerPlayer player, CarryPackMenu menu) {
        // Placed packs are told the augment is missing; other menus are told the action is
        // station-only.
        say(player, menu.isPlaced() ? "augment_missing" : "station_only");
    }

    private static void say(ServerPlayer player, String key, Object... args) {
        player.m_5661_(Component.m_237110_(PREFIX + key, args), true);
    }
}
