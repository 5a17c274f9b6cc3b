// Stand-in for Minecraft's Level: block states, block entities, entities, game time and rules of one dimension.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Level implements BlockGetter, LevelWriter, EntityGetter, LevelHeightAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "dimension")),
            new ResourceLocation("minecraft", "overworld"));

    public final boolean isClientSide;
    public final Random random = new Random();
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    @Nullable
    public RecipeManager recipeManager;
    @Nullable
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final GameRules gameRules = new GameRules();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public Level(ResourceKey<Level> dimension, boolean isClientSide, @Nullable MinecraftServer server) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.server = server;
    }

    public boolean m_5776_() { // isClientSide
        return isClientSide;
    }

    @Nullable
    public MinecraftServer m_7654_() { // getServer
        return server;
    }

    public ResourceKey<Level> m_46472_() { // dimension
        return dimension;
    }

    public GameRules m_46469_() { // getGameRules
        return gameRules;
    }

    public long m_46467_() { // getGameTime
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public RecipeManager m_7465_() { // getRecipeManager
        return server != null ? server.m_129894_() : recipeManager;
    }

    /**
     * This is always the same shared registry access, not the server's as in the game.
     */
    public RegistryAccess m_9598_() { // registryAccess
        return RegistryAccess.f_243945_;
    }

    public FeatureFlagSet m_246046_() { // enabledFeatures
        return FeatureFlags.f_244332_;
    }

    /**
     * These limits are fixed for every dimension here. The game takes them from the dimension
     * type, so the nether and end use 0 to 256.
     */
    @Override
    public int m_141937_() { // getMinBuildHeight
        return -64;
    }

    @Override
    public int getMaxBuildHeight() {
        return 320;
    }

    /**
     * This only records the sound for inspection and sends nothing to players, unlike the game.
     */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
        playedSounds.add(sound);
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) { // playLocalSound
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) { // addParticle
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.m_49966_();
    }

    /**
     * The flags are ignored. Unlike the game, no neighbour updates, onPlace call, lighting or
     * client sync follow the change.
     */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { // setBlock
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= getMaxBuildHeight()) {
            return false;
        }
        BlockPos key = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        BlockState old = getBlockState(key);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        if (!isClientSide) {
            old.m_60734_().m_6810_(old, this, key, state, false);
        } else if (!old.m_60713_(state.m_60734_())) {
            removeBlockEntity(key);
        }
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity existing = blockEntities.get(key);
            if (existing == null) {
                BlockEntity created = entityBlock.m_142194_(key, state);
                if (created != null) {
                    setBlockEntity(created);
                }
            } else {
                existing.setBlockState(state);
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos) {
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) { // getBlockEntity
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        BlockEntity old = blockEntities.put(blockEntity.m_58899_(), blockEntity);
        if (old != null && old != blockEntity) {
            old.setRemoved();
        }
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.setRemoved();
        }
    }

    public List<BlockEntity> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    @Override
    public boolean m_7967_(Entity entity) { // addFreshEntity
        if (entity.m_213877_() || entities.contains(entity)) {
            return false;
        }
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> entities() {
        return new ArrayList<>(entities);
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.m_19879_() == id) {
                return entity;
            }
        }
        return null;
    }

    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return players;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) { // getEntitiesOfClass
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.getBoundingBox().intersects(box)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : blockEntities()) {
            if (blockEntity.m_58901_()) {
                continue;
            }
            BlockPos pos = blockEntity.m_58899_();
            BlockState state = getBlockState(pos);
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.m_142354_(this, state, blockEntity.m_58903_());
                if (ticker != null) {
                    ticker.tick(this, pos, state, blockEntity);
                }
            }
        }
        for (Entity entity : entities()) {
            if (!entity.m_213877_()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::m_213877_);
    }
}
