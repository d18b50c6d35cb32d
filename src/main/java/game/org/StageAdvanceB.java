/*
 * Steps through the bonus screens: from the bonus menu it opens the first one, and from any bonus
 * screen except the last it opens the next. The screen list is prepared before each step.
 */
package game.org;

final class StageAdvanceB implements engine.event.Action {

    public final void execute() {
        GameResources.initBonusScreens();
        if(game.slots.GameState.currentScreen==GameResources.bonusMenu) {
            game.action.ScreenNavigateAction.navigateTo(GameResources.bonusScreens[0]);
        } else {
            // The loop stops before the last entry, so on the final bonus screen, or on any other
            // screen, nothing happens. Screens are matched by reference.
            for (int i = 0; i < GameResources.bonusScreens.length-1; i++) {
                if (game.slots.GameState.currentScreen == GameResources.bonusScreens[i]) {
                    game.action.ScreenNavigateAction.navigateTo(GameResources.bonusScreens[i + 1]);
                    return;
                }
            }
        }

    }
}
