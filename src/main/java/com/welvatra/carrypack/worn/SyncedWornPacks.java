/*
 * Holds, on the client, the worn-pack stack last received for each entity id. An empty stack
 * removes that id's entry, so get then falls back to an empty stack. clear drops every entry.
 */
package com.welvatra.carrypack.worn;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

/**
 * Worn-pack stacks synced from the server, kept on the client by entity id.
 */
public final class SyncedWornPacks {
    private static final Map<Integer, ItemStack> BY_ENTITY = new HashMap<>();

    private SyncedWornPacks() {
    }

    public static ItemStack get(int entityId) {
        return BY_ENTITY.getOrDefault(entityId, ItemStack.f_41583_);
    }

    public static void put(int entityId, ItemStack stack) {
        if (stack.m_41619_()) {
            BY_ENTITY.remove(entityId);
        } else {
            BY_ENTITY.put(entityId, stack);
        }
    }

    public static void clear() {
        BY_ENTITY.clear();
    }
}
