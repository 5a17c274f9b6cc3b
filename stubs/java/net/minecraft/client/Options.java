// Stand-in for Minecraft's Options: the hide-GUI flag and the registered key mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public boolean f_92062_; // hideGui
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public KeyMapping key(String name) {
        for (KeyMapping mapping : keyMappings) {
            if (mapping.getName().equals(name)) {
                return mapping;
            }
        }
        return null;
    }
}
