// Stand-in for Minecraft's Connection: only whether it is still open.
package net.minecraft.network;

public class Connection {
    private boolean connected;

    public Connection(boolean connected) {
        this.connected = connected;
    }

    public boolean m_129536_() { // isConnected
        return connected;
    }

    public void disconnect() {
        connected = false;
    }
}
