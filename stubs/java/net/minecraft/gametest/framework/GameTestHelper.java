// Stand-in for Minecraft's GameTestHelper: a test's view of its level around an origin, with delayed checks and the outcome.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Scheduled> scheduled = new ArrayList<>();
    private long tick;
    private boolean succeeded;
    @Nullable
    private Throwable failure;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel m_177100_() { // getLevel
        return level;
    }

    /**
     * The relative position is only added to the origin, unlike Minecraft's absolutePos, which
     * also rotates it by the test structure's rotation.
     */
    public BlockPos m_177449_(BlockPos relative) { // absolutePos
        return new BlockPos(origin.m_123341_() + relative.m_123341_(), origin.m_123342_() + relative.m_123342_(),
                origin.m_123343_() + relative.m_123343_());
    }

    /**
     * No structure rotation is applied here either, unlike Minecraft's absoluteVec.
     */
    public Vec3 m_177227_(Vec3 relative) { // absoluteVec
        return relative.add(origin.m_123341_(), origin.m_123342_(), origin.m_123343_());
    }

    public void m_177245_(BlockPos relative, Block block) { // setBlock
        level.m_7731_(m_177449_(relative), block.m_49966_(), 3);
    }

    public BlockState m_177232_(BlockPos relative) { // getBlockState
        return level.getBlockState(m_177449_(relative));
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T m_177347_(BlockPos relative) { // getBlockEntity
        BlockEntity blockEntity = level.m_7702_(m_177449_(relative));
        if (blockEntity == null) {
            throw new GameTestAssertException("Missing block entity at " + relative);
        }
        return (T) blockEntity;
    }

    public Player m_177368_() { // makeMockPlayer
        Player player = new Player(level, UUID.randomUUID(), "test-mock-player");
        player.creative = true;
        return player;
    }

    public void m_177306_(long delay, Runnable task) { // runAfterDelay
        scheduled.add(new Scheduled(tick + delay, task));
    }

    public void m_177412_() { // succeed
        if (failure == null) {
            succeeded = true;
        }
    }

    public void m_177284_(String message) { // fail
        throw new GameTestAssertException(message);
    }

    public void tick() {
        tick++;
        for (Scheduled task : new ArrayList<>(scheduled)) {
            if (task.at <= tick && failure == null) {
                scheduled.remove(task);
                runChecked(task.task);
            }
        }
    }

    public void runChecked(Runnable task) {
        try {
            task.run();
        } catch (Throwable error) {
            failure = error;
            succeeded = false;
        }
    }

    public long ticks() {
        return tick;
    }

    public BlockPos origin() {
        return origin;
    }

    public boolean isDone() {
        return succeeded || failure != null;
    }

    public boolean succeeded() {
        return succeeded;
    }

    @Nullable
    public Throwable failure() {
        return failure;
    }

    private record Scheduled(long at, Runnable task) {
    }
}
