// Stand-in for Minecraft's Component: chat text, literal or translatable, built as a MutableComponent.
package net.minecraft.network.chat;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface Component extends FormattedText {
    static MutableComponent m_237113_(String text) { // literal
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) { // translatable
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) { // translatable
        return new MutableComponent(null, key, args);
    }

    /** The translation key, or null for literal text. */
    @Nullable
    String getKey();

    Object[] getArgs();

    Style getStyle();

    List<Component> getSiblings();
}
