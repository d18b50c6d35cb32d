package game.action;

import core.event.Action;
import core.net.HttpClient;
import core.ui.AppDisplay;
import core.ui.MenuContainer;

import game.slots.GameState;
import game.slots.LoadingScreen;

public final class ScreenNavigateAction implements Action {
    private MenuContainer screen = null;

    public ScreenNavigateAction(MenuContainer menuContainer) {
        this.screen = menuContainer;
    }

    public final void execute() {
        if (this.screen == GameState.networkScreen) {
            // The HTTP client is stopped and the network screen reset and refreshed each time that
            // screen is entered.
            HttpClient.active = false;
            GameState.networkScreen.reset();
            GameState.networkScreen.refresh();
        } else if (this.screen == GameState.gameScreen && !GameState.loaded) {
            // An unloaded game screen is not navigated to or pushed on the history. The loading
            // screen is shown instead.
            AppDisplay.setState(1);
            LoadingScreen.show();
            return;
        }
        navigateTo(this.screen);
    }

    public static final void navigateTo(MenuContainer menuContainer) {
        // The main screen is never pushed onto the history
        if (menuContainer != GameState.mainScreen) {
            MenuContainer.history.push(GameState.currentScreen);
        }
        GameState.currentScreen = menuContainer;
        AppDisplay.components[2].reset();
        // Before start or while paused, the current screen is switched but not shown.
        if (AppDisplay.started && !AppDisplay.paused) {
            GameState.currentScreen.show();
        }
    }
}
