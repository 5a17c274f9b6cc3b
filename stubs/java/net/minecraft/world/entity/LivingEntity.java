// Stand-in for Minecraft's LivingEntity: health, effects, attributes, held items and hurting.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    private float health;
    private boolean usingItem;
    @Nullable
    private InteractionHand usingHand;
    private int useItemRemaining;
    @Nullable
    private DamageSource lastDamageSource;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    /**
     * Fixed at 20 here; Minecraft reads the max-health attribute instead, so attribute modifiers
     * never change it in this stub.
     */
    public float getMaxHealth() {
        return 20.0F;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() { // isAlive
        return super.m_6084_() && health > 0.0F;
    }

    public void m_5634_(float amount) { // heal
        if (health > 0.0F) {
            setHealth(health + amount);
        }
    }

    @Nullable
    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Unlike Minecraft, no armour, absorption, fire-resistance effect or damage cooldown
        // between hits reduces the posted amount before it comes off health.
        if (m_213877_() || isDeadOrDying() || m_20147_() || fireImmune() && source.isFire()) {
            return false;
        }
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0.0F) {
            return false;
        }
        lastDamageSource = source;
        setHealth(health - event.getAmount());
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    /**
     * Removes the entity at once; Minecraft keeps a dying entity through a short death animation
     * and drops its loot first.
     */
    protected void die(DamageSource source) {
        remove(RemovalReason.KILLED);
    }

    @Override
    protected void onBelowWorld() {
        hurt(new DamageSource("outOfWorld", null, null), 4.0F);
    }

    public boolean m_7292_(MobEffectInstance effect) { // addEffect
        MobEffectInstance existing = effects.get(effect.getEffect());
        if (existing == null) {
            effects.put(effect.getEffect(), effect);
            return true;
        }
        return existing.update(effect);
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(MobEffect effect) {
        return effects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    public boolean removeEffect(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) { // getAttribute
        // Never null here: a missing attribute is created at its default, whereas Minecraft
        // returns null for attributes the entity lacks.
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public boolean m_6117_() { // isUsingItem
        return usingItem;
    }

    public void setUsingItem(boolean usingItem) {
        this.usingItem = usingItem;
    }

    /** Starts using the held item; it finishes (finishUsingItem) after its use duration in ticks. */
    public void startUsingItem(InteractionHand hand) {
        usingItem = true;
        usingHand = hand;
        useItemRemaining = m_21120_(hand).m_41779_();
    }

    public ItemStack m_21120_(InteractionHand hand) { // getItemInHand
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) { // setItemInHand
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public ItemStack m_21205_() { // getMainHandItem
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(effect -> !effect.tick(this));
        if (usingItem && usingHand != null && --useItemRemaining <= 0) {
            usingItem = false;
            ItemStack result = m_21120_(usingHand).m_41671_(m_9236_(), this);
            m_21008_(usingHand, result.m_41619_() ? ItemStack.f_41583_ : result);
            usingHand = null;
        }
    }
}
