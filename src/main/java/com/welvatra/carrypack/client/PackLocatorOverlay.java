/*
 * Draws one centered line of HUD text about the pack position held by ClientPackLocator. The
 * overlay lambda returns early when there is no local player, when an options flag is set, or when
 * the locator reports no pack. Otherwise it compares the player's dimension id string with the
 * stored dimension. If they differ, the line names the other dimension; if they match, it shows an
 * arrow and a horizontal distance.
 */
package com.welvatra.carrypack.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/** HUD line pointing toward the player's pack, or naming its dimension when it is elsewhere. */
public final class PackLocatorOverlay {
    private PackLocatorOverlay() {
    }

    public static final String OVERLAY_ID = "pack_locator";

    private static final int COLOR = 0xFFFFCC44;
    /**
     * Arrows run clockwise starting from straight ahead, one for each 45-degree sector, so index 0
     * means the pack lies in front of the player.
     */
    private static final String[] ARROWS = {"↑", "↗", "→", "↘", "↓", "↙", "←", "↖"};

    public static final IGuiOverlay OVERLAY = (gui, graphics, partialTick, width, height) -> {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91066_.f_92062_ || !ClientPackLocator.present()) {
            return;
        }
        Component text;
        if (!player.m_9236_().m_46472_().m_135782_().toString().equals(ClientPackLocator.dimension())) {
            text = Component.m_237110_("hud.fok_carry_pack.pack_locator.elsewhere",
                    ClientPackLocator.dimension());
        } else {
            double dx = ClientPackLocator.pos().m_123341_() + 0.5 - player.m_20185_();
            double dz = ClientPackLocator.pos().m_123343_() + 0.5 - player.m_20189_();
            // atan2(-dx, dz) is the yaw that faces the pack; minus the player's yaw = relative bearing.
            float relative = Mth.m_14177_((float) Math.toDegrees(Math.atan2(-dx, dz)) - player.m_146908_());
            // Rounds the bearing to the nearest 45 degrees, and floorMod folds negatives into
            // range. For example, -100 / 45 = -2.2, which rounds to -2, and floorMod(-2, 8) = 6
            // gives the left arrow.
            int sector = Math.floorMod(Math.round(relative / 45f), ARROWS.length);
            // Horizontal distance to the block centre, truncated, with height ignored; dx 3 and dz
            // 4 give 5.
            int distance = (int) Math.sqrt(dx * dx + dz * dz);
            text = Component.m_237110_("hud.fok_carry_pack.pack_locator", ARROWS[sector], distance);
        }
        graphics.m_280614_(gui.m_93082_(), text,
                (width - gui.m_93082_().m_92852_(text)) / 2, 22,
                COLOR, true);
    };
}
