/*
 * Registers the three menu types the pack screens use: the placed pack, pack crafting and the worn
 * pack slot.
 */
package com.welvatra.carrypack.registry;

import com.welvatra.carrypack.augment.PackCraftingMenu;
import com.welvatra.carrypack.pack.CarryPackMenu;
import com.welvatra.carrypack.worn.PackSlotMenu;

import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "fok_carry_pack");

    /**
     * IForgeMenuType.create takes a factory that also receives the extra buffer the server sends
     * when opening the menu, so CarryPackMenu and PackCraftingMenu have constructors accepting
     * that buffer.
     */
    public static final RegistryObject<MenuType<CarryPackMenu>> CARRY_PACK = MENUS.register("carry_pack",
            () -> IForgeMenuType.create(CarryPackMenu::new));
    public static final RegistryObject<MenuType<PackCraftingMenu>> PACK_CRAFTING = MENUS.register("pack_crafting",
            () -> IForgeMenuType.create(PackCraftingMenu::new));
    /**
     * A plain MenuType passes no extra buffer, so the client builds PackSlotMenu from the window
     * id and player inventory alone.
     */
    public static final RegistryObject<MenuType<PackSlotMenu>> PACK_SLOT = MENUS.register("pack_slot",
            () -> new MenuType<>(PackSlotMenu::new, FeatureFlags.f_244332_));

    private ModMenus() {
    }

    public static void register(IEventBus modEventBus) {
        MENUS.register(modEventBus);
    }
}
