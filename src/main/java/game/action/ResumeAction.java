package game.action;

import engine.event.Action;
import engine.ui.MenuContainer;
import engine.ui.MenuItem;

import game.org.AppStrings;

/**
 * Applies a choice from a pop-up menu. It closes the menu, stores the focused item's value in the
 * target item, marks the settings as changed and runs the owner's change action.
 */
public final class ResumeAction implements Action {
    private MenuContainer screen = null;
    private MenuItem state = null;

    public ResumeAction(MenuContainer menuContainer, MenuItem menuItem) {
        this.screen = menuContainer;
        this.state = menuItem;
    }

    public final void execute() {
        this.screen.dismiss(true);
        // Stores the selected item's value, as RestoreAction does.
        this.state.value = ((MenuItem) this.screen.items[this.screen.focus]).value;
        AppStrings.settingsChanged = true;
        MenuContainer.owner.changeAction.execute();
    }
}
