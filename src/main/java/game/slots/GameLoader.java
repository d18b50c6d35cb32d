/*
 * Builds the menu containers and the sound and vibrate toggles, fills the main menu, then acts as
 * the canvas that paints whatever GameState.currentScreen holds. Painting resets the origin and
 * clip, clears, draws the title and overlay, paints the screen clipped to its panel, then adds
 * soft key labels. Released keys move the focus, activate something or go back. resetState runs
 * last in the constructor, once the containers exist.
 */
package game.slots;

import javax.microedition.lcdui.Graphics;

import engine.event.Action;
import engine.ui.AppDisplay;
import engine.ui.BaseCanvas;
import engine.ui.Dialog;
import engine.ui.MenuContainer;
import engine.ui.MenuItem;
import engine.ui.Widget;
import game.action.ActivateItemAction;
import game.action.CasinoAgeAction;
import game.action.ScreenNavigateAction;
import game.action.SettingsSaveAction;
import game.org.AppStrings;
import game.org.GameResources;
import game.org.SP_MIDlet;

/**
 * The menu screen (mode 2): builds the menus and draws GameState.currentScreen with its soft keys.
 * Up and down move the focus, select or the left soft key activates, the right soft key goes back.
 */
public final class GameLoader extends BaseCanvas {
    public static boolean settingsRequested;
    public static boolean onlineMode;

    public GameLoader() {
        GameState.mainScreen = new MenuContainer(5);
        GameState.betPanel = new MenuContainer(5);
        GameState.statusMenu = new MenuContainer(4);
        GameState.gameScreen = new MenuContainer(0);
        GameState.gameScreen.mode = 3;
        GameResources.buildScreens();
        GameResources.resetLineScreen(true);
        byte[] sound = SP_MIDlet.loadRecord("isSound");
        // No saved record counts as on; otherwise only a first byte of '1' does.
        GameState.soundToggle = new MenuItem(23, 0, sound == null || sound[0] == '1' ? "0N" : "0FF");
        // Identity comparison works because value is only ever set from these same string
        // literals; setting it from any other string would stop it matching.
        if (GameState.soundToggle.value == "0N") {
            GameResources.screenManager.enable(GameResources.soundFiles);
        }
        GameState.soundToggle.action = new SoundToggleTask();
        GameState.vibrateToggle = new MenuItem(24, 0, AppStrings.vibrateSetting == "1" ? "0N" : "0FF");
        GameState.vibrateToggle.action = new Action() {
            public void execute() {
                // on is true when the toggle is currently off, so each press flips it: "0FF" gives
                // "0N" and a vibrateSetting of "1".
                boolean on = GameState.vibrateToggle.value != "0N";
                GameState.vibrateToggle.value = on ? "0N" : "0FF";
                AppStrings.vibrateSetting = on ? "1" : "0";
            }
        };
        GameState.betPanel.add(GameState.soundToggle, 0, GameState.betPanel.count);
        GameState.betPanel.add(GameState.vibrateToggle, 0, GameState.betPanel.count);
        // Runs when a setting handler calls MenuContainer.owner.changeAction with this panel as
        // owner; the refresh makes the changed values show.
        GameState.betPanel.changeAction = new Action() {
            public void execute() {
                GameState.betPanel.refresh(false);
            }
        };
        // Labels and actions pair by index and must stay the same length: the first opens the slot
        // game, the next two the bet panel and status menu.
        int[] labels = {16, 18, 20, 22, 26};
        Action[] actions = {new ScreenNavigateAction(GameState.gameScreen), new ScreenNavigateAction(GameState.betPanel),
                new ScreenNavigateAction(GameState.statusMenu), new CasinoAgeAction(), new SettingsSaveAction()};
        for (int i = 0; i < labels.length; i++) {
            GameState.mainScreen.add(new MenuItem(labels[i], 0, null), 0, i);
            GameState.mainScreen.items[i].action = actions[i];
        }
        GameState.mainScreen.setDialog(new Dialog(4, null));
        GameState.betPanel.setDialog(new Dialog(4, null));
        GameState.statusMenu.setDialog(new Dialog(4, null));
        GameState.returnState = GameState.mainScreen;
        resetState();
    }

    /**
     * Back to the main menu with no history.
     */
    public static void resetState() {
        // With the stack empty, hasBack is false on the main menu and no right soft key shows.
        MenuContainer.stack.removeAllElements();
        GameState.currentScreen = GameState.mainScreen;
    }

    public void onShow() {
        AppDisplay.setRefreshDelay(200);
    }

    public void render() {
        Graphics g = AppDisplay.graphics;
        MenuContainer screen = GameState.currentScreen;
        // getTranslateX and getTranslateY give the current origin, so translating by their
        // negatives puts it back at 0,0 whatever an earlier draw left.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, AppDisplay.width, AppDisplay.height);
        g.setColor(MenuContainer.colors[0]);
        g.fillRect(0, 0, AppDisplay.width, AppDisplay.height);
        if (GameResources.titleImage != null) {
            g.drawImage(GameResources.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        AppDisplay.drawOverlay();
        // Limits painting to the band from the screen's top, values[2], to the panel's bottom;
        // values[2] 40, panelY 30 and panelHeight 200 give a clip from 40 to 230.
        g.setClip(0, screen.values[2], AppDisplay.width, MenuContainer.panelY + MenuContainer.panelHeight - screen.values[2]);
        screen.paint();
        g.setClip(0, 0, AppDisplay.width, AppDisplay.height);
        int y = AppDisplay.height - 16;
        // The left label is picked by the dialog's state, so changing the state changes the text.
        if (screen.dialog != null) {
            AppDisplay.drawText(0, AppStrings.buttonLabels[screen.dialog.state], 6, y, Graphics.LEFT | Graphics.VCENTER);
        }
        if (hasBack(screen)) {
            AppDisplay.drawText(0, AppStrings.buttonLabels[5], AppDisplay.width - 6, y, Graphics.RIGHT | Graphics.VCENTER);
        }
    }

    /**
     * The message box goes back to the screen it was shown over, other screens to the one before
     * them; the main menu is the first screen.
     */
    private static boolean hasBack(MenuContainer screen) {
        return screen == MenuContainer.message ? AppStrings.menuScreen != null
                : screen != GameState.mainScreen && !MenuContainer.stack.empty();
    }

    /**
     * Keys act on release, as in the slot game, so a key pressed here is not released into the
     * screen it opens.
     */
    public void keyReleased(int key) {
        MenuContainer screen = GameState.currentScreen;
        switch (key) {
        case 1:
        case 6:
        case 2:
        case 5:
            Widget item = screen.items[screen.focus];
            // Keys 1 and 6 follow the focused item's up and down links, 2 and 5 its left and right
            // links.
            screen.move(key == 1 ? item.navUp : key == 6 ? item.navDown : key == 2 ? item.navLeft : item.navRight);
            break;
        case 3:
        case 8:
            Dialog d = screen.dialog;
            if (d != null && d.target != null) {
                // A kind 0 dialog opens its target screen; other kinds run their own activation,
                // and with no target the focused item is activated.
                if (d.kind == 0) {
                    screen.openTarget(d.target);
                } else {
                    d.activate();
                }
            } else {
                new ActivateItemAction().execute();
            }
            break;
        case 4:
            if (hasBack(screen)) {
                if (screen == MenuContainer.message) {
                    new ScreenRefreshTask().execute();
                } else {
                    screen.dismiss(true);
                }
            }
            break;
        default:
            break;
        }
    }
}
