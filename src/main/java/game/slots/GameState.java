package game.slots;

import engine.event.Action;
import engine.ui.Dialog;
import engine.ui.MenuContainer;
import engine.ui.MenuItem;
import game.org.AppStrings;
import game.org.GameResources;

/**
 * The game's screens and state: the menus GameLoader builds, the screen shown now and the bet
 * settings' controls.
 */
public final class GameState {
    public static MenuContainer currentScreen;
    public static MenuContainer mainScreen;
    public static MenuContainer betPanel;
    public static MenuContainer statusMenu;
    /**
     * The slot game: showing it shows the SlotScreen.
     */
    public static MenuContainer gameScreen;
    /**
     * A network settings screen; this game has none.
     */
    public static MenuContainer networkScreen;
    /**
     * Where the out-of-credits screens go back to.
     */
    public static MenuContainer returnState;
    public static boolean loaded;
    public static MenuItem soundToggle;
    public static MenuItem vibrateToggle;

    /**
     * The bet settings in the options can be changed only while the game is idle.
     */
    public static void setInputEnabled(boolean on) {
        GameResources.linesLabel.enabled = on;
        GameResources.coinsLabel.enabled = on;
        GameResources.creditsLabel.enabled = on;
    }

    /**
     * Not even the smallest coin value can be bet. Offline play can start again with the default
     * credits.
     */
    public static void showOutOfCredits() {
        AppStrings.showMessage(AppStrings.strings[21], "You have run out of credits.", true);
        AppStrings.menuScreen = returnState;
        currentScreen.showDialog(!AppStrings.offline ? null : new Dialog(1, new Action() {
            public void execute() {
                SlotScreen.resetCredits();
            }
        }));
    }

    /**
     * The stake is above the balance: a smaller bet is needed.
     */
    public static void showBetTooHigh() {
        AppStrings.showMessage(AppStrings.strings[21], "Your balance is too low for this bet. Lower the lines, coins or coin value in the options.", true);
        AppStrings.menuScreen = returnState;
        currentScreen.showDialog(null);
    }

    /**
     * A message over the slot game; any key closes it.
     */
    public static void showMessage(String title, String text) {
        AppStrings.showMessage(title, text, true);
        AppStrings.modalState = 1;
    }
}
