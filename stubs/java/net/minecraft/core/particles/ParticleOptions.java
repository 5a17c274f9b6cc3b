// Stand-in for Minecraft's ParticleOptions: what a level is asked to spawn (particles are not drawn).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
