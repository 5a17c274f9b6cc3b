// Stand-in for Minecraft's EntityModelSet: layer definitions by location, baked on request.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    public final Map<ModelLayerLocation, LayerDefinition> layers = new LinkedHashMap<>();

    public void register(ModelLayerLocation location, LayerDefinition definition) {
        layers.put(location, definition);
    }

    public ModelPart m_171103_(ModelLayerLocation location) { // bakeLayer
        LayerDefinition definition = layers.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.bakeRoot();
    }
}
