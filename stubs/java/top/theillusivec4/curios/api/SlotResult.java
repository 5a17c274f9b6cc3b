// Stand-in for the Curios mod's slot result: a curios slot id and the stack in it (mod id curios).
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

/**
 * Curios' record holds a SlotContext rather than a slot id string.
 */
public record SlotResult(String slotId, ItemStack stack) {
}
