package game.org;

final class StageAdvanceC implements engine.event.Action {

    public final void execute() {
        GameResources.initRuleScreens();


        // From the help menu, start at the first rule screen. Otherwise step to the next one.
        if(game.slots.GameState.currentScreen== game.slots.GameState.statusMenu) {
            game.action.ScreenNavigateAction.navigateTo(GameResources.ruleScreens[0]);
        } else {
            // Stopping one short keeps i + 1 in range, so the last rule screen goes nowhere.
            for (int i = 0; i < GameResources.ruleScreens.length-1; i++) {
                if (game.slots.GameState.currentScreen == GameResources.ruleScreens[i]) {
                    game.action.ScreenNavigateAction.navigateTo(GameResources.ruleScreens[i + 1]);
                    return;
                }
            }
        }

    }
}
