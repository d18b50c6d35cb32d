/*
 * Draws a focusable badge for a level value: the number as text, then a 5x3 grid with one lit cell
 * per column, placed by cellPatterns and coloured by levelColors, both indexed by value - 1. Every
 * constructor overwrites the static theme colours, so all badges share them.
 */
package game.org;

import engine.ui.Component;
import engine.ui.Painter;
import engine.ui.Theme;

public final class DieBadge extends Component {
    /**
     * Each row lists one cell per column. paint takes the column from the position in the row and
     * uses only the row part, e.g. 12 / 5 gives row 2.
     */
    public static final int[][] cellPatterns = {
            {5, 6, 7, 8, 9},
            {0, 1, 2, 3, 4},
            {10, 11, 12, 13, 14},
            {0, 6, 12, 8, 4},
            {10, 6, 2, 8, 14},
            {5, 1, 2, 3, 9},
            {5, 11, 12, 13, 9},
            {0, 1, 7, 13, 14},
            {10, 11, 7, 3, 4},
            {5, 11, 7, 3, 9}
    };
    /**
     * There are nine entries, so value must be 1 to 9 for the lookup in paint.
     */
    public static final int[] levelColors =
            {0xffff00, 0x279b26, 0x33cc33, 0x00ccff, 0x9966cc,
                    0x0066ff, 0xff66cc, 0xff6600, 0xff0000};
    private int value;
    private static int selectedTextColor;
    private static int textColor;
    public boolean selected;
    public DieBadge(int t) {
        super();
        focusable = true;
        value = t;
        selectedTextColor = Theme.selectedTextColor;
        textColor = Theme.textColor;
        this.selected = false;
        width = 80;
        height = Theme.fontHeight + 3;
    }

    public final void paint() {
        if (focused) {
            Painter.graphics.setColor(Theme.highlightColor);
            Painter.graphics.fillRect(0, 0, width, height);
        }
        if (bordered) {
            Painter.graphics.setColor(Theme.highlightColor);
            Painter.graphics.drawRect(0, 0, width - 1, height - 1);
        }
        if (selected) {
            Painter.drawText(selectedTextColor, "" + value, 8, (height >> 1) + 1, 3);
            Painter.graphics.setColor(0xffffff);
            // Frames the grid one pixel outside its 22..57 by 4..19 area.
            Painter.graphics.drawRect(21, 3, 37, 17);
        } else {
            Painter.drawText(textColor, "" + value, 8, (height >> 1) + 1, 3);
        }

        // 5x3 grid of cells
        Painter.graphics.setColor(0x747a8c);
        Painter.graphics.fillRect(22, 4, 35, 15);
        Painter.graphics.setColor(0x001B);

        for (int i = 0; i < 4; i++) {
            Painter.graphics.drawLine(22, 4 + i * 5, 57, 4 + i * 5);
        }
        for (int i = 0; i < 6; i++) {
            Painter.graphics.drawLine(22 + i * 7, 4, 22 + i * 7, 19);
        }

        // one lit cell per column; the pattern value encodes row * 5 + column
        Painter.graphics.setColor(levelColors[value - 1]);
        for (int i = 0; i < 5; i++) {
            int sx = 22 + i * 7 + 1;
            // For value 4 and i = 2, cell 12 is in row 2, so sy = 4 + 10 + 1 = 15. The one-pixel
            // inset keeps the 6x4 fill inside the grid lines.
            int sy = 4 + (cellPatterns[value - 1][i] / 5) * 5 + 1;
            Painter.graphics.fillRect(sx, sy, 6, 4);
        }

        if (focused) {
            Painter.graphics.drawImage(Theme.arrowImage, width + 2, height >> 2, 24);
        }
    }
}
