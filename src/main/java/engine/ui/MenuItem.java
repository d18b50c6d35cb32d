package engine.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.org.AppStrings;

/**
 * A menu entry: its label (AppStrings.strings[state]) and the value it shows or holds. An entry
 * given no value holds its label text. A check entry shows checkImage when it is the chosen one
 * and valueImage otherwise.
 */
public class MenuItem extends Widget {
    public static Image cursorImage = Image.createImage(6, 10);
    public static Image checkImage;
    public static Image valueImage;
    public static int itemHeight = 23;
    public static int fontHeight = 21;
    public static int highlightColor = 0x798893;
    public static int normalFont = 0;
    public static int selectedFont = 1;
    public static int smallFont = 2;
    public static int textFont = 0;
    public static int defaultAlign = Graphics.HCENTER;

    public String value;
    public boolean checked;
    private final boolean check;
    private final boolean labelled;

    public MenuItem(int labelId, int style, String value) {
        this(labelId, style, value, false);
    }

    /**
     * style is kept by the callers for their own layout; every entry draws the same way.
     */
    public MenuItem(int labelId, int style, String value, boolean check) {
        this.state = labelId;
        this.check = check;
        this.labelled = labelId >= 0 && value != null;
        this.value = value != null ? value : text();
        this.focusable = true;
        this.width = 180;
        this.height = itemHeight;
    }

    /**
     * The label text of the current state.
     */
    protected String text() {
        return state >= 0 ? AppStrings.strings[state] : null;
    }

    public void draw() {
        int font = !enabled ? smallFont : focused ? selectedFont : normalFont;
        if (focused) {
            Screen.graphics.setColor(highlightColor);
            Screen.graphics.fillRect(0, 0, width, height);
        }
        int x = 4;
        if (check) {
            Image mark = checked ? checkImage : valueImage;
            if (mark != null) {
                Screen.graphics.drawImage(mark, x, height >> 1, Graphics.LEFT | Graphics.VCENTER);
                x += mark.getWidth() + 4;
            }
        }
        if (labelled) {
            Screen.drawText(font, text(), x, height >> 1, Graphics.LEFT | Graphics.VCENTER);
            Screen.drawText(font, value, width - 4, height >> 1, Graphics.RIGHT | Graphics.VCENTER);
        } else {
            Screen.drawText(font, state >= 0 ? text() : value, x, height >> 1, Graphics.LEFT | Graphics.VCENTER);
        }
    }
}
