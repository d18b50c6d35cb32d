/*
 * Action that shows AppStrings.menuScreen through AppDisplay when it runs.
 */
package game.slots;

import engine.event.Action;
import engine.ui.AppDisplay;
import game.org.AppStrings;

final class ScreenRefreshTask implements Action {

   public final void execute() {
      AppDisplay.show(AppStrings.menuScreen);
   }
}
