/*
 * Lays out text that wraps to a fixed width, or a single frame of an image strip, as one widget
 * for a menu container. The text constructors split the text into lines once, and the item's
 * height follows from the line count times the height of the font. The draw method then places
 * each line at the item's origin. A deviceFont, when one is given, takes precedence over the
 * Screen text style for measuring, line height and drawing.
 */
package engine.ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to a width, in a text style or in a device font, or one frame of an image strip.
 * The anchor places the lines inside the item: left, centred or right.
 */
public class TextItem extends Widget {
    private String[] lines;
    private int font;
    private Font deviceFont;
    private int frame;
    /**
     * A slot of -1 marks a text item. The image constructor sets a slot of 0 or more and leaves
     * lines null, so draw must test the slot before it reads lines.
     */
    private int slot = -1;

    public TextItem(String text, int width, int font) {
        this(text, width, font, null);
    }

    public TextItem(String text, int width, int font, Font deviceFont) {
        this.width = width;
        this.font = font;
        this.deviceFont = deviceFont;
        // wrap measures with width, font and deviceFont, so these fields must be set before this
        // call.
        this.lines = wrap(text);
        this.height = lines.length * lineHeight();
    }

    /**
     * Frame of image slot, e.g. a reel symbol on a rules page.
     */
    public TextItem(int frame, int slot) {
        this.frame = frame;
        this.slot = slot;
        this.anchor = Graphics.TOP | Graphics.HCENTER;
        this.width = Screen.width - 60;
        this.height = 40;
    }

    private int lineHeight() {
        return deviceFont != null ? deviceFont.getHeight() : Screen.fontHeight(font);
    }

    private int measure(String text) {
        return deviceFont != null ? deviceFont.stringWidth(text) : Screen.measureWidth(text, font);
    }

    private String[] wrap(String text) {
        Vector out = new Vector();
        int start = 0;
        // The <= test lets a trailing '\n' add an empty last line ("a\n" gives "a" and ""), and
        // empty text gives one empty line.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            String paragraph = text.substring(start, end < 0 ? text.length() : end);
            String line = "";
            int i = 0;
            while (i < paragraph.length()) {
                int space = paragraph.indexOf(' ', i);
                String word = paragraph.substring(i, space < 0 ? paragraph.length() : space + 1);
                // A single word wider than the width is never split; it ends up alone on its own
                // line.
                if (line.length() > 0 && measure(line + word.trim()) > width) {
                    out.addElement(line.trim());
                    line = "";
                }
                line += word;
                i += word.length();
            }
            out.addElement(line.trim());
            if (end < 0) {
                break;
            }
            start = end + 1;
        }
        String[] result = new String[out.size()];
        out.copyInto(result);
        return result;
    }

    public void draw() {
        // The x offset comes from the anchor: with HCENTER and a width of 180, x is 90, so lines
        // drawn with an HCENTER anchor are centred within the item.
        int x = Screen.anchorLeft(anchor, width);
        // Keeps only the anchor's horizontal bits and forces TOP, so each line's y is its top
        // edge.
        int h = anchor & (Graphics.HCENTER | Graphics.RIGHT | Graphics.LEFT) | Graphics.TOP;
        if (slot >= 0) {
            if (Screen.images[slot] != null) {
                Screen.drawFrame(slot, frame, x, 0, h);
            }
            return;
        }
        for (int i = 0; i < lines.length; i++) {
            if (deviceFont != null) {
                Screen.graphics.setFont(deviceFont);
                Screen.graphics.setColor(0xFFFFFF);
                Screen.graphics.drawString(lines[i], x, i * lineHeight(), h);
            } else {
                Screen.drawText(font, lines[i], x, i * lineHeight(), h);
            }
        }
    }
}
