// Stand-in for Forge's FakePlayer: a server player with no client behind it.
package net.minecraftforge.common.util;

import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, UUID uuid, String name) {
        super(level.m_7654_(), level, uuid, name);
        this.f_8906_ = new ServerGamePacketListenerImpl(level.m_7654_(), new Connection(false), this);
    }

    @Override
    public void tick() {
    }
}
