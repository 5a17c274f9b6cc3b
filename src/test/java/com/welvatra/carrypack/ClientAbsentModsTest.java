/*
 * Checks the augment tooltip in the run where some mods are absent. Here the gunsmith kit tooltip
 * gains a fourth line, the red inert key, while the technician keeps three lines.
 * ClientTest.tooltips expects three lines for the same gunsmith kit.
 */
package com.welvatra.carrypack;

import static org.junit.jupiter.api.Assertions.*;

import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Host;

class ClientAbsentModsTest {
    @Test
    void augmentOfAnAbsentModIsInert() {
        Host host = Host.get();
        List<Component> lines = host.tooltip(new ItemStack(ModItems.PACK_AUGMENTS.get(PackAugment.GUNSMITH_KIT).get()));
        // Four lines, not the three ClientTest.tooltips sees, because the inert line is added
        // after the station and description lines.
        assertEquals(4, lines.size());
        Component inert = lines.get(3);
        assertEquals("tooltip.fok_carry_pack.pack_augment.inert", inert.getKey());
        assertEquals(ChatFormatting.RED.getColor(), inert.getStyle().getColor());
        // The technician gets no inert line in this run, so its tooltip stays at three lines.
        assertEquals(3, host.tooltip(new ItemStack(ModItems.PACK_AUGMENTS.get(PackAugment.TECHNICIAN).get())).size());
    }
}
