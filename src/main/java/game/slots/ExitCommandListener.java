package game.slots;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import engine.ui.AppDisplay;

/**
 * The Exit command of the load error alert: ends the MIDlet.
 */
final class ExitCommandListener implements CommandListener {
    public final void commandAction(Command command, Displayable displayable) {
        AppDisplay.quit();
    }
}
