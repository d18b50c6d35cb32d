package engine.ui;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import game.org.SP_MIDlet;
import game.slots.SlotScreen;

/**
 * Runs the MIDlet in MicroEmulator's Headless host, as a player would: keys in, state out.
 */
public final class Emu {
    public static MIDlet midlet;

    /**
     * Starts the MIDlet with the given play mode and server URL and waits for the first screen
     * of the given mode.
     */
    public static void start(String playMode, String serverUrl, int firstMode) throws Exception {
        File jad = new File("target/test-" + playMode + ".jad");
        try (FileWriter w = new FileWriter(jad)) {
            w.write("MIDlet-1: Slots, , game.org.SP_MIDlet\nMIDlet-Name: Slots\nMIDlet-Vendor: Slots\n"
                    + "MIDlet-Version: 1.0\nPlay-Mode: " + playMode + "\nServer-URL: " + serverUrl
                    + "\nGame-Id: 1\nUser-Token: tester\nDefault-Credits: 100000\nSupport-Contact: support\n");
        }
        Thread host = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "game.org.SP_MIDlet", "--propertiesjad", jad.getAbsolutePath()}));
        host.setDaemon(true);
        host.start();
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof SP_MIDlet, 10000);
        midlet = MIDletBridge.getCurrentMIDlet();
        waitFor(() -> MIDletBridge.getMIDletAccess(midlet).getDisplayAccess() != null, 10000);
        if (firstMode > 0) {
            waitFor(() -> AppDisplay.mode == firstMode, 15000);
        }
    }

    public static int mode() {
        return AppDisplay.mode;
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /**
     * Presses and releases a raw key code (arrows -1..-4, select -5, soft keys -6/-7, digits).
     */
    public static void key(int code) throws Exception {
        display().keyPressed(code);
        display().keyReleased(code);
        Thread.sleep(50);
        settle();
    }

    public static void keys(int... codes) throws Exception {
        for (int code : codes) {
            key(code);
        }
    }

    /**
     * A spin with the '1' key, waiting until the reels have stopped.
     */
    public static void spin() throws Exception {
        key('1');
        spinEnd();
    }

    /**
     * Waits until the reels have stopped and either the gamble is offered or SPIN is back (a win
     * leaves SPIN off for a moment before the gamble offer).
     */
    public static void spinEnd() throws Exception {
        waitFor(() -> SlotScreen.screenState == 4
                || SlotScreen.screenState == 0 && SlotScreen.mainBoard.items[0].enabled, 20000);
    }

    /**
     * Waits until the display thread has handled everything queued so far.
     */
    public static void settle() throws Exception {
        final boolean[] done = new boolean[1];
        AppDisplay.display.callSerially(() -> done[0] = true);
        waitFor(() -> done[0], 5000);
    }

    public static void waitFor(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
