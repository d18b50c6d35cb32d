package engine.ui;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import game.GameConfig;
import game.org.SP_MIDlet;
import game.slots.GameState;

/**
 * The one Canvas the MIDlet shows. It hands paint, keys and pointer events to the screen of the
 * current mode (listeners[mode]) and repaints every refresh delay while that delay is positive.
 */
public final class AppDisplay extends Screen implements Runnable {
    public static MIDlet midlet;
    public static Display display;
    public static BaseCanvas[] listeners = new BaseCanvas[4];
    public static boolean started;
    public static boolean paused;
    public static boolean smallScreen;
    private static AppDisplay canvas;
    static int mode;
    private static int refreshDelay = 100;

    public AppDisplay(MIDlet owner) {
        setFullScreenMode(true);
        canvas = this;
        midlet = owner;
        display = Display.getDisplay(owner);
        width = getWidth();
        height = getHeight();
        smallScreen = height < 200;
        new Thread(this).start();
    }

    public void run() {
        while (SP_MIDlet.active) {
            if (refreshDelay > 0 && !paused) {
                repaint();
            }
            try {
                Thread.sleep(refreshDelay > 0 ? refreshDelay : 100);
            } catch (InterruptedException e) {
                ;
            }
        }
    }

    public static void setRefreshDelay(int delay) {
        refreshDelay = delay;
    }

    /**
     * Shows the screen of the given mode: 1 loading, 2 menus, 3 the slot game.
     */
    public static void setMode(int newMode) {
        mode = newMode;
        listeners[mode].onShow();
        if (display.getCurrent() != canvas) {
            display.setCurrent(canvas);
        }
        canvas.repaint();
    }

    /**
     * Makes the given menu screen the current one without touching the history.
     */
    public static void show(MenuContainer screen) {
        GameState.currentScreen = screen;
        listeners[2].reset();
        screen.show();
    }

    public static Image loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The band at the foot of the screen, one row per colour of the colour table.
     */
    public static void drawOverlay() {
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        for (int i = 0; i < GameConfig.colorTable.length; i++) {
            graphics.setColor(GameConfig.colorTable[i]);
            graphics.fillRect(0, height - GameConfig.colorTable.length + i, width, 1);
        }
    }

    public static void quit() {
        SP_MIDlet.active = false;
        midlet.notifyDestroyed();
    }

    protected void paint(Graphics g) {
        graphics = g;
        if (fullRedraw) {
            fullRedraw = false;
            g.setColor(0);
            g.fillRect(0, 0, width, height);
        }
        if (listeners[mode] != null) {
            listeners[mode].render();
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    /**
     * Soft keys become 3 (left) and 4 (right), digits stay their character codes and the rest
     * become game actions: 1 up, 6 down, 2 left, 5 right, 8 fire.
     */
    private int map(int keyCode) {
        if (keyCode == -6) {
            return 3;
        }
        if (keyCode == -7) {
            return 4;
        }
        if (keyCode >= 48 && keyCode <= 57) {
            return keyCode;
        }
        try {
            return getGameAction(keyCode);
        } catch (Exception e) {
            return 0;
        }
    }

    protected void keyPressed(int keyCode) {
        listeners[mode].keyPressed(map(keyCode));
        repaint();
    }

    protected void keyReleased(int keyCode) {
        listeners[mode].keyReleased(map(keyCode));
        repaint();
    }

    protected void pointerPressed(int x, int y) {
        listeners[mode].pointerPressed(x, y);
        repaint();
    }

    protected void pointerReleased(int x, int y) {
        listeners[mode].pointerReleased(x, y);
        repaint();
    }
}
