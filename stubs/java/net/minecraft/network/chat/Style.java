// Stand-in for Minecraft's Style: the text colour a component is drawn in (null = default).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

public final class Style {
    public static final Style EMPTY = new Style(null);
    @Nullable
    private final ChatFormatting color;

    private Style(@Nullable ChatFormatting color) {
        this.color = color;
    }

    /**
     * Bold or reset replace the colour, unlike Minecraft.
     */
    public Style applyFormat(ChatFormatting format) {
        return new Style(format);
    }

    /** The RGB colour, or null when none is set. */
    @Nullable
    public Integer getColor() {
        return color == null ? null : color.getColor();
    }

    @Override
    public String toString() {
        return "Style{color=" + color + "}";
    }
}
