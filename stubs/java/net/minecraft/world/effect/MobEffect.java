// Stand-in for Minecraft's MobEffect: an effect kind with its colour and per-tick work.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final int color;

    public MobEffect(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public boolean isDurationEffectTick(int duration, int amplifier) {
        return false;
    }

    public void applyEffectTick(LivingEntity entity, int amplifier) {
    }

    @Override
    public String toString() {
        return "MobEffect{" + ForgeRegistries.MOB_EFFECTS.getKey(this) + "}";
    }
}
