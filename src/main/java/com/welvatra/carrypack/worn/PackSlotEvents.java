package com.welvatra.carrypack.worn;

import com.welvatra.carrypack.compat.WornSlots;
import com.welvatra.carrypack.network.ModNetworking;
import com.welvatra.carrypack.pack.CarryPackContents;
import com.welvatra.carrypack.pack.CarryPackRules;
import com.welvatra.carrypack.pack.PackData;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Attaches the pack slot capability to players, drops the worn pack on death, carries it across
// player clones, and replicates the worn pack to clients that can see the wearer.
@Mod.EventBusSubscriber(modid = "fok_carry_pack", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PackSlotEvents {
    // A pack's block-entity data is stripped from anything sent to clients.
    private static final String BLOCK_ENTITY_TAG = "BlockEntityTag";

    // What was last sent for each player, so an unchanged slot costs nothing.
    private static final Map<UUID, ItemStack> LAST_SYNCED = new HashMap<>();

    private PackSlotEvents() {
    }

    @Mod.EventBusSubscriber(modid = "fok_carry_pack", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        private Registration() {
        }

        @SubscribeEvent
        public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
            event.register(PackSlot.class);
        }
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Players only; other entities never get a pack slot.
        if (event.getObject() instanceof Player) {
            PackSlot.Provider provider = new PackSlot.Provider();
            event.addCapability(PackSlot.KEY, provider);
            // Without this listener the LazyOptional would outlive the entity it belongs to.
            event.addListener(provider::invalidate);
        }
    }

    // With keepInventory on, the pack stays in the slot and is carried over in onClone.
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // keepInventory on: nothing is dropped here.
        if (player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            return;
        }
        dropWornPack(player, event.getDrops());
    }

    // Returns true when a stack was dropped. Clears the slot so a later drop pass adds nothing.
    public static boolean dropWornPack(Player player, Collection<ItemEntity> drops) {
        PackSlot slot = PackSlot.of(player);
        if (slot == null || slot.worn().m_41619_()) {
            return false;
        }
        // The drop uses the slot's stack itself, and the slot is emptied right after, so the pack
        // exists in one place only.
        ItemEntity drop = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(),
                player.m_20189_(), slot.worn());
        // Default pickup delay, so the dying player does not instantly pick the pack back up.
        drop.m_32060_();
        slot.setWorn(ItemStack.f_41583_);
        drops.add(drop);
        return true;
    }

    // Move the worn pack from the old player entity to the new one.
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        // The old entity's capabilities are already invalidated at clone time; they must be
        // revived to read them, then invalidated again below.
        original.reviveCaps();
        PackSlot from = PackSlot.of(original);
        PackSlot to = PackSlot.of(event.getEntity());
        if (from != null && to != null) {
            // Moves rather than copies: the old slot is emptied so the stack is held by one entity
            // only.
            to.setWorn(from.worn());
            from.setWorn(ItemStack.f_41583_);
        }
        original.invalidateCaps();
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Only player wearers and player watchers take part; other tracking pairs are ignored.
        if (!(event.getTarget() instanceof ServerPlayer target)
                || !(event.getEntity() instanceof ServerPlayer watcher)) {
            return;
        }
        PackSlot slot = PackSlot.of(target);
        if (slot != null && !slot.worn().m_41619_()) {
            // A watcher that starts tracking gets the current pack at once, since the per-tick
            // sync goes only to changes.
            ModNetworking.sendWornPackTo(watcher, target.m_19879_(), forClient(slot.worn()));
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping the entry means the next tick after rejoin sends the pack again.
        LAST_SYNCED.remove(event.getEntity().m_20148_());
    }

    // After a respawn or dimension change, send the worn pack again.
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        LAST_SYNCED.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Forgetting the last sync forces a full resend on the next tick.
        LAST_SYNCED.remove(event.getEntity().m_20148_());
    }

    // Sends the worn stack only when it differs from what was last synced.
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Server side, end of tick only, so the check runs once per tick after the slot has
        // changed.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        ensureWornSummary(player);

        PackSlot slot = PackSlot.of(player);
        // A missing capability is synced as an empty slot.
        ItemStack worn = slot == null ? ItemStack.f_41583_ : slot.worn();
        ItemStack last = LAST_SYNCED.get(player.m_20148_());
        // No entry yet (first tick, or after a reset) always sends.
        if (last != null && looksTheSame(last, worn)) {
            return;
        }
        ItemStack synced = forClient(worn);
        // Stores the stripped copy, so later comparisons are against what the client actually
        // holds.
        LAST_SYNCED.put(player.m_20148_(), synced);
        ModNetworking.sendWornPack(player, synced);
    }

    // Make sure a worn pack carries a written summary tag.
    private static void ensureWornSummary(ServerPlayer player) {
        ItemStack worn = WornSlots.wornPack(player);
        // Writes the summary only when the tag is absent, so it happens once per pack rather than
        // every tick.
        if (CarryPackRules.isPack(worn) && worn.m_41737_(CarryPackContents.SUMMARY) == null) {
            PackData.fromStack(worn).writeTo(worn);
        }
    }

    // Compares item, pack summary and display tag instead of the whole stack.
    private static boolean looksTheSame(ItemStack synced, ItemStack worn) {
        // Two empty stacks count as equal; empty against non-empty never does.
        if (synced.m_41619_() || worn.m_41619_()) {
            return synced.m_41619_() && worn.m_41619_();
        }
        // Other tag changes, such as block-entity data, do not trigger a resend.
        return ItemStack.m_41656_(synced, worn)
                && Objects.equals(synced.m_41737_(CarryPackContents.SUMMARY),
                        worn.m_41737_(CarryPackContents.SUMMARY))
                && Objects.equals(synced.m_41737_("display"),
                        worn.m_41737_("display"));
    }

    // A copy stripped of block-entity data, for anything that leaves the server.
    public static ItemStack forClient(ItemStack stack) {
        // Copied first so removing the tag never touches the live server stack.
        ItemStack copy = stack.m_41777_();
        copy.m_41749_(BLOCK_ENTITY_TAG);
        return copy;
    }
}
