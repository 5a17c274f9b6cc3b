// Stand-in for Minecraft's CraftingBookCategory: the recipe book tab of a crafting recipe.
package net.minecraft.world.item.crafting;

import java.util.Locale;

public enum CraftingBookCategory {
    BUILDING,
    REDSTONE,
    EQUIPMENT,
    MISC;

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static CraftingBookCategory byName(String name) {
        for (CraftingBookCategory category : values()) {
            if (category.getSerializedName().equals(name)) {
                return category;
            }
        }
        return MISC;
    }
}
