/*
 * Carries one Action from a client and, on the server, runs it for the sender on the main thread.
 * encode and decode move the enum through the buffer in matching order, and handle dispatches it
 * to the hydration bladder, station crafting, the gear menu or opening the worn pack.
 */
package com.welvatra.carrypack.network;

import com.welvatra.carrypack.augment.HydrationBladder;
import com.welvatra.carrypack.augment.StationActions;
import com.welvatra.carrypack.pack.CarryPackMenu;
import com.welvatra.carrypack.worn.PackSlotMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C->S: a pack action for the server to perform for the sending player.
 */
public record PackActionPacket(Action action) {
	public enum Action { OPEN, SIP, CRAFT, GEAR }

	public static void encode(PackActionPacket packet, FriendlyByteBuf buf) {
		buf.m_130068_(packet.action);
	}

	public static PackActionPacket decode(FriendlyByteBuf buf) {
		return new PackActionPacket(buf.m_130066_(Action.class));
	}

	public static void handle(PackActionPacket packet, Supplier<NetworkEvent.Context> ctx) {
		NetworkEvent.Context context = ctx.get();
		// The work is queued for the main thread, while the packet is marked handled straight away
		// at the end of handle.
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			// Nothing runs if the sender is missing or is a spectator.
			if (player == null || player.m_5833_()) {
				return;
			}
			switch (packet.action) {
				case SIP -> HydrationBladder.sip(player);
				case CRAFT -> StationActions.craftFromWorn(player);
				case GEAR -> PackSlotMenu.open(player);
				// OPEN lands here; if openFromBack reports that nothing opened, the player gets
				// the none-worn message instead.
				default -> {
					if (!CarryPackMenu.openFromBack(player)) {
						player.m_5661_(Component.m_237115_("message.fok_carry_pack.carry_pack.none_worn"), true);
					}
				}
			}
		});
		context.setPacketHandled(true);
	}
}
