// Stand-in for Minecraft's Blocks: the vanilla blocks the mod, its tests and the vanilla items need.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.m_284310_().noCollision().m_222994_());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F));
    public static final Block f_50058_ = register("glass", BlockBehaviour.Properties.m_284310_().m_60913_(0.3F, 0.3F).m_60955_()); // GLASS
    public static final Block f_49991_ = register("lava", BlockBehaviour.Properties.m_284310_().noCollision().m_60913_(100.0F, 100.0F).m_222994_()); // LAVA
    public static final Block OAK_PLANKS = register("oak_planks", BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F));
    /**
     * Crafting table and shulker box are plain Blocks here; the real ones open a menu on use, and
     * the shulker box also has a block entity.
     */
    public static final Block CRAFTING_TABLE = register("crafting_table", BlockBehaviour.Properties.m_284310_().m_60913_(2.5F, 2.5F));
    public static final Block SHULKER_BOX = register("shulker_box", BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 2.0F));

    private Blocks() {
    }

    private static Block register(String path, BlockBehaviour.Properties properties) {
        Block block = new Block(properties);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", path), block);
        return block;
    }
}
