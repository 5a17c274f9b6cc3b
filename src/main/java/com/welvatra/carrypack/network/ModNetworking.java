/*
 * Sets up the mod's single network channel and the helpers that send server-to-client updates on
 * it. register() binds each packet record's encode, decode and handle methods to an id taken from
 * nextId(), so the order of the three registrations fixes each packet's id and must match on both
 * ends. The send helpers differ only in who receives: the owner alone, the wearer plus everyone
 * tracking them, or one chosen watcher.
 */
package com.welvatra.carrypack.network;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetworking {
	private static final String PROTOCOL_VERSION = "1";

	/**
	 * Client and server each accept the other only when its version string equals PROTOCOL_VERSION
	 * exactly, so changing it makes mismatched copies reject the channel.
	 */
	public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
			new ResourceLocation("fok_carry_pack", "main"),
			() -> PROTOCOL_VERSION,
			PROTOCOL_VERSION::equals,
			PROTOCOL_VERSION::equals);

	/**
	 * Shared counter behind nextId(); ids start at 0, so PackActionPacket gets 0,
	 * WornPackSyncPacket 1 and PackLocatorPacket 2.
	 */
	private static int packetId = 0;

	private ModNetworking() {}

	public static void register() {
		CHANNEL.messageBuilder(PackActionPacket.class, nextId())
				.encoder(PackActionPacket::encode)
				.decoder(PackActionPacket::decode)
				.consumerMainThread(PackActionPacket::handle)
				.add();
		CHANNEL.messageBuilder(WornPackSyncPacket.class, nextId())
				.encoder(WornPackSyncPacket::encode)
				.decoder(WornPackSyncPacket::decode)
				.consumerMainThread(WornPackSyncPacket::handle)
				.add();
		CHANNEL.messageBuilder(PackLocatorPacket.class, nextId())
				.encoder(PackLocatorPacket::encode)
				.decoder(PackLocatorPacket::decode)
				.consumerMainThread(PackLocatorPacket::handle)
				.add();
	}

	/** Ships the owner's pack position to their client (owner only). */
	public static void sendPackLocator(ServerPlayer player, boolean present, String dimension, BlockPos pos) {
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PackLocatorPacket(present, dimension, pos));
	}

	/** Broadcasts a worn-pack snapshot to everyone tracking the wearer (and the wearer). */
	public static void sendWornPack(ServerPlayer wearer, ItemStack stack) {
		CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> wearer),
				new WornPackSyncPacket(wearer.m_19879_(), stack));
	}

	/** Sends a worn-pack snapshot to one player. */
	public static void sendWornPackTo(ServerPlayer watcher, int wearerId, ItemStack stack) {
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> watcher), new WornPackSyncPacket(wearerId, stack));
	}

	private static int nextId() {
		return packetId++;
	}
}
