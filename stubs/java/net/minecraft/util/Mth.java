// Stand-in for Minecraft's Mth: the math helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static double m_14008_(double value, double min, double max) { // clamp
        return value < min ? min : Math.min(value, max);
    }

    public static int m_14045_(int value, int min, int max) { // clamp
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Exact Math.sin here, while Minecraft's Mth.sin reads a lookup table, so the values differ
     * slightly.
     */
    public static float m_14031_(float value) { // sin
        return (float) Math.sin(value);
    }

    public static float m_14177_(float degrees) { // wrapDegrees
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }
}
