/*
 * Runs a furnace-style cycle once per tick over an input, fuel and output slot. While lit, the
 * burn countdown drops each tick. While the input has a result that fits the output, progress
 * counts up to cookTotal and then updates the output and input slots. Results come from the
 * level's recipes of the given type, or else from the fallback function, which also sets
 * cookTotal. Every handler change runs the supplied callback. The slots and the four timers
 * round-trip through save and load, and data() exposes the timers by index.
 */
package com.welvatra.carrypack.pack;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.items.ItemStackHandler;

/**
 * A small three-slot cooker (input, fuel, output) driven by a cooking recipe type, with an extra
 * fallback recipe. Fuel and cook times are divided by the speed factor.
 */
public final class PackCooker {

    /**
     * Slot indices into items; DATA_COUNT covers the four timers that data() reports.
     */
    public static final int INPUT = 0, FUEL = 1, OUTPUT = 2;
    public static final int SLOTS = 3, DATA_COUNT = 4;

    private final RecipeType<? extends AbstractCookingRecipe> recipeType;
    private final BiFunction<Level, ItemStack, ItemStack> extraRecipe;
    private final int extraCookTime;
    private final int speed;
    private final ItemStackHandler items;

    private int burnTime;
    private int burnDuration;
    private int cookTime;
    private int cookTotal;

    public PackCooker(RecipeType<? extends AbstractCookingRecipe> recipeType,
                      BiFunction<Level, ItemStack, ItemStack> extraRecipe,
                      int extraCookTime, int speed, Runnable onChanged) {
        this.recipeType = recipeType;
        this.extraRecipe = extraRecipe;
        this.extraCookTime = extraCookTime;
        // Clamped to at least 1 so the later divisions never divide by zero; at speed 2 a 200-tick
        // cook takes 100.
        this.speed = Math.max(1, speed);
        this.items = new ItemStackHandler(SLOTS) {
            @Override
            protected void onContentsChanged(int slot) {
                onChanged.run();
            }
        };
    }

    public ItemStackHandler items() {
        return items;
    }

    public boolean isLoaded() {
        for (int i = 0; i < SLOTS; i++) {
            if (!items.getStackInSlot(i).m_41619_()) return true;
        }
        return false;
    }

    public boolean isLit() {
        return burnTime > 0;
    }

    /**
     * Indices 0 to 2 give burnTime, burnDuration and cookTime; any other index, including 3, gives
     * cookTotal.
     */
    public int data(int index) {
        return switch (index) {
            case 0 -> burnTime;
            case 1 -> burnDuration;
            case 2 -> cookTime;
            default -> cookTotal;
        };
    }

    public boolean isFuel(ItemStack stack) {
        return ForgeHooks.getBurnTime(stack, recipeType) > 0;
    }

    /**
     * One server tick. Returns true if the cooker's state changed.
     */
    public boolean tick(Level level) {
        boolean changed = false;
        // The countdown runs before cooking, so a lit cooker reports a change every tick even when
        // nothing cooks.
        if (burnTime > 0) {
            burnTime--;
            changed = true;
        }
        ItemStack input = items.getStackInSlot(INPUT);
        // resultFor also sets cookTotal, so the total always follows the input currently in the
        // slot.
        ItemStack result = input.m_41619_() ? ItemStack.f_41583_ : resultFor(level, input);
        boolean canCook = !result.m_41619_() && fitsOutput(result);

        // Fuel is taken only when the flame is out and a result exists that fits, so an empty or
        // blocked cooker burns nothing.
        if (burnTime == 0 && canCook) {
            ItemStack fuel = items.getStackInSlot(FUEL);
            // Integer division: a burn time of 1600 at speed 2 gives 800, and a burn time below
            // speed gives 0, so nothing is consumed.
            int fuelTime = ForgeHooks.getBurnTime(fuel, recipeType) / speed;
            if (fuelTime > 0) {
                burnTime = fuelTime;
                burnDuration = fuelTime;
                // The remainder is read before the fuel is reduced, and it replaces the fuel only
                // if the check on the reduced stack passes.
                ItemStack remainder = fuel.getCraftingRemainingItem();
                fuel.m_41774_(1);
                items.setStackInSlot(FUEL, fuel.m_41619_() ? remainder : fuel);
                changed = true;
            }
        }

        if (burnTime > 0 && canCook) {
            cookTime++;
            // canCook means resultFor has just set cookTotal to at least 1 this tick, so the
            // comparison never uses a stale zero.
            if (cookTime >= cookTotal) {
                cookTime = 0;
                ItemStack output = items.getStackInSlot(OUTPUT);
                if (output.m_41619_()) {
                    items.setStackInSlot(OUTPUT, result.m_41777_());
                } else {
                    output.m_41769_(result.m_41613_());
                    items.setStackInSlot(OUTPUT, output);
                }
                // The reduced copy is set back through the handler so that its change callback
                // runs.
                ItemStack rest = input.m_41777_();
                rest.m_41774_(1);
                items.setStackInSlot(INPUT, rest);
            }
            changed = true;
        } else if (cookTime > 0) {
            // A cold furnace cools its mouthful back out — twice as fast as it took.
            cookTime = Math.max(0, cookTime - 2);
            changed = true;
        }
        return changed;
    }

    private ItemStack resultFor(Level level, ItemStack input) {
        Optional<? extends AbstractCookingRecipe> recipe = level.m_7465_()
                .m_44015_(castType(), new SimpleContainer(input), level);
        if (recipe.isPresent()) {
            // With a recipe time of 200 at speed 2 this gives 100; a time shorter than speed still
            // gives 1.
            cookTotal = Math.max(1, recipe.get().m_43753_() / speed);
            return recipe.get().m_5874_(new SimpleContainer(input), level.m_9598_());
        }
        // The fallback is asked only when no recipe of the type matches.
        ItemStack extra = extraRecipe.apply(level, input);
        // When the fallback yields nothing, cookTotal keeps its old value and tick sees canCook
        // false.
        if (!extra.m_41619_()) {
            cookTotal = Math.max(1, extraCookTime / speed);
        }
        return extra;
    }

    @SuppressWarnings("unchecked")
    private RecipeType<AbstractCookingRecipe> castType() {
        return (RecipeType<AbstractCookingRecipe>) recipeType;
    }

    private boolean fitsOutput(ItemStack result) {
        ItemStack output = items.getStackInSlot(OUTPUT);
        if (output.m_41619_()) return true;
        // Merging needs m_150942_ to accept both stacks and the summed count to stay within
        // output.m_41741_(); with a limit of 64, 60 plus 8 fails.
        return ItemStack.m_150942_(output, result)
                && output.m_41613_() + result.m_41613_() <= output.m_41741_();
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128405_("BurnTime", burnTime);
        tag.m_128405_("BurnDuration", burnDuration);
        tag.m_128405_("CookTime", cookTime);
        tag.m_128405_("CookTotal", cookTotal);
        return tag;
    }

    public void load(CompoundTag tag) {
        CompoundTag saved = tag.m_128469_("Items");
        // Size is forced to SLOTS so the handler is rebuilt with three slots, whatever size the
        // tag recorded.
        saved.m_128405_("Size", SLOTS);
        items.deserializeNBT(saved);
        burnTime = tag.m_128451_("BurnTime");
        burnDuration = tag.m_128451_("BurnDuration");
        cookTime = tag.m_128451_("CookTime");
        cookTotal = tag.m_128451_("CookTotal");
    }
}
