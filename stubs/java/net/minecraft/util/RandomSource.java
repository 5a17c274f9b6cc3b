// Stand-in for Minecraft's RandomSource: a seeded random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    double m_188500_(); // nextDouble

    int m_188503_(int bound); // nextInt

    static RandomSource create() {
        return create(System.nanoTime());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public double m_188500_() { // nextDouble
                return random.nextDouble();
            }

            @Override
            public int m_188503_(int bound) { // nextInt
                return random.nextInt(bound);
            }
        };
    }
}
