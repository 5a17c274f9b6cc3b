// Stand-in for Minecraft's ImageButton: a button drawn from a texture (painted as a placeholder box).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ImageButton extends Button {
    public final ResourceLocation resourceLocation;

    public ImageButton(int x, int y, int width, int height, int xTexStart, int yTexStart, int yDiffTex,
                       ResourceLocation resourceLocation, OnPress onPress) {
        super(x, y, width, height, Component.m_237113_(""), onPress, f_252438_);
        this.resourceLocation = resourceLocation;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // renderWidget
        // Draws a placeholder box and ignores the texture and its offsets, where Minecraft blits
        // the texture region.
        graphics.blitPlaceholder(m_252754_(), m_252907_(), f_93618_, f_93619_);
        if (m_198029_()) {
            graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0x40FFFFFF);
        }
    }
}
