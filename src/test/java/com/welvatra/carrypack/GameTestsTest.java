/*
 * Runs the game tests and checks that saved item ids from older namespaces still load.
 * GameTestRunner.run returns the names of failed tests, so an empty list means every game test
 * passed. load writes a real stack to NBT, swaps in an old id, and reads it back, so the loading
 * code is the one that sees the legacy id.
 */
package com.welvatra.carrypack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.pack.CarryPackTier;
import com.welvatra.carrypack.registry.ModItems;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

import standin.GameTestRunner;
import standin.Host;

class GameTestsTest {
    @Test
    void allGameTestsPass() {
        assertEquals(List.of(), GameTestRunner.run(), "failed game tests");
    }

    @Test
    void savedLegacyItemIdsRemap() {
        // The Host must exist before ids can be resolved against the registries.
        Host.get();
        assertEquals(ModItems.CARRY_PACKS.get(CarryPackTier.IRON).get(), load("fok_outbreak_protocol:carry_pack_iron"));
        // The id technician_2 loads as the TECHNICIAN augment, so the remap is by full id, not
        // just by namespace.
        assertEquals(ModItems.PACK_AUGMENTS.get(PackAugment.TECHNICIAN).get(), load("fok_augment_protocol:technician_2"));
    }

    private static Object load(String id) {
        // Starting from a real saved stack keeps the count and other fields valid, so only the id
        // differs from a normal save.
        CompoundTag saved = new ItemStack(Items.f_42398_).m_41739_(new CompoundTag());
        saved.m_128359_("id", id);
        return ItemStack.m_41712_(saved).m_41720_();
    }
}
