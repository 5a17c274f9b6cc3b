// Stand-in for Minecraft's HumanoidModel: the body part a layer copies its pose from.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
    public final ModelPart f_102810_; // body

    /**
     * Reads only body; Minecraft also requires head, hat, arms and legs.
     */
    public HumanoidModel(ModelPart root) {
        this.f_102810_ = root.m_171324_("body");
    }
}
