/*
 * Builds the pack slot window: the wearer's back slot, a row of augment slots and the player's
 * inventory and hotbar. On the server, open passes the player's PackSlot and a supplier that looks
 * up the worn pack's augment handler again on every access, so the augment row follows whichever
 * pack is currently worn. The client constructor uses an empty PackSlot and a local handler
 * instead. WornAugments routes each augment slot to that handler, and AugmentSlot enables only as
 * many slots as the worn pack's tier unlocks.
 */
package com.welvatra.carrypack.worn;

import com.welvatra.carrypack.augment.PackAugments;
import com.welvatra.carrypack.augment.WornPack;
import com.welvatra.carrypack.pack.CarryPackItem;
import com.welvatra.carrypack.pack.CarryPackTier;
import com.welvatra.carrypack.pack.PackData;
import com.welvatra.carrypack.registry.ModMenus;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PackSlotMenu extends AbstractContainerMenu {
    /**
     * The row always has the NETHERITE tier's slot count; with a tier that has fewer, the extra
     * slots stay inactive.
     */
    public static final int MAX_AUGMENT_SLOTS = CarryPackTier.NETHERITE.augmentSlots();

    // Layout for the pack slot window: one back-slot, the augment row, the player inventory, the hotbar.
    public static final int BACK_SLOT_X = 14;
    public static final int GEAR_SLOT_Y = 35;
    public static final int AUGMENT_SLOT_X = 52;
    public static final int PLAYER_INV_X = 8;
    public static final int PLAYER_INV_Y = 76;
    public static final int HOTBAR_Y = 134;

    /**
     * Slot indices run: back slot 0, then the augment row, then 36 player slots (27 inventory and
     * 9 hotbar). If the augment count were 3, the player slots would be indices 4 to 39.
     */
    private static final int AUGMENT_START = 1;
    private static final int PLAYER_START = AUGMENT_START + MAX_AUGMENT_SLOTS;
    private static final int PLAYER_END = PLAYER_START + 36;

    // Client side: an empty pack slot and a local augment handler.
    public PackSlotMenu(int windowId, Inventory inventory) {
        // A null supplier makes the augment row fall back to clientAugments.
        this(windowId, inventory, new PackSlot(), null);
    }

    // The server passes a supplier reading the worn pack's augments; without one, a local handler
    // backs the augment row.
    public PackSlotMenu(int windowId, Inventory inventory, PackSlot slot,
            @Nullable Supplier<ItemStackHandler> wornAugments) {
        super(ModMenus.PACK_SLOT.get(), windowId);

        // Index 0 is backed by PackSlot, so it takes only packs, one at a time.
        m_38897_(new SlotItemHandler(slot, 0, BACK_SLOT_X, GEAR_SLOT_Y));

        WornAugments augments = new WornAugments(wornAugments != null ? wornAugments : clientAugments());
        for (int i = 0; i < MAX_AUGMENT_SLOTS; i++) {
            // Augment slots sit 18 pixels apart on the same row as the back slot.
            m_38897_(new AugmentSlot(augments, i, AUGMENT_SLOT_X + i * 18, GEAR_SLOT_Y));
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 0 to 8 are the hotbar, so the main rows start at 9. For
                // example, row 1, column 2 maps to inventory index 20.
                m_38897_(new Slot(inventory, col + row * 9 + 9, PLAYER_INV_X + col * 18,
                        PLAYER_INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, PLAYER_INV_X + col * 18, HOTBAR_Y));
        }
    }

    // Open the pack slot screen for a player.
    public static void open(ServerPlayer player) {
        PackSlot slot = PackSlot.of(player);
        if (slot == null) {
            return;
        }
        // Yields null when nothing is worn or the worn pack has no data. In that case every
        // augment slot reads as empty and accepts nothing.
        Supplier<ItemStackHandler> wornAugments = () -> {
            PackData data = slot.worn().m_41619_() ? null : WornPack.data(player);
            return data == null ? null : data.augments();
        };
        player.m_5893_(new SimpleMenuProvider(
                (windowId, inventory, menuPlayer) -> new PackSlotMenu(windowId, inventory, slot, wornAugments),
                Component.m_237115_("container.fok_carry_pack.pack_slot")));
    }

    // A local handler for the client-side screen. It accepts one of each augment, one per slot.
    private static Supplier<ItemStackHandler> clientAugments() {
        // A slot rejects a stack when another slot already holds the same augment, as resolved by
        // PackAugments.find. Its own slot is skipped, so swapping within one slot still works.
        ItemStackHandler local = new ItemStackHandler(MAX_AUGMENT_SLOTS) {
            @Override
            public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                for (int i = 0; i < getSlots(); i++) {
                    if (i != slot && PackAugments.find(getStackInSlot(i)) == PackAugments.find(stack)) {
                        return false;
                    }
                }
                return PackAugments.find(stack) != null;
            }

            @Override
            public int getSlotLimit(int slot) {
                return 1;
            }
        };
        return () -> local;
    }

    public ItemStack wornPack() {
        // Index 0 is the back slot.
        return f_38839_.get(0).m_7993_();
    }

    public int unlockedAugmentSlots() {
        // With no pack worn this is 0, so every augment slot is inactive.
        return wornPack().m_41720_() instanceof CarryPackItem pack ? pack.tier().augmentSlots() : 0;
    }

    public int filledAugmentSlots() {
        int count = 0;
        // Counts only unlocked slots, offset by AUGMENT_START to reach the augment row.
        for (int i = 0; i < unlockedAugmentSlots(); i++) {
            if (m_38853_(AUGMENT_START + i).m_6657_()) {
                count++;
            }
        }
        return count;
    }

    @NotNull
    @Override
    public ItemStack m_7648_(@NotNull Player player, int index) {
        Slot slot = m_38853_(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        boolean moved;
        // Stacks from the back slot or augment row go to the player slots, searched from the end.
        // Stacks from the player slots go to slots 0 up to PLAYER_START. Each target slot's own
        // checks decide what fits, so a pack can land only in the back slot and an augment only in
        // an unlocked augment slot.
        if (index < PLAYER_START) {
            moved = m_38903_(stack, PLAYER_START, PLAYER_END, true);
        } else {
            moved = m_38903_(stack, 0, PLAYER_START, false);
        }
        // Returning empty when nothing moved tells the caller to stop; otherwise a copy of the
        // stack as it was before the move is returned.
        if (!moved) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return original;
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        return true;
    }

    /**
     * An augment slot. It is inactive and refuses stacks while the worn pack's tier has not unlocked
     * it.
     */
    private final class AugmentSlot extends SlotItemHandler {
        private final int index;

        AugmentSlot(WornAugments augments, int index, int x, int y) {
            super(augments, index, x, y);
            this.index = index;
        }

        @Override
        public boolean m_6659_() {
            // With 2 unlocked slots, indices 0 and 1 are active and any higher ones are inactive.
            return index < unlockedAugmentSlots();
        }

        @Override
        public boolean m_5857_(@NotNull ItemStack stack) {
            return m_6659_() && super.m_5857_(stack);
        }

        @Override
        public boolean m_8010_(Player player) {
            // Taking an augment out also needs PackData.mayRemoveAugment to allow it for the worn
            // pack.
            return m_6659_() && PackData.mayRemoveAugment(wornPack(), m_7993_())
                    && super.m_8010_(player);
        }

        @Override
        public int m_6641_() {
            return 1;
        }
    }

    /**
     * The handler behind the augment row. Each slot is routed to the handler the supplier currently
     * returns; slots it does not cover are empty and accept nothing.
     */
    private static final class WornAugments implements IItemHandlerModifiable {
        /**
         * The supplier is consulted on every call rather than cached, so a pack swapped into the
         * back slot takes effect immediately.
         */
        private final Supplier<ItemStackHandler> current;

        WornAugments(Supplier<ItemStackHandler> current) {
            this.current = current;
        }

        @Nullable
        private ItemStackHandler handlerFor(int slot) {
            ItemStackHandler handler = current.get();
            // Null when there is no handler or the slot lies past the handler's size, as with a
            // pack that has fewer augment slots than the row.
            return handler == null || slot >= handler.getSlots() ? null : handler;
        }

        @Override
        public int getSlots() {
            // The row size is fixed for the menu's lifetime, whatever handler currently backs it.
            return MAX_AUGMENT_SLOTS;
        }

        @NotNull
        @Override
        public ItemStack getStackInSlot(int slot) {
            ItemStackHandler handler = handlerFor(slot);
            return handler == null ? ItemStack.f_41583_ : handler.getStackInSlot(slot);
        }

        @Override
        public void setStackInSlot(int slot, @NotNull ItemStack stack) {
            ItemStackHandler handler = handlerFor(slot);
            if (handler != null) {
                handler.setStackInSlot(slot, stack);
            }
        }

        @NotNull
        @Override
        public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            ItemStackHandler handler = handlerFor(slot);
            // Returning the whole stack means nothing was inserted.
            return handler == null ? stack : handler.insertItem(slot, stack, simulate);
        }

        @NotNull
        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStackHandler handler = handlerFor(slot);
            return handler == null ? ItemStack.f_41583_ : handler.extractItem(slot, amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            ItemStackHandler handler = handlerFor(slot);
            return handler != null && handler.isItemValid(slot, stack);
        }
    }
}
