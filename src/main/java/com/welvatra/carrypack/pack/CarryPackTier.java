/*
 * Four pack tiers, each fixing storage and augment slot counts plus the id used for its registry
 * name, such as carry_pack_iron. byOrdinal turns the synced ordinal back into a tier.
 */
package com.welvatra.carrypack.pack;

public enum CarryPackTier {
    IRON("iron", 54, 2),
    GOLD("gold", 81, 3),
    DIAMOND("diamond", 108, 4),
    NETHERITE("netherite", 120, 5),
    ;

    private final String id;
    private final int storageSlots;
    private final int augmentSlots;

    CarryPackTier(String id, int storageSlots, int augmentSlots) {
        this.id = id;
        this.storageSlots = storageSlots;
        this.augmentSlots = augmentSlots;
    }

    public String id() {
        return id;
    }

    public String registryName() {
        return "carry_pack_" + id;
    }

    public int storageSlots() {
        return storageSlots;
    }

    public int augmentSlots() {
        return augmentSlots;
    }

    public static CarryPackTier byOrdinal(int ordinal) {
        CarryPackTier[] values = values();
        // Out-of-range ordinals clamp rather than throw, so -1 gives IRON and 9 gives NETHERITE.
        return values[Math.max(0, Math.min(values.length - 1, ordinal))];
    }
}
