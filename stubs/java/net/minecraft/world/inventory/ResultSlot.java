// Stand-in for Minecraft's ResultSlot: the crafting output; taking from it uses up the grid.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;
    private final Player player;
    private int removeCount;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean m_5857_(ItemStack stack) { // mayPlace
        return false;
    }

    @Override
    public ItemStack remove(int amount) {
        if (m_6657_()) {
            removeCount += Math.min(amount, m_7993_().m_41613_());
        }
        return super.remove(amount);
    }

    @Override
    protected void onQuickCraft(ItemStack stack, int amount) {
        removeCount += amount;
        checkTakeAchievements(stack);
    }

    /**
     * Unlike Minecraft, no crafted stat for removeCount and no used-recipe award is given here.
     */
    private void checkTakeAchievements(ItemStack stack) {
        if (removeCount > 0) {
            stack.m_41720_().m_7836_(stack, player.m_9236_(), player);
        }
        removeCount = 0;
    }

    /**
     * Remainders come from each ingredient, not the recipe, and never merge into a matching stack
     * left there.
     */
    @Override
    public void m_142406_(Player taker, ItemStack stack) { // onTake
        checkTakeAchievements(stack);
        for (int i = 0; i < craftSlots.m_6643_(); i++) {
            ItemStack ingredient = craftSlots.m_8020_(i);
            if (ingredient.m_41619_()) {
                continue;
            }
            ItemStack remainder = ingredient.getCraftingRemainingItem();
            craftSlots.removeItem(i, 1);
            if (!remainder.m_41619_()) {
                if (craftSlots.m_8020_(i).m_41619_()) {
                    craftSlots.m_6836_(i, remainder);
                } else if (!taker.m_150109_().m_36054_(remainder)) {
                    taker.m_36176_(remainder, false);
                }
            }
        }
    }
}
