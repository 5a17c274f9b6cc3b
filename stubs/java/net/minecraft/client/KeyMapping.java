// Stand-in for Minecraft's KeyMapping: name, bound key, category and a click counter.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final KeyConflictContext conflictContext;
    private InputConstants.Key key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext conflictContext, InputConstants.Type type, int keyCode,
                      String category) {
        this(name, conflictContext, type.getOrCreate(keyCode), category);
    }

    /**
     * Unlike Minecraft, construction adds the mapping to no global list.
     */
    public KeyMapping(String name, KeyConflictContext conflictContext, InputConstants.Key key, String category) {
        this.name = name;
        this.conflictContext = conflictContext;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    /** Binds the mapping to another key, as the controls screen does. */
    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    /**
     * Ignores scancode and key type; Minecraft falls back to scancode for unknown keysyms.
     */
    public boolean m_90832_(int keysym, int scancode) { // matches
        return keysym != InputConstants.f_84822_.value() && key.value() == keysym;
    }

    public KeyConflictContext getKeyConflictContext() {
        return conflictContext;
    }

    public void press() {
        clickCount++;
    }

    public boolean m_90859_() { // consumeClick
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
