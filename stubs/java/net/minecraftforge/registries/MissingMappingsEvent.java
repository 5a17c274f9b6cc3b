// Stand-in for Forge's MissingMappingsEvent: ids found in saved data but absent from the registries; remap turns one into an alias.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class MissingMappingsEvent extends Event {
    private final List<Mapping<?>> mappings = new ArrayList<>();

    public MissingMappingsEvent(Map<ResourceKey<? extends Registry<?>>, ? extends Collection<ResourceLocation>> missing) {
        missing.forEach((key, ids) -> ids.forEach(id -> mappings.add(new Mapping<>(RegistryManager.byKey(cast(key)), id))));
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

        public void remap(T value) {
            ResourceLocation id = registry.getKey(value);
            if (id == null) {
                throw new IllegalArgumentException("Remap target of " + key + " is not registered in " + registry);
            }
            registry.addAlias(key, id);
        }
    }
}
