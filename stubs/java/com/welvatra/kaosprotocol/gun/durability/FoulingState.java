// Stand-in for the Kaos Protocol mod's fouling state: cleans the main-hand gun's "Fouling" tag (mod id fok_kaos_protocol).
package com.welvatra.kaosprotocol.gun.durability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class FoulingState {
    private FoulingState() {
    }

    public static void cleanMainHand(ServerPlayer player) {
        ItemStack gun = player.m_21205_();
        if (gun.m_41782_()) {
            gun.m_41783_().m_128473_("Fouling");
        }
    }
}
