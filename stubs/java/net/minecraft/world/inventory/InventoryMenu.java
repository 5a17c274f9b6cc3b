// Stand-in for Minecraft's InventoryMenu: the survival inventory (2x2 crafting, armour, 36 slots, offhand).
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;

public class InventoryMenu extends RecipeBookMenu<CraftingContainer> {
    public static final int RESULT_SLOT = 0;
    public static final int CRAFT_SLOT_END = 5;
    public static final int INV_SLOT_START = 9;
    public static final int INV_SLOT_END = 36;
    public static final int USE_ROW_SLOT_END = 45;
    public static final int SHIELD_SLOT = 45;

    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
    private final ResultContainer resultSlots = new ResultContainer();
    private final Player owner;

    /**
     * Armour and offhand positions are plain Slots, without Minecraft's equipment-type,
     * single-item and binding checks or empty icons, and active is ignored rather than stored.
     */
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.owner = owner;
        m_38897_(new ResultSlot(owner, craftSlots, resultSlots, 0, 154, 28));
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                m_38897_(new Slot(craftSlots, col + row * 2, 98 + col * 18, 18 + row * 18));
            }
        }
        for (int i = 0; i < 4; i++) {
            m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        }
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    /**
     * Minecraft only updates the result through the crafting menu's shared helper, which also
     * checks the item is enabled and sends that slot to the client itself, with no super call.
     */
    @Override
    public void m_6199_(Container container) { // slotsChanged
        if (owner instanceof ServerPlayer player && container == craftSlots) {
            Optional<CraftingRecipe> recipe = player.f_8924_.m_129894_()
                    .m_44015_(RecipeType.f_44107_, craftSlots, player.m_9236_());
            ItemStack result = recipe.isPresent() && resultSlots.m_40135_(player.m_9236_(), player, recipe.get())
                    ? recipe.get().m_5874_(craftSlots, player.m_9236_().m_9598_()) : ItemStack.f_41583_;
            resultSlots.m_6836_(RESULT_SLOT, result);
        }
        super.m_6199_(container);
    }

    @Override
    public void m_6877_(Player player) { // removed
        super.m_6877_(player);
        resultSlots.m_6211_();
        if (!player.m_9236_().m_5776_()) {
            m_150411_(player, craftSlots);
        }
    }

    @Override
    public boolean m_6875_(Player player) { // stillValid
        return true;
    }

    /**
     * Unlike Minecraft, armour and offhand items are not routed to free equipment slots, and
     * leftovers from the result slot are not dropped.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) { // quickMoveStack
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        boolean moved;
        if (index == RESULT_SLOT) {
            moved = m_38903_(stack, INV_SLOT_START, USE_ROW_SLOT_END, true);
            if (moved) {
                slot.m_40234_(stack, original);
            }
        } else if (index < INV_SLOT_START || index == SHIELD_SLOT) {
            moved = m_38903_(stack, INV_SLOT_START, USE_ROW_SLOT_END, false);
        } else if (index < INV_SLOT_END) {
            moved = m_38903_(stack, INV_SLOT_END, USE_ROW_SLOT_END, false);
        } else {
            moved = m_38903_(stack, INV_SLOT_START, INV_SLOT_END, false);
        }
        if (!moved) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        if (stack.m_41613_() == original.m_41613_()) {
            return ItemStack.f_41583_;
        }
        slot.m_142406_(player, stack);
        return original;
    }

    @Override
    public void m_5816_(StackedContents contents) { // fillCraftSlotsStackedContents
        craftSlots.m_5809_(contents);
    }

    @Override
    public void m_6650_() { // clearCraftingContent
        resultSlots.m_6211_();
        craftSlots.m_6211_();
    }

    @Override
    public boolean m_6032_(Recipe<? super CraftingContainer> recipe) { // recipeMatches
        return recipe.m_5818_(craftSlots, owner.m_9236_());
    }

    @Override
    public int m_6636_() { // getResultSlotIndex
        return RESULT_SLOT;
    }

    @Override
    public int m_6635_() { // getGridWidth
        return craftSlots.m_39347_();
    }

    @Override
    public int m_6656_() { // getGridHeight
        return craftSlots.m_39346_();
    }

    @Override
    public int m_6653_() { // getSize
        return CRAFT_SLOT_END;
    }

    @Override
    public RecipeBookType m_5867_() { // getRecipeBookType
        return RecipeBookType.CRAFTING;
    }

    @Override
    public boolean m_142157_(int slot) { // shouldMoveToInventory
        return slot != RESULT_SLOT;
    }
}
