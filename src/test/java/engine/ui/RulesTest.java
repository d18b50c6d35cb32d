/*
 * Checks amount formatting and parsing, reply field reading, list focus, and board focus and
 * touch, each directly on the classes. The lcdui items need a device, so a headless MicroEmulator
 * device is set up once before the tests without starting a MIDlet.
 */
package engine.ui;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import engine.core.ResponseParser;

/**
 * The rules the screens rest on: amounts, reply fields, focus moves and touch on boards.
 */
public class RulesTest {
    @BeforeClass
    public static void device() throws Exception {
        // Supplies a display component with no window, plus the J2SE input, display and font parts
        // lcdui uses.
        EmulatorContext ctx = new EmulatorContext() {
            final DisplayComponent dc = new NoUiDisplayComponent();
            final InputMethod im = new J2SEInputMethod();
            final DeviceDisplay dd = new J2SEDeviceDisplay(this);
            final FontManager fm = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return dc; }
            public InputMethod getDeviceInputMethod() { return im; }
            public DeviceDisplay getDeviceDisplay() { return dd; }
            public FontManager getDeviceFontManager() { return fm; }
            public InputStream getResourceAsStream(String n) { return getClass().getResourceAsStream(n); }
            public boolean platformRequest(String u) { return false; }
        };
        // Installed once for the class, before any test builds a screen item.
        DeviceFactory.setDevice(DeviceImpl.create(ctx, RulesTest.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
    }

    @Test
    public void amountsAreCentsWithTwoDecimals() {
        // Amounts are whole cents: 12345 formats as 123.45, 5 as 0.05 with a leading zero, and
        // parsing "4.5" gives 450, "3" gives 300 and an empty string 0.
        assertEquals("123.45", Screen.formatAmount(12345L));
        assertEquals("0.05", Screen.formatAmount(5L));
        assertEquals("-2.50", Screen.formatAmount(-250L));
        assertEquals(450, Screen.parseAmount("4.5"));
        assertEquals(300, Screen.parseAmount("3"));
        assertEquals(-250, Screen.parseAmount("-2.50"));
        assertEquals(0, Screen.parseAmount(""));
    }

    @Test
    public void replyFieldsComeInOrderThenEmpty() {
        // Fields are split on '~', empty fields come back as "", and reading past the end keeps
        // giving "".
        ResponseParser reply = new ResponseParser("spin-ok~100~-1~~");
        assertEquals("spin-ok", reply.nextToken());
        assertEquals("100", reply.nextToken());
        assertEquals("-1", reply.nextToken());
        assertEquals("", reply.nextToken());
        assertEquals("", reply.nextToken());
    }

    @Test
    public void focusWrapsAndStepsOverItemsThatTakeNone() {
        MenuContainer list = new MenuContainer(4);
        list.add(new TextItem("title", 100, 0), 120, 0);
        for (int i = 1; i <= 3; i++) {
            list.add(new MenuItem(-1, -1, "" + i, true), 0, list.count);
        }
        // The title takes no focus, so refresh(true) lands on item 1; moving -1 from 1 wraps past
        // the title to 3, and 1 from 3 wraps back to 1.
        list.refresh(true);
        assertEquals(1, list.focus);
        list.move(-1);
        assertEquals(3, list.focus);
        list.move(1);
        assertEquals(1, list.focus);
        // setActive focuses and checks item 2 and leaves item 1 unchecked, like a radio group.
        list.setActive(2, true);
        assertEquals(2, list.focus);
        assertEquals(true, ((MenuItem) list.items[2]).checked);
        assertEquals(false, ((MenuItem) list.items[1]).checked);
    }

    @Test
    public void boardsMoveByTheGivenOffsetAndTouchReleasesOnlyOnTheFocus() {
        MenuContainer board = new MenuContainer(3);
        for (int i = 0; i < 3; i++) {
            Dialog button = new Dialog(8);
            board.add(button, 40 + 60 * i, 300);
        }
        // Three buttons at x 40, 100 and 160; from 0, -1 wraps to 2, and 5 from 2 gives (2 + 5) %
        // 3 = 1.
        board.select(0, true);
        board.move(-1);
        assertEquals(2, board.focus);
        board.move(5);
        assertEquals(1, board.focus);
        assertEquals(Graphics.HCENTER | Graphics.VCENTER, board.items[0].anchor);
        // With third argument 1 the button at the point is found, centred by its anchor; with 2
        // only the focused button counts, so 40,300 misses while 100,310 on focus 1 hits.
        assertEquals(0, board.hitTest(40, 300, 1));
        assertEquals(-1, board.hitTest(40, 300, 2));
        assertEquals(1, board.hitTest(100, 310, 2));
        assertEquals(-1, board.hitTest(10, 10, 1));
    }
}
