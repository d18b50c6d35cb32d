package engine.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.net.ServerSocket;

import org.junit.Test;

import engine.ui.Emu;
import engine.ui.MenuContainer;
import game.org.SP_MIDlet;
import game.slots.GameState;

/**
 * Job 20, its failure: with no server listening the loading screen shows the connection error
 * with its Exit soft key and no way back.
 */
public class ConnectionErrorTest {
    @Test
    public void noServerShowsTheConnectionError() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        Emu.start("online", "http://127.0.0.1:" + port + "/", 0);
        Emu.waitFor(() -> GameState.currentScreen == MenuContainer.message && Emu.mode() == 2, 15000);
        assertEquals(8, MenuContainer.message.dialog.state);
        assertNull(game.org.AppStrings.menuScreen);
        Emu.key(-7);
        assertSame(MenuContainer.message, GameState.currentScreen);
        Emu.display().keyPressed(-6);
        Emu.display().keyReleased(-6);
        Emu.waitFor(() -> !SP_MIDlet.active, 3000);
    }
}
