/*
 * Asks the user to confirm legal age before the casino download. It shows the warning text, then
 * opens a dialog that uses the shared confirm action.
 */
package game.action;

import engine.event.Action;
import engine.ui.Dialog;

import game.org.AppStrings;
import game.slots.GameState;

public final class CasinoAgeAction implements Action {
    /**
     * Static, so every instance shares one confirm action, and each new CasinoAgeAction replaces
     * it.
     */
    private static CasinoConfirmAction dialog;

    public CasinoAgeAction() {
        dialog = new CasinoConfirmAction();
    }

    public final void execute() {
        AppStrings.showMessage(AppStrings.strings[67], "You must be of legal age to continue.\n\nClick OK to open the Casino download page and play for real money.\nClick Back to return to the game.", false);
        GameState.currentScreen.showDialog(new Dialog(2, dialog));
    }
}
