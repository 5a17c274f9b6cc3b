package com.welvatra.carrypack.client;

import com.welvatra.carrypack.augment.PackCraftingMenu;
import com.welvatra.carrypack.network.ModNetworking;
import com.welvatra.carrypack.network.PackActionPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Crafting UI for the pack: a 3x3 grid with the vanilla recipe book (toggled by its tab button in
 * the top-left) above a scrollable window into the pack's storage, paged through the
 * {@link PackCraftingMenu}'s {@code scrollRow} so a stored ingredient can be clicked into the grid.
 *
 * <p>While the book is open and fits beside the panel, the panel is moved right to make room for
 * it; on windows too narrow for both, the book is shown over the panel and takes all clicks.
 */
public class PackCraftingScreen extends AbstractContainerScreen<PackCraftingMenu>
        implements RecipeUpdateListener {
    private static final ResourceLocation RECIPE_BUTTON =
            new ResourceLocation("textures/gui/recipe_button.png");
    /** Width of the recipe book panel. */
    private static final int BOOK_WIDTH = 147;
    /** Offset of the book's left edge from the centered book position. */
    private static final int BOOK_OFFSET = 86;
    private static final int SCROLLBAR_WIDTH = 10;
    private static final int MIN_THUMB = 10;

    // Panel colours.
    private static final int BG_FILL = 0xF0C4CDD3;
    private static final int PANEL_FILL = 0xF0D8E0E5;
    private static final int BORDER = 0xFF1A2E3A;
    private static final int SECTION_LABEL = 0xFF0B4F6C;
    private static final int MUTED = 0xFF4E5C66;
    private static final int SLOT_FILL = 0xFF9DA9B0;
    private static final int SLOT_BORDER = 0xFF2A3740;
    private static final int STORAGE_BORDER = 0xFF6B4A22;
    private static final int GRID_BORDER = 0xFF0B4F6C;
    private static final int TRACK_FILL = 0xFF9DA9B0;
    private static final int THUMB_FILL = 0xFF1A2E3A;
    private static final int THUMB_IDLE = 0xFF6F7C84;

    private final RecipeBookComponent recipeBook = new RecipeBookComponent();
    private boolean widthTooNarrow;
    @Nullable
    private ImageButton bookButton;

    public PackCraftingScreen(PackCraftingMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Width fits the 9 storage columns plus the scrollbar; height and the inventory label
        // position come from the menu. The title position mirrors vanilla crafting.
        this.f_97726_ = PackCraftingMenu.IMAGE_WIDTH;
        this.f_97727_ = menu.imageHeight();
        this.f_97728_ = 29;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = menu.inventoryY() - 11;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // This follows the vanilla book placement: the book is centred, then shifted left by
        // BOOK_OFFSET.
        int bookLeft = (this.f_96543_ - BOOK_WIDTH) / 2 - BOOK_OFFSET;
        // Too narrow for the book next to the panel: the book is shown over the panel instead.
        this.widthTooNarrow = bookLeft < 0 || bookLeft + BOOK_WIDTH + 2 + this.f_97726_ > this.f_96543_;
        this.recipeBook.m_100309_(this.f_96543_, this.f_96544_, this.f_96541_, this.widthTooNarrow,
                this.f_97732_);
        this.f_97735_ = screenLeft();

        this.bookButton = new ImageButton(this.f_97735_ + PackCraftingMenu.BOOK_BUTTON_X,
                this.f_97736_ + PackCraftingMenu.BOOK_BUTTON_Y, 20, 18, 0, 0, 19,
                RECIPE_BUTTON, button -> {
            this.recipeBook.m_100384_();
            // Toggling the book moves the panel, so the button is repositioned to stay at the same
            // place on the panel.
            this.f_97735_ = screenLeft();
            button.m_264152_(this.f_97735_ + PackCraftingMenu.BOOK_BUTTON_X, this.f_97736_ + PackCraftingMenu.BOOK_BUTTON_Y);
        });
        m_142416_(this.bookButton);
        // The book takes input and starts with focus.
        m_7787_(this.recipeBook);
        m_264313_(this.recipeBook);
    }

    /**
     * Panel left edge: to the right of the book and its 2px gutter while the book is visibly open,
     * centered when the book is closed or shown over the panel.
     */
    private int screenLeft() {
        return this.recipeBook.m_100385_() && !this.widthTooNarrow
                ? (this.f_96543_ - BOOK_WIDTH) / 2 - BOOK_OFFSET + BOOK_WIDTH + 2
                : (this.f_96543_ - this.f_97726_) / 2;
    }

    /**
     * When the pack's storage contents change, marks the client player's inventory as changed so
     * the recipe book refreshes what can be crafted.
     */
    @Override
    public void m_181908_() {
        super.m_181908_();
        int fingerprint = packFingerprint();
        // The fingerprint is stored only once the client player exists, so a change seen before
        // then is retried on the next tick instead of being lost.
        if (fingerprint != this.packFingerprint && this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            this.packFingerprint = fingerprint;
            this.f_96541_.f_91074_.m_150109_().m_6596_();
        }
        this.recipeBook.m_100386_();
    }

    /** Last seen fingerprint of the pack storage; Integer.MIN_VALUE until the first tick. */
    private int packFingerprint = Integer.MIN_VALUE;

    /** Order-sensitive content hash of the pack's storage handler. */
    private int packFingerprint() {
        ItemStackHandler storage = this.f_97732_.storage();
        // Starting at 1 and multiplying by 31 per slot makes the hash depend on slot order:
        // swapping two stacks yields a different value.
        int hash = 1;
        for (int i = 0; i < storage.getSlots(); i++) {
            ItemStack stack = storage.getStackInSlot(i);
            hash = 31 * hash + (stack.m_41619_() ? 0 : stack.m_41720_().hashCode() * 131 + stack.m_41613_());
        }
        return hash;
    }

    /** Scrolls to the given row and tells the server through a menu button click. */
    private void scrollTo(int row) {
        // The row is clamped to 0..maxScrollRow, and an unchanged row sends nothing, so wheel
        // ticks at either end cause no traffic.
        int clamped = Mth.m_14045_(row, 0, this.f_97732_.maxScrollRow());
        if (clamped == this.f_97732_.scrollRow() || this.f_96541_ == null || this.f_96541_.f_91072_ == null) {
            return;
        }
        this.f_97732_.setScrollRow(clamped);
        // The server learns the row through a menu button id offset by 64, so row 3 is sent as 67;
        // the menu's button handler must decode the same offset.
        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, PackCraftingMenu.BUTTON_SCROLL + clamped);
    }

    private int trackTop() {
        return this.f_97736_ + PackCraftingMenu.PACK_Y - 1;
    }

    private int trackHeight() {
        return this.f_97732_.visibleRows() * 18;
    }

    private int thumbHeight() {
        int rows = this.f_97732_.maxScrollRow() + this.f_97732_.visibleRows();
        // The thumb is proportional to the visible share of all rows but never shorter than
        // MIN_THUMB. For example, 4 visible rows out of 10 on a 72px track gives 72*4/10 = 28px.
        return Math.max(MIN_THUMB, trackHeight() * this.f_97732_.visibleRows() / Math.max(1, rows));
    }

    private int thumbTop() {
        int travel = trackHeight() - thumbHeight();
        // The thumb travels linearly from the track top to the track bottom minus its height. With
        // no scroll range it stays at the top, which also avoids dividing by zero.
        return trackTop() + (this.f_97732_.maxScrollRow() == 0 ? 0 : travel * this.f_97732_.scrollRow() / this.f_97732_.maxScrollRow());
    }

    private boolean overPack(double mouseX, double mouseY) {
        double x = mouseX - this.f_97735_;
        double y = mouseY - this.f_97736_;
        return x >= 7.0 && x < 184.0
                && y >= 89.0
                && y < 89 + trackHeight();
    }

    private boolean overTrack(double mouseX, double mouseY) {
        int left = this.f_97735_ + PackCraftingMenu.SCROLLBAR_X;
        return mouseX >= left && mouseX < left + SCROLLBAR_WIDTH
                && mouseY >= trackTop() && mouseY < trackTop() + trackHeight();
    }

    private void dragThumbTo(double mouseY) {
        int travel = trackHeight() - thumbHeight();
        // When the thumb fills the whole track there is no travel, which would otherwise divide by
        // zero.
        if (travel <= 0) {
            return;
        }
        // The thumb is centred on the cursor, so the fraction is measured from half a thumb below
        // the track top. For example, with a 44px travel and a 28px thumb, a cursor 36px down
        // gives (36-14)/44 = 0.5.
        double fraction = (mouseY - trackTop() - thumbHeight() / 2.0) / travel;
        scrollTo((int) Math.round(Mth.m_14008_(fraction, 0.0, 1.0) * this.f_97732_.maxScrollRow()));
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The wheel is ignored while the book covers the panel, so scrolling over the book does
        // not page the hidden storage.
        if (this.f_97732_.maxScrollRow() > 0 && overPack(mouseX, mouseY)
                && (!this.widthTooNarrow || !this.recipeBook.m_100385_())) {
            // A positive wheel delta scrolls up one row. Only the sign is used, so large deltas
            // still move by a single row.
            scrollTo(this.f_97732_.scrollRow() - (int) Math.signum(delta));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    private boolean draggingThumb;

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.draggingThumb) {
            dragThumbTo(mouseY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Any mouse release ends a thumb drag, even one outside the track.
        this.draggingThumb = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // When the book is open on a narrow window it is drawn over the panel, which then gets
        // only its background.
        m_280273_(graphics);
        if (this.recipeBook.m_100385_() && this.widthTooNarrow) {
            m_7286_(graphics, partialTick, mouseX, mouseY);
            this.recipeBook.m_88315_(graphics, mouseX, mouseY, partialTick); // Book above the panel
        } else {
            this.recipeBook.m_88315_(graphics, mouseX, mouseY, partialTick);
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
            this.recipeBook.m_280128_(graphics, this.f_97735_, this.f_97736_, true, partialTick);
        }
        m_280072_(graphics, mouseX, mouseY);
        this.recipeBook.m_280545_(graphics, this.f_97735_, this.f_97736_, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = this.f_97735_;
        int top = this.f_97736_;
        int panelRight = left + this.f_97726_;

        graphics.m_280509_(left, top, panelRight, top + this.f_97727_, BG_FILL);
        graphics.m_280509_(left + 2, top + 2, panelRight - 2, top + this.f_97727_ - 2, PANEL_FILL);
        drawBorder(graphics, left, top, this.f_97726_, this.f_97727_, BORDER);

        // --- 3x3 crafting grid (vanilla positions, relative to the panel) ---
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                drawSlot(graphics, PackCraftingMenu.GRID_X + col * 18, PackCraftingMenu.GRID_Y + row * 18, GRID_BORDER);
            }
        }
        // arrow (chevron) between grid and result slot
        drawArrowRight(graphics, 96, 40);
        // result output slot, bordered to read as an output next to the chevron
        int resultX = left + PackCraftingMenu.RESULT_FRAME_X;
        int resultY = top + PackCraftingMenu.RESULT_FRAME_Y;
        graphics.m_280509_(resultX, resultY, resultX + 26, resultY + 26, SLOT_FILL);
        drawBorder(graphics, resultX, resultY, 26, 26, SECTION_LABEL);
        drawBorder(graphics, resultX + 1, resultY + 1, 24, 24, SECTION_LABEL);

        // --- pack storage window ----------------------------------------
        int storageSlots = this.f_97732_.tier().storageSlots();
        // Only slots that exist in this tier are drawn, so the last visible row can be partly
        // empty.
        for (int i = 0; i < this.f_97732_.visibleRows() * PackCraftingMenu.COLUMNS; i++) {
            int index = this.f_97732_.scrollRow() * PackCraftingMenu.COLUMNS + i;
            if (index >= storageSlots) {
                break;
            }
            drawSlot(graphics, PackCraftingMenu.PACK_X + (i % PackCraftingMenu.COLUMNS) * 18,
                    PackCraftingMenu.PACK_Y + (i / PackCraftingMenu.COLUMNS) * 18, STORAGE_BORDER);
        }
        // The track starts 1px above the first storage row so that its border lines up with the
        // slot borders.
        drawScrollbar(graphics);

        int inventoryY = this.f_97732_.inventoryY();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(graphics, PackCraftingMenu.PACK_X + col * 18, inventoryY + row * 18, SLOT_BORDER);
            }
        }
        for (int col = 0; col < 9; col++) {
            drawSlot(graphics, PackCraftingMenu.PACK_X + col * 18, inventoryY + 58, SLOT_BORDER);
        }
    }

    private void drawScrollbar(GuiGraphics graphics) {
        int left = this.f_97735_ + PackCraftingMenu.SCROLLBAR_X;
        int top = trackTop();
        graphics.m_280509_(left, top, left + SCROLLBAR_WIDTH, top + trackHeight(), TRACK_FILL);
        drawBorder(graphics, left, top, SCROLLBAR_WIDTH, trackHeight(), SLOT_BORDER);
        int thumbTop = thumbTop();
        int color = this.f_97732_.maxScrollRow() > 0 ? THUMB_FILL : THUMB_IDLE;
        graphics.m_280509_(left + 2, thumbTop + 2, left + SCROLLBAR_WIDTH - 2, thumbTop + thumbHeight() - 2, color);
    }

    /** Right-pointing arrow starting at x and vertically centered on centerY, relative to the panel. */
    private void drawArrowRight(GuiGraphics graphics, int x, int centerY) {
        int left = this.f_97735_ + x;
        int middle = this.f_97736_ + centerY;
        graphics.m_280509_(left, middle - 1, left + 14, middle + 1, BORDER);
        for (int i = 0; i < 5; i++) {
            // Each column of the arrowhead is 2px shorter than the previous one (10, 8, 6, 4, 2),
            // which forms the tip.
            graphics.m_280509_(left + 14 + i, middle - 5 + i, left + 15 + i, middle + 5 - i, BORDER);
        }
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, SECTION_LABEL, false);
        // Row numbers are shown 1-based, as a visible range out of the total when the storage
        // scrolls, and only the plain label otherwise.
        Component pack = this.f_97732_.maxScrollRow() > 0
                ? Component.m_237110_("screen.fok_carry_pack.pack_crafting.pack_rows",
                this.f_97732_.scrollRow() + 1,
                this.f_97732_.scrollRow() + this.f_97732_.visibleRows(),
                this.f_97732_.maxScrollRow() + this.f_97732_.visibleRows())
                : Component.m_237115_("screen.fok_carry_pack.pack_crafting.pack");
        graphics.m_280614_(this.f_96547_, pack, 8, 79, SECTION_LABEL, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, MUTED, false);
    }

    // --- recipe book integration: the panel is positioned manually because it slides right
    //     to make room for the book --------

    @Override
    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        // Slot hover and hit tests fail while the book covers the panel, so hidden slots show no
        // highlight and take no clicks.
        return (!this.widthTooNarrow || !this.recipeBook.m_100385_()) && super.m_6774_(x, y, width, height, mouseX, mouseY);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (this.recipeBook.m_6375_(mouseX, mouseY, button)) {
            m_7522_(this.recipeBook); // give the book focus
            return true;
        }
        if (this.widthTooNarrow && this.recipeBook.m_100385_()) {
            return true; // book shown over the panel: eat clicks instead of hitting the hidden panel
        }
        // A left click on the track starts a drag and jumps the thumb straight to the cursor.
        if (button == 0 && this.f_97732_.maxScrollRow() > 0 && overTrack(mouseX, mouseY)) {
            this.draggingThumb = true;
            dragThumbTo(mouseY);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * The craft key closes the menu again: its IN_GAME mapping counts no press while a screen is
     * open, so the screen sends the same CRAFT action itself.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (CarryPackKeyBindings.craft.m_90832_(keyCode, scanCode)) {
            ModNetworking.CHANNEL.sendToServer(new PackActionPacket(PackActionPacket.Action.CRAFT));
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    protected boolean m_7467_(double mouseX, double mouseY, int left, int top, int button) {
        boolean outsidePanel = mouseX < left || mouseY < top || mouseX >= left + this.f_97726_ || mouseY >= top + this.f_97727_;
        // A click counts as outside the panel only if the book also reports it as outside its own
        // area, so clicks on the book never drop the carried stack.
        return this.recipeBook.m_100297_(mouseX, mouseY, this.f_97735_, this.f_97736_, this.f_97726_, this.f_97727_, button) && outsidePanel;
    }

    @Override
    protected void m_6597_(@Nullable Slot slot, int slotId, int button, @NotNull ClickType type) {
        super.m_6597_(slot, slotId, button, type);
        // The book's ghost recipe is told about every slot click so it can clear itself when the
        // grid changes.
        this.recipeBook.m_6904_(slot);
    }

    public void m_6916_() {
        this.recipeBook.m_100387_();
    }

    @NotNull
    public RecipeBookComponent m_5564_() {
        return this.recipeBook;
    }

    // --- bordered slots ---

    private void drawSlot(GuiGraphics graphics, int x, int y, int borderColor) {
        graphics.m_280509_(this.f_97735_ + x - 1, this.f_97736_ + y - 1,
                this.f_97735_ + x + 17, this.f_97736_ + y + 17,
                SLOT_FILL);
        drawBorder(graphics, this.f_97735_ + x - 1, this.f_97736_ + y - 1, 18, 18, borderColor);
    }

    private static void drawBorder(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.m_280509_(x, y, x + width, y + 1, color);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, color);
        graphics.m_280509_(x, y, x + 1, y + height, color);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, color);
    }
}
