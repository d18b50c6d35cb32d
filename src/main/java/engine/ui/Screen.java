package engine.ui;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The drawing side of the display: the image slots, their frame keys and the text helpers. A slot
 * with an image and a key string is a bitmap strip, one frame per key character; a text font
 * whose slot has no image is drawn with the device font.
 */
public abstract class Screen extends Canvas {
    public static int width = 240;
    public static int height = 320;
    public static Graphics graphics;
    public static boolean fullRedraw;
    public static Image[] images = new Image[28];
    public static String[] imageKeys = new String[28];
    public static String[][] frameSets = new String[28][];

    /**
     * Device fonts by text style: 15 is the heading style, 2 is small, the rest are plain.
     */
    private static Font deviceFont(int font) {
        return Font.getFont(Font.FACE_PROPORTIONAL, font == 15 ? Font.STYLE_BOLD : Font.STYLE_PLAIN,
                font == 2 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM);
    }

    /**
     * Style 1 is the highlight colour, style 2 grey, every other style white.
     */
    private static int deviceColor(int font) {
        return font == 1 ? 0xFFDD00 : font == 2 ? 0xC8C8C8 : 0xFFFFFF;
    }

    /**
     * How far left of its anchor point a box of width w starts.
     */
    static int anchorLeft(int anchor, int w) {
        return (anchor & Graphics.HCENTER) != 0 ? w >> 1 : (anchor & Graphics.RIGHT) != 0 ? w : 0;
    }

    /**
     * How far above its anchor point a box of height h starts.
     */
    static int anchorTop(int anchor, int h) {
        return (anchor & Graphics.VCENTER) != 0 ? h >> 1 : (anchor & Graphics.BOTTOM) != 0 ? h : 0;
    }

    private static boolean isBitmap(int font) {
        return font >= 0 && font < images.length && images[font] != null && imageKeys[font] != null;
    }

    /**
     * Registers a strip whose key characters are read from a resource file.
     */
    public static void setImage(int slot, Image image, String keys) {
        images[slot] = image;
        try {
            InputStream in = Screen.class.getResourceAsStream(keys);
            StringBuffer sb = new StringBuffer();
            int c;
            while ((c = in.read()) != -1) {
                sb.append((char) c);
            }
            in.close();
            imageKeys[slot] = sb.toString();
        } catch (Exception e) {
            imageKeys[slot] = null;
        }
    }

    /**
     * Registers a strip that shares the key characters of another slot.
     */
    public static void setImage(int slot, Image image, int keySlot) {
        images[slot] = image;
        imageKeys[slot] = imageKeys[keySlot];
    }

    /**
     * Width of one frame of a strip; every frame of a strip is as wide.
     */
    public static int frameWidth(int frame, int slot) {
        return images[slot].getWidth() / imageKeys[slot].length();
    }

    public static void drawFrame(int slot, int frame, int x, int y, int anchor) {
        Image image = images[slot];
        int w = frameWidth(frame, slot);
        int h = image.getHeight();
        x -= anchorLeft(anchor, w);
        y -= anchorTop(anchor, h);
        int cx = graphics.getClipX();
        int cy = graphics.getClipY();
        int cw = graphics.getClipWidth();
        int ch = graphics.getClipHeight();
        graphics.clipRect(x, y, w, h);
        graphics.drawImage(image, x - frame * w, y, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(cx, cy, cw, ch);
    }

    public static int measureWidth(String text, int font) {
        if (isBitmap(font)) {
            return text.length() * frameWidth(0, font);
        }
        return deviceFont(font).stringWidth(text);
    }

    public static int fontHeight(int font) {
        if (isBitmap(font)) {
            return images[font].getHeight();
        }
        return deviceFont(font).getHeight();
    }

    public static void drawText(int font, String text, int x, int y, int anchor) {
        drawTextColored(font, text, x, y, anchor, deviceColor(font));
    }

    /**
     * As drawText, with the colour given for a device font.
     */
    public static void drawTextColored(int font, String text, int x, int y, int anchor, int color) {
        x -= anchorLeft(anchor, measureWidth(text, font));
        y -= anchorTop(anchor, fontHeight(font));
        if (isBitmap(font)) {
            int w = frameWidth(0, font);
            for (int i = 0; i < text.length(); i++) {
                int frame = imageKeys[font].indexOf(text.charAt(i));
                if (frame >= 0) {
                    drawFrame(font, frame, x + i * w, y, Graphics.TOP | Graphics.LEFT);
                }
            }
        } else {
            graphics.setFont(deviceFont(font));
            graphics.setColor(color);
            graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws the text with one character lit, the lit one moving on by step every 100 ms.
     */
    public static void drawTextAnimated(int font, String text, int x, int y, int step, int anchor) {
        drawText(font, text, x, y, anchor);
        if (text.length() > 0) {
            int lit = (int) (System.currentTimeMillis() / 100 * step % text.length());
            x += measureWidth(text.substring(0, lit), font) - anchorLeft(anchor, measureWidth(text, font));
            drawTextColored(font, text.substring(lit, lit + 1), x, y, anchor & ~(Graphics.HCENTER | Graphics.RIGHT) | Graphics.LEFT, deviceColor(1));
        }
    }

    /**
     * Amounts are whole cents shown with two decimals: 12345 gives "123.45".
     */
    public static String formatAmount(long cents) {
        String sign = cents < 0 ? "-" : "";
        cents = Math.abs(cents);
        long fraction = cents % 100;
        return sign + (cents / 100) + (fraction < 10 ? ".0" : ".") + fraction;
    }

    public static String formatAmount(String amount) {
        return formatAmount(parseAmount(amount));
    }

    /**
     * "4.50" and "4.5" give 450, "3" gives 300 and "" gives 0.
     */
    public static int parseAmount(String amount) {
        int dot = amount.indexOf('.');
        String whole = dot < 0 ? amount : amount.substring(0, dot);
        String fraction = dot < 0 ? "" : (amount.substring(dot + 1) + "00").substring(0, 2);
        boolean negative = whole.startsWith("-");
        int cents = (whole.length() > (negative ? 1 : 0) ? Math.abs(Integer.parseInt(whole)) * 100 : 0)
                + (fraction.length() > 0 ? Integer.parseInt(fraction) : 0);
        return negative ? -cents : cents;
    }
}
