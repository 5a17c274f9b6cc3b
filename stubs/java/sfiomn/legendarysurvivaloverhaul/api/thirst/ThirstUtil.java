// Stand-in for the Legendary Survival Overhaul mod's thirst API: hydration and saturation per player (mod id legendarysurvivaloverhaul).
package sfiomn.legendarysurvivaloverhaul.api.thirst;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public final class ThirstUtil {
    public static final int MAX_HYDRATION = 20;

    private static final Map<UUID, Integer> HYDRATION = new HashMap<>();
    private static final Map<UUID, Float> SATURATION = new HashMap<>();

    private ThirstUtil() {
    }

    /** Saturation never exceeds the hydration level. */
    public static void takeDrink(Player player, int hydration, float saturation) {
        int level = Math.min(MAX_HYDRATION, thirst(player) + hydration);
        HYDRATION.put(player.m_20148_(), level);
        SATURATION.put(player.m_20148_(), Math.min(level, saturation(player) + saturation));
    }

    public static int thirst(Player player) {
        return HYDRATION.getOrDefault(player.m_20148_(), MAX_HYDRATION);
    }

    public static float saturation(Player player) {
        return SATURATION.getOrDefault(player.m_20148_(), 0.0F);
    }

    public static void setThirst(Player player, int hydration, float saturation) {
        HYDRATION.put(player.m_20148_(), hydration);
        SATURATION.put(player.m_20148_(), saturation);
    }
}
