// Stand-in for Minecraft's Entity: id, UUID, position, motion, rotation, flags, persistent data and Forge capabilities.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    public int f_19797_; // tickCount
    protected boolean onGround;
    private boolean invisible;
    private boolean invulnerable;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    @Nullable
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private final List<Runnable> capabilityListeners = new ArrayList<>();
    private boolean capabilitiesValid = true;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        gatherCapabilities();
    }

    protected void gatherCapabilities() {
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.putAll(event.getCapabilities());
        capabilityListeners.addAll(event.getListeners());
    }

    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        if (!capabilitiesValid) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(capability, side);
            if (found.isPresent()) {
                return found;
            }
        }
        return LazyOptional.empty();
    }

    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return getCapability(capability, null);
    }

    public Map<ResourceLocation, ICapabilityProvider> capabilityProviders() {
        return capabilities;
    }

    public void invalidateCaps() {
        capabilitiesValid = false;
        capabilityListeners.forEach(Runnable::run);
    }

    public void reviveCaps() {
        capabilitiesValid = true;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    public int m_19879_() { // getId
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID m_20148_() { // getUUID
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public EntityType<?> m_6095_() { // getType
        return type;
    }

    public Level m_9236_() { // level
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Vec3 m_20182_() { // position
        return position;
    }

    public BlockPos m_20183_() { // blockPosition
        return new BlockPos((int) Math.floor(position.f_82479_), (int) Math.floor(position.f_82480_),
                (int) Math.floor(position.f_82481_));
    }

    public double m_20185_() { // getX
        return position.f_82479_;
    }

    public double m_20186_() { // getY
        return position.f_82480_;
    }

    public double m_20189_() { // getZ
        return position.f_82481_;
    }

    public void m_6034_(double x, double y, double z) { // setPos
        position = new Vec3(x, y, z);
    }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(m_20185_() - half, m_20186_(), m_20189_() - half,
                m_20185_() + half, m_20186_() + type.getHeight(), m_20189_() + half);
    }

    public double m_20238_(Vec3 point) { // distanceToSqr
        return position.distanceToSqr(point.f_82479_, point.f_82480_, point.f_82481_);
    }

    public double m_20275_(double x, double y, double z) { // distanceToSqr
        return position.distanceToSqr(x, y, z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) { // setDeltaMovement
        deltaMovement = motion;
    }

    public float m_146908_() { // getYRot
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean m_20145_() { // isInvisible
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean m_20147_() { // isInvulnerable
        return invulnerable;
    }

    public void m_20331_(boolean invulnerable) { // setInvulnerable
        this.invulnerable = invulnerable;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) { // setNoGravity
        this.noGravity = noGravity;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean m_5833_() { // isSpectator
        return false;
    }

    public int getPermissionLevel() {
        return 0;
    }

    public boolean m_20310_(int level) { // hasPermissions
        return getPermissionLevel() >= level;
    }

    public void m_213846_(Component message) { // sendSystemMessage
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0 && !fireImmune();
    }

    /**
     * Fire Protection armour does not shorten the burn here, unlike Minecraft for living entities.
     */
    public void setSecondsOnFire(int seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void m_20095_() { // clearFire
        remainingFireTicks = 0;
    }

    /**
     * Only a lava block at the feet counts here, while Minecraft checks lava fluid against the
     * whole bounding box.
     */
    public boolean isInLava() {
        return level.getBlockState(m_20183_()).m_60713_(Blocks.f_49991_);
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean m_6084_() { // isAlive
        return removalReason == null;
    }

    public boolean m_213877_() { // isRemoved
        return removalReason != null;
    }

    @Nullable
    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            invalidateCaps();
        }
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void tick() {
        f_19797_++;
        if (remainingFireTicks > 0) {
            if (fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                // Burn damage here is dealt every 20 ticks even while in lava, while Minecraft
                // skips it in lava, where lava damage applies instead.
                if (remainingFireTicks % 20 == 0) {
                    hurt(new DamageSource("onFire", null, null), 1.0F);
                }
                remainingFireTicks--;
            }
        }
        if (isInLava() && !fireImmune()) {
            setSecondsOnFire(15);
            hurt(new DamageSource("lava", null, null), 4.0F);
        }
        if (m_20186_() < level.m_141937_() - 64) {
            onBelowWorld();
        }
    }

    protected void onBelowWorld() {
        discard();
    }

    /**
     * Collision here tests single block points at the feet, and at the head when rising, one axis
     * at a time. Minecraft's move sweeps the full bounding box and can step up onto blocks.
     */
    protected void move(Vec3 motion) {
        double x = m_20185_();
        double y = m_20186_();
        double z = m_20189_();
        double dx = motion.f_82479_;
        double dy = motion.f_82480_;
        double dz = motion.f_82481_;
        double ny = y + dy;
        onGround = false;
        if (dy < 0 && solidAt(x, ny, z)) {
            ny = Math.floor(ny) + 1;
            dy = 0;
            onGround = true;
        } else if (dy > 0 && solidAt(x, ny + type.getHeight(), z)) {
            ny = Math.floor(ny + type.getHeight()) - type.getHeight();
            dy = 0;
        }
        double nx = x + dx;
        if (solidAt(nx, ny, z)) {
            nx = x;
            dx = 0;
        }
        double nz = z + dz;
        if (solidAt(nx, ny, nz)) {
            nz = z;
            dz = 0;
        }
        m_6034_(nx, ny, nz);
        deltaMovement = new Vec3(dx, dy, dz);
    }

    private boolean solidAt(double x, double y, double z) {
        BlockPos pos = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        return level.getBlockState(pos).hasCollision();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " at " + position + "]";
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        CHANGED_DIMENSION
    }
}
