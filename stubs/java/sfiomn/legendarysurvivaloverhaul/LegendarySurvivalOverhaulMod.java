// Stand-in for the Legendary Survival Overhaul mod's start class: purified water and thermal resistance (mod id legendarysurvivaloverhaul).
package sfiomn.legendarysurvivaloverhaul;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("legendarysurvivaloverhaul")
public final class LegendarySurvivalOverhaulMod {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "legendarysurvivaloverhaul");
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "legendarysurvivaloverhaul");

    public static final RegistryObject<Item> PURIFIED_WATER_BOTTLE =
            ITEMS.register("purified_water_bottle", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Attribute> THERMAL_RESISTANCE = ATTRIBUTES.register("thermal_resistance",
            () -> new RangedAttribute("attribute.legendarysurvivaloverhaul.thermal_resistance", 0.0D, -1000.0D, 1000.0D));

    public LegendarySurvivalOverhaulMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modEventBus);
        ATTRIBUTES.register(modEventBus);
    }
}
