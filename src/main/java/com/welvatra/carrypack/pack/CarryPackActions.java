/*
 * Runs the pack screen's storage chores on a live item handler and a player's inventory. sort
 * merges and reorders the pack's own slots; pushMatching moves inventory stacks into the pack only
 * for items it already holds; pullMatching refills partial inventory stacks from matching pack
 * stacks. Both inventory methods skip lockedSlot and stop below slot 36.
 */
package com.welvatra.carrypack.pack;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Storage housekeeping from the pack screen.
 * Operates on a live IItemHandlerModifiable.
 */
public final class CarryPackActions {
	public enum Action { SORT, PUSH_MATCHING, PULL_MATCHING }

	/**
	 * pushMatching starts here, while pullMatching starts at slot 0, so only the pull reaches
	 * slots below MAIN_START.
	 */
	private static final int MAIN_START = Inventory.m_36059_();
	private static final int MAIN_END = 36;
	/**
	 * Keys in order: the item's registry id as a string, then the tag's string form or an empty
	 * string when there is none, then ItemStack::m_41613_ descending.
	 */
	private static final Comparator<ItemStack> SORT_ORDER =
			Comparator.comparing((ItemStack stack) -> String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())))
					.thenComparing(stack -> stack.m_41782_() ? stack.m_41783_().toString() : "")
					.thenComparing(Comparator.comparingInt(ItemStack::m_41613_).reversed());

	private CarryPackActions() {}

	/** Merge stacks, then rewrite the handler sorted by item id + NBT, biggest first. */
	public static void sort(IItemHandlerModifiable storage) {
		List<ItemStack> stacks = new ArrayList<>();
		for (int i = 0; i < storage.getSlots(); i++) {
			ItemStack stack = storage.getStackInSlot(i);
			if (stack.m_41619_()) {
				continue;
			}
			// Every slot is merged into the list first, and the handler is only rewritten after
			// sorting.
			ItemStack remaining = stack.m_41777_();
			for (ItemStack merged : stacks) {
				if (remaining.m_41619_()) {
					break;
				}
				if (ItemHandlerHelper.canItemStacksStack(merged, remaining)) {
					// Example with a limit of 64: two slots of 40 of the same item give move =
					// min(64 - 40, 40) = 24, so the list holds 64 and a new entry of 16.
					int move = Math.min(merged.m_41741_() - merged.m_41613_(), remaining.m_41613_());
					merged.m_41769_(move);
					remaining.m_41774_(move);
				}
			}
			if (!remaining.m_41619_()) {
				stacks.add(remaining);
			}
		}
		stacks.sort(SORT_ORDER);
		for (int i = 0; i < storage.getSlots(); i++) {
			// Slots past the end of the merged list are cleared, since merging can leave fewer
			// stacks than slots.
			storage.setStackInSlot(i, i < stacks.size() ? stacks.get(i) : ItemStack.f_41583_);
		}
	}

	/** Main-inventory stacks whose item the pack already holds stack into it. */
	public static void pushMatching(Inventory inventory, IItemHandlerModifiable storage, int lockedSlot) {
		Set<Item> present = new HashSet<>();
		for (int i = 0; i < storage.getSlots(); i++) {
			ItemStack stack = storage.getStackInSlot(i);
			if (!stack.m_41619_()) {
				present.add(stack.m_41720_());
			}
		}
		for (int i = MAIN_START; i < MAIN_END; i++) {
			ItemStack stack = inventory.m_8020_(i);
			// Skipped: the locked slot, empty slots, items the pack lacks and anything
			// CarryPackRules denies inside.
			if (i == lockedSlot || stack.m_41619_() || !present.contains(stack.m_41720_()) || CarryPackRules.isDeniedInside(stack)) {
				continue;
			}
			// insertItemStacked returns what did not fit and that replaces the slot, so a nearly
			// full pack leaves the remainder in the inventory.
			inventory.m_6836_(i, ItemHandlerHelper.insertItemStacked(storage, stack, false));
		}
	}

	/** Top up hotbar/main-inventory stacks of items present in the pack. */
	public static void pullMatching(Inventory inventory, IItemHandlerModifiable storage, int lockedSlot) {
		for (int i = 0; i < MAIN_END; i++) {
			ItemStack stack = inventory.m_8020_(i);
			if (i == lockedSlot || stack.m_41619_() || stack.m_41613_() >= stack.m_41741_()) {
				continue;
			}
			// Scans pack slots until the inventory stack reaches its limit. Example: 50 of 64 in
			// the inventory and 30 in a pack slot give move 14, leaving 16 in the pack.
			for (int slot = 0; slot < storage.getSlots() && stack.m_41613_() < stack.m_41741_(); slot++) {
				ItemStack packed = storage.getStackInSlot(slot);
				if (packed.m_41619_() || !ItemHandlerHelper.canItemStacksStack(stack, packed)) {
					continue;
				}
				int move = Math.min(stack.m_41741_() - stack.m_41613_(), packed.m_41613_());
				// The pack slot is written back through setStackInSlot as a reduced copy, while
				// the inventory stack grows in place.
				ItemStack rest = packed.m_41777_();
				rest.m_41774_(move);
				storage.setStackInSlot(slot, rest);
				stack.m_41769_(move);
			}
		}
	}
}
