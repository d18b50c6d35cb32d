package game.org;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import engine.ui.AppDisplay;
import game.slots.LoadingScreen;

/**
 * The start. The first startApp reads the app properties, makes the AppDisplay canvas and shows
 * the loading screen; later ones resume. Settings are kept in one-record stores.
 */
public final class SP_MIDlet extends MIDlet {
    /**
     * True from the start until the MIDlet ends; the refresh loop runs while it is set.
     */
    public static boolean active;

    protected void startApp() {
        if (AppDisplay.midlet == null) {
            active = true;
            AppStrings.serverUrl = getAppProperty("Server-URL");
            AppStrings.gameId = getAppProperty("Game-Id");
            AppStrings.userToken = getAppProperty("User-Token");
            AppStrings.offline = "offline".equals(getAppProperty("Play-Mode"));
            AppStrings.useNetwork = "online".equals(getAppProperty("Play-Mode"));
            AppStrings.defaultCredits = Integer.parseInt(getAppProperty("Default-Credits"));
            AppStrings.supportContact = getAppProperty("Support-Contact");
            byte[] vibrate = loadRecord("isVibrate");
            AppStrings.vibrateSetting = vibrate == null || vibrate[0] == '1' ? "1" : "0";
            new AppDisplay(this);
            AppDisplay.listeners[1] = new LoadingScreen();
            AppDisplay.setMode(1);
            AppDisplay.started = true;
        }
        AppDisplay.paused = false;
    }

    protected void pauseApp() {
        AppDisplay.paused = true;
    }

    protected void destroyApp(boolean unconditional) {
        active = false;
    }

    public static void saveRecord(String name, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            ;
        }
    }

    /**
     * The saved record, or null when none was saved.
     */
    public static byte[] loadRecord(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }
}
