package game.slots;

import engine.task.Action;
import engine.ui.Screen;
import game.org.AppStrings;
import game.org.GameResources;
import game.org.SlotSprite;

/**
 * One action per UI command. The step given at construction picks the branch, and values outside
 * 0–6 do nothing.
 */
final class SpinStateTask implements Action {

   private final SlotScreen gameState;
   private int step;


   public SpinStateTask(SlotScreen state, int actionCode) {
      this.gameState = state;
      this.step = actionCode;
   }

   public final void execute() {

      boolean evt;
      switch (step) {
      case 0:
         if (!SlotScreen.isLoaded()) {
            return;
         }

         // The chained assignment stores the balance after the stake is taken, not the stake
         // itself, in lastBet.
         SlotScreen.lastBet = SlotScreen.credits -= Screen.parseAmount(SlotScreen.winText);
         // Controls and the three main buttons stay off until step 5 turns them back on.
         GameLoader.setControlsEnabled(false);
         SlotScreen.mainBoard.buttons[1].enabled = false;
         SlotScreen.mainBoard.buttons[2].enabled = false;
         SlotScreen.mainBoard.buttons[0].enabled = false;
         AppStrings.setBalance(SlotScreen.credits);
         SlotScreen.spinTimer = 50;
         String req = "spin~";
         if (SlotScreen.screenState == 4) {
            req = "collectspin~";
         }

         // Example: lineBet 2, coinValue 5 and lineCount 3 give "spin~2~5~0~1~2".
         req = req + SlotScreen.lineBet + "~" + SlotScreen.coinValue;

         for (int lineIndex = 0; lineIndex < SlotScreen.lineCount; ++lineIndex) {
            req = req + "~" + lineIndex;
         }

         // A sound failure is swallowed so the spin request is still sent.
         try {
            GameResources.screenManager.play(0, 1);
         } catch (Exception e) {
            ;
         }

         this.gameState.requestServer(req);
         SlotScreen.lastWinText = "";
         break;
      case 1:
         // A disabled choice is ignored. The loop below disables every choice, so a second gamble
         // cannot start while one is pending.
         evt = SlotScreen.collectBoard.buttons[SlotScreen.collectBoard.selected].enabled;
         if (!evt) {
            return;
         }

         SlotScreen.gambleChoice = SlotScreen.collectBoard.selected;

         for (int i = 0; i < SlotScreen.collectBoard.count; ++i) {
            SlotScreen.collectBoard.buttons[i].enabled = false;
            SlotScreen.collectBoard.buttons[i].highlighted = false;
         }

         try {
            GameResources.screenManager.play(3, 1);
         } catch (Exception e) {
            ;
         }

         SlotScreen.bonusPhase = 0;
         SlotScreen.spinSteps = 0;
         this.gameState.requestServer("gamble~" + SlotScreen.collectBoard.selected);
         SlotScreen.pickBoard.buttons[0].enabled = false;
         // The -1 and 0 values clear any pending win before the gamble reply arrives.
         SlotScreen.pendingWin = -1;
         SlotScreen.pendingPayline = -1;
         SlotScreen.pendingCount = 0;
         SlotScreen.pendingStep = 0;
         break;
      case 2:
         GameResources.setActiveLines(SlotScreen.lineCount);
         GameResources.reelScreen.increment(1);
         GameResources.setActiveLines(GameResources.reelScreen.value);
         SlotScreen.lineCount = GameResources.reelScreen.value;
         SlotScreen.lineCountText = "" + GameResources.reelScreen.value;
         // Total bet is lines × line bet × coin value, e.g. 5 × 2 × 10 = 100. The product is an
         // int and is widened to long only afterwards.
         SlotScreen.winText = Screen.formatAmount((long) (SlotScreen.lineCount * SlotScreen.lineBet * SlotScreen.coinValue));
         SlotScreen.updateBoardVisibility();
         SlotScreen.progressBar.setStep(1);
         break;
      case 3:
         GameResources.lineScreen.increment(1);
         GameResources.lineScreen.refresh(true);
         SlotScreen.lineBet = GameResources.lineScreen.value;
         SlotScreen.lineBetText = "" + GameResources.lineScreen.value;
         SlotScreen.winText = Screen.formatAmount((long) (SlotScreen.lineCount * SlotScreen.lineBet * SlotScreen.coinValue));
         SlotScreen.updateBoardVisibility();
         GameResources.setCoinsValue(SlotScreen.lineBet);
         break;
      case 4:
         SlotScreen.spinSteps = 0;
         SlotScreen.screenState = 5;
         SlotScreen.spinPhase = 0;
         SlotSprite.highlighted = false;
         SlotScreen.pickBoard.buttons[0].enabled = false;
         GameLoader.setControlsEnabled(false);
         break;
      case 5:
         // Mode 11 takes the collect path. Any other mode returns to the idle main screen and sets
         // mode back to 11 for next time.
         if (SlotScreen.pickBoard.buttons[0].mode == 11) {
            SlotScreen.gambleBoard.buttons[0].enabled = false;
            SlotScreen.gambleBoard.buttons[1].enabled = false;
            SlotScreen.gambleBoard.buttons[2].enabled = false;
            SlotScreen.pickBoard.buttons[0].enabled = false;
            SlotScreen.bonusPhase = 1;
            SlotScreen.spinSteps = 0;
            // Only state 4 moves to 6. Other states keep their value.
            if (SlotScreen.screenState == 4) {
               SlotScreen.screenState = 6;
            }

            GameLoader.setControlsEnabled(false);
            this.gameState.requestServer("collect");
            break;
         }

         SlotScreen.screenState = 0;
         SlotScreen.mainBoard.buttons[0].enabled = true;
         SlotScreen.mainBoard.buttons[1].enabled = true;
         SlotScreen.mainBoard.buttons[2].enabled = true;
         SlotScreen.mainBoard.select(0, true);
         SlotScreen.pickBoard.buttons[0].enabled = true;
         SlotScreen.pickBoard.buttons[0].mode = 11;
         GameLoader.setControlsEnabled(true);
         break;
      case 6:
         SlotScreen.freeSpinBoard.buttons[0].enabled = false;
         SlotScreen.spinTimer = 50;
         // The count is decremented before the request is sent and is not checked against zero
         // here.
         --SlotScreen.freeSpinsLeft;
         SlotScreen.freeSpinState = 1;

         try {
            GameResources.screenManager.play(0, 1);
         } catch (Exception e) {
            ;
         }

         this.gameState.requestServer("freespin");
      }

   }

}
