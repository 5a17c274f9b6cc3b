// Stand-in for Minecraft's MultiPlayerGameMode: forwards menu button and slot clicks to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    public void m_105208_(int containerId, int buttonId) { // handleInventoryButtonClick
        if (Minecraft.serverBridge != null) {
            Minecraft.serverBridge.buttonClick(containerId, buttonId);
        }
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        if (Minecraft.serverBridge != null) {
            // The player argument is ignored and the click is only forwarded, unlike Minecraft,
            // which first applies the click to the player's open menu on the client.
            Minecraft.serverBridge.slotClick(containerId, slotId, button, type);
        }
    }
}
