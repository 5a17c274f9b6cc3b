// Stand-in for the Augment Protocol mod's start class; it registers nothing (mod id fok_augment_protocol).
package com.welvatra.augmentprotocol;

import net.minecraftforge.fml.common.Mod;

@Mod("fok_augment_protocol")
public final class AugmentProtocolMod {
    public AugmentProtocolMod() {
    }
}
