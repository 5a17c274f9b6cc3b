// Stand-in for Minecraft's Item: an item kind with its properties and overridable behaviour hooks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    private final boolean fireResistant;
    private final int nutrition;
    @Nullable
    private final Item craftRemainder;
    private final Holder.Reference<Item> holder = new Holder.Reference<>(Registries.f_256913_, this);

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.fireResistant = properties.fireResistant;
        this.nutrition = properties.nutrition;
        this.craftRemainder = properties.craftRemainder;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public Holder.Reference<Item> m_204114_() { // builtInRegistryHolder
        return holder;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public boolean isFireResistant() {
        return fireResistant;
    }

    public boolean isEdible() {
        return nutrition > 0;
    }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component getName(ItemStack stack) {
        return Component.m_237115_(getDescriptionId());
    }

    public boolean m_142095_() { // canFitInsideContainerItems
        return true;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { // use
        // Unlike Minecraft, edibility here rests only on a nutrition above zero; there are no food
        // properties behind it.
        if (isEdible() && (player.m_36324_().needsFood() || player.m_7500_())) {
            player.startUsingItem(hand);
            return InteractionResultHolder.m_19096_(player.m_21120_(hand));
        }
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { // inventoryTick
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) { // appendHoverText
    }

    public void m_7836_(ItemStack stack, Level level, Player player) { // onCraftedBy
    }

    public int getUseDuration(ItemStack stack) {
        return isEdible() ? 32 : 0;
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (isEdible() && entity instanceof Player player) {
            // Only the food level is raised, capped at 20; unlike Minecraft, no saturation, eating
            // sound or food effects are applied, and non-player entities eat nothing.
            player.m_36324_().m_38705_(Math.min(20, player.m_36324_().m_38702_() + nutrition));
            if (!player.m_7500_()) {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return craftRemainder == null ? ItemStack.f_41583_ : new ItemStack(craftRemainder);
    }

    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        return false;
    }

    @Override
    public String toString() {
        // This gives the full registry key, or null when the item is unregistered; Minecraft
        // returns only the key's path.
        return String.valueOf(ForgeRegistries.ITEMS.getKey(this));
    }

    public static class Properties {
        private int maxStackSize = 64;
        private int maxDamage;
        private boolean fireResistant;
        private int nutrition;
        @Nullable
        private Item craftRemainder;

        public Properties m_41487_(int size) { // stacksTo
            // Unlike Minecraft, which throws when a durability is already set, this accepts any
            // size after durability and so can make a damageable item stack.
            this.maxStackSize = size;
            return this;
        }

        public Properties m_41503_(int damage) { // durability
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties m_41486_() { // fireResistant
            this.fireResistant = true;
            return this;
        }

        public Properties craftRemainder(Item remainder) {
            this.craftRemainder = remainder;
            return this;
        }

        public Properties food(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }
    }
}
