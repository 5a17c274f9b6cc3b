// Stand-in for Minecraft's BlockItem: an item that places its block and hands it the BlockEntityTag.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return id == null ? super.getDescriptionId() : "block." + id.m_135827_() + "." + id.m_135815_();
    }

    @Nullable
    public static CompoundTag m_186336_(ItemStack stack) { // getBlockEntityData
        return stack.m_41737_("BlockEntityTag");
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    public InteractionResult place(BlockPlaceContext context) {
        BlockState state = block.m_5573_(context);
        if (state == null) {
            return InteractionResult.FAIL;
        }
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        ItemStack stack = context.m_43722_();
        // Unlike Minecraft, this places with no canPlace check and plays no placement sound or
        // game event.
        if (!level.m_7731_(pos, state, 11)) {
            return InteractionResult.FAIL;
        }
        CompoundTag data = m_186336_(stack);
        BlockEntity blockEntity = level.m_7702_(pos);
        // The tag is loaded directly on either side, with no server or operator check and no
        // merging into the block entity's saved data as Minecraft does.
        if (data != null && blockEntity != null) {
            blockEntity.m_142466_(data.copy());
            blockEntity.m_6596_();
        }
        block.m_6402_(level, pos, state, player, stack);
        if (player == null || !player.m_7500_()) {
            stack.m_41774_(1);
        }
        return InteractionResult.sidedSuccess(level.m_5776_());
    }
}
