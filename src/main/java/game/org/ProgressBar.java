package game.org;

import javax.microedition.lcdui.Image;

import engine.ui.Screen;

/**
 * A bar of cells centred on the origin; each draw lights one more cell, wrapping at the end. With
 * an image the lit cells show it, without one they are filled in the bar colour.
 */
public final class ProgressBar {
    public int color;
    public int cellSize;
    public int cellHeight;
    public int step;
    public int width;
    public int gap;
    public int position;
    private Image image;

    public void setImage(Image image) {
        this.image = image;
    }

    public void draw() {
        int cells = width / (step + gap);
        int left = -(cells * (step + gap) - gap) >> 1;
        position = (position + 1) % (cells + 1);
        Screen.graphics.setColor(color);
        for (int i = 0; i < cells; i++) {
            int x = left + i * (step + gap);
            if (i < position) {
                if (image != null) {
                    Screen.graphics.drawImage(image, x, 0, 20);
                } else {
                    Screen.graphics.fillRect(x, 0, cellSize, cellHeight);
                }
            } else {
                Screen.graphics.drawRect(x, 0, cellSize - 1, cellHeight - 1);
            }
        }
    }
}
