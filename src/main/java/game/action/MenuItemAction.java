/*
 * Shows one help entry picked by index: row 0 of the entry is the title and row 1 the body. It
 * then shows the message as the screen's dialog.
 */
package game.action;

import engine.event.Action;

import game.org.AppStrings;
import game.org.GameResources;
import game.slots.GameState;

public final class MenuItemAction implements Action {
    private int menuIndex = -1;

    public MenuItemAction(int menuIndex) {
        this.menuIndex = menuIndex;
    }

    public final void execute() {
        // -1, the default, means no entry, so the title and body passed on are both null.
        if (this.menuIndex != -1) {
            AppStrings.showMessage(GameResources.helpTexts[this.menuIndex][0], GameResources.helpTexts[this.menuIndex][1], false);
        } else {
            AppStrings.showMessage(null, null, false);
        }
        GameState.currentScreen.showDialog(null);
    }
}
