// Stand-in for Minecraft's ParticleTypes: the vanilla particle types the mod spawns, registered by id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = register("flame"); // FLAME
    public static final SimpleParticleType f_123762_ = register("smoke"); // SMOKE

    private ParticleTypes() {
    }

    private static SimpleParticleType register(String path) {
        SimpleParticleType type = new SimpleParticleType();
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", path), type);
        return type;
    }
}
