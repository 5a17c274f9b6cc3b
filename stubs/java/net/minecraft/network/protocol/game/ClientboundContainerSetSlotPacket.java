// Stand-in for Minecraft's ClientboundContainerSetSlotPacket: sets one slot of the client's open menu.
package net.minecraft.network.protocol.game;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack item) implements Packet<Object> {
    public ClientboundContainerSetSlotPacket {
        item = item.m_41777_();
    }

    /** Sets the slot in the client player's menu with this container id (0 is the inventory menu). */
    public void applyOnClient() {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local != null) {
            // Ids -1 and -2 are ignored. Minecraft uses them to set the carried item and the
            // inventory.
            AbstractContainerMenu menu = containerId == 0 ? local.f_36095_ : local.f_36096_;
            if (menu.f_38840_ == containerId && slot >= 0 && slot < menu.f_38839_.size()) {
                menu.setItem(slot, stateId, item);
            }
        }
    }
}
