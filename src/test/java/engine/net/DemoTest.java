package engine.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import engine.ui.AppDisplay;
import engine.ui.Emu;
import engine.ui.MenuContainer;
import game.org.AppStrings;
import game.org.GameResources;
import game.slots.GameState;
import game.slots.SlotScreen;

/**
 * Job 19: the demo tour replays GameResources.serverMessages in order and ends with "demo-over",
 * whose soft key goes back to the menu.
 */
public class DemoTest {
    @Test
    public void tourRepliesInOrderAndEndsWithTheMenuKey() throws Exception {
        Emu.start("demo", "", 2);
        Emu.key(-5);
        Emu.waitFor(() -> Emu.mode() == 3 && GameResources.menuState == 1, 10000);
        assertEquals(77135, SlotScreen.credits);
        GameResources.menuState = GameResources.serverMessages.length - 1;
        AppDisplay.display.callSerially(() -> ((SlotScreen) AppDisplay.listeners[3]).requestServer("spin~1~5~0"));
        Emu.waitFor(() -> GameState.currentScreen == MenuContainer.message && Emu.mode() == 2, 5000);
        assertEquals(0, MenuContainer.message.dialog.state);
        assertNull(AppStrings.menuScreen);
        Emu.key(-6);
        assertSame(GameState.mainScreen, GameState.currentScreen);
    }
}
