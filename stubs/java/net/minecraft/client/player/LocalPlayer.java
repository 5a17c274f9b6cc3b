// Stand-in for Minecraft's LocalPlayer: the client's own player on the client-side level.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

public class LocalPlayer extends AbstractClientPlayer {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, Level level, UUID uuid, String name) {
        super(level, uuid, name);
        this.minecraft = minecraft;
    }

    @Override
    public void m_6915_() { // closeContainer
        if (Minecraft.serverBridge != null) {
            Minecraft.serverBridge.closeContainer(f_36096_.f_38840_);
        }
        super.m_6915_();
        minecraft.setScreen(null);
    }
}
