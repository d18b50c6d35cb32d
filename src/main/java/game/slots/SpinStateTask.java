/*
 * Performs one slot-screen operation, chosen by the step fixed at construction: placing a spin,
 * choosing a gamble option, cycling lines or coins, starting a reveal, collecting or resetting, or
 * taking a free spin. It reads and writes SlotScreen's static state directly and sends server
 * requests through the given screen. Steps 0, 1 and 6, and step 5 when the pick item is in state
 * 11, send a request. Steps 2 and 3 only recompute the bet.
 */
package game.slots;

import engine.event.Action;
import engine.ui.Screen;
import game.org.AppStrings;
import game.org.GameResources;
import game.org.SlotSprite;

final class SpinStateTask implements Action {

   /**
    * Used only to send requests to the server.
    */
   private final SlotScreen screen;
   /**
    * Assigned only in the constructor, and it selects the switch branch on every execute.
    */
   private int step;


   public SpinStateTask(SlotScreen screen, int step) {
      this.screen = screen;
      this.step = step;
   }

   public final void execute() {

      switch (step) {
      case 0:
         // Returns before any state changes when the bet can't be afforded.
         if (!SlotScreen.canAffordBet()) {
            return;
         }

         // The chained assignment stores the balance after the stake is taken, not the stake
         // itself, in gambleBase.
         SlotScreen.gambleBase = SlotScreen.credits -= Screen.parseAmount(SlotScreen.betText);
         // Input and the first three main-board items stay disabled while the spin is pending;
         // step 5's reset branch enables them again.
         GameState.setInputEnabled(false);
         SlotScreen.mainBoard.items[1].enabled = false;
         SlotScreen.mainBoard.items[2].enabled = false;
         SlotScreen.mainBoard.items[0].enabled = false;
         AppStrings.setCredits(SlotScreen.credits);
         SlotScreen.hintTick = 50;
         String req = "spin~";
         // Screen state 4 changes the request prefix to "collectspin~".
         if (SlotScreen.screenState == 4) {
            req = "collectspin~";
         }

         // Example: coinsValue 2, coinValue 5 and activeLinesValue 3 give "spin~2~5~0~1~2".
         req = req + SlotScreen.coinsValue + "~" + SlotScreen.coinValue;

         for (int lineIndex = 0; lineIndex < SlotScreen.activeLinesValue; ++lineIndex) {
            req = req + "~" + lineIndex;
         }

         // A failure to play the sound is ignored, so the spin request is still sent.
         try {
            GameResources.screenManager.play(0, 1);
         } catch (Exception e) {
            ;
         }

         this.screen.requestServer(req);
         SlotScreen.lastWinText = "";
         break;
      case 1:
         // A disabled option is ignored. Otherwise the focused index becomes gambleChoice, and
         // every item is then disabled and unfocused so that no second choice can be made.
         if (!SlotScreen.collectBoard.items[SlotScreen.collectBoard.focus].enabled) {
            return;
         }

         SlotScreen.gambleChoice = SlotScreen.collectBoard.focus;

         for (int i = 0; i < SlotScreen.collectBoard.count; ++i) {
            SlotScreen.collectBoard.items[i].enabled = false;
            SlotScreen.collectBoard.items[i].focused = false;
         }

         try {
            GameResources.screenManager.play(3, 1);
         } catch (Exception e) {
            ;
         }

         // Gamble tracking values are reset around the "gamble~" request, which carries the chosen
         // index.
         SlotScreen.gambleFeature = 0;
         SlotScreen.finalScrollCount = 0;
         this.screen.requestServer("gamble~" + SlotScreen.collectBoard.focus);
         SlotScreen.pickBoard.items[0].enabled = false;
         SlotScreen.drawnCard = -1;
         SlotScreen.selection = -1;
         SlotScreen.drawDirection = 0;
         SlotScreen.gambleWin = 0;
         break;
      case 2:
         // Moves the reel screen's focus by one and takes the new focus as the line count. The bet
         // is lines times coins times coin value; for example, 5 × 2 × 10 gives 100, which is
         // passed to formatAmount.
         GameResources.setActiveLines(SlotScreen.activeLinesValue);
         GameResources.reelScreen.move(1);
         GameResources.setActiveLines(GameResources.reelScreen.focus);
         SlotScreen.activeLinesValue = GameResources.reelScreen.focus;
         SlotScreen.linesText = "" + GameResources.reelScreen.focus;
         SlotScreen.betText = Screen.formatAmount(SlotScreen.activeLinesValue * SlotScreen.coinsValue * SlotScreen.coinValue);
         SlotScreen.updateBoardVisibility();
         SlotScreen.scrollAnim.setDirection(1);
         break;
      case 3:
         // Same pattern for coins: the line screen's new focus becomes coinsValue, the bet is
         // recomputed, and the coin count is passed to GameResources.
         GameResources.lineScreen.move(1);
         GameResources.lineScreen.refresh(true);
         SlotScreen.coinsValue = GameResources.lineScreen.focus;
         SlotScreen.coinsText = "" + GameResources.lineScreen.focus;
         SlotScreen.betText = Screen.formatAmount(SlotScreen.activeLinesValue * SlotScreen.coinsValue * SlotScreen.coinValue);
         SlotScreen.updateBoardVisibility();
         GameResources.setCoinsValue(SlotScreen.coinsValue);
         break;
      case 4:
         // Enters screen state 5 with the reveal reset and input disabled.
         SlotScreen.finalScrollCount = 0;
         SlotScreen.screenState = 5;
         SlotScreen.revealStep = 0;
         SlotSprite.highlighted = false;
         SlotScreen.pickBoard.items[0].enabled = false;
         GameState.setInputEnabled(false);
         break;
      case 5:
         // A pick item in state 11 means collect: it disables the gamble and pick items, sets
         // gambleFeature to 1, moves state 4 to state 6 and sends "collect".
         if (SlotScreen.pickBoard.items[0].state == 11) {
            SlotScreen.gambleBoard.items[0].enabled = false;
            SlotScreen.gambleBoard.items[1].enabled = false;
            SlotScreen.gambleBoard.items[2].enabled = false;
            SlotScreen.pickBoard.items[0].enabled = false;
            SlotScreen.gambleFeature = 1;
            SlotScreen.finalScrollCount = 0;
            if (SlotScreen.screenState == 4) {
               SlotScreen.screenState = 6;
            }

            GameState.setInputEnabled(false);
            this.screen.requestServer("collect");
            break;
         }

         // Otherwise it returns to state 0, re-enables the main board and input, and sets the pick
         // item to state 11, so the next step-5 run takes the collect branch.
         SlotScreen.screenState = 0;
         SlotScreen.mainBoard.items[0].enabled = true;
         SlotScreen.mainBoard.items[1].enabled = true;
         SlotScreen.mainBoard.items[2].enabled = true;
         SlotScreen.mainBoard.select(0, true);
         SlotScreen.pickBoard.items[0].enabled = true;
         SlotScreen.pickBoard.items[0].state = 11;
         GameState.setInputEnabled(true);
         break;
      case 6:
         // Takes one free spin: freeSpinCount is decremented here without a check against zero,
         // bonusCount is set to 1, and "freespin" is sent.
         SlotScreen.freeSpinBoard.items[0].enabled = false;
         SlotScreen.hintTick = 50;
         --SlotScreen.freeSpinCount;
         SlotScreen.bonusCount = 1;

         try {
            GameResources.screenManager.play(0, 1);
         } catch (Exception e) {
            ;
         }

         this.screen.requestServer("freespin");
      }

   }

}
