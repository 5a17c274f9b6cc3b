// Stand-in for Minecraft's ClientboundContainerSetSlotPacket: sets one slot of the client's open menu.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack item) implements Packet<Object> {
    public ClientboundContainerSetSlotPacket {
        item = item.m_41777_();
    }
}
