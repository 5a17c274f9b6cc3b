// Stand-in for Minecraft's Items: the vanilla items the mod, its tests and the host data name.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    /**
     * Stone, oak planks, crafting table and shulker box are plain Items here, not BlockItems as in
     * Minecraft, so using them on a block places nothing.
     */
    public static final Item f_41905_ = register("stone", new Item(new Item.Properties())); // STONE
    public static final Item f_42647_ = register("oak_planks", new Item(new Item.Properties())); // OAK_PLANKS
    public static final Item f_41960_ = register("crafting_table", new Item(new Item.Properties())); // CRAFTING_TABLE
    public static final Item f_42265_ = register("shulker_box", new Item(new Item.Properties().m_41487_(1)) { // SHULKER_BOX
        @Override
        public boolean m_142095_() { // canFitInsideContainerItems
            return false;
        }
    });
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties())); // STICK
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties())); // COAL
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties())); // DIAMOND
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties())); // IRON_INGOT
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties())); // GOLD_INGOT
    public static final Item f_151050_ = register("raw_iron", new Item(new Item.Properties())); // RAW_IRON
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties())); // EMERALD
    /**
     * Food here carries only nutrition; Minecraft's food also has saturation.
     */
    public static final Item f_42406_ = register("bread", new Item(new Item.Properties().food(5))); // BREAD
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties())); // GLASS_BOTTLE

    static {
        register("netherite_ingot", new Item(new Item.Properties().m_41486_()));
        Item bucket = register("bucket", new Item(new Item.Properties().m_41487_(16)));
        register("lava_bucket", new Item(new Item.Properties().m_41487_(1).craftRemainder(bucket)));
        register("beef", new Item(new Item.Properties().food(3)));
        register("cooked_beef", new Item(new Item.Properties().food(8)));
        register("potion", new Item(new Item.Properties().m_41487_(1)));
    }

    private Items() {
    }

    private static Item register(String path, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", path), item);
        return item;
    }
}
