package engine.ui;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;

import engine.event.Action;
import game.action.ScreenNavigateAction;

/**
 * A menu, page or button board. An item added at a y above the item count sits at that pixel
 * position, drawn around it by its anchor (a board). Otherwise y is a row key: rows are laid out
 * top down from values[2] in key order, their items left to right from values[0] by x, and a row
 * of one item at an x above 0 is placed on that x by its anchor. values holds the left margin,
 * extra row height, top, width of the entries and row gap; setPadding and setSpacing set them.
 */
public class MenuContainer {
    public static Stack stack = new Stack();
    /**
     * The container shown last; a chooser runs its changeAction after storing a choice.
     */
    public static MenuContainer owner;
    /**
     * The message box filled by AppStrings.showMessage.
     */
    public static MenuContainer message;
    public static int[] colors = {0x223E57, 0xA5ACB1, 0xA5ACB1, 0x798893, 0x4D6275};
    public static int[] layoutValues = {30, 0, 75, 185, 4};
    public static int panelY = 222;
    public static int panelHeight = 40;

    public Widget[] items;
    public int count;
    public int focus;
    public int[][] positions;
    public int[] values = new int[5];
    public int scrollY;
    public Dialog dialog;
    public Action changeAction;
    /**
     * The AppDisplay mode that shows this container.
     */
    public int mode = 2;
    private boolean fixed;
    private int align = Graphics.LEFT;
    private int[] gaps;
    private int[] boxX;
    private int[] boxY;
    private int[] boxH;
    private int contentW;
    private int contentH;
    private int headH;
    private boolean dirty = true;

    public MenuContainer(int capacity) {
        items = new Widget[capacity];
        positions = new int[capacity][2];
        gaps = new int[capacity];
        System.arraycopy(layoutValues, 0, values, 0, values.length);
    }

    public void add(Widget item, int x, int y) {
        if (count == items.length) {
            Widget[] moreItems = new Widget[count + 1];
            int[][] morePositions = new int[count + 1][2];
            int[] moreGaps = new int[count + 1];
            System.arraycopy(items, 0, moreItems, 0, count);
            System.arraycopy(positions, 0, morePositions, 0, count);
            System.arraycopy(gaps, 0, moreGaps, 0, count);
            items = moreItems;
            positions = morePositions;
            gaps = moreGaps;
        }
        fixed |= y > count;
        items[count] = item;
        positions[count][0] = x;
        positions[count][1] = y;
        gaps[count] = 0;
        count++;
        dirty = true;
    }

    /**
     * Adds each cell as a row from row on; a cell that is an Object[] is one row of items with
     * Integer gaps between them. margins gives the left margin and the top, align how rows
     * narrower than the entry width sit: Graphics.LEFT or Graphics.HCENTER.
     */
    public void addRow(Object[] cells, int row, int[] margins, int align) {
        values[0] = margins[0];
        values[2] = margins[1];
        this.align = align;
        for (int k = 0; k < cells.length; k++) {
            if (cells[k] instanceof Object[]) {
                Object[] rowCells = (Object[]) cells[k];
                int gap = 0;
                int column = 0;
                for (int j = 0; j < rowCells.length; j++) {
                    if (rowCells[j] instanceof Integer) {
                        gap += ((Integer) rowCells[j]).intValue();
                    } else {
                        add((Widget) rowCells[j], column++, row + k);
                        gaps[count - 1] = gap;
                        gap = 0;
                    }
                }
            } else {
                add((Widget) cells[k], 0, row + k);
            }
        }
    }

    /**
     * Keeps the first n entries, dropping the rest.
     */
    public void setColumns(int n) {
        for (int i = n; i < count; i++) {
            items[i] = null;
        }
        count = n;
        focus = Math.min(focus, n - 1);
        dirty = true;
    }

    public void setPadding(int left, int extraHeight) {
        values[0] = left;
        values[1] = extraHeight;
        dirty = true;
    }

    public void setSpacing(int top, int gap) {
        values[2] = top;
        values[4] = gap;
        dirty = true;
    }

    public void setDialog(Dialog d) {
        dialog = d;
    }

    public void layout() {
        boxX = new int[count];
        boxY = new int[count];
        boxH = new int[count];
        dirty = false;
        if (fixed) {
            for (int i = 0; i < count; i++) {
                Widget w = items[i];
                boxX[i] = positions[i][0] - Screen.anchorLeft(w.anchor, w.width);
                boxY[i] = positions[i][1] - Screen.anchorTop(w.anchor, w.height);
                boxH[i] = w.height;
            }
            return;
        }
        int y = values[2];
        int right = values[0];
        boolean first = true;
        long key = Long.MIN_VALUE;
        while (true) {
            long next = Long.MAX_VALUE;
            for (int i = 0; i < count; i++) {
                if (items[i].visible && positions[i][1] > key && positions[i][1] < next) {
                    next = positions[i][1];
                }
            }
            if (next == Long.MAX_VALUE) {
                break;
            }
            key = next;
            int n = 0;
            int total = 0;
            int rowH = 0;
            int only = -1;
            for (int i = 0; i < count; i++) {
                if (items[i].visible && positions[i][1] == key) {
                    if (items[i] instanceof MenuItem && values[3] < 10000) {
                        items[i].width = values[3];
                    }
                    n++;
                    only = i;
                    total += items[i].width + gaps[i];
                    rowH = Math.max(rowH, items[i].height + values[1]);
                }
            }
            int x = values[0] + (align == Graphics.HCENTER ? (values[3] - total) / 2 : 0);
            if (n == 1 && positions[only][0] > 0) {
                x = positions[only][0] - Screen.anchorLeft(items[only].anchor, items[only].width);
            }
            // Items of the row in order of their x, left to right
            int lastX = Integer.MIN_VALUE;
            int lastIndex = -1;
            for (int placed = 0; placed < n; placed++) {
                int pick = -1;
                for (int i = 0; i < count; i++) {
                    if (items[i].visible && positions[i][1] == key
                            && (positions[i][0] > lastX || positions[i][0] == lastX && i > lastIndex)
                            && (pick < 0 || positions[i][0] < positions[pick][0])) {
                        pick = i;
                    }
                }
                x += gaps[pick];
                boxX[pick] = x;
                boxY[pick] = y;
                boxH[pick] = rowH;
                x += items[pick].width;
                lastX = positions[pick][0];
                lastIndex = pick;
            }
            right = Math.max(right, x);
            if (first) {
                headH = rowH;
                first = false;
            }
            y += rowH + values[4];
        }
        contentW = right - values[0];
        contentH = Math.max(0, y - values[4] - values[2]);
    }

    private void ensureLayout() {
        if (dirty) {
            layout();
        }
    }

    public int contentWidth() {
        ensureLayout();
        return contentW;
    }

    public int contentHeight() {
        ensureLayout();
        return contentH;
    }

    /**
     * Height of the first row.
     */
    public int headHeight() {
        ensureLayout();
        return headH;
    }

    private boolean anyFocusable() {
        for (int i = 0; i < count; i++) {
            if (items[i].focusable && items[i].visible) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the focus on the first entry when the focused item cannot take it.
     */
    private void fixFocus() {
        if (count > 0 && (focus < 0 || focus >= count || !items[focus].focusable) && anyFocusable()) {
            for (focus = 0; !items[focus].focusable || !items[focus].visible; focus++) {
                ;
            }
        }
        if (focus >= 0 && focus < count) {
            items[focus].focused = true;
        }
    }

    private void ensureVisible() {
        if (fixed || focus < 0 || focus >= count || !items[focus].focusable) {
            return;
        }
        ensureLayout();
        int bottom = panelY + panelHeight;
        if (boxY[focus] - scrollY < values[2]) {
            scrollY = boxY[focus] - values[2];
        } else if (boxY[focus] + boxH[focus] - scrollY > bottom) {
            scrollY = boxY[focus] + boxH[focus] - bottom;
        }
    }

    public void refresh(boolean fromTop) {
        layout();
        if (fromTop) {
            scrollY = 0;
        }
        fixFocus();
        ensureVisible();
    }

    public void reset() {
        scrollY = 0;
        if (focus >= 0 && focus < count) {
            items[focus].focused = false;
        }
        focus = 0;
        fixFocus();
    }

    public void select(int index, boolean on) {
        if (on) {
            if (focus >= 0 && focus < count) {
                items[focus].focused = false;
            }
            focus = index;
            items[index].focused = true;
            ensureVisible();
        } else {
            items[index].focused = false;
        }
    }

    /**
     * The pressed look of the focused item.
     */
    public void setActive(boolean on) {
        items[focus].pressed = on;
    }

    /**
     * Makes entry index the chosen one: its check mark is set and the focus goes to it.
     */
    public void setActive(int index, boolean on) {
        for (int i = 0; i < count; i++) {
            if (items[i] instanceof MenuItem) {
                ((MenuItem) items[i]).checked = on && i == index;
            }
        }
        if (on) {
            select(index, true);
        }
    }

    /**
     * Moves the focus by delta, wrapping and stepping over items that take no focus. A page with
     * nothing to focus scrolls instead.
     */
    public void move(int delta) {
        ensureLayout();
        boolean focusable = anyFocusable();
        if (!fixed && !focusable) {
            int max = Math.max(0, contentH - (panelY + panelHeight - values[2]));
            scrollY = Math.max(0, Math.min(max, scrollY + delta * MenuItem.itemHeight));
            return;
        }
        int i = focus;
        for (int n = 0; n < count; n++) {
            i = ((i + delta) % count + count) % count;
            if (!focusable || items[i].focusable && items[i].visible) {
                break;
            }
            delta = delta > 0 ? 1 : -1;
        }
        select(i, true);
    }

    /**
     * Index of the visible item under x, y or -1. A release (type 2) counts only on the focused
     * item, where the press put the focus.
     */
    public int hitTest(int x, int y, int type) {
        ensureLayout();
        for (int i = 0; i < count; i++) {
            int top = boxY[i] - (fixed ? 0 : scrollY);
            if (items[i].visible && x >= boxX[i] && x < boxX[i] + items[i].width && y >= top && y < top + boxH[i]) {
                return type == 2 && i != focus ? -1 : i;
            }
        }
        return -1;
    }

    public void paint() {
        ensureLayout();
        Graphics g = Screen.graphics;
        int tx = g.getTranslateX();
        int ty = g.getTranslateY();
        for (int i = 0; i < count; i++) {
            if (items[i].visible) {
                int x = fixed ? positions[i][0] : boxX[i];
                int y = fixed ? positions[i][1] - scrollY : boxY[i] - scrollY;
                g.translate(tx + x - g.getTranslateX(), ty + y - g.getTranslateY());
                items[i].draw();
            }
        }
        g.translate(tx - g.getTranslateX(), ty - g.getTranslateY());
    }

    /**
     * Paints the items with a frame of the given colour around each cell.
     */
    public void paintCells(int lineColor) {
        paint();
        Screen.graphics.setColor(lineColor);
        for (int i = 0; i < count; i++) {
            if (items[i].visible) {
                Screen.graphics.drawRect(boxX[i], boxY[i], items[i].width - 1, boxH[i] - 1);
            }
        }
    }

    public void show() {
        owner = this;
        refresh(false);
        AppDisplay.setMode(mode);
    }

    /**
     * Closes this screen: the one below it on the stack comes back, shown when show is set.
     */
    public void dismiss(boolean show) {
        MenuContainer back = (MenuContainer) stack.pop();
        if (show) {
            AppDisplay.show(back);
        }
    }

    public void openTarget(Object target) {
        ScreenNavigateAction.navigateTo((MenuContainer) target);
    }

    /**
     * Shows the message box over this screen with the soft key d (none when null).
     */
    public void showDialog(Dialog d) {
        message.setDialog(d);
        AppDisplay.show(message);
    }
}
