// Stand-in for Minecraft's InventoryScreen: the survival inventory drawn as a plain panel with slot frames.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    public InventoryScreen(Player player) {
        super(player.f_36095_, player.m_150109_(), Component.m_237115_("container.crafting"));
        this.f_97728_ = 97;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) { // renderBg
        // Draws a placeholder panel and flat slot frames, where Minecraft blits the inventory
        // texture and renders the player.
        graphics.blitPlaceholder(f_97735_, f_97736_, f_97726_, f_97727_);
        for (Slot slot : f_97732_.f_38839_) {
            int x = f_97735_ + slot.x;
            int y = f_97736_ + slot.y;
            graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF373737);
            graphics.m_280509_(x, y, x + 17, y + 17, 0xFFFFFFFF);
            graphics.m_280509_(x, y, x + 16, y + 16, 0xFF8B8B8B);
        }
    }
}
