/*
 * Tests the placed carry pack on the server side through the shared Host. It covers placing,
 * opening, the owner lock, breaking and explosions, slot rules, quick-move routing, the sort, push
 * and pull buttons, both cookers and the perimeter alarm. Each test starts from fresh(x), which
 * resets the one main player, and uses its own x columns so blocks from different tests never
 * meet. Packs are mostly built by pack(...), which writes a PackData into an iron pack stack
 * before place() puts it down. Menu clicks go through HOST.clickSlot using the slot indices in the
 * constants.
 */
package com.welvatra.carrypack;

import static org.junit.jupiter.api.Assertions.*;

import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.client.CarryPackScreen;
import com.welvatra.carrypack.config.CarryPackConfig;
import com.welvatra.carrypack.pack.CarryPackBlock;
import com.welvatra.carrypack.pack.CarryPackBlockEntity;
import com.welvatra.carrypack.pack.CarryPackContents;
import com.welvatra.carrypack.pack.CarryPackMenu;
import com.welvatra.carrypack.pack.CarryPackTier;
import com.welvatra.carrypack.pack.PackCooker;
import com.welvatra.carrypack.pack.PackData;
import com.welvatra.carrypack.registry.ModItems;
import com.welvatra.carrypack.registry.ModSounds;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** The placed pack as a player uses it (x 200..400). Iron tier menu: storage 0-53, augments 54-55,
 *  furnace 56-58, stove 59-61, main inventory rows 62-88 (inventory 9-35), hotbar 89-97. */
class PlacedPackTest {
    static final Host HOST = Host.get();
    static final ServerLevel LEVEL = HOST.level;
    /**
     * Menu slot indices for the iron layout in the class comment; INV9 is the menu slot for player
     * inventory slot 9.
     */
    static final int AUG = 54, FURNACE = 56, STOVE = 59, INV9 = 62, HOTBAR = 89;

    static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    static ItemStack stack(String id, int count) {
        return new ItemStack(item(id), count);
    }

    static ItemStack augment(PackAugment augment) {
        return new ItemStack(ModItems.PACK_AUGMENTS.get(augment).get());
    }

    /**
     * Augments fill augment slots 0, 1, ... in argument order, then fill may change any part of
     * the data before it is written to the stack. With no data written, the item stack is bare.
     */
    static ItemStack pack(Consumer<PackData> fill, PackAugment... augments) {
        ItemStack stack = new ItemStack(ModItems.CARRY_PACKS.get(CarryPackTier.IRON).get());
        PackData data = new PackData(CarryPackTier.IRON);
        for (int i = 0; i < augments.length; i++) {
            data.augments().setStackInSlot(i, augment(augments[i]));
        }
        fill.accept(data);
        data.writeTo(stack);
        return stack;
    }

    static ItemStack pack(PackAugment... augments) {
        // A no-op fill gives a pack that holds only the given augments.
        return pack(d -> { }, augments);
    }

    /** The main player, survival, empty-handed, no menu, standing at x facing south. */
    static ServerPlayer fresh(int x) {
        ServerPlayer player = HOST.player();
        // The menu is closed before the inventory is cleared, so the clear cannot be undone by a
        // menu close. Creative mode is also switched off, since the breaking test turns it on.
        HOST.closeMenu(player);
        player.creative = false;
        player.m_150109_().m_6211_();
        player.m_150109_().f_35977_ = 0;
        player.m_6034_(x + 0.5, 64, 2.5);
        player.setYRot(0);
        return player;
    }

    static CarryPackBlockEntity place(ServerPlayer player, int x, ItemStack pack) {
        // The pack goes into the selected slot, so the use below places it.
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, pack);
        HOST.useItemOn(player, new BlockPos(x, 63, 0), Direction.UP);
        // Placing on top of (x, 63, 0) puts the pack at (x, 64, 0); the result is null if no block
        // entity ended up there.
        return (CarryPackBlockEntity) LEVEL.m_7702_(new BlockPos(x, 64, 0));
    }

    static CarryPackMenu open(ServerPlayer player, CarryPackBlockEntity pack) {
        // Returns the player's current menu cast to CarryPackMenu, which throws if the use was
        // refused and the inventory menu is still open.
        HOST.useBlock(player, pack.m_58899_());
        return (CarryPackMenu) player.f_36096_;
    }

    /** Puts the stack in inventory slot 9 and picks it up onto the cursor. */
    static void carry(ServerPlayer player, ItemStack stack) {
        player.m_150109_().m_6836_(9, stack);
        // A pickup click on INV9 takes the whole stack onto the cursor and leaves inventory slot 9
        // empty for the next carry.
        HOST.clickSlot(player, INV9, 0, ClickType.PICKUP);
    }

    static void click(ServerPlayer player, int slot) {
        HOST.clickSlot(player, slot, 0, ClickType.PICKUP);
    }

    static String lastKey(List<Component> messages) {
        // Null means the player has never received an action-bar message; otherwise this is the
        // key of the most recent one.
        return messages.isEmpty() ? null : ((MutableComponent) messages.get(messages.size() - 1)).getKey();
    }

    static List<ItemEntity> dropsAt(BlockPos pos) {
        // The box runs from pos - 1 to pos + 2 on each axis, a 3x3x3 block cube around pos; for
        // pos (220, 64, 0) x covers 219 to 222.
        return LEVEL.m_6443_(ItemEntity.class, new AABB(pos.m_123341_() - 1, pos.m_123342_() - 1, pos.m_123343_() - 1,
                pos.m_123341_() + 2, pos.m_123342_() + 2, pos.m_123343_() + 2), e -> true);
    }

    static int count(ItemStackHandler handler, String id) {
        int n = 0;
        // Adds up the counts of every slot holding this item, so split and sorted stacks compare
        // by total.
        for (int i = 0; i < handler.getSlots(); i++) {
            if (handler.getStackInSlot(i).m_41720_() == item(id)) n += handler.getStackInSlot(i).m_41613_();
        }
        return n;
    }

    @AfterAll
    static void leaveMainPlayerIdle() {
        // Later test classes share the main player, so it is left reset at x 200 with no menu.
        fresh(200);
    }

    @Test
    void placeFacesAwayFromPlayerAndKeepsContents() {
        ServerPlayer player = fresh(200);
        player.setYRot(90);
        LEVEL.playedSounds.clear();
        CarryPackBlockEntity be = place(player, 200, pack(d -> d.storage().setStackInSlot(5, stack("minecraft:diamond", 3)),
                PackAugment.TECHNICIAN));
        BlockState state = be.m_58900_();
        // With yaw 90 the placed block's FACING is EAST, opposite the way the player faces.
        assertEquals(Direction.EAST, state.m_61143_(CarryPackBlock.FACING));
        assertTrue(state.m_61143_(CarryPackBlock.AUGMENTED));
        // Storage contents and augments written into the stack come back out of the block entity.
        assertEquals(3, be.data().storage().getStackInSlot(5).m_41613_());
        assertTrue(be.data().hasAugment(PackAugment.TECHNICIAN));
        assertEquals(player.m_20148_(), be.placedBy());
        // Placing uses up the held pack.
        assertTrue(player.m_21205_().m_41619_());
        assertTrue(LEVEL.playedSounds.contains(ModSounds.CARRY_PACK_PLACE.get()));
        // A pack without augments places with AUGMENTED false, so that state follows the contents.
        assertFalse(place(player, 202, pack()).m_58900_().m_61143_(CarryPackBlock.AUGMENTED));
    }

    @Test
    void openGivesServerMenuAndClientScreenOwnerLockRefusesOthers() {
        ServerPlayer owner = fresh(210);
        CarryPackBlockEntity be = place(owner, 210, pack(PackAugment.OWNER_LOCK));
        CarryPackMenu menu = open(owner, be);
        // The menu works on the block entity's own PackData object, not a copy, so clicks change
        // the block's contents directly.
        assertSame(be.data(), menu.data());
        assertEquals(be.m_58899_(), menu.blockPos());
        CarryPackMenu client = ((CarryPackScreen) HOST.screen()).getMenu();
        assertNotSame(menu, client);
        assertEquals(menu.f_38840_, client.f_38840_);
        // The client gets its menu from the opening packet, with the same tier, the BLOCK source
        // and the augment in slot 54.
        assertEquals(CarryPackTier.IRON, client.tier());
        assertEquals(CarryPackMenu.Source.BLOCK, client.source());
        assertTrue(client.m_38853_(AUG).m_7993_().m_150930_(ModItems.PACK_AUGMENTS.get(PackAugment.OWNER_LOCK).get()));
        HOST.closeMenu(owner);

        ServerPlayer stranger = HOST.login("Stranger210");
        try {
            HOST.useBlock(stranger, be.m_58899_());
            // Refused: the stranger's open menu is still their inventory menu, and the locked
            // message is shown.
            assertSame(stranger.f_36095_, stranger.f_36096_);
            assertEquals("message.fok_carry_pack.carry_pack.locked", lastKey(stranger.actionBar));
            // The lock also blocks breaking: destroy progress is zero, mining fails and the same
            // block entity stays.
            assertEquals(0F, HOST.destroyProgress(stranger, be.m_58899_()));
            assertFalse(HOST.mineBlock(stranger, be.m_58899_()));
            assertSame(be, LEVEL.m_7702_(be.m_58899_()));
            // A permission level of 2 gets past the lock, both to open the pack and to break it.
            stranger.permissionLevel = 2;
            assertInstanceOf(CarryPackMenu.class, open(stranger, be));
            assertTrue(HOST.destroyProgress(stranger, be.m_58899_()) > 0);
        } finally {
            HOST.logout(stranger);
        }
    }

    @Test
    void breakingDropsFilledPackAndHardenedShellHolds() {
        ServerPlayer player = fresh(220);
        BlockPos pos = new BlockPos(220, 64, 0);
        CarryPackBlockEntity be = place(player, 220, pack(d -> d.storage().setStackInSlot(0, stack("minecraft:diamond", 5))));
        ItemStack picked = HOST.pickBlock(player, pos);
        // Pick-block gives a plain iron pack item, not a copy carrying the stored diamonds.
        assertTrue(picked.m_150930_(ModItems.CARRY_PACKS.get(CarryPackTier.IRON).get()) && !picked.m_41782_());
        assertTrue(HOST.mineBlock(player, pos));
        assertTrue(LEVEL.getBlockState(pos).isAir());
        assertTrue(be.m_58901_());
        List<ItemEntity> drops = dropsAt(pos);
        assertEquals(1, drops.size());
        ItemStack dropped = drops.get(0).m_32055_();
        // The one drop is the pack itself, still holding the 5 diamonds, with one storage slot in
        // use.
        assertEquals(5, PackData.fromStack(dropped).storage().getStackInSlot(0).m_41613_());
        assertEquals(1, CarryPackContents.summaryUsed(dropped));
        drops.forEach(ItemEntity::discard);

        player.creative = true;
        BlockPos creativePos = new BlockPos(223, 64, 0);
        place(player, 223, dropped.m_41777_());
        // In creative a filled pack still drops with its contents, while the empty pack at x 226
        // drops nothing.
        assertTrue(HOST.mineBlock(player, creativePos));
        assertEquals(1, dropsAt(creativePos).size());
        assertEquals(5, count(PackData.fromStack(dropsAt(creativePos).get(0).m_32055_()).storage(), "minecraft:diamond"));
        dropsAt(creativePos).forEach(ItemEntity::discard);
        place(player, 226, pack());
        assertTrue(HOST.mineBlock(player, new BlockPos(226, 64, 0)));
        assertEquals(0, dropsAt(new BlockPos(226, 64, 0)).size());
        player.creative = false;

        BlockPos hard = new BlockPos(230, 64, 0);
        BlockPos soft = new BlockPos(232, 64, 0);
        place(player, 230, pack(PackAugment.HARDENED_SHELL));
        // The player moves away from the blasts before the explosions are set off.
        player.m_6034_(260.5, 64, 20.5);
        BlockState state = LEVEL.getBlockState(hard);
        // The hardened shell raises explosion resistance to 3,600,000. Blasts caused by a mob and
        // blasts with no source both leave the block entity in place.
        assertEquals(3_600_000F, state.m_60734_().getExplosionResistance(state, LEVEL, hard, null));
        Zombie creeper = new Zombie(LEVEL);
        creeper.m_6034_(230.5, 64, 1.5);
        LEVEL.m_7967_(creeper);
        HOST.explode(hard, 4, creeper);
        HOST.explode(hard, 4, null);
        assertFalse(state.m_60734_().canEntityDestroy(state, LEVEL, hard, creeper));
        // Calling onBlockExploded directly still leaves the hardened pack standing.
        state.m_60734_().onBlockExploded(state, LEVEL, hard, new Explosion(LEVEL, null, 230.5, 64.5, 0.5, 4));
        assertInstanceOf(CarryPackBlockEntity.class, LEVEL.m_7702_(hard));
        // A plain gold pack beside it: the blast drops it whole, and does not destroy its own drop.
        ItemStack gold = new ItemStack(ModItems.CARRY_PACKS.get(CarryPackTier.GOLD).get());
        PackData goldData = new PackData(CarryPackTier.GOLD);
        goldData.storage().setStackInSlot(0, stack("minecraft:bread", 3));
        goldData.writeTo(gold);
        player.m_6034_(232.5, 64, 2.5);
        place(player, 232, gold);
        player.m_6034_(260.5, 64, 20.5);
        HOST.explode(soft, 4, null);
        assertTrue(LEVEL.getBlockState(soft).isAir());
        assertInstanceOf(CarryPackBlockEntity.class, LEVEL.m_7702_(hard));
        List<ItemEntity> blown = dropsAt(soft);
        assertEquals(1, blown.size());
        assertSame(ModItems.CARRY_PACKS.get(CarryPackTier.GOLD).get(), blown.get(0).m_32055_().m_41720_());
        // The blast drops the gold pack as a single item, still holding its 3 bread.
        assertEquals(3, count(PackData.fromStack(blown.get(0).m_32055_()).storage(), "minecraft:bread"));
        creeper.discard();
        blown.forEach(ItemEntity::discard);
    }

    @Test
    void menuClicksMoveThroughPackSlotsAndCloseWithSound() {
        ServerPlayer player = fresh(250);
        CarryPackBlockEntity be = place(player, 250, pack());
        open(player, be);
        carry(player, stack("minecraft:diamond", 7));
        click(player, 0);
        // A pickup click on storage slot 0 puts all 7 diamonds there.
        assertEquals(7, be.data().storage().getStackInSlot(0).m_41613_());
        HOST.clickSlot(player, 0, 0, ClickType.QUICK_MOVE);
        assertTrue(be.data().storage().getStackInSlot(0).m_41619_());
        // Quick-moving out of storage goes to the end of the hotbar first, which is slot 8 in an
        // empty inventory.
        assertEquals(7, player.m_150109_().m_8020_(8).m_41613_());
        LEVEL.playedSounds.clear();
        HOST.closeMenu(player);
        assertNull(HOST.screen());
        assertSame(player.f_36095_, player.f_36096_);
        // Closing goes back to the inventory menu, clears the client screen and plays the close
        // sound.
        assertTrue(LEVEL.playedSounds.contains(ModSounds.CARRY_PACK_CLOSE.get()));
    }

    @Test
    void storageAndAugmentSlotsRefuseWhatTheRulesDeny() {
        ServerPlayer player = fresh(260);
        CarryPackBlockEntity be = place(player, 260, pack());
        CarryPackMenu menu = open(player, be);
        // A carry pack and a shulker box are both refused by storage. They stay on the cursor and
        // are put back at INV9 before the next item is tried.
        for (ItemStack denied : List.of(pack(), stack("minecraft:shulker_box", 1))) {
            Item kind = denied.m_41720_();
            carry(player, denied);
            click(player, 0);
            assertTrue(be.data().storage().getStackInSlot(0).m_41619_(), kind + " stored");
            assertSame(kind, menu.m_142621_().m_41720_());
            click(player, INV9);
        }
        carry(player, stack("minecraft:diamond", 1));
        // Augment slots refuse a non-augment, and they also refuse a second technician while one
        // is installed.
        click(player, AUG);
        assertTrue(be.data().augments().getStackInSlot(0).m_41619_());
        click(player, INV9);
        carry(player, augment(PackAugment.TECHNICIAN));
        click(player, AUG);
        assertTrue(be.data().hasAugment(PackAugment.TECHNICIAN));
        carry(player, augment(PackAugment.TECHNICIAN));
        click(player, AUG + 1);
        assertTrue(be.data().augments().getStackInSlot(1).m_41619_());
        click(player, INV9);
        // Stove slots stay shut without the stove; the furnace slots open once it is installed.
        carry(player, stack("minecraft:beef", 1));
        click(player, STOVE);
        // Without the stove augment the stove input slot refuses beef.
        assertTrue(be.data().stove().items().getStackInSlot(0).m_41619_());
        click(player, INV9);
        player.m_150109_().m_6836_(10, augment(PackAugment.FIELD_FURNACE));
        // Quick-moving the furnace augment from inventory slot 10 installs it, which opens the
        // furnace slots.
        HOST.clickSlot(player, INV9 + 1, 0, ClickType.QUICK_MOVE);
        assertTrue(be.data().hasAugment(PackAugment.FIELD_FURNACE));
        carry(player, stack("minecraft:stone", 1));
        click(player, FURNACE + 1);
        // Stone is refused as fuel and in the output slot, but the furnace input slot takes it.
        assertTrue(be.data().furnace().items().getStackInSlot(1).m_41619_());
        click(player, FURNACE + 2);
        assertTrue(be.data().furnace().items().getStackInSlot(2).m_41619_());
        click(player, FURNACE);
        assertEquals(1, be.data().furnace().items().getStackInSlot(0).m_41613_());
    }

    @Test
    void quickMoveFillsAugmentsFirstThenStorageAndBackToHotbarEnd() {
        ServerPlayer player = fresh(270);
        CarryPackBlockEntity be = place(player, 270, pack());
        open(player, be);
        player.m_150109_().m_6836_(9, augment(PackAugment.FIELD_STOVE));
        player.m_150109_().m_6836_(10, augment(PackAugment.FIELD_STOVE));
        player.m_150109_().m_6836_(11, stack("minecraft:emerald", 20));
        for (int slot = INV9; slot < INV9 + 3; slot++) {
            // The first stove augment goes into augment slot 0. The second one is refused as a
            // duplicate and goes to storage slot 0, and the 20 emeralds go to storage slot 1.
            HOST.clickSlot(player, slot, 0, ClickType.QUICK_MOVE);
        }
        assertTrue(be.data().hasAugment(PackAugment.FIELD_STOVE));
        assertTrue(be.data().augments().getStackInSlot(1).m_41619_());
        assertTrue(be.data().storage().getStackInSlot(0).m_150930_(ModItems.PACK_AUGMENTS.get(PackAugment.FIELD_STOVE).get()));
        assertEquals(20, be.data().storage().getStackInSlot(1).m_41613_());
        player.m_150109_().m_6836_(8, stack("minecraft:emerald", 60));
        // Hotbar slot 8 holds 60 emeralds, so it takes 4 and reaches 64; the other 16 of the 20
        // land in slot 7.
        HOST.clickSlot(player, 1, 0, ClickType.QUICK_MOVE);
        assertEquals(64, player.m_150109_().m_8020_(8).m_41613_());
        assertEquals(16, player.m_150109_().m_8020_(7).m_41613_());
        HOST.clickSlot(player, AUG, 0, ClickType.QUICK_MOVE);
        // The augment goes to slot 6, the last free hotbar slot, and removing it leaves the pack
        // with no augments.
        assertTrue(player.m_150109_().m_8020_(6).m_150930_(ModItems.PACK_AUGMENTS.get(PackAugment.FIELD_STOVE).get()));
        assertFalse(be.data().isAugmented());
    }

    @Test
    void openedInventoryPackSlotIsLockedAndMenuClosesWhenPackGoes() {
        ServerPlayer player = fresh(280);
        // Realism is off so the hotbar pack can be opened, and the finally block puts it back on.
        CarryPackConfig.REALISM_ENABLED.set(false);
        try {
            ItemStack loose = pack();
            player.m_150109_().m_6836_(0, loose);
            HOST.useItem(player, InteractionHand.MAIN_HAND);
            CarryPackMenu menu = (CarryPackMenu) player.f_36096_;
            assertEquals(CarryPackMenu.Source.INVENTORY, menu.source());
            click(player, HOTBAR);
            // Neither a pickup nor a quick-move on the pack's own hotbar slot moves it; the same
            // stack object stays in slot 0.
            HOST.clickSlot(player, HOTBAR, 0, ClickType.QUICK_MOVE);
            assertTrue(menu.m_142621_().m_41619_());
            assertSame(loose, player.m_150109_().m_8020_(0));
            carry(player, stack("minecraft:diamond", 2));
            click(player, 3);
            // Putting diamonds into storage slot 3 shows up in the held stack at once, so the menu
            // writes to that stack.
            assertEquals(1, CarryPackContents.summaryUsed(loose));
            // Swapping in a copy removes the opened stack from slot 0, and the next tick closes
            // the menu.
            player.m_150109_().m_6836_(0, loose.m_41777_());
            HOST.tick();
            assertSame(player.f_36095_, player.f_36096_);
            assertNull(HOST.screen());
        } finally {
            CarryPackConfig.REALISM_ENABLED.set(true);
        }
        CarryPackBlockEntity be = place(player, 280, pack());
        open(player, be);
        // The block is at z 0 (centre 0.5). At z 8.4 the menu stays open, and at z 8.6 the tick
        // closes it with the close sound.
        player.m_6034_(280.5, 64, 8.4);
        HOST.tick();
        assertInstanceOf(CarryPackMenu.class, player.f_36096_);
        LEVEL.playedSounds.clear();
        player.m_6034_(280.5, 64, 8.6);
        HOST.tick();
        assertSame(player.f_36095_, player.f_36096_);
        assertTrue(LEVEL.playedSounds.contains(ModSounds.CARRY_PACK_CLOSE.get()));
    }

    @Test
    void buttonsSortPushAndPull() {
        ServerPlayer player = fresh(290);
        ItemStack named = stack("minecraft:stone", 10);
        named.m_41784_().m_128359_("Mark", "x");
        CarryPackBlockEntity be = place(player, 290, pack(d -> {
            d.storage().setStackInSlot(0, stack("minecraft:stone", 50));
            d.storage().setStackInSlot(1, named);
            d.storage().setStackInSlot(3, stack("minecraft:stone", 40));
            d.storage().setStackInSlot(7, stack("minecraft:diamond", 1));
        }));
        open(player, be);
        ItemStackHandler storage = be.data().storage();
        // Sort puts the diamond first and merges the plain stone, 50 + 40 = 90, into 64 and 26.
        // The tagged stone stays a separate stack of 10 with its tag, and slot 4 is left empty.
        HOST.clickButton(player, CarryPackMenu.BUTTON_SORT);
        assertTrue(storage.getStackInSlot(0).m_150930_(item("minecraft:diamond")));
        assertEquals(64, storage.getStackInSlot(1).m_41613_());
        assertEquals(26, storage.getStackInSlot(2).m_41613_());
        assertEquals(10, storage.getStackInSlot(3).m_41613_());
        assertTrue(storage.getStackInSlot(3).m_41782_());
        assertTrue(storage.getStackInSlot(4).m_41619_());

        player.m_150109_().m_6836_(9, stack("minecraft:stone", 30));
        player.m_150109_().m_6836_(0, stack("minecraft:stone", 5));
        player.m_150109_().m_6836_(10, stack("minecraft:emerald", 3));
        HOST.clickButton(player, CarryPackMenu.BUTTON_PUSH);
        // Push moves the 30 stone from inventory slot 9 into storage. It leaves the hotbar stone
        // in slot 0 and the emeralds in slot 10, which have no stack in storage, so storage stone
        // goes 100 + 30 = 130.
        assertTrue(player.m_150109_().m_8020_(9).m_41619_());
        assertEquals(5, player.m_150109_().m_8020_(0).m_41613_());
        assertEquals(3, player.m_150109_().m_8020_(10).m_41613_());
        assertEquals(130, count(storage, "minecraft:stone"));

        HOST.clickButton(player, CarryPackMenu.BUTTON_PULL);
        // Pull takes 59 to fill hotbar slot 0 from 5 to 64, leaving 130 - 59 = 71 stone in
        // storage.
        assertEquals(64, player.m_150109_().m_8020_(0).m_41613_());
        assertEquals(71, count(storage, "minecraft:stone"));
    }

    @Test
    void cookersRunOnTheServerTickFromMenuClicks() {
        ServerPlayer player = fresh(300);
        CarryPackBlockEntity be = place(player, 300, pack(PackAugment.FIELD_FURNACE, PackAugment.FIELD_STOVE));
        BlockPos pos = be.m_58899_();
        open(player, be);
        String[][] loads = {{"minecraft:raw_iron", "minecraft:coal"}, {"minecraft:beef", "minecraft:oak_planks"}};
        // Loads the furnace with raw iron and coal and the stove with beef and planks, input slot
        // first and then fuel.
        for (int c = 0; c < 2; c++) {
            for (int i = 0; i < 2; i++) {
                carry(player, stack(loads[c][i], 1));
                click(player, (c == 0 ? FURNACE : STOVE) + i);
            }
        }
        HOST.tick();
        assertTrue(LEVEL.getBlockState(pos).m_61143_(CarryPackBlock.LIT));
        // Clicking the augment slot while the furnace is loaded does not take the furnace augment
        // out.
        click(player, AUG);
        assertTrue(be.data().hasAugment(PackAugment.FIELD_FURNACE), "a loaded furnace pins its augment");
        HOST.tick(98);
        // From the first tick the output is still empty after 1 + 98 ticks and filled on the next
        // one, so one item takes 100 ticks in both cookers.
        assertTrue(be.data().furnace().items().getStackInSlot(PackCooker.OUTPUT).m_41619_());
        HOST.tick();
        assertTrue(be.data().furnace().items().getStackInSlot(PackCooker.OUTPUT).m_150930_(item("minecraft:iron_ingot")));
        assertTrue(be.data().stove().items().getStackInSlot(PackCooker.OUTPUT).m_150930_(item("minecraft:cooked_beef")));
        assertEquals(800, be.data().furnace().data(1));
        HOST.clickSlot(player, FURNACE + 2, 0, ClickType.QUICK_MOVE);
        // The ingot quick-moves to hotbar slot 8.
        assertEquals(1, player.m_150109_().m_8020_(8).m_41613_());
        click(player, AUG);
        // With the furnace empty, the same click now picks its augment up onto the cursor.
        assertTrue(menuCarries(player, PackAugment.FIELD_FURNACE), "an empty furnace frees its augment");
        HOST.tick(700);
        // Once the fuel burns out with nothing left to cook, the block's LIT state goes back to
        // false.
        assertFalse(LEVEL.getBlockState(pos).m_61143_(CarryPackBlock.LIT));
    }

    static boolean menuCarries(ServerPlayer player, PackAugment augment) {
        return player.f_36096_.m_142621_().m_150930_(ModItems.PACK_AUGMENTS.get(augment).get());
    }

    @Test
    void cookerFuelAndOutputLimits() {
        ServerPlayer player = fresh(320);
        PackData stove = place(player, 320, pack(PackAugment.FIELD_STOVE)).data();
        ItemStackHandler items = stove.stove().items();
        // The purified water recipe needs the survival mod (left out in the absent-mods run): smoke beef there.
        Item purified = item("legendarysurvivaloverhaul:purified_water_bottle");
        // The check `purified != null` picks the recipe. With the survival mod loaded the stove
        // purifies a potion, otherwise it cooks beef; either way the output starts at 63.
        items.setStackInSlot(0, stack(purified != null ? "minecraft:potion" : "minecraft:beef", 1));
        items.setStackInSlot(1, stack("minecraft:lava_bucket", 1));
        items.setStackInSlot(2, new ItemStack(purified != null ? purified : item("minecraft:cooked_beef"), 63));
        HOST.tick(100);
        // After 100 ticks the output reaches 64, the stack limit.
        assertEquals(64, items.getStackInSlot(2).m_41613_(), "cooks in 100 ticks up to the stack limit");
        assertTrue(items.getStackInSlot(1).m_150930_(item("minecraft:bucket")), "lava leaves its bucket");
        assertFalse(stove.stove().isFuel(stack("minecraft:stone", 1)));
        assertTrue(stove.stove().isFuel(stack("minecraft:oak_planks", 1)));

        // These cookers have fuel but cannot work: raw iron is not a stove recipe here, and this
        // furnace's output is full at 64. The third pack has no furnace augment.
        PackData other = place(player, 323, pack(PackAugment.FIELD_STOVE, PackAugment.FIELD_FURNACE)).data();
        other.stove().items().setStackInSlot(0, stack("minecraft:raw_iron", 1));
        other.stove().items().setStackInSlot(1, stack("minecraft:coal", 1));
        other.furnace().items().setStackInSlot(0, stack("minecraft:raw_iron", 1));
        other.furnace().items().setStackInSlot(1, stack("minecraft:coal", 1));
        other.furnace().items().setStackInSlot(2, stack("minecraft:iron_ingot", 64));
        PackData unplugged = place(player, 326, pack()).data();
        unplugged.furnace().items().setStackInSlot(0, stack("minecraft:raw_iron", 1));
        unplugged.furnace().items().setStackInSlot(1, stack("minecraft:coal", 1));
        HOST.tick(5);
        for (PackCooker idle : List.of(other.stove(), other.furnace(), unplugged.furnace())) {
            // After 5 ticks none of the three has used its coal or lit.
            assertEquals(1, idle.items().getStackInSlot(1).m_41613_(), "no fuel spent with nothing to cook");
            assertFalse(idle.isLit());
        }
    }

    @Test
    void perimeterAlarmMarksZombiesAndWarnsNearbyPlayers() {
        ServerPlayer player = fresh(340);
        BlockPos pos = place(player, 340, pack(PackAugment.PERIMETER_ALARM)).m_58899_();
        // The main player is moved out of range so only the two logged-in players take part in the
        // alarm.
        player.m_6034_(399.5, 64, 60.5);
        ServerPlayer near = HOST.login("Near340");
        ServerPlayer far = HOST.login("Far340");
        Zombie inside = new Zombie(LEVEL);
        Zombie outside = new Zombie(LEVEL);
        try {
            near.m_6034_(345.5, 64, 0.5);
            far.m_6034_(360.5, 64, 0.5);
            // Waits until game time modulo 100 is 1, so the 19- and 80-tick steps below fall at
            // the same points of a 100-tick cycle on every run.
            while (LEVEL.m_46467_() % 100 != 1) {
                HOST.tick();
            }
            // The inside zombie is 10 blocks from the pack; the outside one is 20 east and 20
            // south, about 28 away, beyond the default radius of 24.
            inside.m_6034_(350.5, 64, 0.5);
            outside.m_6034_(360.5, 64, 20.5);
            LEVEL.m_7967_(inside);
            LEVEL.m_7967_(outside);
            LEVEL.playedSounds.clear();
            HOST.tick(19);
            // After 19 ticks the zombie in range is marked but the outside one is not, and there
            // is no sound or message yet.
            assertTrue(inside.hasEffect(MobEffects.f_19619_));
            assertFalse(outside.hasEffect(MobEffects.f_19619_));
            assertFalse(LEVEL.playedSounds.contains(ModSounds.CARRY_PACK_ALARM.get()));
            assertNull(lastKey(near.actionBar));
            HOST.tick(80);
            assertTrue(LEVEL.playedSounds.contains(ModSounds.CARRY_PACK_ALARM.get()));
            // 99 ticks in, the alarm sounds and the near player, 5 blocks away, gets a red
            // message. Its arguments are the zombie count, 1, and the configured radius.
            MutableComponent alarm = (MutableComponent) near.actionBar.get(near.actionBar.size() - 1);
            assertEquals("message.fok_carry_pack.carry_pack.alarm", alarm.getKey());
            assertEquals(ChatFormatting.RED.getColor(), alarm.getStyle().getColor());
            assertArrayEquals(new Object[]{1, CarryPackConfig.PACK_ALARM_RADIUS.get()}, alarm.getArgs());
            // The player 20 blocks away gets no message.
            assertNull(lastKey(far.actionBar));
        } finally {
            // The zombies are removed and the extra players logged out even if an assertion fails,
            // so later tests don't see them.
            inside.discard();
            outside.discard();
            HOST.logout(near);
            HOST.logout(far);
        }
    }
}
