package engine.core;

/**
 * Numbered periodic timers. check(id) is true once each period has passed and starts the next one.
 */
public final class TimerSet {
    private final long[] periods = new long[16];
    private final long[] starts = new long[16];
    private long now;

    public void set(int id, long period) {
        periods[id] = period;
        starts[id] = System.currentTimeMillis();
    }

    public boolean check(int id) {
        now = System.currentTimeMillis();
        if (now - starts[id] >= periods[id]) {
            starts[id] = now;
            return true;
        }
        return false;
    }

    public void reset(int id) {
        starts[id] = System.currentTimeMillis();
    }

    /**
     * The time of the last check, in milliseconds.
     */
    public long value() {
        return now;
    }
}
