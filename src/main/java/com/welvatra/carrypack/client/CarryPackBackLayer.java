/*
 * Draws the worn carry pack over a player's body each frame, but only when the worn stack's item
 * is a CarryPackItem and player.m_20145_() is false. The layer bakes one CarryPackBackModel up
 * front. Each frame it snaps the model's parts to the body pose, then draws the bag and the
 * tier-tinted buckle from one casing buffer. For augmented stacks it draws the tech parts twice:
 * once untinted, then again with the glow texture at full-bright light and a time-varying tint.
 */
package com.welvatra.carrypack.client;

import com.welvatra.carrypack.compat.WornSlots;
import com.welvatra.carrypack.pack.CarryPackContents;
import com.welvatra.carrypack.pack.CarryPackItem;
import com.welvatra.carrypack.pack.CarryPackTier;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * Renders the worn pack on the player's back: casing, the buckle in the tier-trim colour, and,
 * for augmented packs, the tech parts plus a full-bright pulsing glow pass over them.
 */
public class CarryPackBackLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("fok_carry_pack", "textures/entity/carry_pack.png");
    /** Glow layer painted on top of the tech parts when an augment is active. */
    private static final ResourceLocation GLOW_TEXTURE =
            new ResourceLocation("fok_carry_pack", "textures/entity/carry_pack_glow.png");
    // Glow brightness pulses between PULSE_BASE - PULSE_DEPTH and PULSE_BASE + PULSE_DEPTH.
    private static final float PULSE_BASE = 0.80F;
    /**
     * With these values the pulse stays between 0.6 and 1.0.
     */
    private static final float PULSE_DEPTH = 0.20F;

    /**
     * Built once per layer instance and reused for every player this renderer draws.
     */
    private final CarryPackBackModel model;

    public CarryPackBackLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent,
                              EntityModelSet models) {
        super(parent);
        // Bakes the parts from the definition registered under CarryPackBackModel.LAYER, which
        // CarryPackClientSetup supplies from createLayer, so that registration must come first.
        this.model = new CarryPackBackModel(models.m_171103_(CarryPackBackModel.LAYER));
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        ItemStack worn = WornSlots.wornPack(player);
        if (player.m_20145_() || !(worn.m_41720_() instanceof CarryPackItem pack)) return;

        // Must run before any part renders, or the bag stays at the origin instead of following
        // the torso's rotation and sneaking pose.
        model.follow(this.m_117386_().f_102810_);
        int overlay = OverlayTexture.f_118083_;

        // The bag, buckle and first tech pass all share this buffer, so they all sample the same
        // casing texture.
        VertexConsumer casing = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        model.renderBag(poseStack, casing, packedLight, overlay);
        float[] trim = trimColor(pack.tier());
        model.renderBuckle(poseStack, casing, packedLight, overlay, trim[0], trim[1], trim[2]);
        if (CarryPackContents.isAugmented(worn)) {
            // A white tint draws the tech parts in their plain texture colours, and the glow pass
            // is laid over them afterwards.
            model.renderTech(poseStack, casing, packedLight, overlay, 1.0F, 1.0F, 1.0F);
            // Full-bright glow pass whose brightness follows the player's age.
            float pulse = PULSE_BASE + PULSE_DEPTH * Mth.m_14031_(ageInTicks * 0.07F);
            // At pulse 0.6 the tint is 0.24, 0.48, 0.6, and at 1.0 it is 0.4, 0.8, 1.0, so the
            // colour ratio stays fixed and only the brightness changes.
            model.renderTech(poseStack, buffer.m_6299_(RenderType.m_110488_(GLOW_TEXTURE)),
                    0xF000F0, overlay, 0.4F * pulse, 0.8F * pulse, 1.0F * pulse);
        }
    }

    /**
     * The switch expression has no default branch, so adding a tier without a colour here fails to
     * compile.
     */
    private static float[] trimColor(CarryPackTier tier) {
        return switch (tier) {
            case IRON -> new float[]{0.85F, 0.85F, 0.88F};
            case GOLD -> new float[]{0.98F, 0.82F, 0.27F};
            case DIAMOND -> new float[]{0.35F, 0.90F, 0.86F};
            case NETHERITE -> new float[]{0.30F, 0.26F, 0.30F};
        };
    }
}
