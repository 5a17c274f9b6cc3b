// Stand-in for Minecraft's StackedContentsCompatible: a container that can report its stacks to StackedContents.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.StackedContents;

public interface StackedContentsCompatible {
    void m_5809_(StackedContents contents); // fillStackedContents
}
