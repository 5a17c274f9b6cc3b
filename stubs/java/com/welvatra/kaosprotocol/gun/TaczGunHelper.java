// Stand-in for the Kaos Protocol mod's gun helper: heavy weapons carry the tag flag "Heavy" (mod id fok_kaos_protocol).
package com.welvatra.kaosprotocol.gun;

import net.minecraft.world.item.ItemStack;

public final class TaczGunHelper {
    private TaczGunHelper() {
    }

    public static boolean isHeavy(ItemStack gun) {
        return gun.m_41782_() && gun.m_41783_().m_128471_("Heavy");
    }
}
