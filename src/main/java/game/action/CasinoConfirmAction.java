package game.action;

import engine.event.Action;

import game.BrowserLauncher;

/**
 * OK on the legal-age message: opens the casino page.
 */
public final class CasinoConfirmAction implements Action {
    public final void execute() {
        BrowserLauncher.openUrl("http://games.example");
    }
}
