package engine.ui;

/**
 * Holds an item centred on an x position of the screen, whatever the row's margin.
 */
public class AlignedItem extends Widget {
    private final Widget item;
    private final int x;

    public AlignedItem(Widget item, int x) {
        this.item = item;
        this.x = x;
        this.width = Screen.width;
        this.height = item.height;
    }

    public void draw() {
        int dx = x - (item.width >> 1) - Screen.graphics.getTranslateX();
        Screen.graphics.translate(dx, 0);
        item.draw();
        Screen.graphics.translate(-dx, 0);
    }
}
