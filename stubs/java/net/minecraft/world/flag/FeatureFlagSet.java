// Stand-in for Minecraft's FeatureFlagSet: a set of enabled feature flags.
package net.minecraft.world.flag;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class FeatureFlagSet {
    /**
     * Holds flag names; Minecraft's set keeps a bit mask over a flag universe.
     */
    private final Set<ResourceLocation> flags;

    FeatureFlagSet(Set<ResourceLocation> flags) {
        this.flags = Set.copyOf(flags);
    }

    @Override
    public String toString() {
        return "FeatureFlagSet" + flags;
    }
}
