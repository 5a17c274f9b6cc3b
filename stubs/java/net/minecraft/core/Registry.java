// Stand-in for Minecraft's Registry: only used as the type behind registry keys; the entries live in IForgeRegistry.
package net.minecraft.core;

public interface Registry<T> {
}
