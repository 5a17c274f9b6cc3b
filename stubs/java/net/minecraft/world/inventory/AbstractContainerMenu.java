// Stand-in for Minecraft's AbstractContainerMenu: slots, data slots, carried stack, clicks and change tracking.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final NonNullList<Slot> f_38839_ = NonNullList.create(); // slots
    public final int f_38840_; // containerId
    @Nullable
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSources = new ArrayList<>();
    private final List<Integer> dataIndices = new ArrayList<>();
    private final List<Integer> remoteData = new ArrayList<>();
    private final NonNullList<ItemStack> lastSlots = NonNullList.create();
    private final NonNullList<ItemStack> remoteSlots = NonNullList.create();
    private ItemStack carried = ItemStack.f_41583_;
    private ItemStack remoteCarried = ItemStack.f_41583_;
    private int stateId;
    @Nullable
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    @Nullable
    public MenuType<?> getType() {
        return menuType;
    }

    public void setSynchronizer(@Nullable ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        m_150429_();
    }

    protected Slot m_38897_(Slot slot) { // addSlot
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        remoteSlots.add(ItemStack.f_41583_);
        return slot;
    }

    protected void m_38884_(ContainerData data) { // addDataSlots
        for (int i = 0; i < data.m_6499_(); i++) {
            dataSources.add(data);
            dataIndices.add(i);
            remoteData.add(0);
        }
    }

    public int getDataCount() {
        return dataSources.size();
    }

    public int getData(int id) {
        return dataSources.get(id).m_6413_(dataIndices.get(id));
    }

    public void setData(int id, int value) {
        dataSources.get(id).m_8050_(dataIndices.get(id), value);
    }

    public Slot m_38853_(int index) { // getSlot
        return f_38839_.get(index);
    }

    public abstract ItemStack m_7648_(Player player, int index); // quickMoveStack

    public abstract boolean m_6875_(Player player); // stillValid

    public boolean m_6366_(Player player, int id) { // clickMenuButton
        return false;
    }

    public boolean m_5882_(ItemStack stack, Slot slot) { // canTakeItemForPickAll
        return true;
    }

    public void m_6199_(Container container) { // slotsChanged
        m_38946_();
    }

    public ItemStack m_142621_() { // getCarried
        return carried;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    public int getStateId() {
        return stateId;
    }

    public int m_182425_() { // incrementStateId
        stateId = (stateId + 1) & 32767;
        return stateId;
    }

    public void m_150404_(int slot, ItemStack stack) { // setRemoteSlot
        remoteSlots.set(slot, stack.m_41777_());
    }

    public void setItem(int slot, int stateId, ItemStack stack) {
        m_38853_(slot).m_5852_(stack);
        this.stateId = stateId;
    }

    public void m_150429_() { // sendAllDataToRemote
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack stack = f_38839_.get(i).m_7993_().m_41777_();
            remoteSlots.set(i, stack);
            items.add(stack);
        }
        remoteCarried = carried.m_41777_();
        int[] data = new int[dataSources.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = getData(i);
            remoteData.set(i, data[i]);
        }
        if (synchronizer != null) {
            synchronizer.sendInitialData(this, items, remoteCarried, data);
        }
    }

    /**
     * No ContainerListener is told of slot or data changes, unlike Minecraft, whose
     * broadcastChanges also notifies its listeners; only the synchronizer hears of them.
     */
    public void m_38946_() { // broadcastChanges
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack stack = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(lastSlots.get(i), stack)) {
                lastSlots.set(i, stack.m_41777_());
            }
            if (!ItemStack.m_41728_(remoteSlots.get(i), stack)) {
                remoteSlots.set(i, stack.m_41777_());
                if (synchronizer != null) {
                    synchronizer.sendSlotChange(this, i, stack.m_41777_());
                }
            }
        }
        if (!ItemStack.m_41728_(remoteCarried, carried)) {
            remoteCarried = carried.m_41777_();
            if (synchronizer != null) {
                synchronizer.sendCarriedChange(this, remoteCarried);
            }
        }
        for (int i = 0; i < dataSources.size(); i++) {
            int value = getData(i);
            if (remoteData.get(i) != value) {
                remoteData.set(i, value);
                if (synchronizer != null) {
                    synchronizer.sendDataChange(this, i, value);
                }
            }
        }
    }

    /**
     * The carried stack goes back to the inventory even for a dead or disconnected player, whom
     * Minecraft makes drop it instead.
     */
    public void m_6877_(Player player) { // removed
        if (!player.m_9236_().m_5776_() && !carried.m_41619_()) {
            player.m_150109_().placeItemBackInInventory(carried);
            carried = ItemStack.f_41583_;
        }
    }

    /**
     * Disconnection is not checked here, unlike Minecraft, which drops the items of a disconnected
     * player as well as a dead one.
     */
    protected void m_150411_(Player player, Container container) { // clearContainer
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            if (player.m_6084_()) {
                player.m_150109_().placeItemBackInInventory(stack);
            } else if (!stack.m_41619_()) {
                player.m_36176_(stack, false);
            }
        }
    }

    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) { // moveItemStackTo
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.isStackable()) {
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack present = slot.m_7993_();
                if (!present.m_41619_() && ItemStack.m_150942_(stack, present)) {
                    int total = present.m_41613_() + stack.m_41613_();
                    int max = slot.getMaxStackSize(present);
                    if (total <= max) {
                        stack.m_41764_(0);
                        present.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (present.m_41613_() < max) {
                        stack.m_41774_(max - present.m_41613_());
                        present.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    slot.m_269060_(stack.split(Math.min(stack.m_41613_(), slot.getMaxStackSize(stack))));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }

    /**
     * Only PICKUP and QUICK_MOVE are handled, so SWAP, CLONE, THROW, QUICK_CRAFT dragging and
     * PICKUP_ALL do nothing, unlike Minecraft.
     */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0) {
                return;
            }
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_6659_() || !slot.m_8010_(player)) {
                return;
            }
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) {
                moved = m_7648_(player, slotId);
            }
        } else if (type == ClickType.PICKUP) {
            if (slotId == SLOT_CLICKED_OUTSIDE) {
                if (!carried.m_41619_()) {
                    player.m_36176_(button == 0 ? carried : carried.split(1), true);
                    if (button == 0) {
                        carried = ItemStack.f_41583_;
                    }
                }
                return;
            }
            if (slotId < 0) {
                return;
            }
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_6659_()) {
                return;
            }
            pickup(slot, button, player);
            slot.m_6654_();
        }
    }

    /**
     * No item-specific override, such as a bundle's stacked-on behaviour, is tried before these
     * rules, as Minecraft does.
     */
    private void pickup(Slot slot, int button, Player player) {
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_()) {
                carried = slot.safeInsert(carried, button == 0 ? carried.m_41613_() : 1);
            }
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int amount = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                carried = slot.safeTake(amount, Integer.MAX_VALUE, player);
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(inSlot, carried)) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.m_41613_() : 1);
                } else if (carried.m_41613_() <= slot.getMaxStackSize(carried)) {
                    ItemStack held = carried;
                    carried = inSlot;
                    slot.m_269060_(held);
                }
            } else if (ItemStack.m_150942_(inSlot, carried)) {
                ItemStack taken = slot.safeTake(inSlot.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
                carried.m_41769_(taken.m_41613_());
            }
        }
    }
}
