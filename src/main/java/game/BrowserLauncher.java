package game;

import engine.ui.AppDisplay;

import game.org.AppStrings;
import game.slots.GameState;

public final class BrowserLauncher {
    public static final void openUrl(String url) {
        try {
            AppDisplay.midlet.platformRequest(url);
            // Quit only after the platform accepted the request. If it throws, the app stays open
            // and shows where to go instead.
            AppDisplay.quit();
            return;
        } catch (Exception ex) {
            // The device could not open the page itself, so tell the user where to go
            AppStrings.showMessage(AppStrings.strings[73], "Open your mobile browser and go to:\nhttp://games.example", true);
            GameState.currentScreen.showDialog(null);
            return;
        }
    }
}
