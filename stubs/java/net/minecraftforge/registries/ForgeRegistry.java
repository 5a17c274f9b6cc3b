// Stand-in for Forge's registry implementation: LinkedHashMap of ids to objects, reverse lookup, and aliases.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public final class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new HashMap<>();

    ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Object registered twice in " + key.m_135782_() + ": " + id + " and " + byValue.get(value));
        }
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Nullable
    private ResourceLocation resolve(ResourceLocation id) {
        Set<ResourceLocation> seen = new LinkedHashSet<>();
        while (id != null && !byId.containsKey(id) && seen.add(id)) {
            id = aliases.get(id);
        }
        return id != null && byId.containsKey(id) ? id : null;
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation id) {
        return resolve(id) != null;
    }

    @Override
    @Nullable
    public synchronized V getValue(ResourceLocation id) {
        ResourceLocation real = resolve(id);
        // Unknown ids give null here, whereas Forge's defaulted registries, such as blocks and
        // items, give their default entry (air).
        return real == null ? null : byId.get(real);
    }

    @Override
    @Nullable
    public synchronized ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(byId.values());
    }

    @Override
    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Set<Map.Entry<ResourceKey<V>, V>> entries = new LinkedHashSet<>();
        byId.forEach((id, value) -> entries.add(Map.entry(ResourceKey.create(key, id), value)));
        return entries;
    }

    @Override
    public synchronized void addAlias(ResourceLocation from, ResourceLocation to) {
        if (!from.equals(to)) {
            aliases.put(from, to);
        }
    }

    public synchronized Map<ResourceLocation, ResourceLocation> getAliases() {
        return Map.copyOf(aliases);
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + ", " + byId.size() + " entries]";
    }
}
