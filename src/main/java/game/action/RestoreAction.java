/*
 * Applies a choice from a pop-up menu. It closes the menu, copies the focused item's value into
 * the target item, marks the settings as changed and runs the owner's change action.
 */
package game.action;

import engine.event.Action;
import engine.ui.MenuContainer;
import engine.ui.MenuItem;

import game.org.AppStrings;

public final class RestoreAction implements Action {
    private MenuContainer screen = null;
    private MenuItem state = null;

    public RestoreAction(MenuContainer menuContainer, MenuItem menuItem) {
        this.screen = menuContainer;
        this.state = menuItem;
    }

    public final void execute() {
        this.screen.dismiss(true);
        // Copies the selected item's value, as ResumeAction does.
        this.state.value = ((MenuItem) this.screen.items[this.screen.focus]).value;
        // Raised before the owner's change action runs.
        AppStrings.settingsChanged = true;
        MenuContainer.owner.changeAction.execute();
    }
}
