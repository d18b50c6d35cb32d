package engine.ui;

/**
 * A screen shown by AppDisplay: it draws itself into Screen.graphics and takes the mapped keys.
 */
public abstract class BaseCanvas {
    public abstract void render();

    public void onShow() {
    }

    /**
     * Asks for the whole display to be cleared before the next frame.
     */
    public void reset() {
        Screen.fullRedraw = true;
    }

    public void keyPressed(int key) {
    }

    public void keyReleased(int key) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }
}
