/*
 * Registers the four carry pack sound events under fok_carry_pack, each with an event id equal to
 * its registry name.
 */
package com.welvatra.carrypack.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "fok_carry_pack");

    /**
     * These fields must stay below SOUNDS, which the private register reads during static
     * initialisation.
     */
    public static final RegistryObject<SoundEvent> CARRY_PACK_OPEN = register("block.carry_pack.open");
    public static final RegistryObject<SoundEvent> CARRY_PACK_CLOSE = register("block.carry_pack.close");
    public static final RegistryObject<SoundEvent> CARRY_PACK_PLACE = register("block.carry_pack.place");
    public static final RegistryObject<SoundEvent> CARRY_PACK_ALARM = register("block.carry_pack.alarm");

    private ModSounds() {
    }

    /**
     * Uses one name for both ids, e.g. "block.carry_pack.alarm" yields
     * fok_carry_pack:block.carry_pack.alarm as registry and event id; it overloads the public
     * register that hooks SOUNDS to the bus.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("fok_carry_pack", name)));
    }

    public static void register(IEventBus modEventBus) {
        SOUNDS.register(modEventBus);
    }
}
