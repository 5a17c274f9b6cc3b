// Stand-in for Minecraft's BlockPlaceContext: a use-on context aimed at the block next to the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context);
    }

    @Override
    public BlockPos getClickedPos() {
        // Unlike Minecraft, this offsets even when the clicked block is replaceable.
        return super.getClickedPos().relative(getClickedFace());
    }
}
