// Stand-in for Minecraft's Packet: a message the server sends over a connection.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
