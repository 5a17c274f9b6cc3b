// Stand-in for Minecraft's Player: inventory, menus, food, messages, game mode flags and permission level.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    private final String name;
    private final Inventory inventory;
    public final InventoryMenu f_36095_; // inventoryMenu
    public AbstractContainerMenu f_36096_; // containerMenu
    protected FoodData foodData = new FoodData();
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();
    public boolean creative;
    public boolean spectator;
    public int permissionLevel;

    public Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        this.uuid = uuid;
        this.name = name;
        this.inventory = new Inventory(this);
        this.f_36095_ = new InventoryMenu(inventory, !level.m_5776_(), this);
        this.f_36096_ = f_36095_;
        m_21051_(Attributes.f_22279_).setBaseValue(0.1);
    }

    public String getScoreboardName() {
        return name;
    }

    public Inventory m_150109_() { // getInventory
        return inventory;
    }

    public FoodData m_36324_() { // getFoodData
        return foodData;
    }

    public void m_5661_(Component message, boolean onActionBar) { // displayClientMessage
        (onActionBar ? actionBar : chat).add(message);
    }

    @Override
    public void m_213846_(Component message) { // sendSystemMessage
        chat.add(message);
    }

    public boolean m_7500_() { // isCreative
        return creative;
    }

    @Override
    public boolean m_5833_() { // isSpectator
        return spectator;
    }

    public boolean m_36341_() { // isSecondaryUseActive
        return isShiftKeyDown();
    }

    @Override
    public int getPermissionLevel() {
        return permissionLevel;
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) { // getItemInHand
        return inventory.m_8020_(hand == InteractionHand.MAIN_HAND ? inventory.f_35977_ : Inventory.SLOT_OFFHAND);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) { // setItemInHand
        inventory.m_6836_(hand == InteractionHand.MAIN_HAND ? inventory.f_35977_ : Inventory.SLOT_OFFHAND, stack);
    }

    /**
     * Does nothing: unlike Minecraft, a killed player keeps its items and no death event is
     * posted.
     */
    @Override
    protected void die(DamageSource source) {
    }

    public OptionalInt m_5893_(@Nullable MenuProvider provider) { // openMenu
        return OptionalInt.empty();
    }

    public void m_6915_() { // closeContainer
        f_36096_ = f_36095_;
    }

    /**
     * Unlike Minecraft, the stack is not thrown along the look direction: it gets the item's small
     * random scatter, at a fixed 1.32 above the feet (standing eye height 1.62 minus 0.3), with
     * crouching ignored.
     */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) { // drop
        if (stack.m_41619_()) {
            return null;
        }
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 1.32, m_20189_(), stack);
        entity.setPickUpDelay(40);
        if (includeThrowerName) {
            entity.setThrower(m_20148_());
        }
        if (!m_9236_().m_5776_()) {
            m_9236_().m_7967_(entity);
        }
        return entity;
    }

    /**
     * Food data is never ticked here, unlike Minecraft, so hunger does not change over time.
     */
    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        if (!m_9236_().m_5776_() && f_36096_ != f_36095_ && !f_36096_.m_6875_(this)) {
            m_6915_();
        }
        inventory.tick();
        if (!m_5833_() && m_6084_()) {
            for (ItemEntity item : m_9236_().m_6443_(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0), e -> true)) {
                item.playerTouch(this);
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
