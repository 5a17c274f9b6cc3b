/*
 * Moves one wearer's entity id and pack stack to clients, where handle files the stack in
 * SyncedWornPacks under that id.
 */
package com.welvatra.carrypack.network;

import com.welvatra.carrypack.worn.SyncedWornPacks;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** S->C: one player's worn pack, possibly an empty stack. */
public record WornPackSyncPacket(int entityId, ItemStack stack) {
	public static void encode(WornPackSyncPacket packet, FriendlyByteBuf buf) {
		// The id goes first and the stack second, matching the reads in decode; an empty stack is
		// sent like any other.
		buf.m_130130_(packet.entityId);
		buf.m_130055_(packet.stack);
	}

	public static WornPackSyncPacket decode(FriendlyByteBuf buf) {
		return new WornPackSyncPacket(buf.m_130242_(), buf.m_130267_());
	}

	public static void handle(WornPackSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
		NetworkEvent.Context context = ctx.get();
		context.enqueueWork(() -> {
			// Ignored unless received on the client side.
			if (context.getDirection().getReceptionSide().isClient()) {
				SyncedWornPacks.put(packet.entityId, packet.stack);
			}
		});
		context.setPacketHandled(true);
	}
}
