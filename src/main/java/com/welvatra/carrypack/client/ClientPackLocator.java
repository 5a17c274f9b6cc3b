/*
 * Holds in static fields whether the player's placed pack exists, plus its dimension and position;
 * update replaces all three together and the getters return the last values given.
 */
package com.welvatra.carrypack.client;

import net.minecraft.core.BlockPos;

/** Client-side copy of the player's placed pack location. */
public final class ClientPackLocator {

    private static boolean present;
    private static String dimension = "";
    private static BlockPos pos = BlockPos.f_121853_;

    private ClientPackLocator() {
    }

    public static void update(boolean nowPresent, String dim, BlockPos blockPos) {
        present = nowPresent;
        dimension = dim;
        pos = blockPos;
    }

    public static boolean present() {
        return present;
    }

    public static String dimension() {
        return dimension;
    }

    public static BlockPos pos() {
        return pos;
    }
}
