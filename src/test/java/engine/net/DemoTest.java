/*
 * Drives the demo from the menu with key presses: two spins, a gamble, a free-spin round and the
 * closing message, checking the balance at each stop.
 */
package engine.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import engine.ui.Emu;
import engine.ui.MenuContainer;
import game.org.AppStrings;
import game.org.GameResources;
import game.slots.GameState;
import game.slots.SlotScreen;

/**
 * Job 19: the demo tour played with a player's keys replays GameResources.serverMessages in order
 * and ends with "demo-over", whose soft key goes back to the menu.
 */
public class DemoTest {
    @Test
    public void tourPlaysTheRecordedGameAndEndsWithTheMenuKey() throws Exception {
        Emu.start("demo", "", 2);
        Emu.key(-5);
        // Select on the first main menu item opens the slot game; replyIndex 1 means the first
        // recorded reply has been read.
        Emu.waitFor(() -> Emu.mode() == 3 && GameResources.replyIndex == 1 && SlotScreen.screenState == 0, 10000);
        assertEquals(100000, SlotScreen.credits);
        Emu.spin();
        Emu.spin();
        // State 4 is the gamble offer after the second spin's win.
        assertEquals(4, SlotScreen.screenState);
        Emu.key('2');
        Emu.waitFor(() -> SlotScreen.revealStep > 12, 5000);
        Emu.key(-5);
        Emu.waitFor(() -> SlotScreen.drawDirection == 0 && SlotScreen.selection == SlotScreen.drawnCard, 5000);
        assertEquals(99100, SlotScreen.credits);
        Emu.key('1');
        Emu.spin();
        Emu.waitFor(() -> SlotScreen.freeSpinCount == 15, 5000);
        Emu.key('1');
        Emu.waitFor(() -> SlotScreen.freeSpinCount == 0 && SlotScreen.mainBoard.items[0].enabled, 120000);
        assertEquals(135250, SlotScreen.credits);
        Emu.key('1');
        Emu.waitFor(() -> GameState.currentScreen == MenuContainer.message && Emu.mode() == 2, 5000);
        // replyIndex equal to the array length means every recorded reply was consumed.
        assertEquals(GameResources.serverMessages.length, GameResources.replyIndex);
        assertNull(AppStrings.menuScreen);
        // With menuScreen null there is no back key; the left soft key leaves the message for the
        // main menu.
        Emu.key(-6);
        assertSame(GameState.mainScreen, GameState.currentScreen);
    }
}
