/*
 * Defines the placed pack block, whose state tracks facing, whether it is augmented and whether it
 * is lit, while a CarryPackBlockEntity holds the contents and ticks on the server. Placement
 * records the placer and syncs the pack with RecallAnchor, and replacing it with another block
 * unregisters it. The Owner Lock and Hardened Shell augments, read from the block entity's data,
 * gate opening, mining, explosions and entity damage. Breaking yields the pack with its contents
 * through the loot hook, or directly in creative, and lit packs give off sounds and particles.
 */
package com.welvatra.carrypack.pack;

import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.augment.RecallAnchor;
import com.welvatra.carrypack.registry.ModBlockEntities;
import com.welvatra.carrypack.registry.ModSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class CarryPackBlock extends BaseEntityBlock {
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
	/**
	 * AUGMENTED switches the shape to the wider station box, and LIT gates the ambient effects.
	 */
	public static final BooleanProperty AUGMENTED = BooleanProperty.m_61465_("augmented");
	public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

	/**
	 * Shapes are in sixteenths of a block: the bag is 10 by 8 and 12 tall, turned to follow the
	 * facing axis, and the station is 14 by 14 and 14 tall whatever the facing.
	 */
	private static final VoxelShape BAG_NS = Block.m_49796_(3, 0, 4, 13, 12, 12);
	private static final VoxelShape BAG_EW = Block.m_49796_(4, 0, 3, 12, 12, 13);
	private static final VoxelShape STATION = Block.m_49796_(1, 0, 1, 15, 14, 15);

	/**
	 * Returned as explosion resistance for hardened packs in place of the block's usual value.
	 */
	private static final float HARDENED_RESISTANCE = 3_600_000F;

	private final CarryPackTier tier;

	public CarryPackBlock(CarryPackTier tier, BlockBehaviour.Properties properties) {
		super(properties);
		this.tier = tier;
		m_49959_(f_49792_.m_61090_()
				.m_61124_(FACING, Direction.NORTH)
				.m_61124_(AUGMENTED, false)
				.m_61124_(LIT, false));
	}

	public CarryPackTier tier() {
		return tier;
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(FACING, AUGMENTED, LIT);
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		// Facing comes from the placement context and AUGMENTED from CarryPackContents.isAugmented
		// on the placed stack, so an augmented pack is a station as soon as it lands.
		return m_49966_()
				.m_61124_(FACING, context.m_8125_().m_122424_())
				.m_61124_(AUGMENTED, CarryPackContents.isAugmented(context.m_43722_()));
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		if (state.m_61143_(AUGMENTED)) {
			return STATION;
		}
		// Bags facing along the Z axis use BAG_NS; all others use BAG_EW.
		return state.m_61143_(FACING).m_122434_() == Direction.Axis.Z ? BAG_NS : BAG_EW;
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new CarryPackBlockEntity(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		// When level.m_5776_() is true no ticker is given, and otherwise one is returned only for
		// the CARRY_PACK type, so serverTick runs on one side.
		if (level.m_5776_()) {
			return null;
		}
		return m_152132_(type, ModBlockEntities.CARRY_PACK.get(),
				(tickLevel, tickPos, tickState, blockEntity) -> CarryPackBlockEntity.serverTick(tickLevel, tickPos, tickState, blockEntity));
	}

	@Override
	public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		if (!level.m_5776_() && level.m_7702_(pos) instanceof CarryPackBlockEntity pack) {
			// Only a ServerPlayer placer is recorded and synced with RecallAnchor; other placers
			// leave placedBy unset, which keeps Owner Lock from applying.
			if (placer instanceof ServerPlayer player) {
				pack.setPlacedBy(player.m_20148_());
				RecallAnchor.sync(pack);
			}
			// Server-side so listeners hear it in multiplayer too.
			level.m_5594_(null, pos, ModSounds.CARRY_PACK_PLACE.get(), SoundSource.BLOCKS, 0.8F, 1.0F);
		}
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// Returns SUCCESS at once on one side; menus open only in the other branch, which consumes
		// the click whether or not anything opened.
		if (level.m_5776_()) {
			return InteractionResult.SUCCESS;
		}
		if (level.m_7702_(pos) instanceof CarryPackBlockEntity pack) {
			if (player instanceof ServerPlayer serverPlayer) {
				if (isLockedAgainst(pack, player)) {
					player.m_5661_(Component.m_237115_("message.fok_carry_pack.carry_pack.locked"), true);
					return InteractionResult.CONSUME;
				}
				CarryPackMenu.openFromBlock(serverPlayer, pack);
			}
		}
		return InteractionResult.CONSUME;
	}

	/** Owner Locked: only the placer (or an op) opens or breaks the pack. */
	private static boolean isLockedAgainst(CarryPackBlockEntity pack, Player player) {
		// All four must hold, so a pack with no recorded placer is never locked, and a player for
		// whom player.m_20310_(2) is true always gets through.
		return pack.data().hasAugment(PackAugment.OWNER_LOCK)
				&& pack.placedBy() != null
				&& !pack.placedBy().equals(player.m_20148_())
				&& !player.m_20310_(2);
	}

	@Override
	public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
		// Locked-out players get a break speed of zero, so they cannot mine the pack.
		if (level.m_7702_(pos) instanceof CarryPackBlockEntity pack && isLockedAgainst(pack, player)) {
			return 0.0F;
		}
		return super.m_5880_(state, player, level, pos);
	}

	/** Hardened Shell shields the pack from explosions and entity destruction. */
	private static boolean isHardened(BlockGetter level, BlockPos pos) {
		return level.m_7702_(pos) instanceof CarryPackBlockEntity pack
				&& pack.data().hasAugment(PackAugment.HARDENED_SHELL);
	}

	@Override
	public float getExplosionResistance(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) {
		return isHardened(level, pos) ? HARDENED_RESISTANCE : super.getExplosionResistance(state, level, pos, explosion);
	}

	@Override
	public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
		// Skipping the super call leaves a hardened block and its contents in place.
		if (!isHardened(level, pos)) {
			super.onBlockExploded(state, level, pos, explosion);
		}
	}

	@Override
	public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
		return !isHardened(level, pos) && super.canEntityDestroy(state, level, pos, entity);
	}

	@Override
	public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
		// Creative breaking yields no loot; drop a filled pack so its contents aren't lost.
		if (!level.m_5776_() && player.m_7500_() && level.m_7702_(pos) instanceof CarryPackBlockEntity pack && !pack.data().isEmpty()) {
			// Only a non-empty pack is dropped, spawned at the block centre from toStack(); super
			// still runs afterwards for the normal break.
			ItemEntity drop = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, pack.toStack());
			drop.m_32060_();
			level.m_7967_(drop);
		}
		super.m_5707_(level, pos, state, player);
	}

	@Override
	public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
		// The loot context's block entity decides the drop: a pack yields toStack() with its
		// contents, anything else a plain pack item.
		Object blockEntity = builder.m_287159_(LootContextParams.f_81462_);
		if (blockEntity instanceof CarryPackBlockEntity pack) {
			return List.of(pack.toStack()); // contents survive breaking
		}
		return List.of(new ItemStack(this));
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		// Only a change to a different block unregisters from RecallAnchor; state changes on the
		// same block, such as LIT or FACING, keep the registration.
		if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof CarryPackBlockEntity pack) {
			RecallAnchor.unregister(level, pack);
		}
		super.m_6810_(state, level, pos, newState, movedByPiston);
	}

	// Pick block (middle-click in creative) must return the PLAIN pack, not a
	// reconstruction of this block's contents.
	@Override
	public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
		return new ItemStack(this);
	}

	@Override
	public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
		// Only lit packs give off ambience.
		if (!state.m_61143_(LIT)) {
			return;
		}
		// Effects are centred on X and Z and start from the block's base height.
		double x = pos.m_123341_() + 0.5;
		double y = pos.m_123342_();
		double z = pos.m_123343_() + 0.5;
		// Occasional ambient sound.
		if (random.m_188500_() < 0.1) {
			// Fires only when the draw falls below 0.1, about one call in ten.
			level.m_7785_(x, y, z, SoundEvents.f_11907_, SoundSource.BLOCKS, 1.0F, 1.0F, false);
		}
		Direction facing = state.m_61143_(FACING);
		// Sideways jitter runs from -0.3 to 0.3 and goes on the axis across the facing, while the
		// facing's step on its own axis moves the point 0.47 from centre toward that face.
		double sideways = (random.m_188500_() * 0.6) - 0.3;
		double spriteX = x + facing.m_122429_() * 0.47 + (facing.m_122434_() == Direction.Axis.Z ? sideways : 0);
		double spriteZ = z + facing.m_122431_() * 0.47 + (facing.m_122434_() == Direction.Axis.X ? sideways : 0);
		// Height ranges from 0.10 to 0.45 above the base.
		double spriteY = y + 0.10 + random.m_188500_() * 0.35;
		level.m_7106_(ParticleTypes.f_123762_, spriteX, spriteY, spriteZ, 0, 0, 0);
		// Both particles share the same point and carry no velocity.
		level.m_7106_(ParticleTypes.f_123744_, spriteX, spriteY, spriteZ, 0, 0, 0);
		// Now and then a spark drifts up over the top.
		if (random.m_188503_(3) == 0) {
			// Starts 14/16 + 0.05 = 0.925 above the base, just over the 14-pixel top of STATION,
			// within 0.2 of centre on X and Z, drifting up at 0.03.
			level.m_7106_(ParticleTypes.f_123762_,
					x + (random.m_188500_() - 0.5) * 0.4, y + 14.0 / 16.0 + 0.05,
					z + (random.m_188500_() - 0.5) * 0.4, 0, 0.03, 0);
		}
	}
}
