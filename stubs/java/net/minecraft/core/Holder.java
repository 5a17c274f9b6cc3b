// Stand-in for Minecraft's Holder: a registry entry that can be asked for tag membership.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagData;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.RegistryManager;

public interface Holder<T> {
    boolean m_203656_(TagKey<T> tag); // is

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<? extends Registry<T>> registry;
        private final T value;

        public Reference(ResourceKey<? extends Registry<T>> registry, T value) {
            this.registry = registry;
            this.value = value;
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) { // is
            ResourceLocation id = RegistryManager.byKey(registry).getKey(value);
            return id != null && tag.registry() == registry && TagData.contains(tag, id);
        }
    }
}
