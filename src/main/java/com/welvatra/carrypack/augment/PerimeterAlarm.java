/*
 * Marks zombies and mobs tagged with EXTRA_TARGETS near a pack position, then periodically raises
 * an alarm. tick holds no state between calls and takes all of its timing from the level time
 * modulo the two interval constants. A call does work only on multiples of SCAN_INTERVAL_TICKS,
 * and only then if it finds targets. It refreshes each target's outline effect, and on multiples
 * of ALERT_INTERVAL_TICKS it also plays the alarm sound and sends a red warning to nearby players.
 */
package com.welvatra.carrypack.augment;

import com.welvatra.carrypack.config.CarryPackConfig;
import com.welvatra.carrypack.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Perimeter Alarm: the deployed pack marks infected within its radius with a short
 * outline effect, and every few seconds, while any are present, plays an alarm and warns
 * nearby players.
 */
public final class PerimeterAlarm {

    /**
     * Every multiple of 100 is also a multiple of 20, so an alert can only fire on a scan that
     * found targets. At time 100 both run; at time 120 only the outline is refreshed.
     */
    private static final int SCAN_INTERVAL_TICKS = 20;
    private static final int ALERT_INTERVAL_TICKS = 100;
    // Outlasts one scan period so the outline holds without flicker.
    private static final int OUTLINE_TICKS = 60;
    private static final double LISTENER_RANGE = 16.0D;
    private static final float ALERT_VOLUME = 0.55F;
    private static final float ALERT_PITCH = 0.6F;

    /** Datapack-extensible target list; zombies always qualify via the class check. */
    public static final TagKey<EntityType<?>> EXTRA_TARGETS = TagKey.m_203882_(
            Registries.f_256939_, new ResourceLocation("fok_carry_pack", "perimeter_alarm_targets"));

    private PerimeterAlarm() {
    }

    /**
     * A mob must pass both state checks first, then qualify either as a Zombie instance or through
     * the datapack tag.
     */
    private static boolean isTarget(Mob mob) {
        return mob.m_6084_() && !mob.m_213877_()
                && (mob instanceof Zombie || mob.m_6095_().m_204039_(EXTRA_TARGETS));
    }
    public static void tick(Level level, BlockPos pos) {
        long time = level.m_46467_();
        if (time % SCAN_INTERVAL_TICKS != 0L) {
            return;
        }
        // The box is 2*radius on each side around the block centre, and the filter trims it to a
        // sphere. With radius 8, the box is 16 wide and a mob counts at squared distance 64 or
        // less.
        int radius = CarryPackConfig.PACK_ALARM_RADIUS.get();
        Vec3 center = Vec3.m_82512_(pos);
        List<Mob> targets = level.m_6443_(Mob.class,
                AABB.m_165882_(center, radius * 2.0D, radius * 2.0D, radius * 2.0D),
                mob -> isTarget(mob) && mob.m_20238_(center) <= radius * radius);
        if (targets.isEmpty()) {
            return;
        }

        for (Mob target : targets) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, OUTLINE_TICKS, 0, false, false));
        }

        if (time % ALERT_INTERVAL_TICKS != 0L) {
            return;
        }
        level.m_5594_(null, pos, ModSounds.CARRY_PACK_ALARM.get(), SoundSource.BLOCKS,
                ALERT_VOLUME, ALERT_PITCH);
        // The translation receives the target count from this scan and the configured radius as
        // its two arguments.
        Component warning = Component.m_237110_("message.fok_carry_pack.carry_pack.alarm",
                targets.size(), radius).m_130940_(ChatFormatting.RED);
        // Listeners are found in a cube 32 blocks wide, so reach along the diagonals exceeds 16.
        AABB listenArea = AABB.m_165882_(center, LISTENER_RANGE * 2, LISTENER_RANGE * 2, LISTENER_RANGE * 2);
        for (Player player : level.m_45976_(Player.class, listenArea)) {
            player.m_5661_(warning, true);
        }
    }
}
