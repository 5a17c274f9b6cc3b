/*
 * Exercises worn carry packs end to end on a live host: wearing and opening them, pickup limits,
 * death and respawn, client sync, each augment's effect, and the public API. Every test builds
 * packs with the pack helper, which writes storage and augment slots into a netherite pack stack,
 * and most put the pack on through PackSlot. Players made with fresh get their own x column so
 * dropped packs can be found by the same x, and they are logged out after each test. Two static
 * listeners record drop and item-use events into EVENTS for later assertions.
 */
package com.welvatra.carrypack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.tacz.TaczMod;
import com.welvatra.carrypack.api.CarryPackApi;
import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.augment.WornPack;
import com.welvatra.carrypack.client.CarryPackScreen;
import com.welvatra.carrypack.client.ClientPackLocator;
import com.welvatra.carrypack.compat.WornSlots;
import com.welvatra.carrypack.config.CarryPackConfig;
import com.welvatra.carrypack.pack.CarryPackContents;
import com.welvatra.carrypack.pack.CarryPackMenu;
import com.welvatra.carrypack.pack.CarryPackRules;
import com.welvatra.carrypack.pack.CarryPackTier;
import com.welvatra.carrypack.pack.PackData;
import com.welvatra.carrypack.registry.ModItems;
import com.welvatra.carrypack.worn.PackSlot;
import com.welvatra.carrypack.worn.SyncedWornPacks;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Host;

class WornPackTest {
    private static final String MSG = "message.fok_carry_pack.carry_pack.";
    private static final Host H = Host.get();
    /**
     * Shared across all tests and never cleared automatically; tests that inspect it either read
     * the last entry or clear it first.
     */
    private static final List<Object> EVENTS = new ArrayList<>();
    private final List<ServerPlayer> fresh = new ArrayList<>();

    static {
        // Lowest priority means the recorded drops event is the one every other listener has
        // already handled; false skips canceled events.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingDropsEvent.class, EVENTS::add);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingEntityUseItemEvent.class, EVENTS::add);
    }

    /**
     * Only players still logged in are logged out, because a respawn replaces a fresh player and
     * the replaced one has already left the player list.
     */
    @AfterEach
    void logoutFresh() {
        fresh.stream().filter(p -> H.players().contains(p)).forEach(H::logout);
    }

    /**
     * The x given here is the same value later passed to packsNear, so each test finds only its
     * own dropped packs.
     */
    private ServerPlayer fresh(String name, double x) {
        ServerPlayer p = H.login(name);
        p.m_6034_(x + 0.5, 64, 0.5);
        fresh.add(p);
        return p;
    }

    /**
     * Storage stacks and augments go into slots 0, 1, 2 in list order; a missing or empty entry
     * leaves that slot empty. writeTo must run last, or the changes made through data never reach
     * the returned stack.
     */
    private static ItemStack pack(List<ItemStack> storage, PackAugment... augments) {
        ItemStack pack = new ItemStack(ModItems.CARRY_PACKS.get(CarryPackTier.NETHERITE).get());
        PackData data = PackData.fromStack(pack);
        for (int i = 0; i < storage.size(); i++) {
            data.storage().setStackInSlot(i, storage.get(i));
        }
        for (int i = 0; i < augments.length; i++) {
            data.augments().setStackInSlot(i, new ItemStack(ModItems.PACK_AUGMENTS.get(augments[i]).get()));
        }
        data.writeTo(pack);
        return pack;
    }

    private static ItemStack wear(Player p, ItemStack pack) {
        PackSlot.of(p).setWorn(pack);
        return pack;
    }

    /**
     * Counts action-bar messages whose translation key is MSG plus key, so a test can assert that
     * a refusal was shown exactly once.
     */
    private static long bar(Player p, String key) {
        return p.actionBar.stream().filter(c -> (MSG + key).equals(c.getKey())).count();
    }

    /**
     * The box reaches far below and above the column so that packs dropped at any height in it are
     * found; removed entities are skipped.
     */
    private static List<ItemEntity> packsNear(double x) {
        return H.level.m_6443_(ItemEntity.class, new AABB(x - 4, -200, -4, x + 4, 100, 4),
                e -> !e.m_213877_() && CarryPackRules.isPack(e.m_32055_()));
    }

    @Test
    void sneakUseWearsThePack() {
        ServerPlayer p = fresh("Wearer", 400);
        assertNotNull(PackSlot.of(p));
        H.give(p, pack(List.of()));
        ItemStack held = p.m_21205_();
        // Sneaking is needed for use to wear the pack; the same held stack object, not a copy,
        // must end up in the worn slot.
        H.sneak(p, true);
        H.useItem(p, InteractionHand.MAIN_HAND);
        assertSame(held, PackSlot.of(p).worn());
        assertTrue(p.m_21205_().m_41619_());

        H.give(p, pack(List.of()));
        // The player is still sneaking, so this second pack is refused with already_worn and stays
        // in hand while the first stays worn.
        H.useItem(p, InteractionHand.MAIN_HAND);
        assertEquals(1, bar(p, "already_worn"));
        assertSame(held, PackSlot.of(p).worn());
        assertTrue(CarryPackRules.isPack(p.m_21205_()));
    }

    @Test
    void openKeyOpensTheWornPack() {
        ServerPlayer p = H.player();
        var open = Minecraft.m_91087_().f_91066_.key("key.fok_carry_pack.carry_pack_open");
        wear(p, pack(List.of(new ItemStack(Items.f_42415_, 2))));
        H.pressKey(open);
        assertInstanceOf(CarryPackMenu.class, p.f_36096_);
        assertInstanceOf(CarryPackScreen.class, H.screen());
        H.closeMenu(p);

        // With the worn slot emptied, the same key only adds one none_worn message and leaves the
        // player's menu unchanged.
        PackSlot.of(p).setWorn(ItemStack.f_41583_);
        long before = bar(p, "none_worn");
        H.pressKey(open);
        assertEquals(before + 1, bar(p, "none_worn"));
        assertSame(p.f_36095_, p.f_36096_);
    }

    @Test
    void loosePackOpensOnlyWithRealismOff() {
        ServerPlayer p = fresh("Loose", 420);
        H.give(p, pack(List.of()));
        ItemStack loose = p.m_21205_();
        // Realism is on by default here, so using a loose pack only hints wear_or_place and opens
        // nothing.
        H.useItem(p, InteractionHand.MAIN_HAND);
        assertEquals(1, bar(p, "wear_or_place"));
        assertSame(p.f_36095_, p.f_36096_);
        try {
            Host.setConfig("fok_carry_pack", "realismEnabled", false);
            assertFalse(CarryPackConfig.REALISM_ENABLED.get());
            H.useItem(p, InteractionHand.MAIN_HAND);
            AbstractContainerMenu menu = assertInstanceOf(CarryPackMenu.class, p.f_36096_);
            // Finds the menu slot backed by the player's inventory slot 0, which holds the open
            // pack itself.
            int slotId = menu.f_38839_.stream().filter(s -> s.f_40218_ == p.m_150109_() && s.m_150661_() == 0)
                    .findFirst().orElseThrow().index;
            // Clicking the open pack's own slot must not move it: it stays in inventory slot 0 and
            // the cursor stays empty.
            H.clickSlot(p, slotId, 0, ClickType.PICKUP);
            assertSame(loose, p.m_150109_().m_8020_(0));
            assertTrue(menu.m_142621_().m_41619_());
            H.closeMenu(p);

            // A second pack in the inventory is refused with one_per_player even with realism off.
            H.give(p, pack(List.of()));
            H.useItem(p, InteractionHand.MAIN_HAND);
            assertEquals(1, bar(p, "one_per_player"));
            assertSame(p.f_36095_, p.f_36096_);
        } finally {
            Host.setConfig("fok_carry_pack", "realismEnabled", true);
        }
    }

    @Test
    void secondPackIsNotPickedUp() {
        ServerPlayer p = fresh("Picker", 440);
        // A block under the spawn point keeps the dropped pack resting where the player touches it
        // for the whole 60 ticks.
        H.level.m_7731_(new BlockPos(440, 63, 0), Blocks.STONE.m_49966_(), 3);
        H.give(p, pack(List.of()));
        ItemEntity item = new ItemEntity(H.level, 440.5, 64, 0.5, pack(List.of()), 0, 0, 0);
        H.level.m_7967_(item);
        H.tick(60);
        assertFalse(item.m_213877_());
        long refused = bar(p, "pickup_refused");
        // Over 60 ticks of contact the refusal is shown once or twice, not every tick.
        assertTrue(refused >= 1 && refused <= 2, "refusals in 60 touching ticks: " + refused);

        // Emptying the slot that held the first pack frees the one-pack limit, so the pickup
        // happens on the very next tick.
        p.m_150109_().m_6836_(0, ItemStack.f_41583_);
        H.tick();
        assertTrue(item.m_213877_());
        assertEquals(1, CarryPackRules.countCarried(p));
    }

    @Test
    void deathDropsTheWornPackAndRespawnStartsBare() {
        ServerPlayer p = fresh("Dies", 460);
        ItemStack pack = wear(p, pack(List.of(new ItemStack(Items.f_42415_, 5))));
        H.kill(p);
        // The last recorded drops event must belong to this death and carry the exact worn stack
        // object.
        LivingDropsEvent drops = (LivingDropsEvent) EVENTS.get(EVENTS.size() - 1);
        assertSame(p, drops.getEntity());
        assertTrue(drops.getDrops().stream().anyMatch(e -> e.m_32055_() == pack));
        List<ItemEntity> dropped = packsNear(460);
        assertEquals(1, dropped.size());
        // The dropped pack still carries its five items in storage slot 0.
        assertEquals(5, PackData.fromStack(dropped.get(0).m_32055_()).storage().getStackInSlot(0).m_41613_());
        assertTrue(PackSlot.of(p).worn().m_41619_());
        ServerPlayer back = H.respawn(p);
        fresh.add(back);
        assertTrue(PackSlot.of(back).worn().m_41619_());
        dropped.forEach(ItemEntity::discard);
    }

    @Test
    void keepInventoryKeepsThePackAcrossRespawn() {
        // The rule is switched on only for this test and switched back off in finally.
        H.setRule(GameRules.f_46133_, true);
        try {
            ServerPlayer p = fresh("Keeps", 470);
            ItemStack pack = wear(p, pack(List.of(new ItemStack(Items.f_42415_, 5))));
            H.kill(p);
            // With the rule on, nothing drops and the same stack stays worn, then carries over to
            // the respawned player; the old player object no longer has a PackSlot.
            assertTrue(packsNear(470).isEmpty());
            assertSame(pack, PackSlot.of(p).worn());
            ServerPlayer back = H.respawn(p);
            fresh.add(back);
            assertSame(pack, PackSlot.of(back).worn());
            assertNull(PackSlot.of(p));
        } finally {
            H.setRule(GameRules.f_46133_, false);
        }
    }

    @Test
    void wornPackSyncsStrippedToWearerAndTrackers() {
        ServerPlayer main = H.player();
        ItemStack pack = wear(main, pack(List.of(new ItemStack(Items.f_42415_, 5))));
        H.tick();
        ItemStack synced = SyncedWornPacks.get(main.m_19879_());
        assertTrue(CarryPackRules.isPack(synced));
        // The synced copy lacks BlockEntityTag while the server stack keeps it, yet its summary
        // still counts one used slot.
        assertNull(synced.m_41737_("BlockEntityTag"));
        assertNotNull(pack.m_41737_("BlockEntityTag"));
        assertEquals(1, CarryPackContents.summaryUsed(synced));
        assertSame(synced, WornSlots.wornPack(H.localPlayer()));
        // Filling slot 1 on the server raises the synced summary from 1 to 2 after one tick, so
        // changes to contents are re-sent.
        WornPack.data(main).storage().setStackInSlot(1, new ItemStack(Items.f_42413_, 3));
        H.tick();
        assertEquals(2, CarryPackContents.summaryUsed(SyncedWornPacks.get(main.m_19879_())));

        // Placed 500 blocks away, this player is out of tracking range, so its worn pack is not
        // synced at first.
        ServerPlayer other = fresh("Tracked", main.m_20185_() + 500);
        H.tick();
        wear(other, pack(List.of()));
        H.tick();
        assertTrue(SyncedWornPacks.get(other.m_19879_()).m_41619_());
        // Moving within five blocks of main makes it tracked, and its pack appears in the synced
        // map.
        other.m_6034_(main.m_20185_() + 5, 64, main.m_20189_());
        H.tick();
        assertTrue(CarryPackRules.isPack(SyncedWornPacks.get(other.m_19879_())));

        int mainId = main.m_19879_();
        // Logging main out clears both its own entry and the entry for the player it was tracking.
        H.logout(main);
        assertTrue(SyncedWornPacks.get(other.m_19879_()).m_41619_());
        assertTrue(SyncedWornPacks.get(mainId).m_41619_());
        H.player();
    }

    @Test
    void loadFrameSpeedComesAndGoesWithTheAugment() {
        ServerPlayer p = fresh("Frame", 500);
        wear(p, pack(List.of(), PackAugment.LOAD_FRAME));
        H.tick(20);
        // With the augment in slot 0, base speed 0.1 becomes 0.1 × 1.06 = 0.106; clearing that
        // slot brings it back to 0.1 within 20 ticks.
        assertEquals(0.1 * 1.06, p.m_21051_(Attributes.f_22279_).getValue(), 1e-9);
        WornPack.data(p).augments().setStackInSlot(0, ItemStack.f_41583_);
        H.tick(20);
        assertEquals(0.1, p.m_21051_(Attributes.f_22279_).getValue(), 1e-9);
    }

    @Test
    void ballisticPanelCutsHitsFromBehindOnly() {
        ServerPlayer p = fresh("Panel", 510);
        wear(p, pack(List.of(), PackAugment.BALLISTIC_PANEL));
        // A 10-damage hit from four blocks toward negative z is cut to 7, while the same hit from
        // positive z stays 10.
        assertEquals(7.0F, H.hurtFrom(p, p.m_20182_().add(0, 0, -4), 10), 1e-4);
        p.setHealth(20);
        assertEquals(10.0F, H.hurtFrom(p, p.m_20182_().add(0, 0, 4), 10), 1e-4);
    }

    @Test
    void backConeIsWiderThanNinetyDegreesAndFlat() {
        ServerPlayer p = fresh("Cone", 515);
        wear(p, pack(List.of(), PackAugment.BALLISTIC_PANEL));
        p.setYRot(90);
        Vec3 facing = Vec3.m_82498_(0, 90);
        // Each pair is the angle from the facing direction and the expected damage from a hit of
        // 10: at 180 and ±125 degrees it is cut to 7, at 115 and less it stays 10, so the back
        // cone lies between those angles.
        double[][] cases = {{180, 7}, {125, 7}, {-125, 7}, {115, 10}, {90, 10}, {0, 10}};
        for (double[] c : cases) {
            double a = Math.toRadians(c[0]);
            // Rotates the facing vector by the angle in the horizontal plane at radius 3, then
            // raises the source by 6; the height does not change the result, which shows only
            // horizontal direction counts.
            Vec3 from = p.m_20182_().add(3 * (Math.cos(a) * facing.f_82479_ - Math.sin(a) * facing.f_82481_), 6,
                    3 * (Math.sin(a) * facing.f_82479_ + Math.cos(a) * facing.f_82481_));
            p.setHealth(20);
            assertEquals((float) c[1], H.hurtFrom(p, from, 10), 1e-4, "angle " + c[0]);
        }
        p.setHealth(20);
        // A source straight above has no horizontal direction, so it is never treated as behind.
        assertEquals(10.0F, H.hurtFrom(p, p.m_20182_().add(0, 3, 0), 10), 1e-4, "straight above");
    }

    @Test
    void restockClipRefillsTheEatenLastBread() {
        ServerPlayer p = fresh("Restock", 520);
        // Hunger starts at 10; one bread brings it to 15, which the assertion below checks.
        p.m_36324_().m_38705_(10);
        // Slot 0 is left empty so the spare bread sits in slot 1, which must be found by searching
        // rather than by position.
        wear(p, pack(List.of(ItemStack.f_41583_, new ItemStack(Items.f_42406_, 5)), PackAugment.RESTOCK_CLIP));
        H.give(p, new ItemStack(Items.f_42406_));
        H.tick();
        H.useItem(p, InteractionHand.MAIN_HAND);
        H.tick(32);
        assertEquals(15, p.m_36324_().m_38702_());
        // After the last held bread is eaten, all five spare breads move into the hand and slot 1
        // is emptied.
        assertEquals(5, p.m_21205_().m_41613_());
        assertTrue(WornPack.data(p).storage().getStackInSlot(1).m_41619_());
    }

    @Test
    void restockMatchesDamageableItemsLeniently() {
        ServerPlayer p = fresh("Match", 525);
        ItemStack spareGun = new ItemStack(TaczMod.GUN.get());
        // The spare gun has damage 150 and the held one 5; a refill still happens, so damage
        // values are ignored when matching.
        spareGun.m_41721_(150);
        ItemStack named = new ItemStack(Items.f_42406_).m_41714_(Component.m_237113_("Iron rations"));
        wear(p, pack(List.of(spareGun, new ItemStack(Items.f_42406_, 3)), PackAugment.RESTOCK_CLIP));
        IItemHandler storage = WornPack.data(p).storage();
        ItemStack gun = new ItemStack(TaczMod.GUN.get());
        gun.m_41721_(5);

        p.m_150109_().m_6836_(0, gun);
        H.tick();
        gun.m_41774_(1);
        H.tick();
        assertEquals(150, p.m_21205_().m_41773_());
        assertTrue(storage.getStackInSlot(0).m_41619_());

        p.m_150109_().m_6836_(0, named);
        H.tick();
        named.m_41774_(1);
        H.tick();
        // Storage holds plain bread only, so a renamed bread that runs out is not refilled.
        assertTrue(p.m_21205_().m_41619_(), "a renamed stack only matches the same name");

        p.m_150109_().m_6836_(0, new ItemStack(Items.f_42406_));
        H.tick();
        // Slot 1 was never the emptied stack; moving to it refills nothing and storage keeps all
        // three breads.
        H.selectSlot(p, 1);
        H.tick();
        assertTrue(p.m_21205_().m_41619_(), "switching to an empty slot refills nothing");
        assertEquals(3, storage.getStackInSlot(1).m_41613_());
    }

    @Test
    void rationPouchEatsTaggedFoodWhenHungryEnough() {
        ServerPlayer p = fresh("Pouch", 530);
        p.m_36324_().m_38705_(10);
        wear(p, pack(List.of(new ItemStack(Items.f_41905_, 2), new ItemStack(Items.f_42406_, 3)), PackAugment.RATION_POUCH));
        // Cleared so the use-item assertions below see only events from this pouch meal.
        EVENTS.clear();
        H.tick(20);
        IItemHandler storage = WornPack.data(p).storage();
        assertEquals(2, storage.getStackInSlot(1).m_41613_());
        // Slot 0 stays at 2 while slot 1 drops from 3 to 2, so only the bread qualified as food
        // for the pouch.
        assertEquals(2, storage.getStackInSlot(0).m_41613_());
        assertEquals(15, p.m_36324_().m_38702_());
        assertEquals(1, bar(p, "ration_pouch_ate"));
        assertEquals("Ate Bread from the ration pouch.", p.actionBar.get(p.actionBar.size() - 1).getString());
        // Automatic eating fires the same start and finish use-item events as eating by hand.
        assertTrue(EVENTS.stream().anyMatch(e -> e instanceof LivingEntityUseItemEvent.Start s && s.getEntity() == p));
        assertTrue(EVENTS.stream().anyMatch(e -> e instanceof LivingEntityUseItemEvent.Finish f && f.getEntity() == p
                && f.getItem().m_150930_(Items.f_42406_)));
        H.tick(120);
        // At hunger 15, missing 5 of 20, the pouch waits through 120 ticks without eating again.
        assertEquals(2, storage.getStackInSlot(1).m_41613_(), "missing 5 of 20 is not hungry enough");
    }

    @Test
    void locatorTagMarksTheDeathSpotUntilArrivalOrRecarry() {
        ServerPlayer p = H.player();
        // The shared main player is used here, so its inventory is cleared now and its position
        // and inventory are reset at the end.
        p.m_150109_().m_6211_();
        p.m_6034_(560.5, 64, 0.5);
        wear(p, pack(List.of(), PackAugment.LOCATOR_TAG));
        H.kill(p);
        assertEquals(1, packsNear(560).size());
        packsNear(560).forEach(ItemEntity::discard);
        p = H.respawn(p);
        Component said = p.chat.get(p.chat.size() - 1);
        assertEquals(MSG + "locator", said.getKey());
        // The chat arguments give the death block and the dimension, matching where the player
        // died.
        assertArrayEquals(new Object[]{560, 64, 0, "minecraft:overworld"}, said.getArgs());
        assertTrue(ClientPackLocator.present());
        assertEquals(new BlockPos(560, 64, 0), ClientPackLocator.pos());
        H.tick(20);
        assertTrue(ClientPackLocator.present());
        // Moving about two blocks from the marked spot counts as arrival and clears the marker
        // within 20 ticks.
        p.m_6034_(562.5, 64, 1.5);
        H.tick(20);
        assertFalse(ClientPackLocator.present());

        wear(p, pack(List.of(), PackAugment.LOCATOR_TAG));
        H.kill(p);
        packsNear(562).forEach(ItemEntity::discard);
        p = H.respawn(p);
        assertTrue(ClientPackLocator.present());
        // Carrying any pack again also clears the marker, even without reaching the spot.
        H.give(p, pack(List.of()));
        H.tick(20);
        assertFalse(ClientPackLocator.present());
        p.m_150109_().m_6211_();
        p.m_6034_(0.5, 64, 0.5);
    }

    @Test
    void apiAnswersForWornAndPlacedPacks() {
        ServerPlayer p = fresh("Api", 580);
        // With nothing worn the API gives an empty stack, no augments, noise multiplier 1.0 and no
        // feed handler.
        assertTrue(CarryPackApi.wornPack(p).m_41619_());
        assertFalse(CarryPackApi.hasWornAugment(p, "quiet_straps"));
        assertEquals(1.0, CarryPackApi.movementNoiseMultiplier(p));
        assertNull(CarryPackApi.ammoFeedHandler(p));

        ItemStack pack = wear(p, pack(List.of(new ItemStack(TaczMod.AMMO.get(), 20)),
                PackAugment.QUIET_STRAPS, PackAugment.AMMO_FEED));
        assertSame(pack, CarryPackApi.wornPack(p));
        // Augment names match regardless of case, and an unknown name is simply false.
        assertTrue(CarryPackApi.hasWornAugment(p, "ammo_feed") && CarryPackApi.hasWornAugment(p, "QUIET_STRAPS"));
        assertFalse(CarryPackApi.hasWornAugment(p, "load_frame") || CarryPackApi.hasWornAugment(p, "bogus"));
        assertEquals(0.6, CarryPackApi.movementNoiseMultiplier(p), 1e-9);
        IItemHandler feed = CarryPackApi.ammoFeedHandler(p);
        // Taking 5 through the feed handler leaves 15 in the pack stack's own data, so the handler
        // writes back to the worn stack.
        assertEquals(5, feed.extractItem(0, 5, false).m_41613_());
        assertEquals(15, PackData.fromStack(pack).storage().getStackInSlot(0).m_41613_());

        BlockPos floor = new BlockPos(585, 63, 0);
        H.level.m_7731_(floor, Blocks.STONE.m_49966_(), 3);
        H.give(p, pack(List.of(new ItemStack(Items.f_42415_), new ItemStack(Items.f_42413_), new ItemStack(Items.f_41905_))));
        H.useItemOn(p, floor, Direction.UP);
        // The pack placed on top of the stone reports 3 used slots and 120 as the second value; a
        // block entity that is not a pack gets null.
        assertArrayEquals(new int[]{3, 120}, CarryPackApi.placedPackUsage(H.level.m_7702_(floor.offset(0, 1, 0))));
        BlockEntity other = new BlockEntity(new BlockEntityType<>((pos, state) -> null, Set.of()), floor, Blocks.STONE.m_49966_());
        assertNull(CarryPackApi.placedPackUsage(other));
    }
}
