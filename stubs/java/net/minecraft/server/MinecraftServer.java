// Stand-in for Minecraft's MinecraftServer: the levels, player list, recipe manager and tick counter.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList(this);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private RecipeManager recipeManager = new RecipeManager();
    private int tickCount;

    public MinecraftServer() {
        // Only the overworld, made here; Minecraft creates every dimension's level when loading
        // the world.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
    }

    public PlayerList m_6846_() { // getPlayerList
        return playerList;
    }

    public RecipeManager m_129894_() { // getRecipeManager
        return recipeManager;
    }

    public void setRecipeManager(RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public int getTickCount() {
        return tickCount;
    }

    public void tick() {
        // Minecraft also ticks connections and the player list here.
        tickCount++;
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
    }
}
