/*
 * Hides the compiled string table by renaming it, starts the emulator, and checks the Alert shown
 * instead: it is titled ERROR and has a single EXIT command that deactivates the MIDlet when
 * delivered.
 */
package game.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

import engine.ui.Emu;

/**
 * Job 1, its failure: without the string tables the start shows an error alert whose only
 * command, Exit, ends the MIDlet.
 */
public class LoadFailureTest {
    @Test
    public void missingStringsGiveAnAlertWhoseExitEndsTheMidlet() throws Exception {
        File strings = new File("target/classes/strings.txt");
        File aside = new File("target/classes/strings.txt.aside");
        // The assertion makes sure the table really is gone. The finally block renames it back
        // even when the wait times out, so the other test classes still find it.
        assertTrue(strings.renameTo(aside));
        try {
            Emu.start("offline", "", 0);
            Emu.waitFor(() -> Emu.display().getCurrent() instanceof Alert, 15000);
        } finally {
            aside.renameTo(strings);
        }
        Alert alert = (Alert) Emu.display().getCurrent();
        assertEquals("ERROR", alert.getTitle());
        // Displayable exposes no public command list, so its declared getCommands is opened by
        // reflection to count the alert's commands.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector commands = (Vector) getCommands.invoke(alert);
        assertEquals(1, commands.size());
        Command exit = (Command) commands.elementAt(0);
        assertEquals("EXIT", exit.getLabel());
        Emu.display().commandAction(exit, alert);
        assertFalse(SP_MIDlet.active);
    }
}
