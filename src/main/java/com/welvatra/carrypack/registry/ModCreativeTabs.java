/*
 * Registers the mod's single creative tab, whose icon is the IRON pack item and whose contents are
 * every pack item followed by every augment item.
 */
package com.welvatra.carrypack.registry;

import com.welvatra.carrypack.pack.CarryPackTier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.f_279569_, "fok_carry_pack");

    public static final RegistryObject<CreativeModeTab> MAIN = CREATIVE_TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.fok_carry_pack"))
            .m_257737_(() -> new ItemStack(ModItems.CARRY_PACKS.get(CarryPackTier.IRON).get()))
            .m_257501_((params, output) -> {
                ModItems.CARRY_PACKS.values().forEach(pack -> output.m_246326_(pack.get()));
                ModItems.PACK_AUGMENTS.values().forEach(augment -> output.m_246326_(augment.get()));
            })
            .m_257652_());

    private ModCreativeTabs() {
    }

    public static void register(IEventBus modEventBus) {
        CREATIVE_TABS.register(modEventBus);
    }
}
