// Stand-in for Minecraft's OverlayTexture: the packed "no overlay" value.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int f_118083_ = 10 << 16; // NO_OVERLAY

    private OverlayTexture() {
    }
}
