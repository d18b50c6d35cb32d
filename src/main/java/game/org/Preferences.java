package game.org;

/**
 * Saved-state values the game config sets at load.
 */
public final class Preferences {
    public static int[] settings = new int[4];
}
