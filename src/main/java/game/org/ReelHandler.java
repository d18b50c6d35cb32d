package game.org;

import engine.event.Action;
import engine.ui.MenuContainer;

/**
 * The lines chooser: the focused badge's number becomes the line count.
 */
final class ReelHandler implements Action {
    public final void execute() {
        GameResources.reelScreen.dismiss(true);
        GameResources.setActiveLines(GameResources.reelScreen.focus);
        AppStrings.settingsChanged = true;
        MenuContainer.owner.changeAction.execute();
    }
}
