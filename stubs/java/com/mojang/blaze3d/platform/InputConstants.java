// Stand-in for Minecraft's InputConstants: key types and keys as plain values.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key f_84822_ = new Key(Type.KEYSYM, -1); // UNKNOWN

    private InputConstants() {
    }

    public enum Type {
        /**
         * Only KEYSYM here, unlike Minecraft, which also has SCANCODE and MOUSE.
         */
        KEYSYM;

        public Key getOrCreate(int code) {
            return new Key(this, code);
        }
    }

    public record Key(Type type, int value) {
    }
}
