/*
 * Runs a five-reel, three-row slot screen whose symbols, win records, bet values and gamble state
 * live in static fields shared by every method. Input calls requestServer, which sets screenState
 * and sends a request. handleResponse parses the '~'-separated reply back into those fields and
 * picks the next state. Each render call draws by screenState and advances the timed animations:
 * reel stops, line highlighting, the card flip and the gamble reveal. It also moves the screen
 * from the reveal back to idle. When AppStrings.offline is set, buildRequest builds a reply
 * locally from random reels, countWins payouts and a random gamble card; otherwise it replays
 * recorded replies in order.
 */
package game.slots;

import engine.net.HttpClient;
import engine.core.RandomSource;
import engine.net.ResponseListener;
import engine.core.ResponseParser;
import engine.core.TimerSet;
import engine.ui.AppDisplay;
import engine.ui.BaseCanvas;
import engine.ui.Dialog;
import engine.ui.MenuContainer;
import engine.ui.MenuItem;
import engine.ui.ScrollAnimator;
import game.GameConfig;
import game.actions.BackAction;
import game.org.AppStrings;
import game.org.GameResources;
import game.org.SlotSprite;
import game.org.DiceView;
import javax.microedition.lcdui.Graphics;

/**
 * This screen is passed to HttpClient.instance.send as the listener for its requests.
 */
public final class SlotScreen extends BaseCanvas implements ResponseListener {
	/**
	 * Main button bar: items 0 to 2 run SpinStateTask codes 0, 2 and 3, and item 3 goes back.
	 */
	public static MenuContainer mainBoard;

	/**
	 * Gamble offer bar shown in state 4. Slots 0 and 3 hold the same item objects as mainBoard, so
	 * their enabled and focus state is shared between the two bars.
	 */
	public static MenuContainer gambleBoard;

	/**
	 * Two buttons on the card gamble screen. Item 0 reuses gambleBoard item 2's action, and item 1
	 * is the shared Back item.
	 */
	public static MenuContainer pickBoard;

	/**
	 * Bar shown while freeSpinsActive is set. Its spin button runs SpinStateTask code 6.
	 */
	public static MenuContainer freeSpinBoard;

	/**
	 * Formatted win from the latest reply. For spins it is copied to lastWinText only when the
	 * reveal ends, so the header keeps the old win while the reels are still turning.
	 */
	private static String lastWinValue = "";

	/**
	 * Balance from the latest reply. After a spin it is pushed to AppStrings only when the reveal
	 * ends.
	 */
	public static int credits;

	/**
	 * Formatted total bet, the product of lines, coins and coin value. canAffordBet and countWins
	 * parse it back into a number.
	 */
	public static String betText = "";

	public static String lastWinText = "";

	/**
	 * Default levels, replaced by the list in a refresh reply. coinValue starts from index 3,
	 * which is 10.
	 */
	public static int[] betLevels = { 1, 2, 5, 10, 20, 25, 50, 100 };

	/**
	 * 0 idle, 1 loading, 2 waiting for a spin reply, 3 stopping reels, 4 gamble offer, 5 card
	 * gamble, 6 waiting box; see the switch in render.
	 */
	public static int screenState = 0;

	/**
	 * Frame counter for the spinning reels; in state 3, stateTick / 7 also gives how many reels
	 * have stopped.
	 */
	private static int stateTick = 0;

	/**
	 * Visible symbols, indexed column + row * 5; 0 is the wild and 12 the bonus/scatter in the
	 * drawing and payout code.
	 */
	private static int[] symbols;

	private static boolean[] winFlags;

	/**
	 * Number of win records in the latest reply. This is separate from activeLinesValue, the
	 * number of lines bet on.
	 */
	private static int activeLines = 0;

	/**
	 * Up to 16 win records of five cell indexes each. A -1 cell ends the record, and a -1 first
	 * cell ends the list.
	 */
	private static int[][] payLines;

	/**
	 * Pay line index of each record. -1 marks a record with no line to draw, as the scatter record
	 * built by countWins does, and -100 marks a cleared record.
	 */
	private static int[] payLineState;

	/**
	 * Record currently highlighted in single-line mode.
	 */
	private static int lineCycle = 0;

	/**
	 * Number of timer 5 steps each highlight step lasts.
	 */
	private static int stepFrames = 8;

	/**
	 * Counts timer 5 steps; stepTick % 4 also picks the black half of flashing lines and frames.
	 */
	private static int stepTick = 0;

	/**
	 * Mode from the last reply. 1 and 2 mean free spins are running (input locked, free spin bar
	 * shown). 3 marks the last free spin, after which gamble data may follow.
	 */
	private static int freeSpinMode = 0;

	public static int coinsValue = 5;

	public static int coinValue = betLevels[3];

	public static int activeLinesValue = 9;

	/**
	 * Display strings for coins and lines, rebuilt whenever those values change.
	 */
	public static String coinsText = new StringBuffer().append("").append(coinsValue).toString();

	public static String linesText;

	/**
	 * Gamble code from the last reply. A positive value on a spin reply means a gamble offer. In
	 * gamble replies, 1 lets the round continue and 3 shows the closing messages.
	 */
	private static int gamble;

	private static int gambleWinCount;

	/**
	 * Free spins remaining, shown on the free spin bar; while positive, input goes to
	 * freeSpinBoard.
	 */
	public static int freeSpinCount;

	/**
	 * Six SlotSprite items on the card gamble screen. All of them share one SpinStateTask with
	 * code 1.
	 */
	public static MenuContainer collectBoard;

	/**
	 * 1 while a gamble offer from the last spin waits for drawWinLines to switch the screen to
	 * state 4.
	 */
	private static int gamblePending;

	private static boolean freeSpinsActive;

	/**
	 * While nonzero and free spins remain, drawWinLines starts the next free spin itself after
	 * each full highlight cycle.
	 */
	public static int bonusCount;

	/**
	 * 0 while keys move between the gamble sprites, 1 while they move on pickBoard.
	 */
	private static int gambleMove;

	/**
	 * True while all winning lines are drawn together, false while they are shown one record at a
	 * time.
	 */
	private static boolean bPlaying;

	/**
	 * Counts hint blinks; the hint shows only below 50, so the start value 51 keeps it hidden
	 * until a win sets it to 0.
	 */
	public static int hintTick;

	/**
	 * Progress dots shown in the waiting boxes, 0 to 16.
	 */
	public static int finalScrollCount;

	/**
	 * Offline reel grid in the same layout as symbols. Its starting contents are what the first
	 * offline refresh reports.
	 */
	private static int[] strip;

	/**
	 * Offline win records built by countWins, in the same shape as payLines and payLineState.
	 */
	private static int[][] winReels;

	private static int[] winLines;

	/**
	 * Offline free spin mode, using the same values as freeSpinMode.
	 */
	private static int offlineFreeSpinMode;

	/**
	 * Offline free spins left; while positive, scatter pays are tripled.
	 */
	private static int offlineFreeSpins;

	/**
	 * Counts free spin awards; countWins stops awarding at 2 until the spins run out.
	 */
	private static int bonusAwards;

	/**
	 * Offline win total sent in the next reply; during free spins it accumulates across spins.
	 */
	private static int winValue;

	/**
	 * Left x of each reel column and top y of each row, filled in by the constructor.
	 */
	private static int[] symbolPosX;

	private static int[] symbolPosY;

	/**
	 * Symbol cell height. It is also used as the cell width for the frames drawn around winning
	 * cells.
	 */
	private static int symSmall;

	/**
	 * Polyline of each of the nine pay lines as x,y pairs; even indexes are x and odd indexes y.
	 */
	private static int[][] verticals;

	/**
	 * Pay table: one row per symbol, with columns for runs of 2, 3, 4 and 5 (index length − 2).
	 * Row 12 is also used for scatter counts.
	 */
	private static int[][] payoutValues;

	/**
	 * Created on the first nextSymbol call.
	 */
	private static RandomSource rand;

	/**
	 * Scatters drawn so far in the current offline spin; nextSymbol uses it to thin out further
	 * scatters.
	 */
	private static int scatterCount;

	/**
	 * Timer ids as used by the draw code: 0 and 1 header, 2 card flip step, 3 pause after a gamble
	 * win, 4 hint blink, 5 highlight step, 6 progress dots, 7 reel frames, 8 gamble reveal step, 9
	 * wild frames, 10 bonus frames.
	 */
	private static TimerSet timers;

	/**
	 * Gamble reveal step; input on the card screen waits until it reaches 12.
	 */
	public static int revealStep;

	/**
	 * Current frames of the bonus and wild animations; 0 shows the plain symbol.
	 */
	private static int bonusFrame;

	private static int wildFrame;

	/**
	 * Alternates 0 and 1 per timer 5 step; 1 blanks the blinking winning cells.
	 */
	private static int blinkPhase;

	/**
	 * Width of one frame of image 18, the line tab strip.
	 */
	private static int reelWidth;

	/**
	 * Drives the line number tabs drawn at the screen edges while it is not idle.
	 */
	public static ScrollAnimator scrollAnim;

	/**
	 * Card being drawn: -3 to -1 are the face-down flip frames, and 0 to 51 show a face.
	 */
	public static int selection;

	/**
	 * Flip direction: -1 turns the card up, +1 turns it back down, 0 stops.
	 */
	public static int drawDirection;

	/**
	 * Drawn card, rounded down to the first card of its suit, or -1 before a draw.
	 */
	public static int drawnCard;

	/**
	 * Amount won by the last gamble draw; 0 after a loss or reset.
	 */
	public static int gambleWin;

	/**
	 * History of drawn cards, seven slots filled from the start; -1 marks an empty slot.
	 */
	private static int[] cards;

	/**
	 * Offline gamble guess: 0 or 1 picks by k / 26, and 2 to 5 picks a suit by k / 13.
	 */
	public static int gambleChoice;

	/**
	 * Credits the offline gamble reply starts from; a win is added to it.
	 */
	public static int gambleBase;

	/**
	 * Offline gamble request kind: 0 draws a card, and any other value collects.
	 */
	public static int gambleFeature;

	/**
	 * Gamble limits: the number of wins and the win amount after which the round stops continuing.
	 */
	private static int maxGamble;

	private static int maxGambleWin;

	/**
	 * Set once the win sound has played for the current gamble win.
	 */
	private static boolean growing;

	/**
	 * Set when a winning record holds a wild or bonus cell; chooses the win sound when the reveal
	 * ends.
	 */
	private static boolean wildHit;

	private static boolean bonusHit;

	/**
	 * Counts offline spins. At 4 a winless streak is re-spun, and at 14 three scatters are forced.
	 */
	private static int spinCount;

	/**
	 * Offline progress: 0 no win yet, 1 after the first win, 2 once free spins were awarded.
	 */
	private static int bonusCycle;

	static {
		linesText = new StringBuffer().append("").append(activeLinesValue).toString();
		gamble = 0;
		gambleWinCount = 0;
		freeSpinCount = 0;
		gamblePending = 0;
		freeSpinsActive = false;
		bonusCount = 0;
		gambleMove = 0;
		bPlaying = false;
		hintTick = 51;
		finalScrollCount = 0;
		strip = new int[] { 3, 4, 5, 6, 7, 8, 9, 10, 2, 2, 11, 12, 0, 6, 1 };
		winReels = new int[16][5];
		winLines = new int[16];
		offlineFreeSpinMode = 0;
		offlineFreeSpins = 0;
		bonusAwards = 0;
		winValue = 0;
		symbolPosX = new int[5];
		symbolPosY = new int[3];
		verticals = new int[][] { new int[4], new int[4], new int[4], new int[10], new int[10], new int[12],
				new int[12], new int[8], new int[8] };
		payoutValues = new int[][] { { 10, 200, 2000, 10000 }, { 3, 25, 100, 750 }, { 2, 25, 100, 750 },
				{ 0, 15, 100, 400 }, { 0, 10, 75, 250 }, { 0, 10, 50, 250 }, { 0, 10, 50, 125 }, { 0, 5, 50, 125 },
				{ 0, 5, 25, 100 }, { 0, 5, 25, 100 }, { 0, 5, 25, 100 }, { 2, 5, 25, 100 }, { 2, 5, 20, 500 } };
		rand = null;
		scatterCount = 0;
		revealStep = 0;
		bonusFrame = 0;
		wildFrame = 0;
		blinkPhase = 0;
		selection = -1;
		drawDirection = 0;
		drawnCard = -1;
		gambleWin = 0;
		cards = new int[] { -1, -1, -1, -1, -1, -1, -1 };
		gambleChoice = 0;
		gambleBase = 0;
		gambleFeature = 0;
		maxGamble = 5;
		maxGambleWin = 100000;
		growing = false;
		wildHit = false;
		bonusHit = false;
		spinCount = 0;
		bonusCycle = 0;
	}

	/**
	 * Lays out the reel cells and pay line polylines from the symbol image height, builds the four
	 * bars and the gamble sprites, and starts the line tab animation.
	 */
	public SlotScreen() {
		// A zero reply index makes the next onShow in state 0 send a refresh.
		GameResources.replyIndex = 0;
		symSmall = AppDisplay.images[16].getHeight();
		symbolPosX[0] = 4;
		// Columns span 231 pixels from x=4. With a symbol height of 43, the last column starts at
		// 192 and the step is 188 >> 2 = 47, giving 4, 51, 98, 145 and 192.
		symbolPosX[4] = symbolPosX[0] + 231 - symSmall;
		for (int i = 1; i < 4; i++) {
			symbolPosX[i] = symbolPosX[0] + ((symbolPosX[4] - symbolPosX[0]) >> 2) * i;
		}
		// Rows span 137 pixels from y=65; with height 43 they start at 65, 112 and 159.
		symbolPosY[0] = 65;
		symbolPosY[2] = symbolPosY[0] + 137 - symSmall;
		symbolPosY[1] = symbolPosY[0] + ((symbolPosY[2] - symbolPosY[0]) >> 1);
		// Every line starts at the left edge, and its last x, at index length − 2, lies 230 pixels
		// further right.
		for (int i = 0; i < verticals.length; i++) {
			verticals[i][0] = symbolPosX[0];
			verticals[i][verticals[i].length - 2] = symbolPosX[0] + 231 - 1;
		}
		verticals[0][1] = verticals[0][3] = symbolPosY[1] + (symSmall >> 1) - 1;
		verticals[1][1] = verticals[1][3] = symbolPosY[0] + (symSmall >> 1) - 1;
		verticals[2][1] = verticals[2][3] = symbolPosY[2] + (symSmall >> 1) - 1;
		verticals[3][1] = verticals[1][1] - 11;
		int tmp = (symbolPosY[1] - verticals[3][1]);
		verticals[3][3] = symbolPosY[1] - tmp;
		verticals[3][2] = symbolPosX[1] - tmp;
		int tmp1 = (symbolPosX[2] + (symSmall >> 1)) - verticals[3][2];
		verticals[3][4] = verticals[3][2] + tmp1;
		verticals[3][5] = verticals[3][3] + tmp1;
		verticals[3][6] = verticals[3][4] + tmp1;
		verticals[3][7] = verticals[3][5] - tmp1;
		verticals[3][9] = verticals[3][1];
		mirrorLine(4, 3);
		verticals[5][3] = verticals[5][1] = verticals[0][1] - 11;
		verticals[5][2] = symbolPosX[0] + symSmall + 2 - (verticals[0][1] - symbolPosY[1]) - -5;
		verticals[5][5] = verticals[3][1];
		verticals[5][4] = ((verticals[5][2] + verticals[5][1]) - verticals[5][5]);
		verticals[5][verticals[5].length - 3] = verticals[5][verticals[5].length - 1] = verticals[5][1];
		verticals[5][verticals[5].length - 4] = ((verticals[5][verticals[5].length - 2] - (verticals[5][2] - verticals[5][0])));
		verticals[5][verticals[5].length - 5] = verticals[5][5];
		verticals[5][verticals[5].length - 6] = ((verticals[5][verticals[5].length - 4] - (verticals[5][1] - verticals[5][5])));
		mirrorLine(6, 5);
		verticals[7][3] = verticals[7][1] = verticals[1][1] + 11;
		int tmp2 = symbolPosY[1] - 1 - verticals[7][1];
		verticals[7][2] = symbolPosX[2] - tmp2;
		verticals[7][verticals[7].length - 3] = verticals[7][verticals[7].length - 1] = verticals[2][1] - 11;
		verticals[7][4] = ((verticals[7][2] + verticals[7][verticals[7].length - 1]) - verticals[7][1]);
		mirrorLine(8, 7);
		mainBoard = new MenuContainer(4);
		mainBoard.add(new Dialog(15), AppStrings.columnX[0], 304);
		mainBoard.add(new Dialog(41), AppStrings.columnX[1], 304);
		mainBoard.add(new Dialog(42), AppStrings.columnX[2], 304);
		mainBoard.add(new Dialog(0), AppStrings.columnX[3], 304);
		mainBoard.items[0].action = new SpinStateTask(this, 0);
		mainBoard.items[1].action = new SpinStateTask(this, 2);
		mainBoard.items[2].action = new SpinStateTask(this, 3);
		// Only Back is enabled here; the refresh reply enables the other three items.
		mainBoard.items[3].enabled = true;
		mainBoard.items[3].action = new BackAction();
		mainBoard.layout();
		gambleBoard = new MenuContainer(4);
		gambleBoard.add(mainBoard.items[0], AppStrings.columnX[0], 304);
		gambleBoard.add(new Dialog(43), AppStrings.columnX[1], 304);
		gambleBoard.add(new Dialog(11), AppStrings.columnX[2], 304);
		gambleBoard.add(mainBoard.items[3], AppStrings.columnX[3], 304);
		gambleBoard.items[1].action = new SpinStateTask(this, 4);
		gambleBoard.items[2].action = new SpinStateTask(this, 5);
		gambleBoard.layout();
		freeSpinBoard = new MenuContainer(2);
		Dialog spinMore = new Dialog(15);
		spinMore.action = new SpinStateTask(this, 6);
		spinMore.enabled = true;
		freeSpinBoard.add(spinMore, AppStrings.columnX[0], 304);
		freeSpinBoard.add(mainBoard.items[3], AppStrings.columnX[3], 304);
		gambleBoard.layout();
		// Fifteen symbol cells and up to 16 win records of five cells each.
		symbols = new int[15];
		winFlags = new boolean[15];
		payLines = new int[16][5];
		payLineState = new int[16];
		// Every record starts empty, so the win loops stop at record 0 until a reply fills them.
		clearPayLines();
		SpinStateTask spinNext = new SpinStateTask(this, 1);
		collectBoard = new MenuContainer(6);
		for (int i = 0; i < 6; i++) {
			collectBoard.add(new SlotSprite(i), GameConfig.buttonPositions[i][0], GameConfig.buttonPositions[i][1]);
			collectBoard.items[i].enabled = true;
			collectBoard.items[i].action = spinNext;
		}
		// The nav fields hold offsets passed to collectBoard.move, not absolute indexes.
		// keyReleased ignores up on items 0, 4 and 5, and turns down on items 1, 2 and 3 into a
		// switch to pickBoard.
		collectBoard.items[0].navRight = 5;
		collectBoard.items[0].navLeft = -2;
		collectBoard.items[0].navDown = 1;
		collectBoard.items[0].navUp = -5;
		collectBoard.items[1].navRight = 1;
		collectBoard.items[1].navLeft = -4;
		collectBoard.items[1].navDown = 5;
		collectBoard.items[1].navUp = -1;
		collectBoard.items[2].navRight = 1;
		collectBoard.items[2].navLeft = -1;
		collectBoard.items[2].navDown = 3;
		collectBoard.items[2].navUp = 3;
		collectBoard.items[3].navRight = 4;
		collectBoard.items[3].navLeft = -1;
		collectBoard.items[3].navDown = 1;
		collectBoard.items[3].navUp = -5;
		collectBoard.items[4].navRight = 2;
		collectBoard.items[4].navLeft = -5;
		collectBoard.items[4].navDown = 5;
		collectBoard.items[4].navUp = -1;
		collectBoard.items[5].navRight = 5;
		collectBoard.items[5].navLeft = -5;
		collectBoard.items[5].navDown = 3;
		collectBoard.items[5].navUp = -3;
		collectBoard.values[3] = 10000;
		pickBoard = new MenuContainer(2);
		pickBoard.add(new Dialog(11), AppStrings.columnX[0], 304);
		pickBoard.add(mainBoard.items[3], AppStrings.columnX[3], 304);
		pickBoard.items[0].enabled = true;
		// The pick button runs the same action as the gamble bar's third button.
		pickBoard.items[0].action = gambleBoard.items[2].action;
		pickBoard.select(0, false);
		resetBoardSelection();
		timers = new TimerSet();
		timers.set(0, 50L);
		timers.set(1, 10L);
		timers.set(2, 150L);
		timers.set(3, 2000L);
		timers.set(4, 300L);
		timers.set(5, 100L);
		timers.set(6, 100L);
		timers.set(7, 50L);
		timers.set(8, 100L);
		timers.set(9, 100L);
		timers.set(10, 100L);
		// Image 18 holds one frame per character of its key, so this is the width of one tab
		// frame.
		reelWidth = AppDisplay.images[18].getWidth() / AppDisplay.imageKeys[18].length();
		AppDisplay.images[18].getHeight();
		int verticals_array[][] = new int[1][3];
		verticals_array[0][0] = 0;
		verticals_array[0][1] = reelWidth;
		verticals_array[0][2] = reelWidth - 1;
		int reelPts[] = new int[6];
		reelPts[0] = 0;
		reelPts[1] = 0;
		reelPts[2] = 90;
		reelPts[3] = 10;
		reelPts[4] = 100;
		reelPts[5] = 100;
		scrollAnim = new ScrollAnimator(verticals_array, reelPts);
		scrollAnim.setDirection(-1);
		scrollAnim.start(0);
		scrollAnim.update();
		scrollAnim.update();
		// Copies the current lines and coins values into GameResources.
		applyBetSettings();
	}

	/**
	 * Copies line src into dst, keeping the x values and reflecting each y about the middle line's
	 * y. With the middle at 132, a point at 74 becomes 190.
	 */
	private static void mirrorLine(int dst, int src) {
		for (int i = 0; i < verticals[dst].length; i++) {
			if ((i % 2) == 0) {
				verticals[dst][i] = verticals[src][i];
			} else {
				int mirror = (verticals[src][i] - verticals[0][1]);
				verticals[dst][i] = verticals[0][1] - mirror;
			}
		}
	}

	/**
	 * Starts a new gamble round: the six sprites are enabled, focus moves to the first and input
	 * goes back to the sprites. The pick button is unfocused, and the card shows face down with no
	 * flip running and no win.
	 */
	private static final void resetBoardSelection() {
		for (int i = 0; i < collectBoard.count; i++) {
			collectBoard.items[i].enabled = true;
		}
		collectBoard.layout();
		if (AppDisplay.smallScreen) {
			collectBoard.select(collectBoard.focus, false);
		}
		collectBoard.select(0, true);
		gambleMove = 0;
		pickBoard.select(0, false);
		drawnCard = -1;
		selection = -1;
		drawDirection = 0;
		gambleWin = 0;
	}

	/**
	 * Draws one frame for the current screenState and advances its timed steps. State 3 also ends
	 * the reveal and sets the state back to 0, so rendering is what completes a spin.
	 */
	public final void render() {
		AppDisplay.fullRedraw = true;
		// The card gamble screen has its own background: the panel image at the bottom or a solid
		// fill, plus the title and background images when they are loaded.
		if (screenState == 5) {
			AppDisplay.graphics.translate(-AppDisplay.graphics.getTranslateX(),
					-AppDisplay.graphics.getTranslateY());
			AppDisplay.graphics.setClip(0, 0, AppDisplay.width, AppDisplay.height);
			if (GameResources.panelImage != null) {
				AppDisplay.graphics.drawImage(GameResources.panelImage, 0,
						AppDisplay.height - GameConfig.colorTable.length,
						Graphics.LEFT | Graphics.BOTTOM);
			} else {
				AppDisplay.graphics.setColor(2768723);
				AppDisplay.graphics.fillRect(0, 0, AppDisplay.width, AppDisplay.height);
			}
			if (GameResources.titleImage != null) {
				AppDisplay.graphics.drawImage(GameResources.titleImage, 0, 0,
						Graphics.LEFT | Graphics.TOP);
			}
			if (GameResources.backgroundImage != null) {
				AppDisplay.graphics.drawImage(GameResources.backgroundImage, AppDisplay.width,
						AppDisplay.height - GameConfig.colorTable.length,
						Graphics.RIGHT | Graphics.BOTTOM);
			}
			AppDisplay.drawOverlay();
		} else {
			// Other states draw the slot image. Without it, the same area is built from the reel
			// image, a fill and the top 55-pixel panel.
			AppDisplay.graphics.translate(-AppDisplay.graphics.getTranslateX(),
					-AppDisplay.graphics.getTranslateY());
			AppDisplay.graphics.setClip(0, 0, AppDisplay.width, AppDisplay.height);
			if (GameResources.resourcesLoaded && GameResources.titleImage != null) {
				AppDisplay.graphics.drawImage(GameResources.titleImage, 0, 0,
						Graphics.LEFT | Graphics.TOP);
			}
			if (GameResources.slotImage != null) {
				AppDisplay.graphics.drawImage(GameResources.slotImage, 0, 0,
						Graphics.LEFT | Graphics.TOP);
			} else {
				AppDisplay.graphics.drawImage(GameResources.reelImage, 0,
						AppDisplay.height - GameConfig.colorTable.length - GameResources.reelImage.getHeight(),
						Graphics.LEFT | Graphics.TOP);
				AppDisplay.graphics.setColor(2768723);
				AppDisplay.graphics.fillRect(
						0,
						55,
						AppDisplay.width,
						AppDisplay.height
								- 55
								- GameResources.reelImage.getHeight()
								- GameConfig.colorTable.length);
				AppDisplay.graphics.setClip(0, 0, AppDisplay.width, 55);
				if (GameResources.panelImage != null) {
					AppDisplay.graphics.drawImage(GameResources.panelImage, 0, 0,
							Graphics.LEFT | Graphics.TOP);
				} else {
					AppDisplay.graphics.setColor(2768723);
					AppDisplay.graphics.fillRect(0, 0, AppDisplay.width, 55);
				}
				AppDisplay.graphics.setClip(0, 0, AppDisplay.width, AppDisplay.height);
			}
			AppDisplay.drawOverlay();
			// The bar follows the mode: the gamble offer in state 4, the free spin bar with the
			// remaining count while free spins run, otherwise the main bar.
			if (screenState != 4) {
				if (freeSpinsActive) {
					freeSpinBoard.paint();
					AppDisplay.graphics.translate(-AppDisplay.graphics.getTranslateX(),
							-AppDisplay.graphics.getTranslateY());
					// The free spin label starts half a column gap left of column 1, and the count
					// is right-aligned one span of columns 1 to 3 further.
					int reelPadX = AppStrings.columnX[1]
							- ((AppStrings.columnX[2] - AppStrings.columnX[1]) >> 1);
					int reelSlot1 = AppStrings.columnX[3] - AppStrings.columnX[1];
					AppDisplay.drawText(AppStrings.highlightWin ? Dialog.highlightColor : 0, "Free Spins ",
							reelPadX + 1, AppDisplay.height - (GameConfig.colorTable.length >> 1),
							Graphics.LEFT | Graphics.VCENTER);
					AppDisplay.drawText(MenuItem.textFont, new StringBuffer().append("").append(freeSpinCount).toString(),
							reelPadX + reelSlot1 - 1, AppDisplay.height - (GameConfig.colorTable.length >> 1),
							Graphics.RIGHT | Graphics.VCENTER);
				} else {
					mainBoard.paint();
				}
			} else {
				gambleBoard.paint();
			}
		}
		switch (screenState) {
		case 0:
			drawHeader();
			drawReelSymbols(5);
			drawWinLines();
			if (AppStrings.modalState != 0) {
				AppStrings.tick();
			}
			break;
		case 1:
			drawLoadingBox("LOADING");
			break;
		case 2:
			drawHeader();
			drawSpinningReels(0);
			break;
		case 3: {
			drawHeader();
			// A tick sound plays whenever stateTick is a multiple of 7 on a timer 7 step, which is
			// where another reel stops.
			if (timers.check(7)) {
				if ((stateTick % 7) == 0) {
					try {
						GameResources.screenManager.play(1, 1);
					} catch (Exception ex) {
					}
				}
				stateTick++;
			}
			// One reel stops per 7 ticks. At stateTick 14, col is 3, so reels 0 to 2 show symbols
			// and reels 3 and 4 still spin. At 28, col reaches 5 and the reveal ends.
			int col = (stateTick / 7) + 1;
			if (col < 5) {
				drawSpinningReels(col);
				drawReelSymbols(col);
			} else {
				stateTick = 0;
				// Credits and the win text are published only now, so the header does not show the
				// result before the reels stop.
				AppStrings.setCredits(credits);
				lastWinText = lastWinValue;
				// Sound priority is free spin award, then wild win, then bonus win, then a plain
				// win. The wild and bonus flags are cleared when their sound plays.
				if (activeLines > 0) {
					hintTick = 0;
					if (freeSpinMode == 1) {
						try {
							GameResources.screenManager.play(4, 1);
						} catch (Exception ex) {
						}
					} else if (wildHit) {
						try {
							GameResources.screenManager.play(5, 1);
						} catch (Exception ex) {
						}
						wildHit = false;
					} else if (bonusHit) {
						try {
							GameResources.screenManager.play(6, 1);
						} catch (Exception ex) {
						}
						bonusHit = false;
					} else {
						try {
							GameResources.screenManager.play(2, 1);
						} catch (Exception ex) {
						}
					}
					if (AppStrings.vibrateSetting == "1") {
						try {
							AppDisplay.display.vibrate(200);
						} catch (Exception ex) {
						}
					}
				} else {
					try {
						GameResources.screenManager.play(1, 1);
					} catch (Exception ex) {
					}
				}
				// Buttons come back unless a gamble offer is waiting; running free spins bring
				// them back anyway. The free spin button is enabled only with bonusCount 0,
				// because a nonzero bonusCount lets drawWinLines start the spins.
				if (gamblePending == 0 || freeSpinCount > 0) {
					updateBoardVisibility();
					mainBoard.items[0].enabled = true;
					mainBoard.select(0, true);
					if (bonusCount == 0) {
						freeSpinBoard.items[0].enabled = true;
						freeSpinBoard.select(0, true);
					}
				}
				// Modes 1 and 2 keep the free spin bar shown and GameState input disabled until
				// the free spins end.
				if (freeSpinMode != 1 && freeSpinMode != 2) {
					freeSpinsActive = false;
				} else {
					freeSpinsActive = true;
				}
				screenState = 0;
				drawReelSymbols(5);
				if (freeSpinMode != 1 && freeSpinMode != 2) {
					GameState.setInputEnabled(true);
				} else {
					GameState.setInputEnabled(false);
				}
			}
		}
			break;
		case 4:
			drawHeader();
			drawReelSymbols(5);
			drawWinLines();
			break;
		case 5:
			drawGambleScreen();
			break;
		case 6:
			drawHeader();
			drawReelSymbols(5);
			drawWinLines();
			drawLoadingBox("Please Wait...");
			break;
		default:
			break;
		}
		// While the tab animation runs, the active lines are drawn, and each of nine lines gets a
		// tab at the animated left offset and a mirrored tab at the right edge. Active lines use
		// image 18 and the rest image 19, with frame i on the left and i + 9 on the right.
		if (!scrollAnim.isIdle()) {
			scrollAnim.update();
			for (int i = 0; i < activeLinesValue; i++) {
				drawPayLine(i, false);
			}
			for (int i = 0; i < 9; i++) {
				int pos = -reelWidth + scrollAnim.nextOffset();
				int pos2 = AppDisplay.width - pos;
				int off = verticals[i][1] + 1;
				int off2 = verticals[i][verticals[i].length - 1] + 1;
				int frameSet = i < activeLinesValue ? 18 : 19;
				AppDisplay.drawFrame(frameSet, i, pos, off, Graphics.LEFT | Graphics.VCENTER);
				AppDisplay.drawFrame(frameSet, i + 9, pos2, off2, Graphics.RIGHT | Graphics.VCENTER);
			}
		}
		if (scrollAnim.isIdle() && scrollAnim.phase() == 1) {
			scrollAnim.setDirection(-1);
		}
	}

	/**
	 * Draws a framed box with a message and a row of progress dots. The count grows by one per
	 * timer 6 step and wraps from 16 to 0, so at most 16 dots show, the last at x=183.
	 */
	private static void drawLoadingBox(String msg) {
		AppDisplay.graphics.translate(-AppDisplay.graphics.getTranslateX(),
				-AppDisplay.graphics.getTranslateY());
		AppDisplay.graphics.setClip(0, 0, AppDisplay.width, AppDisplay.height);
		AppDisplay.graphics.setColor(0xffffff);
		AppDisplay.graphics.fillRect(35, 87, 165, 90);
		AppDisplay.graphics.setColor(0x666666);
		AppDisplay.graphics.fillRect(36, 88, 163, 88);
		AppDisplay.drawText(GameResources.textSize, msg, AppDisplay.width >> 1, 117, Graphics.HCENTER
				| Graphics.VCENTER);
		AppDisplay.graphics.setColor(0xffffff);
		for (int i = 0; i < finalScrollCount; i++) {
			AppDisplay.graphics.fillRect(i * 9 + 48, 147, 6, 6);
		}
		if (timers.check(6)) {
			finalScrollCount = (finalScrollCount + 1) % 17;
		}
	}

	/**
	 * Draws the card gamble: heading and status text, past cards, the centre card and its flip,
	 * the sprite reveal, the win badge and the pick bar.
	 */
	private static final void drawGambleScreen() {
		AppDisplay.graphics.translate(-AppDisplay.graphics.getTranslateX(),
				-AppDisplay.graphics.getTranslateY());
		AppDisplay.graphics.setClip(0, 0, AppDisplay.width, AppDisplay.height);
		AppDisplay.drawText(GameResources.textSize, "GAMBLE FEATURE", AppDisplay.width >> 1, 62, Graphics.HCENTER
				| Graphics.TOP);
		// Pick item state 11 is the offer state set by collect-ok. It shows the last win times 2
		// and times 4, the two payouts the offline draw uses; a last win of 150 shows 300 and 600.
		// While the pick button is disabled, progress dots replace the first message.
		if (pickBoard.items[0].state == 11) {
			if (!pickBoard.items[0].enabled) {
				AppDisplay.graphics.translate(-AppDisplay.graphics.getTranslateX(),
						-AppDisplay.graphics.getTranslateY());
				AppDisplay.graphics.setClip(0, 0, AppDisplay.width, AppDisplay.height);
				AppDisplay.graphics.setColor(0xffffff);
				int y = 85 + (AppDisplay.fontHeight(GameResources.textStyle) >> 1) - 3;
				for (int i = 0; i < finalScrollCount; i++) {
					AppDisplay.graphics.fillRect(i * 9 + 48, y, 6, 6);
				}
				if (timers.check(6)) {
					finalScrollCount = (finalScrollCount + 1) % 17;
				}
			} else {
				AppDisplay.drawText(GameResources.textStyle, GameResources.gambleMessages[0], AppDisplay.width >> 1, 85,
						Graphics.HCENTER | Graphics.TOP);
			}
			int off1 = AppDisplay.images[11].getHeight() + 2;
			String msg = AppDisplay.formatAmount(AppDisplay.parseAmount(lastWinText) << 1);
			AppDisplay.drawText(11, GameResources.gambleMessages[2], 55, 108, Graphics.HCENTER
					| Graphics.TOP);
			AppDisplay.drawText(11, msg, 55, off1 + 108, Graphics.HCENTER | Graphics.TOP);
			String msg1 = AppDisplay.formatAmount(AppDisplay.parseAmount(lastWinText) << 2);
			AppDisplay.drawText(11, GameResources.gambleMessages[3], 185, 108, Graphics.HCENTER
					| Graphics.TOP);
			AppDisplay.drawText(11, msg1, 185, off1 + 108, Graphics.HCENTER | Graphics.TOP);
		} else if (gamble == 3) {
			AppDisplay.drawText(GameResources.textStyle, GameResources.gambleMessages[5], AppDisplay.width >> 1, 85,
					Graphics.HCENTER | Graphics.TOP);
			AppDisplay.drawText(GameResources.textStyle, GameResources.gambleMessages[6], AppDisplay.width >> 1,
					85 + AppDisplay.fontHeight(GameResources.textStyle), Graphics.HCENTER | Graphics.TOP);
		} else {
			AppDisplay.drawText(GameResources.textStyle, GameResources.gambleMessages[1], AppDisplay.width >> 1, 85,
					Graphics.HCENTER | Graphics.TOP);
		}
		AppDisplay.drawText(11, GameResources.gambleMessages[4], AppDisplay.width >> 1, 215,
				Graphics.HCENTER | Graphics.TOP);
		// Past cards are drawn newest first from the end of cards, skipping -1 slots. They run
		// left to right from x=31 with 6-pixel gaps, and cards[n] / 13 picks the suit frame, so
		// card 30 shows frame 2.
		int ptr2 = 0;
		for (int n = cards.length - 1; n >= 0; n--) {
			if (cards[n] == -1) {
				continue;
			}
			int w = GameResources.paytableBackgroundImage.getWidth();
			int h = GameResources.paytableBackgroundImage.getHeight();
			int drawX = 31 + w * ptr2 + ptr2 * 6;
			AppDisplay.graphics.drawImage(GameResources.paytableBackgroundImage, drawX, 237,
					Graphics.LEFT | Graphics.TOP);
			AppDisplay.drawFrame(22, cards[n] / 13, drawX + (w >> 1), 237 + (h >> 1), Graphics.HCENTER
					| Graphics.VCENTER);
			ptr2++;
		}
		// Card flip. With direction -1, selection steps -2, -3 and then lands on drawnCard. With
		// +1, it steps from -3 back to -1 and stops there.
		if (drawDirection != 0 && timers.check(2)) {
			if ((selection += drawDirection) < -3 && drawDirection == -1) {
				selection = drawnCard;
				drawDirection = 0;
			}
			if (selection > -1 && drawDirection == 1) {
				selection = -1;
				drawDirection = 0;
			}
		}
		// selection -3 to -1 draws one of three back images as flip frames. A face draws frame 1
		// of image 25 for cards up to 25 and frame 0 above, then suit frame selection / 13 in two
		// corners, inset by an eleventh of the card width.
		int pos = (AppDisplay.width >> 1) - (GameResources.cardBackgroundImage.getWidth() >> 1);
		int suit = selection;
		if (suit <= 51 && suit >= -3) {
			switch (suit) {
			case -3:
				AppDisplay.graphics.drawImage(GameResources.cardBorderImage2, pos, 139,
						Graphics.LEFT | Graphics.TOP);
				break;
			case -2:
				AppDisplay.graphics.drawImage(GameResources.cardBorderImage1, pos, 139,
						Graphics.LEFT | Graphics.TOP);
				break;
			case -1:
				AppDisplay.graphics.drawImage(GameResources.cardBorderImage, pos, 139,
						Graphics.LEFT | Graphics.TOP);
				break;
			default: {
				int off2 = 139 + ((GameResources.cardBorderImage.getHeight() - GameResources.cardBackgroundImage.getHeight()) >> 1);
				AppDisplay.graphics.drawImage(GameResources.cardBackgroundImage, pos, off2,
						Graphics.LEFT | Graphics.TOP);
				int w = GameResources.cardBackgroundImage.getWidth();
				int h = GameResources.cardBackgroundImage.getHeight();
				int item = w / 11;
				if (suit <= 25) {
					AppDisplay.drawFrame(25, 1, pos + item, off2 + item, Graphics.LEFT | Graphics.TOP);
				} else {
					AppDisplay.drawFrame(25, 0, pos + item, off2 + item, Graphics.LEFT | Graphics.TOP);
				}
				int suitIndex = suit / 13;
				AppDisplay.drawFrame(27, suitIndex, pos + item, off2 + item + AppDisplay.images[25].getHeight(),
						Graphics.LEFT | Graphics.TOP);
				AppDisplay.drawFrame(26, suitIndex, pos + w - item, off2 + h - item, Graphics.RIGHT | Graphics.BOTTOM);
				break;
			}
			}
		}
		// Steps 0 to 5 blink the first sprite's focus (off on even steps, on on odd ones). Steps 6
		// to 12 move focus with revealStep % 6 (6 gives 0, 11 gives 5, 12 gives 0). After step 12
		// the sprites are highlighted and the pick button is enabled.
		if (revealStep <= 12 && timers.check(8)) {
			if (revealStep < 6) {
				if ((revealStep % 2) == 0) {
					collectBoard.select(0, false);
				} else {
					collectBoard.select(0, true);
				}
			} else {
				collectBoard.select(revealStep % 6, true);
			}
			if (++revealStep > 12) {
				SlotSprite.highlighted = true;
				pickBoard.items[0].enabled = true;
			}
		}
		collectBoard.paint();
		// The focused sprite is drawn again at its own position, minus the board scroll, so it
		// appears above the others.
		AppDisplay.graphics.translate(
				collectBoard.positions[collectBoard.focus][0]
						- AppDisplay.graphics.getTranslateX(),
				collectBoard.positions[collectBoard.focus][1] - collectBoard.scrollY
						- AppDisplay.graphics.getTranslateY());
		collectBoard.items[collectBoard.focus].draw();
		AppDisplay.graphics.translate(-AppDisplay.graphics.getTranslateX(),
				-AppDisplay.graphics.getTranslateY());
		// A win shows once the flip has landed on the drawn card, and growing keeps its sound to
		// one play. While both the win and the win count are under their limits, the timer 3 pause
		// resets the round and flips the card back face down, from -3 towards -1.
		if (gambleWin > 0 && drawnCard == selection) {
			int off3 = GameResources.cardBorderImage.getHeight() - GameResources.cardBackgroundImage.getHeight() >> 1;
			AppDisplay.graphics.drawImage(GameResources.walletBackgroundImage, AppDisplay.width >> 1,
					139 + (GameResources.cardBackgroundImage.getHeight() >> 1) + off3,
					Graphics.HCENTER | Graphics.VCENTER);
			if (!growing) {
				try {
					GameResources.screenManager.play(2, 1);
				} catch (Exception ex) {
				}
				growing = true;
			}
			if (gambleWin < maxGambleWin && gambleWinCount < maxGamble && timers.check(3)) {
				resetBoardSelection();
				growing = false;
				selection = -3;
				drawDirection = 1;
			}
		}
		pickBoard.paint();
		// While input is on the pick bar, a cursor marks the focused button a quarter of its width
		// in.
		if (gambleMove == 1) {
			AppDisplay.graphics.drawImage(MenuItem.cursorImage, pickBoard.positions[pickBoard.focus][0]
					+ (pickBoard.items[pickBoard.focus].width >> 2),
					pickBoard.positions[pickBoard.focus][1],
					Graphics.LEFT | Graphics.TOP);
		}
	}

	// Highlights the winning lines, either all together or one line at a time.
	private static void drawWinLines() {
		// Every stepFrames timer 5 steps the display moves on. From all lines it switches to
		// single-line mode for the same lineCycle; otherwise it goes to the next record. A pending
		// gamble outside free spins returns here without drawing.
		if (stepTick >= stepFrames) {
			stepTick = 0;
			if (gamblePending > 0 && !freeSpinsActive) {
				return;
			}
			if (bPlaying) {
				bPlaying = false;
			} else {
				lineCycle++;
			}
		}
		// After the last record the cycle wraps to 0 and goes back to all-lines mode, unless the
		// only record has no line. With bonusCount set and free spins left, the free spin action
		// runs here, so free spins continue by themselves after each full cycle; once they run
		// out, bonusCount is cleared.
		if (lineCycle >= activeLines) {
			lineCycle = 0;
			if (activeLines == 1 && payLineState[0] == -1) {
				bPlaying = false;
			} else {
				bPlaying = true;
			}
			if (bonusCount > 0) {
				if (freeSpinCount > 0) {
					freeSpinBoard.items[0].action.execute();
					return;
				}
				bonusCount = 0;
			}
		}
		if (activeLines > 0 || gamblePending > 0) {
			// A pending gamble offer outside free spins moves the screen to state 4 with the
			// gamble buttons enabled. gamblePending is cleared, so this runs once per offer.
			if (gamblePending > 0 && !freeSpinsActive) {
				bonusCount = 0;
				screenState = 4;
				gamblePending = 0;
				gambleBoard.items[0].enabled = true;
				gambleBoard.items[1].enabled = true;
				gambleBoard.items[2].enabled = true;
				gambleBoard.select(0, true);
			}
			drawWinningSymbols();
			if (gamblePending <= 0) {
				if (bPlaying) {
					for (int i = 0; i < activeLines; i++) {
						if (payLineState[i] != -1) {
							drawPayLine(payLineState[i], false);
						}
					}
				} else {
					// Single-line mode flashes the record's line and frames its cells three pixels
					// thick, black on two of every four steps. Cell positions come from
					// DiceView.DOT_PATTERNS for that line, one per non-empty entry of the record.
					int slot = lineCycle;
					if (payLineState[slot] != -1) {
						drawPayLine(payLineState[slot], true);
					}
					for (int i = 0; i < 5; i++) {
						if (payLineState[slot] == -1) {
							if (payLines[slot][i] == -1) {
								break;
							}
						} else if (payLines[slot][i] != -1) {
							int cycId = DiceView.DOT_PATTERNS[payLineState[slot]][i];
							// Winning cells other than the wild and bonus blink by being filled
							// with the background colour; wild and bonus cells are animated by
							// drawWinningSymbols instead.
							if (winFlags[cycId] && symbols[cycId] != 0
									&& symbols[cycId] != 12 && blinkPhase != 0) {
								AppDisplay.graphics.setColor(2768723);
								AppDisplay.graphics.fillRect(
										symbolPosX[cycId % 5], symbolPosY[cycId / 5],
										AppDisplay.frameWidth(0, 16),
										AppDisplay.images[16].getHeight());
							} else {
								AppDisplay.drawFrame(16, symbols[cycId],
										symbolPosX[cycId % 5], symbolPosY[cycId / 5],
										Graphics.LEFT | Graphics.TOP);
							}
							drawWinningSymbols();
							int payC = DiceView.COLORS[payLineState[slot]];
							if ((stepTick % 4) > 1) {
								payC = 0;
							}
							AppDisplay.graphics.setColor(payC);
							for (int j = 0; j < 3; j++) {
								AppDisplay.graphics.drawRect(
										symbolPosX[cycId % 5] - j,
										symbolPosY[cycId / 5] - j, symSmall + (j << 1) - 1,
										symSmall + (j << 1) - 1);
							}
						}
					}
				}
			}
		}
		// Timer 5 drives both the highlight steps and the blink.
		if (timers.check(5)) {
			stepTick++;
			blinkPhase = (blinkPhase + 1) % 2;
		}
	}

	/**
	 * Animates flagged wild (0) and bonus (12) cells and skips all other cells.
	 */
	private static void drawWinningSymbols() {
		for (int i = 0; i < winFlags.length; i++) {
			if (!winFlags[i]) {
				continue;
			}
			if (symbols[i] != 0 && symbols[i] != 12) {
				continue;
			}
			if (symbols[i] == 0) {
				if (timers.check(9)) {
					wildFrame = (wildFrame + 1)
							% ((AppDisplay.imageKeys[23].length() << 1) + 1);
				}
				// The wild animation runs forward and back. With a 4-frame strip, max is 9:
				// wildFrame 1 to 4 draws frames 0 to 3, 5 to 8 draws frames 3 to 0, and 0 draws
				// the plain symbol.
				int max = (AppDisplay.imageKeys[23].length() << 1) + 1;
				if (wildFrame == 0) {
					AppDisplay.drawFrame(16, 0, symbolPosX[i % 5], symbolPosY[i / 5],
							Graphics.LEFT | Graphics.TOP);
				} else {
					AppDisplay.drawFrame(23, wildFrame <= max >> 1 ? wildFrame - 1 : max
							- wildFrame - 1, symbolPosX[i % 5], symbolPosY[i / 5], Graphics.LEFT
							| Graphics.TOP);
				}
			}
			if (symbols[i] == 12) {
				// The bonus animation loops its frames, with one plain-symbol step between passes.
				if (timers.check(10)) {
					bonusFrame = (bonusFrame + 1) % (AppDisplay.imageKeys[24].length() + 1);
				}
				if (bonusFrame == 0) {
					AppDisplay.drawFrame(16, 12, symbolPosX[i % 5], symbolPosY[i / 5],
							Graphics.LEFT | Graphics.TOP);
				} else {
					AppDisplay.drawFrame(24, bonusFrame - 1, symbolPosX[i % 5], symbolPosY[i / 5],
							Graphics.LEFT | Graphics.TOP);
				}
			}
		}
	}

	/**
	 * Draws line idx three pixels thick, one segment per pair of points. With mark set, the colour
	 * turns black on two of every four steps so the line flashes.
	 */
	private static void drawPayLine(int idx, boolean mark) {
		int[] line = verticals[idx];
		int color = DiceView.COLORS[idx];
		if (mark && (stepTick % 4) > 1) {
			color = 0;
		}
		int dir = 1;
		// vert stays true when both ends of a segment share a y; such segments get three lines
		// offset downward.
		for (int i = 0; i < line.length - 3; i += 2) {
			int drawCount = 3;
			boolean vert = true;
			if (line[i + 1] != line[i + 3]) {
				drawCount = 4;
				vert = false;
			}
			int sx = 0, sy = 0, ex = 0, ey = 0;
			// A sloped segment gets a fourth line whose start shifts by sx, sy when the previous
			// segment was flat or it is the first, and whose end shifts by ex, ey when the next
			// segment is flat.
			if (!vert) {
				if (dir != 0) {
					if (line[i + 1] > line[i + 3]) {
						sx = 1;
						sy = -1;
					} else {
						sx = -1;
						sy = -1;
					}
				}
				if (line.length > i + 3 && line[i + 3] == line[i + 5]) {
					if (line[i + 1] < line[i + 3]) {
						ex = -1;
						ey = -1;
					} else {
						ex = 1;
						ey = -1;
					}
				}
			}
			for (int r = 0; r < drawCount; r++) {
				AppDisplay.graphics.setColor(color);
				if (r < 3) {
					AppDisplay.graphics.drawLine(line[i], line[i + 1] + r, line[i + 2],
							line[i + 3] + r);
				} else {
					int index1 = r - 3 + 1;
					AppDisplay.graphics.drawLine(line[i] + sx * index1,
							line[i + 1] + r + sy * index1, line[i + 2] + ex * index1,
							line[i + 3] + r + ey * index1);
				}
			}
			if (drawCount == 3) {
				dir = 1;
			} else {
				dir = 0;
			}
		}
	}

	/**
	 * Draws the symbols of the first columns columns. 5 draws the whole grid, and state 3 passes
	 * the number of stopped reels.
	 */
	private static void drawReelSymbols(int columns) {
		AppDisplay.graphics.translate(-AppDisplay.graphics.getTranslateX(),
				-AppDisplay.graphics.getTranslateY());
		for (int c = 0; c < columns; c++) {
			for (int r = 0; r < 3; r++) {
				AppDisplay.drawFrame(16, symbols[c + r * 5],
						symbolPosX[c], symbolPosY[r], Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/**
	 * Draws spinning frames for reels startCol to 4 at the top row. Each reel is offset by its
	 * index in the frame cycle, so neighbouring reels show different frames.
	 */
	private static void drawSpinningReels(int startCol) {
		AppDisplay.graphics.translate(-AppDisplay.graphics.getTranslateX(),
				-AppDisplay.graphics.getTranslateY());
		if (timers.check(7)) {
			stateTick++;
		}
		for (int i = startCol; i < 5; i++) {
			AppDisplay.drawFrame(14, (stateTick + i)
					% AppDisplay.imageKeys[14].length(), symbolPosX[i], 65, Graphics.LEFT
					| Graphics.TOP);
		}
	}

	private static void drawHeader() {
		AppDisplay.graphics.translate(-AppDisplay.graphics.getTranslateX(),
				-AppDisplay.graphics.getTranslateY());
		AppDisplay.graphics.setClip(0, 0, AppDisplay.width, AppDisplay.height);
		AppStrings.updateDisplay(timers.check(0), timers.value(),
				timers.check(1));
		AppDisplay.drawText(GameResources.textStyle, AppDisplay.formatAmount(betText), 124,
				GameConfig.titleY, Graphics.HCENTER | Graphics.VCENTER);
		AppDisplay.drawText(GameResources.textStyle, linesText, 92, 275, Graphics.HCENTER
				| Graphics.VCENTER);
		AppDisplay.drawText(GameResources.textStyle, coinsText, 148, 275, Graphics.HCENTER
				| Graphics.VCENTER);
		// In normal play the hint image shows on even hintTick values for 50 timer 4 steps after a
		// win.
		if ((freeSpinMode == 0 || freeSpinMode == 3) && hintTick < 50) {
			if ((hintTick % 2) == 0) {
				AppDisplay.graphics.drawImage(GameResources.buttonImage, 193, 228,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			if (timers.check(4)) {
				timers.reset(4);
				hintTick++;
			}
		}
		// The win text is cut to six characters and a trailing point is dropped: 12345.67 becomes
		// 12345. and then 12345.
		if (lastWinText.length() > 0) {
			String winStr = AppDisplay.formatAmount(lastWinText);
			if (winStr.length() > 6) {
				winStr = winStr.substring(0, 6);
			}
			if (winStr.indexOf(".") == winStr.length() - 1) {
				winStr = winStr.substring(0, winStr.indexOf("."));
			}
			AppDisplay.drawText(GameResources.textStyle, winStr, 193, GameConfig.titleY, Graphics.HCENTER
					| Graphics.VCENTER);
		}
	}

	public final void onShow() {
		if (AppStrings.settingsChanged) {
			// The lines and coins label values are divided by 100 after parsing, while the coin
			// value is used as parsed. The bet is their product, for example 9 × 5 × 10 = 450.
			activeLinesValue = AppDisplay.parseAmount(GameResources.linesLabel.value) / 100;
			coinsValue = AppDisplay.parseAmount(GameResources.coinsLabel.value) / 100;
			coinValue = AppDisplay.parseAmount(GameResources.creditsLabel.value);
			coinsText = new StringBuffer().append("").append(coinsValue).toString();
			linesText = new StringBuffer().append("").append(activeLinesValue).toString();
			betText = AppDisplay.formatAmount(activeLinesValue * coinsValue * coinValue);
			AppStrings.settingsChanged = false;
		}
		HttpClient.busy = true;
		if (screenState == 0) {
			// Only the first show refreshes; replyIndex moves past 0 once responses have been
			// consumed.
			if (GameResources.replyIndex == 0) {
				requestServer("refresh");
			} else {
				// Later shows only recompute which main buttons are enabled.
				updateBoardVisibility();
			}
		}
		GameState.mainScreen.items[0].state = 17;
		AppDisplay.setRefreshDelay(1);
	}

	/**
	 * Touch is ignored on small screens shorter than 200 pixels. Otherwise the bar tested follows
	 * the same state order as keyPressed.
	 */
	public final void pointerPressed(int x, int y) {
		if (AppDisplay.smallScreen
				&& AppDisplay.display.getCurrent().getHeight() < 200) {
			return;
		}
		int flag;
		if (screenState == 5) {
			if ((flag = collectBoard.hitTest(x, y, 1)) > -1) {
				handleBoardSelect(collectBoard, flag);
			} else if ((flag = pickBoard.hitTest(x, y, 1)) > -1) {
				handleBoardSelect(pickBoard, flag);
			}
		} else if (screenState == 4) {
			if ((flag = gambleBoard.hitTest(x, y, 1)) > -1) {
				handleBoardSelect(gambleBoard, flag);
			}
		} else if (freeSpinCount > 0) {
			if ((flag = freeSpinBoard.hitTest(x, y, 1)) > -1) {
				handleBoardSelect(freeSpinBoard, flag);
			}
		} else {
			if ((flag = mainBoard.hitTest(x, y, 1)) > -1) {
				handleBoardSelect(mainBoard, flag);
			}
		}
	}

	public final void pointerReleased(int x, int y) {
		if (AppDisplay.smallScreen
				&& AppDisplay.display.getCurrent().getHeight() < 200) {
			return;
		}
		int flag;
		if (screenState == 5) {
			if ((flag = collectBoard.hitTest(x, y, 2)) > -1) {
				handleBoardRelease(collectBoard, flag);
				return;
			} else {
				if ((flag = pickBoard.hitTest(x, y, 2)) > -1) {
					handleBoardRelease(pickBoard, flag);
					return;
				}
			}
		} else if (screenState == 4) {
			if ((flag = gambleBoard.hitTest(x, y, 2)) > -1) {
				handleBoardRelease(gambleBoard, flag);
			}
		} else if (freeSpinCount > 0) {
			if ((flag = freeSpinBoard.hitTest(x, y, 2)) > -1) {
				handleBoardRelease(freeSpinBoard, flag);
			}
		} else {
			if ((flag = mainBoard.hitTest(x, y, 2)) > -1) {
				handleBoardRelease(mainBoard, flag);
			}
		}
	}

	// Touch input is translated into the matching key codes.
	private void handleBoardSelect(MenuContainer c, int idx) {
		// Key 8 acts on the focused item, so selecting first makes the touched button the target.
		// On the pick bar, item 1 maps to key 4 (Back) and item 0 to key 3.
		c.select(idx, true);
		if (c == pickBoard) {
			if (idx == 1) {
				keyPressed(4);
			} else {
				keyPressed(3);
			}
		} else {
			keyPressed(8);
		}
	}

	/**
	 * Mirrors handleBoardSelect with releases, which run the action. On the pick bar the focus
	 * highlight is dropped afterwards.
	 */
	private void handleBoardRelease(MenuContainer c, int idx) {
		if (c == pickBoard) {
			if (idx == 1) {
				keyReleased(4);
			} else {
				keyReleased(3);
			}
			c.select(c.focus, false);
		} else {
			keyReleased(8);
		}
	}

	/**
	 * A press only focuses the matching button and marks it active; keyReleased runs the action.
	 * Key 8 acts on the focused button, 4 on Back, 49 or 3 on the first button, and 50 and 51 on
	 * the second and third. Nothing happens while a modal message is shown.
	 */
	public final void keyPressed(int key) {
		if (AppStrings.modalState != 0) {
			return;
		}
		if (screenState == 5) {
			// On the card screen a press marks only Back, and only once the reveal has reached
			// step 12.
			if (revealStep >= 12 && key == 4) {
				pickBoard.items[1].pressed = true;
			}
		} else if (screenState == 4) {
			switch (key) {
			case 8:
				if (gambleBoard.items[gambleBoard.focus].enabled) {
					gambleBoard.setActive(true);
				}
				return;
			case 4:
				gambleBoard.select(3, true);
				gambleBoard.setActive(true);
				return;
			case 50:
				if (gambleBoard.items[1].enabled) {
					gambleBoard.select(1, true);
					gambleBoard.setActive(true);
				}
				return;
			case 51:
				if (gambleBoard.items[2].enabled) {
					gambleBoard.select(2, true);
					gambleBoard.setActive(true);
				}
				return;
			case 49:
			case 3:
				if (gambleBoard.items[0].enabled) {
					gambleBoard.select(0, true);
					gambleBoard.setActive(true);
				}
				return;
			default:
				return;
			}
		} else if (freeSpinCount > 0) {
			switch (key) {
			case 8:
				if (freeSpinBoard.items[freeSpinBoard.focus].enabled) {
					freeSpinBoard.setActive(true);
				}
				return;
			case 4:
				freeSpinBoard.select(1, true);
				freeSpinBoard.setActive(true);
				return;
			case 49:
			case 3:
				// Manual free spins are blocked while bonusCount is set.
				if (freeSpinBoard.items[0].enabled && bonusCount == 0) {
					freeSpinBoard.select(0, true);
					freeSpinBoard.setActive(true);
				}
				return;
			default:
				return;
			}
		} else {
			switch (key) {
			case 8:
				if (mainBoard.items[mainBoard.focus].enabled) {
					mainBoard.setActive(true);
				}
				return;
			case 4:
				mainBoard.select(3, true);
				mainBoard.setActive(true);
				return;
			case 50:
				if (mainBoard.items[1].enabled) {
					mainBoard.select(1, true);
					mainBoard.setActive(true);
				}
				return;
			case 51:
				if (mainBoard.items[2].enabled) {
					mainBoard.select(2, true);
					mainBoard.setActive(true);
				}
				return;
			case 49:
			case 3:
				if (mainBoard.items[0].enabled) {
					mainBoard.select(0, true);
					mainBoard.setActive(true);
				}
				return;
			default:
				return;
			}
		}
	}

	/**
	 * Runs button actions. The first release after a modal message only dismisses it.
	 */
	public final void keyReleased(int key) {
		if (AppStrings.modalState != 0) {
			AppStrings.modalState = 0;
			return;
		}
		if (screenState == 5) {
			// Card gamble keys are accepted once the reveal has reached step 12. Back runs at
			// once, and 49 or 3 runs the pick button when it is enabled.
			if (revealStep >= 12) {
				if (key == 4) {
					pickBoard.items[1].pressed = false;
					pickBoard.items[1].action.execute();
					return;
				}
				if (pickBoard.items[0].enabled) {
					if (key == 49 || key == 3) {
						pickBoard.items[0].pressed = false;
						pickBoard.items[0].action.execute();
						return;
					}
					// Keys 2, 5, 1 and 6 move left, right, up and down through the sprites' nav
					// offsets, and key 8 runs the focused sprite. Up is ignored on sprites 0, 4
					// and 5, and down from sprites 1, 2 or 3 hands input to the pick bar.
					if (gambleMove == 0) {
						switch (key) {
						case 2:
							collectBoard.move(collectBoard.items[collectBoard.focus].navLeft);
							return;
						case 5:
							collectBoard.move(collectBoard.items[collectBoard.focus].navRight);
							return;
						case 1:
							if (collectBoard.focus != 0 && collectBoard.focus != 4
									&& collectBoard.focus != 5) {
								collectBoard.move(collectBoard.items[collectBoard.focus].navUp);
							}
							return;
						case 6:
							if (collectBoard.focus != 1 && collectBoard.focus != 2
									&& collectBoard.focus != 3) {
								collectBoard.move(collectBoard.items[collectBoard.focus].navDown);
								return;
							}
							gambleMove = 1;
							SlotSprite.highlighted = false;
							pickBoard.select(0, true);
							return;
						case 8:
							collectBoard.items[collectBoard.focus].action.execute();
							return;
						}
					} else if (gambleMove == 1) {
						switch (key) {
						case 2:
							pickBoard.move(-1);
							return;
						case 5:
							pickBoard.move(1);
							return;
						// Up returns to the sprites only while the first sprite is enabled.
						case 1:
							if (collectBoard.items[0].enabled) {
								gambleMove = 0;
								SlotSprite.highlighted = true;
								pickBoard.select(0, false);
							}
							return;
						case 8:
							pickBoard.items[pickBoard.focus].action.execute();
							return;
						}
					}
				}
			}
		} else if (screenState == 4) {
			// The release clears the active highlight set on press before acting.
			gambleBoard.setActive(false);
			switch (key) {
			case 2:
				gambleBoard.move(-1);
				return;
			case 5:
				gambleBoard.move(1);
				return;
			case 8:
				if (gambleBoard.items[gambleBoard.focus].enabled) {
					gambleBoard.items[gambleBoard.focus].action.execute();
				}
				return;
			case 4:
				gambleBoard.items[3].action.execute();
				return;
			case 50:
				if (gambleBoard.items[1].enabled) {
					gambleBoard.items[1].action.execute();
				}
				return;
			case 51:
				if (gambleBoard.items[2].enabled) {
					gambleBoard.items[2].action.execute();
				}
				return;
			case 49:
			case 3:
				if (gambleBoard.items[0].enabled) {
					gambleBoard.items[0].action.execute();
				}
				return;
			default:
				return;
			}
		} else if (freeSpinCount > 0) {
			freeSpinBoard.setActive(false);
			switch (key) {
			case 2:
				freeSpinBoard.move(-1);
				return;
			case 5:
				freeSpinBoard.move(1);
				return;
			case 8:
				if (freeSpinBoard.items[freeSpinBoard.focus].enabled) {
					freeSpinBoard.items[freeSpinBoard.focus].action.execute();
				}
				return;
			case 4:
				freeSpinBoard.items[1].action.execute();
				return;
			case 49:
			case 3:
				if (freeSpinBoard.items[0].enabled && bonusCount == 0) {
					freeSpinBoard.items[0].action.execute();
				}
				return;
			default:
				return;
			}
		} else {
			mainBoard.setActive(false);
			switch (key) {
			case 2:
				mainBoard.move(-1);
				return;
			case 5:
				mainBoard.move(1);
				return;
			case 8:
				if (mainBoard.items[mainBoard.focus].enabled) {
					mainBoard.items[mainBoard.focus].action.execute();
				}
				return;
			case 4:
				mainBoard.items[3].action.execute();
				return;
			case 50:
				if (mainBoard.items[1].enabled) {
					mainBoard.items[1].action.execute();
				}
				return;
			case 51:
				if (mainBoard.items[2].enabled) {
					mainBoard.items[2].action.execute();
				}
				return;
			case 49:
			case 3:
				if (mainBoard.items[0].enabled) {
					mainBoard.items[0].action.execute();
				}
				return;
			default:
				return;
			}
		}
	}

	/**
	 * Checks the bet against credits. While an online request is busy it returns true without
	 * checking. Otherwise a bet above credits shows one of two messages, chosen by whether game
	 * screen item 1's value also exceeds credits. Either way the top of the menu stack is replaced
	 * with GameState.returnState and false is returned.
	 */
	public static final boolean canAffordBet() {
		if (HttpClient.busy && !AppStrings.offline) {
			return true;
		}
		if (AppDisplay.parseAmount(betText) > credits) {
			if (AppDisplay.parseAmount(((MenuItem) (GameResources.gameScreen.items[1])).value) > credits) {
				GameState.showOutOfCredits();
				MenuContainer.stack.pop();
				MenuContainer.stack.push(GameState.returnState);
			} else {
				GameState.showBetTooHigh();
				MenuContainer.stack.pop();
				MenuContainer.stack.push(GameState.returnState);
			}
			return false;
		}
		return true;
	}

	/**
	 * Resets the main screen and restores the default credits in the idle state.
	 */
	public static void resetCredits() {
		GameState.mainScreen.reset();
		AppDisplay.setMode(3);
		credits = AppStrings.defaultCredits;
		AppStrings.setCredits(credits);
		AppStrings.setCredits(credits);
		screenState = 0;
	}

	/**
	 * Builds the URL from the server base, game id, user token and request text, each followed by
	 * '~'. It sets the screen state and sends the request with this screen as listener.
	 */
	public final void requestServer(String request) {
		String url = new StringBuffer().append(AppStrings.serverUrl).append("thunderstruck").append(".aspx?")
				.append("spin6~").append(AppStrings.gameId).append("~").append(AppStrings.userToken)
				.append("~").append(request).append("~").toString();
		// A refresh shows the loading box and clears the free spin, bonus and gamble state. It
		// disables the action buttons until the reply enables them, and sets hintTick to 50 to
		// hide the hint.
		if (request.startsWith("refresh")) {
			finalScrollCount = 0;
			screenState = 1;
			freeSpinsActive = false;
			bonusCount = 0;
			gamblePending = 0;
			mainBoard.items[1].enabled = false;
			mainBoard.items[2].enabled = false;
			mainBoard.items[0].enabled = false;
			hintTick = 50;
		} else if (request.startsWith("spin")
				|| request.startsWith("collectspin")
				|| request.startsWith("freespin")) {
			screenState = 2;
		}
		// If sending fails, the connection error shows and the screen goes back to idle.
		try {
			HttpClient.instance.send(url, this);
		} catch (Exception ex) {
			showError(AppStrings.errorMessage);
		}
	}

	/**
	 * The first token names the reply and the rest are read in a fixed order, so buildRequest must
	 * write tokens in exactly the order read here.
	 */
	public final void handleResponse(String responseString) {
		ResponseParser response = new ResponseParser(responseString);
		String parsedRequest = response.nextToken();
		// refresh-ok carries the level count and levels, credits, last win, coins, coin value,
		// lines, 15 symbols and the free spin mode, plus a count in modes 1 and 2. Then come the
		// win records (line and five cells), the gamble code and the two gamble limits.
		if ("refresh-ok".equals(parsedRequest)) {
			int n;
			betLevels = new int[n = Integer.parseInt(response.nextToken())];
			for (int i = 0; i < n; i++) {
				betLevels[i] = Integer.parseInt(response.nextToken());
			}
			credits = Integer.parseInt(response.nextToken());
			AppStrings.setCredits(credits);
			lastWinText = lastWinValue = AppDisplay.formatAmount(Integer.parseInt(response.nextToken()));
			coinsValue = Integer.parseInt(response.nextToken());
			coinValue = Integer.parseInt(response.nextToken());
			activeLinesValue = Integer.parseInt(response.nextToken());
			GameResources.resetLineScreen(true);
			coinsText = new StringBuffer().append("").append(coinsValue).toString();
			linesText = new StringBuffer().append("").append(activeLinesValue).toString();
			betText = AppDisplay.formatAmount(activeLinesValue * coinsValue * coinValue);
			freeSpinCount = 0;
			freeSpinsActive = false;
			for (int i = 0; i < 15; i++) {
				symbols[i] = Integer.parseInt(response.nextToken());
			}
			freeSpinMode = Integer.parseInt(response.nextToken());
			if (freeSpinMode == 1 || freeSpinMode == 2) {
				freeSpinCount = Integer.parseInt(response.nextToken());
				freeSpinsActive = true;
			}
			activeLines = Integer.parseInt(response.nextToken());
			clearPayLines();
			for (int i = 0; i < activeLines; i++) {
				payLineState[i] = Integer.parseInt(response.nextToken());
				for (int j = 0; j < 5; j++) {
					payLines[i][j] = Integer.parseInt(response.nextToken());
				}
			}
			// Counts each record's symbols, and a wild adds one to the first of symbols 1 to 5
			// present. A cell is flagged when its symbol is 5 or less (or 12) with count 2 or
			// more, or is a wild. For cells 3, 0 and 7, symbol 3 counts 2, so 3 and the wild are
			// flagged and 7 is not.
			for (int i = 0; i < payLines.length; i++) {
				int pos;
				if (payLines[i][0] == -1) {
					break;
				}
				int symCount[] = new int[13];
				for (int j = 0; j < payLines[i].length; j++) {
					if (payLines[i][j] == -1) {
						break;
					}
					pos = payLines[i][j];
					symCount[symbols[pos]]++;
				}
				if (symCount[0] > 0) {
					for (int j = 1; j < 6; j++) {
						if (symCount[j] > 0) {
							symCount[j]++;
							break;
						}
					}
				}
				for (int j = 0; j < payLines[i].length; j++) {
					if (payLines[i][j] == -1) {
						break;
					}
					pos = payLines[i][j];
					int sym = symbols[pos];
					if (symCount[sym] >= 2 && (sym <= 5 || sym == 12) || sym == 0 && symCount[sym] >= 1) {
						winFlags[pos] = true;
						if (sym == 0) {
							wildHit = true;
						} else if (sym == 12) {
							bonusHit = true;
						}
					}
				}
			}
			gamble = Integer.parseInt(response.nextToken());
			maxGamble = Integer.parseInt(response.nextToken());
			maxGambleWin = Integer.parseInt(response.nextToken());
			gambleWinCount = 0;
			gamblePending = 0;
			stateTick = 0;
			screenState = 0;
			// After a refresh every button on the four bars is enabled, and input is locked only
			// if free spins are running.
			updateBoardVisibility();
			for (int i = 0; i < mainBoard.items.length; i++) {
				mainBoard.items[i].enabled = true;
			}
			mainBoard.select(0, true);
			for (int i = 0; i < freeSpinBoard.items.length; i++) {
				freeSpinBoard.items[i].enabled = true;
			}
			for (int i = 0; i < gambleBoard.items.length; i++) {
				gambleBoard.items[i].enabled = true;
			}
			for (int i = 0; i < pickBoard.items.length; i++) {
				pickBoard.items[i].enabled = true;
			}
			applyBetSettings();
			GameResources.lineScreen.select(GameResources.lineScreen.focus, true);
			GameResources.reelScreen.select(GameResources.reelScreen.focus, true);
			if (freeSpinMode != 1 && freeSpinMode != 2) {
				GameState.setInputEnabled(true);
			} else {
				GameState.setInputEnabled(false);
			}
		} else if ("spin-ok".equals(parsedRequest)
				|| "collectspin-ok".equals(parsedRequest)) {
			int n1;
			credits = Integer.parseInt(response.nextToken());
			n1 = Integer.parseInt(response.nextToken());
			lastWinValue = AppDisplay.formatAmount(n1);
			for (int i = 0; i < 15; i++) {
				symbols[i] = Integer.parseInt(response.nextToken());
				winFlags[i] = false;
			}
			freeSpinMode = Integer.parseInt(response.nextToken());
			if (freeSpinMode == 1) {
				freeSpinCount += Integer.parseInt(response.nextToken());
			}
			activeLines = Integer.parseInt(response.nextToken());
			clearPayLines();
			for (int i = 0; i < activeLines; i++) {
				payLineState[i] = Integer.parseInt(response.nextToken());
				for (int j = 0; j < 5; j++) {
					payLines[i][j] = Integer.parseInt(response.nextToken());
					// swap top and bottom row positions
					if (payLines[i][j] >= 0 && payLines[i][j] <= 4) {
						payLines[i][j] += 10;
					} else {
						if (payLines[i][j] >= 10) {
							payLines[i][j] -= 10;
						}
					}
				}
			}
			for (int i = 0; i < payLines.length; i++) {
				int pos;
				if (payLines[i][0] == -1) {
					break;
				}
				int[] symCount = new int[13];
				for (int j = 0; j < payLines[i].length; j++) {
					if (payLines[i][j] == -1) {
						break;
					}
					pos = payLines[i][j];
					symCount[symbols[pos]]++;
				}
				if (symCount[0] > 0) {
					for (int j = 1; j < 6; j++) {
						if (symCount[j] > 0) {
							symCount[j]++;
							break;
						}
					}
				}
				for (int j = 0; j < payLines[i].length; j++) {
					if (payLines[i][j] == -1) {
						break;
					}
					pos = payLines[i][j];
					int sym = symbols[pos];
					if (symCount[sym] >= 2 && (sym <= 5 || sym == 12) || sym == 0 && symCount[sym] >= 1) {
						winFlags[pos] = true;
						if (sym == 0) {
							wildHit = true;
						} else if (sym == 12) {
							bonusHit = true;
						}
					}
				}
			}
			if (n1 > 0 && freeSpinMode != 1 && freeSpinMode != 2) {
				gamble = Integer.parseInt(response.nextToken());
				if (gamble > 0) {
					gambleWinCount = Integer.parseInt(response.nextToken());
					for (int z = 0; z < cards.length; z++) {
						cards[z] = Integer.parseInt(response.nextToken());
					}
					// The offer waits for the win lines; drawWinLines turns it into state 4.
					gamblePending = 1;
					resetBoardSelection();
				} else {
					gamblePending = 0;
				}
			}
			stateTick = 0;
			// State 3 starts the reel-by-reel reveal in render.
			screenState = 3;
		} else if ("gamble-ok".equals(parsedRequest)) {
			// gamble-ok carries credits, win, gamble code, win count, the drawn card and the seven
			// card slots.
			credits = Integer.parseInt(response.nextToken());
			AppStrings.setCredits(credits);
			gambleWin = Integer.parseInt(response.nextToken());
			lastWinText = lastWinValue = AppDisplay.formatAmount(gambleWin);
			gamble = Integer.parseInt(response.nextToken());
			gambleWinCount = Integer.parseInt(response.nextToken());
			drawnCard = Integer.parseInt(response.nextToken());
			for (int i = 0; i < cards.length; i++) {
				cards[i] = Integer.parseInt(response.nextToken());
			}
			// The drawn card is rounded down to its suit's first card (30 becomes 26), the value
			// the flip lands on. Resetting timer 3 times the pause before the next round from now.
			drawnCard = (drawnCard / 13) * 13;
			timers.reset(3);
			selection = -1;
			drawDirection = -1;
			pickBoard.items[0].enabled = true;
			// A code other than 1 ends the round's drawing and moves focus to the pick button.
			if (gamble != 1) {
				pickBoard.items[0].state = 1;
				gambleMove = 1;
				pickBoard.select(0, true);
			}
		} else if ("freespin-ok".equals(parsedRequest)) {
			// freespin-ok carries credits, win and mode. Only modes 2 and 3 carry the rest: spins
			// left (0 forces mode 3), symbols, records and, after the last spin, gamble data. The
			// wild and bonus sound flags are not set on this path.
			credits = Integer.parseInt(response.nextToken());
			lastWinValue = AppDisplay.formatAmount(Integer.parseInt(response.nextToken()));
			freeSpinMode = Integer.parseInt(response.nextToken());
			if (freeSpinMode == 2 || freeSpinMode == 3) {
				if ((freeSpinCount = Integer.parseInt(response.nextToken())) == 0) {
					freeSpinMode = 3;
				}
				for (int i = 0; i < 15; i++) {
					symbols[i] = Integer.parseInt(response.nextToken());
					winFlags[i] = false;
				}
				activeLines = Integer.parseInt(response.nextToken());
				clearPayLines();
				for (int i = 0; i < activeLines; i++) {
					payLineState[i] = Integer.parseInt(response.nextToken());
					for (int j = 0; j < 5; j++) {
						payLines[i][j] = Integer.parseInt(response.nextToken());
						if (payLines[i][j] >= 0 && payLines[i][j] <= 4) {
							payLines[i][j] += 10;
						} else {
							if (payLines[i][j] >= 10) {
								payLines[i][j] -= 10;
							}
						}
					}
				}
				for (int i = 0; i < payLines.length; i++) {
					int pos;
					if (payLines[i][0] == -1) {
						break;
					}
					int symCount[] = new int[13];
					for (int j = 0; j < payLines[i].length; j++) {
						if (payLines[i][j] == -1) {
							break;
						}
						pos = payLines[i][j];
						symCount[symbols[pos]]++;
					}
					if (symCount[0] > 0) {
						for (int j = 1; j < 6; j++) {
							if (symCount[j] > 0) {
								symCount[j]++;
								break;
							}
						}
					}
					for (int j = 0; j < payLines[i].length; j++) {
						if (payLines[i][j] == -1) {
							break;
						}
						pos = payLines[i][j];
						int sym = symbols[pos];
						if (symCount[sym] >= 2 && (sym <= 5 || sym == 12) || sym == 0 && symCount[sym] >= 1) {
							winFlags[pos] = true;
						}
					}
				}
				if (freeSpinMode == 3) {
					gamble = Integer.parseInt(response.nextToken());
					if (gamble > 0) {
						gambleWinCount = Integer.parseInt(response.nextToken());
						for (int i = 0; i < cards.length; i++) {
							cards[i] = Integer.parseInt(response.nextToken());
						}
						gamblePending = 1;
						resetBoardSelection();
					} else {
						gamblePending = 0;
					}
				}
				stateTick = 0;
				screenState = 3;
			}
		} else if ("collect-ok".equals(parsedRequest)) {
			// collect-ok returns to idle and sets the pick button to state 11, the offer state
			// drawn by drawGambleScreen.
			credits = Integer.parseInt(response.nextToken());
			AppStrings.setCredits(credits);
			screenState = 0;
			mainBoard.items[0].enabled = true;
			mainBoard.items[1].enabled = true;
			mainBoard.items[2].enabled = true;
			mainBoard.select(0, true);
			pickBoard.items[0].enabled = true;
			pickBoard.items[0].state = 11;
			GameState.setInputEnabled(true);
		} else if ("demo-over".equals(parsedRequest)) {
			// demo-over stops sounds, shows a closing message and disables main screen item 1.
			GameResources.screenManager.stopAll();
			AppStrings.showMessage(AppStrings.strings[21],
					"We hope you enjoyed our game tour!\n", false);
			AppStrings.menuScreen = null;
			GameState.currentScreen.showDialog(new Dialog(0, GameState.mainScreen));
			GameState.mainScreen.items[1].enabled = false;
			GameState.mainScreen.layout();
		} else if (parsedRequest.endsWith("error")) {
			// Error replies carry two text tokens for GameState.showMessage; anything unrecognised
			// shows the generic error.
			GameState.showMessage(response.nextToken(), response.nextToken());
			screenState = 0;
		} else {
			showError(AppStrings.errorMessage);
			screenState = 0;
		}
		// Any reply restarts the highlight cycle at record 0, in all-lines mode unless the only
		// record has no line.
		lineCycle = 0;
		stepTick = 0;
		if (activeLines == 1 && payLineState[0] == -1) {
			bPlaying = false;
		} else {
			bPlaying = true;
		}
	}

	private static void applyBetSettings() {
		GameResources.setActiveLines(activeLinesValue);
		GameResources.setCoinsValue(coinsValue);
		GameResources.selectCurrentLine();
	}

	public static final void updateBoardVisibility() {
		// Items 1 and 2 are disabled while an online request is busy or free spins run in modes 1
		// and 2.
		if (HttpClient.busy && !AppStrings.offline || freeSpinMode == 1
				|| freeSpinMode == 2) {
			mainBoard.items[1].enabled = false;
			mainBoard.items[2].enabled = false;
		} else {
			mainBoard.items[1].enabled = true;
			mainBoard.items[2].enabled = true;
		}
	}

	/**
	 * A -1 first cell marks a record empty, which stops the win-flag loops; -100 is the cleared
	 * line state.
	 */
	private static void clearPayLines() {
		for (int i = 0; i < payLines.length; i++) {
			payLines[i][0] = -1;
			payLineState[i] = -100;
		}
	}

	/**
	 * Returns to idle and shows the message with an empty second part.
	 */
	public final void showError(String error) {
		screenState = 0;
		GameState.showMessage(error, "");
	}

	// In offline mode the server response is simulated locally; otherwise a recorded one is replayed.
	public final String buildRequest() {
		if (AppStrings.offline) {
			// Setting replyIndex to 1 stops onShow from issuing another refresh.
			GameResources.replyIndex = 1;
			// The reply is chosen by screenState at call time and follows the token order
			// handleResponse reads.
			String BUFFER_RESPONSE = "";
			// Records from the previous reply are cleared before countWins fills them.
			for (int i = 0; i < winReels.length; i++) {
				winLines[i] = -1;
				for (int j = 0; j < 5; j++) {
					winReels[i][j] = -1;
				}
			}
			switch (screenState) {
			// The refresh reply reports default credits, a zero last win, the current bet values,
			// the current strip as the reels, free spin mode 0, its records, then gamble code 0
			// and the limits. Rows are not swapped here, which matches the refresh branch of
			// handleResponse.
			case 1: {
				winValue = 0;
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("refresh-ok~").toString();
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(
						GameResources.encodeBetLevels()).toString();
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(AppStrings.defaultCredits).append(
						"~").toString();
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("0~").toString();
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(coinsValue).append(
						"~").toString();
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(coinValue).append(
						"~").toString();
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(activeLinesValue).append(
						"~").toString();
				for (int i = 0; i < strip.length; i++) {
					BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("").append(
							strip[i]).append("~").toString();
				}
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("0~").toString();
				int o = countWins();
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(o).append(
						"~").toString();
				for (int i = 0; i < o; i++) {
					BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(winLines[i])
							.append("~").toString();
					for (int j = 0; j < 5; j++) {
						BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(
								winReels[i][j]).append("~")
								.toString();
					}
				}
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("0~").toString();
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(maxGamble).append(
						"~").toString();
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(maxGambleWin).append(
						"~").toString();
				break;
			}
			case 2: {
				// offlineFreeSpinMode 3 marks finished free spins, so the next spin is normal again. Values 1
				// and 2 send the request down the free spin branch below.
				if (offlineFreeSpinMode == 3) {
					offlineFreeSpinMode = 0;
				}
				if (offlineFreeSpinMode == 0) {
					winValue = 0;
					BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("spin-ok~").toString();
					int o;
					// At spinCount 4 with no win yet, the reels are re-spun until a win comes or
					// free spins are awarded. bonusCycle becomes 1 after the first win and 2 once
					// free spins are awarded.
					do {
						spinReels();
						o = countWins();
						if (bonusCycle == 0 && o > 0) {
							bonusCycle = 1;
						}
						if (offlineFreeSpinMode == 1) {
							bonusCycle = 2;
						}
					} while (bonusCycle == 0 && spinCount == 4);
					spinCount++;
					// Credits are sent as the held credits plus this spin's win.
					BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(credits + winValue)
							.append("~").toString();
					BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(winValue).append(
							"~").toString();
					for (int i = 0; i < strip.length; i++) {
						BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(strip[i])
								.append("~").toString();
					}
					BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(offlineFreeSpinMode).append(
							"~").toString();
					// Mode 1 carries the 15 free spins that countWins added.
					if (offlineFreeSpinMode == 1) {
						BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("15~").toString();
					}
					BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(o).append(
							"~").toString();
					for (int i = 0; i < o; i++) {
						BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(winLines[i])
								.append("~").toString();
						for (int j = 0; j < 5; j++) {
							// Rows are swapped here because handleResponse swaps them again on
							// spin replies. The swap is its own inverse, so strip index 2 goes out
							// as 12 and is read back as 2.
							if (winReels[i][j] >= 0 && winReels[i][j] <= 4) {
								winReels[i][j] += 10;
							} else {
								if (winReels[i][j] >= 10) {
									winReels[i][j] -= 10;
								}
							}
							BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(
									winReels[i][j]).append("~").toString();
						}
					}
					// A win outside free spins offers a gamble with code 1, count 0 and the card
					// history.
					if (winValue > 0 && offlineFreeSpinMode != 1 && offlineFreeSpinMode != 2) {
						BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("1~").toString();
						BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("0~").toString();
						for (int i = 0; i < cards.length; i++) {
							BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(cards[i])
									.append("~").toString();
						}
					}
					break;
				}
				// winValue accumulates over the free spins. With 100 won so far and 40 on this
				// spin, winValue becomes 140 and credits go out as credits + 40.
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("freespin-ok~").toString();
				spinReels();
				int o1 = winValue;
				winValue = 0;
				int o = countWins();
				winValue += o1;
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(
						credits - o1 + winValue).append("~").toString();
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(winValue).append(
						"~").toString();
				// The last free spin sets mode 3 and clears bonusAwards, so scatters can award
				// free spins again; its reply then carries a gamble offer.
				if (--offlineFreeSpins == 0) {
					offlineFreeSpinMode = 3;
					bonusAwards = 0;
				} else {
					offlineFreeSpinMode = 2;
				}
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(offlineFreeSpinMode).append(
						"~").toString();
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(offlineFreeSpins)
						.append("~").toString();
				for (int i = 0; i < strip.length; i++) {
					BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("").append(strip[i]).append(
							"~").toString();
				}
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(o).append(
						"~").toString();
				for (int i = 0; i < o; i++) {
					BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(winLines[i])
							.append("~").toString();
					for (int j = 0; j < 5; j++) {
						if (winReels[i][j] >= 0 && winReels[i][j] <= 4) {
							winReels[i][j] += 10;
						} else {
							if (winReels[i][j] >= 10) {
								winReels[i][j] -= 10;
							}
						}
						BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(
								winReels[i][j]).append("~").toString();
					}
				}
				if (offlineFreeSpinMode == 3) {
					BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("1~").toString();
					BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("0~").toString();
					for (int i = 0; i < cards.length; i++) {
						BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(
								cards[i]).append("~").toString();
					}
				}
				break;
			}
			case 5: {
				// The first empty slot after the last filled card takes a random card 0 to 51;
				// when all seven are filled, the oldest is dropped. For 5, 9, -1 and so on, the
				// loop stops at index 1 and the card goes to index 2.
				if (gambleFeature == 0) {
					int y = cards.length - 1;
					if (cards[y] == -1) {
						for (; y >= 0 && cards[y] == -1; y--) {
						}
						y++;
					} else {
						System.arraycopy(cards, 1, cards, 0, cards.length - 1);
					}
					int k = rand.nextInt(52);
					cards[y] = k;
					winValue = 0;
					// Choices 2 to 5 win four times the last win when k / 13 equals choice − 2,
					// and choices 0 and 1 win twice when k / 26 differs from the choice. With a
					// last win of 50, choice 3 and card 20, 20 / 13 = 1 matches and pays 200.
					if (gambleChoice != 0 && gambleChoice != 1) {
						if (k / 13 == gambleChoice - 2) {
							winValue = AppDisplay.parseAmount(lastWinText) << 2;
						}
					} else if (k / 26 != gambleChoice) {
						winValue = AppDisplay.parseAmount(lastWinText) << 1;
					}
					BUFFER_RESPONSE = "gamble-ok~";
					if (winValue == 0) {
						BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(gambleBase).append(
								"~").toString();
					} else {
						BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(gambleBase
								+ winValue).append("~").toString();
					}
					BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(winValue).append(
							"~").toString();
					// The gamble code is 4 for a loss, 1 when the win and the next count stay
					// under the limits, otherwise 3.
					if (winValue == 0) {
						BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("4~").toString();
					} else if (winValue < maxGambleWin
							&& gambleWinCount + 1 < maxGamble) {
						BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("1~").toString();
					} else {
						BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("3~").toString();
					}
					BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(
							gambleWinCount + 1).append("~").toString();
					BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(k).append(
							"~").toString();
					for (int m = 0; m < cards.length; m++) {
						BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(
								cards[m]).append("~").toString();
					}
					break;
				}
				// Any other gamble request collects the current credits.
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("collect-ok~").toString();
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(credits).append(
						"~").toString();
				break;
			}
			case 6: {
				// State 6 also answers with collect-ok.
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append("collect-ok~").toString();
				BUFFER_RESPONSE = new StringBuffer(BUFFER_RESPONSE).append(credits).append(
						"~").toString();
				break;
			}
			default:
				break;
			}
			return BUFFER_RESPONSE;
		}
		return nextDemoResponse();
	}

	// Returns the next recorded response; for a gamble the card slots are patched to match the sprites.
	private static String nextDemoResponse() {
		// Recorded messages are replayed strictly in order; replyIndex is the read index.
		String request = GameResources.serverMessages[GameResources.replyIndex++];
		// Token 6 gives a slot count. Each enabled sprite's index is written into every second
		// token from 7, in sprite order, and a locked sprite's index goes to the last of those
		// slots. With a count of 2 and sprites 0 and 3 enabled, tokens 7 and 9 become 0 and 3.
		if (request.startsWith("gamble-ok")) {
			String winTxt = request;
			String s = null;
			int p;
			if ((p = findTokenIndex(winTxt, 6)) > -1) {
				int f;
				if ((f = findTokenIndex(winTxt, 7)) > -1) {
					s = winTxt.substring(p, f - 1);
				} else {
					s = winTxt.substring(p);
				}
			}
			int max = Integer.parseInt(s);
			int q = 0;
			for (int i = 0; i < collectBoard.count && q < max; i++) {
				SlotSprite ss = (SlotSprite) collectBoard.items[i];
				if (ss.enabled) {
					request = replaceToken(request, 7 + (q << 1), new StringBuffer().append("").append(i).toString());
					q++;
				} else if (ss.locked) {
					request = replaceToken(request, 7 + (max - 1 << 1),
							new StringBuffer().append("").append(i).toString());
				}
			}
		}
		return request;
	}

	/**
	 * Pays scatters anywhere and each active line left to right on strip, adding to winValue. It
	 * fills winLines and winReels and returns the record count. With two or more scatters, record
	 * 0 holds their positions, and its line stays -1 from the clearing in buildRequest.
	 */
	private static int countWins() {
		int cc = 0;
		int k = 0;
		for (int i = 0; i < strip.length; i++) {
			if (strip[i] == 12) {
				winReels[0][k] = i;
				k++;
			}
		}
		// Two or more scatters pay the bet times payoutValues[12][k − 2], tripled during free
		// spins; a bet of 450 with three scatters pays 450 × 5 = 2250.
		if (k >= 2) {
			cc++;
			int bLevel = AppDisplay.parseAmount(betText)
					* payoutValues[12][k - 2];
			if (offlineFreeSpins > 0) {
				bLevel *= 3;
			}
			winValue += bLevel;
		}
		// Three or more scatters add 15 free spins. bonusAwards allows this at most twice until
		// the free spins run out; it is reset when offlineFreeSpins reaches 0.
		if (k > 2 && bonusAwards < 2) {
			offlineFreeSpinMode = 1;
			offlineFreeSpins += 15;
			bonusAwards++;
		}
		// A run starts from a non-scatter first cell and grows while cells match the current
		// symbol or are wild (0); it stops at a scatter.
		for (int i = 0; i < activeLinesValue; i++) {
			int cy = 1;
			int currS = -1;
			if (strip[DiceView.DOT_PATTERNS[i][0]] < 12) {
				currS = strip[DiceView.DOT_PATTERNS[i][0]];
			}
			if (currS >= 0) {
				for (int j = 1; j < 5 && strip[DiceView.DOT_PATTERNS[i][j]] != 12; j++) {
					if (currS != strip[DiceView.DOT_PATTERNS[i][j]]
							&& strip[DiceView.DOT_PATTERNS[i][j]] != 0) {
						// When the run so far is wilds and another symbol appears, the run
						// switches to that symbol. With two or more wilds it instead stops, when
						// the wild pay for the run beats twice that symbol's pay for the longer
						// run.
						if (currS != 0) {
							break;
						}
						int cz = 1;
						for (int z = j + 1; z < 5
								&& strip[DiceView.DOT_PATTERNS[i][j]] == strip[DiceView.DOT_PATTERNS[i][z]]; z++) {
							cz++;
						}
						if (cy >= 2
								&& (cy < 2 || payoutValues[0][cy - 2] > payoutValues[strip[DiceView.DOT_PATTERNS[i][j]]][cy
										+ cz - 2] << 1)) {
							break;
						}
						currS = strip[DiceView.DOT_PATTERNS[i][j]];
						cy++;
					} else {
						cy++;
					}
				}
				// Runs of symbols 0, 1, 2 and 11 pay from two cells, others from three. For 3, 0,
				// 3, 7 with bet 450 on 9 lines, the run is 3 long and pays 450 × 15 / 9 = 750,
				// doubled to 1500 for the wild.
				int cyMin = 3;
				if (currS <= 2 || currS >= 11) {
					cyMin = 2;
				}
				if (cy >= cyMin) {
					int winOnLine = AppDisplay.parseAmount(betText)
							* payoutValues[currS][cy - 2] / activeLinesValue;
					int num = 0;
					for (int j = 0; j < cy; j++) {
						if (strip[DiceView.DOT_PATTERNS[i][j]] == 0) {
							num++;
						}
					}
					int hit;
					// A wild-led run with two or more wilds pays the pure wild amount when that is
					// higher, and the record keeps that many cells.
					if (currS == 0 && num >= 2
							&& (hit = AppDisplay.parseAmount(betText) * payoutValues[0][num - 2] / activeLinesValue) > winOnLine) {
						winOnLine = hit;
						cy = num;
					}
					if (currS != 0 && num >= 1) {
						winOnLine <<= 1;
					}
					// During offline free spins, line wins are tripled only while bonusCount is
					// set.
					if (offlineFreeSpins > 0 && bonusCount != 0) {
						winOnLine *= 3;
					}
					winValue += winOnLine;
					winLines[cc] = i;
					for (int j = 0; j < cy; j++) {
						winReels[cc][j] = DiceView.DOT_PATTERNS[i][j];
					}
					cc++;
				}
			}
		}
		return cc;
	}

	// Fills the reels so that no symbol repeats within one reel.
	private static void spinReels() {
		scatterCount = 0;
		for (int pos = 0; pos < 3; pos++) {
			for (int reel = 0; reel < 5; reel++) {
				if (pos != 0) {
					while (true) {
						int num = nextSymbol();
						boolean dScatter = true;
						for (int i = 0; i < pos; i++) {
							if (strip[i * 5 + reel] == num) {
								dScatter = false;
								break;
							}
						}
						if (dScatter) {
							strip[pos * 5 + reel] = num;
							break;
						}
					}
				} else {
					strip[pos * 5 + reel] = nextSymbol();
				}
			}
		}
		// At spinCount 14, unless free spins were already awarded, random cells are set to the
		// scatter until at least three are showing.
		if (bonusCycle != 2 && spinCount == 14) {
			int num;
			do {
				num = 0;
				for (int i = 0; i < strip.length; i++) {
					if (strip[i] == 12) {
						num++;
					}
				}
				if (num < 3) {
					strip[rand.nextInt(15)] = 12;
				}
			} while (num < 3);
		}
	}

	/**
	 * Draws 0 to 12 uniformly. Once a scatter has come up this spin, a further 12 is kept only if
	 * a second draw exceeds 5 (7 of 13 values). Otherwise one fresh draw replaces it, which may
	 * itself be 12.
	 */
	private static int nextSymbol() {
		if (rand == null) {
			rand = new RandomSource();
		}
		int num = rand.nextInt(13);
		if (num == 12 && scatterCount > 0) {
			if (rand.nextInt(13) > 5) {
				num = 12;
			} else {
				num = rand.nextInt(13);
			}
		}
		if (num == 12) {
			scatterCount++;
		}
		return num;
	}

	/**
	 * Replaces the text of token index and keeps its trailing '~'; returns null when the string
	 * has too few tokens. For the last token, the final character of the string is kept.
	 */
	private static String replaceToken(String s, int index, String item) {
		int in;
		int n;
		String t = null;
		if ((in = findTokenIndex(s, index)) > -1) {
			n = findTokenIndex(s, index + 1);
			StringBuffer sb = new StringBuffer(s);
			if (n > -1) {
				sb.delete(in, n - 1);
			} else {
				sb.delete(in, s.length() - 1);
			}
			sb.insert(in, item);
			t = sb.toString();
		}
		return t;
	}

	// Index just past the given number of '~' separators, or -1 if the string ends first.
	private static int findTokenIndex(String s, int token) {
		// In "a~bc~d", token 0 starts at 0, token 1 at 2 and token 2 at 5.
		int t = 0;
		int i = 0;
		while (t < token) {
			if (i >= s.length()) {
				i = -1;
				break;
			}
			if (s.charAt(i) == '~') {
				t++;
			}
			i++;
		}
		return i;
	}
}
