// Stand-in for the Kaos Protocol mod's jam service: clears the main-hand gun's "Jammed" tag (mod id fok_kaos_protocol).
package com.welvatra.kaosprotocol.gun.durability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class JamWorkerService {
    private JamWorkerService() {
    }

    public static void clearJam(ServerPlayer player) {
        ItemStack gun = player.m_21205_();
        if (gun.m_41782_()) {
            gun.m_41783_().m_128473_("Jammed");
        }
    }
}
