package com.welvatra.carrypack.compat;

import com.welvatra.carrypack.CarryPackMod;
import com.welvatra.carrypack.pack.CarryPackRules;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.ModList;

/** Soft, optional compat with Curios: when the Curios mod is installed, a Carry Pack in any of the
 *  player's Curios slots is found like a worn pack. All Curios API calls are isolated in this one
 *  class so Carry Pack never becomes a hard dependency.
 *
 *  <p>The Curios API is resolved reflectively, once: the classes are looked up by name and the
 *  methods invoked through {@code java.lang.reflect}. Resolution is guarded by
 *  {@code ModList.isLoaded}, so no Curios class is loaded without Curios present, and a Curios whose
 *  API cannot be resolved is reported with a warning rather than crashing. */
public final class CuriosCompat {
    public static final String CURIOS_MOD_ID = "curios";

    private static final String API_CLASS = "top.theillusivec4.curios.api.CuriosApi";
    private static final String HANDLER_CLASS = "top.theillusivec4.curios.api.type.capability.ICuriosItemHandler";
    private static final String SLOT_RESULT_CLASS = "top.theillusivec4.curios.api.SlotResult";

    private static final Predicate<ItemStack> IS_PACK = CarryPackRules::isPack;

    private static boolean resolved;
    private static Method getCuriosInventory;
    private static Method findCurios;
    private static Method slotResultStack;

    private CuriosCompat() {}

    public static boolean isAvailable() {
        resolve();
        return getCuriosInventory != null;
    }

    /** The first Carry Pack in the player's Curios slots, or empty if none / Curios is absent. */
    public static ItemStack firstPack(Player player) {
        List<ItemStack> packs = allPacks(player);
        // The first match in the order Curios returns its slots; further packs are reached only
        // through allPacks.
        return packs.isEmpty() ? ItemStack.f_41583_ : packs.get(0);
    }

    /** Every Carry Pack in the player's Curios slots (possibly several). Empty when Curios is absent
     *  or nothing is equipped. */
    public static List<ItemStack> allPacks(Player player) {
        resolve();
        if (getCuriosInventory == null) {
            return List.of();
        }
        try {
            Object lazy = getCuriosInventory.invoke(null, player);
            // An unresolved capability means the entity has no Curios inventory, which counts as
            // no packs rather than as a failure.
            Optional<?> handler = ((LazyOptional<?>) lazy).resolve();
            if (handler.isEmpty()) {
                return List.of();
            }
            List<ItemStack> packs = new ArrayList<>();
            // The predicate is handed to Curios, so only stacks matching CarryPackRules.isPack
            // come back.
            List<?> slots = (List<?>) findCurios.invoke(handler.get(), IS_PACK);
            for (Object slot : slots) {
                packs.add((ItemStack) slotResultStack.invoke(slot)); // SlotResult#stack
            }
            return packs;
        } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
            // ClassCastException: the returned objects do not have the expected types.
            CarryPackMod.LOGGER.debug("Curios lookup failed", e);
            return List.of();
        }
    }

    /** Resolves the Curios methods once, or leaves them {@code null} (with a warning) when the mod is
     *  absent or its API cannot be found. */
    private static synchronized void resolve() {
        if (resolved) {
            return;
        }
        // Set before the mod check so an absent Curios leaves every method null and isAvailable
        // false without checking again.
        resolved = true;
        if (!ModList.get().isLoaded(CURIOS_MOD_ID)) {
            return;
        }
        try {
            // All three lookups run into locals before any field is set, so a failure partway
            // leaves all of them null instead of a mix.
            Method inventory = Class.forName(API_CLASS).getMethod("getCuriosInventory", LivingEntity.class);
            Method find = Class.forName(HANDLER_CLASS).getMethod("findCurios", Predicate.class);
            Method stack = Class.forName(SLOT_RESULT_CLASS).getMethod("stack");
            getCuriosInventory = inventory;
            findCurios = find;
            slotResultStack = stack;
        } catch (ReflectiveOperationException | LinkageError e) {
            CarryPackMod.LOGGER.warn("Curios is installed but its API was not found (needs Curios 5.2+) — packs cannot be worn in a Curios slot");
        }
    }
}
