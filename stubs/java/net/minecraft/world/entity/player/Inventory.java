// Stand-in for Minecraft's player Inventory: 36 main slots (hotbar 0-8), 4 armour (36-39), offhand (40).
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.f_41583_);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int f_35977_; // selected
    public final Player f_35978_; // player

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public static int m_36059_() { // getSelectionSize
        return 9;
    }

    public ItemStack getSelected() {
        return f_35977_ >= 0 && f_35977_ < 9 ? items.get(f_35977_) : ItemStack.f_41583_;
    }

    @Override
    public int m_6643_() { // getContainerSize
        return items.size() + armor.size() + offhand.size();
    }

    @Override
    public boolean isEmpty() {
        return compartments.stream().flatMap(List::stream).allMatch(ItemStack::m_41619_);
    }

    private NonNullList<ItemStack> compartment(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                return list;
            }
            slot -= list.size();
        }
        return null;
    }

    private int offset(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                return slot;
            }
            slot -= list.size();
        }
        return slot;
    }

    @Override
    public ItemStack m_8020_(int slot) { // getItem
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(slot);
        return list == null ? ItemStack.f_41583_ : list.get(offset(slot));
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) { // setItem
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(slot);
        if (list != null) {
            list.set(offset(slot), stack);
        }
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        return stack.m_41619_() ? ItemStack.f_41583_ : stack.split(amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    /**
     * Does nothing here; Minecraft counts changes in this method.
     */
    @Override
    public void m_6596_() { // setChanged
    }

    /**
     * Requires the owning, living player; Minecraft instead accepts any player within eight blocks
     * of the owner while the owner is not removed.
     */
    @Override
    public boolean stillValid(Player player) {
        return player == f_35978_ && player.m_6084_();
    }

    @Override
    public void m_6211_() { // clearContent
        for (NonNullList<ItemStack> list : compartments) {
            list.replaceAll(stack -> ItemStack.f_41583_);
        }
    }

    private int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) {
                return i;
            }
        }
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack present, ItemStack stack) {
        return !present.m_41619_() && ItemStack.m_150942_(present, stack) && present.isStackable()
                && present.m_41613_() < present.m_41741_() && present.m_41613_() < getMaxStackSize();
    }

    private int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(m_8020_(f_35977_), stack)) {
            return f_35977_;
        }
        if (hasRemainingSpaceForItem(m_8020_(SLOT_OFFHAND), stack)) {
            return SLOT_OFFHAND;
        }
        for (int i = 0; i < items.size(); i++) {
            if (hasRemainingSpaceForItem(items.get(i), stack)) {
                return i;
            }
        }
        return -1;
    }

    public boolean m_36054_(ItemStack stack) { // add
        if (stack.m_41619_()) {
            return false;
        }
        if (!stack.isStackable()) {
            int free = getFreeSlot();
            if (free < 0) {
                return false;
            }
            items.set(free, stack.m_41777_());
            stack.m_41764_(0);
            return true;
        }
        while (!stack.m_41619_()) {
            int slot = getSlotWithRemainingSpace(stack);
            if (slot < 0) {
                slot = getFreeSlot();
            }
            if (slot < 0) {
                return false;
            }
            ItemStack present = m_8020_(slot);
            if (present.m_41619_()) {
                m_6836_(slot, stack.split(Math.min(stack.m_41613_(), Math.min(stack.m_41741_(), getMaxStackSize()))));
            } else {
                int moved = Math.min(stack.m_41613_(), Math.min(present.m_41741_(), getMaxStackSize()) - present.m_41613_());
                present.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        return true;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        if (!stack.m_41619_() && !m_36054_(stack) && !stack.m_41619_()) {
            f_35978_.m_36176_(stack, false);
        }
    }

    public void m_36010_(StackedContents contents) { // fillStackedContents
        for (ItemStack stack : items) {
            contents.m_36466_(stack);
        }
    }

    public int m_36043_(ItemStack stack) { // findSlotMatchingUnusedItem
        for (int i = 0; i < items.size(); i++) {
            ItemStack present = items.get(i);
            if (!present.m_41619_() && ItemStack.m_150942_(stack, present) && !present.m_41768_()
                    && !present.m_41793_() && !present.m_41788_()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Ticks every slot, empty ones included, with the overall index 0 to 40; Minecraft skips empty
     * stacks and passes each compartment's own index, so armour and offhand stacks see other slot
     * numbers and selected flags there.
     */
    public void tick() {
        for (int i = 0; i < m_6643_(); i++) {
            m_8020_(i).inventoryTick(f_35978_.m_9236_(), f_35978_, i, i == f_35977_);
        }
    }

    public void dropAll() {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (!stack.m_41619_()) {
                f_35978_.m_36176_(stack, true);
                m_6836_(i, ItemStack.f_41583_);
            }
        }
    }
}
