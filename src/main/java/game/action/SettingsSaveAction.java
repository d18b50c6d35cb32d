package game.action;

import engine.event.Action;
import engine.ui.AppDisplay;

import game.org.SP_MIDlet;
import game.slots.GameState;

/**
 * Saves the vibrate and sound choices as one-byte records, then quits. It clears the active flag
 * first, and a missing toggle counts as on.
 */
public final class SettingsSaveAction implements Action {
    public final void execute() {
        SP_MIDlet.active = false;
        // The same buffer is used for both records, so its byte is written again between the two
        // saves.
        byte[] value = new byte[1];
        // '1' when the option is on or has no toggle, '0' otherwise
        if (GameState.vibrateToggle == null || GameState.vibrateToggle.value == "0N") {
            value[0] = (byte) 49;
        } else {
            value[0] = (byte) 48;
        }
        SP_MIDlet.saveRecord("isVibrate", value);
        if (GameState.soundToggle == null || GameState.soundToggle.value == "0N") {
            value[0] = (byte) 49;
        } else {
            value[0] = (byte) 48;
        }
        SP_MIDlet.saveRecord("isSound", value);
        AppDisplay.quit();
    }
}
