// Stand-in for the Curios mod's per-entity curios inventory (mod id curios).
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Curios' interface declares many more methods than findCurios.
 */
public interface ICuriosItemHandler {
    List<SlotResult> findCurios(Predicate<ItemStack> filter);
}
