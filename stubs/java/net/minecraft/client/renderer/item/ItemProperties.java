// Stand-in for Minecraft's ItemProperties: item model properties per item and id.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    private ItemProperties() {
    }

    public static void register(Item item, ResourceLocation id, ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, k -> new HashMap<>()).put(id, function);
    }

    public static ClampedItemPropertyFunction getProperty(Item item, ResourceLocation id) {
        // Only the per-item map is searched in this stub, unlike Minecraft, which checks its
        // generic properties, such as damage, before the item's own.
        return PROPERTIES.getOrDefault(item, Map.of()).get(id);
    }
}
