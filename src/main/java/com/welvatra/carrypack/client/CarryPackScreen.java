/*
 * Draws and drives the pack's container screen. The constructor sizes it from the menu's layout
 * and tier, and m_7856_ adds three fixed action buttons and five station buttons, each sending its
 * action id through press. Every m_181908_ call then shows only the stations whose augment is
 * slotted, enables them by placement, source and cooldown, and stacks the visible ones down from
 * ACTION_BUTTON_Y. m_7286_ paints panels, slots and cooker bars from the menu's synced data
 * values, and m_280003_ adds the labels and status text.
 */
package com.welvatra.carrypack.client;

import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.pack.CarryPackLayout;
import com.welvatra.carrypack.pack.CarryPackMenu;
import com.welvatra.carrypack.pack.CarryPackTier;
import com.welvatra.carrypack.pack.PackCooker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** The pack's own screen: augment strip on the left, storage and player inventory in the middle,
 *  and a station column on the right with a button per slotted station augment. */
public class CarryPackScreen extends AbstractContainerScreen<CarryPackMenu> {

    private static final int BG_FILL = 0xF0C4CDD3;
    private static final int PANEL_FILL = 0xF0D8E0E5;
    private static final int BORDER = 0xFF1A2E3A;
    private static final int SECTION_LABEL = 0xFF0B4F6C;
    private static final int MUTED = 0xFF4E5C66;
    private static final int SLOT_BORDER = 0xFF2A3740;
    private static final int STORAGE_BORDER = 0xFF6B4A22;
    private static final int AUGMENT_BORDER = 0xFF9A6E00;
    private static final int STATION_BORDER = 0xFF0B4F6C;
    private static final int BAR_BACK = 0xFF8E9BA3;
    private static final int BAR_FLAME = 0xFFE0701A;
    private static final int BAR_PROGRESS = 0xFF0B4F6C;

    private final CarryPackLayout layout;
    private final int mainHeight;
    private final int leftHeight;
    private final List<StationButton> stationButtons = new ArrayList<>();

    private static final int ACTION_BUTTON_Y = 108;
    private static final int ACTION_BUTTON_PITCH = 16;

    public CarryPackScreen(CarryPackMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.layout = menu.layout();
        this.mainHeight = layout.mainHeight();
        // Left strip height is 18 above the first augment slot, 18 per augment slot and 6 below,
        // so 3 augment slots give 18 + 54 + 6 = 78.
        this.leftHeight = 18 + menu.tier().augmentSlots() * 18 + 6;
        this.f_97726_ = layout.imageWidth();
        this.f_97727_ = layout.imageHeight();
        this.f_97728_ = 34;
        this.f_97729_ = 6;
        this.f_97730_ = layout.inventoryX();
        // m_280003_ draws its second label at these coordinates, so it sits 11 pixels above the
        // first row of the player inventory.
        this.f_97731_ = layout.inventoryY() - 11;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Cleared because this method can run more than once; without it each run would add more
        // entries that still point at the previous buttons.
        stationButtons.clear();

        // Action buttons in the header row on the right of the main panel.
        int actionX = f_97735_ + CarryPackLayout.MAIN_X + layout.mainWidth() - 8 - 42;
        // Three 13-wide buttons at a 14 pitch span 41 pixels, so starting 50 in from the main
        // panel's right edge leaves a 9-pixel margin after the last one.
        addAction(actionX, "sort", "S", CarryPackMenu.BUTTON_SORT);
        addAction(actionX + 14, "push", "\u25B2", CarryPackMenu.BUTTON_PUSH);
        addAction(actionX + 28, "pull", "\u25BC", CarryPackMenu.BUTTON_PULL);

        // Station column; each button is only shown while its augment is slotted.
        addStation(PackAugment.TECHNICIAN, "craft", CarryPackMenu.BUTTON_CRAFT, -1);
        // The last argument is the menu data index holding that station's cooldown, or -1 when it
        // has none; the gunsmith kit has two entries, both shown by the same augment.
        addStation(PackAugment.GUNSMITH_KIT, "service", CarryPackMenu.BUTTON_SERVICE, CarryPackMenu.DATA_SERVICE_COOLDOWN);
        addStation(PackAugment.GUNSMITH_KIT, "upgrade", CarryPackMenu.BUTTON_UPGRADE, -1);
        addStation(PackAugment.AMMO_PRESS, "press", CarryPackMenu.BUTTON_PRESS, -1);
        addStation(PackAugment.FIELD_MEDIC_KIT, "treat", CarryPackMenu.BUTTON_TREAT, CarryPackMenu.DATA_MEDIC_COOLDOWN);
    }

    /**
     * Adds a 13x13 glyph button 3 pixels below the screen top, with its tooltip key built from
     * key.
     */
    private void addAction(int x, String key, String glyph, int action) {
        m_142416_(Button.m_253074_(Component.m_237113_(glyph), b -> press(action))
                .m_252987_(x, f_97736_ + 3, 13, 13)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("button.fok_carry_pack.carry_pack." + key)))
                .m_253136_());
    }

    /**
     * Every station button starts at the same y; m_181908_ later hides it or moves it into its
     * row, and the record keeps what that method needs to rebuild the label.
     */
    private void addStation(PackAugment station, String key, int action, int cooldownData) {
        Button button = Button.m_253074_(Component.m_237115_("button.fok_carry_pack.carry_pack." + key),
                        b -> press(action))
                .m_252987_(f_97735_ + layout.rightX() + 4, f_97736_ + ACTION_BUTTON_Y, 84, 14)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("button.fok_carry_pack.carry_pack." + key + ".tooltip")))
                .m_253136_();
        m_142416_(button);
        stationButtons.add(new StationButton(button, station, key, cooldownData));
    }

    /**
     * Forwards the action id with the menu's f_38840_ through m_105208_; nothing is sent when
     * f_96541_ or its f_91072_ is null.
     */
    private void press(int action) {
        if (f_96541_ != null && f_96541_.f_91072_ != null) {
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, action);
        }
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // y advances only for visible buttons, so hidden stations leave no gap; with only the
        // field medic kit slotted, treat lands at ACTION_BUTTON_Y.
        int y = f_97736_ + ACTION_BUTTON_Y;
        for (StationButton station : stationButtons) {
            boolean available = f_97732_.data().hasAugment(station.augment);
            station.button.f_93624_ = available;
            if (!available) {
                continue;
            }
            // A negative index marks a station without cooldown, so no menu data is read for it.
            int cooldown = station.cooldownData < 0 ? 0 : f_97732_.dataValue(station.cooldownData);
            // Stations work when the pack is placed, or when worn on the back for augments of kind BOTH.
            boolean usable = f_97732_.isPlaced() || (station.augment.kind() == PackAugment.Kind.BOTH
                    && f_97732_.source() == CarryPackMenu.Source.BACK);
            // A visible button stays disabled while the pack is neither placed nor worn on the
            // back with a BOTH-kind augment, or while any cooldown remains.
            station.button.f_93623_ = usable && cooldown == 0;
            // While cooling down the label shows the remaining seconds.
            station.button.m_93666_(cooldown > 0
                    ? Component.m_237110_("button.fok_carry_pack.carry_pack.cooldown", cooldown)
                    : Component.m_237115_("button.fok_carry_pack.carry_pack." + station.key));
            station.button.m_253211_(y);
            y += ACTION_BUTTON_PITCH;
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Panel coordinates are relative to the screen origin; panel adds the offsets.
        CarryPackTier tier = f_97732_.tier();
        // Panels: the left strip for augments, the main stage, and the station panel.
        panel(graphics, 0, 0, 24, leftHeight);
        panel(graphics, CarryPackLayout.MAIN_X, 0, layout.mainWidth(), mainHeight);
        // The station panel spans the full screen height, which the bladder readout in m_280003_
        // relies on.
        panel(graphics, layout.rightX(), 0, CarryPackLayout.RIGHT_WIDTH, f_97727_);

        for (int i = 0; i < tier.storageSlots(); i++) {
            drawSlot(graphics, layout.storageX(i), layout.storageY(i), STORAGE_BORDER);
        }
        for (int i = 0; i < tier.augmentSlots(); i++) {
            // Augment slots run down the left strip from y 18 at an 18-pixel pitch, matching
            // leftHeight.
            drawSlot(graphics, CarryPackLayout.AUGMENT_X, 18 + i * 18, AUGMENT_BORDER);
        }

        int x = layout.inventoryX();
        int y = layout.inventoryY();
        // Three inventory rows at an 18 pitch end at y + 54; the hotbar row sits at y + 58,
        // leaving a 4-pixel gap.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(graphics, x + col * 18, y + row * 18, SLOT_BORDER);
            }
        }
        for (int col = 0; col < 9; col++) {
            drawSlot(graphics, x + col * 18, y + 58, SLOT_BORDER);
        }

        // Bundled station art: slots plus progress bar (cook time) and flame bar (fuel).
        drawCooker(graphics, PackAugment.FIELD_FURNACE, CarryPackLayout.FURNACE_Y, CarryPackMenu.DATA_FURNACE);
        drawCooker(graphics, PackAugment.FIELD_STOVE, CarryPackLayout.STOVE_Y, CarryPackMenu.DATA_STOVE);
    }

    /**
     * A cooker is drawn only while its station is active; its menu data starts at dataBase as fuel
     * time, fuel total and progress, with the progress total in the block's last value.
     */
    private void drawCooker(GuiGraphics graphics, PackAugment cooker, int top, int dataBase) {
        if (!f_97732_.stationActive(cooker)) {
            return;
        }
        drawSlot(graphics, layout.cookerInX(), top, STATION_BORDER);
        drawSlot(graphics, layout.cookerInX(), top + 20, STATION_BORDER);
        drawSlot(graphics, layout.cookerOutX(), top + 10, STATION_BORDER);
        int barX = f_97735_ + layout.cookerInX() + 22;
        // The bars start 22 pixels right of the input slot and end 6 pixels short of the output
        // slot.
        int barWidth = layout.cookerOutX() - layout.cookerInX() - 28;
        int fuelTime = f_97732_.dataValue(dataBase);
        // Math.max(1, ...) keeps the divisions below from dividing by zero when a total is still
        // 0.
        int fuelTotal = Math.max(1, f_97732_.dataValue(dataBase + 1));
        int progress = f_97732_.dataValue(dataBase + 2);
        int progressTotal = Math.max(1, f_97732_.dataValue(dataBase + PackCooker.DATA_COUNT - 1));
        graphics.m_280509_(barX, f_97736_ + top + 16, barX + barWidth, f_97736_ + top + 19, BAR_BACK);
        graphics.m_280509_(barX, f_97736_ + top + 16, barX + barWidth * progress / progressTotal,
                f_97736_ + top + 19, BAR_PROGRESS);
        graphics.m_280509_(barX, f_97736_ + top + 24, barX + barWidth, f_97736_ + top + 26, BAR_BACK);
        // Fuel is capped at its total so the flame bar stays inside its back bar; with a 30-pixel
        // bar and 150 of 200 fuel, 30 * 150 / 200 gives 22 pixels by integer division.
        graphics.m_280509_(barX, f_97736_ + top + 24, barX + barWidth * Math.min(fuelTime, fuelTotal) / fuelTotal,
                f_97736_ + top + 26, BAR_FLAME);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, SECTION_LABEL, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, MUTED, false);
        // Station panel heading
        graphics.m_280614_(f_96547_, Component.m_237115_("screen.fok_carry_pack.carry_pack.station"),
                layout.rightX() + 5, 6, SECTION_LABEL, false);
        // The offline text takes priority; the empty text shows only for a placed pack with no
        // augments.
        if (!f_97732_.isPlaced()) {
            graphics.m_280554_(f_96547_, Component.m_237115_("screen.fok_carry_pack.carry_pack.station_offline"),
                    layout.rightX() + 5, 20, 82, MUTED);
        } else if (!f_97732_.data().isAugmented()) {
            graphics.m_280554_(f_96547_, Component.m_237115_("screen.fok_carry_pack.carry_pack.station_empty"),
                    layout.rightX() + 5, 20, 82, MUTED);
        }
        // Bladder readout at the bottom of the column
        if (f_97732_.data().hasAugment(PackAugment.HYDRATION_BLADDER)) {
            // Drawn 12 pixels above the screen's bottom edge, at the foot of the station column.
            graphics.m_280614_(f_96547_,
                    Component.m_237110_("screen.fok_carry_pack.carry_pack.bladder", f_97732_.dataValue(CarryPackMenu.DATA_BLADDER)),
                    layout.rightX() + 5, f_97727_ - 12, SECTION_LABEL, false);
        }
    }

    /**
     * Outer fill, then a lighter fill inset by 2 pixels, then a 1-pixel border over the outer
     * edge.
     */
    private void panel(GuiGraphics graphics, int x, int y, int w, int h) {
        graphics.m_280509_(f_97735_ + x, f_97736_ + y, f_97735_ + x + w, f_97736_ + y + h, BG_FILL);
        graphics.m_280509_(f_97735_ + x + 2, f_97736_ + y + 2, f_97735_ + x + w - 2, f_97736_ + y + h - 2, PANEL_FILL);
        drawBorder(graphics, f_97735_ + x, f_97736_ + y, w, h, BORDER);
    }

    /**
     * x and y give the item's top-left; the frame is an 18x18 square starting one pixel outside
     * it.
     */
    private void drawSlot(GuiGraphics graphics, int x, int y, int border) {
        graphics.m_280509_(f_97735_ + x - 1, f_97736_ + y - 1, f_97735_ + x + 17, f_97736_ + y + 17, 0xFF9DA9B0);
        drawBorder(graphics, f_97735_ + x - 1, f_97736_ + y - 1, 18, 18, border);
    }

    /**
     * Four 1-pixel strips along the edges; unlike panel and drawSlot, x and y are already screen
     * coordinates.
     */
    private static void drawBorder(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x, y, x + 1, y + h, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    private record StationButton(Button button, PackAugment augment, String key, int cooldownData) {
    }
}
