/*
 * Moves to a target screen, with special handling on the way in. For the network screen it clears
 * the busy flag and resets and refreshes the screen before moving. An unloaded game screen is
 * replaced by mode 1 and the loading screen. navigateTo keeps a history stack and shows the new
 * screen only while the display is running.
 */
package game.action;

import engine.event.Action;
import engine.net.HttpClient;
import engine.ui.AppDisplay;
import engine.ui.MenuContainer;

import game.slots.GameState;
import game.slots.LoadingScreen;

public final class ScreenNavigateAction implements Action {
    private MenuContainer screen = null;

    public ScreenNavigateAction(MenuContainer menuContainer) {
        this.screen = menuContainer;
    }

    public final void execute() {
        if (this.screen == GameState.networkScreen) {
            HttpClient.busy = false;
            GameState.networkScreen.reset();
            GameState.networkScreen.refresh(true);
        } else if (this.screen == GameState.gameScreen && !GameState.loaded) {
            AppDisplay.setMode(1);
            LoadingScreen.show();
            // Returns early, so the unloaded game screen is never made current or pushed.
            return;
        }
        navigateTo(this.screen);
    }

    public static final void navigateTo(MenuContainer menuContainer) {
        // The main screen is never pushed onto the history
        if (menuContainer != GameState.mainScreen) {
            MenuContainer.stack.push(GameState.currentScreen);
        }
        GameState.currentScreen = menuContainer;
        // Resets the third display listener on every screen change.
        AppDisplay.listeners[2].reset();
        // Before start or while paused, the screen becomes current but is not drawn.
        if (AppDisplay.started && !AppDisplay.paused) {
            GameState.currentScreen.show();
        }
    }
}
