/*
 * Plays the slot game offline through keys and the pointer, reading the game's static fields to
 * check stakes, wins, gamble results, free spins and credit handling. Setup seeds the random
 * source the reels draw from, so draws repeat on every run. A reflective helper writes private
 * static counters of SlotScreen to force a win or free spins on the next spin. Amounts are integer
 * cents: 9 lines of 5 coins at 10 cents stake 450, shown as 4.50.
 */
package game.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import engine.core.RandomSource;
import engine.ui.AppDisplay;
import engine.ui.Emu;
import engine.ui.MenuContainer;
import game.org.AppStrings;
import game.org.GameResources;

/**
 * Jobs 10-18, offline: the slot game played with its keys ('1' spin, '2' lines, '3' coins,
 * arrows and select, soft keys) and the pointer.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SlotGameTest {
    @BeforeClass
    public static void start() throws Exception {
        Emu.start("offline", "", 2);
        // The same reels on every run
        RandomSource source = new RandomSource();
        // The private Random inside a new RandomSource is replaced by one seeded with 7, and that
        // source is stored in SlotScreen's static rand field so the game draws from it.
        Field random = RandomSource.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(source, new Random(7));
        Field rand = SlotScreen.class.getDeclaredField("rand");
        rand.setAccessible(true);
        rand.set(null, source);
    }

    /**
     * Sets a private static int of SlotScreen by name. The null target works only because the
     * field is static, and a wrong name throws NoSuchFieldException.
     */
    private static void set(String name, int value) throws Exception {
        Field field = SlotScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(null, value);
    }

    /**
     * The next spin redraws its reels until they win.
     */
    private static void spinToWin() throws Exception {
        set("bonusCycle", 0);
        set("spinCount", 4);
        Emu.spin();
    }

    @Test
    public void job10PlayLoadsTheGameAndRefreshes() throws Exception {
        // The first play passes through mode 1 while the game loads, then must reach mode 3 within
        // 10 s.
        Emu.key(-5);
        assertEquals(1, Emu.mode());
        Emu.waitFor(() -> Emu.mode() == 3, 10000);
        assertTrue(GameState.loaded);
        assertSame(GameState.gameScreen, GameState.currentScreen);
        Emu.waitFor(() -> SlotScreen.screenState == 0 && SlotScreen.credits == 100000, 5000);
        // The default stake is 9 lines times 5 coins times 10 cents, which is 450 cents, shown as
        // 4.50.
        assertEquals("4.50", SlotScreen.betText);
        assertEquals("9", SlotScreen.linesText);
        assertEquals("5", SlotScreen.coinsText);
    }

    @Test
    public void job11SpinTakesTheStakeAndPaysTheWin() throws Exception {
        int before = SlotScreen.credits;
        // Key '1' spins. The stake is taken at once into gambleBase, and the spin button stays
        // disabled until the reels stop.
        Emu.key('1');
        assertEquals(before - 450, SlotScreen.gambleBase);
        assertFalse(SlotScreen.mainBoard.items[0].enabled);
        Emu.spinEnd();
        int win = AppDisplay.parseAmount(SlotScreen.lastWinText);
        // The credits after the spin are the base plus the shown win. A win leaves state 4 waiting
        // for a choice, which '3' collects so the next test starts in state 0.
        assertEquals(before - 450 + win, SlotScreen.credits);
        assertEquals(win > 0 ? 4 : 0, SlotScreen.screenState);
        if (win > 0) {
            Emu.key('3');
            Emu.waitFor(() -> SlotScreen.screenState == 0, 5000);
        }
    }

    @Test
    public void job12LinesAndCoinsStepTheStake() throws Exception {
        // Key '2' steps lines from 9 round to 1 and starts the label scroll: 1 line times 5 coins
        // times 10 cents stakes 50, shown as 0.50.
        Emu.key('2');
        assertEquals(1, SlotScreen.activeLinesValue);
        assertEquals("1", GameResources.linesLabel.value);
        assertFalse(SlotScreen.scrollAnim.isIdle());
        assertEquals("0.50", SlotScreen.betText);
        // Key '3' wraps coins from 5 to 1, so the stake becomes 1 times 1 times 10, which is 10
        // cents.
        Emu.key('3');
        assertEquals(1, SlotScreen.coinsValue);
        assertEquals("0.10", SlotScreen.betText);
        // Eight more steps bring lines back to 9 and four bring coins back to 5, restoring the
        // 4.50 stake that the later tests assume.
        for (int i = 0; i < 8; i++) {
            Emu.key('2');
        }
        for (int i = 0; i < 4; i++) {
            Emu.key('3');
        }
        assertEquals("4.50", SlotScreen.betText);
    }

    @Test
    public void job13GambleCardDecidesTheWin() throws Exception {
        spinToWin();
        assertEquals(4, SlotScreen.screenState);
        // won is what the forced spin paid over the base, which already has the stake taken out.
        int won = SlotScreen.credits - SlotScreen.gambleBase;
        assertTrue(won > 0);
        // Key '2' starts the gamble in state 5. Once the reveal passes step 12, a move and a
        // select pick a card, and the collect board stays disabled until the drawn card settles.
        Emu.key('2');
        assertEquals(5, SlotScreen.screenState);
        Emu.waitFor(() -> GameState.currentScreen != null && SlotScreen.revealStep > 12, 5000);
        Emu.keys(-4, -5);
        assertFalse(SlotScreen.collectBoard.items[0].enabled);
        Emu.waitFor(() -> SlotScreen.drawDirection == 0 && SlotScreen.selection == SlotScreen.drawnCard, 5000);
        assertEquals(SlotScreen.gambleBase + SlotScreen.gambleWin, SlotScreen.credits);
        if (SlotScreen.gambleWin > 0) {
            // The condition passes only when gambleWin is a multiple of twice the amount won. With
            // won at 450, a gambleWin of 900 or 1800 leaves remainder 0 and compares 900 with 900.
            // A gambleWin of 1350 compares 900 with 1800 and fails.
            assertEquals(2 * won, SlotScreen.gambleWin % (2 * won) == 0 ? 2 * won : 4 * won);
            Emu.key('1');
            Emu.waitFor(() -> SlotScreen.screenState == 0, 5000);
        } else {
            // A lost gamble marks the pick board's first item with state 1, and '1' returns to
            // state 0 directly.
            assertEquals(1, SlotScreen.pickBoard.items[0].state);
            Emu.key('1');
        }
        assertEquals(0, SlotScreen.screenState);
        assertTrue(SlotScreen.mainBoard.items[0].enabled);
    }

    @Test
    public void job14CollectKeepsTheWin() throws Exception {
        spinToWin();
        int credits = SlotScreen.credits;
        // Collecting with '3' returns to state 0 with the credits unchanged, because the win was
        // added when the reels stopped. The pick board item then shows state 11.
        Emu.key('3');
        Emu.waitFor(() -> SlotScreen.screenState == 0, 5000);
        assertEquals(credits, SlotScreen.credits);
        assertEquals(11, SlotScreen.pickBoard.items[0].state);
    }

    @Test
    public void job15FreeSpinsRunOnAndEnd() throws Exception {
        set("bonusCycle", 0);
        set("spinCount", 14);
        Emu.spin();
        Emu.waitFor(() -> SlotScreen.freeSpinCount == 15, 5000);
        // After '1' starts the first free spin, the count must fall to 13 or less without any
        // further key.
        Emu.key('1');
        // After the first, the free spins go on with no key pressed
        Emu.waitFor(() -> SlotScreen.freeSpinCount <= 13, 20000);
        set("offlineFreeSpins", 1);
        SlotScreen.freeSpinCount = 1;
        Emu.waitFor(() -> SlotScreen.freeSpinCount == 0 && SlotScreen.screenState != 2 && SlotScreen.screenState != 3, 20000);
        Emu.waitFor(() -> SlotScreen.mainBoard.items[0].enabled, 20000);
        if (SlotScreen.screenState == 4) {
            Emu.key('3');
        }
        Emu.waitFor(() -> SlotScreen.screenState == 0, 5000);
        // A last free spin winning on the top row, sent as the offline reply sends it (top and
        // bottom rows swapped)
        String reply = "freespin-ok~" + SlotScreen.credits
                + "~0~3~0~3~3~3~7~8~6~7~8~9~10~4~5~6~9~10~1~1~10~11~12~-1~-1~0~";
        // The hand-built reply goes to the SlotScreen registered as listener 3 on the display's
        // serial thread, as a network reply would, and settle waits until it is handled.
        AppDisplay.display.callSerially(() -> ((SlotScreen) AppDisplay.listeners[3]).handleResponse(reply));
        Emu.settle();
        Field winFlags = SlotScreen.class.getDeclaredField("winFlags");
        winFlags.setAccessible(true);
        boolean[] flags = (boolean[]) winFlags.get(null);
        // Flags for cells 0 to 2 set and 10 to 12 clear show that the swapped rows were put back,
        // so the win marks the top row only.
        assertTrue(flags[0] && flags[1] && flags[2]);
        assertFalse(flags[10] || flags[11] || flags[12]);
        Emu.spinEnd();
    }

    @Test
    public void job16OutOfCreditsEndsTheGame() throws Exception {
        // 100 credits is below the 450 stake, so '1' shows the message box and takes nothing. Back
        // returns to the main menu, and select re-enters the game.
        SlotScreen.credits = 100;
        Emu.key('1');
        assertSame(MenuContainer.message, GameState.currentScreen);
        assertEquals(100, SlotScreen.credits);
        Emu.key(-7);
        assertSame(GameState.mainScreen, GameState.currentScreen);
        Emu.key(-5);
        Emu.waitFor(() -> Emu.mode() == 3, 5000);
        // With no credits the message box offers a refill: the left soft key restores
        // defaultCredits and stays in the game.
        SlotScreen.credits = 0;
        Emu.key('1');
        assertSame(MenuContainer.message, GameState.currentScreen);
        Emu.key(-6);
        assertEquals(AppStrings.defaultCredits, SlotScreen.credits);
        assertEquals(3, Emu.mode());
    }

    @Test
    public void job17PointerOnSpinSpins() throws Exception {
        int before = SlotScreen.credits;
        // The point at the first column's x and y 304 lies on the spin button, so a press and
        // release there spin like '1' and take 450.
        Emu.display().pointerPressed(AppStrings.columnX[0], 304);
        Emu.display().pointerReleased(AppStrings.columnX[0], 304);
        Emu.settle();
        assertEquals(before - 450, SlotScreen.gambleBase);
        Emu.spinEnd();
        if (SlotScreen.screenState == 4) {
            Emu.key('3');
            Emu.waitFor(() -> SlotScreen.screenState == 0, 5000);
        }
        // On the card screen with MENU focused, a release over the unfocused button beside it
        // does nothing
        spinToWin();
        Emu.key('2');
        Emu.waitFor(() -> SlotScreen.revealStep > 12, 5000);
        Emu.keys(-2, -2, -4);
        assertEquals(1, SlotScreen.pickBoard.focus);
        MenuContainer screen = GameState.currentScreen;
        Emu.display().pointerReleased(AppStrings.columnX[0], 304);
        Emu.settle();
        assertSame(screen, GameState.currentScreen);
        assertEquals(5, SlotScreen.screenState);
        Emu.key('1');
        Emu.waitFor(() -> SlotScreen.screenState == 0, 5000);
    }

    @Test
    public void job18BackToTheMenuAndPlayAgain() throws Exception {
        // Going back marks the main menu's play item with state 17. Playing again goes straight to
        // mode 3 with the game in state 0, without the loading mode 1 seen in job10.
        Emu.key(-7);
        assertSame(GameState.mainScreen, GameState.currentScreen);
        assertEquals(17, GameState.mainScreen.items[0].state);
        Emu.key(-5);
        assertEquals(3, Emu.mode());
        assertEquals(0, SlotScreen.screenState);
    }
}
