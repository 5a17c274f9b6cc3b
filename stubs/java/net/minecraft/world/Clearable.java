// Stand-in for Minecraft's Clearable: something whose contents can be wiped.
package net.minecraft.world;

public interface Clearable {
    void m_6211_(); // clearContent
}
