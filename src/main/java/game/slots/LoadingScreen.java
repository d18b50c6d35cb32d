/*
 * Draws the startup loading screen and, later, the game-loading screen, and moves a short timed
 * start-up sequence forward from inside render. In phase 0, render works through stepIndex. After
 * the first delay it sends the settings request, or else lengthens the second delay. After the
 * second delay it reaches step 2, where, when country is "NA", connect loads the strings and
 * installs a GameLoader as listener 2. show starts a background thread that loads resources and
 * builds the slot screen, moving from phase 1 to phase 3 with pauses, and then navigates to the
 * game screen on the display thread. All state is static, so the constructor resets phase,
 * connectStage and stepIndex.
 */
package game.slots;

import engine.net.HttpClient;
import engine.net.ResponseListener;
import engine.ui.AppDisplay;
import engine.ui.BaseCanvas;
import engine.ui.Dialog;
import engine.ui.Screen;
import game.GameConfig;
import game.action.ScreenNavigateAction;
import game.action.SettingsSaveAction;
import game.org.AppStrings;
import game.org.GameResources;
import game.org.ProgressBar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends BaseCanvas implements ResponseListener {

   /**
    * Phase 0 selects the startup layout in render; 1, 2 and 3 select the loading layout, and the
    * phase picks which status text is drawn.
    */
   private static int phase = 0;
   /**
    * A negative value draws the status text animated; zero or above draws it in that color.
    */
   public static int highlightColor = -1;
   private static Image backgroundImage = null;
   private static Image logoImage = null;
   private static ProgressBar progressBar;
   /**
    * Fill colors used only by the fallback layout, for the top panel and the bottom area.
    */
   private static int panelColor = 15395562;
   private static int bottomColor = 16673048;
   /**
    * These layout positions are set in the constructor as percentages of Screen.height.
    */
   private static int splitY;
   private static int bottomHeight;
   private static int titleY;
   private static int barY;
   private static int footerY;
   private static int loadingTextY;
   private static int contentY;
   private static int statusY;
   private static boolean useFallbackBackground = false;
   private static String loadingTitle = null;

   private static String[] waitMessages = new String[] { "Please Wait" };
   /**
    * Delays in milliseconds, indexed by stepIndex and read by timeoutElapsed. render sets element
    * 1 to 4000, and the constructor does not restore it.
    */
   private static final int[] stepDelays = new int[] { 2000, 2000, 100 };
   /**
    * Zero means no timer is running, so the next timeoutElapsed call starts one.
    */
   private static long timerStart = 0L;
   private static int stepIndex = 0;
   /**
    * Set by connect: 1 while loading, 2 after success, and 0 before the first attempt or after a
    * failure.
    */
   private static int connectStage;


   public LoadingScreen() {
      phase = 0;
      connectStage = 0;
      stepIndex = 0;
      backgroundImage = AppDisplay.loadImage("/s_bg.r");
      logoImage = AppDisplay.loadImage("/logo.r");
      // Example: Screen.height 320 gives splitY 201 (20160 / 100) and bottomHeight 119.
      splitY = Screen.height * 63 / 100;
      bottomHeight = Screen.height - splitY;
      // Without the background image, the fallback layout is used, with a slightly different title
      // and footer height.
      if (backgroundImage == null) {
         useFallbackBackground = true;
         titleY = Screen.height * 70 / 100;
         barY = Screen.height * 79 / 100;
         footerY = Screen.height * 86 / 100;
      } else {
         useFallbackBackground = false;
         titleY = Screen.height * 72 / 100;
         barY = Screen.height * 79 / 100;
         footerY = Screen.height * 85 / 100;
      }

      loadingTitle = "Loading Thunderstruck";
      timerStart = 0L;
      // Sizes the progress cells by screen width, and every width falls into one branch. Example:
      // width 176 takes the second branch, giving 6 steps and a step size of 3. A width of exactly
      // 140 takes the first branch.
      if (Screen.width <= 140) {
         AppStrings.progressSteps = 4;
         AppStrings.progressStepSize = 1;
      } else if (Screen.width > 140 && Screen.width < 210) {
         AppStrings.progressSteps = 6;
         AppStrings.progressStepSize = 3;
      } else if (Screen.width >= 210 && Screen.width < 330) {
         AppStrings.progressSteps = 8;
         AppStrings.progressStepSize = 4;
      } else if (Screen.width >= 330) {
         AppStrings.progressSteps = 10;
         AppStrings.progressStepSize = 5;
      }

      // Cell size, cell height and step all equal progressSteps, and the bar spans three quarters
      // of the width; for example, width 240 gives 180.
      progressBar = new ProgressBar();
      progressBar.color = 16777215;
      progressBar.cellSize = AppStrings.progressSteps;
      progressBar.cellHeight = progressBar.cellSize;
      if (AppStrings.loadingImage != null) {
         progressBar.setImage(AppStrings.loadingImage);
      } else {
         progressBar.setImage(null);
      }

      progressBar.step = progressBar.cellSize;
      progressBar.width = Screen.width * 3 / 4;
      progressBar.gap = 3;
      loadingTextY = Screen.height * 42 / 100;
      contentY = Screen.height * 50 / 100;
      statusY = Screen.height * 68 / 100;
   }

   /**
    * Works as a two-call timer. The first call, when timerStart is 0, records the time and returns
    * false. A later call returns true once the time passes timerStart plus the delay of the
    * current step, and resets timerStart so the next step starts its own timer. Example: started
    * at 1000 ms in step 0, it first returns true after 3000 ms.
    */
   private static boolean timeoutElapsed() {
      boolean elapsed = false;
      if (timerStart > 0L) {
         if (System.currentTimeMillis() > timerStart + stepDelays[stepIndex]) {
            elapsed = true;
            timerStart = 0L;
         }
      } else {
         timerStart = System.currentTimeMillis();
      }

      return elapsed;
   }

   public final void render() {
      // Forces a full repaint with the whole screen clipped in, because every branch below redraws
      // the entire background.
      Screen.fullRedraw = true;
      Screen.graphics.setClip(0, 0, Screen.width, Screen.height);
      if (phase == 0) {
         if (useFallbackBackground) {
            if (logoImage != null) {
               Screen.graphics.setColor(panelColor);
               Screen.graphics.fillRect(0, 0, Screen.width, splitY);
               // In MIDP, anchor 3 is HCENTER|VCENTER, so the logo is centered in the top panel;
               // anchor 20 is TOP|LEFT.
               Screen.graphics.drawImage(logoImage, Screen.width >> 1, splitY >> 1, 3);
            }

            Screen.graphics.setColor(bottomColor);
            Screen.graphics.fillRect(0, splitY, Screen.width, bottomHeight);
            // A one-pixel line at splitY separates the panel from the bottom area.
            Screen.graphics.setColor(13421772);
            Screen.graphics.fillRect(0, splitY, Screen.width, 1);
         } else if (backgroundImage != null) {
            Screen.graphics.drawImage(backgroundImage, 0, 0, 20);
         }

         Screen.drawText(11, loadingTitle, Screen.width >> 1, titleY, 3);
         // Each render call advances this step machine by at most one step.
         switch (stepIndex) {
         case 0:
            if (timeoutElapsed()) {
               // Uses the same test as sendSettingsRequest. When no request will be sent, the
               // second step waits 4000 ms instead of 2000 ms.
               if (!GameLoader.settingsRequested && AppStrings.useNetwork) {
                  sendSettingsRequest();
               } else {
                  stepDelays[1] = 4000;
               }

               stepIndex = 1;
            }
            break;
         case 1:
            if (timeoutElapsed()) {
               stepIndex = 2;
            }
            break;
         case 2:
            // Only the "NA" country does anything in step 2; for any other value, step 2 leaves
            // the state unchanged here.
            if (AppStrings.country.equals("NA")) {
               // A result of 0 means connect failed and showed its alert, so this frame skips the
               // footer and the bar.
               if (connectStage == 0 && connect() == 0) {
                  return;
               }

               // Once connected, and once handleResponse has cleared the request flag, it resets
               // the loader and switches to mode 2. It also drops both startup images and restyles
               // the bar with the icon image. This runs on every frame while the condition holds.
               if (connectStage == 2 && !GameLoader.settingsRequested) {
                  GameLoader.resetState();
                  GameState.setInputEnabled(false);
                  GameState.mainScreen.refresh(true);
                  AppDisplay.setMode(2);
                  backgroundImage = null;
                  logoImage = null;
                  progressBar.color = 16776960;
                  progressBar.cellSize = AppStrings.progressSteps;
                  progressBar.cellHeight = progressBar.cellSize;
                  progressBar.setImage(GameResources.iconImage);
                  progressBar.step = progressBar.cellSize;
                  progressBar.width = Screen.width * 3 / 4;
                  progressBar.gap = 3;
               }
            }
         }

         Screen.drawText(11, waitMessages[0], Screen.width >> 1, footerY, 3);
         // Sets the absolute origin to (width / 2, barY) whatever the previous translation was,
         // before the bar is drawn.
         Screen.graphics.translate((Screen.width >> 1) - Screen.graphics.getTranslateX(), barY - Screen.graphics.getTranslateY());
         progressBar.draw();
      } else {
         if (GameResources.panelImage != null) {
            // The panel's bottom edge sits colorTable.length pixels above the screen bottom.
            // Example: height 320, a 20-entry table and a 100-pixel panel give y 200.
            Screen.graphics.drawImage(GameResources.panelImage, 0, Screen.height - GameConfig.colorTable.length - GameResources.panelImage.getHeight(), 20);
         } else {
            Screen.graphics.setColor(AppStrings.color);
            Screen.graphics.fillRect(0, 0, Screen.width, Screen.height);
         }

         if (AppStrings.footerImage != null) {
            // A full-width footer image is drawn at the top-left; a narrower one is right-aligned
            // above the same bottom offset.
            if (AppStrings.footerImage.getWidth() == Screen.width) {
               Screen.graphics.drawImage(AppStrings.footerImage, 0, 0, 20);
            } else {
               Screen.graphics.drawImage(AppStrings.footerImage, Screen.width - AppStrings.footerImage.getWidth(), Screen.height - GameConfig.colorTable.length - AppStrings.footerImage.getHeight(), 20);
            }
         }

         AppDisplay.drawOverlay();
         // Phases 1 and 3 pair their status text with "L O A D I N G"; phase 2 pairs waitText with
         // "PLEASE WAIT" in font 0.
         switch (phase) {
         case 1:
            if (highlightColor > -1) {
               Screen.drawTextColored(11, AppStrings.loadingText, Screen.width >> 1, statusY, 3, highlightColor);
            } else {
               Screen.drawTextAnimated(11, AppStrings.loadingText, Screen.width >> 1, statusY, AppStrings.progressStepSize, 3);
            }

            Screen.drawText(11, "L O A D I N G", Screen.width >> 1, loadingTextY, 3);
            break;
         case 2:
            if (highlightColor > -1) {
               Screen.drawTextColored(11, AppStrings.waitText, Screen.width >> 1, statusY, 3, highlightColor);
            } else {
               Screen.drawTextAnimated(11, AppStrings.waitText, Screen.width >> 1, statusY, AppStrings.progressStepSize, 3);
            }

            Screen.drawText(0, "PLEASE WAIT", Screen.width >> 1, loadingTextY, 3);
            break;
         case 3:
            if (highlightColor > -1) {
               Screen.drawTextColored(11, AppStrings.connectingText, Screen.width >> 1, statusY, 3, highlightColor);
            } else {
               Screen.drawTextAnimated(11, AppStrings.connectingText, Screen.width >> 1, statusY, AppStrings.progressStepSize, 3);
            }

            Screen.drawText(11, "L O A D I N G", Screen.width >> 1, loadingTextY, 3);
         }

         Screen.graphics.translate((Screen.width >> 1) - Screen.graphics.getTranslateX(), contentY - Screen.graphics.getTranslateY());
         progressBar.draw();
      }

   }

   /**
    * Sets phase 0 while no request is pending and the network is enabled, and phase 3 otherwise,
    * but it sends the request in both cases. Example: gameId 7 and token abc give serverUrl +
    * "settings.aspx?spin6~7~abc~thunderstruck". The reply goes to listener 1.
    */
   public static void sendSettingsRequest() {
      if (!GameLoader.settingsRequested && AppStrings.useNetwork) {
         phase = 0;
      } else {
         phase = 3;
      }

      HttpClient.cancelled = false;

      try {
         GameLoader.onlineMode = true;
         String url = AppStrings.serverUrl + "settings.aspx" + '?' + "spin6~" + AppStrings.gameId + '~' + AppStrings.userToken + "~" + "thunderstruck";
         HttpClient.instance.send(url, (ResponseListener) AppDisplay.listeners[1]);
         // The flag is set only after send returns; if send throws, the exception is swallowed and
         // the flag keeps its old value.
         GameLoader.settingsRequested = true;
      } catch (Exception e) {
         ;
      }

   }

   /**
    * The reply text is ignored; only the cleared flag matters, to render's step 2 and to the
    * guards in sendSettingsRequest.
    */
   public final void handleResponse(String response) {
      // The settings reply is in, so the start goes on to the main menu.
      GameLoader.settingsRequested = false;
   }

   /**
    * Synchronized, and returns at once when a stage other than 0 is already set. Otherwise it
    * loads the strings and installs a GameLoader as listener 2, and any exception sets the stage
    * back to 0.
    */
   private static synchronized int connect() {
      if (connectStage != 0) {
         return connectStage;
      } else {
         try {
            connectStage = 1;
            AppStrings.load();
            AppDisplay.listeners[2] = new GameLoader();
            connectStage = 2;
         } catch (Exception e) {
            connectStage = 0;
         }

         if (connectStage == 0) {
            // On failure, stops refreshing, pauses 500 ms and closes the HTTP client. Then it
            // shows a modal alert whose only command exits.
            AppDisplay.setRefreshDelay(-1);

            try {
               Thread.sleep(500L);
            } catch (InterruptedException e) {
               ;
            }

            HttpClient.instance.close();
            // Alert.FOREVER keeps the alert on screen until its exit command is chosen.
            Alert alert;
            (alert = new Alert(AppStrings.strings[19], "Exit the game and try again or\ncontact our 24/7 support at:\n" + AppStrings.supportContact, null, AlertType.ERROR)).setTimeout(Alert.FOREVER);
            alert.addCommand(new Command(AppStrings.buttonLabels[8], Command.EXIT, 1));
            alert.setCommandListener(new ExitCommandListener());
            AppDisplay.display.setCurrent(alert);
         }

         return connectStage;
      }
   }

   /**
    * First blocks the calling thread, polling every 200 ms, until connect has installed listener
    * 2, and then reports the error along one of two paths.
    */
   public final void showError(String message) {
      String extra = "";
      String error = message;

      while (null == AppDisplay.listeners[2]) {
         try {
            Thread.sleep(200L);
         } catch (Exception e) {
            ;
         }
      }

      // When there is no connection outside "NA" in online mode, it shows a fixed connection
      // message, resets the loader and opens dialog 0 for the main screen.
      if (!HttpClient.connected && !AppStrings.country.equals("NA") && GameLoader.onlineMode) {
         String text = "An error has occured while trying to establish a connection.\n\nThis may be related to internet connection settings on your device.";
         GameLoader.resetState();
         AppStrings.showMessage(AppStrings.strings[19], text, true, extra);
         GameState.currentScreen.showDialog(new Dialog(0, GameState.mainScreen));
      } else {
         // A null message is replaced by a default that depends on onlineMode.
         if (null == error) {
            if (GameLoader.onlineMode) {
               error = "An error has occurred while trying to establish a connection. This may be related to internet connection settings on your device.";
            } else {
               error = AppStrings.errorMessage;
            }
         }

         while (null == AppDisplay.listeners[2]) {
            Thread.yield();
         }

         AppStrings.showMessage(AppStrings.strings[19], error, true, extra);
         // In online mode the message is followed by dialog 8, which runs SettingsSaveAction.
         if (GameLoader.onlineMode) {
            GameState.currentScreen.showDialog(new Dialog(8, new SettingsSaveAction()));
         }
      }

      // Both paths clear menuScreen.
      AppStrings.menuScreen = null;
   }

   public final void onShow() {
      AppDisplay.setRefreshDelay(150);
      // Rewinds the bar each time the screen is shown.
      progressBar.position = 0;
   }

   /**
    * Shows phases 1 to 3 while the game's images load and the slot screen is built, then shows the
    * slot game.
    */
   public static void show() {
      // Set before the thread starts, so the next render already draws the loading layout.
      phase = 1;
      new Thread() {
         public void run() {
            GameResources.loadResources();
            GameResources.loadAllImages();
            // Resources load in phase 1; the slot screen is built in phase 2; phase 3 is shown
            // briefly before navigation.
            rest(2);
            AppDisplay.listeners[3] = new SlotScreen();
            GameState.loaded = true;
            rest(3);
            // callSerially runs the navigation on the display event thread instead of this loader
            // thread.
            AppDisplay.display.callSerially(new Runnable() {
               public void run() {
                  ScreenNavigateAction.navigateTo(GameState.gameScreen);
               }
            });
         }
      }.start();
   }

   /**
    * Keeps the current phase on screen for a moment, then moves to the next one.
    */
   private static void rest(int nextPhase) {
      try {
         Thread.sleep(400L);
      } catch (InterruptedException e) {
         ;
      }
      // The phase changes only after the 400 ms pause, so the earlier phase stays on screen for at
      // least that long.
      phase = nextPhase;
   }

   public final String getTitle() {
      return "";
   }
}
