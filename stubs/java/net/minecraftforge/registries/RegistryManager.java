// Stand-in for Forge's RegistryManager: one registry per registry key, created on first use.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public final class RegistryManager {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    private RegistryManager() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) key));
    }

    /** Every registry, blocks first and items second (as registration runs), then in creation order. */
    public static synchronized List<ForgeRegistry<?>> all() {
        List<ForgeRegistry<?>> all = new ArrayList<>();
        all.add(byKey(ForgeRegistries.Keys.BLOCKS));
        all.add(byKey(ForgeRegistries.Keys.ITEMS));
        for (ForgeRegistry<?> registry : REGISTRIES.values()) {
            if (!all.contains(registry)) {
                all.add(registry);
            }
        }
        return all;
    }
}
