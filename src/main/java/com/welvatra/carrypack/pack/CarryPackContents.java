package com.welvatra.carrypack.pack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The item-side face of the pack: where its NBT lives, how the storage and augment handlers are
 * (re)built from it, and the live count/augments summary.
 * <p>
 * The pack data lives in the stack's {@code BlockEntityTag} compound. The {@code fok_pack} summary
 * keeps the live counts (used slots, augment ids) out in the open so checks can read them without
 * rebuilding the handlers.
 */
public final class CarryPackContents {
    /** Live-count summary kept on the stack, so counts never need walking the stored contents. */
    public static final String SUMMARY = "fok_pack";
    public static final String SUMMARY_USED = "used";
    public static final String SUMMARY_TOTAL = "total";
    public static final String SUMMARY_AUGMENTS = "augments";

    public static final String STORAGE = "Storage";
    public static final String AUGMENTS = "Augments";

    private CarryPackContents() {}

    /** The data compound, or null when the stack has none. Pass create to mint it. */
    public static CompoundTag data(ItemStack stack, boolean create) {
        // Reads the BlockEntityTag compound, so placing the item hands the same data to the block
        // entity.
        CompoundTag tag = BlockItem.m_186336_(stack);
        if (tag == null && create) {
            tag = new CompoundTag();
            stack.m_41784_().m_128365_("BlockEntityTag", tag);
        }
        return tag;
    }

    /**
     * Rebuilds a handler from its NBT slice, resized to the given capacity: a shorter stored list
     * keeps its contents with the rest empty, a longer one is clipped.
     */
    public static ItemStackHandler readHandler(CompoundTag data, String key, int capacity) {
        // Stored handlers carry their own size, so a tier change between save and load shows up as
        // a mismatch here.
        ItemStackHandler handler = new ItemStackHandler(capacity);
        // 10 = compound tag
        if (data != null && data.m_128425_(key, 10)) {
            handler.deserializeNBT(data.m_128469_(key));
            if (handler.getSlots() != capacity) {
                ItemStackHandler fit = new ItemStackHandler(capacity);
                // Copies only the overlap: a 27-slot save read at capacity 54 fills slots 0 to 26;
                // read at 18, slots 18 to 26 are dropped.
                for (int slot = 0; slot < Math.min(capacity, handler.getSlots()); slot++) {
                    fit.setStackInSlot(slot, handler.getStackInSlot(slot));
                }
                return fit;
            }
        }
        return handler;
    }

    /** Refreshes the live-count summary from the real handlers. */
    public static void writeSummary(ItemStack stack, IItemHandler storage, IItemHandler augments) {
        CompoundTag summary = new CompoundTag();
        // Counts occupied slots, not items, so one full stack and one single item both count as 1.
        summary.m_128405_(SUMMARY_USED, countUsed(storage));
        summary.m_128405_(SUMMARY_TOTAL, storage.getSlots());
        ListTag ids = new ListTag();
        for (int slot = 0; slot < augments.getSlots(); slot++) {
            ItemStack aug = augments.getStackInSlot(slot);
            if (!aug.m_41619_()) {
                // Records each filled augment slot once, in slot order, so duplicate augments
                // appear twice.
                ids.add(StringTag.m_129297_(String.valueOf(ForgeRegistries.ITEMS.getKey(aug.m_41720_()))));
            }
        }
        summary.m_128365_(SUMMARY_AUGMENTS, ids);
        stack.m_41784_().m_128365_(SUMMARY, summary);
    }

    public static int countUsed(IItemHandler storage) {
        int used = 0;
        for (int slot = 0; slot < storage.getSlots(); slot++) {
            if (!storage.getStackInSlot(slot).m_41619_()) {
                used++;
            }
        }
        return used;
    }

    public static int summaryUsed(ItemStack stack) {
        CompoundTag summary = stack.m_41737_(SUMMARY);
        // Stacks with no summary report 0 used until the inventory tick writes one.
        return summary == null ? 0 : summary.m_128451_(SUMMARY_USED);
    }

    public static List<ResourceLocation> summaryAugments(ItemStack stack) {
        List<ResourceLocation> ids = new ArrayList<>();
        CompoundTag summary = stack.m_41737_(SUMMARY);
        if (summary == null) {
            return ids;
        }
        // 8 = string tag
        ListTag list = summary.m_128437_(SUMMARY_AUGMENTS, 8);
        for (int i = 0; i < list.size(); i++) {
            // Malformed ids parse to null and are skipped instead of failing the whole tooltip.
            ResourceLocation id = ResourceLocation.m_135820_(list.m_128778_(i));
            if (id != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    public static boolean isAugmented(ItemStack stack) {
        CompoundTag summary = stack.m_41737_(SUMMARY);
        // True when the summary lists at least one augment; a missing summary counts as not
        // augmented.
        return summary != null && !summary.m_128437_(SUMMARY_AUGMENTS, 8).isEmpty();
    }

    /** Whole-pack emptiness: storage and augment slots alike. */
    public static boolean isEmpty(IItemHandler storage, IItemHandler augments) {
        if (countUsed(storage) > 0) {
            return false;
        }
        for (int slot = 0; slot < augments.getSlots(); slot++) {
            if (!augments.getStackInSlot(slot).m_41619_()) {
                return false;
            }
        }
        return true;
    }
}
