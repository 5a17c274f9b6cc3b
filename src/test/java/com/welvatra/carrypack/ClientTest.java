/*
 * Drives the client side through the shared Host: key mappings, the gear screen, and the worn,
 * loose and placed pack screens. It also covers the pack crafting screen, the locator HUD,
 * tooltips and the back render layer. The helpers place or wear a pack for the one main player,
 * then click widgets found by their translation key. Network.flush runs after each click, so the
 * server menu has handled it before the next assertion. cleanUp runs before and after every test
 * to reset that player and the window size. Each test works at its own x column (820 to 960) so
 * placed packs never overlap.
 */
package com.welvatra.carrypack;

import static com.welvatra.carrypack.StationsTest.pack;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.augment.PackCraftingMenu;
import com.welvatra.carrypack.client.CarryPackScreen;
import com.welvatra.carrypack.client.PackCraftingScreen;
import com.welvatra.carrypack.client.PackSlotButton;
import com.welvatra.carrypack.client.PackSlotScreen;
import com.welvatra.carrypack.pack.CarryPackMenu;
import com.welvatra.carrypack.pack.CarryPackTier;
import com.welvatra.carrypack.network.ModNetworking;
import com.welvatra.carrypack.registry.ModItems;
import com.welvatra.carrypack.worn.PackSlot;
import com.welvatra.carrypack.worn.PackSlotMenu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Launcher;
import standin.Network;

class ClientTest {
    /**
     * One Host and one client for every test, so state left by a test carries into the next unless
     * cleanUp removes it.
     */
    static final Host H = Host.get();
    static final Minecraft MC = H.minecraft;

    /**
     * Gets the main player and passes the coordinates x + 0.5, 64, 2.5, so the player is at column
     * x, two blocks south of the row where the packs are placed at z 0.
     */
    static ServerPlayer at(int x) {
        ServerPlayer p = H.player();
        p.m_6034_(x + 0.5, 64, 2.5);
        return p;
    }

    static void wear(ServerPlayer p, ItemStack pack) {
        // The pack goes into the currently selected hotbar slot, so the main-hand use below acts
        // on it.
        p.m_150109_().m_6836_(p.m_150109_().f_35977_, pack);
        // Sneak-use is the wear action (the pack tooltip says so); sneaking is turned off again so
        // later uses place or open instead of wearing.
        H.sneak(p, true);
        H.useItem(p, InteractionHand.MAIN_HAND);
        H.sneak(p, false);
        // A tick lets the worn pack sync before the caller opens any screen.
        H.tick();
    }

    static CarryPackScreen openPlaced(int x, ItemStack pack) {
        ServerPlayer p = at(x);
        p.m_150109_().m_6836_(p.m_150109_().f_35977_, pack);
        // Using the top face of the block at y 63 puts the pack at (x, 64, 0), the position used
        // on the next line.
        H.useItemOn(p, new BlockPos(x, 63, 0), Direction.UP);
        H.useBlock(p, new BlockPos(x, 64, 0));
        H.tick();
        // The cast fails with ClassCastException if the use opened any other screen or none.
        return (CarryPackScreen) H.screen();
    }

    /** Opens the survival inventory screen and clicks the pack-slot button it got from ScreenEvent.Init.Post. */
    static PackSlotScreen openGear() {
        H.openInventoryScreen();
        // orElseThrow fails the test if the inventory screen was not given a PackSlotButton.
        click((PackSlotButton) H.screen().renderables.stream()
                .filter(r -> r instanceof PackSlotButton).findFirst().orElseThrow());
        return assertInstanceOf(PackSlotScreen.class, H.screen());
    }

    static AbstractWidget widget(String key) {
        // Returns the first widget whose message has this translation key; widgets with the same
        // key further down the list are never reached.
        for (Renderable r : H.screen().renderables) {
            if (r instanceof AbstractWidget w && key.equals(w.getMessage().getKey())) {
                return w;
            }
        }
        // Throwing instead of returning null makes a missing or renamed widget fail at the lookup,
        // not at a later null dereference.
        throw new AssertionError("no widget " + key);
    }

    static void click(AbstractWidget w) {
        // The click lands one pixel inside the widget's top-left corner, and the assertion fails
        // if the screen reports it did not handle the click.
        assertTrue(H.screen().m_6375_(w.m_252754_() + 1, w.m_252907_() + 1, 0));
        // Flushing after each click means the server has already seen the button press when the
        // caller checks menu state.
        Network.flush();
    }

    static void clickAt(AbstractContainerScreen<?> s, int x, int y) {
        // x and y are relative to the container's left and top edges; unlike click, the return
        // value is not checked, so a click on a locked slot that does nothing still passes.
        s.m_6375_(s.getGuiLeft() + x, s.getGuiTop() + y, 0);
        Network.flush();
    }

    /** Paints the frame, writes it next to the build's run dir as screens/NAME.png, returns the drawn texts. */
    static List<String> paint(String name, int mouseX, int mouseY) {
        GuiGraphics g = MC.renderFrame(mouseX, mouseY, 0);
        // Passing null only collects the drawn texts and writes no image; the tests use this for
        // hover checks.
        if (name != null) {
            g.save(Launcher.gameDir().toAbsolutePath().getParent().resolve("screens/" + name + ".png"));
        }
        return g.texts;
    }

    static String key(String k) {
        // For example key("craft") gives "button.fok_carry_pack.carry_pack.craft", the key that
        // widget(...) searches for.
        return "button.fok_carry_pack.carry_pack." + k;
    }

    @BeforeEach
    @AfterEach
    void cleanUp() {
        ServerPlayer p = H.player();
        H.closeMenu(p);
        PackSlot.of(p).setWorn(ItemStack.f_41583_);
        p.m_150109_().m_6211_();
        MC.resize(427, 240);
        H.tick();
    }

    @Test
    void keysGearScreenAndWornPack() {
        List<String> names = MC.f_91066_.keyMappings.stream().map(KeyMapping::getName).toList();
        // All three mod keys must be present; LoadingTest also checks that exactly three key names
        // start with the mod prefix.
        assertTrue(names.containsAll(List.of("key.fok_carry_pack.carry_pack_open",
                "key.fok_carry_pack.carry_pack_sip", "key.fok_carry_pack.carry_pack_craft")));
        KeyMapping open = MC.f_91066_.key("key.fok_carry_pack.carry_pack_open");
        assertEquals(89, open.getKey().value());
        ServerPlayer p = at(900);
        H.pressKey(open);
        // With nothing worn, the open key only reports none_worn on the action bar, and the screen
        // is not opened.
        assertEquals("message.fok_carry_pack.carry_pack.none_worn", p.actionBar.get(p.actionBar.size() - 1).getKey());
        // Gear screen without a pack: every gear slot locked, the open button inactive.
        PackSlotScreen slotScreen = openGear();
        H.tick();
        // With no pack worn the gear menu unlocks zero augment slots.
        assertEquals(0, slotScreen.getMenu().unlockedAugmentSlots());
        assertFalse(widget("button.fok_carry_pack.pack_slot.open").f_93623_);
        assertTrue(paint(null, 0, 0).contains("No augment slots"));
        // Offset (56, 39) is where the first augment slot sits; hovering it shows the locked hint.
        assertTrue(paint(null, slotScreen.getGuiLeft() + 56, slotScreen.getGuiTop() + 39).contains("Wear a pack to unlock"));
        H.closeMenu(p);

        wear(p, pack(CarryPackTier.GOLD, PackAugment.TECHNICIAN, PackAugment.GUNSMITH_KIT));
        slotScreen = openGear();
        assertInstanceOf(PackSlotMenu.class, p.f_36096_);
        PackSlotMenu menu = slotScreen.getMenu();
        // A gold pack unlocks three augment slots, and two of them hold the technician and
        // gunsmith kit.
        assertEquals(3, menu.unlockedAugmentSlots());
        assertEquals(2, menu.filledAugmentSlots());
        // Right after opening, the open button is still inactive; it only becomes active after the
        // tick below.
        assertFalse(widget("button.fok_carry_pack.pack_slot.open").f_93623_);
        H.tick();
        AbstractWidget openButton = widget("button.fok_carry_pack.pack_slot.open");
        assertTrue(openButton.f_93623_);
        // Gear slots start 52 pixels in and are 18 wide, so 52 + 18 * 3 + 4 = 110 lands inside the
        // fourth slot, which a gold pack leaves locked.
        int lockedX = slotScreen.getGuiLeft() + 52 + 18 * 3 + 4;
        // This paint is saved as screens/pack_slot_screen.png; the header shows filled over
        // unlocked, here 2 / 3.
        List<String> texts = paint("pack_slot_screen", 0, 0);
        assertTrue(texts.containsAll(List.of("Pack Slot", "Inventory", "Back", "Augments (2 / 3)", "Open")), texts.toString());
        assertTrue(paint(null, lockedX, slotScreen.getGuiTop() + 39).contains("A higher pack tier unlocks this slot"));

        click(openButton);
        CarryPackScreen worn = assertInstanceOf(CarryPackScreen.class, H.screen());
        // Opening from the gear screen gives the BACK source, the one used for a worn pack.
        assertEquals(CarryPackMenu.Source.BACK, worn.getMenu().source());
        H.tick();
        // Worn: the BOTH technician works, the station-only gunsmith shows but is inactive.
        assertTrue(widget(key("craft")).f_93624_ && widget(key("craft")).f_93623_);
        assertTrue(widget(key("service")).f_93624_ && !widget(key("service")).f_93623_);
        assertFalse(widget(key("press")).f_93624_);
        assertTrue(String.join(" ", paint(null, 0, 0)).contains("Place the pack to use stations"));
        H.closeMenu(p);
        assertNull(H.screen());
        // Once a pack is worn, the open key goes straight to the pack screen and skips the gear
        // screen.
        H.pressKey(open);
        assertInstanceOf(CarryPackScreen.class, H.screen());
        H.closeMenu(p);
    }

    @Test
    void loosePackScreen() {
        // With realism off a loose pack opens from the hotbar. The finally block switches it back
        // on so the other tests still see the default.
        Host.setConfig("fok_carry_pack", "realismEnabled", false);
        try {
            ServerPlayer p = at(880);
            int selected = p.m_150109_().f_35977_;
            p.m_150109_().m_6836_(selected, pack(CarryPackTier.IRON));
            H.useItem(p, InteractionHand.MAIN_HAND);
            CarryPackScreen screen = assertInstanceOf(CarryPackScreen.class, H.screen());
            CarryPackMenu client = screen.getMenu();
            assertEquals(CarryPackMenu.Source.INVENTORY, client.source());
            // The opened pack's own hotbar slot is locked: a click on it picks nothing up.
            Slot own = client.m_38853_(client.f_38839_.size() - 9 + selected);
            clickAt(screen, own.x + 8, own.y + 8);
            // The cursor stays empty and the pack stays in its slot, so the locked slot cannot be
            // used to move the opened pack.
            assertTrue(p.f_36096_.m_142621_().m_41619_());
            assertFalse(p.m_150109_().m_8020_(selected).m_41619_());
            p.m_150109_().m_6836_(9, new ItemStack(Items.f_42398_, 4));
            // The player's 36 slots end the menu with the main rows first, so size - 36 is
            // inventory slot 9, which gets the 4 stacks below.
            Slot free = client.m_38853_(client.f_38839_.size() - 36);
            clickAt(screen, free.x + 8, free.y + 8);
            // An ordinary inventory slot still works: its 4 items end up on the server cursor.
            assertEquals(4, p.f_36096_.m_142621_().m_41613_());
        } finally {
            Host.setConfig("fok_carry_pack", "realismEnabled", true);
        }
    }

    @Test
    void placedPackScreen() {
        MC.resize(640, 360); // the netherite layout fits in 12 columns
        CarryPackScreen screen = openPlaced(820, pack(CarryPackTier.NETHERITE, PackAugment.TECHNICIAN,
                PackAugment.GUNSMITH_KIT, PackAugment.FIELD_MEDIC_KIT, PackAugment.FIELD_FURNACE,
                PackAugment.HYDRATION_BLADDER));
        ServerPlayer p = H.player();
        CarryPackMenu server = (CarryPackMenu) p.f_36096_;
        CarryPackMenu client = screen.getMenu();
        // These changes are made on the server menu's PackData, so the client only sees them after
        // syncing.
        server.data().storage().setStackInSlot(5, new ItemStack(Items.f_42398_, 7));
        server.data().furnace().items().setStackInSlot(0, new ItemStack(Items.f_151050_, 3));
        server.data().furnace().items().setStackInSlot(1, new ItemStack(Items.f_42413_, 2));
        server.data().setBladderDrinks(3);
        // Three ticks let the furnace light and the slot and data values reach the client.
        H.tick(3);
        assertTrue(client.dataValue(0) > 0, "fuel burning on the client");
        // Each of the data values 0 to 10 must match on both sides, including the medic cooldown
        // checked further down.
        for (int i = 0; i < 11; i++) {
            assertEquals(server.dataValue(i), client.dataValue(i), "data " + i);
        }
        assertEquals(Items.f_42398_, client.m_38853_(5).m_7993_().m_41720_());
        for (String k : List.of("craft", "service", "upgrade", "treat")) {
            assertTrue(widget(key(k)).f_93624_ && widget(key(k)).f_93623_, k);
        }
        assertFalse(widget(key("press")).f_93624_);

        // After treat is pressed its place is taken by a cooldown widget. That widget is inactive
        // and shows the server's cooldown value as its first argument.
        click(widget(key("treat")));
        H.tick();
        AbstractWidget treat = widget(key("cooldown"));
        assertFalse(treat.f_93623_);
        assertEquals(server.dataValue(CarryPackMenu.DATA_MEDIC_COOLDOWN), treat.getMessage().getArgs()[0]);

        // The button labelled S moves the 7-item stack from storage slot 5 to slot 0; the tick
        // afterwards syncs it back to the client slot.
        click((AbstractWidget) screen.renderables.stream()
                .filter(r -> r instanceof AbstractWidget w && "S".equals(w.getMessage().getString()))
                .findFirst().orElseThrow());
        assertEquals(Items.f_42398_, server.data().storage().getStackInSlot(0).m_41720_());
        H.tick();
        assertEquals(7, client.m_38853_(0).m_7993_().m_41613_());
        // Pickup on slot 0 and then on slot 1 moves all 7 through the server cursor, so client
        // clicks change the server storage.
        clickAt(screen, client.m_38853_(0).x + 8, client.m_38853_(0).y + 8);
        assertEquals(7, server.m_142621_().m_41613_());
        clickAt(screen, client.m_38853_(1).x + 8, client.m_38853_(1).y + 8);
        assertEquals(7, server.data().storage().getStackInSlot(1).m_41613_());

        AbstractWidget craft = widget(key("craft"));
        // Hovering 5 pixels inside the craft button paints its tooltip, and the frame is saved as
        // carry_pack_screen.png.
        List<String> texts = paint("carry_pack_screen", craft.m_252754_() + 5, craft.m_252907_() + 5);
        assertTrue(texts.containsAll(List.of("Station", "Inventory", "Craft", "Bladder: 3",
                "Open the pack crafting grid")), texts.toString());
    }

    @Test
    void packCraftingScreen() {
        openPlaced(840, pack(CarryPackTier.NETHERITE, PackAugment.TECHNICIAN));
        click(widget(key("craft")));
        PackCraftingScreen screen = assertInstanceOf(PackCraftingScreen.class, H.screen());
        PackCraftingMenu server = (PackCraftingMenu) H.player().f_36096_;
        PackCraftingMenu client = screen.getMenu();
        int rows = client.visibleRows();
        // A netherite pack has more rows than the screen shows, so there is room to scroll.
        assertTrue(client.maxScrollRow() > 0);
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();

        // The call with -1 at (left + 20, top + 95), over the grid, moves both the client and the
        // server menu to scroll row 1.
        screen.m_6050_(left + 20, top + 95, -1);
        Network.flush();
        assertEquals(1, client.scrollRow());
        assertEquals(1, server.scrollRow());
        // The track starts at top + 89 and is rows * 18 pixels tall; with 4 visible rows its last
        // pixel is top + 89 + 72 - 1 = top + 160. A click there jumps to the last row.
        int trackBottom = top + 89 + rows * 18 - 1;
        screen.m_6375_(left + 178, trackBottom, 0);
        Network.flush();
        assertEquals(client.maxScrollRow(), server.scrollRow());
        // Dragging 50 up from the track top and releasing takes the server back to row 0.
        screen.m_7979_(left + 178, top + 89, 0, 0, -50);
        screen.m_6348_(left + 178, top + 89, 0);
        Network.flush();
        assertEquals(0, server.scrollRow());

        // The click at (6, 35) opens the recipe book, which shifts the panel right; clicking the
        // same spot on the moved panel closes it, and the left edge returns to where it was.
        screen.m_6375_(left + 6, top + 35, 0);
        assertTrue(screen.m_5564_().m_100385_());
        assertTrue(screen.getGuiLeft() > left, "panel moves right of the book");
        List<String> texts = paint("pack_crafting_screen", 0, 0);
        assertTrue(texts.containsAll(List.of("Pack Crafting", "Inventory", "Recipe Book",
                "Pack (rows 1-" + rows + " of 14)")), texts.toString());
        screen.m_6375_(screen.getGuiLeft() + 6, top + 35, 0);
        assertFalse(screen.m_5564_().m_100385_());
        assertEquals(left, screen.getGuiLeft());
    }

    @Test
    void locatorHud() {
        ServerPlayer p = at(940);
        // The locator-tagged pack sits in inventory slot 0 when the player dies, so the respawned
        // player has no pack and the HUD points back to it.
        p.m_150109_().m_6836_(0, pack(CarryPackTier.IRON, PackAugment.LOCATOR_TAG));
        H.kill(p);
        p = H.respawn(p);
        p.setYRot(-90);
        H.tick();
        List<String> hud = paint(null, 0, 0);
        // The HUD draws this single line, with an arrow and the distance in metres.
        assertEquals(List.of("Pack ↑ 940 m"), hud);
        // While f_92062_ is true nothing is painted; it is reset so later paints show the HUD
        // again.
        MC.f_91066_.f_92062_ = true;
        assertTrue(paint(null, 0, 0).isEmpty());
        MC.f_91066_.f_92062_ = false;
        // A locator packet naming another dimension replaces the arrow and distance with that
        // dimension's id.
        ModNetworking.sendPackLocator(p, true, "minecraft:the_nether", BlockPos.f_121853_);
        Network.flush();
        assertEquals(List.of("Pack in minecraft:the_nether"), paint(null, 0, 0));
        // Carrying a pack again clears the marker.
        H.give(p, pack(CarryPackTier.IRON));
        // The marker is not cleared at once; after 40 ticks of carrying a pack it is gone.
        H.tick(40);
        assertTrue(paint(null, 0, 0).isEmpty());
    }

    @Test
    void tooltips() {
        ItemStack stack = pack(CarryPackTier.GOLD, PackAugment.TECHNICIAN, PackAugment.AMMO_FEED);
        List<Component> lines = H.tooltip(stack);
        // The lines are name, storage used over capacity, augments over slots, one indented line
        // per augment, then the usage hint.
        assertEquals(List.of("Gold Carry Pack", "Storage: 0 / 81", "Augments: 2 / 3", " Technician", " Ammo Feed",
                "Sneak-use to wear, use on a block to place"), lines.stream().map(Component::getString).toList());
        // Augment lines are coloured per augment: technician green and ammo feed gold.
        assertEquals(ChatFormatting.GREEN.getColor(), lines.get(3).getStyle().getColor());
        assertEquals(ChatFormatting.GOLD.getColor(), lines.get(4).getStyle().getColor());
        List<Component> augment = H.tooltip(new ItemStack(ModItems.PACK_AUGMENTS.get(PackAugment.GUNSMITH_KIT).get()));
        // With all mods present the gunsmith kit shows name, an aqua station line and its
        // description; ClientAbsentModsTest sees a fourth, inert line.
        assertEquals(3, augment.size());
        assertEquals("tooltip.fok_carry_pack.pack_augment.station", augment.get(1).getKey());
        assertEquals(ChatFormatting.AQUA.getColor(), augment.get(1).getStyle().getColor());
        assertEquals("tooltip.fok_carry_pack.pack_augment.gunsmith_kit", augment.get(2).getKey());
    }

    @Test
    void backLayerAndItemProperty() {
        var augmented = ItemProperties.getProperty(ModItems.CARRY_PACKS.get(CarryPackTier.IRON).get(),
                new ResourceLocation("fok_carry_pack", "augmented"));
        // The augmented item property is 1 for a pack holding any augment and 0 for a bare one;
        // the level, entity and seed arguments may be null here.
        assertEquals(1.0F, augmented.unclampedCall(pack(CarryPackTier.IRON, PackAugment.TECHNICIAN), null, null, 0));
        assertEquals(0.0F, augmented.unclampedCall(pack(CarryPackTier.IRON), null, null, 0));

        ServerPlayer p = at(960);
        wear(p, pack(CarryPackTier.GOLD, PackAugment.TECHNICIAN));
        Map<String, List<float[]>> drawn = render();
        List<float[]> casing = drawn.get("entity_cutout_no_cull fok_carry_pack:textures/entity/carry_pack.png");
        List<float[]> glow = drawn.get("eyes fok_carry_pack:textures/entity/carry_pack_glow.png");
        // bag 5 cubes, buckle 1, tech 6; 24 vertices a cube
        assertEquals((5 + 1 + 6) * 24, casing.size());
        // Vertex 120 (5 * 24) is the first vertex of the sixth cube, the buckle. It carries that
        // colour and the 0x123 light passed to renderLayers.
        assertArrayEquals(new float[]{0.98F, 0.82F, 0.27F, 0x123}, casing.get(5 * 24));
        assertEquals(6 * 24, glow.size());
        // The glow cubes ignore the 0x123 passed in and always use light 0xF000F0.
        assertEquals(0xF000F0, (int) glow.get(0)[3]);

        PackSlot.of(p).setWorn(ItemStack.f_41583_);
        H.tick();
        wear(p, pack(CarryPackTier.IRON));
        drawn = render();
        // A plain iron pack draws only its 6 casing cubes (bag and buckle), and no glow buffer is
        // created.
        assertEquals(Map.of("entity_cutout_no_cull fok_carry_pack:textures/entity/carry_pack.png", 6 * 24),
                sizes(drawn));
        MC.f_91074_.setInvisible(true);
        // An invisible player gets no pack layer at all, so no buffer is even requested.
        assertTrue(render().isEmpty());
        MC.f_91074_.setInvisible(false);
    }

    /** Renders the client player's layers; per buffer, each vertex as {r, g, b, light}. */
    static Map<String, List<float[]>> render() {
        Map<String, List<float[]>> drawn = new LinkedHashMap<>();
        MC.playerRenderers.get("default").renderLayers(MC.f_91074_, new PoseStack(), (RenderType type) -> {
            // Buffers are keyed by render type name plus texture, and a LinkedHashMap keeps them
            // in the order they are first requested.
            List<float[]> vertices = drawn.computeIfAbsent(type.name() + " " + type.texture(), k -> new ArrayList<>());
            return (x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz) -> vertices.add(new float[]{r, g, b, light});
        }, 0x123, 0, 10);
        return drawn;
    }

    static Map<String, Integer> sizes(Map<String, List<float[]>> drawn) {
        // Turns each buffer into its vertex count so a whole layer can be compared with a single
        // Map.equals.
        Map<String, Integer> sizes = new LinkedHashMap<>();
        drawn.forEach((k, v) -> sizes.put(k, v.size()));
        return sizes;
    }
}
