// Stand-in for Minecraft's Direction: the six block faces with their axis and unit step.
package net.minecraft.core;

public enum Direction {
    DOWN("down", Axis.Y, 0, -1, 0),
    UP("up", Axis.Y, 0, 1, 0),
    NORTH("north", Axis.Z, 0, 0, -1),
    SOUTH("south", Axis.Z, 0, 0, 1),
    WEST("west", Axis.X, -1, 0, 0),
    EAST("east", Axis.X, 1, 0, 0);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final String name;
    private final Axis axis;
    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(String name, Axis axis, int stepX, int stepY, int stepZ) {
        this.name = name;
        this.axis = axis;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public Direction m_122424_() { // getOpposite
        return values()[ordinal() ^ 1];
    }

    public int m_122429_() { // getStepX
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public int m_122431_() { // getStepZ
        return stepZ;
    }

    public Axis m_122434_() { // getAxis
        return axis;
    }

    public String getName() {
        return name;
    }

    /** The horizontal direction an entity with this yaw faces (0 = south, 90 = west). */
    public static Direction fromYRot(double yRot) {
        return BY_2D[(int) Math.floor(yRot / 90.0 + 0.5) & 3];
    }

    public enum Axis {
        X, Y, Z
    }
}
