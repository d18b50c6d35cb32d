package game.slots;

import engine.task.Action;
import game.org.GameResources;

final class SoundToggleTask implements Action {

   /**
    * Toggles from the current state, so repeated calls alternate. The settings label follows the
    * new state.
    */
   public final void execute() {
      if (GameResources.screenManager.isEnabled()) {
         GameResources.screenManager.disable();
         GameLoader.soundSettings.label = "0FF";
      } else {
         GameResources.screenManager.enable(GameResources.screenCodes);
         GameLoader.soundSettings.label = "0N";
      }
   }
}
