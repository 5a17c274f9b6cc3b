// Stand-in for the Augment Protocol mod's GearApi: back and expansion slots, recall anchors and markers per player (mod id fok_augment_protocol).
package com.welvatra.augmentprotocol.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class GearApi {
    public static final int MAX_ANCHORS = 3;

    private static final Map<UUID, ItemStack> BACK = new HashMap<>();
    private static final Map<UUID, List<ItemStack>> EXPANSIONS = new HashMap<>();
    private static final Map<UUID, List<Anchor>> ANCHORS = new HashMap<>();
    private static final Map<UUID, Anchor> MARKERS = new HashMap<>();

    public record Anchor(UUID id, BlockPos pos, String name) {
    }

    private GearApi() {
    }

    public static ItemStack backStack(Player player) {
        return BACK.getOrDefault(player.m_20148_(), ItemStack.f_41583_);
    }

    /** The stacks themselves (not copies), in slot order. */
    public static List<ItemStack> expansionItems(Player player) {
        return List.copyOf(EXPANSIONS.getOrDefault(player.m_20148_(), List.of()));
    }

    /** A new anchor's id, or null when the owner already has {@link #MAX_ANCHORS}. */
    public static UUID addRecallAnchor(ServerPlayer owner, BlockPos pos, String name) {
        List<Anchor> anchors = ANCHORS.computeIfAbsent(owner.m_20148_(), id -> new ArrayList<>());
        if (anchors.size() >= MAX_ANCHORS) {
            return null;
        }
        Anchor anchor = new Anchor(UUID.randomUUID(), pos, name);
        anchors.add(anchor);
        return anchor.id();
    }

    public static boolean removeRecallAnchor(ServerPlayer owner, UUID id) {
        List<Anchor> anchors = ANCHORS.get(owner.m_20148_());
        return anchors != null && anchors.removeIf(anchor -> anchor.id().equals(id));
    }

    /** Marks the player's current position; one marker per player, replaced by the next. */
    public static UUID setRecallMarker(ServerPlayer player, String name) {
        Anchor marker = new Anchor(UUID.randomUUID(), player.m_20183_(), name);
        MARKERS.put(player.m_20148_(), marker);
        return marker.id();
    }

    public static void setBackStack(Player player, ItemStack stack) {
        BACK.put(player.m_20148_(), stack);
    }

    public static void setExpansionItems(Player player, List<ItemStack> stacks) {
        EXPANSIONS.put(player.m_20148_(), new ArrayList<>(stacks));
    }

    public static List<Anchor> anchors(Player player) {
        return List.copyOf(ANCHORS.getOrDefault(player.m_20148_(), List.of()));
    }

    public static Anchor marker(Player player) {
        return MARKERS.get(player.m_20148_());
    }
}
