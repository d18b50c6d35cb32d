package engine.ui;

import javax.microedition.lcdui.Graphics;

import engine.event.Action;
import game.org.AppStrings;

/**
 * A labelled button (AppStrings.buttonLabels[state]) or soft key. Its target is run when it is an
 * Action and opened when it is a screen; a soft key with no target activates the focused item.
 */
public class Dialog extends MenuItem {
    /**
     * Text style of highlighted button texts.
     */
    public static int highlightColor = 1;

    public Dialog(int labelId) {
        super(labelId, 0, null);
        this.anchor = Graphics.HCENTER | Graphics.VCENTER;
        this.width = Screen.images[6] != null ? Screen.frameWidth(0, 6) : 56;
        this.height = Screen.images[6] != null ? Screen.images[6].getHeight() : 26;
    }

    public Dialog(int labelId, Object target) {
        this(labelId);
        this.target = target;
        if (target instanceof Action) {
            this.action = (Action) target;
        } else {
            this.kind = 0;
        }
    }

    protected String text() {
        return AppStrings.buttonLabels[state];
    }

    /**
     * A board button drawn centred on its position: frame 0 normal, 1 focused, 2 pressed, 3 off.
     */
    public void draw() {
        int frame = !enabled ? 3 : pressed ? 2 : focused ? 1 : 0;
        if (Screen.images[6] != null) {
            Screen.drawFrame(6, frame, 0, 0, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            Screen.graphics.setColor(frame == 1 ? MenuItem.highlightColor : frame == 3 ? 0x555555 : 0x333333);
            Screen.graphics.fillRect(-(width >> 1), -(height >> 1), width, height);
        }
        Screen.drawText(enabled ? focused ? highlightColor : normalFont : smallFont, text(), 0, 0, Graphics.HCENTER | Graphics.VCENTER);
    }
}
