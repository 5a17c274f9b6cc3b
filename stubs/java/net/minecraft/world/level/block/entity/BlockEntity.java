// Stand-in for Minecraft's BlockEntity: position, level, state and NBT save/load keyed by the type id.
package net.minecraft.world.level.block.entity;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

public class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_; // level
    protected final BlockPos f_58858_; // worldPosition
    private BlockState blockState;
    private boolean remove;
    private boolean changed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos;
        this.blockState = state;
    }

    @Nullable
    public static BlockEntity m_155241_(BlockPos pos, BlockState state, CompoundTag tag) { // loadStatic
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        BlockEntityType<?> type = MissingMappingsEvent.lookup(ForgeRegistries.BLOCK_ENTITY_TYPES, id);
        if (type == null) {
            return null;
        }
        // Exceptions from create or load propagate here, unlike the real loadStatic, which catches
        // them, logs them and returns null.
        BlockEntity blockEntity = type.create(pos, state);
        if (blockEntity != null) {
            blockEntity.m_142466_(tag);
        }
        return blockEntity;
    }

    public void m_142466_(CompoundTag tag) { // load
    }

    protected void m_183515_(CompoundTag tag) { // saveAdditional
    }

    public final CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public final CompoundTag m_187481_() { // saveWithId
        CompoundTag tag = saveWithoutMetadata();
        ResourceLocation id = ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type);
        if (id == null) {
            throw new IllegalStateException(getClass() + " has an unregistered type");
        }
        tag.m_128359_("id", id.toString());
        return tag;
    }

    public final CompoundTag saveWithFullMetadata() {
        CompoundTag tag = m_187481_();
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }

    public BlockEntityType<?> m_58903_() { // getType
        return type;
    }

    @Nullable
    public Level m_58904_() { // getLevel
        return f_58857_;
    }

    public void setLevel(@Nullable Level level) {
        this.f_58857_ = level;
    }

    public BlockPos m_58899_() { // getBlockPos
        return f_58858_;
    }

    public BlockState m_58900_() { // getBlockState
        return blockState;
    }

    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    /**
     * Only a flag is set here; the real setChanged, once a level is set, also marks the chunk for
     * saving and updates neighbouring comparators.
     */
    public void m_6596_() { // setChanged
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean m_58901_() { // isRemoved
        return remove;
    }

    public void setRemoved() {
        remove = true;
    }

    public void clearRemoved() {
        remove = false;
    }
}
