/*
 * Holds the static text, tables, images and menu containers behind a slot game's help pages,
 * paytable and bet selection, as one shared store that other classes read and write directly.
 * loadResources allocates the Screen image tables and sets a few display values. loadAllImages
 * then fills those tables and restores saved state. buildScreens creates the payline, coin and
 * bet-level menus, the bonus menu and the status menu entries, and it creates the three page
 * handlers that the lazy initPayoutScreens, initBonusScreens and initRuleScreens attach later, so
 * it must run before them. The setter methods keep the bet panel labels in step with the entry
 * chosen in each menu.
 */
package game.org;

import engine.core.ScreenManager;
import engine.ui.AlignedItem;
import engine.ui.AppDisplay;
import engine.ui.Dialog;
import engine.ui.GridItem;
import engine.ui.MenuContainer;
import engine.ui.MenuItem;
import engine.ui.Screen;
import engine.ui.TextItem;
import engine.event.Action;
import game.GameConfig;
import game.action.MenuItemAction;
import game.action.ResumeAction;
import game.action.RestoreAction;
import game.action.ScreenNavigateAction;
import game.slots.SlotScreen;
import game.slots.GameState;
import game.slots.LoadingScreen;

import javax.microedition.lcdui.Image;

public final class GameResources
{
  public static String startCredits = "1000";
  /**
   * Index passed to select() on both gameScreen and lineScreen in buildScreens, so it must be a
   * valid item index in each.
   */
  public static int activeIndex = 0;

  /**
   * Element 0 is a page heading and elements 1 and 2 are body text: initPayoutScreens puts 0 and 1
   * on page 1 and element 2 alone on page 2.
   */
  private static String[] payoutScheduleTexts = new String[] { "Regular Payout Schedule", 
    "Winnings paid out on the slot machine are dependent on the symbols displayed on the payline, once the reels have come to a stop. For a combination of symbols to produce a winning combination, the following criteria must be met:\nThe symbols must be next to each other.\nWinning combinations pay out from left to right. At least one of the symbols must be displayed on the first slot reel. A symbol combination starting on the second, third, fourth or fifth slot reels does not pay out.", 
    "The Payout Schedule summarizes the game Payout Table.\nAll payout figures show the number of coins that are won for each combination. The value of credits won depend on the coin size you bet per payline. So, your win amount is the number of coins won multiplied by the number of credits bet per payline." };

  /**
   * Row 0 is the header of symbol counts; every later row is a name followed by four payouts, with
   * "--" where nothing is paid. initPayoutScreens sizes and walks every row by
   * payoutTable[0].length, so each row must keep exactly five cells.
   */
  private static String[][] payoutTable = new String[][] { { "Name", "2", "3", "4", "5" }, 
    { "Thor", "10", "200", "2000", "10000" }, 
    { "Hammer", "3", "25", "100", "750" }, 
    { "Fist", "2", "25", "100", "750" }, 
    { "castle", "--", "15", "100", "400" }, 
    { "lightning", "--", "10", "75", "250" }, 
    { "Horn", "--", "10", "50", "250" }, 
    { "Ace", "--", "10", "50", "125" }, 
    { "King", "--", "5", "50", "125" }, 
    { "Queen", "--", "5", "25", "100" }, 
    { "Jack", "--", "5", "25", "100" }, 
    { "Ten", "--", "5", "25", "100" }, 
    { "Nine", "2", "5", "25", "100" } };

  /**
   * A header row followed by count-to-multiplier pairs, drawn as the fourth payout page;
   * initPayoutScreens caps each of its two columns at half of GameConfig.defaultVolume.
   */
  private static String[][] multiplierTable = { { "Number of Rams Symbols on Screen", "Multiply Total Credits Bet by" }, 
    { "5", "500" }, 
    { "4", "20" }, 
    { "3", "5" }, 
    { "2", "2" } };

  /**
   * Six strings that alternate heading and body; buildScreens draws index 0 in textSize as the
   * page title, indices 2 and 4 in textStyle and the bodies in style 11.
   */
  private static String[] bonusScheduleTexts = new String[] { "Bonus Payout Schedule", 
    "Thunderstruck has two Bonus Features. These are Free Spins and Gamble.\n", 
    "Free Spins Feature Payout", 
    "The Free Spins Feature triples all wins during the Free Spins bonus game. If three or more Rams symbols are scattered on the reels during a Free Spins bonus game, you are awarded another 15 free spins. The extra 15 free spins are added to the remaining number of free spins.\n", 
    "Gamble Feature Payout", 
    "Win on card color doubles your win. Win on card suit quadruples your win. You may gamble your winnings until the gamble limit is reached. The gamble limit is set at five gambles, per game. Any winnings are automatically collected at the end of the Gamble game." };

  /**
   * Heading and body of the first of the five bonusScreens pages.
   */
  private static String[] paylineScheduleTexts = new String[] { "Multiple Payline Schedule", 
    "You are paid out for winning combinations on enabled paylines only, except for scatter wins. The Rams symbols can appear in any position on the reels." };

  /**
   * The first two strings are concatenated into one column header, which gives "Payline Enabled"
   * thanks to the leading space in the second; the third heads the description column.
   */
  private static String[] paylineHeaders = new String[] { "Payline", " Enabled", "Description" };

  /**
   * Each row is a payline number and its description; the four legend arrays fill bonus pages 2 to
   * 5 with 3, 2, 2 and 2 rows, nine in total, which matches maxLines.
   */
  private static String[][] paylineLegends1 = new String[][] { { "1", "The Yellow line represents the shape of Payline 1." }, 
    { "2", "The Dark Green line represents the shape of Payline 2." }, 
    { "3", "The Light Green line represents the shape of Payline 3." } };

  private static String[][] paylineLegends2 = new String[][] { { "4", "The Light Blue line represents the shape of Payline 4." }, 
    { "5", "The Purple line represents the shape of Payline 5." } };

  private static String[][] paylineLegends3 = new String[][] { { "6", "The Dark Blue line represents the shape of Payline 6." }, 
    { "7", "The Pink line represents the shape of Payline 7." } };

  private static String[][] paylineLegends4 = new String[][] { { "8", "The Orange line represents the shape of Payline 8." }, 
    { "9", "The Red line represents the shape of Payline 9." } };

  /**
   * This and the three arrays after it hold a heading and a body each, one array per page of
   * initRuleScreens, in the order gamble, free spins, wild and scatter.
   */
  private static String[] gambleRuleTexts = new String[] { "Gamble Feature Rules", 
    "Any win on an enabled payline activates the Gamble Bonus Feature.\nTo play the Gamble Bonus Feature choose either a card color or a card suit.\nIn the Gamble Bonus Feature a correct guess for the card color doubles your win while a correct guess for the card suit quadruples your win. In the Gamble bonus game you can gamble your winnings until the gamble limit is reached. The gamble limit is set at five gambles, per game." };

  private static String[] freeSpinRuleTexts = new String[] { "Free Spin Feature Rules", 
    "Three or more Rams symbols displayed on the reels, activates the Free Spins Bonus Feature.\nAll wins are tripled during the Free Spins bonus game.\nIf you have a scatter win and a normal win, you are paid out for both wins, as the scatter symbol does not need to appear on an enabled payline to win.\nIf three or more Rams symbols are scattered on the reels during a Free Spins bonus game, you are awarded another 15 free spins. The extra 15 free spins are added to the remaining number of free spins." };

  private static String[] wildRuleTexts = new String[] { "Wild, Multiplier Symbol Rules", 
    "Thor Symbol\nThe Thor symbol is a wild, multiplier symbol. It substitutes for any other symbol to complete winning combinations, except the Rams symbol.\nThe Thor symbol doubles the payout of any combination it completes. Multiple Thor symbols on a payline create winning combinations as shown in the Payout Table." };

  private static String[] scatterRuleTexts = new String[] { "Scatter Symbol Rules", 
    "Rams Symbol\nThe Rams symbol is a scatter symbol. It does not need to appear in a line on an enabled payline to win. The Rams symbol can be scattered anywhere on the five reels provided that two or more Rams symbols appear.\nThree or more Rams symbols displayed on the reels, activates the Free Spins Bonus Feature. The Thor symbol does not substitute for a Rams symbol to trigger the Free Spins Bonus Feature. Winnings are calculated by multiplying the Rams symbols combination payout by the total number of credits bet." };

  /**
   * Heading and body for the fifth and last rule page.
   */
  private static String[] payoutRuleTexts = new String[] { "Payout Rules", 
    "Winnings are paid out on the highest combination on each enabled payline only, except for scatter wins. Scatter wins are added to payline wins. To produce a winning combination, the symbols must be next to each other on the enabled payline. Winning combinations pay out from left to right. At least one of the symbols must be displayed on the first slot reel. A symbol combination starting on the second, third, fourth or fifth slot reels does not pay out. You are paid out for winning combinations on enabled paylines only, except for scatter wins. The Rams symbols can appear in any position on the reels. If you have a scatter winning combination on the reels and a regular winning combination on an enabled payline, you are paid out for both wins. The Rams symbol does not need to appear on an enabled payline to win. The value of the Free Spins and the Gamble Bonus features prizes are displayed in credits, not coins. All regular payouts are in coins. Malfunctions void all plays and pays." };

  public static final String[] gambleMessages = { "Select correct color or suit", 
    "Gamble complete", 
    "colors pay", 
    "suits pay", 
    "previous cards", 
    "Congratulations", 
    "Limit Reached" };

  public static int replyIndex = 0;
  /**
   * Assigned only in loadResources, and only when it is still null and a custom title is
   * available.
   */
  public static Image titleImage;
  public static Image panelImage;
  public static Image backgroundImage;
  public static Image iconImage;
  /**
   * Loaded first in loadAllImages; reelImage is loaded only when this one comes back null.
   */
  public static Image slotImage;
  public static Image reelImage;
  public static Image buttonImage;
  public static Image infoScreenImage;
  public static Image infoSideImage;
  public static Image paytableBackgroundImage;
  public static Image cardBackgroundImage;
  public static Image cardBorderImage;
  public static Image cardBorderImage1;
  public static Image cardBorderImage2;
  public static Image walletBackgroundImage;
  /**
   * Created when the class is initialized, so it exists before any load or build method runs.
   */
  public static ScreenManager screenManager = new ScreenManager();

  public static final String[] soundFiles = { "/r", "/s", "/w", "/g", "/f", "/t", "/m" };

  // Scripted server replies for the demo game tour
  public static final String[] serverMessages = new String[] { "refresh-ok~" + encodeBetLevels() + "100000~0~5~10~9~3~4~5~6~7~8~9~10~2~2~11~12~0~6~1~0~0~0~5~100000~", 
    "spin-ok~99550~0~4~8~2~3~10~10~4~0~4~4~12~7~1~8~3~0~0~", 
    "spin-ok~99350~250~2~8~4~2~12~1~3~2~0~7~9~9~9~8~9~0~1~2~0~1~2~-1~-1~1~0~-1~-1~-1~-1~-1~-1~-1~", 
    "gamble-ok~99100~0~4~1~30~30~-1~-1~-1~-1~-1~-1~", 
    "spin-ok~100900~2250~12~4~9~8~11~10~9~4~6~12~7~11~7~12~1~1~15~1~-1~10~9~3~-1~-1~", 
    "freespin-ok~103600~4950~2~14~9~1~8~12~11~12~9~9~8~3~10~4~4~9~0~1~-1~13~5~-1~-1~-1~", 
    "freespin-ok~110650~12000~2~13~11~0~0~3~12~10~2~3~12~7~1~10~10~9~10~5~-1~14~8~-1~-1~-1~1~10~11~12~-1~-1~5~5~11~12~-1~-1~6~5~1~2~-1~-1~7~10~11~-1~-1~-1~", 
    "freespin-ok~113800~15150~2~12~9~5~2~8~8~1~9~12~10~1~12~1~11~1~4~2~-1~7~0~-1~-1~-1~6~5~1~-1~-1~-1~", 
    "freespin-ok~113800~15150~2~11~11~3~0~9~11~5~9~4~6~1~10~1~3~2~4~0~", 
    "freespin-ok~117700~19050~2~10~12~8~4~1~5~11~1~10~11~1~0~6~6~2~4~2~2~0~1~2~-1~-1~4~0~6~-1~-1~-1~", 
    "freespin-ok~117700~19050~2~9~2~1~8~8~2~7~5~2~11~6~6~8~10~10~8~0~", 
    "freespin-ok~119200~20550~2~8~9~6~2~10~11~1~2~0~5~5~7~7~9~4~6~1~8~0~1~7~-1~-1~", 
    "freespin-ok~121000~22350~2~7~10~2~11~5~0~7~7~6~9~1~1~0~8~2~5~2~2~0~1~-1~-1~-1~8~0~1~-1~-1~-1~", 
    "freespin-ok~128500~29850~2~6~5~9~1~6~3~3~0~2~5~8~1~10~10~3~6~1~4~0~6~12~-1~-1~", 
    "freespin-ok~128500~29850~2~5~3~0~5~3~11~7~2~12~2~10~8~1~10~11~6~0~", 
    "freespin-ok~128500~29850~2~4~7~0~10~10~9~8~4~5~3~6~6~1~2~1~5~0~", 
    "freespin-ok~131200~32550~2~3~4~5~12~5~1~7~12~9~7~4~9~11~5~3~8~1~-1~12~6~-1~-1~-1~", 
    "freespin-ok~133900~35250~2~2~8~12~3~7~0~3~10~0~3~5~7~9~2~5~12~1~-1~11~4~-1~-1~-1~", 
    "freespin-ok~134650~36000~2~1~2~1~9~5~0~1~2~12~9~7~8~7~3~3~11~2~3~10~6~-1~-1~-1~5~5~11~-1~-1~-1~", 
    "freespin-ok~135250~36600~3~0~7~0~11~12~6~2~7~4~8~9~5~11~8~9~1~1~5~5~11~-1~-1~-1~1~0~30~-1~-1~-1~-1~-1~-1~", 
    "demo-over~We hope you enjoyed our game tour!\n\nTo play for real, press OK." };

  /**
   * Pairs of section title and body. The third title is read from AppStrings.strings[25] when this
   * class is initialized, so that array must already hold at least 26 entries by then.
   */
  public static String[][] helpTexts = { { "ABOUT THE GAME", 
    "Thunderstruck is a five reel, nine payline, and forty-five coin slot machine. It has a scatter and a wild, multiplier symbol.\nThunderstruck has two Bonus Features. These are Free Spins and Gamble.\nThe Thor symbol is a wild, multiplier symbol. This means that it substitutes for any other symbol to complete winning combinations, except the Rams symbol. The Thor symbol doubles the payout of any combination it completes.\nThe Rams symbol is a scatter symbol. This means that it does not need to appear in a line on an enabled payline to win. It can be scattered anywhere on the five reels, provided two or more Rams symbols appear.\n\nNote:\nYou are paid out for winning combinations on enabled paylines only, except for scatter wins. The Rams symbol can appear in any position, on any of the reels.  The Thor symbol does not complete a scatter symbol combination.\n\nImportant:\nWinnings are paid out on the highest combination on each enabled payline only, except for scatter wins. Scatter wins are added to payline wins. You are paid out for winning combinations on enabled paylines only, except for scatter wins. The Rams symbol can appear in any position on the reels. The value of the Free Spins and the Gamble Bonus features prizes are displayed in credits, not coins. All regular payouts are in coins.\nMalfunctions void all plays and pays." }, { "PLAYING THE GAME", 
    "Go to Options to change coins value.\nClick the Coins button to select the number of coins you want to bet.\nClick the Lines button to select the number of paylines you want to bet.\n\nClick the Spin button. The reels start spinning.\n\n* If you have a winning combination lining up on the payline, the game is over and you are paid out the win amount as reflected in the Payout Schedule.\n\n* If you have the bonus feature combination, the Bonus Feature is activated.\n\n* If you do not have a winning combination, the game is over and you can spin again." }, { AppStrings.strings[25], 
    "Reelwave Demo Mobile Casino is a mobile casino for demonstration purposes only.\n\nReelwave is the provider of the leading wireless casino system which powers Reelwave Demo Mobile Casino.\n\nReelwave has partnered with Northbay Interactive, the leading supplier of online gaming solutions since 1994, to provide a complete mobile gaming platform, utilizing Northbay Interactive's world-leading interactive Casino Management Systems.\n\nReelwave is widely regarded as the pioneer in top-quality, fully-functional mobile gaming." }, { "BANKING INFO", 
    "The BANKING section allows you to register preferred deposit methods, and deposit credits into your account. After registering, you can also deposit credits inside the game application." } };

  /**
   * Must be true for loadResources to adopt AppStrings.customTitleImage as the title image.
   */
  public static boolean resourcesLoaded = false;
  public static int defaultCoinIndex = 5;
  public static int defaultLineIndex = 8;
  /**
   * Equals the nine DiceView items that buildScreens puts on reelScreen and the nine payline
   * legends.
   */
  public static int maxLines = 9;
  /**
   * Used as the text style for table headers and headings, and also as the Screen image slot that
   * loadAllImages fills, so changing it moves that image to another slot.
   */
  public static int textStyle = 10;
  /**
   * Text style used for every page title.
   */
  public static int textSize = 15;
  public static int layoutMode;
  /**
   * Stays null until the first initPayoutScreens call; that null check is what keeps later calls
   * from rebuilding the pages.
   */
  public static MenuContainer[] payoutScreens = null;
  /**
   * Created by buildScreens and shared as the action of bonusMenu's first entry and of the first
   * item on every payout page.
   */
  private static Action payoutHandler = null;

  public static MenuContainer[] bonusScreens = null;
  /**
   * Created by buildScreens; shared by bonusMenu's third entry and every bonusScreens page.
   */
  private static Action bonusHandler = null;

  public static MenuContainer[] ruleScreens = null;
  /**
   * Created by buildScreens; shared by the last status menu entry and every ruleScreens page.
   */
  private static Action ruleHandler = null;

  /**
   * Title plus the nine payline items; the item index equals the payline number because the title
   * sits at index 0.
   */
  public static MenuContainer reelScreen;
  public static MenuContainer lineScreen;
  /**
   * Title followed by one entry per bet level once resetLineScreen has run; entry i + 1 matches
   * SlotScreen.betLevels[i].
   */
  public static MenuContainer gameScreen;
  public static MenuContainer bonusMenu;
  /**
   * These three labels sit on GameState.betPanel; each one opens its own menu when chosen and
   * shows that menu's current choice.
   */
  public static MenuItem linesLabel;
  public static MenuItem coinsLabel;
  public static MenuItem creditsLabel;

  /**
   * Produces the level count followed by every level, each ending in "~"; for betLevels {1, 2, 5}
   * the result is "3~1~2~5~". It runs while serverMessages is being initialized, so
   * SlotScreen.betLevels must be non-null when this class is first used.
   */
  public static String encodeBetLevels()
  {
    String arrayStr = SlotScreen.betLevels.length + "~";
    for (int i = 0; i < SlotScreen.betLevels.length; i++) {
      arrayStr = arrayStr + SlotScreen.betLevels[i] + "~";
    }
    return arrayStr;
  }

  /**
   * Must run before loadAllImages, because it allocates the Screen arrays that loadAllImages
   * writes into.
   */
  public static void loadResources()
  {
    layoutMode = 4;
    backgroundImage = AppDisplay.loadImage("/bg_r.r");
    // Replaces any earlier tables with 28 empty slots; loadAllImages writes indices up to 27, so
    // this size is the upper bound for slot numbers.
    Screen.images = new Image[28];
    Screen.imageKeys = new String[28];
    Screen.frameSets = new String[28][];
    Screen.setImage(11, AppDisplay.loadImage("/sr.r"), "/s.d");
    MenuItem.highlightColor = 7968441;

    LoadingScreen.highlightColor = -1;
    MenuContainer.colors = new int[] { 2244183, 10857649, 10857649, 7964563, 5071477 };

    // Defaults are applied before the title check below, so anything applyDefaults sets is already
    // in place when it runs.
    GameConfig.applyDefaults();
    // The custom title is taken only when no title has been set yet, a custom image exists and
    // resourcesLoaded is true; otherwise titleImage keeps its value.
    if ((titleImage == null) && (AppStrings.customTitleImage != null) && (resourcesLoaded))
      titleImage = AppStrings.customTitleImage;
    AppStrings.color = 2768723;
  }

  /**
   * Fills the image slots and their key strings in sequence, then restores saved state; it returns
   * true on every path, including when some images come back null.
   */
  public static boolean loadAllImages()
  {
    slotImage = AppDisplay.loadImage("/g_bg.r");
    // reelImage is a fallback that is loaded only when the primary slot background is missing, so
    // at most one of the two normally holds an image.
    if (slotImage == null) {
      reelImage = AppDisplay.loadImage("/g_bg_b.r");
    }
    buttonImage = AppDisplay.loadImage("/w.r");
    

    MenuItem.checkImage = AppDisplay.loadImage("/c.r");
    MenuItem.valueImage = AppDisplay.loadImage("/v.r");
    infoScreenImage = AppDisplay.loadImage("/bi_sc.r");
    infoSideImage = AppDisplay.loadImage("/bi_ss.r");
    paytableBackgroundImage = AppDisplay.loadImage("/pc_bg.r");
    cardBackgroundImage = AppDisplay.loadImage("/crd_bg.r");
    cardBorderImage = AppDisplay.loadImage("/crd_b.r");
    cardBorderImage1 = AppDisplay.loadImage("/crd_b1.r");
    cardBorderImage2 = AppDisplay.loadImage("/crd_b2.r");
    walletBackgroundImage = AppDisplay.loadImage("/wb.r");
    // Slot 10 is the same index as textStyle; unlike slots 11, 12 and 3, this call and the one for
    // slot 4 pass a slot number instead of a .d resource path.
    Screen.setImage(textStyle, AppDisplay.loadImage("/ss.r"), 11);
    Screen.setImage(12, AppDisplay.loadImage("/bn.r"), "/bn.d");
    Screen.setImage(3, AppDisplay.loadImage("/ne.r"), "/n.d");
    Screen.setImage(4, AppDisplay.loadImage("/nd.r"), 3);
    // These slots are set directly rather than through setImage, so each one also needs its key
    // string assigned below at the same index.
    Screen.images[6] = AppDisplay.loadImage("/b.r");
    Screen.images[20] = AppDisplay.loadImage("/bi_c.r");
    Screen.images[21] = AppDisplay.loadImage("/bi_s.r");
    Screen.images[13] = AppDisplay.loadImage("/cc.r");
    Screen.images[14] = AppDisplay.loadImage("/wbg.r");
    Screen.images[16] = AppDisplay.loadImage("/rl.r");
    Screen.images[23] = AppDisplay.loadImage("/thor.r");
    Screen.images[24] = AppDisplay.loadImage("/rams.r");
    Screen.images[17] = AppDisplay.loadImage("/abc.r");
    Screen.images[18] = AppDisplay.loadImage("/li_e.r");
    Screen.images[19] = AppDisplay.loadImage("/li_d.r");
    Screen.images[22] = AppDisplay.loadImage("/pc_s.r");
    Screen.images[25] = AppDisplay.loadImage("/crd_n.r");
    Screen.images[26] = AppDisplay.loadImage("/crd_s_b.r");
    Screen.images[27] = AppDisplay.loadImage("/crd_s_s.r");
    // Each key string goes with the image at the same index; their lengths differ per image, from
    // 2 characters for slot 25 to 18 for slots 18 and 19.
    Screen.imageKeys[6] = "1234";
    Screen.imageKeys[20] = "1234";
    Screen.imageKeys[21] = "12345678";
    Screen.imageKeys[13] = "123456789";
    Screen.imageKeys[14] = "123";
    Screen.imageKeys[16] = "0123456789abc";
    Screen.imageKeys[17] = "123";
    Screen.imageKeys[18] = "012345678abcdefghi";
    Screen.imageKeys[19] = "012345678abcdefghi";
    Screen.imageKeys[22] = "0123";
    Screen.imageKeys[25] = "01";
    Screen.imageKeys[26] = "1234";
    Screen.imageKeys[27] = "1234";

    // One key character per square frame in the strip
    Screen.imageKeys[23] = new String(new byte[Screen.images[23].getWidth() / Screen.images[23].getHeight()]);
    // The division truncates, so a strip 250 pixels wide and 48 high yields a key of length 5; a
    // null image here throws before loadSavedState is reached.
    Screen.imageKeys[24] = new String(new byte[Screen.images[24].getWidth() / Screen.images[24].getHeight()]);

    // Runs only after every image slot and key string has been filled.
    GameConfig.loadSavedState();

    return true;
  }

  /**
   * Appends one entry per bet level after whatever gameScreen already holds, then relays it out
   * and copies the focused entry's value into creditsLabel.
   */
  public static void resetLineScreen(boolean gridType)
  {
    gameScreen.setColumns(1);
    // Resets one coordinate of the title's position so that the title row sits at 0 before the new
    // entries are laid out.
    gameScreen.positions[0][1] = 0;
    for (int i = 0; i < SlotScreen.betLevels.length; i++) {
      // Each entry shows the formatted bet level and is added at row gameScreen.count, so the
      // entries stack in bet-level order: betLevels[0] becomes item 1.
      gameScreen.add(new MenuItem(-1, -1, Screen.formatAmount(SlotScreen.betLevels[i]), true), 0, gameScreen.count);

      gameScreen.items[(gameScreen.count - 1)].visible = true;
      // Every bet entry reuses item 0's action, which buildScreens sets to the RestoreAction bound
      // to creditsLabel.
      gameScreen.items[(gameScreen.count - 1)].action = gameScreen.items[0].action;
    }
    gameScreen.layout();
    gameScreen.layout();
    gameScreen.refresh(true);
    gameScreen.layout();
    gameScreen.setPadding(30, -3);
    gameScreen.setSpacing(75, 4);
    // The cast requires the focused item to be one of the appended MenuItem entries, and the bet
    // label then shows that entry's text.
    creditsLabel.value = ((MenuItem)gameScreen.items[gameScreen.focus]).value;
  }

  /**
   * Requires GameState.statusMenu and GameState.betPanel to exist and SlotScreen.betLevels to be
   * filled. It creates the three handlers the lazy page builders use, and its last step selects
   * all nine paylines.
   */
  public static final void buildScreens()
  {
    reelScreen = new MenuContainer(16);
    lineScreen = new MenuContainer(6);
    gameScreen = new MenuContainer(6);
    MenuContainer statusMenu = GameState.statusMenu;
    // Holds a title and three entries: payout pages, a single bonus schedule page and the bonus
    // pages.
    bonusMenu = new MenuContainer(4);
    // Screen.width >> 1 is the horizontal centre, e.g. 120 on a 240-pixel screen; the title
    // is placed there with anchor 3.
    bonusMenu.add(new TextItem(AppStrings.strings[51], GameConfig.defaultVolume, textSize), Screen.width >> 1, bonusMenu.count);
    // Anchor 3 is used for every centred title and page indicator in this class, together with the
    // Screen.width >> 1 x position.
    bonusMenu.items[0].anchor = 3;
    bonusMenu.add(new MenuItem(95, 0, null), 0, bonusMenu.count);
    payoutHandler = new StageAdvanceA();
    bonusMenu.items[(bonusMenu.count - 1)].action = payoutHandler;
    // A single page of the six bonusScheduleTexts, opened by bonusMenu's second entry through a
    // ScreenNavigateAction.
    MenuContainer mc = new MenuContainer(6);
    mc.setDialog(null);
    mc.add(new TextItem(bonusScheduleTexts[0], GameConfig.defaultVolume, textSize), Screen.width >> 1, mc.count);
    mc.items[(mc.count - 1)].anchor = 3;
    mc.add(new TextItem(bonusScheduleTexts[1], GameConfig.defaultVolume, 11), 0, mc.count);
    mc.add(new TextItem(bonusScheduleTexts[2], GameConfig.defaultVolume, textStyle), 0, mc.count);
    mc.add(new TextItem(bonusScheduleTexts[3], GameConfig.defaultVolume, 11), 0, mc.count);
    mc.add(new TextItem(bonusScheduleTexts[4], GameConfig.defaultVolume, textStyle), 0, mc.count);
    mc.add(new TextItem(bonusScheduleTexts[5], GameConfig.defaultVolume, 11), 0, mc.count);
    mc.layout();
    mc.layout();
    mc.setPadding(30, 1);
    mc.setSpacing(75, 3);
    bonusMenu.add(new MenuItem(96, 0, null), 0, bonusMenu.count);
    bonusMenu.items[(bonusMenu.count - 1)].action = new ScreenNavigateAction(mc);
    bonusMenu.add(new MenuItem(97, 0, null), 0, bonusMenu.count);
    bonusHandler = new StageAdvanceB();
    bonusMenu.items[(bonusMenu.count - 1)].action = bonusHandler;
    // Starts at 1 so that only the three entries are flagged visible; the title at index 0 is left
    // as constructed.
    for (int i = 1; i < bonusMenu.count; i++)
      bonusMenu.items[i].visible = true;
    bonusMenu.layout();
    bonusMenu.layout();
    bonusMenu.setSpacing(75, 4);
    bonusMenu.setPadding(30, -3);
    bonusMenu.layout();
    // mc is reused to point at the shared status menu, which gains four entries: the bonus menu,
    // two MenuItemAction entries (1 and 0) and the rule pages.
    mc = statusMenu;
    mc.add(new MenuItem(31, 0, null), 0, mc.count);
    mc.items[(mc.count - 1)].action = new ScreenNavigateAction(bonusMenu);
    mc.add(new MenuItem(32, 0, null), 0, mc.count);
    mc.items[(mc.count - 1)].action = new MenuItemAction(1);
    mc.add(new MenuItem(29, 0, null), 0, mc.count);
    mc.items[(mc.count - 1)].action = new MenuItemAction(0);
    mc.add(new MenuItem(61, 0, null), 0, mc.count);
    ruleHandler = new StageAdvanceC();
    mc.items[(mc.count - 1)].action = ruleHandler;
    reelScreen.add(new TextItem(AppStrings.strings[27], GameConfig.defaultVolume, textSize), Screen.width >> 1, reelScreen.count);

    reelScreen.items[0].anchor = 3;
    for (int row = 0; row < 3; row++) {
      for (int col = 0; col < 3; col++) {
        // Items are numbered 1 to 9 row by row, as 1 + row * 3 + col; for example row 2, column 1
        // gives 8. They are placed at column col and grid row row + 1, below the title.
        DiceView item = new DiceView(1 + row * 3 + col);
        item.visible = true;
        if (!AppDisplay.smallScreen) {
          // Large screens step vertically by 3, so item 2 moves to 5, one grid row down; small
          // screens step by 1 and walk the items in numeric order.
          item.navDown = 3;
          item.navUp = -3;
        } else {
          item.navDown = 1;
          item.navUp = -1;
        }
        reelScreen.add(item, col, row + 1);
      }
    }
    for (int row = 0; row < 3; row++) {
      // The left column (1, 4, 7) gets navLeft 2 and the right column (3, 6, 9) gets navRight -2,
      // so horizontal moves wrap within a row: 4 goes left to 6, and 6 goes right to 4.
      reelScreen.items[(1 + row * 3)].navLeft = 2;
      reelScreen.items[(3 + row * 3)].navRight = -2;
    }
    // On large screens the top row (1, 2, 3) wraps up by 6 to 7, 8, 9, and the bottom row wraps
    // down by -6 back to the top.
    for (int row = 0; row < 3; row++) {
      if (!AppDisplay.smallScreen) {
        reelScreen.items[(1 + row)].navUp = 6;
        reelScreen.items[(7 + row)].navDown = -6;
      }
    }
    // On small screens only the ends wrap: item 1 goes up by 8 to item 9, and item 9 goes down by
    // -8 to item 1.
    if (AppDisplay.smallScreen) {
      reelScreen.items[1].navUp = 8;
      reelScreen.items[9].navDown = -8;
    }

    reelScreen.values[3] = 10000;
    reelScreen.setActive(9, true);
    reelScreen.setPadding(19, 0);
    reelScreen.setSpacing(75, 13);
    for (int index = 1; index < reelScreen.items.length; index++) {
      int[] cell = reelScreen.positions[index]; cell[1] = cell[1];
    }
    gameScreen.add(new TextItem(AppStrings.strings[2], GameConfig.defaultVolume, textSize), Screen.width >> 1, gameScreen.count);

    gameScreen.items[0].anchor = 3;
    lineScreen.add(new TextItem(AppStrings.strings[1], GameConfig.defaultVolume, textSize), Screen.width >> 1, lineScreen.count);

    lineScreen.items[0].anchor = 3;
    // Five coin-count entries follow the title at indices 1 to 5; setCoinsValue activates an entry
    // by this same index.
    lineScreen.add(new MenuItem(11, 0, null, true), 0, lineScreen.count);
    lineScreen.add(new MenuItem(12, 0, null, true), 0, lineScreen.count);
    lineScreen.add(new MenuItem(44, 0, null, true), 0, lineScreen.count);
    lineScreen.add(new MenuItem(45, 0, null, true), 0, lineScreen.count);
    lineScreen.add(new MenuItem(46, 0, null, true), 0, lineScreen.count);
    for (int i = 1; i < lineScreen.count; i++) {
      lineScreen.items[i].visible = true;
    }
    lineScreen.layout();
    lineScreen.layout();
    lineScreen.setPadding(30, -3);
    lineScreen.setSpacing(75, 4);
    lineScreen.layout();
    lineScreen.refresh(true);
    // The "15" shown here is only a placeholder: setActiveLines(9) at the end of this method
    // overwrites it with "9".
    linesLabel = new MenuItem(64, 0, "15");
    GameState.betPanel.add(linesLabel, 0, GameState.betPanel.count);
    coinsLabel = new MenuItem(7, 0, "1");
    GameState.betPanel.add(coinsLabel, 0, GameState.betPanel.count);
    // Needs at least one bet level; an empty SlotScreen.betLevels throws here.
    creditsLabel = new MenuItem(8, 0, Screen.formatAmount(SlotScreen.betLevels[0]));
    GameState.betPanel.add(creditsLabel, 0, GameState.betPanel.count);
    // gameScreen holds only its title at this point, because resetLineScreen adds the bet entries
    // later.
    gameScreen.select(activeIndex, true);
    lineScreen.select(activeIndex, true);
    lineScreen.items[0].action = new ResumeAction(lineScreen, coinsLabel);
    gameScreen.items[0].action = new RestoreAction(gameScreen, creditsLabel);

    // One handler instance serves all ten reelScreen items, the title included, because the loop
    // starts at index 0.
    ReelHandler action = new ReelHandler();
    for (int index = 0; index < reelScreen.count; index++) {
      reelScreen.items[index].action = action;
    }
    // Coin entries 1 to 5 share the ResumeAction set on the title just above, so this loop must
    // come after that assignment.
    for (int index = 1; index < lineScreen.count; index++) {
      lineScreen.items[index].action = lineScreen.items[0].action;
    }
    linesLabel.action = new ScreenNavigateAction(reelScreen);
    coinsLabel.action = new ScreenNavigateAction(lineScreen);
    creditsLabel.action = new ScreenNavigateAction(gameScreen);
    // Marks all nine paylines selected and makes linesLabel read "9".
    setActiveLines(9);
  }

  /**
   * Items 1 to linesNo are selected and activated, and later items are only deselected. For
   * linesNo 5, items 1 to 5 are selected and 6 to 9 are not; 0 clears all nine, and any value of 9
   * or more selects every item. The label shows linesNo as given.
   */
  public static void setActiveLines(int linesNo)
  {
    for (int i = 1; i < reelScreen.count; i++) {
      DiceView item = (DiceView)reelScreen.items[i];
      if (i > linesNo) {
        item.selected = false;
      } else {
        item.selected = true;
        reelScreen.setActive(i, true);
      }
    }
    linesLabel.value = ("" + linesNo);
  }

  /**
   * Scans betLevels for SlotScreen.coinValue and stops at the first match; if betLevels[2]
   * matches, entry 3 is activated, because entry 0 is the title. With no match, neither the menu
   * nor the label changes.
   */
  public static void selectCurrentLine()
  {
    for (int i = 0; i < SlotScreen.betLevels.length; i++)
      if (SlotScreen.coinValue == SlotScreen.betLevels[i]) {
        gameScreen.setActive(i + 1, true);
        gameScreen.refresh(true);
        creditsLabel.value = ((MenuItem)gameScreen.items[(i + 1)]).value;
        break;
      }
  }

  /**
   * coinsNo is used directly as the item index, so 1 to 5 address the five coin entries and 0
   * would address the title. For example, 3 activates the third coin entry and sets the label to
   * "3".
   */
  public static void setCoinsValue(int coinsNo)
  {
    lineScreen.setActive(coinsNo, true);
    lineScreen.refresh(true);
    coinsLabel.value = ("" + coinsNo);
  }

  /**
   * Shows or hides all three bet panel labels together.
   */
  public static final void setLabelsVisible(boolean vis)
  {
    linesLabel.visible = vis;
    coinsLabel.visible = vis;
    creditsLabel.visible = vis;
  }

  /**
   * Builds the four payout pages once: two text pages, the symbol payout table and the multiplier
   * table. Each page ends with an "n/4" indicator centred at half the screen width, and each
   * page's first item gets payoutHandler, which buildScreens must already have created.
   */
  static void initPayoutScreens()
  {
    if (payoutScreens == null) {
      payoutScreens = new MenuContainer[4];

      int focusX = MenuItem.defaultAlign;
      // The same {30, 75} pair is passed to every addRow call in the three page builders.
      int[] highlightColor = { 30, 75 };
      TextItem header = new TextItem("1/4", 60, MenuItem.smallFont);
      header.anchor = 3;
      // Page 1 is one row of three entries: heading, body text in AppStrings.font, and the page
      // indicator.
      Object[] texts = new Object[3];
      texts[0] = new TextItem(payoutScheduleTexts[0], GameConfig.defaultVolume, textSize);
      texts[1] = new TextItem(payoutScheduleTexts[1], GameConfig.defaultVolume, 11, AppStrings.font);
      texts[2] = new AlignedItem(header, Screen.width >> 1);
      payoutScreens[0] = new MenuContainer(3);
      payoutScreens[0].addRow(texts, 0, highlightColor, focusX);

      header = new TextItem("2/4", 60, MenuItem.smallFont);
      header.anchor = 3;
      texts = new Object[2];
      texts[0] = new TextItem(payoutScheduleTexts[2], GameConfig.defaultVolume, 11, AppStrings.font);
      texts[1] = new AlignedItem(header, Screen.width >> 1);
      payoutScreens[1] = new MenuContainer(2);
      payoutScreens[1].addRow(texts, 0, highlightColor, focusX);

      header = new TextItem("3/4", 60, MenuItem.smallFont);
      header.anchor = 3;
      // Capacity is rows times columns, 13 × 5 = 65 cells for the symbol table.
      MenuContainer tableContainer = new MenuContainer(payoutTable.length * payoutTable[0].length);
      int totalWidth = 0;
      int[] columnWidths = new int[payoutTable[0].length];
      for (int col = 0; col < payoutTable[0].length; col++) {
        for (int row = 0; row < payoutTable.length; row++) {
          // A column's width is its widest cell measured in style 11 plus 2 pixels, taken across
          // every row including the header, and the column widths are summed into totalWidth.
          int textW = Screen.measureWidth(payoutTable[row][col], 11) + 1 + 1;
          columnWidths[col] = Math.max(columnWidths[col], textW);
        }

        totalWidth += columnWidths[col];
      }

      // Give any spare width to the name column
      if (totalWidth + 30 + 1 + 1 < GameConfig.defaultVolume) {
        // For example, with defaultVolume 220 and totalWidth 150, column 0 grows by 220 − 150 − 32
        // = 38; when the table already fills the width, nothing changes.
        columnWidths[0] += GameConfig.defaultVolume - totalWidth - 30 - 1 - 1;
      }

      for (int row = 0; row < payoutTable.length; row++) {
        for (int col = 0; col < payoutTable[0].length; col++) {
          TextItem textItem = new TextItem(payoutTable[row][col], columnWidths[col], row == 0 ? textStyle : 11);
          textItem.width = columnWidths[col];
          // Header cells, name cells and payout cells each get their own anchor value, so the
          // three kinds are aligned differently.
          if (row == 0)
            textItem.anchor = 17;
          else if (col == 0)
            textItem.anchor = 20;
          else {
            textItem.anchor = 24;
          }
          // Before cell col of a row is added, count equals row × 5 + col, so every cell in a row
          // receives the same third argument: 0 for the header, 5 for row 1, 10 for row 2.
          tableContainer.add(textItem, col, tableContainer.count - col);
        }

      }

      tableContainer.layout();
      tableContainer.layout();
      tableContainer.setPadding(30, 1);
      tableContainer.setSpacing(75, 3);

      // The table is wrapped in a GridItem so it can sit in a page row like any single item.
      GridItem gridItem = new GridItem(tableContainer, 3687764, 4276545, 3355443, 3355443, 1);

      gridItem.anchor = 17;
      texts = new Object[2];
      texts[0] = gridItem;

      texts[1] = new AlignedItem(header, Screen.width >> 1);
      payoutScreens[2] = new MenuContainer(2);
      payoutScreens[2].addRow(texts, 0, highlightColor, focusX);

      header = new TextItem("4/4", 60, MenuItem.smallFont);
      header.anchor = 3;

      tableContainer = new MenuContainer(multiplierTable.length * multiplierTable[0].length);

      columnWidths = new int[multiplierTable[0].length];
      for (int col = 0; col < multiplierTable[0].length; col++) {
        for (int row = 0; row < multiplierTable.length; row++) {
          int textW = Screen.measureWidth(multiplierTable[row][col], 11) + 1 + 1;
          columnWidths[col] = Math.max(columnWidths[col], textW);
          // Each multiplier column is capped at half of defaultVolume; with 220, for example, no
          // column exceeds 110 however long its header is.
          columnWidths[col] = Math.min(columnWidths[col], GameConfig.defaultVolume >> 1);
        }
      }

      for (int row = 0; row < multiplierTable.length; row++) {
        for (int col = 0; col < multiplierTable[0].length; col++) {
          TextItem textItem = new TextItem(multiplierTable[row][col], columnWidths[col], row == 0 ? textStyle : 11);
          textItem.width = columnWidths[col];
          textItem.anchor = 17;
          // Same row grouping as the payout table, with a step of 2 columns: rows receive 0, 2, 4
          // and so on.
          tableContainer.add(textItem, col, tableContainer.count - col);
        }

      }

      tableContainer.layout();
      tableContainer.layout();
      tableContainer.setPadding(30, 1);
      tableContainer.setSpacing(75, 3);

      gridItem = new GridItem(tableContainer, 3687764, 4276545, 3355443, 3355443, 1);

      gridItem.anchor = 17;
      texts = new Object[2];
      texts[0] = gridItem;

      texts[1] = new AlignedItem(header, Screen.width >> 1);
      payoutScreens[3] = new MenuContainer(2);
      payoutScreens[3].addRow(texts, 0, highlightColor, focusX);

      // All four pages share the handler buildScreens created, so selecting any page's first item
      // runs the same payoutHandler object.
      payoutScreens[0].items[0].action = payoutHandler;
      payoutScreens[1].items[0].action = payoutHandler;
      payoutScreens[2].items[0].action = payoutHandler;
      payoutScreens[3].items[0].action = payoutHandler;
      // Only the first page gets a Dialog, and the last page's dialog is explicitly cleared; the
      // middle pages copy the first page's focus instead.
      payoutScreens[0].setDialog(new Dialog(4, null));
      payoutScreens[1].focus = payoutScreens[0].focus;
      payoutScreens[2].focus = payoutScreens[0].focus;
      payoutScreens[3].setDialog(null);
    }
  }

  /**
   * Builds the five bonus pages once: the multiple payline text, then four pages that each show
   * payline icons above a two-column legend of number and description. Every page's first item
   * gets bonusHandler.
   */
  static void initBonusScreens()
  {
    if (bonusScreens == null) {
      bonusScreens = new MenuContainer[5];
      int focusX = MenuItem.defaultAlign;
      // The Integer entries are mixed into the icon rows between the DiceView icons: c holds 0 and
      // n1 holds -7.
      Integer c = new Integer(0);
      Integer n1 = new Integer(-7);
      int[] highlightColor = { 30, 75 };

      TextItem header = new TextItem("1/5", 60, MenuItem.smallFont);
      header.anchor = 3;
      Object[] texts = new Object[3];
      texts[0] = new TextItem(paylineScheduleTexts[0], GameConfig.defaultVolume, textSize);
      texts[1] = new TextItem(paylineScheduleTexts[1], GameConfig.defaultVolume, 11, AppStrings.font);
      texts[2] = new AlignedItem(header, Screen.width >> 1);
      bonusScreens[0] = new MenuContainer(3);
      bonusScreens[0].addRow(texts, 0, highlightColor, focusX);

      header = new TextItem("2/5", 60, MenuItem.smallFont);
      header.anchor = 3;
      DiceView firstDice = new DiceView(1);
      DiceView dice2 = new DiceView(2);
      DiceView dice3 = new DiceView(3);
      firstDice.selected = true;
      dice2.selected = true;
      dice3.selected = true;
      Object[] images = { firstDice, c, dice2, c, dice3 };
      // Use a tighter layout when the three icons do not fit side by side
      if (firstDice.width + c.intValue() + dice2.width + c.intValue() + dice3.width > GameConfig.defaultVolume)
        images = new Object[] { n1, firstDice, n1, dice2, n1, dice3 };
      // Capacity is 3 header strings plus 3 × 2 legend cells, which is 9.
      MenuContainer tc = new MenuContainer(paylineHeaders.length + paylineLegends1.length * paylineLegends1[0].length);

      int[] columnWidths = new int[paylineHeaders.length + paylineLegends1.length * paylineLegends1[0].length];
      // Column 0 is first sized to hold "Payline Enabled" on one line plus 2 pixels. If that
      // exceeds half of defaultVolume, it shrinks to the wider of the two words plus 2.
      columnWidths[0] = (Screen.measureWidth(paylineHeaders[0] + paylineHeaders[1], 11) + 1 + 1);
      if (columnWidths[0] > GameConfig.defaultVolume >> 1) {
        columnWidths[0] = Math.max(Screen.measureWidth(paylineHeaders[0], 11), Screen.measureWidth(paylineHeaders[1], 11));

        columnWidths[0] += 2;
      }
      // Column 1 takes the rest of the width; with defaultVolume 220 and column 0 at 90, the
      // description column is 128.
      columnWidths[1] = (GameConfig.defaultVolume - columnWidths[0] - 1 - 1);
      TextItem textItem = new TextItem(paylineHeaders[0] + paylineHeaders[1], columnWidths[0], textStyle);
      textItem.width = columnWidths[0];
      textItem.anchor = 17;
      tc.add(textItem, 0, tc.count);
      textItem = new TextItem(paylineHeaders[2], columnWidths[1], textStyle);
      textItem.width = columnWidths[1];
      textItem.anchor = 17;
      // Both header cells receive third argument 0: count is 1 when the second one is added, and 1
      // − 1 = 0. The legend rows that follow receive 2, 4 and 6.
      tc.add(textItem, 1, tc.count - 1);
      for (int row = 0; row < paylineLegends1.length; row++)
        for (int col = 0; col < paylineLegends1[0].length; col++) {
          textItem = new TextItem(paylineLegends1[row][col], columnWidths[col], 11);
          textItem.width = columnWidths[col];
          textItem.anchor = 17;
          tc.add(textItem, col, tc.count - col);
        }
      tc.layout();
      tc.layout();
      tc.setPadding(30, 1);
      tc.setSpacing(75, 3);
      GridItem gi = new GridItem(tc, 3687764, 4276545, 3355443, 3355443, 1);

      gi.anchor = 17;
      texts = new Object[3];
      // The icon array itself is the first row entry, so addRow receives a nested Object[] ahead
      // of the grid and the indicator.
      texts[0] = images;
      texts[1] = gi;
      texts[2] = new AlignedItem(header, Screen.width >> 1);
      bonusScreens[1] = new MenuContainer(2);
      bonusScreens[1].addRow(texts, 0, highlightColor, focusX);

      // Pages 3 to 5 repeat page 2 with the next legend array and icon pairs 4–5, 6–7 and 8–9,
      // always in the {icon, c, icon} arrangement with no width check.
      header = new TextItem("3/5", 60, MenuItem.smallFont);
      header.anchor = 3;
      firstDice = new DiceView(4);
      dice2 = new DiceView(5);
      firstDice.selected = true;
      dice2.selected = true;
      images = new Object[] { firstDice, c, dice2 };
      tc = new MenuContainer(paylineHeaders.length + paylineLegends2.length * paylineLegends2[0].length);

      columnWidths = new int[paylineHeaders.length + paylineLegends2.length * paylineLegends2[0].length];
      columnWidths[0] = (Screen.measureWidth(paylineHeaders[0] + paylineHeaders[1], 11) + 1 + 1);
      if (columnWidths[0] > GameConfig.defaultVolume >> 1) {
        columnWidths[0] = Math.max(Screen.measureWidth(paylineHeaders[0], 11), Screen.measureWidth(paylineHeaders[1], 11));

        columnWidths[0] += 2;
      }
      columnWidths[1] = (GameConfig.defaultVolume - columnWidths[0] - 1 - 1);
      textItem = new TextItem(paylineHeaders[0] + paylineHeaders[1], columnWidths[0], textStyle);
      textItem.width = columnWidths[0];
      textItem.anchor = 17;
      tc.add(textItem, 0, tc.count);
      textItem = new TextItem(paylineHeaders[2], columnWidths[1], textStyle);
      textItem.width = columnWidths[1];
      textItem.anchor = 17;
      tc.add(textItem, 1, tc.count - 1);
      for (int row = 0; row < paylineLegends2.length; row++) {
        for (int col = 0; col < paylineLegends2[0].length; col++) {
          textItem = new TextItem(paylineLegends2[row][col], columnWidths[col], 11);
          textItem.width = columnWidths[col];
          textItem.anchor = 17;
          tc.add(textItem, col, tc.count - col);
        }
      }
      tc.layout();
      tc.layout();
      tc.setPadding(30, 1);
      tc.setSpacing(75, 3);

      gi = new GridItem(tc, 3687764, 4276545, 3355443, 3355443, 1);
      gi.anchor = 17;
      texts = new Object[3];
      texts[0] = images;
      texts[1] = gi;
      texts[2] = new AlignedItem(header, Screen.width >> 1);
      bonusScreens[2] = new MenuContainer(2);
      bonusScreens[2].addRow(texts, 0, highlightColor, focusX);

      header = new TextItem("4/5", 60, MenuItem.smallFont);
      header.anchor = 3;
      firstDice = new DiceView(6);
      dice2 = new DiceView(7);
      firstDice.selected = true;
      dice2.selected = true;
      images = new Object[] { firstDice, c, dice2 };
      tc = new MenuContainer(paylineHeaders.length + paylineLegends3.length * paylineLegends3[0].length);

      columnWidths = new int[paylineHeaders.length + paylineLegends3.length * paylineLegends3[0].length];
      columnWidths[0] = (Screen.measureWidth(paylineHeaders[0] + paylineHeaders[1], 11) + 1 + 1);
      if (columnWidths[0] > GameConfig.defaultVolume >> 1) {
        columnWidths[0] = Math.max(Screen.measureWidth(paylineHeaders[0], 11), Screen.measureWidth(paylineHeaders[1], 11));

        columnWidths[0] += 2;
      }
      columnWidths[1] = (GameConfig.defaultVolume - columnWidths[0] - 1 - 1);
      textItem = new TextItem(paylineHeaders[0] + paylineHeaders[1], columnWidths[0], textStyle);
      textItem.width = columnWidths[0];
      textItem.anchor = 17;
      tc.add(textItem, 0, tc.count);
      textItem = new TextItem(paylineHeaders[2], columnWidths[1], textStyle);
      textItem.width = columnWidths[1];
      textItem.anchor = 17;
      tc.add(textItem, 1, tc.count - 1);
      for (int row = 0; row < paylineLegends3.length; row++) {
        for (int col = 0; col < paylineLegends3[0].length; col++) {
          textItem = new TextItem(paylineLegends3[row][col], columnWidths[col], 11);
          textItem.width = columnWidths[col];
          textItem.anchor = 17;
          tc.add(textItem, col, tc.count - col);
        }
      }
      tc.layout();
      tc.layout();
      tc.setPadding(30, 1);
      tc.setSpacing(75, 3);

      gi = new GridItem(tc, 3687764, 4276545, 3355443, 3355443, 1);
      gi.anchor = 17;
      texts = new Object[3];
      texts[0] = images;
      texts[1] = gi;
      texts[2] = new AlignedItem(header, Screen.width >> 1);
      bonusScreens[3] = new MenuContainer(2);
      bonusScreens[3].addRow(texts, 0, highlightColor, focusX);

      header = new TextItem("5/5", 60, MenuItem.smallFont);
      header.anchor = 3;
      firstDice = new DiceView(8);
      dice2 = new DiceView(9);
      firstDice.selected = true;
      dice2.selected = true;
      images = new Object[] { firstDice, c, dice2 };
      tc = new MenuContainer(paylineHeaders.length + paylineLegends4.length * paylineLegends4[0].length);

      columnWidths = new int[paylineHeaders.length + paylineLegends4.length * paylineLegends4[0].length];
      columnWidths[0] = (Screen.measureWidth(paylineHeaders[0] + paylineHeaders[1], 11) + 1 + 1);
      if (columnWidths[0] > GameConfig.defaultVolume >> 1) {
        columnWidths[0] = Math.max(Screen.measureWidth(paylineHeaders[0], 11), Screen.measureWidth(paylineHeaders[1], 11));

        columnWidths[0] += 2;
      }
      columnWidths[1] = (GameConfig.defaultVolume - columnWidths[0] - 1 - 1);
      textItem = new TextItem(paylineHeaders[0] + paylineHeaders[1], columnWidths[0], textStyle);
      textItem.width = columnWidths[0];
      textItem.anchor = 17;
      tc.add(textItem, 0, tc.count);
      textItem = new TextItem(paylineHeaders[2], columnWidths[1], textStyle);
      textItem.width = columnWidths[1];
      textItem.anchor = 17;
      tc.add(textItem, 1, tc.count - 1);
      for (int row = 0; row < paylineLegends4.length; row++) {
        for (int col = 0; col < paylineLegends4[0].length; col++) {
          textItem = new TextItem(paylineLegends4[row][col], columnWidths[col], 11);
          textItem.width = columnWidths[col];
          textItem.anchor = 17;
          tc.add(textItem, col, tc.count - col);
        }
      }
      tc.layout();
      tc.layout();
      tc.setPadding(30, 1);
      tc.setSpacing(75, 3);

      gi = new GridItem(tc, 3687764, 4276545, 3355443, 3355443, 1);
      gi.anchor = 17;
      texts = new Object[3];
      texts[0] = images;
      texts[1] = gi;
      texts[2] = new AlignedItem(header, Screen.width >> 1);
      bonusScreens[4] = new MenuContainer(2);
      bonusScreens[4].addRow(texts, 0, highlightColor, focusX);

      // Every bonus page's first item shares bonusHandler. The dialog and focus setup below
      // follows the same pattern as the payout pages, with three middle pages instead of two.
      bonusScreens[0].items[0].action = bonusHandler;
      bonusScreens[1].items[0].action = bonusHandler;
      bonusScreens[2].items[0].action = bonusHandler;
      bonusScreens[3].items[0].action = bonusHandler;
      bonusScreens[4].items[0].action = bonusHandler;
      bonusScreens[0].setDialog(new Dialog(4, null));
      bonusScreens[1].focus = bonusScreens[0].focus;
      bonusScreens[2].focus = bonusScreens[0].focus;
      bonusScreens[3].focus = bonusScreens[0].focus;
      bonusScreens[4].setDialog(null);
    }
  }

  /**
   * Builds the five rule pages once, in the order gamble, free spins, wild, scatter and payout,
   * each ending with an "n/5" indicator. Every page's first item gets ruleHandler.
   */
  static void initRuleScreens()
  {
    if (ruleScreens == null) {
      ruleScreens = new MenuContainer[5];
      int focusX = MenuItem.defaultAlign;
      int[] highlightColor = { 30, 75 };
      TextItem header = new TextItem("1/5", 60, MenuItem.smallFont);
      header.anchor = 3;
      Object[] texts = new Object[3];
      texts[0] = new TextItem(gambleRuleTexts[0], GameConfig.defaultVolume, textSize);
      texts[1] = new TextItem(gambleRuleTexts[1], GameConfig.defaultVolume, 11, AppStrings.font);
      texts[2] = new AlignedItem(header, Screen.width >> 1);
      ruleScreens[0] = new MenuContainer(3);
      ruleScreens[0].addRow(texts, 0, highlightColor, focusX);

      header = new TextItem("2/5", 60, MenuItem.smallFont);
      header.anchor = 3;
      texts = new Object[3];
      texts[0] = new TextItem(freeSpinRuleTexts[0], GameConfig.defaultVolume, textSize);
      texts[1] = new TextItem(freeSpinRuleTexts[1], GameConfig.defaultVolume, 11, AppStrings.font);
      texts[2] = new AlignedItem(header, Screen.width >> 1);
      ruleScreens[1] = new MenuContainer(3);
      ruleScreens[1].addRow(texts, 0, highlightColor, focusX);

      header = new TextItem("3/5", 60, MenuItem.smallFont);
      header.anchor = 3;
      texts = new Object[4];
      texts[0] = new TextItem(wildRuleTexts[0], GameConfig.defaultVolume, textSize);
      // Pages 3 and 4 insert an extra TextItem built from two ints between heading and body, so
      // their rows have four entries and their containers are created with 4 instead of 3.
      texts[1] = new TextItem(0, 16);
      texts[2] = new TextItem(wildRuleTexts[1], GameConfig.defaultVolume, 11, AppStrings.font);
      texts[3] = new AlignedItem(header, Screen.width >> 1);
      ruleScreens[2] = new MenuContainer(4);
      ruleScreens[2].addRow(texts, 0, highlightColor, focusX);

      header = new TextItem("4/5", 60, MenuItem.smallFont);
      header.anchor = 3;
      texts = new Object[4];
      texts[0] = new TextItem(scatterRuleTexts[0], GameConfig.defaultVolume, textSize);
      texts[1] = new TextItem(12, 16);
      texts[2] = new TextItem(scatterRuleTexts[1], GameConfig.defaultVolume, 11, AppStrings.font);
      texts[3] = new AlignedItem(header, Screen.width >> 1);
      ruleScreens[3] = new MenuContainer(4);
      ruleScreens[3].addRow(texts, 0, highlightColor, focusX);

      header = new TextItem("5/5", 60, MenuItem.smallFont);
      header.anchor = 3;
      texts = new Object[3];
      texts[0] = new TextItem(payoutRuleTexts[0], GameConfig.defaultVolume, textSize);
      texts[1] = new TextItem(payoutRuleTexts[1], GameConfig.defaultVolume, 11, AppStrings.font);
      texts[2] = new AlignedItem(header, Screen.width >> 1);
      ruleScreens[4] = new MenuContainer(3);
      ruleScreens[4].addRow(texts, 0, highlightColor, focusX);

      // All five pages share ruleHandler. The first page alone gets a Dialog, the last page's
      // dialog is cleared, and pages 2 to 4 copy page 1's focus.
      ruleScreens[0].items[0].action = ruleHandler;
      ruleScreens[1].items[0].action = ruleHandler;
      ruleScreens[2].items[0].action = ruleHandler;
      ruleScreens[3].items[0].action = ruleHandler;
      ruleScreens[4].items[0].action = ruleHandler;
      ruleScreens[0].setDialog(new Dialog(4, null));
      ruleScreens[1].focus = ruleScreens[0].focus;
      ruleScreens[2].focus = ruleScreens[0].focus;
      ruleScreens[3].focus = ruleScreens[0].focus;
      ruleScreens[4].setDialog(null);
    }
  }
}
