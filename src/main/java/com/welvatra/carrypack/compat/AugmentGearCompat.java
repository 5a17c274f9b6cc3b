package com.welvatra.carrypack.compat;

import com.welvatra.carrypack.CarryPackMod;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

/** Soft, optional compat with Augment Protocol's gear slots through its public {@code GearApi}: when
 *  both mods are installed, a Carry Pack in an augmented player's back slot or expansion slots is
 *  found there like any other pack.
 *
 *  <p>All calls are reflective so neither mod becomes a hard dependency of the other. The
 *  {@code GearApi} methods are resolved lazily and each call is guarded: on a reflective or linkage
 *  failure the lookup returns "nothing" and the failure is logged. */
public final class AugmentGearCompat {
    public static final String AUGMENT_MOD_ID = "fok_augment_protocol";
    private static final String API_CLASS = "com.welvatra.augmentprotocol.api.GearApi";

    private static boolean resolved;
    private static Method expansionItems;
    private static Method backStack;

    private AugmentGearCompat() {}

    /** {@code GearApi.expansionItems} — every expansion stack, or an empty list. */
    public static List<ItemStack> expansionItems(Player player) {
        resolve();
        if (expansionItems == null) {
            return List.of();
        }
        try {
            // The unchecked cast trusts the API to return a list of stacks; a wrong element type
            // would fail only when a caller reads it.
            return (List<ItemStack>) expansionItems.invoke(null, player);
        } catch (ReflectiveOperationException | LinkageError e) {
            CarryPackMod.LOGGER.debug("Augment expansion-inventory lookup failed", e);
            return List.of();
        }
    }

    /** {@code GearApi.backStack} — the stack in the Back slot (possibly empty), or empty. */
    public static ItemStack backStack(Player player) {
        resolve();
        if (backStack == null) {
            // An empty stack rather than null, so callers can pass the result straight to
            // CarryPackRules.isPack.
            return ItemStack.f_41583_;
        }
        try {
            return (ItemStack) backStack.invoke(null, player);
        } catch (ReflectiveOperationException | LinkageError e) {
            CarryPackMod.LOGGER.debug("Augment back-slot lookup failed", e);
            return ItemStack.f_41583_;
        }
    }

    /** Looks up a {@code GearApi} method, or returns {@code null} (with a warning) when Augment
     *  Protocol is absent or the method cannot be found. */
    public static Method apiMethod(String name, Class<?>... parameterTypes) {
        // Checked before Class.forName so the API class is never loaded when the mod is absent.
        if (!ModList.get().isLoaded(AUGMENT_MOD_ID)) {
            return null;
        }
        try {
            // getMethod only finds public methods, and calls pass a null receiver, so the method
            // must be public and static.
            return Class.forName(API_CLASS).getMethod(name, parameterTypes);
        } catch (ReflectiveOperationException | LinkageError e) {
            CarryPackMod.LOGGER.warn("Augment Protocol GearApi.{} unavailable — Carry Pack feature degraded", name);
            return null;
        }
    }

    /**
     * Synchronized so both methods are looked up by one thread only; resolved is set first, so a
     * failed lookup is never retried and stays null.
     */
    private static synchronized void resolve() {
        if (resolved) {
            return;
        }
        resolved = true;
        expansionItems = apiMethod("expansionItems", Player.class);
        backStack = apiMethod("backStack", Player.class);
    }
}
