/*
 * Adds a small hand-drawn button to the survival inventory screen, and a click on it sends a GEAR
 * PackActionPacket to the server. The nested Injector listens for screen init on the client Forge
 * bus and attaches a new button to each InventoryScreen as it is built. The button keeps its
 * screen and re-reads that screen's left and top on every render, so it stays at a fixed offset
 * after the screen moves. Each frame it then recomputes hover, paints a fill and a one-pixel
 * border whose colours change on hover, and draws a pixel backpack from a table.
 */
package com.welvatra.carrypack.client;

import com.welvatra.carrypack.network.ModNetworking;
import com.welvatra.carrypack.network.PackActionPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Pack-slot button added to the survival inventory screen. A click sends
 * {@link PackActionPacket.Action#GEAR} to the server.
 */
public class PackSlotButton extends Button {
    /**
     * Offset of the button's top-left corner from the screen's gui left and top, applied both at
     * construction and on every render.
     */
    private static final int OFFSET_X = 76;
    private static final int OFFSET_Y = 22;

    // Button colours.
    private static final int FILL = 0xF00A1018;
    private static final int FILL_HOVER = 0xF0102A3C;
    private static final int BORDER = 0xFF2C7A9E;
    private static final int ACCENT = 0xFF66CCFF;
    private static final int LEATHER = 0xFF8E5E38;
    private static final int LEATHER_DARK = 0xFF5C3A24;
    private static final int BUCKLE = 0xFFFFCC44;

    // 8x9 backpack glyph: 1 = leather, 2 = dark leather, 3 = buckle.
    private static final int[][] GLYPH = {
            {0, 0, 2, 2, 2, 2, 0, 0},
            {0, 2, 0, 0, 0, 0, 2, 0},
            {1, 1, 1, 1, 1, 1, 1, 1},
            {1, 2, 2, 2, 2, 2, 2, 1},
            {1, 1, 1, 3, 3, 1, 1, 1},
            {1, 1, 1, 3, 3, 1, 1, 1},
            {1, 2, 2, 2, 2, 2, 2, 1},
            {1, 1, 1, 1, 1, 1, 1, 1},
            {0, 2, 2, 2, 2, 2, 2, 0},
    };

    /**
     * Screen whose origin the button follows; it is read each frame, not only at construction.
     */
    private final AbstractContainerScreen<?> screen;

    public PackSlotButton(AbstractContainerScreen<?> screen) {
        super(screen.getGuiLeft() + OFFSET_X, screen.getGuiTop() + OFFSET_Y, 18, 18,
                Component.m_237115_("container.fok_carry_pack.pack_slot"),
                button -> ModNetworking.CHANNEL.sendToServer(new PackActionPacket(PackActionPacket.Action.GEAR)),
                Button.f_252438_);
        this.screen = screen;
        m_257544_(Tooltip.m_257550_(Component.m_237115_("button.fok_carry_pack.pack_slot.tooltip")));
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Follow the screen around recipe-book relayouts.
        m_252865_(screen.getGuiLeft() + OFFSET_X);
        m_253211_(screen.getGuiTop() + OFFSET_Y);
        // Hover is tested against the position just set, since any test made before the move would
        // use the old corner.
        f_93622_ = mouseX >= m_252754_() && mouseY >= m_252907_()
                && mouseX < m_252754_() + f_93618_ && mouseY < m_252907_() + f_93619_;

        int x = m_252754_();
        int y = m_252907_();
        int right = x + f_93618_;
        int bottom = y + f_93619_;
        boolean lit = m_198029_();
        graphics.m_280509_(x, y, right, bottom, lit ? FILL_HOVER : FILL);
        int border = lit ? ACCENT : BORDER;
        // The border is four one-pixel strips along the top, bottom, left and right edges of the
        // 18x18 area, in the hover or idle colour chosen above.
        graphics.m_280509_(x, y, right, y + 1, border);
        graphics.m_280509_(x, bottom - 1, right, bottom, border);
        graphics.m_280509_(x, y, x + 1, bottom, border);
        graphics.m_280509_(right - 1, y, right, bottom, border);

        // 8x9 glyph centered in the 18x18 slot (one pixel per slot pixel, no scaling).
        for (int row = 0; row < GLYPH.length; row++) {
            for (int col = 0; col < GLYPH[row].length; col++) {
                int cell = GLYPH[row][col];
                if (cell == 0) {
                    continue;
                }
                // Any cell value other than 1 or 2 gets the buckle colour, and 0 cells were
                // skipped above so they stay transparent.
                int color = cell == 1 ? LEATHER : cell == 2 ? LEATHER_DARK : BUCKLE;
                // Offsets 5 and 4 centre the 8-wide, 9-tall glyph: (18 - 8) / 2 = 5 across and (18
                // - 9) / 2 = 4 down by integer division, which leaves one spare pixel below.
                int px = x + 5 + col;
                int py = y + 4 + row;
                graphics.m_280509_(px, py, px + 1, py + 1, color);
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "fok_carry_pack", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class Injector {
        private Injector() {
        }

        @SubscribeEvent
        public static void onScreenInit(ScreenEvent.Init.Post event) {
            // Only InventoryScreen instances get the button. Init fires again whenever the screen
            // is rebuilt, so a fresh button is added each time.
            if (event.getScreen() instanceof InventoryScreen screen) {
                event.addListener(new PackSlotButton(screen));
            }
        }
    }
}
