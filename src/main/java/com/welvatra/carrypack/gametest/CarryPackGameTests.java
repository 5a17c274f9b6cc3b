package com.welvatra.carrypack.gametest;

import com.welvatra.carrypack.api.CarryPackApi;
import com.welvatra.carrypack.augment.PackAugment;
import com.welvatra.carrypack.augment.PackAugments;
import com.welvatra.carrypack.augment.PackCraftingMenu;
import com.welvatra.carrypack.augment.RationPouch;
import com.welvatra.carrypack.pack.CarryPackBlock;
import com.welvatra.carrypack.pack.CarryPackBlockEntity;
import com.welvatra.carrypack.pack.CarryPackContents;
import com.welvatra.carrypack.pack.CarryPackRules;
import com.welvatra.carrypack.pack.CarryPackTier;
import com.welvatra.carrypack.pack.PackData;
import com.welvatra.carrypack.registry.ModBlockEntities;
import com.welvatra.carrypack.registry.ModBlocks;
import com.welvatra.carrypack.registry.ModItems;
import com.welvatra.carrypack.worn.PackSlot;
import com.welvatra.carrypack.worn.PackSlotEvents;
import com.welvatra.carrypack.worn.PackSlotMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.items.ItemStackHandler;

/**
 * {@link GameTest}s.
 *
 * <p>They are kept to {@code empty}-template checks so they need no structure
 * file, and each pins an invariant a casual edit could plausibly break.
 */
@GameTestHolder("fok_carry_pack")
@PrefixGameTestTemplate(false)
public final class CarryPackGameTests {

    private static final String TEMPLATE = "empty";
    private static final BlockPos CENTRE = new BlockPos(1, 1, 1);

    private CarryPackGameTests() {}

    /**
     * Saves made under the legacy block-entity id must still open, and re-save
     * under this mod's id.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public static void legacyBlockEntityIdKeepsContents(GameTestHelper helper) {
        PackData saved = new PackData(CarryPackTier.IRON);
        saved.storage().setStackInSlot(0, new ItemStack(Items.f_42415_, 5));

        CompoundTag tag = new CompoundTag();
        saved.save(tag);
        // This overwrites the id the save wrote with the legacy one, so loading goes through the
        // legacy-id path.
        tag.m_128359_("id", "fok_outbreak_protocol:carry_pack");

        BlockState state = ModBlocks.CARRY_PACKS.get(CarryPackTier.IRON).get().m_49966_();
        BlockEntity loaded = BlockEntity.m_155241_(helper.m_177449_(CENTRE), state, tag);

        check(helper, loaded instanceof CarryPackBlockEntity, "legacy id did not load as a Carry Pack");
        CarryPackBlockEntity pack = (CarryPackBlockEntity) loaded;
        check(helper, pack.data().storage().getStackInSlot(0).m_41613_() == 5, "legacy pack lost its storage");
        // The loaded entity must take the current type, otherwise the next save would write the
        // legacy id again.
        check(helper, pack.m_58903_() == ModBlockEntities.CARRY_PACK.get(), "legacy pack kept the legacy type");

        CompoundTag resaved = pack.m_187481_();
        check(helper, "fok_carry_pack:carry_pack".equals(resaved.m_128461_("id")),
                "legacy pack did not re-save under the new id");
        helper.m_177412_();
    }

    /**
     * Breaking a deployed pack had better drop the pack, not an empty bag.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public static void placedPackDropsWithContents(GameTestHelper helper) {
        helper.m_177245_(CENTRE, ModBlocks.CARRY_PACKS.get(CarryPackTier.DIAMOND).get());
        CarryPackBlockEntity pack = helper.m_177347_(CENTRE);

        pack.data().storage().setStackInSlot(3, new ItemStack(Items.f_42416_, 12));
        pack.data().augments().setStackInSlot(0, new ItemStack(ModItems.PACK_AUGMENTS.get(PackAugment.HARDENED_SHELL).get()));

        ItemStack dropped = pack.toStack();
        // The stored stack makes a summary count of 1, so the dropped stack reports its contents
        // without unpacking them.
        check(helper, CarryPackContents.summaryUsed(dropped) == 1,
                "summary does not count the stored stack");
        check(helper, PackAugments.inSummary(dropped, PackAugment.HARDENED_SHELL),
                "summary does not list the augment");
        // The placed block had better show the augmented bag.
        check(helper, Boolean.TRUE.equals(helper.m_177232_(CENTRE).m_61143_(CarryPackBlock.AUGMENTED)),
                "augmented pack still shows the plain bag");

        PackData reloaded = PackData.fromStack(dropped);
        check(helper, reloaded.storage().getStackInSlot(3).m_41613_() == 12, "dropped pack lost its storage");
        check(helper, reloaded.hasAugment(PackAugment.HARDENED_SHELL), "dropped pack lost its augment");
        helper.m_177412_();
    }

    /**
     * The upgrade recipes carry the pack's own data to the result.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public static void upgradeRecipeCarriesContents(GameTestHelper helper) {
        ItemStack iron = new ItemStack(ModItems.CARRY_PACKS.get(CarryPackTier.IRON).get());
        PackData data = PackData.fromStack(iron);
        data.storage().setStackInSlot(0, new ItemStack(Items.f_42616_, 7));
        data.writeTo(iron);

        // This menu exists only to back the crafting grid. Shift-click returns nothing and
        // stillValid is false, since the test never opens it.
        CraftingContainer grid = new TransientCraftingContainer(new AbstractContainerMenu(
                null, -1) {
            @Override
            public ItemStack m_7648_(Player player, int index) {
                return ItemStack.f_41583_;
            }

            @Override
            public boolean m_6875_(Player player) {
                return false;
            }
        }, 3, 3);
        for (int slot = 0; slot < 9; slot++) {
            // Slot 4 is the centre of the 3x3 grid, so the iron pack sits in the middle,
            // surrounded by eight copies of one item.
            grid.m_6836_(slot, slot == 4 ? iron : new ItemStack(Items.f_42417_));
        }

        CraftingRecipe recipe = (CraftingRecipe) helper.m_177100_().m_7465_()
                .m_44043_(new ResourceLocation("fok_carry_pack", "carry_pack_gold"))
                .orElseThrow();

        check(helper, recipe.m_5818_(grid, helper.m_177100_()), "upgrade recipe does not match its own pattern");

        // The result must carry over the iron pack's 7 items while changing the tier to gold.
        ItemStack gold = recipe.m_5874_(grid, helper.m_177100_().m_9598_());
        PackData upgraded = PackData.fromStack(gold);
        check(helper, upgraded.tier() == CarryPackTier.GOLD, "upgrade did not produce the gold tier");
        check(helper, upgraded.storage().getStackInSlot(0).m_41613_() == 7, "upgrade erased the pack's contents");
        helper.m_177412_();
    }

    /** Augments and the nesting rules resolve from items, ids and tags. */
    @GameTest(m_177046_ = TEMPLATE)
    public static void augmentsAndNestingRulesResolveFromData(GameTestHelper helper) {
        // Our own augment, both as an item and as the bare id a summary holds.
        ItemStack furnace = new ItemStack(ModItems.PACK_AUGMENTS.get(PackAugment.FIELD_FURNACE).get());
        check(helper, PackAugments.find(furnace) == PackAugment.FIELD_FURNACE,
                "own augment item not recognised");
        check(helper, PackAugments.find(new ResourceLocation("fok_carry_pack", "pack_quiet_straps"))
                        == PackAugment.QUIET_STRAPS,
                "own augment id not recognised");

        // A plain item is not an augment.
        check(helper, PackAugments.find(new ItemStack(Items.f_42398_)) == null, "a stick is not an augment");
        // An id for an absent mod simply does not resolve.
        check(helper, PackAugments.find(new ResourceLocation("some_absent_mod", "widget")) == null,
                "an absent mod's item must simply not resolve");

        // The nesting rules.
        check(helper, CarryPackRules.isDeniedInside(new ItemStack(ModItems.CARRY_PACKS.get(CarryPackTier.IRON).get())),
                "pack may nest in a pack");
        check(helper, CarryPackRules.isDeniedInside(new ItemStack(Items.f_42265_)),
                "pack_denied tag not applied");
        check(helper, !CarryPackRules.isDeniedInside(new ItemStack(Items.f_42415_)),
                "ordinary items are refused");
        helper.m_177412_();
    }

    /**
     * The worn pack is reached through the API, and a player wearing nothing
     * gets the plain answers.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public static void wearableWithNothingElseInstalled(GameTestHelper helper) {
        Player player = helper.m_177368_();

        // With nothing worn, every query gives its empty answer.
        check(helper, CarryPackApi.wornPack(player).m_41619_(), "worn pack reported before anything was worn");
        check(helper, CarryPackApi.movementNoiseMultiplier(player) == 1.0, "noise multiplier changed with no pack");
        check(helper, CarryPackApi.ammoFeedHandler(player) == null, "ammo feed offered with no pack");
        check(helper, CarryPackRules.countCarried(player) == 0, "empty-handed player carries a pack");

        ItemStack pack = new ItemStack(ModItems.CARRY_PACKS.get(CarryPackTier.IRON).get());
        PackData data = PackData.fromStack(pack);
        data.augments().setStackInSlot(0, new ItemStack(ModItems.PACK_AUGMENTS.get(PackAugment.QUIET_STRAPS).get()));
        data.writeTo(pack);

        // The slot itself: only packs fit, and what is worn is the live stack.
        PackSlot slot = PackSlot.of(player);
        check(helper, slot != null, "player has no back slot");
        check(helper, !slot.isItemValid(0, new ItemStack(Items.f_42415_)),
                "back slot accepts things that are not packs");
        slot.setWorn(pack);

        check(helper, CarryPackApi.wornPack(player) == pack, "worn pack is not the live stack");
        check(helper, CarryPackApi.hasWornAugment(player, "quiet_straps"), "worn augment not seen");
        check(helper, !CarryPackApi.hasWornAugment(player, "no_such_augment"),
                "unknown augment id must read as absent");
        check(helper, CarryPackApi.movementNoiseMultiplier(player) < 1.0, "Quiet Straps did not quiet the wearer");
        check(helper, CarryPackRules.countCarried(player) == 1, "the worn pack is not counted by the one-pack rule");
        helper.m_177412_();
    }

    /**
     * The pack crafting grid acts through the pack: recipe placement takes the
     * ingredients from the pack's storage.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public static void packCraftingUsesPackContents(GameTestHelper helper) {
        ServerPlayer player = FakePlayerFactory.getMinecraft(helper.m_177100_());
        // The fake player is shared across tests, so its inventory is cleared before and after use
        // to keep counts from leaking between tests.
        player.m_150109_().m_6211_();

        PackData data = new PackData(CarryPackTier.IRON);
        data.storage().setStackInSlot(5, new ItemStack(Items.f_42647_, 6));

        PackCraftingMenu menu = new PackCraftingMenu(0, player.m_150109_(), data, null);
        StackedContents contents = new StackedContents();
        // The player's inventory is empty, so any match the recipe book finds can only come from
        // the pack's storage, which the menu adds next.
        player.m_150109_().m_36010_(contents);
        menu.m_5816_(contents);

        Recipe<?> recipe = helper.m_177100_().m_7465_()
                .m_44043_(new ResourceLocation("crafting_table")).orElseThrow();
        check(helper, contents.m_36475_(recipe, null), "recipe book does not count the pack's planks");

        // The same route the server takes when a recipe is clicked.
        player.m_8952_().m_12700_(recipe);
        menu.m_6951_(false, recipe, player);

        int inGrid = 0;
        // Slot 0 is skipped because the loop counts only the grid slots from 1 up to the menu's
        // own slot count.
        for (int slot = 1; slot < menu.m_6653_(); slot++) {
            inGrid += menu.m_38853_(slot).m_7993_().m_150930_(Items.f_42647_)
                    ? menu.m_38853_(slot).m_7993_().m_41613_() : 0;
        }
        // The vanilla crafting table recipe needs 4 planks, so 4 of the 6 stored planks go to the
        // grid and 2 stay in slot 5.
        check(helper, inGrid == 4, "recipe placement did not pull 4 planks from the pack (got " + inGrid + ")");
        check(helper, data.storage().getStackInSlot(5).m_41613_() == 2, "pack not debited for the placed planks");
        check(helper, menu.m_38853_(menu.m_6636_()).m_7993_().m_150930_(Items.f_41960_),
                "no crafting table in the result slot");

        menu.m_6877_(player);
        // Closing the menu hands the 4 placed planks to the player's inventory, which was cleared
        // at the start, so the count is exactly 4.
        check(helper, player.m_150109_().m_18947_(Items.f_42647_) == 4,
                "grid contents were not returned on close");
        player.m_150109_().m_6211_();
        helper.m_177412_();
    }

    /**
     * A large pack is reachable in full: the window scrolls, and shift-click
     * still finds the window's slots.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public static void packCraftingWindowScrolls(GameTestHelper helper) {
        ServerPlayer player = FakePlayerFactory.getMinecraft(helper.m_177100_());
        player.m_150109_().m_6211_();

        PackData data = new PackData(CarryPackTier.NETHERITE);
        data.storage().setStackInSlot(9, new ItemStack(Items.f_42413_, 7));

        PackCraftingMenu menu = new PackCraftingMenu(0, player.m_150109_(), data, null);
        // Window slots start after the menu's own slots plus one mirror per pack storage slot, so
        // this index is window slot 0.
        int windowStart = menu.m_6653_() + data.storage().getSlots();
        check(helper, menu.m_38853_(windowStart).m_7993_().m_41619_(), "unscrolled window slot 0 should be pack slot 0");

        // Step the window down by its scroll button.
        menu.m_6366_(player, PackCraftingMenu.BUTTON_SCROLL + 1);
        check(helper, menu.scrollRow() == 1, "scroll button did not move the window");
        check(helper, menu.m_38853_(windowStart).m_7993_().m_150930_(Items.f_42413_),
                "scrolled window slot 0 is not pack slot 9");

        // The hidden mirrors never catch clicks.
        check(helper, !menu.m_38853_(menu.m_6653_()).m_6659_(), "mirror slots must stay hidden");

        // A shift-click onto a row that already holds the item stacks with it.
        player.m_150109_().m_6836_(0, new ItemStack(Items.f_42413_, 5));
        // The hotbar is the last 9 slots of the menu, so this is hotbar slot 0, which holds the 5
        // coal just placed.
        int hotbarSlot0 = menu.f_38839_.size() - 9;
        menu.m_7648_(player, hotbarSlot0);
        // The 7 coal already in pack slot 9 plus the 5 shift-clicked gives 12, which proves the
        // click merged onto the existing stack.
        check(helper, data.storage().getStackInSlot(9).m_41613_() == 12, "shift-click did not stack onto the pack's coal");
        check(helper, player.m_150109_().m_8020_(0).m_41619_(), "shift-clicked coal still in the hotbar");

        player.m_150109_().m_6211_();
        helper.m_177412_();
    }

    /**
     * A worn pack drops with its contents.  The synced copy, sent to the other
     * players, carries only the summary.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public static void wornPackDropsOnDeath(GameTestHelper helper) {
        Player player = helper.m_177368_();

        ItemStack pack = new ItemStack(ModItems.CARRY_PACKS.get(CarryPackTier.GOLD).get());
        PackData data = PackData.fromStack(pack);
        data.storage().setStackInSlot(0, new ItemStack(Items.f_42415_, 9));
        data.writeTo(pack);

        // PackSlot.of is not null-checked here, since another test already requires every player
        // to have a back slot.
        PackSlot.of(player).setWorn(pack);

        List<ItemEntity> drops = new ArrayList<>();
        check(helper, PackSlotEvents.dropWornPack(player, drops),
                "worn pack did not drop");
        check(helper, PackSlot.of(player).worn().m_41619_(), "pack still worn after dropping");
        check(helper, drops.size() == 1, "expected exactly one drop");

        // The pack itself reaches the world, with its contents in it.
        PackData dropped = PackData.fromStack(drops.get(0).m_32055_());
        check(helper, dropped.storage().getStackInSlot(0).m_41613_() == 9, "dropped pack lost its contents");

        // Nothing left to drop twice.
        check(helper, !PackSlotEvents.dropWornPack(player, drops),
                "an empty slot dropped something");

        // Every other player sees the summary, never the contents.
        ItemStack wire = PackSlotEvents.forClient(pack);
        check(helper, CarryPackContents.data(wire, false) == null, "synced copy still carries the contents");
        check(helper, CarryPackContents.summaryUsed(wire) == 1, "synced copy lost its summary");
        helper.m_177412_();
    }

    /** The gear screen's augment slots follow the worn pack, unlocked by tier. */
    @GameTest(m_177046_ = TEMPLATE)
    public static void gearScreenAugmentSlotsFollowTier(GameTestHelper helper) {
        Player player = helper.m_177368_();
        PackSlot slot = PackSlot.of(player);

        // The store writes back to the pack stack on every change.
        ItemStack iron = new ItemStack(ModItems.CARRY_PACKS.get(CarryPackTier.IRON).get());
        PackData data = PackData.fromStack(iron);
        // The listener writes each augment change back into the stack, so the pack's summary
        // updates without an explicit writeTo.
        data.setListener(() -> data.writeTo(iron));

        PackSlotMenu menu = new PackSlotMenu(1, player.m_150109_(), slot,
                () -> slot.worn().m_41619_() ? null : data.augments());

        ItemStack straps = new ItemStack(ModItems.PACK_AUGMENTS.get(PackAugment.QUIET_STRAPS).get());
        check(helper, menu.unlockedAugmentSlots() == 0, "augment slots live with no pack worn");
        check(helper, !menu.m_38853_(1).m_5857_(straps), "augment accepted with no pack worn");

        // Iron: the tier's augment slots come alive, the rest stay locked.
        slot.setWorn(iron);
        // Iron unlocks slots 1 and 2 and locks slot 3; the checks below assume the iron tier has 2
        // augment slots.
        check(helper, menu.unlockedAugmentSlots() == CarryPackTier.IRON.augmentSlots(), "iron pack should unlock 2 augment slots");
        check(helper, menu.m_38853_(1).m_6659_() && menu.m_38853_(2).m_6659_(), "unlocked slots are not live");
        check(helper, !menu.m_38853_(3).m_6659_() && !menu.m_38853_(3).m_5857_(straps), "slot beyond the tier is live");

        // Only augments go in.
        check(helper, !menu.m_38853_(1).m_5857_(new ItemStack(Items.f_42398_)), "augment slot accepts a stick");
        check(helper, menu.m_38853_(1).m_5857_(straps), "unlocked slot refuses an augment");

        // The augment reaches the pack, and the pack's own summary follows.
        menu.m_38853_(1).m_5852_(straps);
        check(helper, data.hasAugment(PackAugment.QUIET_STRAPS), "augment did not reach the pack");
        check(helper, PackAugments.inSummary(iron, PackAugment.QUIET_STRAPS), "pack summary not rewritten");

        // One of each.
        check(helper, !menu.m_38853_(2).m_5857_(straps.m_41777_()), "the same augment fits twice");
        check(helper, menu.filledAugmentSlots() == 1, "filled count is wrong");

        // Taking off the pack empties the slots too.
        slot.setWorn(ItemStack.f_41583_);
        check(helper, menu.unlockedAugmentSlots() == 0 && menu.m_38853_(1).m_7993_().m_41619_(), "augments still showing after the pack came off");
        // After the pack comes off, the augment must still sit in the pack's own data, not stay
        // behind in the menu.
        check(helper, PackData.fromStack(iron).hasAugment(PackAugment.QUIET_STRAPS), "augment did not leave with the pack");
        helper.m_177412_();
    }

    /**
     * A furnace augment that still holds items may not be removed from its pack.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public static void loadedCookerPinsItsAugment(GameTestHelper helper) {
        ItemStack pack = new ItemStack(ModItems.CARRY_PACKS.get(CarryPackTier.IRON).get());
        ItemStack furnace = new ItemStack(ModItems.PACK_AUGMENTS.get(PackAugment.FIELD_FURNACE).get());

        PackData data = PackData.fromStack(pack);
        data.augments().setStackInSlot(0, furnace);
        data.writeTo(pack);

        // Installed but empty - it comes out.
        check(helper, PackData.mayRemoveAugment(pack, furnace), "an empty furnace is pinned");

        // Load it and the pin appears.
        data.furnace().items().setStackInSlot(0, new ItemStack(Items.f_151050_, 3));
        data.writeTo(pack);
        // A furnace augment that holds items may not be removed from its pack; it frees up again
        // once the furnace is empty.
        check(helper, !PackData.mayRemoveAugment(pack, furnace), "a loaded furnace can be pulled");

        // An augment that was never there is not pinned by it.
        check(helper, PackData.mayRemoveAugment(pack, new ItemStack(ModItems.PACK_AUGMENTS.get(PackAugment.LOAD_FRAME).get())),
                "an unrelated augment is pinned");
        helper.m_177412_();
    }

    /**
     * Technician is this mod's now.  Its item resolves, its old id still does,
     * and its recipe exists.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public static void technicianIsOwnedHere(GameTestHelper helper) {
        ItemStack technician = new ItemStack(ModItems.PACK_AUGMENTS.get(PackAugment.TECHNICIAN).get());
        check(helper, PackAugments.find(technician) == PackAugment.TECHNICIAN, "own Technician item not recognised");

        // A pack summarised before the split names the old id.  It must still
        // read as Technician.
        check(helper, PackAugments.find(new ResourceLocation("fok_augment_protocol", "technician_2"))
                        == PackAugment.TECHNICIAN,
                "a summary written before the split no longer reads as Technician");

        check(helper, helper.m_177100_().m_7465_()
                        .m_44043_(new ResourceLocation("fok_carry_pack", "pack_technician"))
                        .isPresent(),
                "Technician has no recipe");

        // One item per augment, no exceptions.
        for (PackAugment augment : PackAugment.values()) {
            // Every enum value needs a registered item, or it could never be installed.
            check(helper, ModItems.PACK_AUGMENTS.containsKey(augment), augment.id() + " has no item in this mod");
        }
        helper.m_177412_();
    }

    /**
     * A Hardened Shell pack rises in lava instead of burning.
     */
    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public static void hardenedShellFloatsInLava(GameTestHelper helper) {
        ItemEntity pack = dropInLava(helper, true);
        double start = pack.m_20186_();
        // 100 ticks is half the 200-tick timeout, which leaves time for the pack to rise or burn
        // before the assertion runs.
        helper.m_177306_(100L, () -> {
            check(helper, pack.m_6084_(), "a Hardened Shell pack burned up in lava");
            // The pack must end up more than half a block above where it spawned to count as
            // floating rather than sitting still.
            check(helper, pack.m_20186_() > start + 0.5, "a Hardened Shell pack did not rise in lava");
            helper.m_177412_();
        });
    }

    /**
     * And the control: without the augment the same pack burns, so the test
     * above is not passing for some unrelated reason.
     */
    @GameTest(m_177046_ = TEMPLATE, m_177042_ = 200)
    public static void plainPackBurnsInLava(GameTestHelper helper) {
        ItemEntity pack = dropInLava(helper, false);
        helper.m_177306_(100L, () -> {
            check(helper, !pack.m_6084_(), "a plain pack survived lava — the float test proves nothing");
            helper.m_177412_();
        });
    }

    /**
     * Builds a lava column two blocks tall at x=1, z=1 inside solid walls and floor, then drops an
     * iron pack into it, with a Hardened Shell if asked.
     */
    private static ItemEntity dropInLava(GameTestHelper helper, boolean hardened) {
        // Fills the 3x3x3 space: a centre column above the floor, and another
        // block all around it, so the pack lands in the column.
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                for (int z = 0; z < 3; z++) {
                    // y starts at 1 so the bottom layer is solid floor under the column.
                    boolean column = x == 1 && z == 1 && y > 0;
                    helper.m_177245_(new BlockPos(x, y, z),
                            column ? Blocks.f_49991_
                                   : Blocks.f_50058_);
                }
            }
        }

        ItemStack stack = new ItemStack(ModItems.CARRY_PACKS.get(CarryPackTier.IRON).get());
        PackData data = PackData.fromStack(stack);
        if (hardened) {
            data.augments().setStackInSlot(0, new ItemStack(ModItems.PACK_AUGMENTS.get(PackAugment.HARDENED_SHELL).get()));
        }
        data.writeTo(stack);

        // Spawns just above the floor in the middle of the column, so the pack starts inside the
        // lava.
        Vec3 at = helper.m_177227_(new Vec3(1.5, 1.1, 1.5));
        ItemEntity pack = new ItemEntity(helper.m_177100_(), at.f_82479_, at.f_82480_, at.f_82481_, stack, 0.0, 0.0, 0.0);
        helper.m_177100_().m_7967_(pack);
        return pack;
    }

    /**
     * Fails the test with the message when the condition is false; later code still runs, so each
     * test ends with its success call.
     */
    private static void check(GameTestHelper helper, boolean condition, String failure) {
        if (!condition) {
            helper.m_177284_(failure);
        }
    }

    /**
     * A hungry player eats food from the pack's storage.
     */
    @GameTest(m_177046_ = TEMPLATE)
    public static void rationPouchEatsFromThePack(GameTestHelper helper) {
        ServerPlayer player = FakePlayerFactory.getMinecraft(helper.m_177100_());
        // Food level 6 out of 20 leaves the player hungry enough to eat, and the check below
        // expects a rise above 6.
        player.m_36324_().m_38705_(6);
        ItemStackHandler storage = new ItemStackHandler(3);
        storage.setStackInSlot(0, new ItemStack(Items.f_41905_, 4));
        storage.setStackInSlot(1, new ItemStack(Items.f_42406_, 2));

        check(helper, RationPouch.eatOne(player, storage), "the pouch found no bread");
        check(helper, storage.getStackInSlot(1).m_41613_() == 1, "one bread should be gone from the pack");
        // Slot 0 holds a non-food item, so the pouch has to pass over it and eat from slot 1.
        check(helper, storage.getStackInSlot(0).m_41613_() == 4, "stone is not food");
        check(helper, player.m_36324_().m_38702_() > 6, "eating bread should fill hunger");

        // The shared fake player's hunger is set back to full so later tests start from the same
        // state.
        player.m_36324_().m_38705_(20);
        helper.m_177412_();
    }
}
