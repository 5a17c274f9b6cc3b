package com.welvatra.carrypack.augment;

import java.util.Locale;

/**
 * Every pack augment and where its function applies.
 */
public enum PackAugment {
    TECHNICIAN(Kind.BOTH),
    FIELD_FURNACE(Kind.STATION),
    FIELD_STOVE(Kind.STATION),
    GUNSMITH_KIT(Kind.STATION),
    AMMO_PRESS(Kind.STATION),
    FIELD_MEDIC_KIT(Kind.STATION),
    PERIMETER_ALARM(Kind.STATION),
    RECALL_ANCHOR(Kind.BOTH),
    OWNER_LOCK(Kind.STATION),
    AMMO_FEED(Kind.WORN),
    RESTOCK_CLIP(Kind.WORN),
    HYDRATION_BLADDER(Kind.WORN),
    INSULATED_LINING(Kind.WORN),
    BALLISTIC_PANEL(Kind.WORN),
    QUIET_STRAPS(Kind.WORN),
    LOAD_FRAME(Kind.WORN),
    LOCATOR_TAG(Kind.WORN),
    RATION_POUCH(Kind.WORN),
    /**
     * The kind only describes where an augment applies; support for other mods is decided
     * separately by PackAugmentCompat.isSupported.
     */
    HARDENED_SHELL(Kind.ALWAYS);

    private final Kind kind;

    /** Where an augment's function applies. */
    public enum Kind {
        /** Applies while the pack is worn. */
        WORN,
        /** Applies at the placed station. */
        STATION,
        /** Applies both worn and placed. */
        BOTH,
        /** Always applies. */
        ALWAYS
    }

    PackAugment(Kind kind) {
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }

    /** Lowercase id of the augment. */
    public String id() {
        // Ids are the constant names in lowercase, so renaming a constant changes its id and item
        // name.
        return name().toLowerCase(Locale.ROOT);
    }

    /** The augment item's registry path. */
    public String itemName() {
        // HYDRATION_BLADDER becomes the item path pack_hydration_bladder.
        return "pack_" + id();
    }
}
