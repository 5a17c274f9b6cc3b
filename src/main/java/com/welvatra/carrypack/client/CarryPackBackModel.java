package com.welvatra.carrypack.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Bag-on-the-back model on a 64x32 texture. One geometry renders every tier.
 *
 * <p>The parts are built at the origin in body space and copy the player's {@code body} pose
 * in {@link #follow}.
 *
 * <p>Parts render in separate calls from the layer: the bag, the buckle in the tier-trim colour,
 * and the tech parts for augmented packs.
 */
public final class CarryPackBackModel {
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("fok_carry_pack", "carry_pack_back"), "main");
    public static final int TEXTURE_WIDTH = 64;
    public static final int TEXTURE_HEIGHT = 32;

    private final ModelPart bag;
    private final ModelPart buckle;
    private final ModelPart tech;

    public CarryPackBackModel(ModelPart root) {
        this.bag = root.m_171324_("bag");
        this.buckle = root.m_171324_("buckle");
        this.tech = root.m_171324_("tech");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Casing with a top flange, a pouch and two shoulder straps.
        root.m_171599_("bag", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-4.0F, 1.0F, 2.0F, 8.0F, 10.0F, 4.0F)      // main body
                .m_171514_(0, 14).m_171481_(-4.5F, 0.2F, 1.8F, 9.0F, 3.0F, 5.0F)      // top flange
                .m_171514_(24, 0).m_171481_(-2.5F, 6.0F, 6.0F, 5.0F, 4.0F, 2.0F)      // belt pouch
                .m_171514_(38, 0).m_171481_(-3.5F, 0.0F, -2.7F, 1.0F, 8.0F, 1.0F)     // left strap
                .m_171514_(38, 0).m_171481_(2.5F, 0.0F, -2.7F, 1.0F, 8.0F, 1.0F),     // right strap
                PartPose.f_171404_);
        // Buckle on the casing, tinted in the tier-trim colour.
        root.m_171599_("buckle", CubeListBuilder.m_171558_()
                .m_171514_(42, 0).m_171481_(-1.0F, 2.6F, 6.4F, 2.0F, 2.0F, 1.0F),
                PartPose.f_171404_);
        // Tech parts, rendered only for augmented packs.
        root.m_171599_("tech", CubeListBuilder.m_171558_()
                .m_171514_(28, 14).m_171481_(-5.2F, 0.5F, 2.5F, 1.0F, 11.0F, 3.0F)          // left stripes
                .m_171514_(28, 14).m_171481_(4.2F, 0.5F, 2.5F, 1.0F, 11.0F, 3.0F)           // right stripes
                .m_171514_(36, 14).m_171481_(4.6F, 4.0F, 3.0F, 2.0F, 4.0F, 2.0F)            // capacitor pod
                .m_171514_(44, 14).m_171481_(3.0F, -4.6F, 4.6F, 1.0F, 5.0F, 1.0F)           // antenna stub
                .m_171514_(0, 22).m_171481_(-3.0F, -0.7F, 2.6F, 6.0F, 1.0F, 3.0F)           // intake scoop
                .m_171514_(18, 22).m_171481_(-2.0F, 7.0F, 7.6F, 4.0F, 1.0F, 1.0F),          // pouch seam glow
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }

    /** Copies the body's pose so the bag moves with the torso. */
    public void follow(ModelPart body) {
        // All three parts take the body pose, keeping buckle and tech aligned with the bag.
        bag.m_104315_(body);
        buckle.m_104315_(body);
        tech.m_104315_(body);
    }

    public void renderBag(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        bag.m_104301_(poseStack, buffer, packedLight, packedOverlay);
    }

    public void renderBuckle(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                             float r, float g, float b) {
        // Alpha is fixed at 1.0; only the colour is tinted.
        buckle.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, 1.0F);
    }

    public void renderTech(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                           float r, float g, float b) {
        tech.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, 1.0F);
    }
}
