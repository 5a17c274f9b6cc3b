/*
 * Registers one CarryPackBlock per CarryPackTier, all with the same properties, and exposes them
 * through an EnumMap keyed by tier. ModItems and ModBlockEntities read that map to build the
 * matching items and the shared block entity type.
 */
package com.welvatra.carrypack.registry;

import com.welvatra.carrypack.pack.CarryPackBlock;
import com.welvatra.carrypack.pack.CarryPackTier;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "fok_carry_pack");
    /**
     * Must stay below BLOCKS because static fields initialise in source order; swapped,
     * registerCarryPacks would call register on a null BLOCKS.
     */
    public static final Map<CarryPackTier, RegistryObject<Block>> CARRY_PACKS = registerCarryPacks();

    private ModBlocks() {
    }

    private static Map<CarryPackTier, RegistryObject<Block>> registerCarryPacks() {
        Map<CarryPackTier, RegistryObject<Block>> packs = new EnumMap<>(CarryPackTier.class);
        for (CarryPackTier tier : CarryPackTier.values()) {
            // tier is captured per iteration, so each supplier builds the block for its own tier;
            // the name comes from tier.registryName(), which ModItems also uses, so block and item
            // share an id.
            packs.put(tier, BLOCKS.register(tier.registryName(), () -> new CarryPackBlock(tier, BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283748_).m_60913_(0.8F, 6.0F).m_60918_(SoundType.f_56745_).m_60955_().m_222994_()
                    .m_278166_(PushReaction.BLOCK).m_60953_(state -> state.m_61143_(CarryPackBlock.LIT)
                            ? 13 : state.m_61143_(CarryPackBlock.AUGMENTED) ? 4 : 0))));
        }
        return packs;
    }

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
