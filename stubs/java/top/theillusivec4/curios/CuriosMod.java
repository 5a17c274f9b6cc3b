// Stand-in for the Curios mod's start class; it registers nothing (mod id curios).
package top.theillusivec4.curios;

import net.minecraftforge.fml.common.Mod;

@Mod("curios")
public final class CuriosMod {
    public CuriosMod() {
    }
}
