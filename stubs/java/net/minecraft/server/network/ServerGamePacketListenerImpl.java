// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; sent packets are kept.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection f_9742_; // connection
    public final ServerPlayer player;
    public final List<Packet<?>> sent = new ArrayList<>();
    private final MinecraftServer server;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.f_9742_ = connection;
        this.player = player;
    }

    /**
     * Packets are only recorded in sent, not written to the connection; a set-slot packet for the
     * client player is also queued to apply on the client.
     */
    public void m_9829_(Packet<?> packet) { // send
        if (f_9742_.m_129536_()) {
            sent.add(packet);
            if (packet instanceof ClientboundContainerSetSlotPacket set && player == standin.Network.clientPlayer) {
                standin.Network.queue(set::applyOnClient);
            }
        }
    }

    public MinecraftServer getServer() {
        return server;
    }
}
