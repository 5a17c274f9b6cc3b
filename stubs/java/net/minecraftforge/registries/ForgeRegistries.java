// Stand-in for Forge's ForgeRegistries: the registries the mod and the host use, and their keys.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    /**
     * Each registry here starts empty and holds only what is registered into it at run time,
     * whereas Forge's registries already contain the vanilla entries such as minecraft:stone.
     */
    public static final IForgeRegistry<Block> BLOCKS = RegistryManager.byKey(Keys.BLOCKS);
    public static final IForgeRegistry<Item> ITEMS = RegistryManager.byKey(Keys.ITEMS);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = RegistryManager.byKey(Keys.BLOCK_ENTITY_TYPES);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = RegistryManager.byKey(Keys.MENU_TYPES);
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = RegistryManager.byKey(Keys.RECIPE_SERIALIZERS);
    public static final IForgeRegistry<RecipeType<?>> RECIPE_TYPES = RegistryManager.byKey(Keys.RECIPE_TYPES);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = RegistryManager.byKey(Keys.SOUND_EVENTS);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = RegistryManager.byKey(Keys.ATTRIBUTES);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = RegistryManager.byKey(Keys.ENTITY_TYPES);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = RegistryManager.byKey(Keys.MOB_EFFECTS);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = RegistryManager.byKey(Keys.PARTICLE_TYPES);
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = RegistryManager.byKey(Keys.CREATIVE_MODE_TABS);

    private ForgeRegistries() {
    }

    public static final class Keys {
        public static final ResourceKey<Registry<Block>> BLOCKS = key("block");
        public static final ResourceKey<Registry<Item>> ITEMS = key("item");
        public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPES = key("block_entity_type");
        public static final ResourceKey<Registry<MenuType<?>>> MENU_TYPES = key("menu");
        public static final ResourceKey<Registry<RecipeSerializer<?>>> RECIPE_SERIALIZERS = key("recipe_serializer");
        public static final ResourceKey<Registry<RecipeType<?>>> RECIPE_TYPES = key("recipe_type");
        public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENTS = key("sound_event");
        public static final ResourceKey<Registry<Attribute>> ATTRIBUTES = key("attribute");
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = key("entity_type");
        public static final ResourceKey<Registry<MobEffect>> MOB_EFFECTS = key("mob_effect");
        public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPES = key("particle_type");
        public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TABS = key("creative_mode_tab");

        private Keys() {
        }

        private static <T> ResourceKey<Registry<T>> key(String path) {
            return ResourceKey.createRegistryKey(new ResourceLocation("minecraft", path));
        }
    }
}
