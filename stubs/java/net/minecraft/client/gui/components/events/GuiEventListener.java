// Stand-in for Minecraft's GuiEventListener: mouse and key input handlers, each ignoring input by default.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        return false;
    }

    default boolean m_6348_(double mouseX, double mouseY, int button) { // mouseReleased
        return false;
    }

    default boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { // mouseDragged
        return false;
    }

    default boolean m_6050_(double mouseX, double mouseY, double delta) { // mouseScrolled
        return false;
    }

    default boolean m_7933_(int keyCode, int scanCode, int modifiers) { // keyPressed
        return false;
    }
}
