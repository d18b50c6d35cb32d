package engine.ui;

/**
 * Slides values between the two ends of each track: {start, end, steps}. setDirection(1) runs
 * start to end, -1 end to start, over steps x 100 ms, eased by the curve (value %, time %) pairs.
 */
public final class ScrollAnimator {
    private final int[][] tracks;
    private final int[] curve;
    private int direction = 1;
    private int next;
    private long started;
    private int progress;
    private boolean idle = true;

    public ScrollAnimator(int[][] tracks, int[] curve) {
        this.tracks = tracks;
        this.curve = curve;
    }

    public void setDirection(int direction) {
        this.direction = direction;
        start(0);
    }

    /**
     * Starts the slide from the given percent of its time.
     */
    public void start(int percent) {
        started = System.currentTimeMillis() - (long) percent * tracks[0][2];
        idle = false;
        update();
    }

    public void update() {
        int time = (int) ((System.currentTimeMillis() - started) / tracks[0][2]);
        if (time >= 100) {
            time = 100;
            idle = true;
        }
        int value = 100;
        for (int i = 2; i < curve.length; i += 2) {
            if (time <= curve[i + 1]) {
                int t0 = curve[i - 1];
                int v0 = curve[i - 2];
                value = v0 + (curve[i] - v0) * (time - t0) / Math.max(1, curve[i + 1] - t0);
                break;
            }
        }
        progress = direction > 0 ? value : 100 - value;
        next = 0;
    }

    public boolean isIdle() {
        return idle;
    }

    public int phase() {
        return direction;
    }

    /**
     * The value of the next track, in turn.
     */
    public int nextOffset() {
        int[] track = tracks[next++ % tracks.length];
        return track[0] + (track[1] - track[0]) * progress / 100;
    }
}
