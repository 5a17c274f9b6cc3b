/*
 * Records where a player died with a locator-tagged pack among the drops and keeps that spot until
 * it is reached or a pack is carried again. onLivingDrops writes the record, onRespawn announces
 * it, and the login, respawn and dimension-change handlers resend it to the client through sync.
 * slowTick, which none of the handlers here call, removes the record. Every read and write goes
 * through persisted().
 */
package com.welvatra.carrypack.augment;

import com.welvatra.carrypack.network.ModNetworking;
import com.welvatra.carrypack.pack.CarryPackRules;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * LOCATOR_TAG: when a player dies with a tagged pack among the drops, the
 * death position is recorded.
 *
 * <p>The position persists on the player ({@code PlayerPersisted} compound),
 * is pushed to the client HUD, and a chat coordinate message fires on respawn.
 * The marker clears once the player is within 3 blocks of the death spot in
 * the same dimension, or carries a pack again.
 */
@Mod.EventBusSubscriber(modid = "fok_carry_pack", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LocatorTag {
    private static final String KEY = "fok_pack_locator";
    /**
     * Kept squared so it compares directly with the squared block distance; 3 blocks gives 9.0, so
     * an offset of dx=2, dy=2, dz=0 (8.0) counts as arrived.
     */
    private static final double ARRIVED_DISTANCE_SQR = 3.0 * 3.0;

    private LocatorTag() {
    }

    /**
     * Listeners at higher priority run first, so any drops they add or remove are already
     * reflected in the list checked here.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Only the first tagged pack is recorded, and a later death overwrites an earlier record
        // under the same key.
        for (ItemEntity drop : event.getDrops()) {
            if (CarryPackRules.isPack(drop.m_32055_())
                    && PackAugments.inSummary(drop.m_32055_(), PackAugment.LOCATOR_TAG)) {
                CompoundTag record = new CompoundTag();
                // The dimension is stored as its id string so slowTick can test it with string
                // equality and sync can send it unchanged.
                record.m_128359_("dim", player.m_9236_().m_46472_().m_135782_().toString());
                record.m_128405_("x", player.m_20183_().m_123341_());
                record.m_128405_("y", player.m_20183_().m_123342_());
                record.m_128405_("z", player.m_20183_().m_123343_());
                persisted(player).m_128365_(KEY, record);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Without a record there is no chat message and no sync here.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !persisted(player).m_128441_(KEY)) {
            return;
        }
        CompoundTag record = persisted(player).m_128469_(KEY);
        player.m_213846_(Component.m_237110_(
                "message.fok_carry_pack.carry_pack.locator",
                record.m_128451_("x"), record.m_128451_("y"), record.m_128451_("z"),
                record.m_128461_("dim")));
        // Sent after the message so the HUD marker is restored for the respawned player.
        sync(player);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player);
        }
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player);
        }
    }

    /** Slow tick: clear the marker on arrival or on re-carry. */
    static void slowTick(ServerPlayer player) {
        CompoundTag persisted = persisted(player);
        if (!persisted.m_128441_(KEY)) {
            return;
        }
        CompoundTag record = persisted.m_128469_(KEY);
        boolean sameDimension = player.m_9236_().m_46472_().m_135782_().toString()
                .equals(record.m_128461_("dim"));
        boolean arrived = sameDimension && player.m_20183_().m_123331_(
                new BlockPos(record.m_128451_("x"), record.m_128451_("y"), record.m_128451_("z")))
                <= ARRIVED_DISTANCE_SQR;
        // Carrying any pack clears the marker, not only the pack that was dropped.
        boolean recarried = CarryPackRules.countCarried(player) > 0;
        if (arrived || recarried) {
            persisted.m_128473_(KEY);
            sync(player);
        }
    }

    private static void sync(ServerPlayer player) {
        CompoundTag persisted = persisted(player);
        if (!persisted.m_128441_(KEY)) {
            // Sends an inactive state with an empty dimension and the origin so the client drops
            // any marker it still shows.
            ModNetworking.sendPackLocator(player, false, "", BlockPos.f_121853_);
            return;
        }
        CompoundTag record = persisted.m_128469_(KEY);
        ModNetworking.sendPackLocator(player, true,
                record.m_128461_("dim"),
                new BlockPos(record.m_128451_("x"), record.m_128451_("y"), record.m_128451_("z")));
    }

    /**
     * Creates the child compound on first use so callers can write into the returned compound and
     * have the change kept in the player's data.
     */
    private static CompoundTag persisted(Player player) {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_(Player.PERSISTED_NBT_TAG)) {
            root.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        return root.m_128469_(Player.PERSISTED_NBT_TAG);
    }
}
