package game.actions;

import engine.event.Action;
import engine.ui.MenuContainer;
import game.action.ScreenNavigateAction;
import game.slots.GameState;

/**
 * The boards' back button: leaves the game for the main menu, which starts a fresh history.
 */
public final class BackAction implements Action {
    public final void execute() {
        MenuContainer.stack.removeAllElements();
        ScreenNavigateAction.navigateTo(GameState.mainScreen);
    }
}
