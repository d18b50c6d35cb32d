package engine.ui;

import javax.microedition.lcdui.Graphics;

import engine.event.Action;

/**
 * Base of every item a MenuContainer holds. An item draws itself at the origin the container
 * translated to; nav offsets say how far the focus moves for each arrow.
 */
public abstract class Widget {
    public int width;
    public int height;
    public int anchor = Graphics.TOP | Graphics.LEFT;
    public boolean visible = true;
    public boolean enabled = true;
    public boolean focusable;
    public boolean focused;
    public boolean bordered;
    public boolean pressed;
    public boolean locked;
    /**
     * The label id of an entry or button.
     */
    public int state;
    /**
     * 0 opens target when activated, any other kind runs the item's action.
     */
    public int kind = 1;
    public Object target;
    public Action action;
    public int navUp = -1;
    public int navDown = 1;
    public int navLeft = -1;
    public int navRight = 1;

    public abstract void draw();

    public void activate() {
        if (action != null) {
            action.execute();
        }
    }
}
