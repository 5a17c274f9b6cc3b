// Stand-in for Minecraft's RecipeHolder: a container that remembers the recipe that filled it.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public interface RecipeHolder {
    void setRecipeUsed(@Nullable Recipe<?> recipe);

    @Nullable
    Recipe<?> getRecipeUsed();

    /**
     * Always accepts here; Minecraft refuses a non-special recipe the player hasn't unlocked when
     * limited crafting is on.
     */
    default boolean m_40135_(Level level, ServerPlayer player, Recipe<?> recipe) { // setRecipeUsed
        setRecipeUsed(recipe);
        return true;
    }
}
