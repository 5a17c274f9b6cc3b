// Stand-in for the Curios mod's API entry: curios slots kept per entity (mod id curios).
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Keeps curios stacks in a static map by entity UUID, so getCuriosInventory always gives a present
 * handler for any entity, unlike Curios, which gives an empty optional without the curios
 * capability.
 */
public final class CuriosApi {
    private static final Map<UUID, Inventory> INVENTORIES = new HashMap<>();

    private CuriosApi() {
    }

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        ICuriosItemHandler handler = inventory(entity);
        return LazyOptional.of(() -> handler);
    }

    /** Puts a stack into the entity's curios slot (e.g. "back"); an empty stack clears it. */
    public static void setCurio(LivingEntity entity, String slotId, ItemStack stack) {
        if (stack.m_41619_()) {
            inventory(entity).slots.remove(slotId);
        } else {
            inventory(entity).slots.put(slotId, stack);
        }
    }

    public static ItemStack curio(LivingEntity entity, String slotId) {
        return inventory(entity).slots.getOrDefault(slotId, ItemStack.f_41583_);
    }

    private static Inventory inventory(LivingEntity entity) {
        return INVENTORIES.computeIfAbsent(entity.m_20148_(), id -> new Inventory());
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final Map<String, ItemStack> slots = new LinkedHashMap<>();

        @Override
        public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
            List<SlotResult> found = new ArrayList<>();
            slots.forEach((slotId, stack) -> {
                if (filter.test(stack)) {
                    found.add(new SlotResult(slotId, stack));
                }
            });
            return found;
        }
    }
}
