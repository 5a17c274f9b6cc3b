// Stand-in for Minecraft's Registries: the registry keys the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class Registries {
    public static final ResourceKey<Registry<Item>> f_256913_ = ForgeRegistries.Keys.ITEMS; // ITEM
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = ForgeRegistries.Keys.ENTITY_TYPES; // ENTITY_TYPE
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = ForgeRegistries.Keys.CREATIVE_MODE_TABS; // CREATIVE_MODE_TAB

    private Registries() {
    }
}
