/*
 * Launches the server script in a second JVM on a free port, waits until it accepts connections,
 * then starts the MIDlet against it for both tests. Methods run in name order because the second
 * test uses the slot screen the first one opens.
 */
package engine.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import engine.ui.AppDisplay;
import engine.ui.Emu;
import engine.ui.MenuContainer;
import game.org.AppStrings;
import game.slots.GameLoader;
import game.slots.GameState;
import game.slots.SlotScreen;

/**
 * Job 20: online play against the stand-in server in stubs/, on 127.0.0.1.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnlineTest {
    private static Process server;

    @BeforeClass
    public static void start() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port, which is closed again so the server can
        // take it.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        // Runs the source file directly with the JVM that runs the tests, passing the port and
        // sending its output to a log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StandInServer.java", "" + port)
                .redirectOutput(new File("target/stand-in-server.log")).redirectErrorStream(true).start();
        final int p = port;
        // Polls a connection until the server listens, for up to 30 seconds.
        Emu.waitFor(() -> {
            try (Socket s = new Socket("127.0.0.1", p)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        }, 30000);
        Emu.start("online", "http://127.0.0.1:" + port + "/", 2);
    }

    @AfterClass
    public static void stop() {
        server.destroy();
    }

    @Test
    public void job20aSettingsFirstThenTheGameOverHttp() throws Exception {
        assertSame(GameState.mainScreen, GameState.currentScreen);
        assertFalse(GameLoader.settingsRequested);
        Emu.key(-5);
        Emu.waitFor(() -> Emu.mode() == 3 && SlotScreen.screenState == 0 && SlotScreen.credits == 100000, 15000);
        Emu.key('1');
        // One spin costs 450 cents, shown as 4.50.
        Emu.waitFor(() -> SlotScreen.credits == 100000 - 450 && SlotScreen.screenState == 0, 15000);
    }

    @Test
    public void job20bReplyEndingInErrorShowsItsTexts() throws Exception {
        // callSerially runs the request on the display thread, where key handling also runs.
        AppDisplay.display.callSerially(() -> ((SlotScreen) AppDisplay.listeners[3]).requestServer("bogus"));
        Emu.waitFor(() -> AppStrings.modalState != 0, 5000);
        assertEquals(0, SlotScreen.screenState);
        assertEquals(2, MenuContainer.message.count);
        // Any key closes the message and clears modalState.
        Emu.key('5');
        assertEquals(0, AppStrings.modalState);
        // An empty reply shows the connection error
        AppDisplay.display.callSerially(() -> ((SlotScreen) AppDisplay.listeners[3]).handleResponse(""));
        Emu.waitFor(() -> AppStrings.modalState != 0, 5000);
        Emu.key('5');
    }
}
