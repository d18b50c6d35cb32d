/*
 * Draws one selectable row: a number beside a 5 by 3 grid whose five dots, one per column, trace
 * that number's pattern in its own color. The constructor sizes the widget from the shared menu
 * font height and copies the shared fonts. Draw paints the background, border, label, grid, dots
 * and cursor in that order, so each later step paints over the earlier ones.
 */
package game.org;

import javax.microedition.lcdui.Graphics;

public final class DiceView extends engine.ui.Widget {

    /**
     * Row number - 1 holds five cell indices, one per grid column in order. Only the value divided
     * by 5 is used, which picks a row from 0 to 2, so {0, 6, 12, 8, 4} for 4 gives rows 0, 1, 2,
     * 1, 0.
     */
    public static final int[][] DOT_PATTERNS = new int[][]{ { 5, 6, 7, 8, 9 }, // 1
        { 0, 1, 2, 3, 4 }, // 2
        { 10, 11, 12, 13, 14 }, // 3
        { 0, 6, 12, 8, 4 }, // 4
        { 10, 6, 2, 8, 14 }, // 5
        { 5, 1, 2, 3, 9 }, // 6
        { 5, 11, 12, 13, 9 }, // 7
        { 0, 1, 7, 13, 14 }, // 8
        { 10, 11, 7, 3, 4 }, // 9
        { 5, 11, 7, 3, 9 }, // 10
    };
    /**
     * Indexed by number - 1 to get the dot color.
     */
    public static final int[] COLORS = new int[] { 16776960, // yellow
            0x279B26, // green
            0x33CC33, // pale green
            0xCCFF, // light blue
            0x9966CC, // violet
            0x66FF, // pale blue
            0xFF66CC, // pink
            0xFF6600,
            0xFF0000, // red
    };
    private int number;
    /**
     * These are static, so every instance uses the fonts that the most recent constructor copied
     * from the menu settings.
     */
    private static int selectedFont;
    private static int normalFont;
    public boolean selected;

    public DiceView(int number) {
        focusable = true;
        this.number = number;
        selectedFont = engine.ui.MenuItem.selectedFont;
        normalFont = engine.ui.MenuItem.normalFont;
        this.selected = false;
        this.width = 67;
        // Three pixels taller than the menu font.
        this.height = engine.ui.MenuItem.fontHeight + 3;
    }

    public final void draw() {
        int dy;
        if(focused==true) {
            engine.ui.Screen.graphics.setColor(engine.ui.MenuItem.highlightColor);
            engine.ui.Screen.graphics.fillRect(0,0,this.width, this.height);
        }

        if(bordered==true) {
            engine.ui.Screen.graphics.setColor(engine.ui.MenuItem.highlightColor);
            engine.ui.Screen.graphics.drawRect(0, 0, this.width - 1, this.height - 1);
        }

        if (this.selected) {
            // The label differs between the two branches only in its font. The selected state also
            // frames the grid one pixel outside it, from (18,2) to (50,22).
            engine.ui.Screen.drawText(selectedFont, new StringBuffer().append("").append(this.number).toString(), 8, (this.height >> 1) + 1, 3);
            engine.ui.Screen.graphics.setColor(0xFFFFFF);
            engine.ui.Screen.graphics.drawRect(18, 2, 32, 20);
        } else {
            engine.ui.Screen.drawText(normalFont, new StringBuffer().append("").append(this.number).toString(), 8, (this.height >> 1) + 1, 3);
        }

        // 5 x 3 grid of 6 px cells
        engine.ui.Screen.graphics.setColor(0x747A8C);
        // The background covers x 19 to 48 and y 3 to 20, and the lines below mark the cell
        // borders every 6 pixels.
        engine.ui.Screen.graphics.fillRect(19,3,30,18);
        engine.ui.Screen.graphics.setColor(0x1B);
        // Four horizontal lines at y 3, 9, 15 and 21 bound the three rows.
        for(int i=0;i<4;i++) {
            engine.ui.Screen.graphics.drawLine(19,3+i*6,49,3+i*6);
        }
        // Six vertical lines at x 19, 25, 31, 37, 43 and 49 bound the five columns.
        for(int i=0;i<6;i++) {
            engine.ui.Screen.graphics.drawLine(19+i*6,3, 19+i*6,21);
        }

        // one cell per column; the pattern value / 5 gives the row
        engine.ui.Screen.graphics.setColor(COLORS[this.number - 1]);
        // Each 5 by 5 dot sits one pixel inside its 6 pixel cell, so the grid lines stay visible.
        // For value 12, row 12/5 = 2 gives dy = 3 + 12 + 1 = 16.
        for (int i = 0; i < 5; i++) {
            int dotX = 19 + i * 6 + 1;
            dy = 3 + (DOT_PATTERNS[this.number - 1][i]/5*6) + 1;
            engine.ui.Screen.graphics.fillRect(dotX, dy, 5, 5);
        }
        if(this.focused==true) {
            // Right-anchored two pixels past the widget's right edge and a quarter of its height
            // down.
            engine.ui.Screen.graphics.drawImage(engine.ui.MenuItem.cursorImage,this.width+2,this.height>>2,Graphics.RIGHT|Graphics.TOP);
        }
    }
}
