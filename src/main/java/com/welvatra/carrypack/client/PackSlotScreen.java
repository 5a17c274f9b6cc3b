/*
 * Draws the menu for the worn pack slot and sends the Open action to the server. On init it adds
 * an Open button that starts disabled, and each tick re-enables it only while wornPack() is
 * non-empty. The background pass paints every slot well by hand in absolute screen coordinates: a
 * crossed-out well for each gear slot at or past unlockedAugmentSlots(). The render pass shows a
 * locked-slot message when the cursor is over one of those same cells.
 */
package com.welvatra.carrypack.client;

import com.welvatra.carrypack.network.ModNetworking;
import com.welvatra.carrypack.network.PackActionPacket;
import com.welvatra.carrypack.worn.PackSlotMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Screen for the pack slot's own inventory menu: the back slot, the augment gear row and the player
 *  inventory, all drawn by hand. Gear slots the worn pack's tier has not unlocked are drawn crossed out. */
public class PackSlotScreen extends AbstractContainerScreen<PackSlotMenu> {
    // Colours.
    private static final int BG_FILL = 0xF0_C4_CD_D3;
    /**
     * The leading byte of each colour is alpha: both fills use F0 and are slightly translucent,
     * while borders and text use FF and are opaque.
     */
    private static final int PANEL_FILL = 0xF0_D8_E0_E5;
    private static final int BORDER = 0xFF_1A_2E_3A;
    private static final int SECTION_LABEL = 0xFF_0B_4F_6C;
    private static final int MUTED = 0xFF_4E_5C_66;
    private static final int SLOT_BORDER = 0xFF_2A_37_40;
    private static final int BACK_BORDER = 0xFF_6B_4A_22;
    private static final int AUGMENT_BORDER = 0xFF_9A_6E_00;
    private static final int LOCKED_BORDER = 0xFF_7D_8A_92;
    private static final int LOCKED_MARK = 0xFF_8F_9B_A2;

    // Layout: the panel holding the back slot and the gear row. Panel at (8,19) 160×40.
    private static final int PANEL_X = 8;
    private static final int PANEL_Y = 19;
    private static final int PANEL_WIDTH = 160;
    private static final int PANEL_HEIGHT = 40;
    private static final int LABEL_Y = 24;

    private static final int OPEN_WIDTH = 62;

    private Button openButton;

    public PackSlotScreen(PackSlotMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // A width of 176 leaves an 8-pixel margin on each side of the 160-wide panel at x 8, since
        // 8 + 160 = 168 and 176 − 168 = 8.
        this.f_97726_ = 176;
        this.f_97727_ = 158;
        // Player inventory label under the panel.
        this.f_97730_ = 8;
        // At 65 this label sits 6 pixels below the panel's bottom edge, which is 19 + 40 = 59.
        this.f_97731_ = 65;
        this.f_97728_ = 8;
        this.f_97729_ = 7;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The button's x is f_97735_ + 176 − 8 − 62 = f_97735_ + 106, so its right edge lines up
        // with the panel's right edge at +168.
        this.openButton = this.m_142416_(Button
                .m_253074_(Component.m_237115_("button.fok_carry_pack.pack_slot.open"), button ->
                        ModNetworking.CHANNEL.sendToServer(new PackActionPacket(PackActionPacket.Action.OPEN)))
                .m_252987_(this.f_97735_ + this.f_97726_ - 8 - OPEN_WIDTH, this.f_97736_ + 3, OPEN_WIDTH, 14)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("button.fok_carry_pack.pack_slot.open.tooltip")))
                .m_253136_());
        // The button starts disabled; m_181908_ recomputes this flag from wornPack() each call, so
        // it follows the pack as it is put on or taken off.
        this.openButton.f_93623_ = false;
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        this.openButton.f_93623_ = !this.f_97732_.wornPack().m_41619_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);

        // The message key depends on the cause: with no worn pack every gear slot is locked, and
        // otherwise the tier limits them.
        if (this.f_97734_ == null && this.f_97732_.m_142621_().m_41619_() && isOverLockedSlot(mouseX, mouseY)) {
            graphics.m_280557_(this.f_96547_, Component.m_237115_(
                    this.f_97732_.wornPack().m_41619_()
                            ? "screen.fok_carry_pack.pack_slot.locked_no_pack"
                            : "screen.fok_carry_pack.pack_slot.locked_tier"), mouseX, mouseY);
        }
    }

    /** Whether the cursor is over one of the augment gear slots this pack's tier has not unlocked. */
    private boolean isOverLockedSlot(int mouseX, int mouseY) {
        int gearY = this.f_97736_ + PackSlotMenu.GEAR_SLOT_Y;
        // The loop starts at the unlocked count, so only locked indices are tested; with every
        // slot unlocked it does not run and the method returns false.
        for (int i = this.f_97732_.unlockedAugmentSlots(); i < PackSlotMenu.MAX_AUGMENT_SLOTS; i++) {
            int slotX = this.f_97735_ + PackSlotMenu.AUGMENT_SLOT_X + 18 * i;
            // The hit box is a half-open 16×16 square, so the 2-pixel gap between 18-pixel-spaced
            // slots never counts as a hit.
            if (mouseX >= slotX && mouseX < slotX + 16 && mouseY >= gearY && mouseY < gearY + 16) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, BG_FILL);
        drawBorder(graphics, this.f_97735_, this.f_97736_, this.f_97726_, this.f_97727_, BORDER);

        // The panel around the back + gear row.
        graphics.m_280509_(this.f_97735_ + PANEL_X, this.f_97736_ + PANEL_Y,
                this.f_97735_ + PANEL_X + PANEL_WIDTH, this.f_97736_ + PANEL_Y + PANEL_HEIGHT, PANEL_FILL);
        drawBorder(graphics, this.f_97735_ + PANEL_X, this.f_97736_ + PANEL_Y, PANEL_WIDTH, PANEL_HEIGHT, BORDER);

        int gearY = this.f_97736_ + PackSlotMenu.GEAR_SLOT_Y;
        // Back slot.
        drawSlot(graphics, this.f_97735_ + PackSlotMenu.BACK_SLOT_X, gearY, BACK_BORDER);
        // A line from the back slot to the gear row, in the locked colour while no gear slot is unlocked.
        int channelColor = this.f_97732_.unlockedAugmentSlots() > 0 ? BORDER : LOCKED_BORDER;
        // A one-pixel line at mid-height, from just past the back well's outer edge (+17) to just
        // before the first gear well's outer edge (−1).
        graphics.m_280509_(this.f_97735_ + PackSlotMenu.BACK_SLOT_X + 17, gearY + 8,
                this.f_97735_ + PackSlotMenu.AUGMENT_SLOT_X - 1, gearY + 9, channelColor);

        for (int i = 0; i < PackSlotMenu.MAX_AUGMENT_SLOTS; i++) {
            int slotX = this.f_97735_ + PackSlotMenu.AUGMENT_SLOT_X + 18 * i;
            // This uses the same index test as isOverLockedSlot, so each crossed-out well matches
            // a hover region for the locked message.
            if (i < this.f_97732_.unlockedAugmentSlots()) {
                drawSlot(graphics, slotX, gearY, AUGMENT_BORDER);
            } else {
                drawLockedSlot(graphics, slotX, gearY);
            }
        }

        // Player inventory, then the hotbar.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                drawSlot(graphics, this.f_97735_ + PackSlotMenu.PLAYER_INV_X + 18 * column,
                        this.f_97736_ + PackSlotMenu.PLAYER_INV_Y + 18 * row, SLOT_BORDER);
            }
        }
        for (int column = 0; column < 9; column++) {
            drawSlot(graphics, this.f_97735_ + PackSlotMenu.PLAYER_INV_X + 18 * column,
                    this.f_97736_ + PackSlotMenu.HOTBAR_Y, SLOT_BORDER);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, SECTION_LABEL, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, MUTED, false);

        // Unlike m_7286_, the positions here carry no f_97735_/f_97736_ offset; 13 and 51 are
        // fixed positions inside the panel.
        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.fok_carry_pack.pack_slot.back"), 13, LABEL_Y, MUTED, false);
        int unlocked = this.f_97732_.unlockedAugmentSlots();
        // With 0 unlocked the muted "none" key is shown; otherwise the count is filled over
        // unlocked, for example 1 of 3.
        Component augmentSection = unlocked == 0
                ? Component.m_237115_("screen.fok_carry_pack.pack_slot.augments_none")
                : Component.m_237110_("screen.fok_carry_pack.pack_slot.augments",
                        this.f_97732_.filledAugmentSlots(), unlocked);
        graphics.m_280614_(this.f_96547_, augmentSection, 51, LABEL_Y,
                unlocked == 0 ? MUTED : SECTION_LABEL, false);
    }

    /** A slot well: solid interior with a 1px border around the 16×16 item area. */
    private static void drawSlot(GuiGraphics graphics, int x, int y, int border) {
        // The fill spans x−1 to x+17, an 18×18 square, which is the 16×16 item area plus one pixel
        // on each side; the border is then drawn over its edge.
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF_9D_A9_B0);
        drawBorder(graphics, x - 1, y - 1, 18, 18, border);
    }

    /** A locked gear slot: a lighter interior with an X drawn across it. */
    private static void drawLockedSlot(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF_B3_BD_C3);
        drawBorder(graphics, x - 1, y - 1, 18, 18, LOCKED_BORDER);
        // Six steps draw two one-pixel diagonals: the first runs from (5,5) to (10,10) and the
        // second from (10,5) to (5,10), crossing at the centre of the item area.
        for (int i = 0; i < 6; i++) {
            graphics.m_280509_(x + 5 + i, y + 5 + i, x + 6 + i, y + 6 + i, LOCKED_MARK);
            graphics.m_280509_(x + 10 - i, y + 5 + i, x + 11 - i, y + 6 + i, LOCKED_MARK);
        }
    }

    /**
     * Four one-pixel strips are drawn in order: top, bottom, left and right. The corner pixels are
     * painted twice, and for an 18-wide well at x−1 the right strip lands at x+16.
     */
    private static void drawBorder(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.m_280509_(x, y, x + width, y + 1, color);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, color);
        graphics.m_280509_(x, y, x + 1, y + height, color);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, color);
    }
}
