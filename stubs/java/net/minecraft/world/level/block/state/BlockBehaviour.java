// Stand-in for Minecraft's BlockBehaviour: block properties and the overridable block hooks with their defaults.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { // use
        return InteractionResult.PASS;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { // getShape
        return Shapes.block();
    }

    public RenderShape m_7514_(BlockState state) { // getRenderShape
        return RenderShape.MODEL;
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) { // onRemove
        if (this instanceof EntityBlock && !state.m_60713_(newState.m_60734_())) {
            level.removeBlockEntity(pos);
        }
    }

    /**
     * The loot table is never read here: any block with an item drops exactly one of itself unless
     * noLootTable is set, while the real getDrops builds its drops from the block's loot table.
     */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) { // getDrops
        if (properties.noLootTable || !(this instanceof ItemLike like) || like.asItem() == null) {
            return List.of();
        }
        return List.of(new ItemStack(like));
    }

    /**
     * Player dig speed and tool are ignored, as if a correct tool at speed 1 were used: stone at
     * 1.5 gives 1 / 1.5 / 30, about 0.022 per tick. A hardness of zero gives 1 here, where the
     * real method divides by it.
     */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) { // getDestroyProgress
        float hardness = properties.destroyTime;
        if (hardness < 0) {
            return 0.0F;
        }
        return hardness == 0 ? 1.0F : 1.0F / hardness / 30.0F;
    }

    public static class Properties {
        public MapColor mapColor = MapColor.NONE;
        public float destroyTime;
        public float explosionResistance;
        public SoundType soundType = SoundType.STONE;
        public boolean canOcclude = true;
        public boolean hasCollision = true;
        public boolean noLootTable;
        public PushReaction pushReaction = PushReaction.NORMAL;
        public ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties m_284310_() { // of
            return new Properties();
        }

        public Properties m_284180_(MapColor color) { // mapColor
            this.mapColor = color;
            return this;
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) { // strength
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties m_60918_(SoundType sound) { // sound
            this.soundType = sound;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> light) { // lightLevel
            this.lightEmission = light;
            return this;
        }

        public Properties m_60955_() { // noOcclusion
            this.canOcclude = false;
            return this;
        }

        public Properties m_222994_() { // noLootTable
            this.noLootTable = true;
            return this;
        }

        public Properties m_278166_(PushReaction reaction) { // pushReaction
            this.pushReaction = reaction;
            return this;
        }

        public Properties noCollision() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        public Block m_60734_() { // getBlock
            return owner;
        }

        public boolean m_60713_(Block block) { // is
            return owner == block;
        }

        /**
         * Only Blocks.AIR counts here, while the real isAir reads the air flag in the block's
         * properties, which cave air and void air also set.
         */
        public boolean isAir() {
            return owner == net.minecraft.world.level.block.Blocks.AIR;
        }

        public boolean hasBlockEntity() {
            return owner instanceof EntityBlock;
        }

        public boolean hasCollision() {
            return owner.properties().hasCollision;
        }

        public int getLightEmission() {
            return owner.properties().lightEmission.applyAsInt((BlockState) this);
        }
    }
}
