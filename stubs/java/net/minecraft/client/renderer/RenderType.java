// Stand-in for Minecraft's RenderType: a named render mode keeping its texture id.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110458_(ResourceLocation texture) { // entityCutoutNoCull
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType m_110488_(ResourceLocation texture) { // eyes
        return new RenderType("eyes", texture);
    }
}
