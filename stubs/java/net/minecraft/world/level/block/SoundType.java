// Stand-in for Minecraft's SoundType: a block's sound volume and pitch.
package net.minecraft.world.level.block;

/**
 * Holds no sound events.
 */
public class SoundType {
    public static final SoundType STONE = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56745_ = new SoundType(1.0F, 1.0F); // WOOL

    private final float volume;
    private final float pitch;

    public SoundType(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }
}
