// Stand-in for Minecraft's ItemEntity: a dropped stack with pickup delay, lifetime, lava and void handling.
package net.minecraft.world.entity.item;

import org.jetbrains.annotations.Nullable;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class ItemEntity extends Entity {
    private static final int INFINITE_PICKUP_DELAY = 32767;
    private static final int INFINITE_LIFETIME = -32768;

    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;
    private float health = 5.0F;
    public int lifespan = 6000;
    @Nullable
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        m_20256_(new Vec3(dx, dy, dz));
        setItem(stack);
    }

    public ItemStack m_32055_() { // getItem
        return item;
    }

    public void setItem(ItemStack stack) {
        this.item = stack;
    }

    public int getAge() {
        return age;
    }

    public int getPickupDelay() {
        return pickupDelay;
    }

    public void m_32060_() { // setDefaultPickUpDelay
        pickupDelay = 10;
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    public void setNoPickUpDelay() {
        pickupDelay = 0;
    }

    public boolean hasPickUpDelay() {
        return pickupDelay > 0;
    }

    public void m_149678_() { // setUnlimitedLifetime
        age = INFINITE_LIFETIME;
    }

    @Nullable
    public UUID getThrower() {
        return thrower;
    }

    public void setThrower(@Nullable UUID thrower) {
        this.thrower = thrower;
    }

    @Override
    public boolean fireImmune() {
        return !item.m_41619_() && item.m_41720_().isFireResistant() || super.fireImmune();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (m_213877_() || m_20147_() || fireImmune() && source.isFire()) {
            return false;
        }
        health -= amount;
        if (health <= 0) {
            discard();
        }
        return true;
    }

    @Override
    public void tick() {
        if (!item.m_41619_() && item.m_41720_().onEntityItemUpdate(item, this)) {
            return;
        }
        if (item.m_41619_()) {
            discard();
            return;
        }
        super.tick();
        if (m_213877_()) {
            return;
        }
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) {
            pickupDelay--;
        }
        // Unlike Minecraft, there is no water buoyancy, ground friction is fixed at 0.6 rather
        // than read from the block below, and nearby item stacks are never merged.
        Vec3 motion = getDeltaMovement();
        if (isInLava()) {
            motion = new Vec3(motion.f_82479_ * 0.95, motion.f_82480_ + (motion.f_82480_ < 0.06 ? 5.0E-4 : 0.0), motion.f_82481_ * 0.95);
        } else if (!isNoGravity()) {
            motion = motion.add(0.0, -0.04, 0.0);
        }
        move(motion);
        double friction = onGround() ? 0.6 * 0.98 : 0.98;
        motion = getDeltaMovement().m_82542_(friction, 0.98, friction);
        if (onGround() && motion.f_82480_ < 0) {
            motion = motion.m_82542_(1.0, -0.5, 1.0);
        }
        m_20256_(motion);
        if (age != INFINITE_LIFETIME) {
            age++;
        }
        // Discards at once when the lifespan is reached; Forge first posts an item-expire event
        // that can extend the lifespan.
        if (!m_9236_().m_5776_() && age >= lifespan) {
            discard();
        }
    }

    public void playerTouch(Player player) {
        if (m_9236_().m_5776_() || pickupDelay > 0 || m_213877_() || item.m_41619_()) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) {
            return;
        }
        if (player.m_150109_().m_36054_(item) && item.m_41619_()) {
            discard();
        }
    }
}
