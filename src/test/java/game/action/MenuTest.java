/*
 * Drives the menus through the emulator one key at a time, checking after each step which
 * container is current, which item has focus and what the settings fields hold. Emu is started
 * once for the class, so each test begins on the screen and focus the one before it left. The
 * name-ascending order keeps that chain fixed. The helper open counts positions in whatever
 * container is current at that moment.
 */
package game.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import engine.ui.Emu;
import engine.ui.MenuContainer;
import engine.ui.TextItem;
import game.org.AppStrings;
import game.org.DiceView;
import game.org.GameResources;
import game.org.SP_MIDlet;
import game.slots.GameState;
import game.slots.SlotScreen;

/**
 * Jobs 4-9 from the main menu: navigation, options, toggles, help pages, casino, message boxes.
 * Keys: -1 up, -2 down, -3 left, -5 select, -6 / -7 left / right soft key.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    @BeforeClass
    public static void start() throws Exception {
        Emu.start("offline", "", 2);
    }

    /**
     * Reads focus from the container current at the call, so index counts from that screen's first
     * item. It presses down until that index has focus, relying on down wrapping past the last
     * item (job4 shows 4 wrapping to 0), and loops with no limit if the index is not there.
     */
    private static void open(int index) throws Exception {
        MenuContainer screen = GameState.currentScreen;
        while (screen.focus != index) {
            Emu.key(-2);
        }
        Emu.key(-5);
    }

    @Test
    public void job4UpDownWrapSelectAndBack() throws Exception {
        // Up from the first item wraps to the last, index 4 of the five items, and down from there
        // wraps back to 0.
        Emu.key(-1);
        assertEquals(4, GameState.mainScreen.focus);
        Emu.key(-2);
        assertEquals(0, GameState.mainScreen.focus);
        open(2);
        assertSame(GameState.statusMenu, GameState.currentScreen);
        // From the status menu the left soft key opens the bonus menu. Two right soft keys step
        // back out to the main menu, and one more on the main menu leaves it current.
        Emu.key(-6);
        assertSame(GameResources.bonusMenu, GameState.currentScreen);
        Emu.keys(-7, -7);
        assertSame(GameState.mainScreen, GameState.currentScreen);
        Emu.key(-7);
        assertSame(GameState.mainScreen, GameState.currentScreen);
    }

    @Test
    public void job5OptionsChoicesReachTheGame() throws Exception {
        open(0);
        // Playing once makes the game load, with up to 10 s allowed, so the later play in this
        // test reaches a loaded game holding 100000 credits.
        Emu.waitFor(() -> Emu.mode() == 3 && SlotScreen.credits == 100000, 10000);
        Emu.key(-7);
        assertSame(GameState.mainScreen, GameState.currentScreen);
        open(1);
        open(0);
        assertSame(GameResources.reelScreen, GameState.currentScreen);
        assertEquals(9, GameResources.reelScreen.focus);
        // The lines list opens focused at index 9. Left, up and select then pick the entry worth 5
        // and return to the options panel.
        Emu.keys(-3, -1, -5);
        assertSame(GameState.betPanel, GameState.currentScreen);
        assertEquals("5", GameResources.linesLabel.value);
        assertTrue(AppStrings.settingsChanged);
        open(1);
        Emu.keys(-1, -5);
        assertEquals("4", GameResources.coinsLabel.value);
        open(2);
        Emu.keys(-2, -5);
        // The label shows the coin value in currency units, 0.20, while the game holds the same
        // value as 20.
        assertEquals("0.20", GameResources.creditsLabel.value);
        Emu.key(-7);
        // Playing again must apply all three choices: 5 lines times 4 coins times 20 cents gives
        // 400 cents, shown as 4.00.
        open(0);
        Emu.waitFor(() -> Emu.mode() == 3, 5000);
        assertEquals(5, SlotScreen.activeLinesValue);
        assertEquals(4, SlotScreen.coinsValue);
        assertEquals(20, SlotScreen.coinValue);
        assertEquals("4.00", SlotScreen.betText);
        // Back to the main menu so the next test starts there.
        Emu.key(-7);
    }

    @Test
    public void job6SoundAndVibrateToggles() throws Exception {
        // Options, then the sound item at index 3: sound starts off with the screen manager
        // disabled, and one select turns both on.
        open(1);
        open(3);
        assertEquals("0FF", GameState.soundToggle.value);
        assertFalse(GameResources.screenManager.isEnabled());
        Emu.key(-5);
        assertEquals("0N", GameState.soundToggle.value);
        assertTrue(GameResources.screenManager.isEnabled());
        open(4);
        assertEquals("0FF", GameState.vibrateToggle.value);
        assertEquals("0", AppStrings.vibrateSetting);
        // Select switches vibrate on and the right soft key leaves the options; the stored setting
        // then reads 1.
        Emu.keys(-5, -7);
        assertEquals("1", AppStrings.vibrateSetting);
    }

    @Test
    public void job7HelpPagesStepPageByPage() throws Exception {
        // Status menu, then its bonus menu at item 0, then the payout pages at item 1.
        open(2);
        open(0);
        open(1);
        assertSame(GameResources.payoutScreens[0], GameState.currentScreen);
        // Four selects from page 0 end on page 3, and four backs from there return to the bonus
        // menu.
        Emu.keys(-5, -5, -5, -5);
        assertSame(GameResources.payoutScreens[3], GameState.currentScreen);
        Emu.keys(-7, -7, -7, -7);
        assertSame(GameResources.bonusMenu, GameState.currentScreen);
        // Item 3 of the bonus menu and one select reach bonusScreens[1], whose first item draws
        // dice. Three backs come out at the status menu.
        open(3);
        Emu.key(-5);
        assertSame(GameResources.bonusScreens[1], GameState.currentScreen);
        assertTrue(GameResources.bonusScreens[1].items[0] instanceof DiceView);
        Emu.keys(-7, -7, -7);
        assertSame(GameState.statusMenu, GameState.currentScreen);
        // Item 3 of the status menu and two selects reach ruleScreens[2]. Its text item having a
        // positive width shows that it was laid out.
        open(3);
        Emu.keys(-5, -5);
        assertSame(GameResources.ruleScreens[2], GameState.currentScreen);
        assertTrue(GameResources.ruleScreens[2].items[1] instanceof TextItem);
        assertTrue(GameResources.ruleScreens[2].items[1].width > 0);
        Emu.keys(-7, -7, -7);
        assertSame(GameState.statusMenu, GameState.currentScreen);
    }

    @Test
    public void job9MessageBoxScrollsAndGoesBack() throws Exception {
        // From the status menu left by job7, item 2 opens the shared message box, and
        // AppStrings.menuScreen holds the status menu as the screen behind it.
        open(2);
        assertSame(MenuContainer.message, GameState.currentScreen);
        assertSame(GameState.statusMenu, AppStrings.menuScreen);
        Emu.key(-2);
        // Down scrolls the box text instead of moving focus. The first back returns to the status
        // menu, and a second back leaves it for the last test.
        assertTrue(MenuContainer.message.scrollY > 0);
        Emu.key(-7);
        assertSame(GameState.statusMenu, GameState.currentScreen);
        Emu.key(-7);
    }

    /**
     * The Z makes this sort after job9, since Z comes after the digits in name order. It therefore
     * runs last, because it ends the MIDlet that the other tests share.
     */
    @Test
    public void jobZ8CasinoOkOpensThePageAndQuits() throws Exception {
        open(3);
        assertSame(MenuContainer.message, GameState.currentScreen);
        // The box is asserted to be in dialog state 2. The left soft key goes in as a raw press
        // and release through the display, and the test waits up to 3 s for the MIDlet to become
        // inactive.
        assertEquals(2, MenuContainer.message.dialog.state);
        Emu.display().keyPressed(-6);
        Emu.display().keyReleased(-6);
        Emu.waitFor(() -> !SP_MIDlet.active, 3000);
    }
}
