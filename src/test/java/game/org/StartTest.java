/*
 * Starts the emulator once and follows one run: the main menu after loading, then a pause and
 * resume while on the options panel, then exit from the menu, after which the settings are read
 * back from the record store. The tests run in name order, and each starts where the last one
 * stopped.
 */
package game.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import engine.ui.AppDisplay;
import engine.ui.Emu;
import game.slots.GameLoader;
import game.slots.GameState;

/**
 * Jobs 1-3: the start to the main menu, pause and resume, exit with the settings saved.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        Emu.start("offline", "", 2);
    }

    @Test
    public void job1SplashLeadsToTheMainMenu() {
        assertSame(GameState.mainScreen, GameState.currentScreen);
        // Index 16 of the loaded string table labels the play item, so a loaded table and a
        // five-item main menu show the start completed.
        assertEquals("Play", AppStrings.strings[16]);
        assertEquals(5, GameState.mainScreen.count);
    }

    @Test
    public void job2PauseAndResumeKeepTheScreen() throws Exception {
        // Down and select open the options panel. It must still be current, and the mode still 2,
        // after the pause and resume sent through the MIDlet's lifecycle calls.
        Emu.keys(-2, -5);
        assertSame(GameState.betPanel, GameState.currentScreen);
        MIDletBridge.getMIDletAccess(Emu.midlet).pauseApp();
        assertTrue(AppDisplay.paused);
        MIDletBridge.getMIDletAccess(Emu.midlet).startApp();
        assertFalse(AppDisplay.paused);
        assertSame(GameState.betPanel, GameState.currentScreen);
        assertEquals(2, Emu.mode());
        Emu.key(-7);
        assertSame(GameState.mainScreen, GameState.currentScreen);
    }

    @Test
    public void job3ExitSavesTheSettingsForTheNextStart() throws Exception {
        // From Options (focused by job 2): down to Sound, switch it off, back, down to Exit
        Emu.keys(-5, -2, -2, -2, -5);
        assertEquals("0FF", GameState.soundToggle.value);
        assertFalse(GameResources.screenManager.isEnabled());
        // Back leaves options with focus at 1, and three downs reach Exit at index 4, which is
        // pressed as a raw press and release.
        Emu.keys(-7, -2, -2, -2);
        Emu.display().keyPressed(-5);
        Emu.display().keyReleased(-5);
        // Exit writes the records, and the test waits up to 2 s for isSound to exist. The first
        // byte of each record is compared as a character.
        Emu.waitFor(() -> SP_MIDlet.loadRecord("isSound") != null, 2000);
        assertFalse(SP_MIDlet.active);
        assertEquals('0', SP_MIDlet.loadRecord("isSound")[0]);
        assertEquals('1', SP_MIDlet.loadRecord("isVibrate")[0]);
        // The menus the next start builds show the saved settings
        new GameLoader();
        assertEquals("0FF", GameState.soundToggle.value);
        assertEquals("0N", GameState.vibrateToggle.value);
    }
}
