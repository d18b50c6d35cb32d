/*
 * Keeps fixed layout numbers for a 240 by 320 screen and writes them into engine and resource
 * statics. applyDefaults sets the screen size, menu item height and panel geometry. loadSavedState
 * sets one preference slot, swaps in the custom title image when there is one, and returns true on
 * its only path.
 */
package game;

import engine.ui.MenuContainer;
import engine.ui.MenuItem;
import engine.ui.Screen;

import game.org.AppStrings;
import game.org.GameResources;
import game.org.Preferences;

public final class GameConfig {
    public static int defaultVolume = 185;
    public static final int[] configValues = new int[]{4, 237, 91, 12};
    /**
     * Centre of the rectangle in configValues, taken as left edge plus half the width: 4 + (91 >>
     * 1) = 49. It relies on configValues being declared above, so that it is filled in first;
     * titleY gives 237 + (12 >> 1) = 243.
     */
    public static final int titleX = configValues[0] + (configValues[2] >> 1);
    public static final int titleY = configValues[1] + (configValues[3] >> 1);
    public static final int[][] buttonPositions = {{55, 159}, {55, 194}, {165, 194}, {205, 194}, {205, 159}, {165, 159}};
    public static final int[] colorTable = {3024947, 11704156, 14664052, 14665603, 14732690, 15194794, 15393208, 14930851, 14401917, 13807714, 12884295, 12092454, 11630095, 11696145, 12157984, 12355880, 12554032, 12752183, 12818500, 12820306, 13609557, 13544024, 12820306, 12096331, 11569734, 10911808, 10449978, 10053171, 9264686, 8279336, 6767141, 4468778};

    public static final void applyDefaults() {
        Screen.width = 240;
        Screen.height = 320;
        MenuItem.itemHeight = 23;
        GameResources.activeIndex = -20;
        GameResources.resourcesLoaded = true;
        MenuContainer.layoutValues[3] = 185;
        MenuContainer.panelY = 222;
        MenuContainer.panelHeight = 40;
    }

    public static final boolean loadSavedState() {
        Preferences.settings[2] = 2;
        // With no custom image, the current title image is left as it is.
        if (AppStrings.customTitleImage != null) {
            GameResources.titleImage = AppStrings.customTitleImage;
        }
        return true;
    }
}
