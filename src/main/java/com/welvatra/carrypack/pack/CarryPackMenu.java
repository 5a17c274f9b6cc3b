/*
 * Backs the carry pack screen for a pack opened from a placed block, from the player's back, or
 * from an inventory slot. On the server the menu is built around the live PackData; on the client
 * it rebuilds tier, source and locked slot from the open buffer and receives contents through
 * container sync. Slots are added in a fixed order: storage, augments, three furnace slots, three
 * stove slots, then 27 main-inventory and 9 hotbar slots. packSlotCount marks where the pack ends,
 * and quick-move relies on that order. Buttons run pack or station actions, and validity checks
 * each source against what the menu was opened for.
 */
package com.welvatra.carrypack.pack;

import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.augment.StationActions;
import com.welvatra.carrypack.augment.WornPack;
import com.welvatra.carrypack.compat.WornSlots;
import com.welvatra.carrypack.registry.ModMenus;
import com.welvatra.carrypack.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CarryPackMenu extends AbstractContainerMenu {

    /** Where this menu was opened from. */
    public enum Source { BLOCK, BACK, INVENTORY }

    // Button ids (GUI -> server):
    public static final int BUTTON_SORT    = 0;
    public static final int BUTTON_PUSH    = 1; // items matching the player inventory -> pack
    public static final int BUTTON_PULL    = 2; // items matching the pack -> player inventory
    public static final int BUTTON_CRAFT   = 3;
    public static final int BUTTON_SERVICE = 4;
    public static final int BUTTON_PRESS   = 5;
    public static final int BUTTON_TREAT   = 6;
    public static final int BUTTON_UPGRADE = 7;

    // Container data ids (server -> client):
    public static final int DATA_FURNACE = 0;
    /**
     * The furnace takes data ids 0 to 3 and the stove ids 4 to 7. ServerData routes reads by these
     * bounds and subtracts DATA_STOVE for the stove.
     */
    public static final int DATA_STOVE = 4;
    public static final int DATA_SERVICE_COOLDOWN = 8;
    public static final int DATA_MEDIC_COOLDOWN = 9;
    public static final int DATA_BLADDER = 10;
    /**
     * Ids 0 to 10 make 11 values. The client's SimpleContainerData and ServerData's count both use
     * this, so they must stay equal.
     */
    private static final int DATA_COUNT = 11;

    /**
     * This is a squared distance: 64 means 8 blocks, compared against the squared distance to the
     * block's centre.
     */
    private static final double MAX_BLOCK_DISTANCE_SQR = 8 * 8;

    private final Player player;
    private final CarryPackTier tier;
    private final CarryPackLayout layout;
    private final Source source;

    /**
     * On the server this is the live pack data. On the client it is a blank PackData of the same
     * tier that container sync fills.
     */
    private final PackData data;
    private final ContainerData containerData;
    private final @Nullable CarryPackBlockEntity blockEntity;
    /** Stack identity this menu was opened for; validity rechecks it so swapping packs closes the menu. */
    private final ItemStack openedStack;
    /** Where the opened pack sits in the player's inventory, or -1 when opened from the back or a placed block. */
    private final int lockedInventorySlot;
    /**
     * Count of the slots belonging to the pack (storage, augments, cookers). Every index at or
     * above it is a player slot.
     */
    private final int packSlotCount;

    /** Client-side: the tier and source come over the wire; contents arrive via container sync. */
    public CarryPackMenu(int id, Inventory inventory, FriendlyByteBuf buf) {
        // The read order must match the writes in open(): varint tier, enum source, varint locked
        // slot. A null block entity and an empty opened stack make every validity case pass on the
        // client.
        this(id, inventory, CarryPackTier.byOrdinal(buf.m_130242_()), buf.m_130066_(Source.class),
                buf.m_130242_(), null, null, ItemStack.f_41583_);
    }

    /** Server-side: wired to the live pack data. */
    private CarryPackMenu(int id, Inventory inventory, CarryPackTier tier, Source source, int lockedSlot,
                          @Nullable PackData serverData, @Nullable CarryPackBlockEntity blockEntity,
                          ItemStack openedStack) {
        super(ModMenus.CARRY_PACK.get(), id);
        this.player = inventory.f_35978_;
        this.tier = tier;
        this.layout = CarryPackLayout.forTier(tier);
        this.source = source;
        this.lockedInventorySlot = lockedSlot;
        this.data = serverData != null ? serverData : new PackData(tier);
        this.blockEntity = blockEntity;
        this.openedStack = openedStack;
        // The server computes values live through ServerData. The client only stores the values
        // that sync sends.
        this.containerData = serverData != null
                ? new ServerData()
                : new SimpleContainerData(DATA_COUNT);

        // Storage occupies slot indices 0 to storageSlots-1, so the augment range begins at
        // storageSlots.
        for (int i = 0; i < tier.storageSlots(); i++) {
            m_38897_(new SlotItemHandler(data.storage(), i, layout.storageX(i), layout.storageY(i)));
        }
        // Augment slots stack down one column, so an iron pack's two slots sit at y 18 and 36.
        for (int i = 0; i < tier.augmentSlots(); i++) {
            m_38897_(new AugmentSlot(i, CarryPackLayout.AUGMENT_X, 18 + i * 18));
        }
        // Cooker slots are added whatever the augments. CookerSlot disables them while their
        // station is inactive.
        addCookerSlots(data.furnace(), PackAugment.FIELD_FURNACE, CarryPackLayout.FURNACE_Y);
        addCookerSlots(data.stove(), PackAugment.FIELD_STOVE, CarryPackLayout.STOVE_Y);
        // Captured before any player slot is added. For an iron pack this is 54 + 2 + 3 + 3 = 62,
        // so player slots run from 62 to 97.
        this.packSlotCount = f_38839_.size();

        int inventoryX = layout.inventoryX(), inventoryY = layout.inventoryY();
        // Main-inventory indices 9 to 35, row by row. Row 1, column 0 maps to inventory index 18.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new PlayerSlot(inventory, col + row * 9 + 9, inventoryX + col * 18, inventoryY + row * 18));
            }
        }
        // The hotbar is inventory indices 0 to 8, drawn 58 px below the first main row: three rows
        // of 18 plus a 4 px gap.
        for (int col = 0; col < 9; col++) {
            m_38897_(new PlayerSlot(inventory, col, inventoryX + col * 18, inventoryY + 58));
        }

        m_38884_(containerData);
    }

    // Cooker slots: 0 input, 1 fuel, 2 output.
    private void addCookerSlots(PackCooker cooker, PackAugment augment, int y) {
        // The fuel slot sits 20 px below the input, and the output sits 10 px down in a separate
        // column between them.
        m_38897_(new CookerSlot(cooker, augment, PackCooker.INPUT, layout.cookerInX(), y));
        m_38897_(new CookerSlot(cooker, augment, PackCooker.FUEL, layout.cookerInX(), y + 20));
        m_38897_(new CookerSlot(cooker, augment, PackCooker.OUTPUT, layout.cookerOutX(), y + 10));
    }

    /* ---------- opening ---------- */

    public static void openFromBlock(ServerPlayer player, CarryPackBlockEntity pack) {
        CarryPackTier tier = pack.data().tier();
        // The title is the default name of the block's item. The -1 locked slot leaves every
        // player slot free, and the empty opened stack is unused because BLOCK validity checks the
        // block entity instead.
        open(player, new ItemStack(pack.m_58900_().m_60734_()).m_41786_(), tier, Source.BLOCK, -1,
                (id, inv) -> new CarryPackMenu(id, inv, tier, Source.BLOCK, -1, pack.data(), pack, ItemStack.f_41583_));
        player.m_9236_().m_5594_(null, pack.m_58899_(), ModSounds.CARRY_PACK_OPEN.get(),
                SoundSource.BLOCKS, 0.6f, 1.0f);
    }

    /**
     * Returns whether a menu was opened, that is, whether a pack is worn.
     */
    public static boolean openFromBack(ServerPlayer player) {
        ItemStack back = WornSlots.wornPack(player);
        if (!CarryPackRules.isPack(back)) return false;
        openFromStack(player, back, Source.BACK, -1);
        return true;
    }

    public static void openFromInventory(ServerPlayer player, int slot) {
        ItemStack stack = player.m_150109_().m_8020_(slot);
        // Does nothing when the slot does not hold a pack.
        if (CarryPackRules.isPack(stack)) openFromStack(player, stack, Source.INVENTORY, slot);
    }

    private static void openFromStack(ServerPlayer player, ItemStack stack, Source source, int lockedSlot) {
        // A worn pack edits its live worn data; any other pack writes its changes back to the stack.
        PackData fromBack = source == Source.BACK ? WornPack.data(player) : null;
        PackData data = fromBack != null ? fromBack : PackData.fromStack(stack);
        // The listener writes changes into this same stack instance, which validity later compares
        // by identity.
        if (fromBack == null) data.setListener(() -> data.writeTo(stack));
        CarryPackTier tier = data.tier();
        // Uses the stack's hover name, so a renamed pack shows its custom name as the title.
        open(player, stack.m_41786_(), tier, source, lockedSlot,
                (id, inv) -> new CarryPackMenu(id, inv, tier, source, lockedSlot, data, null, stack));
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.CARRY_PACK_OPEN.get(),
                SoundSource.PLAYERS, 0.6f, 1.0f);
    }

    private interface Factory {
        CarryPackMenu create(int id, Inventory inventory);
    }

    private static void open(ServerPlayer player, Component title, CarryPackTier tier, Source source,
                             int lockedSlot, Factory factory) {
        // The server builds the menu through the factory, and the three values written here feed
        // the client constructor.
        NetworkHooks.openScreen(player,
                new SimpleMenuProvider((id, inv, p) -> factory.create(id, inv), title),
                buf -> {
                    buf.m_130130_(tier.ordinal());
                    buf.m_130068_(source);
                    buf.m_130130_(lockedSlot);
                });
    }

    /* ---------- accessors for the screen ---------- */

    public CarryPackTier tier() {
        return tier;
    }

    public CarryPackLayout layout() {
        return layout;
    }

    public Source source() {
        return source;
    }

    public boolean isPlaced() {
        return source == Source.BLOCK;
    }

    public PackData data() {
        return data;
    }

    @Nullable
    public BlockPos blockPos() {
        return blockEntity == null ? null : blockEntity.m_58899_();
    }

    public ItemStack openedStack() {
        return openedStack;
    }

    /** A station is visibly active once the pack is placed and the augment sits in its slot. */
    public boolean stationActive(PackAugment augment) {
        // CookerSlot uses this, so cookers work only in a placed pack that holds the matching
        // augment.
        return isPlaced() && data.hasAugment(augment);
    }

    /** Client read of the synced slots: cookers, service, medic, bladder. */
    public int dataValue(int index) {
        // Index is one of the DATA_* ids.
        return containerData.m_6413_(index);
    }

    /* ---------- buttons ---------- */

    @Override
    public boolean m_6366_(@NotNull Player clicker, int id) {
        // Button presses act only on the server; the client call returns false.
        if (!(clicker instanceof ServerPlayer serverPlayer)) return false;
        Inventory inventory = clicker.m_150109_();
        switch (id) {
            case BUTTON_SORT -> CarryPackActions.sort(data.storage());
            // The locked inventory slot goes to the actions; it is -1 when the pack was not opened
            // from the inventory.
            case BUTTON_PUSH -> CarryPackActions.pushMatching(inventory, data.storage(), lockedInventorySlot);
            case BUTTON_PULL -> CarryPackActions.pullMatching(inventory, data.storage(), lockedInventorySlot);
            case BUTTON_CRAFT -> StationActions.craft(serverPlayer, this);
            case BUTTON_SERVICE -> StationActions.serviceWeapon(serverPlayer, this);
            case BUTTON_PRESS -> StationActions.pressAmmo(serverPlayer, this);
            case BUTTON_TREAT -> StationActions.treat(serverPlayer, this);
            case BUTTON_UPGRADE -> StationActions.upgradeWeapon(serverPlayer, this);
            // Unknown ids return false without broadcasting.
            default -> { return false; }
        }
        // Sends the results of whichever action ran to the client.
        m_38946_();
        return true;
    }

    /* ---------- quick-move ---------- */

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player mover, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        // The copy is returned when something moved; an empty stack tells the caller nothing did.
        ItemStack original = stack.m_41777_();

        if (index < packSlotCount) {
            // Pack -> player inventory, hotbar first like other storages' quick-move.
            if (!m_38903_(stack, packSlotCount, f_38839_.size(), true)) return ItemStack.f_41583_;
        } else {
            // Player -> pack: augments first, then storage.
            int augmentStart = tier.storageSlots();
            int augmentEnd = augmentStart + tier.augmentSlots();
            // Storage is tried only when nothing at all moved into an augment slot.
            if (!m_38903_(stack, augmentStart, augmentEnd, false)
                    && !m_38903_(stack, 0, tier.storageSlots(), false)) {
                return ItemStack.f_41583_;
            }
        }

        // An emptied slot is cleared; a partly moved one is only marked changed.
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return original;
    }

    /* ---------- validity ---------- */

    @Override
    public boolean m_6875_(@NotNull Player checked) {
        return switch (source) {
            // On the client the block entity is null, so the check passes. On the server the block
            // must not be removed and the player must stay within 8 blocks of its centre.
            case BLOCK -> blockEntity == null || !blockEntity.m_58901_()
                    && checked.m_20275_(blockEntity.m_58899_().m_123341_() + 0.5,
                            blockEntity.m_58899_().m_123342_() + 0.5,
                            blockEntity.m_58899_().m_123343_() + 0.5) <= MAX_BLOCK_DISTANCE_SQR;
            // Compared by reference, so a different stack, even an identical one, closes the menu.
            // The client's empty opened stack always passes.
            case BACK -> openedStack.m_41619_() || WornSlots.wornPack(checked) == openedStack;
            case INVENTORY -> openedStack.m_41619_() || checked.m_150109_().m_8020_(lockedInventorySlot) == openedStack;
        };
    }

    @Override
    public void m_6877_(@NotNull Player closer) {
        super.m_6877_(closer);
        // Plays only on the server, so the close sound is not doubled on the client.
        if (!closer.m_9236_().m_5776_()) {
            closer.m_9236_().m_5594_(null, closer.m_20183_(), ModSounds.CARRY_PACK_CLOSE.get(),
                    SoundSource.PLAYERS, 0.5f, 1.0f);
        }
    }

    /* ---------- slots ---------- */

    private final class AugmentSlot extends SlotItemHandler {
        /**
         * Backed by the pack's augment handler at the given index.
         */
        AugmentSlot(int index, int x, int y) {
            super(data.augments(), index, x, y);
        }

        @Override
        public boolean m_8010_(Player player) {
            // Taking an augment out also needs PackData to allow it.
            return data.mayRemoveAugment(m_7993_()) && super.m_8010_(player);
        }

        @Override
        public int m_6641_() {
            // Each augment slot holds a single item.
            return 1;
        }
    }

    private final class CookerSlot extends SlotItemHandler {
        private final PackCooker cooker;
        private final PackAugment augment;
        private final int cookerSlot;

        CookerSlot(PackCooker cooker, PackAugment augment, int cookerSlot, int x, int y) {
            super(cooker.items(), cookerSlot, x, y);
            this.cooker = cooker;
            this.augment = augment;
            this.cookerSlot = cookerSlot;
        }

        @Override
        public boolean m_6659_() {
            // An inactive cooker slot is disabled, and the checks below also refuse insertion and
            // removal.
            return stationActive(augment);
        }

        @Override
        public boolean m_5857_(@NotNull ItemStack stack) {
            // The output slot takes nothing; the fuel slot takes only fuel.
            if (!m_6659_() || cookerSlot == PackCooker.OUTPUT) return false;
            // The input slot accepts any stack; only the fuel slot asks the cooker.
            return cookerSlot != PackCooker.FUEL || cooker.isFuel(stack);
        }

        @Override
        public boolean m_8010_(Player player) {
            return m_6659_() && super.m_8010_(player);
        }
    }

    private final class PlayerSlot extends Slot {
        PlayerSlot(Inventory inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        // The slot holding the opened pack stays locked while the menu is open.
        @Override
        public boolean m_8010_(@NotNull Player player) {
            // With the locked slot at -1, no inventory index matches, so every slot stays free.
            return m_150661_() != lockedInventorySlot;
        }

        @Override
        public boolean m_5857_(@NotNull ItemStack stack) {
            return m_150661_() != lockedInventorySlot;
        }
    }

    /** Server-side live values for the synced data slots. */
    private final class ServerData implements ContainerData {
        @Override
        public int m_6413_(int index) {
            // Indices 0 to 3 read furnace values, and 4 to 7 read stove values offset by
            // DATA_STOVE.
            if (index < DATA_STOVE) return data.furnace().data(index);
            if (index < DATA_SERVICE_COOLDOWN) return data.stove().data(index - DATA_STOVE);
            // Cooldowns compare stored ready times against the world's game time in ticks.
            long now = player.m_9236_().m_46467_();
            return switch (index) {
                case DATA_SERVICE_COOLDOWN -> secondsUntil(data.serviceReadyAt(), now);
                case DATA_MEDIC_COOLDOWN -> secondsUntil(data.medicReadyAt(), now);
                // Covers DATA_BLADDER and any index above the known ids.
                default -> data.bladderDrinks();
            };
        }

        /** Seconds until {@code readyAt}, rounded up; zero means ready. */
        private int secondsUntil(long readyAt, long now) {
            // Converts ticks to seconds, rounding up: 21 ticks left gives (21 + 19) / 20 = 2, and
            // 20 ticks gives 1. Past times clamp to 0, and the cap of 32767 keeps the value within
            // the short range that data-slot sync uses.
            return (int) Math.max(0, Math.min(Short.MAX_VALUE, (readyAt - now + 19) / 20));
        }

        /**
         * Writes are ignored, since every value is derived from the pack data on each read.
         */
        @Override
        public void m_8050_(int index, int value) {
        }

        @Override
        public int m_6499_() {
            return DATA_COUNT;
        }
    }
}
