/*
 * Keeps worlds saved with older ids loading by pointing those ids at the current fok_carry_pack
 * content. register() adds a second block entity type under the legacy namespace, built from the
 * same constructor and pack blocks, and subscribes onMissingMappings to the Forge game bus. When
 * that event fires, blocks, items and sound events under fok_outbreak_protocol are remapped to the
 * same path under fok_carry_pack. The three technician items all collapse onto the single
 * TECHNICIAN augment item.
 */
package com.welvatra.carrypack.registry;

import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.pack.CarryPackBlockEntity;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.MissingMappingsEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Migration bridge for ids that were registered under the {@code fok_outbreak_protocol}
 * namespace, and for the technician augment items registered under the
 * {@code fok_augment_protocol} namespace.
 */
public final class LegacyIds {
    private static final String LEGACY_NAMESPACE = "fok_outbreak_protocol";
    private static final String LEGACY_TECHNICIAN_NAMESPACE = "fok_augment_protocol";
    private static final Set<String> LEGACY_TECHNICIAN_PATHS =
            Set.of("technician", "technician_2", "technician_3");

    /**
     * onMissingMappings never remaps block entity types, so the legacy block entity id stays
     * resolvable only because this register creates it as a real type.
     */
    private static final DeferredRegister<BlockEntityType<?>> LEGACY_BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, LEGACY_NAMESPACE);

    private LegacyIds() {}

    public static void register(IEventBus modEventBus) {
        LEGACY_BLOCK_ENTITIES.register("carry_pack", () -> BlockEntityType.Builder
                .m_155273_(CarryPackBlockEntity::new, ModBlockEntities.packBlocks())
                .m_58966_(null));
        LEGACY_BLOCK_ENTITIES.register(modEventBus);
        // The listener goes on the Forge game bus, while the deferred register above goes on the
        // mod bus passed in; callers must hand in the mod bus for the legacy type to exist.
        MinecraftForge.EVENT_BUS.addListener(LegacyIds::onMissingMappings);
    }

    /** The augment a legacy item represented, or null if unrelated. */
    @Nullable
    public static PackAugment legacyAugment(ResourceLocation itemId) {
        // Checks the same namespace and path set that onMissingMappings remaps, so both places
        // agree on which old ids mean TECHNICIAN.
        if (LEGACY_TECHNICIAN_NAMESPACE.equals(itemId.m_135827_())
                && LEGACY_TECHNICIAN_PATHS.contains(itemId.m_135815_())) {
            return PackAugment.TECHNICIAN;
        }
        return null;
    }

    private static void onMissingMappings(MissingMappingsEvent event) {
        remap(event, ForgeRegistries.Keys.BLOCKS, ForgeRegistries.BLOCKS);
        remap(event, ForgeRegistries.Keys.ITEMS, ForgeRegistries.ITEMS);
        remap(event, ForgeRegistries.Keys.SOUND_EVENTS, ForgeRegistries.SOUND_EVENTS);

        // For example, fok_augment_protocol:technician and fok_augment_protocol:technician_3 both
        // become the one TECHNICIAN item; other paths in that namespace are left for Forge's
        // default handling.
        for (MissingMappingsEvent.Mapping<Item> mapping : event.getMappings(ForgeRegistries.Keys.ITEMS, LEGACY_TECHNICIAN_NAMESPACE)) {
            if (LEGACY_TECHNICIAN_PATHS.contains(mapping.getKey().m_135815_())) {
                mapping.remap(ModItems.PACK_AUGMENTS.get(PackAugment.TECHNICIAN).get());
            }
        }
    }

    /** Maps {@code fok_outbreak_protocol:*} entries onto the same path in {@code fok_carry_pack}. */
    private static <T> void remap(MissingMappingsEvent event, ResourceKey<? extends Registry<T>> key, IForgeRegistry<T> registry) {
        for (MissingMappingsEvent.Mapping<T> mapping : event.getMappings(key, LEGACY_NAMESPACE)) {
            ResourceLocation moved = new ResourceLocation("fok_carry_pack", mapping.getKey().m_135815_());
            // When no current entry shares the path, the mapping is left untouched and Forge's
            // default action applies; e.g. fok_outbreak_protocol:x moves only if fok_carry_pack:x
            // exists.
            if (registry.containsKey(moved)) {
                mapping.remap(registry.getValue(moved));
            }
        }
    }
}
