/*
 * Holds a placed pack's PackData, built from the block's tier when the entity is constructed, plus
 * two optional UUIDs for the placer and the Recall Anchor. The listener set in the constructor
 * sends every data change to onDataChanged. On the server, that method keeps the block's AUGMENTED
 * property in step with the data and calls RecallAnchor.sync. serverTick runs the furnace and
 * stove only while their augments are installed, sets LIT from either cooker, and ticks
 * PerimeterAlarm. toStack and the save/load overrides carry the data and both UUIDs between item
 * form and NBT.
 */
package com.welvatra.carrypack.pack;

import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.augment.PerimeterAlarm;
import com.welvatra.carrypack.augment.RecallAnchor;
import com.welvatra.carrypack.registry.ModBlockEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity for the placed form: carries the pack's full {@link PackData}, the placer, and the
 * Recall Anchor id. It also owns the placed pack's tickers and lit state.
 */
public class CarryPackBlockEntity extends BlockEntity {
    private static final String OWNER = "PlacedBy";
    private static final String ANCHOR = "RecallAnchorId";

    /**
     * Final and created once per entity, sized by the block's tier; the listener registered below
     * ties every change in it to onDataChanged.
     */
    private final PackData data;
    @Nullable private UUID placedBy;
    @Nullable private UUID recallAnchorId;

    public CarryPackBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CARRY_PACK.get(), pos, state);
        // The cast requires the state's block to be a CarryPackBlock; any other block would throw
        // ClassCastException here.
        this.data = new PackData(((CarryPackBlock) state.m_60734_()).tier());
        data.setListener(this::onDataChanged);
    }

    public PackData data() {
        return data;
    }

    @Nullable
    public UUID placedBy() {
        return placedBy;
    }

    public void setPlacedBy(@Nullable UUID placedBy) {
        this.placedBy = placedBy;
        m_6596_();
    }

    @Nullable
    public UUID recallAnchorId() {
        return recallAnchorId;
    }

    public void setRecallAnchorId(@Nullable UUID recallAnchorId) {
        this.recallAnchorId = recallAnchorId;
        m_6596_();
    }

    private void onDataChanged() {
        m_6596_();
        // With no level yet, or when m_5776_ is true, only the call above runs; the block-state
        // and anchor syncs are skipped.
        if (f_58857_ == null || f_58857_.m_5776_()) {
            return;
        }
        BlockState state = m_58900_();
        boolean augmented = data.isAugmented();
        // The state is rewritten only when AUGMENTED differs from isAugmented, so changes that
        // leave that flag alone cause no block update.
        if (state.m_61143_(CarryPackBlock.AUGMENTED) != augmented) {
            f_58857_.m_7731_(f_58858_, state.m_61124_(CarryPackBlock.AUGMENTED, augmented), 3);
        }
        RecallAnchor.sync(this);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CarryPackBlockEntity pack) {
        PackData data = pack.data;
        // Each cooker's tick result is ORed in, so one m_6596_ call below covers both cookers.
        boolean dirty = false;
        if (data.hasAugment(PackAugment.FIELD_FURNACE)) {
            dirty |= data.furnace().tick(level);
        }
        if (data.hasAugment(PackAugment.FIELD_STOVE)) {
            dirty |= data.stove().tick(level);
        }
        if (dirty) {
            pack.m_6596_();
        }
        // Computed after both ticks, so a cooker that goes out this tick turns LIT off in the same
        // tick; hasAugment gates each term, so removing the furnace augment clears LIT even if the
        // furnace itself still reports lit.
        boolean lit = (data.hasAugment(PackAugment.FIELD_FURNACE) && data.furnace().isLit())
                || (data.hasAugment(PackAugment.FIELD_STOVE) && data.stove().isLit());
        if (state.m_61143_(CarryPackBlock.LIT) != lit) {
            level.m_7731_(pos, state.m_61124_(CarryPackBlock.LIT, lit), 3);
        }
        if (data.hasAugment(PackAugment.PERIMETER_ALARM)) {
            PerimeterAlarm.tick(level, pos);
        }
    }

    /** Rebuilds the item: block id plus this tile's pack data. */
    public ItemStack toStack() {
        ItemStack stack = new ItemStack(m_58900_().m_60734_());
        data.writeTo(stack);
        return stack;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        data.save(tag);
        // Absent UUIDs are left out of the tag; load maps a missing key back to null.
        if (placedBy != null) {
            tag.m_128362_(OWNER, placedBy);
        }
        if (recallAnchorId != null) {
            tag.m_128362_(ANCHOR, recallAnchorId);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        data.load(tag);
        // A key that is missing clears the field to null, so loading a tag without it drops an id
        // the entity held before.
        placedBy = tag.m_128403_(OWNER) ? tag.m_128342_(OWNER) : null;
        recallAnchorId = tag.m_128403_(ANCHOR) ? tag.m_128342_(ANCHOR) : null;
    }
}
