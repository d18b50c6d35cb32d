/*
 * Action that toggles sound: it disables screenManager when it is enabled, otherwise enables it
 * with soundFiles, and updates soundToggle's value to match.
 */
package game.slots;

import engine.event.Action;
import game.org.GameResources;

final class SoundToggleTask implements Action {

   public final void execute() {
      if (GameResources.screenManager.isEnabled()) {
         GameResources.screenManager.disable();
         GameState.soundToggle.value = "0FF";
      } else {
         GameResources.screenManager.enable(GameResources.soundFiles);
         GameState.soundToggle.value = "0N";
      }
   }
}
