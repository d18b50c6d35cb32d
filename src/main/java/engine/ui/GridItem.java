package engine.ui;

/**
 * A table: a MenuContainer of cells drawn on a body colour, its first row on a heading colour,
 * with cell lines and a border of the given width.
 */
public class GridItem extends Widget {
    private final MenuContainer table;
    private final int headColor;
    private final int bodyColor;
    private final int borderColor;
    private final int lineColor;
    private final int border;

    public GridItem(MenuContainer table, int headColor, int bodyColor, int borderColor, int lineColor, int border) {
        this.table = table;
        this.headColor = headColor;
        this.bodyColor = bodyColor;
        this.borderColor = borderColor;
        this.lineColor = lineColor;
        this.border = border;
        table.values[0] = border;
        table.values[2] = border;
        table.layout();
        this.width = table.contentWidth() + 2 * border;
        this.height = table.contentHeight() + 2 * border;
    }

    public void draw() {
        Screen.graphics.setColor(borderColor);
        Screen.graphics.fillRect(0, 0, width, height);
        Screen.graphics.setColor(bodyColor);
        Screen.graphics.fillRect(border, border, width - 2 * border, height - 2 * border);
        Screen.graphics.setColor(headColor);
        Screen.graphics.fillRect(border, border, width - 2 * border, table.headHeight());
        table.paintCells(lineColor);
    }
}
