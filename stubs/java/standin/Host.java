// Stand-in host: one server with its overworld, the client in the same JVM, and the player actions around the mod's hooks.
package standin;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Builds one shared server, overworld and same-JVM client on first use, then drives player actions
 * by calling block, item and menu methods directly. Menu traffic is queued through Network. Unlike
 * the game, the client player gets its position, rotation, sneaking, selected slot, game mode and
 * health by copying fields from the main server player at each client tick, not through packets.
 */
public final class Host {
    /** Players within this many blocks of each other track each other. */
    public static final double TRACKING_RANGE = 64;
    private static final String MAIN_NAME = "Dev";
    private static Host instance;

    public final MinecraftServer server;
    public final ServerLevel level;
    public final Minecraft minecraft;
    public final Level clientLevel;
    private ServerPlayer player;
    private final Map<Player, Set<Entity>> tracking = new HashMap<>();

    private Host() {
        Launcher.load();
        server = new MinecraftServer();
        server.setRecipeManager(Launcher.recipes());
        level = server.overworld();
        minecraft = Minecraft.m_91087_();
        clientLevel = new Level(Level.OVERWORLD, true, null);
        clientLevel.recipeManager = Launcher.recipes();
        minecraft.level = clientLevel;
        Network.clientScreenOpener = new ClientMenus();
        Minecraft.serverBridge = new Bridge();
        player = connectMain();
        Network.flush();
    }

    public static synchronized Host get() {
        if (instance == null) {
            instance = new Host();
        }
        return instance;
    }

    /** Whether the viewer receives updates about the target (itself, or a tracked entity). */
    public static boolean isTracking(Player viewer, Entity target) {
        Host host = instance;
        if (viewer == target) {
            return true;
        }
        // Before any host exists, two entities in the same level always count as tracking each
        // other, whatever the distance.
        return host == null ? viewer.m_9236_() == target.m_9236_()
                : host.tracking.getOrDefault(viewer, Set.of()).contains(target);
    }

    // ---- players ----

    /** The main player (the client's); logged in again if it was logged out. */
    public ServerPlayer player() {
        if (player == null) {
            player = connectMain();
            Network.flush();
        }
        return player;
    }

    @Nullable
    public LocalPlayer localPlayer() {
        return minecraft.f_91074_;
    }

    private ServerPlayer connectMain() {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + MAIN_NAME).getBytes(StandardCharsets.UTF_8));
        ServerPlayer main = new ServerPlayer(server, level, uuid, MAIN_NAME);
        main.m_6034_(0.5, 64, 0.5);
        main.permissionLevel = 4;
        attachClient(main);
        join(main);
        return main;
    }

    private void attachClient(ServerPlayer main) {
        LocalPlayer old = minecraft.f_91074_;
        if (old != null) {
            clientLevel.removeEntity(old);
        }
        LocalPlayer local = new LocalPlayer(minecraft, clientLevel, main.m_20148_(), main.getScoreboardName());
        local.setId(main.m_19879_());
        local.permissionLevel = main.permissionLevel;
        minecraft.f_91074_ = local;
        clientLevel.m_7967_(local);
        mirror(main, local);
        Network.clientPlayer = main;
        main.f_36095_.setSynchronizer(new Sync(main));
    }

    /** Logs another player in (no client of its own) at the spawn point. */
    public ServerPlayer login(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer other = new ServerPlayer(server, level, uuid, name);
        other.m_6034_(0.5, 64, 0.5);
        join(other);
        return other;
    }

    private void join(ServerPlayer joining) {
        server.m_6846_().add(joining);
        joining.m_9236_().m_7967_(joining);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joining));
        updateTracking();
    }

    public void logout(ServerPlayer leaving) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(leaving));
        if (leaving.f_36096_ != leaving.f_36095_) {
            leaving.doCloseContainer();
        }
        if (leaving == player) {
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            minecraft.setScreen(null);
            clientLevel.removeEntity(minecraft.f_91074_);
            minecraft.f_91074_ = null;
            Network.flush();
            Network.clientPlayer = null;
            player = null;
        }
        leaving.m_9236_().removeEntity(leaving);
        leaving.remove(Entity.RemovalReason.DISCARDED);
        server.m_6846_().remove(leaving);
        untrack(leaving);
    }

    /** Kills the player: death drops (LivingDropsEvent, keepInventory honoured) as the game does. */
    public void kill(ServerPlayer victim) {
        if (!victim.isDeadOrDying()) {
            victim.setHealth(0);
            victim.die(new DamageSource("genericKill", null, null));
        }
        Network.flush();
    }

    /** Respawns a (dead) player as a new player entity: the old one is removed (its caps invalidated), then Clone, then PlayerRespawnEvent. */
    public ServerPlayer respawn(ServerPlayer old) {
        boolean wasDeath = old.isDeadOrDying();
        if (old.f_36096_ != old.f_36095_) {
            old.doCloseContainer();
        }
        server.m_6846_().remove(old);
        old.m_9236_().removeEntity(old);
        old.remove(Entity.RemovalReason.KILLED);
        ServerPlayer fresh = new ServerPlayer(server, (ServerLevel) old.m_9236_(), old.m_20148_(), old.getScoreboardName());
        fresh.setId(old.m_19879_());
        fresh.permissionLevel = old.permissionLevel;
        fresh.creative = old.creative;
        fresh.spectator = old.spectator;
        if (!wasDeath || level.m_46469_().m_46207_(GameRules.f_46133_) || old.m_5833_()) {
            for (int i = 0; i < old.m_150109_().m_6643_(); i++) {
                fresh.m_150109_().m_6836_(i, old.m_150109_().m_8020_(i));
            }
            fresh.m_150109_().f_35977_ = old.m_150109_().f_35977_;
        }
        if (old.getPersistentData().m_128441_(Player.PERSISTED_NBT_TAG)) {
            fresh.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, old.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).copy());
        }
        // The respawned player is always placed at 0.5, 64, 0.5 in the old level, where the game
        // uses the player's respawn point or the world spawn.
        fresh.m_6034_(0.5, 64, 0.5);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, wasDeath));
        untrack(old);
        if (old == player) {
            player = fresh;
            minecraft.setScreen(null);
            attachClient(fresh);
        }
        server.m_6846_().add(fresh);
        fresh.m_9236_().m_7967_(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        updateTracking();
        Network.flush();
        return fresh;
    }

    public List<ServerPlayer> players() {
        return List.copyOf(server.m_6846_().getPlayers());
    }

    // ---- ticking ----

    public void tick() {
        server.tick();
        updateTracking();
        Network.flush();
        clientTick();
        Network.flush();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    public void clientTick() {
        LocalPlayer local = minecraft.f_91074_;
        if (local != null && player != null) {
            mirror(player, local);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        minecraft.tick();
        clientLevel.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private static void mirror(Player from, Player to) {
        to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        to.setYRot(from.m_146908_());
        to.setXRot(from.getXRot());
        to.setShiftKeyDown(from.isShiftKeyDown());
        to.m_150109_().f_35977_ = from.m_150109_().f_35977_;
        to.creative = from.creative;
        to.spectator = from.spectator;
        to.setHealth(from.getHealth());
    }

    /**
     * Only players are tracked, and a target that leaves the range is dropped silently. Forge also
     * posts StartTracking for other entities and posts StopTracking when tracking ends, which
     * never happens here.
     */
    private void updateTracking() {
        List<ServerPlayer> online = server.m_6846_().getPlayers();
        for (ServerPlayer viewer : online) {
            Set<Entity> seen = tracking.computeIfAbsent(viewer, k -> new HashSet<>());
            for (ServerPlayer target : online) {
                boolean near = target != viewer && target.m_9236_() == viewer.m_9236_()
                        && target.m_20238_(viewer.m_20182_()) <= TRACKING_RANGE * TRACKING_RANGE;
                if (!near) {
                    seen.remove(target);
                } else if (seen.add(target)) {
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(viewer, target));
                }
            }
        }
    }

    private void untrack(Player gone) {
        tracking.remove(gone);
        tracking.values().forEach(seen -> seen.remove(gone));
    }

    // ---- using items and blocks ----

    /** Uses the item in the hand (right click in the air). */
    public InteractionResult useItem(ServerPlayer user, InteractionHand hand) {
        ItemStack stack = user.m_21120_(hand);
        if (user.m_5833_() || stack.m_41619_()) {
            return InteractionResult.PASS;
        }
        int count = stack.m_41613_();
        // The item's use is called directly, so unlike the server game mode no Forge
        // right-click-item event is posted and item cooldowns are not checked.
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(user.m_9236_(), user, hand);
        ItemStack after = result.getObject();
        if (after != stack || after.m_41613_() != count || after.m_41619_()) {
            user.m_21008_(hand, after.m_41619_() ? ItemStack.f_41583_ : after);
        }
        Network.flush();
        return result.getResult();
    }

    /** Right click on a block face, as the client does for the main hand then the off hand. */
    public InteractionResult useItemOn(ServerPlayer user, BlockPos clicked, Direction face) {
        for (InteractionHand hand : InteractionHand.values()) {
            InteractionResult result = useItemOn(user, hand, clicked, face);
            if (result.consumesAction() || result == InteractionResult.FAIL) {
                Network.flush();
                return result;
            }
            if (!user.m_21120_(hand).m_41619_()) {
                result = useItem(user, hand);
                if (result.consumesAction()) {
                    return result;
                }
            }
        }
        Network.flush();
        return InteractionResult.PASS;
    }

    private InteractionResult useItemOn(ServerPlayer user, InteractionHand hand, BlockPos clicked, Direction face) {
        Level world = user.m_9236_();
        BlockState state = world.getBlockState(clicked);
        ItemStack stack = user.m_21120_(hand);
        boolean holding = !user.m_21205_().m_41619_() || !user.m_21120_(InteractionHand.OFF_HAND).m_41619_();
        if (user.m_5833_()) {
            return InteractionResult.PASS;
        }
        // Sneaking with any item in either hand always skips the block's use. Forge still lets the
        // block run when the held item's doesSneakBypassUse allows it, and it posts a
        // right-click-block event and calls onItemUseFirst before this. Neither happens here.
        if (!(user.m_36341_() && holding)) {
            InteractionResult used = state.m_60734_().m_6227_(state, world, clicked, user, hand, hit(clicked, face));
            if (used.consumesAction()) {
                return used;
            }
        }
        if (stack.m_41619_()) {
            return InteractionResult.PASS;
        }
        return stack.m_41720_().useOn(new UseOnContext(world, user, hand, stack, clicked, face));
    }

    private static BlockHitResult hit(BlockPos pos, Direction face) {
        Vec3 centre = Vec3.m_82512_(pos);
        return new BlockHitResult(centre, face, pos, false);
    }

    /** Uses the block itself (right click with the block's use only), main hand then off hand. */
    public InteractionResult useBlock(ServerPlayer user, BlockPos pos) {
        BlockState state = user.m_9236_().getBlockState(pos);
        InteractionResult result = InteractionResult.PASS;
        for (InteractionHand hand : InteractionHand.values()) {
            result = state.m_60734_().m_6227_(state, user.m_9236_(), pos, user, hand, hit(pos, Direction.UP));
            if (result.consumesAction()) {
                break;
            }
        }
        Network.flush();
        return result;
    }

    public float destroyProgress(ServerPlayer miner, BlockPos pos) {
        BlockState state = miner.m_9236_().getBlockState(pos);
        return state.m_60734_().m_5880_(state, miner, miner.m_9236_(), pos);
    }

    /** Mines the block: refused at destroy progress 0; playerWillDestroy, removal (onRemove), survival drops. */
    public boolean mineBlock(ServerPlayer miner, BlockPos pos) {
        ServerLevel world = (ServerLevel) miner.m_9236_();
        BlockState state = world.getBlockState(pos);
        if (state.isAir() || miner.m_5833_() || destroyProgress(miner, pos) <= 0) {
            return false;
        }
        BlockEntity blockEntity = world.m_7702_(pos);
        Block block = state.m_60734_();
        // Breaking is instant and skips the game mode. No block break event is posted, the tool
        // takes no wear, and survival drops come whether or not the tool can harvest the block.
        block.m_5707_(world, pos, state, miner);
        if (!world.removeBlock(pos)) {
            return false;
        }
        if (!miner.m_7500_()) {
            dropResources(world, pos, state, blockEntity, miner, miner.m_21205_());
        }
        Network.flush();
        return true;
    }

    private static void dropResources(ServerLevel world, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity,
                                      @Nullable Entity breaker, ItemStack tool) {
        LootParams.Builder params = new LootParams.Builder(world)
                .withParameter(LootContextParams.ORIGIN, Vec3.m_82512_(pos))
                .withParameter(LootContextParams.BLOCK_STATE, state)
                .withParameter(LootContextParams.TOOL, tool)
                .withOptionalParameter(LootContextParams.THIS_ENTITY, breaker)
                .withOptionalParameter(LootContextParams.f_81462_, blockEntity);
        for (ItemStack drop : state.m_60734_().m_49635_(state, params)) {
            if (!drop.m_41619_()) {
                ItemEntity item = new ItemEntity(world, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, drop);
                item.m_32060_();
                world.m_7967_(item);
            }
        }
    }

    public ItemStack pickBlock(ServerPlayer picker, BlockPos pos) {
        BlockState state = picker.m_9236_().getBlockState(pos);
        return state.isAir() ? ItemStack.f_41583_
                : state.m_60734_().getCloneItemStack(state, hit(pos, Direction.UP), picker.m_9236_(), pos, picker);
    }

    /** An explosion: entities hurt first, then blocks whose resistance the blast overcomes are destroyed (with drops). */
    public void explode(BlockPos center, float radius, @Nullable Entity source) {
        Vec3 origin = Vec3.m_82512_(center);
        Explosion explosion = new Explosion(level, source, origin.f_82479_, origin.f_82480_, origin.f_82481_, radius);
        double reach = radius * 2.0;
        AABB box = new AABB(origin.f_82479_ - reach, origin.f_82480_ - reach, origin.f_82481_ - reach,
                origin.f_82479_ + reach, origin.f_82480_ + reach, origin.f_82481_ + reach);
        for (Entity entity : level.m_6443_(Entity.class, box, e -> e != source)) {
            // Unlike the game's explosion, damage ignores how much of the entity the blast can
            // see. With radius 4, reach is 8, so an entity 4 blocks away gets impact 0.5 and takes
            // 0.375 × 7 × 8 + 1 = 22.
            double impact = 1.0 - Math.sqrt(entity.m_20238_(origin)) / reach;
            if (impact > 0) {
                entity.hurt(new DamageSource("explosion", source, origin), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            }
        }
        int r = (int) Math.ceil(radius);
        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    double distance = Math.sqrt(x * x + y * y + z * z);
                    if (state.isAir() || distance > radius) {
                        continue;
                    }
                    float resistance = state.m_60734_().getExplosionResistance(state, level, pos, explosion);
                    // The game casts rays with random strength that blocks in between weaken. Here
                    // the test is fixed and uses only the straight distance from the centre. With
                    // radius 4 at distance 2, a block is destroyed only when (resistance + 0.3) ×
                    // 0.3 < 2.5, that is resistance below about 8.03.
                    boolean overcome = radius - 0.75 * distance - (resistance + 0.3F) * 0.3F > 0;
                    if (overcome && (source == null || state.m_60734_().canEntityDestroy(state, level, pos, source))) {
                        dropResources(level, pos, state, level.m_7702_(pos), source, ItemStack.f_41583_);
                        state.m_60734_().onBlockExploded(state, level, pos, explosion);
                    }
                }
            }
        }
        Network.flush();
    }

    // ---- player state ----

    public void sneak(ServerPlayer who, boolean sneaking) {
        who.setShiftKeyDown(sneaking);
    }

    public void selectSlot(ServerPlayer who, int slot) {
        who.m_150109_().f_35977_ = slot;
    }

    /** Gives the stack as the give command does: into the inventory, the rest dropped at the player. */
    public void give(ServerPlayer who, ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        who.m_150109_().m_36054_(rest);
        if (!rest.m_41619_()) {
            who.m_36176_(rest, false);
        }
        who.f_36096_.m_38946_();
    }

    public void setRule(GameRules.Key<GameRules.BooleanValue> rule, boolean value) {
        level.m_46469_().getRule(rule).set(value);
    }

    /** Hurts the player from a position (the source position of the damage); returns the damage taken. */
    public float hurtFrom(ServerPlayer victim, Vec3 from, float amount) {
        float before = victim.getHealth();
        victim.hurt(new DamageSource("mob", null, from), amount);
        Network.flush();
        return before - victim.getHealth();
    }

    // ---- menus and screens ----

    /** A slot click; for the main player with a screen open it goes through the screen and the client game mode. */
    public void clickSlot(ServerPlayer who, int slotId, int button, ClickType type) {
        if (who == player && minecraft.screen instanceof AbstractContainerScreen<?> screen) {
            AbstractContainerMenu menu = screen.getMenu();
            Slot slot = slotId >= 0 && slotId < menu.f_38839_.size() ? menu.m_38853_(slotId) : null;
            try {
                Method clicked = AbstractContainerScreen.class.getDeclaredMethod("m_6597_", Slot.class, int.class, int.class, ClickType.class);
                clicked.setAccessible(true);
                clicked.invoke(screen, slot, slotId, button, type);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else {
            handleSlotClick(who, who.f_36096_.f_38840_, slotId, button, type);
        }
        Network.flush();
    }

    /** A menu button click (the screen's button sends it through the game mode for the main player). */
    public void clickButton(ServerPlayer who, int id) {
        if (who == player && minecraft.f_91074_ != null) {
            minecraft.f_91072_.m_105208_(minecraft.f_91074_.f_36096_.f_38840_, id);
        } else {
            handleButtonClick(who, who.f_36096_.f_38840_, id);
        }
        Network.flush();
    }

    /** Closes the open menu: the main player's screen closes and tells the server. */
    public void closeMenu(ServerPlayer who) {
        if (who == player && minecraft.screen != null) {
            minecraft.screen.onClose();
        } else if (who == player && minecraft.f_91074_ != null && minecraft.f_91074_.f_36096_ != minecraft.f_91074_.f_36095_) {
            minecraft.f_91074_.m_6915_();
        } else {
            handleClose(who, who.f_36096_.f_38840_);
        }
        Network.flush();
    }

    /** The recipe book's place request for the open menu (from the client's menu for the main player). */
    public void placeRecipe(ServerPlayer who, ResourceLocation recipeId, boolean all) {
        int containerId = who == player && minecraft.f_91074_ != null ? minecraft.f_91074_.f_36096_.f_38840_ : who.f_36096_.f_38840_;
        Network.queue(() -> handlePlaceRecipe(who, containerId, recipeId, all));
        Network.flush();
    }

    private void handlePlaceRecipe(ServerPlayer who, int containerId, ResourceLocation recipeId, boolean all) {
        AbstractContainerMenu menu = who.f_36096_;
        if (!who.m_5833_() && menu.f_38840_ == containerId && menu instanceof RecipeBookMenu<?> book && menu.m_6875_(who)) {
            server.m_129894_().m_44043_(recipeId).ifPresent(recipe -> book.m_6951_(all, recipe, who));
            menu.m_38946_();
        }
    }

    /** Opens the client's survival inventory screen. */
    public Screen openInventoryScreen() {
        minecraft.setScreen(new InventoryScreen(minecraft.f_91074_));
        return minecraft.screen;
    }

    @Nullable
    public Screen screen() {
        return minecraft.screen;
    }

    /** Binds the mapping to a key code, as the controls screen does. */
    public void bindKey(KeyMapping mapping, int keyCode) {
        mapping.setKey(InputConstants.Type.KEYSYM.getOrCreate(keyCode));
    }

    /**
     * Presses the mapping's bound key once: an open screen gets it through keyPressed; with no screen open,
     * each IN_GAME mapping bound to it counts a click. Then one client tick reads it, and the network
     * delivers what it sent.
     */
    public void pressKey(KeyMapping key) {
        int code = key.getKey().value();
        if (key.getKey().equals(InputConstants.f_84822_)) {
            throw new IllegalStateException(key.getName() + " is not bound to a key");
        }
        if (minecraft.screen != null) {
            minecraft.screen.m_7933_(code, 0, 0);
        } else {
            minecraft.f_91066_.keyMappings.stream().filter(m -> m.m_90832_(code, 0)
                    && m.getKeyConflictContext() == KeyConflictContext.IN_GAME).forEach(KeyMapping::press);
        }
        clientTick();
        Network.flush();
    }

    public List<Component> tooltip(ItemStack stack) {
        return stack.getTooltipLines(minecraft.f_91074_, TooltipFlag.NORMAL);
    }

    private static void handleButtonClick(ServerPlayer who, int containerId, int id) {
        AbstractContainerMenu menu = who.f_36096_;
        if (menu.f_38840_ == containerId && !who.m_5833_() && menu.m_6875_(who) && menu.m_6366_(who, id)) {
            menu.m_38946_();
        }
    }

    private static void handleSlotClick(ServerPlayer who, int containerId, int slotId, int button, ClickType type) {
        AbstractContainerMenu menu = who.f_36096_;
        if (menu.f_38840_ != containerId || who.m_5833_() || !menu.m_6875_(who)) {
            return;
        }
        boolean valid = slotId == AbstractContainerMenu.SLOT_CLICKED_OUTSIDE || slotId >= 0 && slotId < menu.f_38839_.size();
        if (valid) {
            menu.clicked(slotId, button, type, who);
        }
        menu.m_38946_();
    }

    private static void handleClose(ServerPlayer who, int containerId) {
        if (who.f_36096_.f_38840_ == containerId) {
            who.doCloseContainer();
        }
    }

    /** The client game mode's packets, handled on the server at the next flush. */
    private final class Bridge implements Minecraft.ServerBridge {
        @Override
        public void buttonClick(int containerId, int buttonId) {
            ServerPlayer who = player;
            Network.queue(() -> handleButtonClick(who, containerId, buttonId));
        }

        @Override
        public void slotClick(int containerId, int slotId, int button, ClickType type) {
            ServerPlayer who = player;
            Network.queue(() -> handleSlotClick(who, containerId, slotId, button, type));
        }

        @Override
        public void closeContainer(int containerId) {
            ServerPlayer who = player;
            Network.queue(() -> handleClose(who, containerId));
        }
    }

    /** The client side of opening and closing a menu. */
    private final class ClientMenus implements Network.ScreenOpener {
        @Override
        public void open(ServerPlayer who, AbstractContainerMenu serverMenu, Component title, @Nullable FriendlyByteBuf extraData) {
            LocalPlayer local = minecraft.f_91074_;
            MenuType<?> type = serverMenu.getType();
            if (local == null || type == null) {
                return;
            }
            AbstractContainerMenu menu = extraData == null ? type.create(serverMenu.f_38840_, local.m_150109_())
                    : type.create(serverMenu.f_38840_, local.m_150109_(), extraData);
            Screen screen = MenuScreens.create(type, menu, local.m_150109_(), title);
            if (screen != null) {
                local.f_36096_ = menu;
                minecraft.setScreen(screen);
            }
        }

        @Override
        public void serverOpened(ServerPlayer who, AbstractContainerMenu serverMenu) {
            serverMenu.setSynchronizer(new Sync(who));
        }

        @Override
        public void closed(ServerPlayer who, int containerId) {
            LocalPlayer local = minecraft.f_91074_;
            if (local != null && local.f_36096_.f_38840_ == containerId) {
                minecraft.setScreen(null);
                local.f_36096_ = local.f_36095_;
            }
        }
    }

    /** Sends a server menu's changes to the same menu on the client (by container id), on the next flush. */
    private final class Sync implements ContainerSynchronizer {
        private final ServerPlayer owner;

        Sync(ServerPlayer owner) {
            this.owner = owner;
        }

        @Nullable
        private AbstractContainerMenu clientMenu(int containerId) {
            LocalPlayer local = minecraft.f_91074_;
            if (local == null || owner != player) {
                return null;
            }
            return containerId == 0 ? local.f_36095_ : local.f_36096_.f_38840_ == containerId ? local.f_36096_ : null;
        }

        @Override
        public void sendInitialData(AbstractContainerMenu menu, List<ItemStack> items, ItemStack carried, int[] data) {
            List<ItemStack> copies = new ArrayList<>();
            items.forEach(stack -> copies.add(stack.m_41777_()));
            ItemStack carriedCopy = carried.m_41777_();
            int[] values = data.clone();
            int id = menu.f_38840_;
            Network.queue(() -> {
                AbstractContainerMenu client = clientMenu(id);
                if (client != null) {
                    for (int i = 0; i < copies.size() && i < client.f_38839_.size(); i++) {
                        client.m_38853_(i).m_5852_(copies.get(i));
                    }
                    client.setCarried(carriedCopy);
                    for (int i = 0; i < values.length && i < client.getDataCount(); i++) {
                        client.setData(i, values[i]);
                    }
                }
            });
        }

        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            ItemStack copy = stack.m_41777_();
            int id = menu.f_38840_;
            Network.queue(() -> {
                AbstractContainerMenu client = clientMenu(id);
                if (client != null && slot < client.f_38839_.size()) {
                    client.m_38853_(slot).m_5852_(copy);
                }
            });
        }

        @Override
        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            ItemStack copy = stack.m_41777_();
            int id = menu.f_38840_;
            Network.queue(() -> {
                AbstractContainerMenu client = clientMenu(id);
                if (client != null) {
                    client.setCarried(copy);
                }
            });
        }

        @Override
        public void sendDataChange(AbstractContainerMenu menu, int dataId, int value) {
            int id = menu.f_38840_;
            Network.queue(() -> {
                AbstractContainerMenu client = clientMenu(id);
                if (client != null && dataId < client.getDataCount()) {
                    client.setData(dataId, value);
                }
            });
        }
    }

    // ---- config ----

    /** Reads every common/client config file again (as the loader does when a config file changes). */
    public static void reloadConfig() {
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.getType() != ModConfig.Type.SERVER) {
                config.getSpec().load(configFile(config));
            }
        }
    }

    public static Path configFile(ModConfig config) {
        return Launcher.gameDir().resolve("config").resolve(config.getFileName());
    }

    /** Writes `key = value` into the mod's common config file and reloads the configs. */
    public static void setConfig(String modId, String key, Object value) {
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.getModId().equals(modId) && config.getType() == ModConfig.Type.COMMON) {
                Path file = configFile(config);
                try {
                    String text = Files.readString(file, StandardCharsets.UTF_8);
                    Matcher line = Pattern.compile("(?m)^" + Pattern.quote(key) + " = .*$").matcher(text);
                    String entry = key + " = " + (value instanceof String ? "\"" + value + "\"" : value);
                    text = line.find() ? line.replaceFirst(Matcher.quoteReplacement(entry)) : text + entry + "\n";
                    Files.writeString(file, text, StandardCharsets.UTF_8);
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
        reloadConfig();
    }
}
