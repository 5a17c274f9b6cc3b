/*
 * Registers the mod's client-side pieces on the mod event bus. These are the screen factories for
 * the three menu types, the window-size suppliers for CarryPackLayout, and an "augmented" item
 * property on each carry pack item. It also registers the back-model layer definition, the back
 * layer on each player renderer, and the locator HUD overlay. The layer definition registered here
 * under CarryPackBackModel.LAYER is the one each CarryPackBackLayer looks up in its constructor,
 * so the two handlers work as a pair.
 */
package com.welvatra.carrypack.client;

import com.welvatra.carrypack.augment.PackCraftingMenu;
import com.welvatra.carrypack.pack.CarryPackContents;
import com.welvatra.carrypack.pack.CarryPackLayout;
import com.welvatra.carrypack.pack.CarryPackMenu;
import com.welvatra.carrypack.registry.ModItems;
import com.welvatra.carrypack.registry.ModMenus;
import com.welvatra.carrypack.worn.PackSlotMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Client-only registrations: menu screens, the back layer, and HUD overlays. */
@Mod.EventBusSubscriber(modid = "fok_carry_pack", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CarryPackClientSetup {
    private CarryPackClientSetup() {
    }

    /**
     * The window suppliers are lambdas, so CarryPackLayout reads the current scaled width and
     * height on each call instead of a size fixed at setup. The augmented property is added to
     * every item in ModItems.CARRY_PACKS, so any pack item registered in that map gets it.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Screen registrations touch client-only classes, so they stay on the client.
        event.enqueueWork(() -> {
            // Each menu type maps to a factory, so opening a menu of that type on the client
            // builds its screen from the menu, the inventory and the title.
            MenuScreens.<CarryPackMenu, CarryPackScreen>m_96206_(ModMenus.CARRY_PACK.get(),
                    (menu, inventory, title) -> new CarryPackScreen(menu, inventory, title));
            MenuScreens.<PackSlotMenu, PackSlotScreen>m_96206_(ModMenus.PACK_SLOT.get(),
                    (menu, inventory, title) -> new PackSlotScreen(menu, inventory, title));
            MenuScreens.<PackCraftingMenu, PackCraftingScreen>m_96206_(ModMenus.PACK_CRAFTING.get(),
                    (menu, inventory, title) -> new PackCraftingScreen(menu, inventory, title));
            // Give the slot layout suppliers for the GUI-scaled window size.
            CarryPackLayout.setWindow(() -> Minecraft.m_91087_().m_91268_().m_85445_(),
                    () -> Minecraft.m_91087_().m_91268_().m_85446_());
            // Item model property "augmented": 1 for augmented packs, 0 otherwise.
            ModItems.CARRY_PACKS.values().forEach(pack ->
                    ItemProperties.register(pack.get(), new ResourceLocation("fok_carry_pack", "augmented"),
                            (stack, level, entity, seed) -> CarryPackContents.isAugmented(stack) ? 1.0F : 0.0F));
        });
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(CarryPackBackModel.LAYER, CarryPackBackModel::createLayer);
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // Every player skin type gets the layer.
        for (String skin : event.getSkins()) {
            // Renderers for skin keys that are not a PlayerRenderer are skipped.
            if (event.getSkin(skin) instanceof PlayerRenderer renderer) {
                // Each renderer gets its own layer, and so its own baked model, built from the
                // model set the event provides.
                renderer.m_115326_(new CarryPackBackLayer(renderer, event.getEntityModels()));
            }
        }
    }

    @SubscribeEvent
    public static void registerGuiOverlays(RegisterGuiOverlaysEvent event) {
        // Registering above all places the locator overlay on top of the other HUD overlays.
        event.registerAboveAll(PackLocatorOverlay.OVERLAY_ID, PackLocatorOverlay.OVERLAY);
    }
}
