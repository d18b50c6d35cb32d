package game.action;

import engine.event.Action;
import engine.ui.Widget;

import game.slots.GameState;

public final class ActivateItemAction implements Action {
    public final void execute() {
        // Disabled items ignore activation. The cast below expects every item on the current
        // screen to be a Command2.
        if (GameState.currentScreen.items[GameState.currentScreen.focus].enabled) {
            Widget command = (Widget) GameState.currentScreen.items[GameState.currentScreen.focus];
            // Kind 0 opens the item's target; any other kind runs the item itself
            if (command.kind == 0) {
                GameState.currentScreen.openTarget(command.target);
                return;
            }
            command.activate();
        }
    }
}
