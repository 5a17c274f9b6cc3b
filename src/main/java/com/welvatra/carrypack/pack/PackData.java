package com.welvatra.carrypack.pack;

import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.augment.PackAugments;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.items.ItemStackHandler;

/**
 * The open copy of one pack: storage, augment rack, cookers and timers, saved into the pack
 * item's data. Every change runs the listener. A revision stamp lets a copy tell whether the
 * stack still holds what it wrote last.
 */
public final class PackData {

    private static final String FURNACE = "Furnace";
    private static final String STOVE = "Stove";
    private static final String BLADDER = "Bladder";
    private static final String SERVICE_READY = "ServiceReadyAt";
    private static final String MEDIC_READY = "MedicReadyAt";
    private static final String REVISION = "Rev";

    private final CarryPackTier tier;
    private final ItemStackHandler storage;
    private final ItemStackHandler augments;
    private final PackCooker furnace;
    private final PackCooker stove;

    private static final Runnable NO_LISTENER = PackData::noop;
    private Runnable listener = NO_LISTENER;
    private int bladderDrinks;
    private long serviceReadyAt;
    private long medicReadyAt;
    private long revision;

    public PackData(CarryPackTier tier) {
        this.tier = tier;
        this.storage = new ItemStackHandler(tier.storageSlots()) {
            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return !CarryPackRules.isDeniedInside(stack);
            }

            @Override
            protected void onContentsChanged(int slot) {
                listener.run();
            }
        };
        this.augments = new ItemStackHandler(tier.augmentSlots()) {
            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return PackAugments.find(stack) != null
                        && !hasAugmentOutside(slot, PackAugments.find(stack));
            }

            @Override
            public int getSlotLimit(int slot) {
                // Each augment slot holds only one item, whatever the stack size allows.
                return 1; // a module is a module, however big its stack wants to be
            }

            @Override
            protected void onContentsChanged(int slot) {
                listener.run();
            }
        };
        // The furnace has no extra recipe and runs at double speed; the stove falls back to purify
        // with a 100-tick time at normal speed.
        this.furnace = new PackCooker(RecipeType.f_44108_, (level, input) -> ItemStack.f_41583_,
                200, 2, () -> listener.run());
        this.stove = new PackCooker(RecipeType.f_44110_, PackAugments::purify,
                100, 1, () -> listener.run());
    }

    private static void noop() {}

    /** Sets the callback run on every change. */
    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    /** Runs the change listener after an outside edit. */
    public void changed() {
        listener.run();
    }

    public CarryPackTier tier() {
        return tier;
    }

    public ItemStackHandler storage() {
        return storage;
    }

    public ItemStackHandler augments() {
        return augments;
    }

    public PackCooker furnace() {
        return furnace;
    }

    public PackCooker stove() {
        return stove;
    }

    public boolean hasAugment(PackAugment augment) {
        // -1 matches no slot, so every augment slot is checked.
        return hasAugmentOutside(-1, augment);
    }

    private boolean hasAugmentOutside(int ignoredSlot, PackAugment augment) {
        for (int i = 0; i < augments.getSlots(); i++) {
            if (i != ignoredSlot && PackAugments.find(augments.getStackInSlot(i)) == augment) {
                return true;
            }
        }
        return false;
    }

    /** Any augment slot filled. */
    public boolean isAugmented() {
        for (int i = 0; i < augments.getSlots(); i++) {
            if (!augments.getStackInSlot(i).m_41619_()) return true;
        }
        return false;
    }

    /**
     * The field furnace and field stove augments can only be removed while their cooker is empty.
     */
    public boolean mayRemoveAugment(ItemStack module) {
        PackAugment augment = PackAugments.find(module);
        if (augment == PackAugment.FIELD_FURNACE) return !furnace.isLoaded();
        if (augment == PackAugment.FIELD_STOVE) return !stove.isLoaded();
        return true;
    }

    /** Same check, reading only the saved data of the pack item. */
    public static boolean mayRemoveAugment(ItemStack pack, ItemStack module) {
        PackAugment augment = PackAugments.find(module);
        CompoundTag tag = CarryPackContents.data(pack, false);
        // With no saved data, or for an augment other than the two cookers, removal is always
        // allowed.
        if (tag == null || (augment != PackAugment.FIELD_FURNACE && augment != PackAugment.FIELD_STOVE)) {
            return true;
        }
        String cooker = augment == PackAugment.FIELD_FURNACE ? FURNACE : STOVE;
        // 10: compound tag type
        return tag.m_128469_(cooker).m_128469_("Items").m_128437_("Items", 10).isEmpty();
    }

    public int bladderDrinks() {
        return bladderDrinks;
    }

    public void setBladderDrinks(int drinks) {
        // A negative drink count is stored as 0.
        this.bladderDrinks = Math.max(0, drinks);
        listener.run();
    }

    /** Game time at which the service is ready again. */
    public long serviceReadyAt() {
        return serviceReadyAt;
    }

    public void setServiceReadyAt(long gameTime) {
        this.serviceReadyAt = gameTime;
        listener.run();
    }

    /** Game time at which the medic is ready again. */
    public long medicReadyAt() {
        return medicReadyAt;
    }

    public void setMedicReadyAt(long gameTime) {
        this.medicReadyAt = gameTime;
        listener.run();
    }

    public boolean isEmpty() {
        // The pack is empty only when storage, augments, both cookers and the bladder are all
        // empty.
        return CarryPackContents.isEmpty(storage, augments)
                && !furnace.isLoaded() && !stove.isLoaded() && bladderDrinks == 0;
    }

    public void save(CompoundTag tag) {
        tag.m_128365_(CarryPackContents.STORAGE, storage.serializeNBT());
        tag.m_128365_(CarryPackContents.AUGMENTS, augments.serializeNBT());
        tag.m_128365_(FURNACE, furnace.save());
        tag.m_128365_(STOVE, stove.save());
        tag.m_128405_(BLADDER, bladderDrinks);
        tag.m_128356_(SERVICE_READY, serviceReadyAt);
        tag.m_128356_(MEDIC_READY, medicReadyAt);
        tag.m_128356_(REVISION, revision);
    }

    public void load(CompoundTag tag) {
        Runnable saved = listener;
        // The listener is muted while loading, so restoring saved state does not count as a
        // change.
        listener = NO_LISTENER; // restoring is not modifying
        copyInto(CarryPackContents.readHandler(tag, CarryPackContents.STORAGE, storage.getSlots()), storage);
        copyInto(CarryPackContents.readHandler(tag, CarryPackContents.AUGMENTS, augments.getSlots()), augments);
        furnace.load(tag.m_128469_(FURNACE));
        stove.load(tag.m_128469_(STOVE));
        bladderDrinks = tag.m_128451_(BLADDER);
        serviceReadyAt = tag.m_128454_(SERVICE_READY);
        medicReadyAt = tag.m_128454_(MEDIC_READY);
        revision = tag.m_128454_(REVISION);
        // The listener is put back even when it was NO_LISTENER, keeping whichever callback was
        // set before loading.
        listener = saved;
    }

    private static void copyInto(ItemStackHandler from, ItemStackHandler to) {
        for (int slot = 0; slot < to.getSlots(); slot++) {
            // Slots beyond the size read from saved data are cleared, so a smaller saved list
            // leaves no old stacks behind.
            to.setStackInSlot(slot, slot < from.getSlots() ? from.getStackInSlot(slot) : ItemStack.f_41583_);
        }
    }

    /**
     * True when the stack's saved data carries the same revision as this copy.
     */
    public boolean isCurrentFor(ItemStack pack) {
        CompoundTag tag = CarryPackContents.data(pack, false);
        // A stack with no saved data counts as revision 0, matching a copy that has never been
        // written.
        return (tag == null ? 0L : tag.m_128454_(REVISION)) == revision;
    }

    public static PackData fromStack(ItemStack pack) {
        // The stack's item must be a CarryPackItem, since its tier sets the slot counts before any
        // data loads.
        PackData data = new PackData(((CarryPackItem) pack.m_41720_()).tier());
        CompoundTag tag = CarryPackContents.data(pack, false);
        if (tag != null) data.load(tag);
        return data;
    }

    /** Saves this copy into the stack and refreshes the tooltip summary. */
    public void writeTo(ItemStack pack) {
        // The revision goes up before saving, so other copies holding the older number see that
        // they are out of date.
        revision++; // the saved data below carries the new revision
        save(CarryPackContents.data(pack, true));
        CarryPackContents.writeSummary(pack, storage, augments);
    }
}
