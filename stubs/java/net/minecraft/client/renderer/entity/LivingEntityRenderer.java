// Stand-in for Minecraft's LivingEntityRenderer: a model plus its render layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, M> implements RenderLayerParent<T, M> {
    protected final M model;
    public final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(M model) {
        this.model = model;
    }

    @Override
    public M getModel() {
        return model;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) { // addLayer
        return layers.add(layer);
    }

    public void renderLayers(T entity, PoseStack pose, MultiBufferSource buffers, int light, float partialTick,
                             float ageInTicks) {
        for (RenderLayer<T, M> layer : layers) {
            // Limb swing, swing amount, head yaw and head pitch are always passed as 0 in this
            // stub, unlike Minecraft's renderer, which works them out from the entity.
            layer.m_6494_(pose, buffers, light, entity, 0.0F, 0.0F, partialTick, ageInTicks, 0.0F, 0.0F);
        }
    }
}
