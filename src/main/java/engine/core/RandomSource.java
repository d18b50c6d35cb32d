package engine.core;

import java.util.Random;

/**
 * Random numbers for the reels and cards, seeded from the clock.
 */
public final class RandomSource {
    private final Random random = new Random(System.currentTimeMillis());

    /**
     * A value from 0 to bound - 1.
     */
    public int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
