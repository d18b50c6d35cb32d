package game.org;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import engine.ui.AppDisplay;
import engine.ui.MenuContainer;
import engine.ui.TextItem;
import game.GameConfig;
import game.slots.GameState;

/**
 * The game's texts and settings: the string tables read by load(), the app properties, the
 * balance shown in the slot game and the message box.
 */
public final class AppStrings {
    /**
     * Titles and menu labels, by label id. The error title (19) is built in, like the Exit label
     * (8) of buttonLabels: the alert shown when the tables cannot be read needs them.
     */
    public static String[] strings = new String[100];
    /**
     * Button and soft-key labels, by label id.
     */
    public static String[] buttonLabels = new String[100];

    static {
        strings[19] = "ERROR";
        buttonLabels[8] = "EXIT";
    }
    public static String serverUrl;
    public static String gameId;
    public static String userToken;
    public static boolean offline;
    public static boolean useNetwork;
    public static int defaultCredits;
    public static String supportContact;
    /**
     * "1" when vibration is on, "0" when off.
     */
    public static String vibrateSetting = "1";
    public static boolean settingsChanged;
    public static String country = "NA";
    public static int color;
    public static Image customTitleImage;
    public static Image footerImage;
    public static Image loadingImage;
    public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static int[] columnX = {30, 90, 150, 210};
    public static String loadingText = "Loading game";
    public static String waitText = "Please wait";
    public static String connectingText = "Connecting";
    public static String errorMessage = "An error has occurred while trying to establish a connection.";
    public static int progressSteps;
    public static int progressStepSize;
    public static boolean highlightWin;
    /**
     * Not 0 while the message box is shown over the slot game.
     */
    public static int modalState;
    /**
     * The screen the message box goes back to; null when it has no way back.
     */
    public static MenuContainer menuScreen;
    private static int credits;
    private static int shownCredits;

    /**
     * Reads /strings.txt: lines "s<id>=text" fill strings, "b<id>=text" buttonLabels.
     */
    public static void load() throws Exception {
        InputStream in = AppStrings.class.getResourceAsStream("/strings.txt");
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        StringBuffer line = new StringBuffer();
        int c;
        do {
            c = reader.read();
            if (c == '\n' || c == -1) {
                String s = line.toString().trim();
                int eq = s.indexOf('=');
                if (eq > 1 && (s.charAt(0) == 's' || s.charAt(0) == 'b')) {
                    (s.charAt(0) == 's' ? strings : buttonLabels)[Integer.parseInt(s.substring(1, eq))] = s.substring(eq + 1);
                }
                line.setLength(0);
            } else {
                line.append((char) c);
            }
        } while (c != -1);
        reader.close();
    }

    public static void setCredits(int amount) {
        credits = amount;
    }

    /**
     * Draws the balance in the footer, counting toward the last balance set on each step.
     */
    public static void updateDisplay(boolean step, long time, boolean fast) {
        if (step || fast) {
            shownCredits += (credits - shownCredits) / 4 + (credits > shownCredits ? 1 : credits < shownCredits ? -1 : 0);
        }
        AppDisplay.drawText(GameResources.textStyle, AppDisplay.formatAmount(shownCredits), GameConfig.titleX,
                GameConfig.titleY, Graphics.HCENTER | Graphics.VCENTER);
    }

    public static void showMessage(String title, String text, boolean centred) {
        showMessage(title, text, centred, "");
    }

    /**
     * Fills the message box with the title and the wrapped text (centred or left-aligned), extra
     * added at its end. The screen shown now is the one it goes back to.
     */
    public static void showMessage(String title, String text, boolean centred, String extra) {
        MenuContainer box = new MenuContainer(2);
        TextItem heading = new TextItem(title == null ? "" : title, 180, 15);
        heading.anchor = Graphics.TOP | Graphics.HCENTER;
        TextItem body = new TextItem((text == null ? "" : text) + extra, 180, 0);
        body.anchor = centred ? Graphics.TOP | Graphics.HCENTER : Graphics.TOP | Graphics.LEFT;
        box.add(heading, 0, 0);
        box.add(body, 0, 1);
        box.setPadding(30, 0);
        box.setSpacing(80, 10);
        if (GameState.currentScreen != MenuContainer.message) {
            menuScreen = GameState.currentScreen;
        }
        MenuContainer.message = box;
    }

    /**
     * Draws the message box over the slot game.
     */
    public static void tick() {
        AppDisplay.graphics.setColor(MenuContainer.colors[4]);
        AppDisplay.graphics.fillRect(20, 70, 200, 150);
        AppDisplay.graphics.setColor(MenuContainer.colors[1]);
        AppDisplay.graphics.drawRect(20, 70, 199, 149);
        AppDisplay.graphics.setClip(20, 70, 200, 150);
        MenuContainer.message.paint();
        AppDisplay.graphics.setClip(0, 0, AppDisplay.width, AppDisplay.height);
    }
}
