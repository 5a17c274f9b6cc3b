// Stand-in for Forge's ForgeGui: the HUD, drawing the registered overlays in order.
package net.minecraftforge.client.gui.overlay;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public class ForgeGui {
    private final Minecraft minecraft;
    public final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();

    public ForgeGui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Font m_93082_() { // getFont
        return minecraft.font;
    }

    public void render(GuiGraphics graphics, float partialTick) {
        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();
        for (IGuiOverlay overlay : overlays.values()) {
            overlay.render(this, graphics, partialTick, width, height);
        }
    }
}
