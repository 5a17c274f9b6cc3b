/*
 * Runs a 3×3 crafting menu whose recipe book, shift-moves and ingredient placement also draw on a
 * carry pack's storage. Slots are added in a fixed order: the result, the grid, one hidden mirror
 * per storage slot, 54 scrolling window slots, then the player inventory, and the recorded start
 * indexes drive the shift-move routing. The window slots read through PackWindow, which maps each
 * position to storage by the shared scrollRow, so scrolling changes what they show without
 * rebuilding any slot. The server builds the menu from live PackData and writes the tier and the
 * optional position to the buffer. The client rebuilds the menu from that buffer with fresh data
 * of the same tier.
 */
package com.welvatra.carrypack.augment;

import com.welvatra.carrypack.pack.CarryPackBlockEntity;
import com.welvatra.carrypack.pack.CarryPackLayout;
import com.welvatra.carrypack.pack.CarryPackTier;
import com.welvatra.carrypack.pack.PackData;
import com.welvatra.carrypack.registry.ModMenus;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.recipebook.ServerPlaceRecipe;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.RecipeBookType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Crafting menu for a placed pack with the technician augment, or a worn one.
 * The pack's storage is shown as a scrollable window of slots; hidden mirror
 * slots keep the whole storage in sync.
 *
 * <p>Shift-click from the grid or the result goes to the player inventory
 * first and overflows into the pack; window slots go to the player inventory,
 * and the player inventory goes into the pack.
 */
public class PackCraftingMenu extends RecipeBookMenu<CraftingContainer> {

    public static final int IMAGE_WIDTH = 190;
    public static final int GRID_X = 30;
    public static final int GRID_Y = 17;
    public static final int RESULT_FRAME_X = 120;
    public static final int RESULT_FRAME_Y = 31;
    public static final int BOOK_BUTTON_X = 5;
    public static final int BOOK_BUTTON_Y = 34;
    public static final int PACK_X = 8;
    public static final int PACK_Y = 90;
    public static final int SCROLLBAR_X = 174;

    public static final int COLUMNS = 9;
    /** Rows shown at once at the widest layout; short screens show fewer. */
    public static final int MAX_VISIBLE_ROWS = 6;
    public static final int MIN_VISIBLE_ROWS = 3;
    /**
     * All 54 window slots are always created. WindowSlot's check returns false for rows past
     * visibleRows or past the end of storage.
     */
    public static final int WINDOW_SLOTS = COLUMNS * MAX_VISIBLE_ROWS;
    /**
     * Button ids from 64 upward encode a scroll row as id minus 64; lower ids are not handled by
     * this menu.
     */
    public static final int BUTTON_SCROLL = 64;

    private static final int RESULT_SLOT = 0;
    /**
     * Index one past the last grid slot. The result is 0 and the grid is 1 to 9, so this is 10,
     * and the mirror slots start there.
     */
    private static final int GRID_END = 1 + 3 * 3;
    private static final int INVENTORY_HEIGHT = 83;
    /** Distance kept between the window and the top/bottom of the screen. */
    private static final int SCREEN_MARGIN = 8;
    /**
     * Squared 8-block radius, compared against the player's squared distance to the block centre.
     */
    private static final double MAX_DISTANCE_SQR = 8.0 * 8.0;

    private final Player player;
    private final Level level;
    @Nullable
    private final BlockPos pos;
    private final CarryPackTier tier;
    private final PackData data;
    private final CraftingContainer craftSlots = new PackCraftingGrid(this, 3, 3);
    private final ResultContainer resultSlots = new ResultContainer();

    /**
     * Start index of each slot range. For example, with 27 storage slots the mirrors are 10–36,
     * the window is 37–90 and the player inventory is 91–126.
     */
    private final int visibleRows;
    private final int mirrorStart;
    private final int windowStart;
    private final int inventoryStart;
    /**
     * Top storage row shown in the window. Every WindowSlot and PackWindow read uses it through
     * packIndex.
     */
    private int scrollRow;

    /** Client factory from the menu-open buffer. */
    public PackCraftingMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        // Reads the tier ordinal, a presence flag and the block position in the same order that
        // open writes them.
        this(id, inventory, CarryPackTier.byOrdinal(buffer.m_130242_()),
                buffer.readBoolean() ? buffer.m_130135_() : null, null);
    }

    /** Server factory with the authoritative data. */
    public PackCraftingMenu(int id, Inventory inventory, PackData data, @Nullable BlockPos pos) {
        this(id, inventory, data.tier(), pos, data);
    }

    private PackCraftingMenu(int id, Inventory inventory, CarryPackTier tier,
                             @Nullable BlockPos pos, @Nullable PackData serverData) {
        super(ModMenus.PACK_CRAFTING.get(), id);
        this.player = inventory.f_35978_;
        this.level = inventory.f_35978_.m_9236_();
        this.pos = pos;
        this.tier = tier;
        // The client never gets the server's PackData object; it builds one from the tier, and the
        // mirror slot count below comes from that storage's size.
        this.data = serverData != null ? serverData : new PackData(tier);
        this.visibleRows = visibleRowsFor(totalRows(tier));

        // The result slot is placed from the grid origin at (124, 35), not from the RESULT_FRAME
        // constants.
        m_38897_(new ResultSlot(player, craftSlots, resultSlots, RESULT_SLOT, GRID_X + 94, GRID_Y + 18));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // The grid slot index is col + row * 3, so row 1, column 2 is container slot 5 at
                // (66, 35).
                m_38897_(new Slot(craftSlots, col + row * 3, GRID_X + col * 18, GRID_Y + row * 18));
            }
        }

        ItemStackHandler storage = data.storage();
        mirrorStart = f_38839_.size();
        // One mirror per storage slot, so every storage slot has a menu index even while it is
        // scrolled out of the window.
        for (int slot = 0; slot < storage.getSlots(); slot++) {
            m_38897_(new MirrorSlot(storage, slot));
        }

        windowStart = f_38839_.size();
        PackWindow window = new PackWindow();
        for (int slot = 0; slot < WINDOW_SLOTS; slot++) {
            // Window slot n sits at column n % 9 and row n / 9; for example, n = 20 is placed at
            // (44, 126).
            m_38897_(new WindowSlot(window, slot,
                    PACK_X + (slot % COLUMNS) * 18, PACK_Y + (slot / COLUMNS) * 18));
        }

        inventoryStart = f_38839_.size();
        int inventoryY = inventoryY();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Container slots 9–35 fill the three main rows.
                m_38897_(new Slot(inventory, col + row * 9 + 9, PACK_X + col * 18, inventoryY + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Container slots 0–8 sit 58 pixels below the first row: three 18-pixel rows plus a
            // 4-pixel gap.
            m_38897_(new Slot(inventory, col, PACK_X + col * 18, inventoryY + 58));
        }
    }

    /** Rows shown on a screen this tall: never more than the widest layout. */
    private static int visibleRowsFor(int totalRows) {
        // everything but the pack rows: top area, label gap, inventory block and margin
        int fixedHeight = PACK_Y + 14 + INVENTORY_HEIGHT + SCREEN_MARGIN;
        // With fixedHeight 90 + 14 + 83 + 8 = 195 and a GUI height of 300, fit is (300 − 195) / 18
        // = 5 by integer division. That value goes to Mth with the minimum and maximum row counts,
        // then Math.min caps it at the tier's row count.
        int fit = (CarryPackLayout.guiHeight() - fixedHeight) / 18;
        return Math.min(totalRows, Mth.m_14045_(fit, MIN_VISIBLE_ROWS, MAX_VISIBLE_ROWS));
    }

    /** The window's full height: pack rows, label gap, then the inventory block. */
    public int imageHeight() {
        // With 6 visible rows this is 90 + 108 + 14 = 212, plus 83, giving 295.
        return inventoryY() + INVENTORY_HEIGHT;
    }

    /** Rows of storage the tier holds. */
    private static int totalRows(CarryPackTier tier) {
        // Ceiling division: 27 slots give 3 rows, and 30 give (30 + 8) / 9 = 4, with the last row
        // partly filled.
        return (tier.storageSlots() + COLUMNS - 1) / COLUMNS;
    }

    /** Opens the menu, sending the tier and the optional block position to the client. */
    public static void open(ServerPlayer viewer, PackData data, @Nullable BlockPos pos) {
        CarryPackTier tier = data.tier();
        // The lambda captures the server's data and pos, so the server-side menu works on that
        // PackData directly.
        NetworkHooks.openScreen(viewer, new SimpleMenuProvider(
                (id, inventory, p) -> new PackCraftingMenu(id, inventory, data, pos),
                Component.m_237115_("container.fok_carry_pack.carry_pack.crafting")),
                buffer -> {
                    // The write order here must match the read order in the buffer constructor:
                    // ordinal, flag, then the position only when the flag is true.
                    buffer.m_130130_(tier.ordinal());
                    buffer.writeBoolean(pos != null);
                    if (pos != null) buffer.m_130064_(pos);
                });
    }

    public CarryPackTier tier() {
        return tier;
    }

    /** Visible pack rows for this screen height — shorter screens scroll more. */
    public int visibleRows() {
        return visibleRows;
    }

    /** Top of the player-inventory block, below the visible pack rows. */
    public int inventoryY() {
        return PACK_Y + visibleRows * 18 + 14;
    }

    public int scrollRow() {
        return scrollRow;
    }

    public int maxScrollRow() {
        // Zero when all rows fit; for example, 4 total rows and 3 visible rows give 1.
        return Math.max(0, totalRows(tier) - visibleRows);
    }

    /** Moves the window so it starts at the given storage row. */
    public void setScrollRow(int row) {
        // Both bounds passed here are at least 0, so a tier with no storage rows still gets a
        // valid upper bound.
        scrollRow = Mth.m_14045_(row, 0, Math.max(0, totalRows(tier) - 1));
    }

    public ItemStackHandler storage() {
        return data.storage();
    }

    @Override
    public boolean m_6366_(@NotNull Player who, int id) {
        // For example, id 66 selects row 2. Any id below 64 returns false without scrolling.
        if (id < BUTTON_SCROLL) return false;
        setScrollRow(id - BUTTON_SCROLL);
        m_150429_(); // sync the slots at the new scroll position
        return true;
    }

    @Override
    public void m_6199_(@NotNull Container container) {
        // Only a server player recomputes the result, and only for changes to the grid, not the
        // result container.
        if (!(player instanceof ServerPlayer serverPlayer) || container != craftSlots) return;
        // Starts as the empty stack, so any failed check below leaves the result slot cleared.
        ItemStack result = ItemStack.f_41583_;
        Optional<CraftingRecipe> recipe = serverPlayer.f_8924_.m_129894_()
                .m_44015_(RecipeType.f_44107_, craftSlots, level);
        // The result is kept only when a crafting recipe matches the grid, the resultSlots check
        // with this player passes and the assembled stack passes the level check that follows.
        if (recipe.isPresent()
                && resultSlots.m_40135_(level, serverPlayer, recipe.get())) {
            ItemStack assembled = recipe.get().m_5874_(craftSlots, level.m_9598_());
            if (assembled.m_246617_(level.m_246046_())) {
                result = assembled;
            }
        }
        // The result is written to the result container and recorded in the menu before the
        // set-slot packet for slot 0, which carries this menu's container id.
        resultSlots.m_6836_(RESULT_SLOT, result);
        m_150404_(RESULT_SLOT, result);
        if (serverPlayer.f_8906_.f_9742_.m_129536_()) {
            serverPlayer.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(
                    this.f_38840_, m_182425_(), RESULT_SLOT, result));
        }
    }

    // ---- recipe book: the grid and every pack slot count as ingredients

    @Override
    public void m_5816_(@NotNull StackedContents helper) {
        // The grid is counted first, then every storage slot read straight from the handler, so
        // rows scrolled out of the window still count.
        craftSlots.m_5809_(helper);
        ItemStackHandler storage = data.storage();
        for (int slot = 0; slot < storage.getSlots(); slot++) {
            helper.m_36466_(storage.getStackInSlot(slot));
        }
    }

    @Override
    public void m_6951_(boolean speed, @NotNull Recipe<?> recipe, @NotNull ServerPlayer who) {
        // Each request gets a new placer bound to this menu, so it can reach the pack storage.
        new PackPlaceRecipe(this).m_135434_(who, recipe, speed);
    }

    @Override
    public void m_6650_() {
        craftSlots.m_6211_();
        resultSlots.m_6211_();
    }

    @Override
    public boolean m_6032_(Recipe<? super CraftingContainer> recipe) {
        return recipe.m_5818_(craftSlots, level);
    }

    @Override
    public int m_6636_() {
        return RESULT_SLOT;
    }

    @Override
    public int m_6635_() {
        return craftSlots.m_39347_();
    }

    @Override
    public int m_6656_() {
        return craftSlots.m_39346_();
    }

    @Override
    public int m_6653_() {
        return GRID_END;
    }

    @Override
    @NotNull
    public RecipeBookType m_5867_() {
        return RecipeBookType.CRAFTING;
    }

    @Override
    public boolean m_142157_(int slot) {
        // Returns true for every slot except the result slot at index 0.
        return slot != RESULT_SLOT;
    }

    @Override
    public boolean m_5882_(@NotNull ItemStack stack, Slot slot) {
        // Any slot backed by the result container returns false before the superclass check runs.
        return slot.f_40218_ != resultSlots && super.m_5882_(stack, slot);
    }

    @NotNull
    @Override
    public ItemStack m_7648_(@NotNull Player who, int index) {
        Slot slot = f_38839_.get(index);
        // Mirror indexes run from mirrorStart up to windowStart, so they are excluded before any
        // routing.
        if (!slot.m_6657_() || (index >= mirrorStart && index < windowStart)) {
            return ItemStack.f_41583_; // mirror slots are never shift-moved
        }
        ItemStack stack = slot.m_7993_();
        // Copy taken before moving, used to compare counts afterwards and returned on success.
        ItemStack original = stack.m_41777_();
        int end = f_38839_.size();
        boolean moved;
        // Routing by index: 0 is the result, 1–9 the grid, then the window range up to
        // inventoryStart, and every index from there on the player inventory.
        if (index == RESULT_SLOT) {
            stack.m_41720_().m_7836_(stack, level, who);
            // The result goes into the inventory searched in reverse, then overflows to the pack.
            // Only when something moved does the slot get both the remaining and the original
            // stack.
            moved = moveThenOverflow(stack, true);
            if (moved) {
                slot.m_40234_(stack, original);
            }
        } else if (index < GRID_END) {
            // Grid stacks search the inventory forward, then overflow into the pack.
            moved = moveThenOverflow(stack, false);
        } else if (index < inventoryStart) { // pack window slot → player inventory
            // Window stacks go only into the player inventory range, searched from the end; any
            // remainder stays in the window slot.
            moved = m_38903_(stack, inventoryStart, end, true);
        } else { // player inventory → pack storage
            // Inventory stacks go only into the pack, never into another inventory slot.
            moved = insertIntoPack(stack);
        }
        if (!moved) {
            return ItemStack.f_41583_; // nothing moved
        }
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // A move that left the count unchanged returns the empty stack.
        if (stack.m_41613_() == original.m_41613_()) {
            return ItemStack.f_41583_;
        }
        slot.m_142406_(who, stack);
        if (index == RESULT_SLOT) {
            who.m_36176_(stack, false);
        }
        return original;
    }

    /** Tries the player inventory first, overflowing into the pack. */
    private boolean moveThenOverflow(ItemStack stack, boolean reverse) {
        // The range from inventoryStart to the last slot holds only player inventory slots, since
        // those are added last.
        boolean moved = m_38903_(stack, inventoryStart, f_38839_.size(), reverse);
        if (!stack.m_41619_()) {
            // Using |= keeps the result true when the inventory step moved something, even if the
            // pack then takes nothing.
            moved |= insertIntoPack(stack);
        }
        return moved;
    }

    /** Merge-then-first-free into the storage; whatever doesn't fit stays. */
    private boolean insertIntoPack(ItemStack stack) {
        // A copy is inserted so the handler never changes the caller's stack; only the remainder
        // count is written back.
        ItemStack remainder = ItemHandlerHelper.insertItemStacked(data.storage(), stack.m_41777_(), false);
        // An unchanged count means nothing fit, and the stack is left as it was.
        if (remainder.m_41613_() == stack.m_41613_()) {
            return false;
        }
        // For example, 64 items with room for 40 leave a remainder of 24, so the stack becomes 24
        // and this returns true.
        stack.m_41764_(remainder.m_41613_());
        return true;
    }

    @Override
    public boolean m_6875_(@NotNull Player who) {
        if (pos == null) {
            // worn technician: the augment rides along, nothing to walk away from
            return WornPack.has(who, PackAugment.TECHNICIAN);
        }
        // A placed pack needs the block entity at pos to still be a carry pack with the technician
        // augment, and the player within 8 blocks of its centre. A broken or replaced block fails
        // the instanceof.
        return level.m_7702_(pos) instanceof CarryPackBlockEntity be
                && be.data().hasAugment(PackAugment.TECHNICIAN)
                && who.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5)
                <= MAX_DISTANCE_SQR;
    }

    @Override
    public void m_6877_(@NotNull Player closer) {
        super.m_6877_(closer);
        if (!closer.m_9236_().m_5776_()) {
            // hand the grid's contents back to the player
            m_150411_(closer, craftSlots);
        }
    }

    // ====== slots

    /** One visible window position over the pack's scrolled rows. */
    private final class WindowSlot extends SlotItemHandler {

        /**
         * Kept because the window position, not the pack index, decides both the row check and the
         * storage lookup.
         */
        private final int windowIndex;

        WindowSlot(PackWindow window, int windowIndex, int x, int y) {
            super(window, windowIndex, x, y);
            this.windowIndex = windowIndex;
        }

        @Override
        public boolean m_6659_() {
            // For example, scrollRow 3 with 30 storage slots maps window index 3 to pack index 30,
            // past the end, so this is false. With 4 visible rows, window row 4 or any later row
            // is also false.
            return windowIndex / COLUMNS < visibleRows
                    && packIndex(windowIndex) < data.storage().getSlots();
        }
    }

    private int packIndex(int windowIndex) {
        // Recomputed on every call from the current scrollRow; for example, row 2 and window index
        // 5 give 23.
        return scrollRow * COLUMNS + windowIndex;
    }

    /** The pack window: each read re-targets whatever row is scrolled to. */
    private final class PackWindow implements IItemHandlerModifiable {

        @Override
        public int getSlots() {
            // Always 54, whatever the storage size.
            return WINDOW_SLOTS;
        }

        private boolean inPack(int slot) {
            // Positions past the last storage slot read as empty, report a limit of 0, reject
            // every insert by returning the stack and drop writes.
            return packIndex(slot) < data.storage().getSlots();
        }

        @Override
        @NotNull
        public ItemStack getStackInSlot(int slot) {
            return inPack(slot) ? data.storage().getStackInSlot(packIndex(slot)) : ItemStack.f_41583_;
        }

        @Override
        public void setStackInSlot(int slot, @NotNull ItemStack stack) {
            if (inPack(slot)) data.storage().setStackInSlot(packIndex(slot), stack);
        }

        @Override
        @NotNull
        public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            return inPack(slot) ? data.storage().insertItem(packIndex(slot), stack, simulate) : stack;
        }

        @Override
        @NotNull
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return inPack(slot) ? data.storage().extractItem(packIndex(slot), amount, simulate) : ItemStack.f_41583_;
        }

        @Override
        public int getSlotLimit(int slot) {
            return inPack(slot) ? data.storage().getSlotLimit(packIndex(slot)) : 0;
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return inPack(slot) && data.storage().isItemValid(packIndex(slot), stack);
        }
    }

    /** Backing-storage mirror parked off-window: contents sync, input never lands. */
    private static final class MirrorSlot extends SlotItemHandler {

        MirrorSlot(ItemStackHandler storage, int slot) {
            // Placed at (-10000, -10000), far outside the screen.
            super(storage, slot, -10000, -10000);
        }

        @Override
        public boolean m_6659_() {
            return false;
        }

        @Override
        public boolean m_5857_(@NotNull ItemStack stack) {
            return false;
        }

        @Override
        public boolean m_8010_(Player who) {
            return false;
        }
    }

    /**
     * Recipe-book placement that pulls ingredients out of the pack storage
     * when the player's inventory doesn't have them.
     */
    private static final class PackPlaceRecipe extends ServerPlaceRecipe<CraftingContainer> {

        private final PackCraftingMenu packMenu;

        PackPlaceRecipe(PackCraftingMenu menu) {
            super(menu);
            this.packMenu = menu;
        }

        @Override
        protected void m_135438_(@NotNull Slot inventorySlot, @NotNull ItemStack wanted) {
            // Ingredients come from the player inventory whenever a matching stack is found there;
            // the pack is searched only otherwise.
            if (f_135427_.m_36043_(wanted) != -1) {
                super.m_135438_(inventorySlot, wanted); // found in the player inventory
                return;
            }
            ItemStackHandler storage = packMenu.storage();
            // Storage is scanned from slot 0, so the first plain matching stack is the one used.
            for (int slot = 0; slot < storage.getSlots(); slot++) {
                ItemStack candidate = storage.getStackInSlot(slot);
                // only matching plain stacks: not damaged, enchanted or renamed
                if (candidate.m_41619_()
                        || !ItemStack.m_150942_(candidate, wanted)
                        || candidate.m_41768_()
                        || candidate.m_41793_()
                        || candidate.m_41788_()) {
                    continue;
                }
                // Extracts exactly one item per call. If extraction yields nothing, the scan moves
                // on to the next slot.
                ItemStack taken = storage.extractItem(slot, 1, false);
                if (!taken.m_41619_()) {
                    // An empty grid slot receives the taken item; otherwise the existing grid
                    // stack is updated in place instead.
                    if (inventorySlot.m_7993_().m_41619_()) {
                        inventorySlot.m_5852_(taken);
                    } else {
                        inventorySlot.m_7993_().m_41769_(1);
                    }
                    // Returns after the first item, so each call moves at most one item. If no
                    // storage slot qualifies, nothing changes.
                    return;
                }
            }
        }
    }
}
