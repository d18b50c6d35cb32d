/*
 * Draws one slot tile as a frame from one of two image strips: indices 0 and 1 use strip 20 and
 * higher indices use strip 21. A disabled tile gets a different frame, and a focused tile gets
 * overlays. The constructor sizes the tile to one frame of its strip, and draw picks the frame
 * from the index and the enabled state.
 */
package game.org;

import javax.microedition.lcdui.Graphics;

public final class SlotSprite extends engine.ui.Widget {

    private int index;
    /**
     * This flag is static, so one value covers every tile, and each new tile resets it to false.
     */
    public static boolean highlighted;

    public SlotSprite(int index) {
        this.index = index;
        highlighted = false;
        this.anchor = 3;
        if(index<2) {
            this.height = engine.ui.Screen.images[20].getHeight();
            // One frame's width is the strip width divided by the length of that strip's key
            // string.
            this.width = engine.ui.Screen.images[20].getWidth() / engine.ui.Screen.imageKeys[20].length();

        } else {
            this.height = engine.ui.Screen.images[21].getHeight();
            this.width = engine.ui.Screen.images[21].getWidth() / engine.ui.Screen.imageKeys[21].length();
        }

    }

    public final void draw() {
        // the disabled look uses the later frames of the strip
        if(this.enabled) {
            // Enabled tiles use frames 0 and 1 of strip 20, or frame index - 2 of strip 21, so
            // index 3 gives frame 1.
            if(this.index<2) {
                engine.ui.Screen.drawFrame(20,this.index,0,0, this.anchor);
            } else {
                engine.ui.Screen.drawFrame(21,this.index-2,0,0, this.anchor);
            }
        } else {
            // Disabled frames are offset by 2 in strip 20 and by 4 in strip 21, so index 3 gives
            // frame 5.
            if(this.index<2) {
                engine.ui.Screen.drawFrame(20,this.index+2, 0, 0, this.anchor);
            } else {
                engine.ui.Screen.drawFrame(21,this.index-2+4,0,0, this.anchor);
            }
        }

        if(this.focused) {
            if(this.index<2) {
                engine.ui.Screen.graphics.drawImage(GameResources.infoScreenImage,0,0,this.anchor);
            } else {
                engine.ui.Screen.graphics.drawImage(GameResources.infoSideImage,0,0,this.anchor);
            }

            // The cursor appears on a focused tile only while the shared flag is set, a quarter of
            // the tile's width in from the left.
            if(highlighted)
                engine.ui.Screen.graphics.drawImage(engine.ui.MenuItem.cursorImage,this.width>>2,0,Graphics.TOP|Graphics.LEFT);
        }

    }
}
