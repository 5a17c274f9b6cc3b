// Stand-in for Forge's MissingMappingsEvent: ids found in saved data but absent from the registries; remap turns one into an alias.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import org.jetbrains.annotations.Nullable;

public class MissingMappingsEvent extends Event {
    private static final Set<String> ASKED = new HashSet<>();
    private final List<Mapping<?>> mappings = new ArrayList<>();

    public MissingMappingsEvent(Map<ResourceKey<? extends Registry<?>>, ? extends Collection<ResourceLocation>> missing) {
        missing.forEach((key, ids) -> ids.forEach(id -> mappings.add(new Mapping<>(RegistryManager.byKey(cast(key)), id))));
    }

    /** Looks up an id read from saved data; an unknown id fires this event once (on the Forge bus) so remaps can alias it. */
    @Nullable
    public static <T> T lookup(IForgeRegistry<T> registry, @Nullable ResourceLocation id) {
        if (id == null) {
            return null;
        }
        // Forge posts this event while loading a world's saved registry data, with every missing
        // id at once; here it is posted lazily per lookup, once per registry and id pair for the
        // whole run.
        if (!registry.containsKey(id) && ASKED.add(registry.getRegistryKey().m_135782_() + " " + id)) {
            MinecraftForge.EVENT_BUS.post(new MissingMappingsEvent(Map.of(registry.getRegistryKey(), List.of(id))));
        }
        return registry.getValue(id);
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<? extends Registry<T>> cast(ResourceKey<? extends Registry<?>> key) {
        return (ResourceKey<? extends Registry<T>>) (ResourceKey<?>) key;
    }

    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        List<Mapping<T>> out = new ArrayList<>();
        for (Mapping<?> mapping : mappings) {
            if ((Object) mapping.registry.getRegistryKey() == registryKey && mapping.key.m_135827_().equals(namespace)) {
                out.add((Mapping<T>) mapping);
            }
        }
        return out;
    }

    public static final class Mapping<T> {
        private final ForgeRegistry<T> registry;
        private final ResourceLocation key;

        Mapping(ForgeRegistry<T> registry, ResourceLocation key) {
            this.registry = registry;
            this.key = key;
        }

        public ResourceLocation getKey() {
            return key;
        }

        /**
         * Forge's Mapping also offers ignore, warn and fail, while remap here adds the alias at
         * once.
         */
        public void remap(T value) {
            ResourceLocation id = registry.getKey(value);
            if (id == null) {
                throw new IllegalArgumentException("Remap target of " + key + " is not registered in " + registry);
            }
            registry.addAlias(key, id);
        }
    }
}
