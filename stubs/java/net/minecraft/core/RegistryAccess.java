// Stand-in for Minecraft's RegistryAccess: a handle passed to recipe results; it holds nothing.
package net.minecraft.core;

public interface RegistryAccess {
    Frozen f_243945_ = new Frozen() { // EMPTY
    };

    interface Frozen extends RegistryAccess {
    }
}
