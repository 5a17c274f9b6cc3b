// Stand-in for the Kaos Protocol mod's start class: registers its gun upgrade menu (mod id fok_kaos_protocol).
package com.welvatra.kaosprotocol;

import com.welvatra.kaosprotocol.gun.quality.GunUpgradeMenu;

import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("fok_kaos_protocol")
public final class KaosProtocolMod {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "fok_kaos_protocol");
    public static final RegistryObject<MenuType<GunUpgradeMenu>> GUN_UPGRADE = MENUS.register("gun_upgrade",
            () -> new MenuType<>(GunUpgradeMenu::new, FeatureFlags.f_244332_));

    public KaosProtocolMod() {
        MENUS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
