/*
 * Drives carry pack stations through one shared host. Packs are built as items with chosen
 * augments, then placed as blocks or worn, and opened by clicking blocks, menu buttons or bound
 * keys. Each test then asserts on menus, storage contents, player state and the newest action bar
 * key. The tests share the client's main player, so most start from freshMain, and tests that log
 * in a named player log it out at the end. Each test places its blocks at its own x column, from
 * 600 up to 706.
 */
package com.welvatra.carrypack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tacz.TaczMod;
import com.welvatra.augmentprotocol.api.GearApi;
import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.augment.PackCraftingMenu;
import com.welvatra.carrypack.augment.WornPack;
import com.welvatra.carrypack.client.PackCraftingScreen;
import com.welvatra.carrypack.compat.WornSlots;
import com.welvatra.carrypack.pack.CarryPackBlockEntity;
import com.welvatra.carrypack.pack.CarryPackMenu;
import com.welvatra.carrypack.pack.CarryPackRules;
import com.welvatra.carrypack.pack.CarryPackTier;
import com.welvatra.carrypack.pack.PackData;
import com.welvatra.carrypack.registry.ModItems;
import com.welvatra.carrypack.worn.PackSlot;

import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.ItemStackHandler;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import sfiomn.legendarysurvivaloverhaul.LegendarySurvivalOverhaulMod;
import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyDamageUtil;
import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.api.thirst.ThirstUtil;
import standin.Host;
import top.theillusivec4.curios.api.CuriosApi;

/** Stations, the bladder and insulation, the recall anchor and the other mods' slots. */
class StationsTest {
    /**
     * Every helper and test in the class acts through this one host instance.
     */
    static final Host HOST = Host.get();
    /** Slots of the crafting menu over an iron pack: result, grid 1-9, 54 mirrors, 54 window, 36 inventory. */
    static final int WINDOW = 64;
    /**
     * The inventory starts right after the 54 window slots, 64 + 54 = 118, and its 27 main slots
     * run to 144.
     */
    static final int INVENTORY = 118;
    /**
     * The hotbar follows the 27 main slots, 118 + 27 = 145, so hotbar slot 8 is menu slot 153.
     */
    static final int HOTBAR = 145;

    /**
     * Same builder as in the absent-mods test but with no bladder count; augments fill augment
     * slots from 0 in the order given.
     */
    static ItemStack pack(CarryPackTier tier, PackAugment... augments) {
        ItemStack stack = new ItemStack(ModItems.CARRY_PACKS.get(tier).get());
        PackData data = new PackData(tier);
        for (int i = 0; i < augments.length; i++) {
            data.augments().setStackInSlot(i, new ItemStack(ModItems.PACK_AUGMENTS.get(augments[i]).get()));
        }
        data.writeTo(stack);
        return stack;
    }

    /** Places the pack at (x, 64, 0) from the player's hand, the player standing two blocks away. */
    static CarryPackBlockEntity place(ServerPlayer player, int x, ItemStack pack) {
        player.m_6034_(x + 0.5, 64, 2.5);
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, pack);
        // Using the UP face of the block at y 63 puts the pack at y 64, which is where its block
        // entity is read back.
        HOST.useItemOn(player, new BlockPos(x, 63, 0), Direction.UP);
        return (CarryPackBlockEntity) player.m_9236_().m_7702_(new BlockPos(x, 64, 0));
    }

    static CarryPackBlockEntity open(ServerPlayer player, int x, ItemStack pack) {
        CarryPackBlockEntity be = place(player, x, pack);
        // The assert stops a test early if clicking the placed block didn't open the pack menu.
        HOST.useBlock(player, be.m_58899_());
        assertInstanceOf(CarryPackMenu.class, player.f_36096_);
        return be;
    }

    /** A fresh main player (the client's), so nothing worn or held leaks between tests. */
    static ServerPlayer freshMain() {
        HOST.logout(HOST.player());
        return HOST.player();
    }

    static void wear(ServerPlayer player, ItemStack pack) {
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, pack);
        HOST.sneak(player, true);
        HOST.useItem(player, InteractionHand.MAIN_HAND);
        HOST.sneak(player, false);
        // Wearing is done by sneaking and using the held pack; the check compares items, not stack
        // identity.
        assertSame(pack.m_41720_(), PackSlot.of(player).worn().m_41720_());
    }

    static Component lastMessage(ServerPlayer player) {
        // The newest action bar message; its args carry numbers such as cooldown seconds or drinks
        // left.
        return player.actionBar.get(player.actionBar.size() - 1);
    }

    static String last(ServerPlayer player) {
        return lastMessage(player).getKey().replace("message.fok_carry_pack.carry_pack.", "");
    }

    /** Binds the key as a player would (sip and craft start unbound), then presses it. */
    static void press(String key) {
        KeyMapping mapping = Minecraft.m_91087_().f_91066_.key("key.fok_carry_pack.carry_pack_" + key);
        // Only open, sip and craft have key codes in this map.
        HOST.bindKey(mapping, Map.of("open", 89, "sip", 86, "craft", 66).get(key));
        HOST.pressKey(mapping);
    }

    static int count(ItemStackHandler storage, Item item) {
        int total = 0;
        for (int i = 0; i < storage.getSlots(); i++) {
            // Sums every matching stack across all slots, so split stacks count together: 1 in
            // slot 3 and 1 in slot 9 give 2.
            total += storage.getStackInSlot(i).m_150930_(item) ? storage.getStackInSlot(i).m_41613_() : 0;
        }
        return total;
    }

    static ItemStack ammo(String id, int count) {
        ItemStack stack = new ItemStack(TaczMod.AMMO.get(), count);
        // Ammo kinds differ only by this AmmoId tag on one item, and the press picks its recipe
        // from the sample's tag.
        stack.m_41784_().m_128359_("AmmoId", id);
        return stack;
    }

    @AfterAll
    static void leaveAFreshMainPlayer() {
        // Leaves the client's main player fresh for whatever runs after this class.
        freshMain();
    }

    @Test
    void technicianCraftOpensPlacedAndWornWithRefusals() {
        ServerPlayer player = freshMain();
        // On a placed technician pack, the craft button swaps the server menu to the crafting
        // menu, and the client follows with both its screen and its menu.
        open(player, 600, pack(CarryPackTier.IRON, PackAugment.TECHNICIAN));
        HOST.clickButton(player, CarryPackMenu.BUTTON_CRAFT);
        assertInstanceOf(PackCraftingMenu.class, player.f_36096_);
        assertInstanceOf(PackCraftingScreen.class, HOST.screen());
        assertInstanceOf(PackCraftingMenu.class, HOST.localPlayer().f_36096_);

        // A placed pack without the technician refuses with augment_missing.
        open(player, 602, pack(CarryPackTier.IRON, PackAugment.GUNSMITH_KIT));
        HOST.clickButton(player, CarryPackMenu.BUTTON_CRAFT);
        assertEquals("augment_missing", last(player));
        HOST.closeMenu(player);

        // With nothing worn, the craft key reports technician_missing.
        press("craft");
        assertEquals("technician_missing", last(player));
        wear(player, pack(CarryPackTier.IRON, PackAugment.GUNSMITH_KIT));
        // On a worn gunsmith pack the open key works, craft is refused, and service answers
        // station_only because it runs only on a placed pack.
        press("open");
        assertInstanceOf(CarryPackMenu.class, player.f_36096_);
        HOST.clickButton(player, CarryPackMenu.BUTTON_CRAFT);
        assertEquals("technician_missing", last(player));
        HOST.clickButton(player, CarryPackMenu.BUTTON_SERVICE);
        assertEquals("station_only", last(player));
        HOST.closeMenu(player);

        // The worn slot is cleared first so wear can put on the technician pack.
        PackSlot.of(player).setWorn(ItemStack.f_41583_);
        wear(player, pack(CarryPackTier.IRON, PackAugment.TECHNICIAN));
        press("craft");
        assertInstanceOf(PackCraftingMenu.class, player.f_36096_);
        assertInstanceOf(PackCraftingScreen.class, HOST.screen());
        // Grid slot 1 gets an item so that closing has something to hand back.
        player.f_36096_.m_38853_(1).m_5852_(new ItemStack(Items.f_42398_));
        // Pressing craft again while crafting closes the crafting menu and screen, and the grid
        // item goes into the player's inventory.
        press("craft");
        assertSame(player.f_36095_, player.f_36096_);
        assertNull(HOST.screen());
        assertTrue(player.m_150109_().items.stream().anyMatch(s -> s.m_150930_(Items.f_42398_)));
    }

    @Test
    void packCraftingGridResultPlacementAndClose() {
        ServerPlayer player = freshMain();
        CarryPackBlockEntity be = open(player, 610, pack(CarryPackTier.IRON, PackAugment.TECHNICIAN));
        HOST.clickButton(player, CarryPackMenu.BUTTON_CRAFT);
        PackCraftingMenu menu = (PackCraftingMenu) player.f_36096_;
        ItemStackHandler storage = be.data().storage();
        storage.setStackInSlot(5, new ItemStack(Items.f_42647_, 6));

        // Recipe placement draws its ingredients from pack storage: the 6 in slot 5 become 2, so
        // the recipe used 4.
        HOST.placeRecipe(player, new ResourceLocation("crafting_table"), false);
        assertEquals(2, storage.getStackInSlot(5).m_41613_());
        assertTrue(menu.m_38853_(0).m_7993_().m_150930_(Items.f_41960_));
        // The client's copy of the menu shows the same result, so the result slot is synced.
        assertTrue(HOST.localPlayer().f_36096_.m_38853_(0).m_7993_().m_150930_(Items.f_41960_));
        // Taking the result empties all nine grid slots, and the taken item is then put down in
        // hotbar slot 8 through menu slot HOTBAR + 8 = 153.
        HOST.clickSlot(player, 0, 0, ClickType.PICKUP);
        assertTrue(menu.m_142621_().m_150930_(Items.f_41960_));
        for (int slot = 1; slot < 10; slot++) {
            assertTrue(menu.m_38853_(slot).m_7993_().m_41619_());
        }
        HOST.clickSlot(player, HOTBAR + 8, 0, ClickType.PICKUP);

        player.m_150109_().m_6836_(0, new ItemStack(Items.f_42647_, 3));
        HOST.clickSlot(player, HOTBAR, 0, ClickType.PICKUP);
        // With 3 items held, right clicks drop one each into grid slots 2, 5 and 8, and three in
        // that column make no result.
        HOST.clickSlot(player, 2, 1, ClickType.PICKUP);
        HOST.clickSlot(player, 5, 1, ClickType.PICKUP);
        HOST.clickSlot(player, 8, 1, ClickType.PICKUP);
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
        // A right click on slot 8 lifts its single item back, leaving slots 2 and 5, which craft
        // 4; the held item then goes back to the hotbar.
        HOST.clickSlot(player, 8, 1, ClickType.PICKUP);
        HOST.clickSlot(player, HOTBAR, 0, ClickType.PICKUP);
        ItemStack sticks = menu.m_38853_(0).m_7993_();
        assertTrue(sticks.m_150930_(Items.f_42398_) && sticks.m_41613_() == 4);
        // A shift-click on the result crafts into the inventory and uses up both grid items.
        HOST.clickSlot(player, 0, 0, ClickType.QUICK_MOVE);
        assertEquals(4, player.m_150109_().m_18947_(Items.f_42398_));
        assertTrue(menu.m_38853_(2).m_7993_().m_41619_() && menu.m_38853_(5).m_7993_().m_41619_());

        // The last item goes from the hotbar into grid slot 1, and closing the menu hands it back,
        // so the inventory again holds 1 of it beside the earlier crafted item.
        HOST.clickSlot(player, HOTBAR, 0, ClickType.PICKUP);
        HOST.clickSlot(player, 1, 0, ClickType.PICKUP);
        HOST.closeMenu(player);
        assertEquals(1, player.m_150109_().m_18947_(Items.f_42647_));
        assertEquals(1, player.m_150109_().m_18947_(Items.f_41960_));
        assertNull(HOST.screen());
    }

    @Test
    void packCraftingScrollShiftClickAndValidity() {
        // A named player keeps this test off the main player and is logged out at the end.
        ServerPlayer player = HOST.login("stations_crafter");
        CarryPackBlockEntity be = open(player, 620, pack(CarryPackTier.IRON, PackAugment.TECHNICIAN));
        HOST.clickButton(player, CarryPackMenu.BUTTON_CRAFT);
        PackCraftingMenu menu = (PackCraftingMenu) player.f_36096_;
        ItemStackHandler storage = be.data().storage();
        storage.setStackInSlot(20, new ItemStack(Items.f_42413_, 7));

        // The scroll row rides on the button id offset: +2 scrolls to row 2, so storage slot 20 (2
        // × 9 + 2) shows at window slot WINDOW + 2 = 66.
        HOST.clickButton(player, PackCraftingMenu.BUTTON_SCROLL + 2);
        assertEquals(2, menu.scrollRow());
        assertTrue(menu.m_38853_(WINDOW + 2).m_7993_().m_150930_(Items.f_42413_));
        // window -> inventory, inventory -> pack
        HOST.clickSlot(player, WINDOW + 2, 0, ClickType.QUICK_MOVE);
        assertEquals(7, player.m_150109_().m_18947_(Items.f_42413_));
        assertEquals(0, count(storage, Items.f_42413_));
        // Inventory index 0-8 maps to HOTBAR + index and 9-35 to INVENTORY + index - 9; for
        // example, index 12 is menu slot 121.
        int coalAt = player.m_150109_().m_36043_(new ItemStack(Items.f_42413_));
        HOST.clickSlot(player, coalAt < 9 ? HOTBAR + coalAt : INVENTORY + coalAt - 9, 0, ClickType.QUICK_MOVE);
        assertEquals(7, count(storage, Items.f_42413_));
        // grid -> inventory, overflowing into the pack when the inventory is full
        player.m_150109_().m_6836_(0, new ItemStack(Items.f_42416_, 5));
        HOST.clickSlot(player, HOTBAR, 0, ClickType.PICKUP);
        // The 5 items go into grid slot 1 before the inventory is filled, so the shift-click out
        // of the grid has to overflow into the pack.
        HOST.clickSlot(player, 1, 0, ClickType.PICKUP);
        for (int i = 0; i < 36; i++) {
            player.m_150109_().m_6836_(i, new ItemStack(Items.f_41905_, 64));
        }
        HOST.clickSlot(player, 1, 0, ClickType.QUICK_MOVE);
        assertEquals(5, count(storage, Items.f_42416_));
        assertTrue(menu.m_38853_(1).m_7993_().m_41619_());
        // Empties the inventory so the filler stacks don't affect the checks that follow.
        player.m_150109_().m_6211_();

        // With the player at z 9.5 rather than 2.5 from the pack at z 0, the next tick falls back
        // to the player's own menu.
        player.m_6034_(620.5, 64, 9.5);
        HOST.tick();
        assertSame(player.f_36095_, player.f_36096_);

        player.m_6034_(620.5, 64, 2.5);
        HOST.useBlock(player, be.m_58899_());
        HOST.clickButton(player, CarryPackMenu.BUTTON_CRAFT);
        assertInstanceOf(PackCraftingMenu.class, player.f_36096_);
        ServerPlayer other = HOST.login("stations_thief");
        other.m_6034_(620.5, 64, 1.5);
        HOST.useBlock(other, be.m_58899_());
        // A second player opens the same pack and clicks index storageSlots(), just past the
        // storage, which takes out the technician augment; the owner's crafting menu then closes
        // on the next tick.
        HOST.clickSlot(other, CarryPackTier.IRON.storageSlots(), 0, ClickType.PICKUP);
        assertFalse(be.data().hasAugment(PackAugment.TECHNICIAN));
        HOST.tick();
        assertSame(player.f_36095_, player.f_36096_);
        HOST.logout(other);
        HOST.logout(player);
    }

    @Test
    void gunsmithServiceUpgradeAndCooldownRounding() {
        ServerPlayer player = freshMain();
        CarryPackBlockEntity be = open(player, 630, pack(CarryPackTier.IRON, PackAugment.GUNSMITH_KIT));
        HOST.clickButton(player, CarryPackMenu.BUTTON_SERVICE);
        // Service refuses with no gun held, and with an undamaged gun held it reports not needed.
        assertEquals("service_no_gun", last(player));
        ItemStack gun = new ItemStack(TaczMod.GUN.get());
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, gun);
        HOST.clickButton(player, CarryPackMenu.BUTTON_SERVICE);
        assertEquals("service_not_needed", last(player));

        // Damage 120, a jam and fouling make service needed, and servicing lowers the damage to
        // 70, 50 less, and removes both tags.
        gun.m_41721_(120);
        gun.m_41784_().m_128379_("Jammed", true);
        gun.m_41784_().putFloat("Fouling", 0.4F);
        HOST.clickButton(player, CarryPackMenu.BUTTON_SERVICE);
        assertEquals("service_done", last(player));
        assertEquals(70, player.m_21205_().m_41773_());
        assertFalse(player.m_21205_().m_41783_().m_128441_("Jammed"));
        assertFalse(player.m_21205_().m_41783_().m_128441_("Fouling"));
        // A tick lets the client menu data sync, and it shows the same 300 that the cooldown
        // message carries.
        HOST.tick();
        CarryPackMenu client = (CarryPackMenu) HOST.localPlayer().f_36096_;
        assertEquals(300, client.dataValue(CarryPackMenu.DATA_SERVICE_COOLDOWN));
        HOST.clickButton(player, CarryPackMenu.BUTTON_SERVICE);
        assertEquals("cooldown", last(player));
        assertEquals(300L, lastMessage(player).getArgs()[0]);

        // 21 ticks left show 2 seconds, 20 show 1, none lets the service run
        long now = player.m_9236_().m_46467_();
        // Seconds are the remaining ticks divided by 20 and rounded up: 21 ticks give 2, and 20
        // give exactly 1.
        be.data().setServiceReadyAt(now + 22);
        HOST.tick();
        HOST.clickButton(player, CarryPackMenu.BUTTON_SERVICE);
        assertEquals(2L, lastMessage(player).getArgs()[0]);
        assertEquals(2, client.dataValue(CarryPackMenu.DATA_SERVICE_COOLDOWN));
        HOST.tick();
        HOST.clickButton(player, CarryPackMenu.BUTTON_SERVICE);
        assertEquals(1L, lastMessage(player).getArgs()[0]);
        assertEquals(1, client.dataValue(CarryPackMenu.DATA_SERVICE_COOLDOWN));
        HOST.tick(20);
        assertEquals(0, client.dataValue(CarryPackMenu.DATA_SERVICE_COOLDOWN));
        // With only a Heavy tag added and damage still at 70, the service reports not needed.
        player.m_21205_().m_41784_().m_128379_("Heavy", true);
        HOST.clickButton(player, CarryPackMenu.BUTTON_SERVICE);
        assertEquals("service_not_needed", last(player));

        HOST.clickButton(player, CarryPackMenu.BUTTON_UPGRADE);
        // Upgrade opens the gun mod's upgrade menu with the pack's block position as its bench.
        assertEquals("com.welvatra.kaosprotocol.gun.quality.GunUpgradeMenu", player.f_36096_.getClass().getName());
        assertEquals(be.m_58899_(), ((com.welvatra.kaosprotocol.gun.quality.GunUpgradeMenu) player.f_36096_).bench());
        HOST.closeMenu(player);
    }

    @Test
    void ammoPressPaysAcrossSlotsAndHandsLeftoverToPlayer() {
        ServerPlayer player = HOST.login("stations_press");
        CarryPackBlockEntity be = open(player, 640, pack(CarryPackTier.IRON, PackAugment.AMMO_PRESS));
        ItemStackHandler storage = be.data().storage();
        HOST.clickButton(player, CarryPackMenu.BUTTON_PRESS);
        // The press needs an ammo sample in storage, and a 556 sample finds no recipe here.
        assertEquals("press_no_sample", last(player));
        storage.setStackInSlot(0, ammo("tacz:556", 1));
        HOST.clickButton(player, CarryPackMenu.BUTTON_PRESS);
        assertEquals("press_no_recipe", last(player));

        storage.setStackInSlot(0, ammo("tacz:9mm", 1));
        storage.setStackInSlot(3, new ItemStack(Items.f_42416_, 1));
        storage.setStackInSlot(9, new ItemStack(Items.f_42416_, 1));
        HOST.clickButton(player, CarryPackMenu.BUTTON_PRESS);
        assertEquals("press_no_materials", last(player));
        // With the third material missing, nothing is taken, as the iron still counted at 2 across
        // slots 3 and 9 shows.
        assertEquals(2, count(storage, Items.f_42416_));

        storage.setStackInSlot(12, new ItemStack(Items.f_42413_, 1));
        HOST.clickButton(player, CarryPackMenu.BUTTON_PRESS);
        assertEquals("pressed", last(player));
        assertEquals(0, count(storage, Items.f_42416_) + count(storage, Items.f_42413_));
        // Iron from slots 3 and 9 and the item from slot 12 are all used up, and the sample grows
        // by 12, from 1 to 13.
        assertEquals(13, storage.getStackInSlot(0).m_41613_());

        // a full pack: the rounds that don't fit go to the player
        storage.setStackInSlot(0, ammo("tacz:9mm", 60));
        for (int slot = 1; slot < storage.getSlots(); slot++) {
            storage.setStackInSlot(slot, new ItemStack(Items.f_41905_, 64));
        }
        storage.setStackInSlot(3, new ItemStack(Items.f_42416_, 3));
        storage.setStackInSlot(4, new ItemStack(Items.f_42413_, 2));
        HOST.clickButton(player, CarryPackMenu.BUTTON_PRESS);
        assertEquals("pressed", last(player));
        assertEquals(64, storage.getStackInSlot(0).m_41613_());
        assertEquals(8, player.m_150109_().m_18947_(TaczMod.AMMO.get()));
        HOST.logout(player);
    }

    @Test
    void fieldMedicHealsBodyPartsAndCoolsDown() {
        ServerPlayer player = freshMain();
        open(player, 650, pack(CarryPackTier.IRON, PackAugment.FIELD_MEDIC_KIT));
        // Health 10 and two hurt body parts: treating adds 4 health, gives the effect for 200
        // ticks, and leaves both parts at 4.
        player.setHealth(10);
        BodyDamageUtil.setHealth(player, BodyPartEnum.LEFT_LEG, 1);
        BodyDamageUtil.setHealth(player, BodyPartEnum.HEAD, 2);
        HOST.clickButton(player, CarryPackMenu.BUTTON_TREAT);
        assertEquals("treated", last(player));
        assertEquals(14, player.getHealth());
        assertEquals(200, player.getEffect(MobEffects.f_19605_).getDuration());
        assertEquals(4, BodyDamageUtil.health(player, BodyPartEnum.LEFT_LEG));
        assertEquals(4, BodyDamageUtil.health(player, BodyPartEnum.HEAD));
        HOST.tick();
        // The medic cooldown reads 240 both in the menu data and in the refusal message.
        assertEquals(240, ((CarryPackMenu) HOST.localPlayer().f_36096_).dataValue(CarryPackMenu.DATA_MEDIC_COOLDOWN));
        HOST.clickButton(player, CarryPackMenu.BUTTON_TREAT);
        assertEquals("cooldown", last(player));
        assertEquals(240L, lastMessage(player).getArgs()[0]);
        HOST.closeMenu(player);
    }

    @Test
    void hydrationBladderRefillsAndSipsAndLiningInsulates() {
        ServerPlayer player = freshMain();
        press("sip");
        // With nothing worn the sip key reports bladder_missing, and with a worn bladder holding
        // no drinks it reports bladder_empty.
        assertEquals("bladder_missing", last(player));
        wear(player, pack(CarryPackTier.IRON, PackAugment.HYDRATION_BLADDER, PackAugment.INSULATED_LINING));
        press("sip");
        assertEquals("bladder_empty", last(player));

        PackData data = WornPack.data(player);
        Item purified = LegendarySurvivalOverhaulMod.PURIFIED_WATER_BOTTLE.get();
        data.storage().setStackInSlot(0, new ItemStack(purified, 2));
        // Ticks up to the next multiple of 200 of the counter, for example 70 ticks when it reads
        // 130. By then the 2 purified bottles in storage have become 2 drinks and 2 empty bottles.
        HOST.tick(200 - player.f_19797_ % 200);
        assertEquals(2, WornPack.data(player).bladderDrinks());
        assertEquals(2, count(WornPack.data(player).storage(), Items.f_42590_));
        assertEquals(0, count(WornPack.data(player).storage(), purified));
        AttributeInstance thermal = player.m_21051_(LegendarySurvivalOverhaulMod.THERMAL_RESISTANCE.get());
        // While the pack is worn, the insulated lining gives a thermal resistance of 3.0.
        assertEquals(3.0, thermal.getValue());

        // a sip first refills from bottles added since the slow tick
        WornPack.data(player).storage().setStackInSlot(7, new ItemStack(purified, 1));
        ThirstUtil.setThirst(player, 10, 0);
        press("sip");
        // The args are drinks left and thirst gained: a refill takes the drinks from 2 to 3, the
        // sip brings them to 2, and thirst going from 10 to 16 gives 6.
        assertEquals("bladder_sip", last(player));
        assertEquals(2, lastMessage(player).getArgs()[0]);
        assertEquals(6, lastMessage(player).getArgs()[1]);
        assertEquals(16, ThirstUtil.thirst(player));
        assertEquals(3, count(WornPack.data(player).storage(), Items.f_42590_));

        PackSlot.of(player).setWorn(ItemStack.f_41583_);
        // Once the pack is off, ticking to the next multiple of 20 removes the lining's
        // resistance.
        HOST.tick(20 - player.f_19797_ % 20);
        assertEquals(0.0, thermal.getValue());
    }

    @Test
    void bladderUndoesTheDrainWhenNoRoomForTheBottle() {
        ServerPlayer player = freshMain();
        wear(player, pack(CarryPackTier.IRON, PackAugment.HYDRATION_BLADDER));
        ItemStackHandler storage = WornPack.data(player).storage();
        Item purified = LegendarySurvivalOverhaulMod.PURIFIED_WATER_BOTTLE.get();
        for (int slot = 0; slot < storage.getSlots(); slot++) {
            storage.setStackInSlot(slot, new ItemStack(Items.f_41905_, 64));
        }
        // Every slot is full, so while slot 4 keeps 2 of its 3 bottles no empty bottle can be
        // stored; the refill is undone, leaving 3 bottles and 0 drinks.
        storage.setStackInSlot(4, new ItemStack(purified, 3));
        press("sip");
        assertEquals("bladder_empty", last(player));
        assertEquals(3, count(WornPack.data(player).storage(), purified));
        assertEquals(0, WornPack.data(player).bladderDrinks());
        // a single bottle frees its own slot for the glass bottle
        WornPack.data(player).storage().setStackInSlot(4, new ItemStack(purified, 1));
        press("sip");
        assertEquals("bladder_sip", last(player));
        assertEquals(1, count(WornPack.data(player).storage(), Items.f_42590_));
    }

    @Test
    void recallAnchorFollowsBlockAndAugmentAndMarksTheBody() {
        ServerPlayer owner = HOST.login("stations_anchor");
        // Each anchor pack the owner places registers an anchor. The fourth is refused with
        // anchor_full, leaving 3, and the list keeps placement order with the first at index 0.
        CarryPackBlockEntity first = place(owner, 700, pack(CarryPackTier.IRON, PackAugment.RECALL_ANCHOR));
        assertEquals("anchor_set", last(owner));
        place(owner, 702, pack(CarryPackTier.IRON, PackAugment.RECALL_ANCHOR));
        CarryPackBlockEntity third = place(owner, 704, pack(CarryPackTier.IRON, PackAugment.RECALL_ANCHOR));
        place(owner, 706, pack(CarryPackTier.IRON, PackAugment.RECALL_ANCHOR));
        assertEquals("anchor_full", last(owner));
        assertEquals(3, GearApi.anchors(owner).size());
        assertEquals(first.m_58899_(), GearApi.anchors(owner).get(0).pos());

        owner.m_6034_(700.5, 64, 2.5);
        // Mining the first pack removes its anchor, taking the count from 3 to 2.
        assertTrue(HOST.mineBlock(owner, first.m_58899_()));
        assertEquals(2, GearApi.anchors(owner).size());
        owner.m_6034_(704.5, 64, 2.5);
        HOST.useBlock(owner, third.m_58899_());
        // Taking the anchor augment out of the third pack's menu clears its id and its anchor,
        // taking the count from 2 to 1.
        HOST.clickSlot(owner, CarryPackTier.IRON.storageSlots(), 0, ClickType.PICKUP);
        assertNull(third.recallAnchorId());
        assertEquals(1, GearApi.anchors(owner).size());
        HOST.closeMenu(owner);

        wear(owner, pack(CarryPackTier.IRON, PackAugment.RECALL_ANCHOR));
        // Dying while wearing an anchor pack sends body_anchor_set in chat and leaves a marker for
        // the owner.
        HOST.kill(owner);
        assertEquals("message.fok_carry_pack.carry_pack.body_anchor_set", owner.chat.get(owner.chat.size() - 1).getKey());
        assertNotNull(GearApi.marker(owner));
        HOST.logout(owner);
    }

    @Test
    void packsInGearAndCuriosSlotsCountAsWornAndCarried() {
        ServerPlayer player = freshMain();
        ItemStack curio = pack(CarryPackTier.GOLD, PackAugment.TECHNICIAN);
        CuriosApi.setCurio(player, "back", curio);
        // A pack in the curios back slot counts as worn, and the open key opens a menu of its gold
        // tier.
        press("open");
        assertInstanceOf(CarryPackMenu.class, player.f_36096_);
        assertEquals(CarryPackTier.GOLD, ((CarryPackMenu) player.f_36096_).tier());
        HOST.closeMenu(player);
        GearApi.setBackStack(player, pack(CarryPackTier.DIAMOND));
        // With both the curio and the gear back slot filled, the diamond pack in the gear back
        // slot is the one reported worn.
        assertSame(ModItems.CARRY_PACKS.get(CarryPackTier.DIAMOND).get(), WornSlots.wornPack(player).m_41720_());
        GearApi.setExpansionItems(player, List.of(pack(CarryPackTier.IRON), new ItemStack(Items.f_41905_)));
        // The count of 3 is the curio gold pack, the back diamond pack and the iron pack among the
        // expansion items; the plain item isn't counted.
        assertEquals(3, CarryPackRules.countCarried(player));
        // Clearing all three slots brings the count to 0 and leaves the main player bare for later
        // tests.
        CuriosApi.setCurio(player, "back", ItemStack.f_41583_);
        GearApi.setBackStack(player, ItemStack.f_41583_);
        GearApi.setExpansionItems(player, List.of());
        assertEquals(0, CarryPackRules.countCarried(player));
    }
}
