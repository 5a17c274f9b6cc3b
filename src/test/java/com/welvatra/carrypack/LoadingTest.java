/*
 * Checks that the mod loads with everything it registers. It counts entries in the mod's namespace
 * in each registry, along with the legacy block entity id, network messages, keys, HUD overlay,
 * back layer and menu screens. It then checks the order of the creative tab. The last test checks
 * the config file's contents and that editing it through Host.setConfig changes whether a loose
 * pack opens. The realism flag is switched back in a finally block so other tests keep the
 * default.
 */
package com.welvatra.carrypack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.client.CarryPackScreen;
import com.welvatra.carrypack.config.CarryPackConfig;
import com.welvatra.carrypack.network.ModNetworking;
import com.welvatra.carrypack.pack.CarryPackMenu;
import com.welvatra.carrypack.pack.CarryPackTier;
import com.welvatra.carrypack.registry.ModCreativeTabs;
import com.welvatra.carrypack.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.Launcher;

class LoadingTest {
    private static final String MOD = "fok_carry_pack";

    private static <T> long ours(IForgeRegistry<T> registry) {
        // Counts only keys whose namespace equals the mod id; the legacy fok_outbreak_protocol
        // entries are not included.
        return registry.getKeys().stream().filter(id -> id.m_135827_().equals(MOD)).count();
    }

    @Test
    void loadsTheModAndEverythingItRegisters() {
        Host.get();
        Minecraft mc = Minecraft.m_91087_();
        assertTrue(ModList.get().isLoaded(MOD));
        assertInstanceOf(CarryPackMod.class, Launcher.mods().stream().filter(m -> m.id().equals(MOD)).findFirst().orElseThrow().instance());
        // Four blocks and 23 items under the mod id; a new tier or augment changes these counts.
        assertEquals(4, ours(ForgeRegistries.BLOCKS));
        assertEquals(23, ours(ForgeRegistries.ITEMS));
        assertTrue(ForgeRegistries.BLOCK_ENTITY_TYPES.containsKey(new ResourceLocation(MOD, "carry_pack")));
        // The old block entity id stays registered next to the new one, presumably so placed packs
        // saved under it still load.
        assertTrue(ForgeRegistries.BLOCK_ENTITY_TYPES.containsKey(new ResourceLocation("fok_outbreak_protocol", "carry_pack")));
        assertEquals(3, ours(ForgeRegistries.MENU_TYPES));
        assertTrue(ForgeRegistries.RECIPE_SERIALIZERS.containsKey(new ResourceLocation(MOD, "carry_pack_upgrade")));
        assertEquals(4, ours(ForgeRegistries.SOUND_EVENTS));
        assertEquals(3, ModNetworking.CHANNEL.getMessageTypes().size());
        assertEquals(3, mc.f_91066_.keyMappings.stream().filter(k -> k.getName().startsWith("key." + MOD)).count());
        assertTrue(mc.gui.overlays.containsKey("pack_locator"));
        // Every player renderer must carry the back layer; it is matched by simple class name
        // because the class is not referenced here.
        assertTrue(mc.playerRenderers.values().stream().allMatch(r -> r.layers.stream()
                .anyMatch(l -> l.getClass().getSimpleName().equals("CarryPackBackLayer"))));
        // Every menu type in the mod's namespace must have a screen registered, or opening it on
        // the client would fail.
        assertTrue(ForgeRegistries.MENU_TYPES.getEntries().stream().filter(e -> e.getKey().m_135782_().m_135827_().equals(MOD))
                .allMatch(e -> MenuScreens.isRegistered(e.getValue())));
    }

    @Test
    void creativeTabListsPacksByTierThenAugments() {
        Host.get();
        Function<Item, String> id = item -> ForgeRegistries.ITEMS.getKey(item).toString();
        List<String> expected = new ArrayList<>();
        for (CarryPackTier tier : CarryPackTier.values()) {
            expected.add(id.apply(ModItems.CARRY_PACKS.get(tier).get()));
        }
        for (PackAugment augment : PackAugment.values()) {
            expected.add(id.apply(ModItems.PACK_AUGMENTS.get(augment).get()));
        }
        // The tab lists every tier in enum order, then every augment in enum order.
        assertEquals(expected, ModCreativeTabs.MAIN.get().getDisplayItems().stream().map(s -> id.apply(s.m_41720_())).toList());
    }

    @Test
    void configFileValueReachesTheLooseOpenRule() throws Exception {
        Host host = Host.get();
        Path file = Launcher.gameDir().resolve("config/fok_carry_pack-common.toml");
        String text = Files.readString(file, StandardCharsets.UTF_8);
        // Lines that match "name = value" are settings, and # comments don't match, so 13 is the
        // number of config values.
        assertEquals(13, text.lines().filter(l -> l.matches("\\w+ = .+")).count());
        assertTrue(text.contains("#[realism] On: a Carry Pack opens only when worn"));
        // packAlarmRadius defaults to 24 within 4 to 64; PlacedPackTest reads the same value when
        // it checks the alarm message.
        assertTrue(text.contains("#Range: 4 ~ 64\npackAlarmRadius = 24"));

        ServerPlayer player = host.player();
        player.m_150109_().m_6211_();
        // Slot 0 is selected so the main-hand use below acts on the pack placed there.
        player.m_150109_().f_35977_ = 0;
        player.m_150109_().m_6836_(0, new ItemStack(ModItems.CARRY_PACKS.get(CarryPackTier.IRON).get()));
        try {
            host.useItem(player, InteractionHand.MAIN_HAND);
            // With realism on, using a loose pack only shows wear_or_place and opens no pack menu.
            assertEquals("message.fok_carry_pack.carry_pack.wear_or_place", player.actionBar.get(player.actionBar.size() - 1).getKey());
            assertFalse(player.f_36096_ instanceof CarryPackMenu);

            // setConfig writes the file, and the change reaches CarryPackConfig without a restart,
            // as the next two checks show.
            Host.setConfig(MOD, "realismEnabled", false);
            assertTrue(Files.readString(file, StandardCharsets.UTF_8).contains("realismEnabled = false"));
            assertFalse(CarryPackConfig.REALISM_ENABLED.get());
            host.useItem(player, InteractionHand.MAIN_HAND);
            assertInstanceOf(CarryPackMenu.class, player.f_36096_);
            assertInstanceOf(CarryPackScreen.class, host.screen());
        } finally {
            host.closeMenu(player);
            player.m_150109_().m_6211_();
            // Restored in finally so a failed assertion above still leaves realism on for later
            // tests.
            Host.setConfig(MOD, "realismEnabled", true);
        }
        assertTrue(CarryPackConfig.REALISM_ENABLED.get());
    }
}
