/*
 * Registers the one block entity type that every carry pack block shares, under
 * fok_carry_pack:carry_pack.
 */
package com.welvatra.carrypack.registry;

import com.welvatra.carrypack.pack.CarryPackBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "fok_carry_pack");

    /**
     * The supplier runs only when the registry event fires, so packBlocks() must find the pack
     * blocks already registered; calling get() on them any earlier would throw.
     */
    public static final RegistryObject<BlockEntityType<CarryPackBlockEntity>> CARRY_PACK = BLOCK_ENTITIES.register("carry_pack",
            () -> BlockEntityType.Builder.m_155273_(CarryPackBlockEntity::new, packBlocks()).m_58966_(null));

    private ModBlockEntities() {
    }

    /**
     * Package-private so LegacyIds builds its legacy type over the same blocks; the array follows
     * CarryPackTier order because CARRY_PACKS is an EnumMap.
     */
    static Block[] packBlocks() {
        return ModBlocks.CARRY_PACKS.values().stream().map(RegistryObject::get).toArray(Block[]::new);
    }

    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITIES.register(modEventBus);
    }
}
