package game.action;

import engine.event.Action;
import engine.ui.Widget;

import game.slots.GameState;

public final class ActivateItemAction implements Action {
    public final void execute() {
        // Disabled items ignore activation.
        if (GameState.currentScreen.items[GameState.currentScreen.focus].enabled) {
            Widget command = GameState.currentScreen.items[GameState.currentScreen.focus];
            // Kind 0 opens the item's target; any other kind runs the item itself
            if (command.kind == 0) {
                GameState.currentScreen.openTarget(command.target);
                return;
            }
            command.activate();
        }
    }
}
