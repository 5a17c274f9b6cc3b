// Stand-in for Minecraft's ServerRecipeBook: a server player's recipe book.
package net.minecraft.stats;

public class ServerRecipeBook extends RecipeBook {
}
