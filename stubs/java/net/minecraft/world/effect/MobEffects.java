// Stand-in for Minecraft's MobEffects: the vanilla effects the mod uses, registered by id.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public final class MobEffects {
    public static final MobEffect f_19605_ = register("regeneration", new MobEffect(0xCD5CAB) { // REGENERATION
        @Override
        public boolean isDurationEffectTick(int duration, int amplifier) {
            int interval = 50 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }

        @Override
        public void applyEffectTick(LivingEntity entity, int amplifier) {
            if (entity.getHealth() < entity.getMaxHealth()) {
                entity.m_5634_(1.0F);
            }
        }
    });
    public static final MobEffect f_19619_ = register("glowing", new MobEffect(0x94A061)); // GLOWING

    private MobEffects() {
    }

    private static MobEffect register(String path, MobEffect effect) {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", path), effect);
        return effect;
    }
}
