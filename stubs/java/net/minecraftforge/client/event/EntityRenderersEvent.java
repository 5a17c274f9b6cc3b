// Stand-in for Forge's EntityRenderersEvent: layer definitions and render layers for player skins.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final EntityModelSet models;

        public RegisterLayerDefinitions(EntityModelSet models) {
            this.models = models;
        }

        public void registerLayerDefinition(ModelLayerLocation location, Supplier<LayerDefinition> supplier) {
            models.register(location, supplier.get());
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, ? extends LivingEntityRenderer<?, ?>> skins;
        private final EntityModelSet models;

        public AddLayers(Map<String, ? extends LivingEntityRenderer<?, ?>> skins, EntityModelSet models) {
            this.skins = skins;
            this.models = models;
        }

        public Set<String> getSkins() {
            return skins.keySet();
        }

        public LivingEntityRenderer<?, ?> getSkin(String skin) {
            return skins.get(skin);
        }

        public EntityModelSet getEntityModels() {
            return models;
        }
    }
}
