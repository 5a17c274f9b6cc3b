/*
 * Runs one test on a server without the gun, survival and gear mods, checking that each carry pack
 * station gives a refusal or a reduced effect rather than its full one. A diamond pack with the
 * gunsmith, press, medic and anchor augments is placed and opened, and its station buttons are
 * clicked in turn. Each outcome is read from the newest action bar key. Then the bladder of a worn
 * iron pack is tried.
 */
package com.welvatra.carrypack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.augment.WornPack;
import com.welvatra.carrypack.pack.CarryPackBlockEntity;
import com.welvatra.carrypack.pack.CarryPackMenu;
import com.welvatra.carrypack.pack.CarryPackTier;
import com.welvatra.carrypack.pack.PackData;
import com.welvatra.carrypack.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyDamageUtil;
import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import standin.Host;

/** The stations and the bladder with the gun, survival and gear mods left out. */
class StationsAbsentModsTest {
    /**
     * Builds a pack item of the given tier with a preset bladder count, putting the augments into
     * augment slots 0, 1, 2 and so on, in the order given, and writing the data into the stack.
     */
    static ItemStack pack(CarryPackTier tier, int drinks, PackAugment... augments) {
        ItemStack stack = new ItemStack(ModItems.CARRY_PACKS.get(tier).get());
        PackData data = new PackData(tier);
        for (int i = 0; i < augments.length; i++) {
            data.augments().setStackInSlot(i, new ItemStack(ModItems.PACK_AUGMENTS.get(augments[i]).get()));
        }
        data.setBladderDrinks(drinks);
        data.writeTo(stack);
        return stack;
    }

    static String last(ServerPlayer player) {
        // Strips the shared message prefix so the asserts compare short keys such as "treated".
        return player.actionBar.get(player.actionBar.size() - 1).getKey().replace("message.fok_carry_pack.carry_pack.", "");
    }

    @Test
    void stationsAndBladderDegradeWithoutTheOtherMods() {
        Host host = Host.get();
        // Logging the client's main player out and fetching it again gives a player with nothing
        // worn or held from earlier tests.
        host.logout(host.player());
        ServerPlayer player = host.player();
        player.m_6034_(760.5, 64, 2.5);
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, pack(CarryPackTier.DIAMOND, 0, PackAugment.GUNSMITH_KIT,
                PackAugment.AMMO_PRESS, PackAugment.FIELD_MEDIC_KIT, PackAugment.RECALL_ANCHOR));
        host.useItemOn(player, new BlockPos(760, 63, 0), Direction.UP);
        CarryPackBlockEntity be = (CarryPackBlockEntity) player.m_9236_().m_7702_(new BlockPos(760, 64, 0));
        // Without the gear mod the placed pack gets no recall anchor id, and no anchor message
        // reaches the action bar.
        assertNull(be.recallAnchorId());
        assertTrue(player.actionBar.isEmpty());
        host.useBlock(player, be.m_58899_());

        host.clickButton(player, CarryPackMenu.BUTTON_SERVICE);
        assertEquals("service_no_gun", last(player));
        host.clickButton(player, CarryPackMenu.BUTTON_UPGRADE);
        assertEquals("upgrade_unavailable", last(player));
        // The upgrade is refused, and the pack menu stays open instead of being swapped for
        // another menu.
        assertTrue(player.f_36096_ instanceof CarryPackMenu);
        host.clickButton(player, CarryPackMenu.BUTTON_PRESS);
        assertEquals("press_unavailable", last(player));
        player.setHealth(10);
        BodyDamageUtil.setHealth(player, BodyPartEnum.HEAD, 1);
        host.clickButton(player, CarryPackMenu.BUTTON_TREAT);
        assertEquals("treated", last(player));
        // Treatment still adds 4 health (10 to 14) and applies the checked effect, but the head
        // keeps the 1 it was set to, so body parts are left alone here.
        assertEquals(14, player.getHealth());
        assertTrue(player.hasEffect(MobEffects.f_19605_));
        assertEquals(1, BodyDamageUtil.health(player, BodyPartEnum.HEAD));
        host.closeMenu(player);

        // The new pack replaces the diamond one in the selected hand slot and already holds 2
        // drinks, so an unavailable sip can't be mistaken for an empty bladder.
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, pack(CarryPackTier.IRON, 2, PackAugment.HYDRATION_BLADDER));
        host.sneak(player, true);
        host.useItem(player, InteractionHand.MAIN_HAND);
        host.sneak(player, false);
        StationsTest.press("sip");
        assertEquals("bladder_unavailable", last(player));
        // The count staying at 2 shows that the refused sip drained nothing.
        assertEquals(2, WornPack.data(player).bladderDrinks());
    }
}
