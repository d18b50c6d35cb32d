/*
 * Steps through the payout screens: from the bonus menu it opens the first one, and from any
 * payout screen except the last it opens the next. The screen list is prepared before each step.
 */
package game.org;

final class StageAdvanceA implements engine.event.Action {

    public final void execute() {
        GameResources.initPayoutScreens();
        if(game.slots.GameState.currentScreen==GameResources.bonusMenu) {
            game.action.ScreenNavigateAction.navigateTo(GameResources.payoutScreens[0]);
        } else {
            // The loop stops before the last entry, so on the final payout screen, or on any other
            // screen, nothing happens. Screens are matched by reference.
            for (int i = 0; i < GameResources.payoutScreens.length-1; i++) {
                if (game.slots.GameState.currentScreen == GameResources.payoutScreens[i]) {
                    game.action.ScreenNavigateAction.navigateTo(GameResources.payoutScreens[i + 1]);
                    return;
                }
            }
        }

    }
}
