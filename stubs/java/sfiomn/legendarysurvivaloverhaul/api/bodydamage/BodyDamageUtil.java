// Stand-in for the Legendary Survival Overhaul mod's body damage API: body-part health per player (mod id legendarysurvivaloverhaul).
package sfiomn.legendarysurvivaloverhaul.api.bodydamage;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public final class BodyDamageUtil {
    private static final Map<UUID, Map<BodyPartEnum, Float>> HEALTH = new HashMap<>();

    private BodyDamageUtil() {
    }

    public static void healBodyPart(Player player, BodyPartEnum part, float amount) {
        setHealth(player, part, Math.min(part.maxHealth(), health(player, part) + amount));
    }

    public static float health(Player player, BodyPartEnum part) {
        Map<BodyPartEnum, Float> parts = HEALTH.get(player.m_20148_());
        return parts == null ? part.maxHealth() : parts.getOrDefault(part, part.maxHealth());
    }

    public static void setHealth(Player player, BodyPartEnum part, float health) {
        HEALTH.computeIfAbsent(player.m_20148_(), id -> new EnumMap<>(BodyPartEnum.class))
                .put(part, Math.max(0.0F, Math.min(part.maxHealth(), health)));
    }
}
