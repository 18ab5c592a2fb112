/*
 * A full-screen Nokia canvas that holds the shared state of the game: state codes, map layers,
 * sprite tables, inventory counters, key latches, text buffers and the many images drawn on
 * screen. All the work is in the constructor. It first gives every field a starting value and
 * builds the menu, story and help string tables. It then loads the interface images and creates a
 * GameEngine that receives this screen, and calls its start, prepare and activate methods in that
 * order. The engine gets the screen only after every field is set, so it never sees a half-built
 * object.
 */
import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Extends FullCanvas rather than the standard Canvas, so drawing covers the whole display,
 * soft-key areas included.
 */
public class GameScreen extends FullCanvas {

	/**
	 * The screen size is fixed at 240 by 320 in the constructor and is not read back from the
	 * canvas.
	 */
	int screenWidth;
	int screenHeight;

	/**
	 * The state codes form one integer space. Negative codes mark exit and back requests, and 0
	 * through 11 name screens. stateIntro and statePause are declared out of numeric order.
	 */
	public static final int stateExit = -3;
	public static final int stateMenuBack = -2;
	public static final int stateNone = -1;
	public static final int START_STAGE = 0;
	public static final int STATE_RUN = 2;
	public static final int stateHelp = 4;
	public static final int stateOptions = 5;
	public static final int stateIntro = 1;
	public static final int statePause = 3;
	public static final int stateEnding = 6;
	public static final int stateScene = 7;
	public static final int END_STAGE = 8;
	public static final int stateSave = 9;
	public static final int stateMap = 10;
	public static final int STATE_OVER = 11;

	public static final int ANIM_LIMIT = 99;
	/**
	 * No other state constant uses -99, so lastState starts different from every real state.
	 */
	public static final int stateUnset = -99;
	protected int currentState;
	protected int lastState;
	protected int frameCount;
	protected int fadeStep;
	protected int pressedKey;
	int menuIndex;
	String[] menuItems;
	int textIndex;
	int optionIndex;
	String[] textLines;
	String currentText;
	int textScroll;
	int textPage;
	int linesPerPage;
	GameEngine engine;
	Image imageBackground;
	Image imageLogo;
	Image cursorImage;
	Image frameImage;
	Image footerImage;
	Image backdropImage2;
	Image iconImage;
	Image imageShadow;
	Image[] imageDigits;
	Image[] frameImages;
	Image arrowImage;
	Image backgroundImage;
	Image bannerImage;
	/**
	 * The player is null when the screen is built. The eight actor slots line up with the
	 * eight-entry per-sprite tables set in the constructor.
	 */
	Sprite player = null;
	Sprite[] actors = new Sprite[8];
	Image[] tileImages;
	Image facingIcon;
	Image dropImage;
	Image imageDoor;
	Image coinIcon;
	Image bonusIcon;
	Image[] borderImages;
	Image badgeImage;
	Image[] headerIcons;
	Image canvasImage;
	Image bigImage;
	Image bonusImage;
	Image imageWater;
	Image[] imageSlots;
	Image[] imageSelect;
	Image besideWellImage;
	Image doorImage;
	Image[] arrowImages;
	Image fishingRodImage;
	Image gateImage;
	Image cursorIcon;
	Image imageLeaf;
	Image eyeImage;
	Image failImage;
	Image backdropImage;
	Image buttonImage;
	Image imageLast;
	public boolean isRunning;
	public final int mapWidth;
	public final int mapHeight2;
	int mapVersion;
	int mapHeight;
	int stage;
	int cellSize;
	int cameraMode;
	public final int maxLives;
	/**
	 * The byte codes run without gaps from 12 to 19. MAX_ITEMS shares 13 with the code after
	 * dirUp, so a test against 13 cannot tell the two meanings apart.
	 */
	public static final byte dirUp = 12;
	public static final byte MAX_ITEMS = 13;
	public static final byte dirLeft = 14;
	public static final byte dirRight = 15;
	public static final byte actionUse = 16;
	public static final byte actionTalk = 17;
	public static final byte actionLook = 18;
	public static final byte actionMenu = 19;
	public byte phase;
	/**
	 * Five short-typed map layers. None is allocated in the constructor, so each is null until it
	 * is filled.
	 */
	protected short[][] baseLayer;
	protected short[][] mapLayerMid;
	protected short[][] mapLayerFront;
	protected short[][] tileMap;
	protected short[][] mapLayerEvent;
	int cameraX;
	int cameraY;
	/**
	 * frameDelays and frameIndexes are parallel tables of 14 entries each. Entry i of one goes
	 * with entry i of the other.
	 */
	final short[] frameDelays;
	final short[] frameIndexes;
	/**
	 * offsetsX, offsetsY, spriteSpeeds and spriteTimes are parallel tables of eight entries, the
	 * same as the actors array. Each ends in a zero entry.
	 */
	final int[] offsetsX;
	final int[] offsetsY;
	final int[] spriteSpeeds;
	final int[] spriteTimes;
	int[] flags2;
	/**
	 * flags and collected each have eight entries. dialogStates and activeFlags each have 23
	 * entries, and activeFlags starts with every entry at 1 instead of 0.
	 */
	byte[] flags;
	byte[] collected;
	byte[] dialogStates;
	byte[] activeFlags;
	int cursor;
	int itemCount;
	int coins;
	int dataSize;
	byte gemCount;
	byte keyCount;
	boolean isSaving;
	boolean gameOver;
	boolean inBattle;
	boolean dirty;
	boolean effectActive;
	byte direction2;
	byte direction;
	int anchorX;
	int anchorY;
	byte bubbleLevel;
	int cursorX;
	int cursorY;
	int musicIndex;
	int soundIndex;
	/**
	 * The five-entry frame sequence comes back to frame 0 between frames 1 and 2 before ending on
	 * 3. Stepping an index through it therefore alternates around a rest frame.
	 */
	public static final byte[] FRAME_OFFSETS = { 0, 1, 0, 2, 3 };
	byte facing;
	byte effectTimer;
	byte animFrame2;
	int caseCounter;
	int row;
	byte charState;
	boolean confirmed;
	byte saveSlot;
	byte endingIndex;
	/**
	 * These layout bytes are final and are set only once, in the constructor. They are pixel or
	 * count constants held per instance rather than as statics.
	 */
	protected final byte fontHeight;
	protected final byte lineSpacing;
	protected final byte spacing;
	protected final byte paddingSmall;
	protected final byte paddingMedium;
	protected final byte paddingLarge;
	protected final byte boxWidth;
	protected final byte boxHeight;
	protected final byte chapter;
	protected final byte iconGap;
	protected final byte buttonWidth;
	protected final byte buttonHeight;
	public int lastPage;
	public int lastRow;
	public byte cellX;
	public byte cellY;
	public String[] lines2;
	/**
	 * pixelColors and spriteHeights are parallel six-entry tables.
	 */
	protected final int[] pixelColors;
	protected final int[] spriteHeights;
	public int kills;
	Random random;
	boolean isPaused;
	public int combo;
	public byte menuSelection;
	public byte animFrame;
	public byte ammoType;
	public byte bottomState;
	/**
	 * Fifteen rows of two bytes each, all zero at construction.
	 */
	protected byte[][] dialogLines;
	public byte[] slotFlags;
	public byte animTick2;
	public byte ammo;
	public byte saveFlag;
	public byte bombs;
	public byte hintFlag;
	public byte gems;
	public byte hintStep;
	public byte hintTimer;
	public String[] endingTexts;
	/**
	 * Three rows of 150 ints. mirrorCount starts at 1, not 0.
	 */
	public int[][] mirrorPositions;
	public int mirrorCount;
	public byte sceneIndex;
	public byte hintShown;
	String[] storyLines;
	String[] storyLinesAlt;
	String errorMessage;
	/**
	 * Both streams are null at construction.
	 */
	InputStream inputStream;
	DataInputStream dataStream;
	byte[][] grid;
	int dataOffset;
	int cols;
	String backgroundStory;
	int anyKeyDown;
	int dataCount;
	int rightKeyDown;
	int upKeyDown;
	int downKeyDown;
	int animTick;
	int scoreValue;
	int timeLeft;
	int bonusCount;
	int key7Held;
	int key9Held;
	int key1Held;
	int key3Held;
	int healthValue;
	int downKeyPressed;
	int goldValue;
	int keyCount2;
	int firePressed;
	int softLeftPressed;
	int softRightPressed;
	int distanceValue;
	int key7Pressed;
	int damageValue;
	int armorValue;
	int key3Pressed;
	String[] itemNames;
	int[] itemPrices;
	int itemSelected;
	int menuLevel;
	int menuColumns;
	int frameSpeed;
	int animCounter;
	int fadeCounter;
	int animFrame3;
	protected boolean inMenu;
	protected boolean isHolding;
	protected boolean inScene;
	protected boolean isAnimating;
	protected boolean isVisible;
	protected boolean errorShown;
	protected boolean active;
	Font font;
	Game game;
	int fontHeight2;
	boolean debugEnabled;
	Display display;
	Image[] addImages;
	/**
	 * Each row holds five ints, and the last one is a small code of 1 or 2. Rows 0 and 2 are
	 * identical, and so are rows 1 and 3.
	 */
	int[][] hotspots;
	/**
	 * Six rows of five ints, each ending in a code from 3 to 7. Rows 3 and 4 share the code 6 but
	 * have different first four values.
	 */
	int[][] doorRects;

	/**
	 * Sets every field before any outside object can see this instance. The GameEngine built at
	 * the end is handed this screen, so it gets fully initialized state.
	 */
	public GameScreen(Game game, Display display) {
		this.screenWidth = 240;
		this.screenHeight = 320;
		// The first state is -2, the value of stateMenuBack. Together with lastState at -99, the
		// first state check sees a change.
		this.currentState = -2;
		this.lastState = -99;
		this.frameCount = 0;
		this.fadeStep = 0;
		this.pressedKey = 0;
		this.menuIndex = 0;
		// Six menu labels. Indexes 0 to 5 match menuIndex.
		this.menuItems = new String[] { "\u5f00\u59cb\u6e38\u620f", "\u58f0\u97f3\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9", "\u66f4\u591a\u6e38\u620f",
				"\u9000\u51fa\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f" };
		this.textIndex = 0;
		this.optionIndex = 0;
		// A fixed buffer of 90 lines for wrapped text. It is paged six lines at a time, per
		// linesPerPage below.
		this.textLines = new String[90];
		this.currentText = null;
		this.textScroll = 0;
		this.textPage = 0;
		this.linesPerPage = 6;
		this.imageDigits = new Image[3];
		this.frameImages = new Image[19];
		// 170 tile image slots, all null until loaded.
		this.tileImages = new Image[170];
		this.borderImages = new Image[10];
		this.headerIcons = new Image[2];
		this.imageSlots = new Image[3];
		this.imageSelect = new Image[3];
		this.arrowImages = new Image[8];
		this.isRunning = false;
		// mapWidth and mapHeight2 are final at 20. mapHeight is a separate mutable field that
		// starts at 0.
		this.mapWidth = 20;
		this.mapHeight2 = 20;
		this.mapVersion = 0;
		this.mapHeight = 0;
		this.stage = 16;
		this.cellSize = 16;
		this.cameraMode = 0;
		this.maxLives = 5;
		// phase starts at 12, the value of dirUp.
		this.phase = 12;
		this.cameraX = 0;
		this.cameraY = 0;
		// Both tables have 14 entries. Any index used with one must stay below 14 for the other.
		this.frameDelays = new short[] { 10, 12, 12, 16, 16, 12, 12, 10, 14, 12, 16, 15, 15, 14 };
		this.frameIndexes = new short[] { 2, 0, 0, 2, 1, 3, 3, 3, 3, 3, 3, 3, 3, 3 };
		this.offsetsX = new int[] { 420, 120, 20, 340, 380, 320, 60, 0 };
		this.offsetsY = new int[] { 460, 180, 80, 420, 420, 360, 100, 0 };
		this.spriteSpeeds = new int[] { 480, 500, 520, 540, 120, 420, 280, 0 };
		this.spriteTimes = new int[] { 520, 540, 560, 580, 220, 460, 340, 0 };
		this.flags2 = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		this.flags = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		this.collected = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		this.dialogStates = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		// activeFlags starts fully set (23 ones), while the matching dialogStates above starts
		// fully cleared.
		this.activeFlags = new byte[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
		this.cursor = 0;
		this.itemCount = 0;
		this.coins = 0;
		this.dataSize = 0;
		this.gemCount = 0;
		this.keyCount = 0;
		this.isSaving = false;
		this.gameOver = false;
		this.inBattle = false;
		this.dirty = false;
		this.effectActive = false;
		this.direction2 = 0;
		this.direction = 0;
		this.anchorX = 0;
		this.anchorY = 0;
		this.bubbleLevel = 0;
		this.cursorX = 0;
		this.cursorY = 0;
		this.musicIndex = 0;
		this.soundIndex = 0;
		this.facing = 0;
		this.effectTimer = 0;
		this.animFrame2 = 0;
		this.caseCounter = 0;
		this.row = 0;
		this.charState = 0;
		this.confirmed = false;
		this.saveSlot = 0;
		this.endingIndex = 0;
		this.fontHeight = 28;
		this.lineSpacing = 19;
		this.spacing = 9;
		this.paddingSmall = 4;
		this.paddingMedium = 8;
		this.paddingLarge = 20;
		this.boxWidth = 10;
		this.boxHeight = 4;
		this.chapter = 5;
		this.iconGap = 7;
		this.buttonWidth = 9;
		this.buttonHeight = 6;
		this.lastPage = 120;
		this.lastRow = 140;
		this.cellX = 0;
		this.cellY = 0;
		this.pixelColors = new int[] { 20, 10, 10, 18, 9, 21 };
		this.spriteHeights = new int[] { 32, 11, 18, 14, 31, 17 };
		this.kills = 0;
		this.random = new Random();
		this.isPaused = false;
		this.combo = 0;
		this.menuSelection = 0;
		this.animFrame = 0;
		this.ammoType = 0;
		this.bottomState = 0;
		// Fifteen rows of two bytes each.
		this.dialogLines = new byte[15][2];
		// Fourteen slot flags, all cleared.
		this.slotFlags = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		this.animTick2 = 0;
		this.ammo = 0;
		this.saveFlag = 0;
		this.bombs = 0;
		this.hintFlag = 0;
		this.gems = 0;
		this.hintStep = 0;
		this.hintTimer = 0;
		// Three identical placeholder strings, one per entry of a three-entry table.
		this.endingTexts = new String[] { "\u7a7a\u6863\u6848", "\u7a7a\u6863\u6848", "\u7a7a\u6863\u6848" };
		// Three rows of 150 positions.
		this.mirrorPositions = new int[3][150];
		this.mirrorCount = 1;
		this.sceneIndex = 0;
		this.hintShown = 0;
		// storyLines and storyLinesAlt each hold six pre-split lines. They differ only in the
		// first line, so choosing one table or the other changes only the opening line.
		this.storyLines = new String[] { "\u5982\u6b64\uff0c\u6768\u51e1\u4fbf\u5b64\u8eab\u8fdb\u5165\u5929", "\u4e4b\u5e7b\u5883\uff0c\u5bfb\u627e\u201c\u626d\u8f6c\u4e16",
				"\u9053\u4e7e\u5764\u4e4b\u6cd5\u201d\u3002\u6c34\u955c\u7684", "\u6545\u4e8b\uff0c\u76f4\u5230\u6b64\u523b\uff0c\u65b9\u624d", "\u5f00\u59cb\u2026\u2026\u5bfb\u9053\u4e4b\u9014\uff0c\u662f\u798f\u662f",
				"\u7978\uff0c\u90a3\u662f\u8c01\u4e5f\u6599\u4e0d\u5230\u7684\u2026\u2026" };
		this.storyLinesAlt = new String[] { "\u5982\u6b64\uff0c\u6768\u51e1\u643a\u83b2\u82b1\u8fdb\u5165\u5929", "\u4e4b\u5e7b\u5883\uff0c\u5bfb\u627e\u201c\u626d\u8f6c\u4e16",
				"\u9053\u4e7e\u5764\u4e4b\u6cd5\u201d\u3002\u6c34\u955c\u7684", "\u6545\u4e8b\uff0c\u76f4\u5230\u6b64\u523b\uff0c\u65b9\u624d", "\u5f00\u59cb\u2026\u2026\u5bfb\u9053\u4e4b\u9014\uff0c\u662f\u798f\u662f",
				"\u7978\uff0c\u90a3\u662f\u8c01\u4e5f\u6599\u4e0d\u5230\u7684\u2026\u2026" };
		this.errorMessage = null;
		// One long string that uses \n as the line break and runs of spaces as indentation. It
		// needs wrapping or splitting into lines before it is drawn.
		this.backgroundStory = "\u80cc\u666f\u6545\u4e8b\n      \u67d0\u671d\uff0c\u671d\u653f\u8150\u8d25\uff0c\u6c11\u4e0d\u804a\u751f\u3002\u6587\u4e3e\u6768\u51e1\uff0c\u4ed5\u9014\u65e0\u95e8\uff0c\u7ec8\u65e5\u8737\u7f29\u5bb6\u4e2d\uff0c\u90c1\u90c1\u5be1\u6b22\u3002\u8fd9\u65e5\uff0c\u6768\u6bcd\u53d6\u6765\u4e00\u9762\u7956\u4f20\u94dc\u955c\uff0c\u544a\u77e5\u955c\u4e2d\u85cf\u6709\u201c\u626d\u8f6c\u4e16\u9053\u4e7e\u5764\u4e4b\u6cd5\u201d\uff0c\u6768\u51e1\u9042\u6b32\u5165\u955c\u5bfb\u627e\uff0c\u6545\u4e8b\u7531\u6b64\u5c55\u5f00\u3002\n\u6309\u952e\u6307\u5357\n      \u6570\u5b57\u952e2\u30014\u30016\u30018\uff1a\u63a7\u5236\u4eba\u7269\u56db\u5411\u79fb\u52a8\n\u5de6\u529f\u80fd\u952e\uff1a\u8fd4\u56de\u4e3b\u83dc\u5355\u3002\n\u53f3\u529f\u80fd\u952e\uff1a\u67e5\u770b\u9053\u5177\u3002\n\u6570\u5b57\u952e5\uff1a\u5bf9\u8bdd/\u8c03\u67e5/\u4f7f\u7528\u9053\u5177/\u8ff7\u5bab\u4e2d\u67e5\u770b\u5168\u666f\u3002\n\u6570\u5b57\u952e0\uff1a\u4f7f\u7528\u201c\u6c34\u6708\u201d\uff0c\u5b58\u6863\u3001\u79bb\u5f00\u8ff7\u5bab\u3002\n\u673a\u5173\u4ecb\u7ecd\n      \u9677\u5751\uff1a\u4e0d\u5f97\u8e0f\u5165\uff0c\u5426\u5219\u6c38\u52ab\u4e0d\u590d\uff1b\n\u955c\u5149\uff1a\u53ef\u8e0f\u8fc7\u4e00\u6b21\uff0c\u4e4b\u540e\u53d8\u6210\u9677\u5751\uff1b\n\u77f3\u50cf\uff1a\u7537\u3001\u5973\u77f3\u50cf\uff0c\u53ef\u63a8\u5165\u9677\u5751\uff0c\u4e0d\u540c\u6027\u522b\u7684\u77f3\u50cf\u78b0\u5728\u4e00\u8d77\u540e\u4f1a\u5316\u4e3a\u9752\u70df\u6d88\u5931\uff1b\n\u660e\u955c\uff1a\u4eba\u7269\u8fdb\u5165\u955c\u5b50\uff0c\u6309\u7167\u955c\u5b50\u53cd\u5c04\u7684\u65b9\u5411\u5c04\u51fa\uff0c\u53ef\u4ee5\u76f4\u63a5\u8d8a\u8fc7\u9677\u5751\uff0c\u76f4\u81f3\u78b0\u5230\u969c\u788d\u3002\u660e\u955c\u5e95\u5ea7\u6709\u8f6c\u76d8\uff0c\u53ef\u4ee5\u65cb\u8f6c\u955c\u5b50\u65b9\u5411\uff1b\n\u6c34\u955c\uff1a\u6e38\u620f\u4e2d\u5b8c\u6210\u5404\u79cd\u4efb\u52a1\u641c\u96c6\u800c\u6765\uff0c\u8fdb\u5165\u955c\u4e2d\u8ff7\u5883\u7684\u5173\u952e\uff1b\n\u955c\u5ea7\uff1a\u653e\u4e0a\u6c34\u955c\u4e4b\u540e\uff0c\u624d\u80fd\u6fc0\u6d3b\u8fdb\u5165\u8ff7\u5bab\uff1b\n\u955c\u82b1\uff1a\u53ea\u6709\u641c\u96c6\u9f50\u573a\u666f\u5185\u6240\u6709\u7684\u955c\u82b1\uff0c\u624d\u7b97\u901a\u5173\uff1b\n\u6c34\u6708\uff1a\u5b58\u6863/\u79bb\u5f00\u8ff7\u5bab\uff08\u6e38\u620f\u9677\u5165\u56f0\u5c40\u65f6\u4f7f\u7528\uff09\u3002\n\u670d\u52a1\u7535\u8bdd\uff1a\n0100-5550100\n010000000000\n\n\u670d\u52a1\u90ae\u7bb1\uff1a\nservice@studio.example";
		this.anyKeyDown = 0;
		this.dataCount = 0;
		this.rightKeyDown = 0;
		this.upKeyDown = 0;
		this.downKeyDown = 0;
		this.animTick = 0;
		this.scoreValue = 0;
		this.timeLeft = 0;
		this.bonusCount = 0;
		this.key7Held = 0;
		this.key9Held = 0;
		this.key1Held = 0;
		this.key3Held = 0;
		this.healthValue = 0;
		this.downKeyPressed = 0;
		this.goldValue = 0;
		this.keyCount2 = 0;
		this.firePressed = 0;
		this.softLeftPressed = 0;
		this.softRightPressed = 0;
		this.distanceValue = 0;
		this.key7Pressed = 0;
		this.damageValue = 0;
		this.armorValue = 0;
		this.key3Pressed = 0;
		// Item names and prices are parallel seven-entry tables, the same length as addImages
		// below.
		this.itemNames = new String[7];
		this.itemPrices = new int[7];
		this.itemSelected = 0;
		// menuLevel starts at 1 and menuColumns at 6, unlike most counters here, which start at 0.
		this.menuLevel = 1;
		this.menuColumns = 6;
		this.frameSpeed = 0;
		this.animCounter = 0;
		this.fadeCounter = 0;
		this.animFrame3 = 0;
		this.inMenu = false;
		this.isHolding = false;
		this.inScene = false;
		this.isAnimating = false;
		this.isVisible = true;
		this.errorShown = false;
		this.active = false;
		// Asks MIDP for a proportional face (32), bold style (1) and small size (8). The device
		// returns the closest font it has, so the actual metrics vary by handset.
		this.font = Font.getFont(32, 1, 8);
		// Caches the real height of the chosen font. It can differ from the fixed layout constant
		// fontHeight of 28.
		this.fontHeight2 = this.font.getHeight();
		this.debugEnabled = false;
		this.addImages = new Image[7];
		// Each row is four coordinate-like ints followed by a code. The first value of -20 lies to
		// the left of the 240-pixel screen.
		this.hotspots = new int[][] { { -20, 40, 21, 193, 1 }, { 180, 40, 21, 193, 2 }, { -20, 40, 21, 193, 1 }, { 180, 40, 21, 193, 2 } };
		this.doorRects = new int[][] { { 181, 199, 142, 288, 3 }, { 240, 557, 166, 114, 4 }, { 381, 378, 166, 114, 5 }, { 61, 211, 47, 48, 6 },
				{ 36, 600, 47, 48, 6 }, { 140, 320, 79, 58, 7 } };
		this.game = game;
		this.display = display;
		// Images load before the engine is created, so they are in place when the engine first
		// uses the screen.
		this.loadUiImages();
		this.engine = new GameEngine(this, game);
		// The three engine calls run in a fixed order (start, then prepare, then activate) as the
		// last step of construction.
		this.engine.start();
		this.engine.prepare();
		this.engine.activate();
	}

}
