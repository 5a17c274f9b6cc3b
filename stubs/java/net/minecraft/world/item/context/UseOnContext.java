// Stand-in for Minecraft's UseOnContext: who used which stack on which block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class UseOnContext {
    private final Level level;
    @Nullable
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack stack;
    private final BlockPos clickedPos;
    private final Direction face;

    public UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack,
                        BlockPos clickedPos, Direction face) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.clickedPos = clickedPos;
        this.face = face;
    }

    protected UseOnContext(UseOnContext other) {
        this(other.level, other.player, other.hand, other.stack, other.clickedPos, other.face);
    }

    public Level getLevel() {
        return level;
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public BlockPos getClickedPos() {
        return clickedPos;
    }

    public Direction getClickedFace() {
        return face;
    }

    public ItemStack m_43722_() { // getItemInHand
        return stack;
    }

    public Direction m_8125_() { // getHorizontalDirection
        return player == null ? Direction.NORTH : Direction.fromYRot(player.m_146908_());
    }
}
