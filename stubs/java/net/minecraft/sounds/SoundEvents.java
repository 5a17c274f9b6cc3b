// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, registered by id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class SoundEvents {
    public static final SoundEvent f_11772_ = register("block.brewing_stand.brew"); // BREWING_STAND_BREW
    public static final SoundEvent f_11907_ = register("block.furnace.fire_crackle"); // FURNACE_FIRE_CRACKLE
    public static final SoundEvent f_11911_ = register("entity.generic.drink"); // GENERIC_DRINK
    public static final SoundEvent f_12471_ = register("block.smithing_table.use"); // SMITHING_TABLE_USE

    private SoundEvents() {
    }

    private static SoundEvent register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        SoundEvent sound = SoundEvent.m_262824_(id);
        ForgeRegistries.SOUND_EVENTS.register(id, sound);
        return sound;
    }
}
