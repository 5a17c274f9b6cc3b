/*
 * Links packs to an external recall API whose methods are looked up by name through
 * AugmentGearCompat on first use. sync compares a placed pack's augment with its stored anchor id
 * and calls register or unregister to match them. The returned UUID is stored on the pack entity,
 * which is how later calls know an anchor exists. onLivingDrops separately asks the API for a
 * marker when a player wearing the augment dies. If any method fails to resolve or throws, that
 * action becomes a silent no-op, logged at debug level.
 */
package com.welvatra.carrypack.augment;

import com.welvatra.carrypack.CarryPackMod;
import com.welvatra.carrypack.compat.AugmentGearCompat;
import com.welvatra.carrypack.pack.CarryPackBlockEntity;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Bridge to an optional recall API, resolved reflectively: a placed pack with a Recall
 * Anchor registers an anchor at its position for its owner, and with one worn, a death
 * without kept inventory sets a recall marker.
 */
@Mod.EventBusSubscriber(modid = "fok_carry_pack", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RecallAnchor {

    /**
     * These are filled once by resolve. A null Method means that API call is unavailable for the
     * rest of the run.
     */
    private static boolean resolved;
    private static Method addAnchor;
    private static Method removeAnchor;
    private static Method setMarker;

    private RecallAnchor() {
    }

    /** Keeps a placed pack's anchor in step with its augment. */
    public static void sync(CarryPackBlockEntity pack) {
        // Anchors are handled only when the pack sits in a ServerLevel; on any other level, sync
        // does nothing.
        if (!(pack.m_58904_() instanceof ServerLevel level)) {
            return;
        }
        boolean wanted = pack.data().hasAugment(PackAugment.RECALL_ANCHOR);
        // Registration needs the augment, no existing anchor id, a recorded placer, and that
        // placer found on the server's player list. If the owner isn't found, the next sync tries
        // again.
        if (wanted && pack.recallAnchorId() == null && pack.placedBy() != null) {
            ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(pack.placedBy());
            if (owner != null) {
                register(owner, pack);
            }
        } else if (!wanted && pack.recallAnchorId() != null) {
            unregister(level, pack);
        }
    }

    public static void register(ServerPlayer owner, CarryPackBlockEntity pack) {
        resolve();
        // Skipping when an id is already stored keeps repeated calls from creating duplicate
        // anchors.
        if (addAnchor == null || pack.recallAnchorId() != null) {
            return;
        }
        try {
            String name = Component.m_237115_("message.fok_carry_pack.carry_pack.anchor_name")
                    .getString();
            // This is a static call with a null receiver. A null UUID back is treated as the API
            // refusing, and the owner is told the anchors are full.
            UUID id = (UUID) addAnchor.invoke(null, owner, pack.m_58899_(), name);
            if (id == null) {
                owner.m_5661_(Component.m_237115_(
                        "message.fok_carry_pack.carry_pack.anchor_full"), true);
                return;
            }
            pack.setRecallAnchorId(id);
            owner.m_5661_(Component.m_237115_(
                    "message.fok_carry_pack.carry_pack.anchor_set"), true);
        } catch (ReflectiveOperationException | LinkageError error) {
            CarryPackMod.LOGGER.debug("Recall anchor registration failed", error);
        }
    }

    public static void unregister(Level level, CarryPackBlockEntity pack) {
        resolve();
        UUID id = pack.recallAnchorId();
        // The pack's id is cleared before the owner lookup, so it is dropped even when the owner
        // can't be found and removeAnchor is never called.
        if (removeAnchor == null || id == null || pack.placedBy() == null || level.m_7654_() == null) {
            return;
        }
        pack.setRecallAnchorId(null);
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(pack.placedBy());
        if (owner == null) {
            return;
        }
        try {
            removeAnchor.invoke(null, owner, id);
        } catch (ReflectiveOperationException | LinkageError error) {
            CarryPackMod.LOGGER.debug("Recall anchor removal failed", error);
        }
    }

    /**
     * HIGH priority runs this before normal-priority drop handlers. It reacts only if the boolean
     * game rule f_46133_ is false and the dying player wears the augment.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)
                || !WornPack.has(player, PackAugment.RECALL_ANCHOR)) {
            return;
        }
        resolve();
        if (setMarker == null) {
            return;
        }
        try {
            String name = Component.m_237115_(
                    "message.fok_carry_pack.carry_pack.body_anchor_name").getString();
            // A non-null return value is taken as success; only then does the player get the
            // confirmation message.
            if (setMarker.invoke(null, player, name) != null) {
                player.m_213846_(Component.m_237115_(
                        "message.fok_carry_pack.carry_pack.body_anchor_set"));
            }
        } catch (ReflectiveOperationException | LinkageError error) {
            CarryPackMod.LOGGER.debug("Recall anchor body marker failed", error);
        }
    }

    /**
     * Synchronized with the flag set first, so lookup happens at most once even if it fails.
     */
    private static synchronized void resolve() {
        if (resolved) {
            return;
        }
        resolved = true;
        addAnchor = AugmentGearCompat.apiMethod("addRecallAnchor",
                ServerPlayer.class, BlockPos.class, String.class);
        removeAnchor = AugmentGearCompat.apiMethod("removeRecallAnchor",
                ServerPlayer.class, UUID.class);
        setMarker = AugmentGearCompat.apiMethod("setRecallMarker",
                ServerPlayer.class, String.class);
    }
}
