// Stand-in for Minecraft's MapColor: a map colour id and RGB value.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor f_283748_ = new MapColor(26, 0x664C33); // COLOR_BROWN

    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
