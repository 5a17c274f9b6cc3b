/*
 * Carries whether the owner's placed pack exists, plus its dimension and position, to the client,
 * which stores them through ClientPackLocator.update.
 */
package com.welvatra.carrypack.network;

import com.welvatra.carrypack.client.ClientPackLocator;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** S->C: where the owner's placed pack is (or that there isn't one), handed to
 * ClientPackLocator. */
public record PackLocatorPacket(boolean present, String dimension, BlockPos pos) {
	public static void encode(PackLocatorPacket packet, FriendlyByteBuf buf) {
		// Fields go out as boolean, string, position, and decode reads them back in that same
		// order, so a change must touch both.
		buf.writeBoolean(packet.present);
		buf.m_130070_(packet.dimension);
		buf.m_130064_(packet.pos);
	}

	public static PackLocatorPacket decode(FriendlyByteBuf buf) {
		return new PackLocatorPacket(buf.readBoolean(), buf.m_130277_(), buf.m_130135_());
	}

	public static void handle(PackLocatorPacket packet, Supplier<NetworkEvent.Context> ctx) {
		NetworkEvent.Context context = ctx.get();
		context.enqueueWork(() -> {
			// Only acted on when received on the client; a copy arriving on the server is marked
			// handled and dropped.
			if (context.getDirection().getReceptionSide().isClient()) {
				ClientPackLocator.update(packet.present, packet.dimension, packet.pos);
			}
		});
		context.setPacketHandled(true);
	}
}
