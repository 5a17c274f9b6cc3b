/*
 * Sets the mod up when the loader constructs it. It takes the mod event bus from the loading
 * context and passes it to each registry holder in turn. Then it registers the COMMON config spec
 * and the network channel. The @Mod id and the logger name are the same string that LoadingTest
 * looks for in ModList and in the registries.
 */
package com.welvatra.carrypack;

import com.welvatra.carrypack.config.CarryPackConfig;
import com.welvatra.carrypack.network.ModNetworking;
import com.welvatra.carrypack.registry.LegacyIds;
import com.welvatra.carrypack.registry.ModBlockEntities;
import com.welvatra.carrypack.registry.ModBlocks;
import com.welvatra.carrypack.registry.ModCreativeTabs;
import com.welvatra.carrypack.registry.ModItems;
import com.welvatra.carrypack.registry.ModMenus;
import com.welvatra.carrypack.registry.ModRecipes;
import com.welvatra.carrypack.registry.ModSounds;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point: hands every registry of registry/ to the mod bus, registers the COMMON config and
 * the network channel.
 */
@Mod("fok_carry_pack")
public final class CarryPackMod {
    /**
     * One logger shared by the whole mod, named with the mod id so its lines can be told apart
     * from other mods' output.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("fok_carry_pack");

    public CarryPackMod() {
        // Every register call below needs this bus, so it is fetched once from the FML loading
        // context of the mod being constructed.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenus.register(modEventBus);
        ModRecipes.register(modEventBus);
        ModSounds.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        LegacyIds.register(modEventBus);
        // COMMON means one config file, loaded on both sides; LoadingTest reads it back as
        // config/fok_carry_pack-common.toml and counts its settings.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CarryPackConfig.SPEC);
        // Takes no bus; LoadingTest expects the channel it sets up to hold exactly three message
        // types.
        ModNetworking.register();
    }
}
