// Stand-in for Minecraft's Window: only the GUI-scaled size.
package com.mojang.blaze3d.platform;

/**
 * Size is set directly; Minecraft derives it from scale.
 */
public class Window {
    private int guiScaledWidth;
    private int guiScaledHeight;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        setGuiScaledSize(guiScaledWidth, guiScaledHeight);
    }

    public void setGuiScaledSize(int width, int height) {
        this.guiScaledWidth = width;
        this.guiScaledHeight = height;
    }

    public int m_85445_() { // getGuiScaledWidth
        return guiScaledWidth;
    }

    public int m_85446_() { // getGuiScaledHeight
        return guiScaledHeight;
    }
}
