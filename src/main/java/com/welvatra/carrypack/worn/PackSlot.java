package com.welvatra.carrypack.worn;

import com.welvatra.carrypack.pack.CarryPackRules;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A one-slot handler for the pack worn on the back, attached to every player as a capability.
 */
public final class PackSlot extends ItemStackHandler {
    public static final Capability<PackSlot> CAPABILITY =
            CapabilityManager.get(new CapabilityToken<PackSlot>() {});
    public static final ResourceLocation KEY =
            new ResourceLocation("fok_carry_pack", "pack_slot");

    public PackSlot() {
        super(1);
    }

    /**
     * Null when the player has no pack slot capability, for instance after it has been
     * invalidated.
     */
    @Nullable
    public static PackSlot of(Player player) {
        return player.getCapability(CAPABILITY).resolve().orElse(null);
    }

    public ItemStack worn() {
        return getStackInSlot(0);
    }

    public void setWorn(ItemStack stack) {
        setStackInSlot(0, stack);
    }

    // The back slot holds packs only.
    @Override
    public boolean isItemValid(int slot, @NotNull ItemStack stack) {
        return CarryPackRules.isPack(stack);
    }

    /**
     * One item per slot, so a stack of packs can never be worn.
     */
    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }

    // Always read back as a single slot, whatever size was stored.
    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Overwrites the stored size before the base class reads it, so the handler keeps exactly
        // one slot and worn() at slot 0 stays valid.
        nbt.m_128405_("Size", 1);
        super.deserializeNBT(nbt);
    }

    /**
     * Owns one PackSlot per player; the same instance is handed out for every query and side.
     */
    static final class Provider implements ICapabilitySerializable<CompoundTag> {
        private final PackSlot slot = new PackSlot();
        private LazyOptional<PackSlot> optional = LazyOptional.of(() -> slot);

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
            return CAPABILITY.orEmpty(capability, optional);
        }

        @Override
        public CompoundTag serializeNBT() {
            return slot.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            slot.deserializeNBT(nbt);
        }

        /**
         * Called when the player's capabilities are invalidated, so stale LazyOptional holders
         * stop resolving. A fresh holder for the same slot takes their place, so revived caps
         * resolve again; the entity's own valid flag still gates it until then.
         */
        void invalidate() {
            optional.invalidate();
            optional = LazyOptional.of(() -> slot);
        }
    }
}
