// Stand-in for Minecraft's FeatureFlags: the default flag set (just "minecraft:vanilla").
package net.minecraft.world.flag;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class FeatureFlags {
    public static final FeatureFlagSet f_244332_ = new FeatureFlagSet(Set.of(new ResourceLocation("minecraft", "vanilla"))); // DEFAULT_FLAGS

    private FeatureFlags() {
    }
}
