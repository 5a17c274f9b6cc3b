// Stand-in for Minecraft's Attributes: the vanilla attributes the mod uses, registered by id.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Attributes {
    public static final Attribute f_22279_ = register("generic.movement_speed", // MOVEMENT_SPEED
            new RangedAttribute("attribute.name.generic.movement_speed", 0.7, 0.0, 1024.0));

    private Attributes() {
    }

    private static Attribute register(String path, Attribute attribute) {
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("minecraft", path), attribute);
        return attribute;
    }
}
