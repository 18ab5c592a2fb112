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
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
/**
 * Extends FullCanvas rather than the standard Canvas, so drawing covers the whole display,
 * soft-key areas included.
 */
public class GameScreen extends FullCanvas {

	/**
	 * Default canvas size; every centring, clip and stripe count below is computed from these two
	 * values.
	 */
	//屏幕的长宽
	/**
	 * Logical screen size used for every layout calculation and every full-screen clip reset
	 * below; with 240 by 320 the text box spans x 29 to 211.
	 */
	/**
	 * Used with screenHeight to reset the clip to the whole screen after a narrowed draw.
	 */
	/**
	 * Screen size used by every full-screen fill and clip reset; these fields are not final, so
	 * changing them changes the painted and clipped area.
	 */
	/**
	 * The screen size is fixed at 240 by 320 in the constructor and is not read back from the
	 * canvas.
	 */
	int screenWidth;
	/**
	 * drawBackground's 6 by 8 grid of 40-pixel tiles exactly covers 240x320; if these sizes
	 * change, that loop no longer fills the screen.
	 */
	int screenHeight;

	/**
	 * The state codes form one integer space. Negative codes mark exit and back requests, and 0
	 * through 11 name screens. stateIntro and statePause are declared out of numeric order.
	 */
	public static final int stateExit = -3;
	public static final int stateMenuBack = -2;
	public static final int stateNone = -1;
	/** 各个状态下对应的值 */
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
	//程序的运行状态
	public static final int STATE_OVER = 11;

	public static final int ANIM_LIMIT = 99;
	/**
	 * No other state constant uses -99, so lastState starts different from every real state.
	 */
	public static final int stateUnset = -99;
	/**
	 * drawRecordList reads this: 4 shows the clear-record hint and 5 shows the confirm prompt.
	 */
	/**
	 * Selects the branch in paint: -3, -2, -1, 0, 2, 3, 4/5, 8/9 and 10 pick a screen routine, and
	 * 1 draws the game world; it starts at -2, so the first paint calls drawTitle2.
	 */
	protected int currentState;
	protected int lastState;
	// 当前画面状态
	/**
	 * In paint, 0 clears and draws the state screen, 1 also calls drawTransition, 2 clears and calls
	 * only drawTransition, and 3 skips the clear and calls only drawTransition.
	 */
	protected int frameCount;
	protected int fadeStep;
	protected int pressedKey;
	//序
	int menuIndex;
	/**
	 * The sixth entry is reachable only while active is true, because drawMainMenu wraps at index
	 * 5 when active and at 4 otherwise.
	 */
	String[] menuItems;
	int textIndex;
	int optionIndex;
	/**
	 * Buffer of wrapped text textLines, filled by wrapText and read by drawLines; wrapping never grows
	 * it, so text is limited to 90 textLines.
	 */
	String[] textLines;
	// 以字符串的方式存储文本消息
	String currentText;
	// 长按按键一行文字长度上限
	/**
	 * textScroll is the number of wrapped textLines in use and textPage is the first line shown; drawLines
	 * never reads at or past textScroll.
	 */
	int textScroll;
	// 将文字进行分割存储时的索引
	int textPage;
	/**
	 * Step used by the paging methods; with linesPerPage 6 and textScroll 20, textPage moves 0, 6, 12, 18
	 * and stops there because 24 is not below 20.
	 */
	/**
	 * Used by drawLines as the number of textLines per page, not as a point size.
	 */
	int linesPerPage;
	GameEngine engine;
	// logo界面使用的图片
	Image imageBackground;
	Image imageLogo;
	Image cursorImage;
	Image frameImage;
	Image footerImage;
	//除游戏部分的图片
	Image backdropImage2;
	// 存储已加载的图片
	// 图片2
	Image iconImage;
	// 图标
	Image imageShadow;
	/**
	 * Filled by loadUiImages from /logo0.png to /logo2.png and cleared by unloadUiImages.
	 */
	// 阴影
	/**
	 * drawTitle draws index 0 at the origin, index 1 at (15,25) and index 2 as the moving image.
	 */
	Image[] imageDigits;
	// 定义一个存储动画帧图片的Image[]数组
	/**
	 * Slots used here: 1–7 are button pieces, 8–15 are control-pad pieces, 16 is the title bar, 17
	 * is the soft-key plate and 18 is the sound panel.
	 */
	Image[] frameImages;
	// 定义一个箭头动画帧图片，在游戏内上下翻页提示使用
	Image arrowImage;
	/* 背景图片 */
	Image backgroundImage;
	Image bannerImage;
	// 定义一个Sprite对象，可以在地图中移动的玩家精灵
	//游戏部分
	/**
	 * The player is null when the screen is built. The eight actor slots line up with the
	 * eight-entry per-sprite tables set in the constructor.
	 */
	Sprite player = null;
	// 定义一个8个元素的Sprite[]精灵数组
	/**
	 * Slots 0..7, painted by drawTowerAt when tile ids 161..168 come up in the map.
	 */
	Sprite[] actors = new Sprite[8];
	// 定义一个170个元素的图片数组，向图片的地图中添加图片使用
	/**
	 * Only index 155 is used in this class, for the stair rows of stages 15 and 16.
	 */
	/**
	 * Indexed by tile type - 1; the text box also uses fixed entries 121-134 as icons.
	 */
	/**
	 * Indexed by tile id minus 1, so ids 1..170 fit; id 0 must never reach an image lookup.
	 */
	/**
	 * A tile value t maps to tileImages[t-1], so tile values run from 1 to 170, and 0 marks an
	 * empty cell that the layer loops skip.
	 */
	Image[] tileImages;
	/**
	 * Horizontal strip of frames; drawFacingIcon picks one by shifting the strip under a clip.
	 */
	Image facingIcon;
	// 掉落石块
	// 瓦片图片
	Image dropImage;
	// 游戏图片
	Image imageDoor;
	// 游戏图片
	Image coinIcon;
	// 游戏图片
	Image bonusIcon;
	/**
	 * Pieces for the panels, each placed on a 14 px grid: 0 is the small marker, 1/7/3/9 the
	 * top-left, top-right, bottom-left and bottom-right corners, 2/8 the left and right edges, 4/6
	 * the top and bottom edges, and 5 the fill.
	 */
	/**
	 * Tiles for the text-box frame; drawBorder reads indices 1 to 9: 5 fills the interior, 4 and 6
	 * are the top and bottom edges, 2 and 8 the left and right sides, and 1, 3, 7, 9 the top-left,
	 * bottom-left, top-right and bottom-right corners.
	 */
	Image[] borderImages;
	/**
	 * Drawn above a cell and bobbed by 3*(animCounter % 2), so it jumps up 3 pixels on odd ticks.
	 */
	Image badgeImage;
	/**
	 * drawIndicator reads only index 0, for type 28.
	 */
	/**
	 * Element 1 is the spinner strip cut into eight slices by drawSpinner and drawScrolledSpinner.
	 */
	Image[] headerIcons;
	// 下降
	Image canvasImage;
	Image bigImage;
	Image bonusImage;
	/**
	 * Drawn by drawWallSprite over the cell above a wall tile.
	 */
	Image imageWater;
	Image[] imageSlots;
	/**
	 * Scroll pieces for the ending: 0 is the top cap, 1 a 9 px strip repeated ten times, and 2 the
	 * bottom cap.
	 */
	Image[] imageSelect;
	Image besideWellImage;
	Image doorImage;
	// NPC图片
	Image[] arrowImages;
	/**
	 * Drawn at the fixed world position (40, 290) just before actor slot 6 is painted.
	 */
	Image fishingRodImage;
	Image gateImage;
	Image cursorIcon;
	Image imageLeaf;
	Image eyeImage;
	Image failImage;
	// 失败时的剧情图片
	Image backdropImage;
	Image buttonImage;
	// 成功时的剧情图片
	Image imageLast;
	public boolean isRunning;
	public final int mapWidth;
	//地图以及地图视角的大小
	public final int mapHeight2;
	/** 地图版本 */
	/**
	 * Divided by 20, this caps the tile range that follows cameraY; mapHeight / 20 caps the range
	 * that follows cameraX.
	 */
	int mapVersion;
	/** 地图高度 */
	int mapHeight;
	/**
	 * Used as a 1-based index: stage 1 reads frameDelays[0]. A stage of 0 or less would index
	 * below zero and throw, but only when a progress-1 spirit branch actually runs.
	 */
	/** 地图 */
	/**
	 * drawIndicator shows its icons only once this reaches 3.
	 */
	/**
	 * Selects which activeFlags entry governs tile 136, and stage 0 hides a fixed block of cells
	 * in drawMap.
	 */
	int stage;
	int cellSize;
	/**
	 * Read by applyTileRules as the number of dialogLines entries to restore on stage 0, and by
	 * buildHotspots to pick actor 5's image.
	 */
	// 当前关卡
	/**
	 * Together with stage 17, a value of 14 or more selects the ending branch of drawFadeScreen.
	 */
	int cameraMode;
	public final int maxLives;
	/**
	 * The byte codes run without gaps from 12 to 19. MAX_ITEMS shares 13 with the code after
	 * dirUp, so a test against 13 cannot tell the two meanings apart.
	 */
	public static final byte dirUp = 12;
	//现在玩家所在地区
	public static final byte MAX_ITEMS = 13;
	public static final byte dirLeft = 14;
	public static final byte dirRight = 15;
	public static final byte actionUse = 16;
	public static final byte actionTalk = 17;
	public static final byte actionLook = 18;
	public static final byte actionMenu = 19;
	//是具体的游戏中的某个阶段
	public byte phase;
	/** 背景层 */
	/**
	 * baseLayer is drawn by drawForeground and mapLayerMid by drawMidground; both are indexed
	 * [row][column].
	 */
	/**
	 * Five short-typed map layers. None is allocated in the constructor, so each is null until it
	 * is filled.
	 */
	protected short[][] baseLayer;
	/** 障碍层 */
	protected short[][] mapLayerMid;
	/** 前景层 */
	/**
	 * Each row is {type, x, y}; type is a 1-based index into tileImages, and drawSprites skips
	 * type 0.
	 */
	protected short[][] mapLayerFront;
	/** 默认层 */
	// world tile map, row-major
	protected short[][] tileMap;
	/** 事件层 */
	/**
	 * Same row layout as mapLayerFront, but drawObjects skips no type, so every type here must lie
	 * in 1..170.
	 */
	protected short[][] mapLayerEvent;
	//地图的视点
	/**
	 * Camera position in world pixels, subtracted from every tile and actor coordinate before
	 * drawing.
	 */
	/**
	 * Subtracted from world coordinates in drawSprite and drawEffect to get screen coordinates.
	 */
	/**
	 * World pixel offset subtracted from every x coordinate drawn; cameraY does the same for y.
	 */
	/**
	 * World pixel offset of the view; every map draw subtracts it from the cell's world position.
	 */
	int cameraX;
	//横向地图偏移量
	/**
	 * Subtracted from world coordinates in drawSprite and drawEffect to get screen coordinates.
	 */
	int cameraY;
	/**
	 * Read here only as frameDelays[stage - 1], the threshold that cursor must reach before a
	 * spirit's progress-1 text switches from the "collect every mirror flower" line to the exit
	 * line. The array must hold at least stage entries.
	 */
	// Target count per stage 1-14, shown after the current count in the status bar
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
	/**
	 * Holds one progress byte per speaker at index id - 3, so id 3 reads entry 0 and id 25 reads
	 * entry 22. The array therefore needs at least 23 entries. A value that no branch of a speaker
	 * handles leaves lines2 as it was.
	 */
	byte[] dialogStates;
	// per-actor flags; a value of 1 shows the badge over that actor
	/**
	 * Parallel to actors; it must hold at least actors.length entries, and 1 marks an actor that
	 * gets a badge.
	 */
	byte[] activeFlags;
	/**
	 * Compared with frameDelays[stage - 1] in every progress-1 spirit branch. A value below the
	 * threshold selects the "still collecting" text, and an equal or larger value selects the exit
	 * text.
	 */
	/**
	 * Current count shown in the status bar before "/" and the stage's required count.
	 */
	int cursor;
	int itemCount;
	int coins;
	int dataSize;
	byte gemCount;
	byte keyCount;
	//纵向地图偏移量
	//存档后进行游戏
	boolean isSaving;
	//游戏暂停绘制控制
	boolean gameOver;
	//战斗画面的开启与关闭
	/**
	 * When set, the selector is not drawn around a mode-5 player.
	 */
	boolean inBattle;
	/**
	 * When set, drawMap draws the cursor marker at the cell whose pixel origin equals (cursorX,
	 * cursorY).
	 */
	boolean dirty;
	//效果的开始与结束
	boolean effectActive;
	/**
	 * Holds the FRAME_OFFSETS entry looked up by the last drawFacingIcon call.
	 */
	byte direction2;
	// player facing direction
	byte direction;
	/**
	 * World position where drawEffect places its frames.
	 */
	/**
	 * World pixel position of the facing icon's cell, paired with anchorY.
	 */
	int anchorX;
	/**
	 * World position where drawEffect places its frames.
	 */
	int anchorY;
	/**
	 * Halved to choose a cursor-marker frame; values 0, 1 and 10 or more draw nothing.
	 */
	byte bubbleLevel;
	/**
	 * World pixels; drawMap matches it against col*20, so the marker appears only when it is a
	 * multiple of 20.
	 */
	int cursorX;
	int cursorY;
	/**
	 * Read by drawSprite as the world x and y of the point its animation is placed around.
	 */
	int musicIndex;
	/**
	 * Read by drawSprite as the world x and y of the point its animation is placed around.
	 */
	int soundIndex;
	/**
	 * Maps a direction 0..4 to a frame index in a 17-pixel-wide strip; directions 0 and 2 share
	 * frame 0. For example, direction 4 gives frame 3, so the strip shifts 51 pixels left.
	 */
	/**
	 * The five-entry frame sequence comes back to frame 0 between frames 1 and 2 before ending on
	 * 3. Stepping an index through it therefore alternates around a rest frame.
	 */
	public static final byte[] FRAME_OFFSETS = { 0, 1, 0, 2, 3 };
	/**
	 * In the branches below facing is tested as 0 or 1 to pick which region of an image fills each
	 * clip window; in drawSprite's two-part frames any other value draws nothing. effectTimer
	 * chooses drawEffect's frame.
	 */
	/**
	 * Added to 130 to choose the selector image in drawSelector.
	 */
	byte facing;
	/**
	 * In the branches below facing is tested as 0 or 1 to pick which region of an image fills each
	 * clip window; in drawSprite's two-part frames any other value draws nothing. effectTimer
	 * chooses drawEffect's frame.
	 */
	byte effectTimer;
	/**
	 * Halved with integer division to pick drawSprite's frame: values 2 to 13 map to frames 1 to
	 * 6, and anything else draws nothing.
	 */
	byte animFrame2;
	//保存选择记录时的选择值
	/**
	 * Passed unchanged to every Sprite.paint call.
	 */
	int caseCounter;
	/**
	 * Frame size as for bottomState; from 3 on it also picks the page of lines2 starting at index
	 * (row - 3) * 3.
	 */
	int row;
	byte charState;
	/**
	 * Together with player mode 10, 11 or 7, this makes drawMap skip the player during the tile
	 * walk and paint it last.
	 */
	boolean confirmed;
	/**
	 * Selects the text x position in drawMenu: 1, 2 and 28-32 are used as x directly, any other
	 * positive value uses 31, and 0 or below draws only the frame.
	 */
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
	/** 屏幕在X轴上的偏移量 */
	//保存页面的最后两个参数
	public int lastPage;
	/** 屏幕在Y轴上的偏移量 */
	public int lastRow;
	public byte cellX;
	public byte cellY;
	/**
	 * Output of loadDialogLines. Each matching branch assigns a new array rather than editing the
	 * old one, so a caller still holding the previous array keeps the previous text.
	 */
	/**
	 * Text shown three lines per page from row 3 on; each line needs at least one character,
	 * because its first character is read as an icon selector.
	 */
	public String[] lines2;
	//对话框内文字颜色控制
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
	/**
	 * drawEffectAnimation uses (animFrame / 2) % 8, so each of its eight steps lasts two values. A
	 * negative byte gives a negative remainder that matches no case, so nothing is drawn.
	 */
	public byte animFrame;
	public byte ammoType;
	/**
	 * Status bar size: 0 draws a single marker, 1 a narrow box, 2 or more the wide box with
	 * counters.
	 */
	public byte bottomState;
	/**
	 * Row i holds the tileMap row and column of item i, which applyTileRules places on stage 0; a
	 * zero in either coordinate means the item is not placed.
	 */
	//对话内容
	/**
	 * Fifteen rows of two bytes each, all zero at construction.
	 */
	protected byte[][] dialogLines;
	/**
	 * Indexed by stage - 1 for stages 1 to 14; a value of 1 removes tiles 133 and 134 from
	 * mapLayerMid.
	 */
	public byte[] slotFlags;
	/**
	 * Frame counter for the icons of lines prefixed "4" (mod 7) and "5" (mod 8).
	 */
	public byte animTick2;
	/** 收集的弹药数 */
	public byte ammo;
	public byte saveFlag;
	public byte bombs;
	public byte hintFlag;
	/** 宝石收集数量 */
	public byte gems;
	/**
	 * When 1, the ending uses storyLinesAlt and also draws arrowImages[1].
	 */
	public byte hintStep;
	//当前选中的记录
	public byte hintTimer;
	/**
	 * Only the length is read here, as the number of save slots listed; mirrorPositions needs at
	 * least that many rows.
	 */
	public String[] endingTexts;
	/**
	 * One row per save slot: stage, position and camera values, counters, then the byte arrays
	 * flattened in order, with the last element marking the slot as used.
	 */
	//各存档记录，最后一位表示记录是否存在
	/**
	 * Must hold at least 3 rows of 150 ints, because loadScores and saveScores walk exactly that
	 * range.
	 */
	/**
	 * Three rows of 150 ints. mirrorCount starts at 1, not 0.
	 */
	public int[][] mirrorPositions;
	public int mirrorCount;
	/**
	 * Save prompt choice: 0 boxes the right-hand "否", any other value boxes the left-hand "是".
	 */
	public byte sceneIndex;
	/** 记录是否已显示hint Dialog */
	public byte hintShown;
	/**
	 * Indexed from 4 - fadeCounter/20 up to 5 - fadeCounter/20, so at least six lines are needed,
	 * as in storyLinesAlt.
	 */
	String[] storyLines;
	String[] storyLinesAlt;
	String errorMessage;
	/** 局部读取的输入流 */
	/**
	 * Both streams are null at construction.
	 */
	InputStream inputStream;
	/** 局部读取的数据流 */
	DataInputStream dataStream;
	/**
	 * Filled by loadGrid, one byte per cell, sized dataOffset by cols.
	 */
	byte[][] grid;
	/** 地图行数 */
	int dataOffset;
	/** 地图列数 */
	int cols;
	String backgroundStory;
	int anyKeyDown;
	// 任意按键（新）
	int dataCount;
	int rightKeyDown;
	// 右键（新）
	int upKeyDown;
	// up键是否被按下（新）
	int downKeyDown;
	// down键是否被按下（新）
	int animTick;
	int scoreValue;
	int timeLeft;
	// 开火键是否被按下（新）
	/**
	 * Held flag for key 0: keyReleased clears it, while distanceValue is that key's latched twin.
	 */
	int bonusCount;
	int key7Held;
	// 7键是否被按下（新）
	int key9Held;
	// 9键是否被按下（新）
	int key1Held;
	// 1键是否被按下（新）
	int key3Held;
	// 3键是否被按下（新）
	/**
	 * healthValue, goldValue, keyCount2, armorValue and distanceValue are the latched flags for
	 * up, left, right, key 1 and key 0; only resetKeys clears them.
	 */
	int healthValue;
	int downKeyPressed;
	// down键是否被按下（老）
	int goldValue;
	int keyCount2;
	int firePressed;
	// 开火键是否被按下（老）
	int softLeftPressed;
	// 左软键是否被按下
	int softRightPressed;
	// 右软键是否被按下
	int distanceValue;
	int key7Pressed;
	// 7键是否被按下（老）
	int damageValue;
	// 9键是否被按下（老）
	int armorValue;
	int key3Pressed;
	// 3键是否被按下（老）
	String[] itemNames;
	int[] itemPrices;
	int itemSelected;
	int menuLevel;
	int menuColumns;
	int frameSpeed;
	//选项动画
	/**
	 * Drives the badge bob (odd ticks lift it 3 px) and the two-frame icon for lines prefixed "2".
	 */
	/**
	 * Frame counter behind every animation here: spinner phase, blink, badge bob and effect cycle.
	 */
	/**
	 * Drives the eye, title and leaf animations; nothing in this class advances it.
	 */
	int animCounter;
	/**
	 * Frame textPage for the title reveal and the startup bar; each step widens the reveal by 10
	 * pixels and fills one 48th of the bar.
	 */
	/**
	 * Phase value for drawFadeScreen, where lower values reveal more: caps at 107-108, the full
	 * scroll below 107, the button below 105 and text from 99 down; in the other branch, bars grow
	 * until 40 and then the fail image shows.
	 */
	int fadeCounter;
	/**
	 * Animation step for drawFrame: 0 to 4 slide the frame image down, and 6 and up pick a cursor
	 * cell.
	 */
	int animFrame3;
	//fullcanvas中开启绘制
	protected boolean inMenu;
	protected boolean isHolding;
	// 是否在剧情模式
	protected boolean inScene;
	protected boolean isAnimating;
	// 动画帧数
	protected boolean isVisible;
	// 是否可见
	/**
	 * Set by onPause when the engine is not painting its own screen; paint then covers the screen
	 * with shadow tiles and a centred icon, and this class never clears it.
	 */
	protected boolean errorShown;
	//fullcanvas中paint的可操作
	protected boolean active;
	Font font;
	Game game;
	int fontHeight2;
	// 字体
	boolean debugEnabled;
	// 定义一个Display对象，提供获取手机屏幕信息，定义当前Screen等功能
	Display display;
	/** 动态加载图片资源 */
	/**
	 * Images are chosen by the fifth column of hotspots or doorRects minus one, so those numbers
	 * start at 1.
	 */
	Image[] addImages;
	/**
	 * Each row holds x, y, width, height and an image number, in world pixels. Rows 0–1 belong to
	 * stage 15 and the remaining rows to stage 16.
	 */
	/**
	 * Each row holds five ints, and the last one is a small code of 1 or 2. Rows 0 and 2 are
	 * identical, and so are rows 1 and 3.
	 */
	int[][] hotspots;
	/**
	 * Same row layout as hotspots. Door number 5 is drawn again after the map when the player
	 * stands near it.
	 */
	/**
	 * Six rows of five ints, each ending in a code from 3 to 7. Rows 3 and 4 share the code 6 but
	 * have different first four values.
	 */
	int[][] doorRects;
    public static final int PAINTSTATUS_MAIN = 2;
    public static final int PAINTSTATUS_GAME_OVER = 11;
    public static final int PAINTSTATUS_GAME_ANIMATE_LIMIT = 99;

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

	/*
	 * Supplies the dialogue and pickup text for a Nokia full-screen canvas game. loadDialogLines turns
	 * a speaker or item id into a newly allocated array of pre-wrapped lines and stores it in lines2,
	 * which the caller then reads. Item ids give fixed text. Speaker ids 3 to 25 pick a branch from
	 * that speaker's progress byte, dialogStates[id - 3]. At progress 1 the mirror-spirit ids also
	 * compare cursor with frameDelays[stage - 1]. The method only reads dialogStates, cursor, stage
	 * and frameDelays, so the caller must set them first; the only field it writes is lines2.
	 */

	/**
	 * FullCanvas supplies the full-screen drawing surface. The fields below are the state that
	 * loadDialogLines reads and writes.
	 */

    // Fills lines2 with the text for the given speaker or item id; NPC texts depend on dialogStates.
    public void loadDialogLines(byte id) {
		// Ids with no case here, such as 0, 26, 27, anything above 32, or a negative byte, match
		// nothing and leave lines2 unchanged. The caller must not assume every id refreshes the
		// text.
		switch (id) {
			// Fixed four-line pickup text for the 水月 item, which mentions saving or leaving the
			// maze and using number key 0. It never reads dialogStates, so it shows the same text
			// every time.
			case 1: {
				// Each array is sized to exactly the number of lines assigned after it. If a line
				// is added without enlarging the array, the next index throws; if a line is
				// removed without shrinking it, a null entry is left at the end for the drawing
				// code to meet.
				this.lines2 = new String[4];
				this.lines2[0] = "捡到水月，存档/";
				this.lines2[1] = "离开迷宫，游戏";
				this.lines2[2] = "陷入困局时使用。";
				this.lines2[3] = "(按数字键0使用)";
				break;
			}
			// Fixed five-line pickup text for the 镜花 item. It says all of them must be collected
			// before a spirit will send the player out, which matches the cursor check in the
			// spirit cases.
			case 2: {
				this.lines2 = new String[5];
				this.lines2[0] = "捡到镜花，搜集";
				this.lines2[1] = "齐迷宫内所有镜";
				this.lines2[2] = "花，再找镜灵，";
				this.lines2[3] = "她才会送你离开";
				this.lines2[4] = "迷宫。";
				break;
			}
			// The first speaker reads dialogStates[0] (id 3 minus 3) and handles values 0 to 6.
			// The ifs are tested in order and each ends in break, so exactly one text is chosen.
			// Values 3 and 5 give identical two-line text.
			case 3: {
				if (this.dialogStates[0] == 0) {
					this.lines2 = new String[6];
					this.lines2[0] = "白婶：我那女儿，远";
					this.lines2[1] = "嫁他乡。如今兵荒，";
					this.lines2[2] = "马乱她不能来见我，";
					this.lines2[3] = "我不能去探她，呜呜";
					this.lines2[4] = "！真不知几时方能相";
					this.lines2[5] = "见。";
					break;
				}
				if (this.dialogStates[0] == 1) {
					this.lines2 = new String[5];
					this.lines2[0] = "白婶：女儿啊！若能";
					this.lines2[1] = "让我梦中一见，娘也";
					this.lines2[2] = "甘心！杨凡：梦中相";
					this.lines2[3] = "会？嗯！正是那幻像";
					this.lines2[4] = "镜灵之事。";
					break;
				}
				if (this.dialogStates[0] == 2) {
					this.lines2 = new String[5];
					this.lines2[0] = "白婶：呜呜！你瞧我";
					this.lines2[1] = "家女儿，可曾瘦了？";
					this.lines2[2] = "杨家公子，你偿我心";
					this.lines2[3] = "愿，我送你一件宝贝";
					this.lines2[4] = "罢。";
					break;
				}
				if (this.dialogStates[0] == 3) {
					this.lines2 = new String[2];
					this.lines2[0] = "白婶：杨家公子，我";
					this.lines2[1] = "--又想我家女儿了--";
					break;
				}
				if (this.dialogStates[0] == 4) {
					this.lines2 = new String[4];
					this.lines2[0] = "白婶：杨家公子，且";
					this.lines2[1] = "慢行！方才这面铜镜";
					this.lines2[2] = "从井中升出，你也拿";
					this.lines2[3] = "去罢。";
					break;
				}
				if (this.dialogStates[0] == 5) {
					this.lines2 = new String[2];
					this.lines2[0] = "白婶：杨家公子，我";
					this.lines2[1] = "--又想我家女儿了--";
					break;
				}
				// This last branch has no break of its own and reaches the case's trailing break,
				// which has the same effect. A state of 7 or more matches nothing and keeps the
				// previous lines2.
				if (this.dialogStates[0] == 6) {
					this.lines2 = new String[7];
					this.lines2[0] = "白婶：女儿啊！若能";
					this.lines2[1] = "让我梦中一见，娘也";
					this.lines2[2] = "甘心！杨凡：我已取";
					this.lines2[3] = "得幻珠，却该如何使";
					this.lines2[4] = "用？是了，仙子说幻";
					this.lines2[5] = "珠沾水即可显灵！且";
					this.lines2[6] = "去一试。";
				}
				break;
			}
			// Reads dialogStates[1] and handles values 0 to 10, the longest progress range among
			// the villagers. For example, a value of 7 selects the two-line reminder, and 8
			// selects the four-line refusal.
			case 4: {
				if (this.dialogStates[1] == 0) {
					this.lines2 = new String[7];
					this.lines2[0] = "莲花：杨哥哥，你出";
					this.lines2[1] = "屋啦！这便对了，屋";
					this.lines2[2] = "外景色虽愈加破败，";
					this.lines2[3] = "也比闷坐屋中强些！";
					this.lines2[4] = "你闻这落叶芬芳，凉";
					this.lines2[5] = "风沁人，甚么烦恼也";
					this.lines2[6] = "随它去了。";
					break;
				}
				if (this.dialogStates[1] == 1) {
					this.lines2 = new String[7];
					this.lines2[0] = "莲花：杨哥哥，这是";
					this.lines2[1] = "我家传仙镜，乃祖上";
					this.lines2[2] = "仙人相赠。是镜不能";
					this.lines2[3] = "照影，嘻嘻！你说，";
					this.lines2[4] = "世上真有仙人么？我";
					this.lines2[5] = "把镜送你，你替我寻";
					this.lines2[6] = "仙人来罢。";
					break;
				}
				if (this.dialogStates[1] == 2) {
					this.lines2 = new String[4];
					this.lines2[0] = "莲花：仙镜，仙境。";
					this.lines2[1] = "不知仙境里是否百花";
					this.lines2[2] = "浪漫，香气拂面？住";
					this.lines2[3] = "着白须飘飘的仙人？";
					break;
				}
				if (this.dialogStates[1] == 3) {
					this.lines2 = new String[6];
					this.lines2[0] = "莲花：杨哥哥，你说";
					this.lines2[1] = "你遇见仙人了？真好";
					this.lines2[2] = "！我娘曾说，心存良";
					this.lines2[3] = "善之人，双目不被俗";
					this.lines2[4] = "气遮蔽，才能瞧见仙";
					this.lines2[5] = "人。";
					break;
				}
				if (this.dialogStates[1] == 4) {
					this.lines2 = new String[5];
					this.lines2[0] = "莲花：杨哥哥，这几";
					this.lines2[1] = "日瞧你精神真好，我";
					this.lines2[2] = "--我也跟着高兴。只";
					this.lines2[3] = "盼你--只盼你心如所";
					this.lines2[4] = "愿，找到仙境。";
					break;
				}
				if (this.dialogStates[1] == 5) {
					this.lines2 = new String[4];
					this.lines2[0] = "莲花：管姻缘的神仙";
					this.lines2[1] = "么？姻缘若由天定，";
					this.lines2[2] = "杨哥哥，烦你替我查";
					this.lines2[3] = "--查我的姻缘罢……";
					break;
				}
				if (this.dialogStates[1] == 6) {
					this.lines2 = new String[7];
					this.lines2[0] = "莲花：是你！是你么";
					this.lines2[1] = "--杨哥哥，你信不信";
					this.lines2[2] = "神仙？嘻嘻！我却不";
					this.lines2[3] = "信了。除非--你找神";
					this.lines2[4] = "仙要十件仙物让我瞧";
					this.lines2[5] = "瞧！我这还有一面铜";
					this.lines2[6] = "镜，你去取仙物来罢。";
					break;
				}
				if (this.dialogStates[1] == 7) {
					this.lines2 = new String[2];
					this.lines2[0] = "莲花：你找神仙要十";
					this.lines2[1] = "件仙物让我瞧瞧！";
					break;
				}
				if (this.dialogStates[1] == 8) {
					this.lines2 = new String[4];
					this.lines2[0] = "莲花：没有仙物媒证";
					this.lines2[1] = "，我--我不会走的，";
					this.lines2[2] = "你--你自去你的仙境";
					this.lines2[3] = "罢。";
					break;
				}
				if (this.dialogStates[1] == 9) {
					this.lines2 = new String[6];
					this.lines2[0] = "莲花：你--你果真为";
					this.lines2[1] = "我找来仙物媒证！这";
					this.lines2[2] = "回，我--我信你的情";
					this.lines2[3] = "是真的了。你去哪里";
					this.lines2[4] = "，我便去哪里，你若";
					this.lines2[5] = "不要我，我也不肯呢！";
					break;
				}
				// Final state of this chain, with no break; it reaches the break that closes the
				// case.
				if (this.dialogStates[1] == 10) {
					this.lines2 = new String[3];
					this.lines2[0] = "莲花：你去哪里，我";
					this.lines2[1] = "便去哪里，你若不要";
					this.lines2[2] = "我，我也不肯呢！";
				}
				break;
			}
			// The teacher-like speaker (龙爷爷) reads dialogStates[2] with values 0 to 6. Values 2
			// and 5 are the texts in which he hands over a mirror; the others are lead-ins or
			// repeats.
			case 5: {
				if (this.dialogStates[2] == 0) {
					this.lines2 = new String[5];
					this.lines2[0] = "龙爷爷：乱世不读书";
					this.lines2[1] = "，我那私塾早已闭了";
					this.lines2[2] = "。莫说你满腔抱负无";
					this.lines2[3] = "处可用，我这把骨头";
					this.lines2[4] = "也不甘心就此埋了。";
					break;
				}
				if (this.dialogStates[2] == 1) {
					this.lines2 = new String[8];
					this.lines2[0] = "龙爷爷：咳咳！枉我";
					this.lines2[1] = "读书教人，却不知盛";
					this.lines2[2] = "世乱世，咳！究竟是";
					this.lines2[3] = "天意所向，还是人心";
					this.lines2[4] = "所为？杨凡：天意之";
					this.lines2[5] = "事，非请教仙人不可";
					this.lines2[6] = "。待我再找博古镜灵";
					this.lines2[7] = "，问个明白。";
					break;
				}
				if (this.dialogStates[2] == 2) {
					this.lines2 = new String[5];
					this.lines2[0] = "龙爷爷：如此！如此";
					this.lines2[1] = "！咳咳！终究人祸更";
					this.lines2[2] = "胜天灾呐！我留这面";
					this.lines2[3] = "铜镜再无用处，你拿";
					this.lines2[4] = "去罢。";
					break;
				}
				if (this.dialogStates[2] == 3) {
					this.lines2 = new String[2];
					this.lines2[0] = "龙爷爷：咳咳！终究";
					this.lines2[1] = "人祸更胜天灾呐！";
					break;
				}
				if (this.dialogStates[2] == 4) {
					this.lines2 = new String[4];
					this.lines2[0] = "龙爷爷：你既认识仙";
					this.lines2[1] = "人，咳咳，我尚有一";
					this.lines2[2] = "事托你请教：“这乱";
					this.lines2[3] = "世何时是个尽头？”";
					break;
				}
				if (this.dialogStates[2] == 5) {
					this.lines2 = new String[9];
					this.lines2[0] = "龙爷爷：二甲子……二";
					this.lines2[1] = "甲子……嘿嘿！好长的";
					this.lines2[2] = "乱世！咳咳！这一百";
					this.lines2[3] = "二十年，天下定是英";
					this.lines2[4] = "雄辈出！咳咳！虽轮";
					this.lines2[5] = "不到我，你却须有番";
					this.lines2[6] = "作为，莫要空对光阴";
					this.lines2[7] = "。咳咳，这第二面铜";
					this.lines2[8] = "镜，也送了你。";
					break;
				}
				if (this.dialogStates[2] == 6) {
					this.lines2 = new String[5];
					this.lines2[0] = "龙爷爷：这一百二十";
					this.lines2[1] = "年，天下定是英雄辈";
					this.lines2[2] = "出！咳咳，虽轮不到";
					this.lines2[3] = "我，你却须有番作为";
					this.lines2[4] = "，莫要空对光阴。";
				}
				break;
			}
			// The farmer (农夫) reads dialogStates[3] and handles only values 0 to 3. The state-2
			// text, where the mirror is given, is followed by a shorter state-3 repeat.
			case 6: {
				if (this.dialogStates[3] == 0) {
					this.lines2 = new String[5];
					this.lines2[0] = "农夫：每逢秋冬，草";
					this.lines2[1] = "木方得枯萎，如今春";
					this.lines2[2] = "夏，已显一番衰败。";
					this.lines2[3] = "百姓无衣无食，真要";
					this.lines2[4] = "逼人造反么？";
					break;
				}
				if (this.dialogStates[3] == 1) {
					this.lines2 = new String[5];
					this.lines2[0] = "农夫：老天久旱无雨";
					this.lines2[1] = "，待溪水干涸，我这";
					this.lines2[2] = "片田便保不住了。杨";
					this.lines2[3] = "公子若能帮我祈雨，";
					this.lines2[4] = "我便送你家传宝贝！";
					break;
				}
				if (this.dialogStates[3] == 2) {
					this.lines2 = new String[4];
					this.lines2[0] = "农夫：是么？十日之";
					this.lines2[1] = "后必有大雨？先送你";
					this.lines2[2] = "铜镜，若不灵验，必";
					this.lines2[3] = "定讨还！";
					break;
				}
				if (this.dialogStates[3] == 3) {
					this.lines2 = new String[2];
					this.lines2[0] = "农夫：尚有十日，若";
					this.lines2[1] = "不灵验，必定讨还！";
				}
				break;
			}
			// The woodcutter (樵夫) reads dialogStates[4] with values 0 to 2. Unlike its neighbours,
			// the last branch keeps its own break.
			case 7: {
				if (this.dialogStates[4] == 0) {
					this.lines2 = new String[5];
					this.lines2[0] = "樵夫：听闻从前有位";
					this.lines2[1] = "神仙，欢喜送黄金斧";
					this.lines2[2] = "头给樵夫，你若替我";
					this.lines2[3] = "引见，我便送你一面";
					this.lines2[4] = "铜镜！";
					break;
				}
				if (this.dialogStates[4] == 1) {
					this.lines2 = new String[7];
					this.lines2[0] = "樵夫：甚么？那渡化";
					this.lines2[1] = "神仙已瞧破人心贪婪";
					this.lines2[2] = "，不再现身？……";
					this.lines2[3] = "莫非仙人考验于我？";
					this.lines2[4] = "嗯！我便大方送你铜";
					this.lines2[5] = "镜，以示我心并不贪";
					this.lines2[6] = "婪！";
					break;
				}
				if (this.dialogStates[4] == 2) {
					this.lines2 = new String[4];
					this.lines2[0] = "樵夫：只要我心虔诚";
					this.lines2[1] = "，神仙自会瞧在眼里";
					this.lines2[2] = "，我且不急！慢慢等";
					this.lines2[3] = "他。";
					break;
				}
				break;
			}
			// Reads dialogStates[5] with values 0 to 6. The texts follow the speaker ageing after
			// eating the 栗果 given at state 1.
			case 8: {
				if (this.dialogStates[5] == 0) {
					this.lines2 = new String[5];
					this.lines2[0] = "蔡宝儿：杨哥哥，当";
					this.lines2[1] = "小孩着实无趣，又总";
					this.lines2[2] = "遭人欺负。真想速速";
					this.lines2[3] = "长大，好随他们上山";
					this.lines2[4] = "打猎！";
					break;
				}
				if (this.dialogStates[5] == 1) {
					this.lines2 = new String[7];
					this.lines2[0] = "蔡宝儿：当真！？这";
					this.lines2[1] = "果子能让我速速长大";
					this.lines2[2] = "？快拿来！快拿来！";
					this.lines2[3] = "…………唔--味道可不";
					this.lines2[4] = "怎么好！既然便要长";
					this.lines2[5] = "大，不再需要这等玩";
					this.lines2[6] = "物，你替我扔了罢。";
					break;
				}
				if (this.dialogStates[5] == 2) {
					this.lines2 = new String[2];
					this.lines2[0] = "蔡宝儿：唔--味道可";
					this.lines2[1] = "不怎么好！";
					break;
				}
				if (this.dialogStates[5] == 3) {
					this.lines2 = new String[5];
					this.lines2[0] = "蔡宝儿：妙！你瞧！";
					this.lines2[1] = "你瞧！我长高许多了";
					this.lines2[2] = "罢！昨日上山，已能";
					this.lines2[3] = "空手捕兽！妙极啦！";
					this.lines2[4] = "妙极啦！";
					break;
				}
				if (this.dialogStates[5] == 4) {
					this.lines2 = new String[7];
					this.lines2[0] = "蔡宝儿：杨哥哥，哦";
					this.lines2[1] = "！不对！杨兄弟，你";
					this.lines2[2] = "瞧我！已比你年长许";
					this.lines2[3] = "多，如今要换你喊我";
					this.lines2[4] = "哥哥啦！不过，这栗";
					this.lines2[5] = "果如此厉害，长得竟";
					this.lines2[6] = "有些快了……";
					break;
				}
				if (this.dialogStates[5] == 5) {
					this.lines2 = new String[9];
					this.lines2[0] = "蔡宝儿：杨兄弟--咳";
					this.lines2[1] = "咳！你认不得我了么";
					this.lines2[2] = "--我--我是蔡宝儿啊";
					this.lines2[3] = "--咳咳！想不到，才";
					this.lines2[4] = "几日，竟觉过了一辈";
					this.lines2[5] = "子。咳咳，我--后悔";
					this.lines2[6] = "了。你能入此仙镜，";
					this.lines2[7] = "再找仙人，替我讨一";
					this.lines2[8] = "枚返老还童丹么？";
					break;
				}
				if (this.dialogStates[5] == 6) {
					this.lines2 = new String[3];
					this.lines2[0] = "蔡宝儿：快去找仙人";
					this.lines2[1] = "，替我讨一枚返老还";
					this.lines2[2] = "童丹！";
				}
				break;
			}
			// The fisherman (渔夫) reads dialogStates[6] with values 0 to 3. State 1 is a single
			// eight-line text covering both the catch and the request to repair the rod.
			case 9: {
				if (this.dialogStates[6] == 0) {
					this.lines2 = new String[5];
					this.lines2[0] = "渔夫：河水干涸，化";
					this.lines2[1] = "为溪流，不敢指望钓";
					this.lines2[2] = "甚么大鱼？若有一只";
					this.lines2[3] = "两只小鱼，晚饭也算";
					this.lines2[4] = "有了着落。";
					break;
				}
				if (this.dialogStates[6] == 1) {
					this.lines2 = new String[8];
					this.lines2[0] = "渔夫：你瞧我钓到甚";
					this.lines2[1] = "么？木架铜镜！木架";
					this.lines2[2] = "尚能烧火烤鱼，铜镜";
					this.lines2[3] = "拿来梳妆么？却因此";
					this.lines2[4] = "折损鱼竿，真正糟糕";
					this.lines2[5] = "！甚么？你愿助我修";
					this.lines2[6] = "理？好！若能修好，";
					this.lines2[7] = "这木架铜镜便送你。";
					break;
				}
				if (this.dialogStates[6] == 2) {
					this.lines2 = new String[4];
					this.lines2[0] = "渔夫：好手艺！好手";
					this.lines2[1] = "艺！村里有木匠么？";
					this.lines2[2] = "临村？说说那木匠住";
					this.lines2[3] = "所，以备万一！";
					break;
				}
				if (this.dialogStates[6] == 3) {
					this.lines2 = new String[3];
					this.lines2[0] = "渔夫：神仙保佑，别";
					this.lines2[1] = "让我再钓到甚么烂木";
					this.lines2[2] = "架，破铜镜了！";
				}
				break;
			}
			// The mother (杨母) reads dialogStates[7] with values 0 to 6. The state-0 text, at 18
			// lines, is the longest array allocated here, so whatever scrolls lines2 must cope
			// with that many lines.
			case 10: {
				if (this.dialogStates[7] == 0) {
					this.lines2 = new String[18];
					this.lines2[0] = "杨母：凡儿，你蜷缩";
					this.lines2[1] = "屋中，终究不是法子";
					this.lines2[2] = "。当日你爹留下遗言";
					this.lines2[3] = "，愿你苦心修学，早";
					this.lines2[4] = "入仕途。如今乱世，";
					this.lines2[5] = "人人但求自保，这书";
					this.lines2[6] = "不读也罢。这面铜镜";
					this.lines2[7] = "，杨家六代祖传，你";
					this.lines2[8] = "已年满十八，为娘将";
					this.lines2[9] = "此镜予你。娘虽不信";
					this.lines2[10] = "那“镜中藏有扭转世";
					this.lines2[11] = "道乾坤之法”的传言，";
					this.lines2[12] = "却也不愿你终日郁郁";
					this.lines2[13] = "，总归为你找件事做。";
					this.lines2[14] = "你爹曾说，村里那许";
					this.lines2[15] = "多石台，内藏镜座，";
					this.lines2[16] = "你去寻它，便可置入";
					this.lines2[17] = "铜镜。";
					break;
				}
				if (this.dialogStates[7] == 1) {
					this.lines2 = new String[4];
					this.lines2[0] = "杨母：凡儿，娘的身";
					this.lines2[1] = "子骨一日不如一日，";
					this.lines2[2] = "你若不能顾惜自己，";
					this.lines2[3] = "怎叫为娘放心？";
					break;
				}
				if (this.dialogStates[7] == 2) {
					this.lines2 = new String[5];
					this.lines2[0] = "杨母：甚么？镜中真";
					this.lines2[1] = "有仙境？那铜镜果真";
					this.lines2[2] = "有“扭转世道乾坤之";
					this.lines2[3] = "法”么？世道之事，";
					this.lines2[4] = "怎让我儿操心？";
					break;
				}
				if (this.dialogStates[7] == 3) {
					this.lines2 = new String[3];
					this.lines2[0] = "杨母：凡儿，铜镜中";
					this.lines2[1] = "迷境重重，太过险恶";
					this.lines2[2] = "，不如不去罢！";
					break;
				}
				if (this.dialogStates[7] == 4) {
					this.lines2 = new String[4];
					this.lines2[0] = "杨母：唉！你性子执";
					this.lines2[1] = "拗，总不听劝。也罢";
					this.lines2[2] = "！你时时回来报个平";
					this.lines2[3] = "安，好让为娘放心。";
					break;
				}
				if (this.dialogStates[7] == 5) {
					this.lines2 = new String[5];
					this.lines2[0] = "杨母：莲花？你命中";
					this.lines2[1] = "注定的姻缘是莲花么";
					this.lines2[2] = "？呵呵！莲花是好孩";
					this.lines2[3] = "子，娘终能放下心中";
					this.lines2[4] = "一块大石了！";
					break;
				}
				if (this.dialogStates[7] == 6) {
					this.lines2 = new String[14];
					this.lines2[0] = "杨母：凡儿！你已寻";
					this.lines2[1] = "到仙境？不--不！娘";
					this.lines2[2] = "不能去！既是仙境，";
					this.lines2[3] = "你去之后，娘自不必";
					this.lines2[4] = "再为你担忧。娘若随";
					this.lines2[5] = "你去，谁给你爹坟头";
					this.lines2[6] = "上香？娘这身子骨，";
					this.lines2[7] = "已不长久，只盼快些";
					this.lines2[8] = "见着你爹，可不想当";
					this.lines2[9] = "那长生不死的仙姑。";
					this.lines2[10] = "凡儿，别哭！你要入";
					this.lines2[11] = "仙境，自当带莲花去";
					this.lines2[12] = "，她是好孩子，你别";
					this.lines2[13] = "欺负她。";
				}
				break;
			}
			// Reads dialogStates[8] and handles values 0 to 11, the longest chain in the method.
			// Each state is a separate piece of the story, none repeats, and a value of 12 or more
			// shows nothing new.
			case 11: {
				if (this.dialogStates[8] == 0) {
					this.lines2 = new String[4];
					this.lines2[0] = "斑狸：我乃千年狐狸";
					this.lines2[1] = "，行踪不定，今日既";
					this.lines2[2] = "被你撞见，便送你一";
					this.lines2[3] = "枚宝贝罢。";
					break;
				}
				if (this.dialogStates[8] == 1) {
					this.lines2 = new String[9];
					this.lines2[0] = "斑狸：你我有缘，我";
					this.lines2[1] = "便说些故事与你听。";
					this.lines2[2] = "当日猴子大闹老君炼";
					this.lines2[3] = "丹房，落下老君为王";
					this.lines2[4] = "母炼制的十五面水磨";
					this.lines2[5] = "铜镜。这十五面水镜";
					this.lines2[6] = "自此无影无踪，王母";
					this.lines2[7] = "因此震怒，才请如来";
					this.lines2[8] = "收那猴子。";
					break;
				}
				if (this.dialogStates[8] == 2) {
					this.lines2 = new String[5];
					this.lines2[0] = "斑狸：水镜本非凡物";
					this.lines2[1] = "，又经王母、猴子、";
					this.lines2[2] = "老君三仙之手，千百";
					this.lines2[3] = "年来吸尽天地灵气，";
					this.lines2[4] = "蕴藏玄妙，已非寻常。";
					break;
				}
				if (this.dialogStates[8] == 3) {
					this.lines2 = new String[4];
					this.lines2[0] = "斑狸：天下久治，盛";
					this.lines2[1] = "乱交替，此次乱世来";
					this.lines2[2] = "得如此之快，也与水";
					this.lines2[3] = "镜吸收人间灵气有关。";
					break;
				}
				if (this.dialogStates[8] == 4) {
					this.lines2 = new String[6];
					this.lines2[0] = "斑狸：常言妖精修道";
					this.lines2[1] = "，欲化人形，那是世";
					this.lines2[2] = "人狂妄。世人岂知，";
					this.lines2[3] = "妖道更胜人道，妖岂";
					this.lines2[4] = "有化身成人之想？你";
					this.lines2[5] = "我投机，才说与你听。";
					break;
				}
				if (this.dialogStates[8] == 5) {
					this.lines2 = new String[7];
					this.lines2[0] = "斑狸：这十五面水镜";
					this.lines2[1] = "不知经谁施法，因缘";
					this.lines2[2] = "巧合之人方能识破，";
					this.lines2[3] = "无怪天上众仙千年苦";
					this.lines2[4] = "觅无果。你若不说，";
					this.lines2[5] = "我这狐狸再聪敏百倍";
					this.lines2[6] = "，却如何想得通？";
					break;
				}
				if (this.dialogStates[8] == 6) {
					this.lines2 = new String[8];
					this.lines2[0] = "斑狸：当我幼年，不";
					this.lines2[1] = "知谁在额上留下“人”";
					this.lines2[2] = "字斑纹，狐狸因此开";
					this.lines2[3] = "化，修炼千年。今日";
					this.lines2[4] = "遇你之果，又怎知不";
					this.lines2[5] = "是当日“人”字种因？";
					this.lines2[6] = "冥冥定数，岂是妖、";
					this.lines2[7] = "仙、人三道所能左右？";
					break;
				}
				if (this.dialogStates[8] == 7) {
					this.lines2 = new String[6];
					this.lines2[0] = "斑狸：镜中迷境，艰";
					this.lines2[1] = "难险恶，那是谁也料";
					this.lines2[2] = "得到的。若想探求仙";
					this.lines2[3] = "境真果，妖须有非妖";
					this.lines2[4] = "的毅力，人自也须入";
					this.lines2[5] = "非人之境。";
					break;
				}
				if (this.dialogStates[8] == 8) {
					this.lines2 = new String[5];
					this.lines2[0] = "斑狸：猴子取经之后";
					this.lines2[1] = "，野性全无。脱妖道";
					this.lines2[2] = "而入仙道，从此妖仙";
					this.lines2[3] = "殊途，可别再与我谈";
					this.lines2[4] = "甚么交情了。";
					break;
				}
				if (this.dialogStates[8] == 9) {
					this.lines2 = new String[4];
					this.lines2[0] = "斑狸：这水镜似是引";
					this.lines2[1] = "你入仙道……你若能听";
					this.lines2[2] = "我劝，记住，入仙道";
					this.lines2[3] = "，不如留人道。";
					break;
				}
				if (this.dialogStates[8] == 10) {
					this.lines2 = new String[3];
					this.lines2[0] = "斑狸：以人力“扭转";
					this.lines2[1] = "世道乾坤”，纵使得";
					this.lines2[2] = "水镜相助，也非易事。";
					break;
				}
				if (this.dialogStates[8] == 11) {
					this.lines2 = new String[5];
					this.lines2[0] = "斑狸：你我今日缘份";
					this.lines2[1] = "已尽，我这便西去。";
					this.lines2[2] = "须记住，无论居于何";
					this.lines2[3] = "道，心中多留良善，";
					this.lines2[4] = "种因得果，必有报应。";
				}
				break;
			}
			// The first mirror-spirit id reads dialogStates[9]. Its state-0 text has two numbered
			// tutorial tips, labelled 1 and 2, appended after the spirit's greeting in the same
			// array.
			case 12: {
				if (this.dialogStates[9] == 0) {
					this.lines2 = new String[8];
					this.lines2[0] = "博古镜灵：我乃博古";
					this.lines2[1] = "镜灵，通古博记。你";
					this.lines2[2] = "初入水镜，前方道路";
					this.lines2[3] = "艰险，容我点化一二。";
					this.lines2[4] = "1陷坑：不能踏入，";
					this.lines2[5] = "否则永劫不复。";
					this.lines2[6] = "2镜光：可踏过一";
					this.lines2[7] = "次，之后变成“陷坑”。";
					break;
				}
				// Progress 1 for every spirit allocates two lines before the check, and both paths
				// fill both slots. Example: with stage 2, frameDelays[1] = 5 and cursor 3, 3 < 5
				// selects the "collect the mirror flowers" line; with cursor 5 the test fails and
				// the exit line is chosen.
				if (this.dialogStates[9] == 1) {
					this.lines2 = new String[2];
					// This index depends on stage being at least 1 and within frameDelays. It is
					// evaluated only when this spirit's progress is exactly 1.
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "博古镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "博古镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[9] == 2) {
					this.lines2 = new String[8];
					this.lines2[0] = "博古镜灵：人心？天";
					this.lines2[1] = "意？嘿嘿！长久盛世";
					this.lines2[2] = "意所，人心向恶，岂";
					this.lines2[3] = "是天能左右？凡人贪";
					this.lines2[4] = "欲无穷，天若不从，";
					this.lines2[5] = "便甚么也怪罪于天。";
					this.lines2[6] = "乱世，只怕是人心自";
					this.lines2[7] = "求。";
					break;
				}
				if (this.dialogStates[9] == 3) {
					this.lines2 = new String[3];
					this.lines2[0] = "博古镜灵：你我缘份";
					this.lines2[1] = "已毕，别再扰我清修";
					this.lines2[2] = "，这便送你出去罢。";
				}
				break;
			}
			// Reads dialogStates[10]. State 0 appends tutorial tip 3 after the greeting, and
			// states 2 and 4 are the texts in which this spirit gives an item.
			case 13: {
				if (this.dialogStates[10] == 0) {
					this.lines2 = new String[8];
					this.lines2[0] = "幻象镜灵：我乃幻像";
					this.lines2[1] = "镜灵，世人愚昧，往";
					this.lines2[2] = "往只信眼中所见，耳";
					this.lines2[3] = "中所闻，我便因此而";
					// The run of leading spaces is part of the string and positions this short
					// continuation on screen. The wrapping is fixed by hand, not computed.
					this.lines2[4] = "      来，因此而生。";
					this.lines2[5] = "3石像：分男、女";
					this.lines2[6] = "石像，可推入“陷坑”";
					this.lines2[7] = "和“镜光”中。";
					break;
				}
				if (this.dialogStates[10] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "幻象镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "幻象镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[10] == 2) {
					this.lines2 = new String[3];
					this.lines2[0] = "幻象镜灵：这枚幻珠，";
					this.lines2[1] = "你拿去放入村中水井，";
					this.lines2[2] = "自能让她见想见之人。";
					break;
				}
				if (this.dialogStates[10] == 3) {
					this.lines2 = new String[3];
					this.lines2[0] = "幻象镜灵：世间所见，";
					this.lines2[1] = "本便亦真亦幻，认真";
					this.lines2[2] = "不得。";
					break;
				}
				if (this.dialogStates[10] == 4) {
					this.lines2 = new String[4];
					this.lines2[0] = "幻象镜灵：不想你竟";
					this.lines2[1] = "能识破我乃“指引镜";
					this.lines2[2] = "灵”！拿这面铜镜，";
					this.lines2[3] = "寻我真身去罢。";
					break;
				}
				if (this.dialogStates[10] == 5) {
					this.lines2 = new String[2];
					this.lines2[0] = "幻象镜灵：寻我真身";
					this.lines2[1] = "去罢。";
				}
				break;
			}
			// Reads dialogStates[11] with values 0 to 2. State 0 adds tutorial tip 4, and state 2
			// is the closing farewell shared with several other spirits.
			case 14: {
				if (this.dialogStates[11] == 0) {
					this.lines2 = new String[6];
					this.lines2[0] = "无名镜灵：小仙乃万";
					this.lines2[1] = "千灵气聚合，却因无";
					this.lines2[2] = "姓无名烦恼。";
					// Tip 4 spans three lines. The digit sits on the middle line, and the first
					// and third lines start with spaces, so editing this tip means keeping that
					// alignment by hand.
					this.lines2[3] = "       石像：不同性别";
					this.lines2[4] = "4石像碰在一起后";
					this.lines2[5] = "       化为青烟消失。";
					break;
				}
				if (this.dialogStates[11] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "无名镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "无名镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[11] == 2) {
					this.lines2 = new String[3];
					this.lines2[0] = "无名镜灵：你我缘份";
					this.lines2[1] = "已毕，别再扰我清修";
					this.lines2[2] = "，这便送你出去罢。";
				}
				break;
			}
			// Reads dialogStates[12] with values 0 to 3. State 0 carries tutorial tip 5 over six
			// lines after the greeting, the tip that mentions key 5 for turning a mirror.
			case 15: {
				if (this.dialogStates[12] == 0) {
					this.lines2 = new String[11];
					this.lines2[0] = "生长镜灵：我乃生长";
					this.lines2[1] = "镜。这有一枚栗果，";
					this.lines2[2] = "施于人兽，人兽生长";
					this.lines2[3] = "，浇于草木，草木荣";
					this.lines2[4] = "      熙。";
					this.lines2[5] = "5明镜：人物进入";
					this.lines2[6] = "镜子，按照镜子反射";
					this.lines2[7] = "的方向射出，碰到障";
					this.lines2[8] = "碍物后落下。镜子底";
					this.lines2[9] = "座有转盘，在明镜前";
					this.lines2[10] = "按5可旋转镜子方向。";
					break;
				}
				if (this.dialogStates[12] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "生长镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "生长镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[12] == 2) {
					this.lines2 = new String[3];
					this.lines2[0] = "生长镜灵：你我缘份";
					this.lines2[1] = "已毕，别再扰我清修";
					this.lines2[2] = "，这便送你出去罢。";
					break;
				}
				// State 3 answers a request to reverse ageing, so it pairs with the later texts of
				// id 8. It comes after the farewell state in numbering, yet it is a separate
				// branch.
				if (this.dialogStates[12] == 3) {
					this.lines2 = new String[4];
					this.lines2[0] = "生长镜灵：回复原状？";
					this.lines2[1] = "只怕不行！栗果利生";
					this.lines2[2] = "长，却不能返老还童";
					this.lines2[3] = "，我没与你说过么？";
				}
				break;
			}
			// Four ids share one body by indexing dialogStates[id - 3]. Id 16 reads entry 13, 18
			// reads 15, 20 reads 17 and 22 reads 19, so each keeps its own progress while showing
			// the same text.
			case 16: 
			case 18: 
			case 20: 
			case 22: {
				// The id - 3 arithmetic is done in int after byte promotion, so the index is never
				// truncated; for these four ids it always falls between 13 and 19.
				if (this.dialogStates[id - 3] == 0) {
					this.lines2 = new String[3];
					this.lines2[0] = "无名镜灵：小仙乃万";
					this.lines2[1] = "千灵气聚合，却因无";
					this.lines2[2] = "姓无名烦恼。";
					break;
				}
				if (this.dialogStates[id - 3] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "无名镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "无名镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[id - 3] == 2) {
					this.lines2 = new String[3];
					this.lines2[0] = "无名镜灵：你我缘份";
					this.lines2[1] = "已毕，别再扰我清修";
					this.lines2[2] = "，这便送你出去罢。";
				}
				break;
			}
			// Reads dialogStates[14], which equals id - 3 like every literal index in the spirit
			// cases. States 0 and 2 assign identical seven-line texts, so the visible change
			// between them comes only from the progress-1 text.
			case 17: {
				if (this.dialogStates[14] == 0) {
					this.lines2 = new String[7];
					this.lines2[0] = "渡化镜灵：世人贪婪";
					this.lines2[1] = "无度，哪里还有神仙";
					this.lines2[2] = "愿意渡人解难？倒不";
					this.lines2[3] = "如久居镜中，图个清";
					this.lines2[4] = "静。你连这片清静也";
					this.lines2[5] = "要打破，我只好再觅";
					this.lines2[6] = "良处。";
					break;
				}
				if (this.dialogStates[14] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "渡化镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "渡化镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[14] == 2) {
					this.lines2 = new String[7];
					this.lines2[0] = "渡化镜灵：世人贪婪";
					this.lines2[1] = "无度，哪里还有神仙";
					this.lines2[2] = "愿意渡人解难？倒不";
					this.lines2[3] = "如久居镜中，图个清";
					this.lines2[4] = "静。你连这片清静也";
					this.lines2[5] = "要打破，我只好再觅";
					this.lines2[6] = "良处。";
				}
				break;
			}
			// Reads dialogStates[16] with values 0 to 3. State 2 is a short acceptance line placed
			// between the progress check and the farewell.
			case 19: {
				if (this.dialogStates[16] == 0) {
					this.lines2 = new String[6];
					this.lines2[0] = "修补镜灵：我乃修补";
					this.lines2[1] = "镜灵，只是小仙，仙";
					this.lines2[2] = "力终究有限。善修补";
					this.lines2[3] = "万物，却不能修复人";
					this.lines2[4] = "心，能补天造地，却";
					this.lines2[5] = "无法扭转天意。";
					break;
				}
				if (this.dialogStates[16] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "修补镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "修补镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[16] == 2) {
					this.lines2 = new String[2];
					this.lines2[0] = "修补镜灵：这等小事，";
					this.lines2[1] = "自难不倒我，拿来罢。";
					break;
				}
				if (this.dialogStates[16] == 3) {
					this.lines2 = new String[3];
					this.lines2[0] = "修补镜灵：你我缘份";
					this.lines2[1] = "已毕，别再扰我清修";
					this.lines2[2] = "，这便送你出去罢。";
				}
				break;
			}
			// Reads dialogStates[18] with values 0 to 5. States 3 and 4 are answers that the
			// farmer and teacher speakers later react to, and 2 and 5 repeat the same farewell.
			case 21: {
				if (this.dialogStates[18] == 0) {
					this.lines2 = new String[6];
					this.lines2[0] = "预知镜灵：我乃预知";
					this.lines2[1] = "镜灵，能预知将来。";
					this.lines2[2] = "虽有泄漏天意之嫌，";
					this.lines2[3] = "然镜中世界，天庭法";
					this.lines2[4] = "规鞭长莫及，你想知";
					this.lines2[5] = "未来之事，便问我罢。";
					break;
				}
				if (this.dialogStates[18] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "预知镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "预知镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[18] == 2) {
					this.lines2 = new String[3];
					this.lines2[0] = "预知镜灵：你我缘份";
					this.lines2[1] = "已毕，别再扰我清修";
					this.lines2[2] = "，这便送你出去罢。";
					break;
				}
				if (this.dialogStates[18] == 3) {
					this.lines2 = new String[3];
					this.lines2[0] = "预知镜灵：这村子民";
					this.lines2[1] = "良淳，上天体恤，十";
					this.lines2[2] = "日之内将降大雨。";
					break;
				}
				if (this.dialogStates[18] == 4) {
					this.lines2 = new String[7];
					this.lines2[0] = "预知镜灵：此次乱世";
					this.lines2[1] = "来得匆忙，去得也快";
					this.lines2[2] = "，需--嗯，只需二甲";
					this.lines2[3] = "子之后便去乱迎盛--";
					this.lines2[4] = "哦！是了！二甲子于";
					this.lines2[5] = "凡人，倒是挺长一段";
					this.lines2[6] = "时日……";
					break;
				}
				if (this.dialogStates[18] == 5) {
					this.lines2 = new String[3];
					this.lines2[0] = "预知镜灵：你我缘份";
					this.lines2[1] = "已毕，别再扰我清修";
					this.lines2[2] = "，这便送你出去罢。";
				}
				break;
			}
			// Reads dialogStates[20] with values 0 to 3. State 3, the marriage answer, comes after
			// the farewell state in numbering, just as in the other question-answering spirits.
			case 23: {
				if (this.dialogStates[20] == 0) {
					this.lines2 = new String[5];
					this.lines2[0] = "姻缘镜灵：我乃姻缘";
					this.lines2[1] = "镜灵，姻缘分人定、";
					this.lines2[2] = "天定二法。凡人男女";
					this.lines2[3] = "之事，若不自行把握";
					this.lines2[4] = "，便也只好等我牵线。";
					break;
				}
				if (this.dialogStates[20] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "姻缘镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "姻缘镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[20] == 2) {
					this.lines2 = new String[3];
					this.lines2[0] = "姻缘镜灵：你我缘份";
					this.lines2[1] = "已毕，别再扰我清修";
					this.lines2[2] = "，这便送你出去罢。";
					break;
				}
				if (this.dialogStates[20] == 3) {
					this.lines2 = new String[6];
					this.lines2[0] = "姻缘镜灵：那女子唤";
					this.lines2[1] = "作莲花？唔--呵呵！";
					this.lines2[2] = "她命中注定的夫君，";
					this.lines2[3] = "此刻近在眼前呢！你";
					this.lines2[4] = "若不好好把握，可要";
					this.lines2[5] = "等我牵线？";
				}
				break;
			}
			// Uses id - 3 (21) like the shared case above, but its state-0 text extends the shared
			// greeting with six extra lines listing five spirits. State 2 repeats those extra
			// lines without the greeting.
			case 24: {
				if (this.dialogStates[id - 3] == 0) {
					this.lines2 = new String[9];
					this.lines2[0] = "无名镜灵：小仙乃万";
					this.lines2[1] = "千灵气聚合，却因无";
					this.lines2[2] = "姓无名烦恼。博古、";
					this.lines2[3] = "幻像、渡化、预知、";
					this.lines2[4] = "姻缘，这五位镜灵中";
					this.lines2[5] = "，有一仙为指引镜灵";
					this.lines2[6] = "所化，识破真身之人";
					this.lines2[7] = "，方有入天之幻境的";
					this.lines2[8] = "资格。";
					break;
				}
				if (this.dialogStates[id - 3] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "无名镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "无名镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[id - 3] == 2) {
					this.lines2 = new String[7];
					this.lines2[0] = "无名镜灵：博古、幻";
					this.lines2[1] = "像、渡化、预知、姻";
					this.lines2[2] = "缘，这五位镜灵中，";
					this.lines2[3] = "有一仙为指引镜灵所";
					this.lines2[4] = "化，识破真身之人，";
					this.lines2[5] = "方有入天之幻境的资";
					this.lines2[6] = "格。";
				}
				break;
			}
			// Reads dialogStates[22], the highest index read anywhere here, which sets the
			// 23-entry minimum for dialogStates. State 0 is twelve lines, and state 2 reuses its
			// closing sentence.
			case 25: {
				if (this.dialogStates[22] == 0) {
					this.lines2 = new String[12];
					this.lines2[0] = "指引镜灵：不想以你";
					this.lines2[1] = "凡夫资质，竟能尽破";
					this.lines2[2] = "十四面水镜，入我指";
					this.lines2[3] = "引镜灵之界。这第十";
					this.lines2[4] = "五面水镜，是福是祸";
					this.lines2[5] = "，已非我等小仙所能";
					this.lines2[6] = "料想。幻境容你再携";
					this.lines2[7] = "一人同入，你自去选";
					this.lines2[8] = "人。小仙指引之事已";
					this.lines2[9] = "了，日后恐不能相见";
					this.lines2[10] = "，这三枚水月你且收";
					this.lines2[11] = "下，必有用处。";
					break;
				}
				if (this.dialogStates[22] == 1) {
					this.lines2 = new String[2];
					if (this.cursor < this.frameDelays[this.stage - 1]) {
						this.lines2[0] = "指引镜灵：找齐镜花，";
						this.lines2[1] = "我方能送你出镜。";
						break;
					}
					this.lines2[0] = "指引镜灵：镜花已齐，";
					this.lines2[1] = "我送你出去罢。";
					break;
				}
				if (this.dialogStates[22] == 2) {
					this.lines2 = new String[3];
					this.lines2[0] = "指引镜灵：小仙指引";
					this.lines2[1] = "之事已了，日后恐不";
					this.lines2[2] = "能相见。";
				}
				break;
			}
			// Ids 28 to 32 are one-line pickup notices that never consult progress. Ids 26 and 27
			// have no case, so they leave lines2 unchanged.
			case 28: {
				this.lines2 = new String[1];
				this.lines2[0] = "获得铜镜！";
				break;
			}
			case 29: {
				this.lines2 = new String[1];
				this.lines2[0] = "获得幻珠！";
				break;
			}
			case 30: {
				this.lines2 = new String[1];
				this.lines2[0] = "获得栗果！";
				break;
			}
			case 31: {
				this.lines2 = new String[1];
				this.lines2[0] = "鱼竿已修好！";
				break;
			}
			// Last case in the switch, so leaving out break here cannot fall into anything else.
			case 32: {
				this.lines2 = new String[1];
				this.lines2[0] = "获得水月！";
			}
		}
    }

	/*
	 * Holds the game's pictures and tile-map state on a full-screen canvas. Numbered load and unload
	 * groups set image fields and release them to null, so each phase keeps only its own pictures.
	 * applyTileRules first reads a binary map file into short[][] layers with loadMap. It then
	 * rewrites those layers from progress fields (stage, cameraMode, gems, ammo, slotFlags,
	 * dialogLines) and last builds the player and hotspot sprites from the patched map. Several
	 * loaders start by calling unload methods, and some groups share fields such as doorImage, so call
	 * order decides what stays loaded. Separately, textPage pages a text window by linesPerPage steps
	 * inside textScroll.
	 */

	/**
	 * 搭建场景贴图<BR>
	 * 加载地图,创建物品
	 */
	public void applyTileRules() {
		// 读取地图文件
		loadMap(stage);
		// 对每个元素的地图信息地图信息作处理
		for (int i = 0; i < tileMap.length; i++) {
			// Width is taken from row 0; loadMap allocates every row cols wide, so all rows match.
			for (int j = 0; j < tileMap[0].length; j++) {
				// Tile 137 is removed only on stage 17 while cameraMode is below 14.
				if (tileMap[i][j] == 137 && stage == 17 && cameraMode < 14) {
					tileMap[i][j] = 0;
				} else if (tileMap[i][j] == 160) {
					// Tile 160 marks the player start: pixel position is column * 20, row * 20, so
					// row 3, column 5 gives lastPage 100 and lastRow 60. If several are present,
					// the last one scanned wins, and the marker is cleared so it is not drawn.
					lastPage = j * 20;
					lastRow = i * 20;
					// 清理地图
					tileMap[i][j] = 0;
				} else if (tileMap[i][j] == -155) {
					// Tile -155 is cleared; readShort yields it from the bytes 0xFF, 0x65.
					tileMap[i][j] = 0;
				}
			}// for
		}
		if (stage == 0) {
			// 加载已经有的道具
			for (int i = 0; i < cameraMode; i++) {
				// 获取道具对应的X坐标，Y坐标
				byte x = dialogLines[i][0];
				byte y = dialogLines[i][1];
				// 当有X坐标并且有Y坐标时，将道具存入用来绘制的tileMap数组中
				if (x != 0 && y != 0) {
					// Item i is stored as tile id i + 171, so item 2 becomes 173; x is used as the
					// row and y as the column.
					tileMap[x][y] = (short) (i + 171);
				}
			}
			// 移出墙面未捡的道具
			int rowCount = mapLayerFront.length;
			// Only column 0 of each mapLayerFront row is checked for 25.
			for (int i = 0; i < rowCount; i++) {
				// 当前景层图片id为25时，将对应图片数据去除
				if (mapLayerFront[i][0] == 25) {
					mapLayerFront[i][0] = 0;
				}
			}
			// The same gems == 1 case also removes actor 5 in buildHotspots.
			if (gems == 1) {
				tileMap[21][17] = 0;
			}
		}
		// The range check keeps slotFlags[stage - 1] inside indices 0 to 13.
		if (stage >= 1 && stage <= 14 && slotFlags[stage - 1] == 1) {
			int i, j;
			for (i = 0; i < mapLayerMid.length; i++) {
				for (j = 0; j < mapLayerMid[0].length; j++) {
					// 当地图中的值为133-134时，将对应值替换为0
					if (mapLayerMid[i][j] == 133 || mapLayerMid[i][j] == 134)
						mapLayerMid[i][j] = 0;
				}
			}
		}
		// On stage 17 with cameraMode 9 and no ammo, tile 170 is placed at row 2, column 2.
		if (stage == 17 && cameraMode == 9 && ammo == 0) {
			tileMap[2][2] = 170;
		}

		// 初始化角色
		player = new Sprite((byte) 33, (byte) 20,
				lastPage, lastRow, (byte) 1,
				(byte) 9, doorImage);
		// 设置NPC
		if (stage == 0 || stage == 15) {
			// This runs after the player is built and only for stages 0 and 15, so actors keeps
			// old sprites on other stages.
			buildHotspots();
		}
	}

	/**
	 * 搭建Hotspot
	 */
	protected void buildHotspots() {
		// lift, frameWidth and direction are the same for every hotspot; mode starts at 9 and is changed
		// only in case 7, the last index, so only actor 7 gets 13.
		int lift = 33, frameWidth = 20;
		int x = 0, y = 0;
		int direction = 1;
		int mode = 9;
		Image image = null;
		for (int i = 0; i < actors.length; i++) {
			switch (i) {
			case 0:
				image = arrowImages[0];
				x = 440;
				y = 500;
				break;
			case 1:
				image = arrowImages[1];
				x = 180;
				y = 500;
				break;
			case 2:
				image = arrowImages[2];
				x = 60;
				y = 560;
				break;
			case 3:
				image = arrowImages[3];
				x = 340;
				y = 580;
				break;
			case 4:
				image = arrowImages[4];
				x = 340;
				y = 220;
				break;
			case 5:
				// Actor 5's image follows cameraMode: 4 or less uses arrowImages[5], 5 uses
				// imageSlots[0], 6 uses [1], 7 or more uses [2]. These images come from
				// loadStageImages(9).
				if (cameraMode <= 4)
					image = arrowImages[5];
				else if (cameraMode == 5)
					image = imageSlots[0];
				else if (cameraMode == 6)
					image = imageSlots[1];
				else if (cameraMode >= 7)
					image = imageSlots[2];
				x = 340;
				y = 420;
				break;
			case 6:
				image = arrowImages[6];
				x = 60;
				y = 300;
				break;
			case 7:
				image = arrowImages[7];
				mode = 13;
				x = 40;
				y = 100;
				break;
			default:
				break;
			}// switch
			// image is null when the image group was not loaded or loadImage failed.
			actors[i] = new Sprite((byte) lift, (byte) frameWidth, x, y, (byte) direction, (byte) mode, image);
		}// for

		if (gems == 1) {
			// Actor 5 is dropped after construction, so code walking actors must allow a null
			// slot.
			actors[5] = null;
		}
	}

	/**
	 * 显示Screen
	 */
	public void show() {
		// display must be assigned before this call.
		display.setCurrent(this);
	}

	/**
	 * 存储logo界面中动画要使用的图片
	 */
	public void loadUiImages() {
		// An IOException from any of the first seven createImage calls skips the remaining ones
		// and the digit images.
		try {
			// 创建图片iconImage
			iconImage = Image.createImage("/pause.png");
			// 创建图片
			imageShadow = Image.createImage("/pause2.png");
			// 创建图片imageBackground
			imageBackground = Image.createImage("/monternet.png");
			// 创建图片imageLogo
			imageLogo = Image.createImage("/mbox.png");
			// 创建图片cursorImage
			cursorImage = Image.createImage("/flash.png");
			// frameImage
			frameImage = Image.createImage("/xinreli.png");
			// 创建footerImage图片
			footerImage = Image.createImage("/simlife.png");
			// 一共有三个图片imageDigits[3]
			for (int i = 0; i < imageDigits.length; i++) {
				// Only empty slots are loaded, so a repeated call reuses pictures already held;
				// loadImage leaves a slot null on failure.
				if (imageDigits[i] == null) {
					imageDigits[i] = loadImage("/logo" + i
							+ ".png");
				}
			}

		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	/**
	 * 清掉logo界面中动画需要使用到的图片
	 */
	public void unloadUiImages() {
		// 析构imageBackground图片，令其变为null
		imageBackground = null;
		// 析构imageLogo图片，令其变为null
		imageLogo = null;
		// 析构cursorImage图片，令其变为null
		cursorImage = null;
		// 析构frameImage图片，令其变为null
		frameImage = null;
		// 析构footerImage图片，令其变为null
		footerImage = null;
		// 析构Image[]数组中的图片，令其变为null
		for (int i = 0; i < imageDigits.length; i++) {
			// iconImage and imageShadow are not released here and survive this call.
			imageDigits[i] = null;
		}
	}

	/**
	 * 在过关界面时需用到的图片<BR>
	 */
	public void loadPassImages() {
		// unloadStageImages clears doorImage and all arrowImages, so only the two reloaded below
		// are present afterwards.
		unloadStageImages();
		// 游戏过关动画条
		buttonImage = loadImage("/pass.png");
		imageLast = loadImage("/passSence.png");
		for (int i = 0; i < imageSelect.length; i++) {
			imageSelect[i] = loadImage("/overFrame" + i + ".png");
		}
		doorImage = loadImage("/protagonist.png");
		arrowImages[1] = loadImage("/npc1.png");
	}

	/**
	 * failImage，图片资源
	 */
	public void loadFailImages() {
		// unloadItemImages also clears doorImage and the shared item pictures.
		unloadItemImages();
		failImage = loadImage("/fail.png");
		backdropImage = loadImage("/failSence.png");
	}

	/**
	 * Releases both the pass and fail groups in one call.
	 */
	public void unloadPassFailImages() {
		buttonImage = null;
		imageLast = null;
		for (int i = 0; i < imageSelect.length; i++) {
			imageSelect[i] = null;
		}
		failImage = null;
		backdropImage = null;
	}

	/**
	 * group 1 releases the UI, stage, item and pass/fail groups but not the effect images; groups
	 * 2 to 7 each load one effect group if it is empty, and unloadEffects releases them.
	 */
	public void loadImageGroup(int group) {
		if (group == 1) {
			unloadUiImages();
			unloadStageImages();
			unloadItemImages();
			unloadPassFailImages();
		} else if (group == 2) {
			for (int i = 0; i < frameImages.length; i++) {
				if (frameImages[i] == null)
					frameImages[i] = loadImage("/frame" + i + ".png");
			}
		} else if (group == 3) {
			if (backdropImage2 == null) {
				backdropImage2 = loadImage("/2005.png");
			}
		} else if (group == 4) {
			if (arrowImage == null) {
				arrowImage = loadImage("/pageUpDown.png");
			}
		} else if (group == 5) {
			if (bannerImage == null) {
				bannerImage = loadImage("/fan.png");
			}
		} else if (group == 6) {
			if (backgroundImage == null) {
				backgroundImage = loadImage("/background.png");
			}
		} else if (group == 7) {
			// 当headerIcons[1]为null
			if (headerIcons[1] == null)
				// 加载的图片为mirror1.png
				headerIcons[1] = loadImage("/" + "mirror" + 1 + ".png");
		}
	}

	public void unloadEffects() {
		for (int i = 0; i < frameImages.length; i++) {
			// 令其变为null
			frameImages[i] = null;
		}
		backdropImage2 = null;
		arrowImage = null;
		bannerImage = null;
		backgroundImage = null;
		// loadStageImages(7) also loads this slot, so calling this after that group removes it
		// from that group too.
		headerIcons[1] = null;
	}

	/**
	 * The parameter hides the stage field and selects an image group, not a map.
	 */
	public void loadStageImages(int stage) {
		if (stage == 1) {
			unloadEffects();
			unloadItemImages();
		} else if (stage == 2) {
			for (int i = 0; i < 25; i++) {
				// File names are index + 1; this group loads 1.png and 15.png to 24.png, and the
				// indices for 2 to 14 and 25 are emptied.
				if (i + 1 >= 2 && i + 1 <= 14 || i + 1 == 25) {
					tileImages[i] = null;
				} else if (tileImages[i] == null) {
					tileImages[i] = loadImage("/image/" + (i + 1) + ".png");
				}
			}
		} else if (stage == 3) {
			for (int i = 25; i < 50; i++) {
				// Loads 26, 27, 33, 39, 40, 42 and 50; the rest of 26 to 50 are emptied.
				if (i + 1 >= 28 && i + 1 <= 32 || i + 1 >= 34 && i + 1 <= 38
						|| i + 1 == 41 || i + 1 >= 43 && i + 1 <= 49) {
					tileImages[i] = null;
				} else if (tileImages[i] == null) {
					tileImages[i] = loadImage("/image/" + (i + 1) + ".png");
				}
			}
		} else if (stage == 4) {
			for (int i = 50; i < 75; i++) {
				// Loads 52 to 59, 64, 65 and 67; the rest of 51 to 75 are emptied.
				if (i + 1 != 51 && (i + 1 < 60 || i + 1 > 63) && i + 1 != 66
						&& (i + 1 < 68 || i + 1 > 75)) {
					if (tileImages[i] == null) {
						tileImages[i] = loadImage("/image/" + (i + 1) + ".png");
					}
				} else {
					tileImages[i] = null;
				}
			}
		} else if (stage == 5) {
			for (int i = 75; i < 100; i++) {
				// Loads 78, 79, 87, 90 and 92 to 98; the rest of 76 to 100 are emptied.
				if (i + 1 != 76 && i + 1 != 77 && (i + 1 < 80 || i + 1 > 86)
						&& (i + 1 < 88 || i + 1 > 89) && i + 1 != 91
						&& i + 1 != 99 && i + 1 != 100) {
					if (tileImages[i] == null) {
						tileImages[i] = loadImage("/image/" + (i + 1) + ".png");
					}
				} else {
					tileImages[i] = null;
				}
			}
		} else if (stage == 6) {
			if (besideWellImage == null) {
				besideWellImage = loadImage("/besideWell.png");
			}
			// Same dialog frames as loadExtraImages(3); both unload paths clear them.
			for (int i = 0; i < borderImages.length; i++) {
				if (borderImages[i] == null) {
					borderImages[i] = loadImage("/dialogFrame" + i + ".png");
				}
			}
		} else if (stage == 7) {
			for (int i = 0; i < headerIcons.length; i++) {
				if (headerIcons[i] == null)
					headerIcons[i] = loadImage("/" + "mirror" + i + ".png");
			}
			if (canvasImage == null)
				canvasImage = loadImage("/" + "huanzhu.png");
			if (bigImage == null)
				bigImage = loadImage("/" + "liguo.png");
			if (fishingRodImage == null)
				fishingRodImage = loadImage("/fishingRod.png");
			if (imageWater == null)
				imageWater = loadImage("/mirrorOnShelf.png");
			if (gateImage == null)
				gateImage = loadImage("/mirrorPlatform.png");
		} else if (stage == 8) {
			if (doorImage == null) {
				doorImage = loadImage("/protagonist.png");
			}
			if (badgeImage == null) {
				badgeImage = loadImage("/quesMark.png");
			}
			if (cursorIcon == null) {
				cursorIcon = loadImage("/rising.png");
			}
			if (bonusIcon == null) {
				bonusIcon = loadImage("/shuiyue.png");
			}

		} else if (stage == 9) {
			for (int i = 0; i < arrowImages.length; i++) {
				// 如果图片为null
				if (arrowImages[i] == null)
					// 获取图片“/npc”+0+“.png”，图片为/npc0.png
					arrowImages[i] = loadImage("/npc" + i + ".png");
			}
			for (int i = 0; i < imageSlots.length; i++) {
				if (imageSlots[i] == null)
					// 获取图片
					imageSlots[i] = loadImage("/xiaocai" + i + ".png");
			}
			// 如果tileImages为null
			if (tileImages[136] == null)
				tileImages[136] = loadImage("/image/" + (137) + ".png");
			if (tileImages[168] == null)
				tileImages[168] = loadImage("/image/" + (169) + ".png");
		} else if (stage == 10) {
			// Loads files 140 to 157 except 142 and 144, at indices 139 to 156.
			for (int i = 139; i < 157; i++) {
				if (i + 1 != 142 && i + 1 != 144) {
					if (tileImages[i] == null) {
						tileImages[i] = loadImage("/image/" + (i + 1) + ".png");
					}
				} else {
					tileImages[i] = null;
				}
			}
			// Unlike the other entries, imageLeaf and addImages are reloaded on every call, even
			// when already present.
			imageLeaf = loadImage("/routeSign.png");
			for (int i = 0; i < addImages.length; i++) {
				addImages[i] = loadImage("/addImage/" + (i + 1) + ".png");
			}
		}
	}

	/**
	 * 析构所有跟地图搭建相关的Image
	 * 
	 */
	public void unloadStageImages() {
		// 确定屏幕绘制的Image数组，总共有170个元素
		for (int i = 0; i < 100; i++) {
			// Covers groups 2 to 5 of loadStageImages; index 99 is also part of the range
			// loadExtraImages(2) uses.
			tileImages[i] = null;
		}
		besideWellImage = null;
		// 确定边框Image数组，总共有10个元素
		for (int i = 0; i < 10; i++) {
			borderImages[i] = null;
		}
		// 确定贴图Image数组，总共有2个元素
		for (int i = 0; i < 2; i++) {
			headerIcons[i] = null;
		}
		canvasImage = null;
		bigImage = null;
		fishingRodImage = null;
		imageWater = null;
		gateImage = null;

		// doorImage, canvasImage, bigImage, badgeImage and bonusIcon are shared with
		// loadExtraImages(4), so that group loses them as well.
		doorImage = null;

		badgeImage = null;

		cursorIcon = null;

		bonusIcon = null;
		// 将NPC图片数组中的元素赋值为null
		for (int i = 0; i < arrowImages.length; i++) {
			arrowImages[i] = null;
		}
		for (int i = 0; i < imageSlots.length; i++) {
			imageSlots[i] = null;
		}

		tileImages[136] = null;

		tileImages[168] = null;
		for (int i = 139; i < 157; i++) {
			tileImages[i] = null;
		}
		imageLeaf = null;
		for (int i = 0; i < addImages.length; i++) {
			addImages[i] = null;
		}
	}

	/**
	 * 显示过程中可能用到的特定图片集
	 * 
	 * @param stage
	 *            需要加载图片资源的特定地图/对话框
	 */
	public void loadExtraImages(int stage) {
		if (stage == 1) {
			unloadEffects();
			unloadStageImages();
		} else if (stage == 2) {
			// Loads files 100 and 106 to 136; indices for 101 to 105 and 137 to 140 are emptied.
			// This also clears index 136, which loadStageImages(9) fills, and index 139, the first
			// of group 10.
			for (int i = 99; i < 140; i++) {
				if (i + 1 >= 101 && i + 1 <= 105 || i + 1 >= 137
						&& i + 1 <= 140) {
					tileImages[i] = null;
				} else if (tileImages[i] == null) {
					tileImages[i] = loadImage("/image/" + (i + 1) + ".png");
				}
			}
		} else if (stage == 3) {
			for (int i = 0; i < borderImages.length; i++) {
				if (borderImages[i] == null) {
					borderImages[i] = loadImage("/dialogFrame" + i + ".png");
				}
			}

		} else if (stage == 4) {
			// Each picture is loaded only if absent, so pictures already loaded by
			// loadStageImages(7) or (8) are reused.
			if (facingIcon == null)
				facingIcon = loadImage("/" + "picked.png");
			if (dropImage == null)
				dropImage = loadImage("/" + "stoneFalling.png");
			if (imageDoor == null)
				imageDoor = loadImage("/" + "melting.png");
			if (coinIcon == null)
				coinIcon = loadImage("/" + "mirrorFragment.png");
			if (bonusImage == null)
				bonusImage = loadImage("/repairedFishingRod.png");
			if (eyeImage == null)
				eyeImage = loadImage("/eye.png");
			if (doorImage == null)
				doorImage = loadImage("/protagonist.png");
			if (canvasImage == null)
				canvasImage = loadImage("/" + "huanzhu.png");
			if (bigImage == null)
				bigImage = loadImage("/" + "liguo.png");
			if (badgeImage == null)
				badgeImage = loadImage("/quesMark.png");
			if (bonusIcon == null)
				bonusIcon = loadImage("/shuiyue.png");
			if (headerIcons[0] == null)
				headerIcons[0] = loadImage("/" + "mirror" + 0 + ".png");
		}
	}

	/**
	 * 析构所有跟道具交互相关的Image
	 * 
	 */
	public void unloadItemImages() {
		// 将地图图片赋值为null
		for (int i = 99; i < 140; i++) {
			// Indices 99 to 139 match loadExtraImages(2), including the 136 slot shared with
			// loadStageImages(9).
			tileImages[i] = null;
		}
		// 确定边框Image数组，总共有10个元素
		for (int i = 0; i < 10; i++) {
			borderImages[i] = null;
		}
		facingIcon = null;
		dropImage = null;
		imageDoor = null;
		coinIcon = null;
		bonusImage = null;
		eyeImage = null;
		doorImage = null;
		canvasImage = null;
		bigImage = null;
		badgeImage = null;
		bonusIcon = null;
		headerIcons[0] = null;
	}

	/**
	 * Every failure, including a missing file, prints the name and returns null. Callers that test
	 * for null therefore retry a failed picture on their next call.
	 */
	Image loadImage(String name) {
		try {
			return Image.createImage(name);
		} catch (Exception e) {
			System.out.println(" " + name + " doesn't exsit!");
		}
		return null;
	}

	/**
	 * 存储地图信息
	 * 
	 * @param mapId
	 *            地图id
	 */
	public void loadMap(int mapId) {
		// Map id 3 opens /map/3.map. The file is read in fixed order: height, version, 4 skipped
		// bytes, rows, cols, then the base and mid layers of rows*cols shorts. Next come a count n
		// and n*3 shorts for the front layer, rows*cols shorts for tileMap, and a count with *3
		// shorts for the event layer. If the file is missing, every layer keeps its previous
		// contents.
		inputStream = this.getClass().getResourceAsStream(
				"/map/".concat(String.valueOf(mapId)).concat(".map"));
		byte[] intBuffer = new byte[4];
		byte[] shortBuffer = new byte[2];
		int layerRows;
		if (inputStream == null) {
			System.out.println("open DataInputStream fail------");
		} else {
			try {
				this.inputStream.read(intBuffer);
				this.mapHeight = this.readInt(intBuffer); // 地图高度
				this.inputStream.read(intBuffer);
				this.mapVersion = this.readInt(intBuffer); // 地图版本
				this.inputStream.skip(4);
				this.inputStream.read(intBuffer); // 地图行
				this.dataOffset = this.readInt(intBuffer);
				this.inputStream.read(intBuffer); // 地图列
				this.cols = this.readInt(intBuffer);
				this.baseLayer = new short[this.dataOffset][this.cols];
				for (int i = 0; i < this.dataOffset; i++) {
					for (int j = 0; j < this.cols; j++) {
						this.inputStream.read(shortBuffer);
						this.baseLayer[i][j] = this.readShort(shortBuffer);
					}
				}
				this.mapLayerMid = new short[this.dataOffset][this.cols];
				for (int i = 0; i < this.dataOffset; i++) {
					for (int j = 0; j < this.cols; j++) {
						this.inputStream.read(shortBuffer);
						this.mapLayerMid[i][j] = this.readShort(shortBuffer);
					}
				}
				this.inputStream.read(intBuffer);
				layerRows = this.readInt(intBuffer);
				this.mapLayerFront = new short[layerRows][3]; // 地图数据行数
				for (int i = 0; i < layerRows; i++) {
					for (int j = 0; j < 3; j++) {
						this.inputStream.read(shortBuffer);
						this.mapLayerFront[i][j] = this.readShort(shortBuffer);
					}
				}
				this.tileMap = new short[this.dataOffset][this.cols];
				for (int i = 0; i < this.dataOffset; i++) {
					for (int j = 0; j < this.cols; j++) {
						this.inputStream.read(shortBuffer);
						this.tileMap[i][j] = this.readShort(shortBuffer);
					}
				}
				this.inputStream.read(intBuffer);
				layerRows = this.readInt(intBuffer);
				this.mapLayerEvent = new short[layerRows][3]; // 地图数据行数
				for (int i = 0; i < layerRows; i++) {
					for (int j = 0; j < 3; j++) {
						this.inputStream.read(shortBuffer);
						this.mapLayerEvent[i][j] = this.readShort(shortBuffer);
					}
				}
				this.inputStream.close();// 关闭流
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Big-endian 32-bit value; the masks stop sign extension, so bytes 0, 0, 1, 0xF4 give 256 +
	 * 244 = 500.
	 */
	public int readInt(byte[] data) {
		return ((data[0] << 24) & 0xFF000000) | ((data[1] << 16) & 0xFF0000)
				| ((data[2] << 8) & 0xFF00) | (data[3] & 0xFF);
	}

	/**
	 * Big-endian 16-bit value: bytes 0x00, 0xA0 give 160, and 0xFF, 0x65 give 0xFF65, which is
	 * -155 as a short.
	 */
	public short readShort(byte[] data) {
		return (short) (((data[0] << 8) & 0xFF00) | data[1] & 0xFF);
	}

	/**
	 * Layout: one byte rows, 2 skipped, one byte cols, 4 skipped, then one byte per cell row by
	 * row. The stream passed in is closed afterwards.
	 */
	public void loadGrid(DataInputStream streamReader) {
		this.dataStream = streamReader;

		if (dataStream == null) {
			System.out.println("open DataInputStream fail------");// 打开输入流失败
		} else {
			try {
				// read returns 0 to 255, and the byte cast turns values above 127 negative.
				this.dataOffset = (byte) this.dataStream.read(); // 地图行
				this.dataStream.skip(2);
				this.cols = (byte) this.dataStream.read(); // 地图列
				this.dataStream.skip(4);
				this.grid = new byte[dataOffset][cols];
				for (int i = 0; i < this.dataOffset; i++) {
					for (int j = 0; j < this.cols; j++) {
						this.grid[i][j] = (byte) this.dataStream.read();
					}
				}
				this.dataStream.close();// 关闭流
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 文字显示区域回退
	 * 
	 * @return boolean true成功； false 不成功
	 */
	public boolean stepBack() {
		// Moves the window back one step only when textPage stays at 0 or more; from 6 with
		// linesPerPage 6 it goes to 0, and from 0 it returns false.
		if (canStepBack()) {// 可以回退
			textPage -= linesPerPage;// fontSize为字符长度上限值，counter为当前绘制坐标
			return true;
		} else
			return false;
	}

	/**
	 * 文字显示区域前进
	 * 
	 * @return boolean true成功； false 不成功
	 */
	public boolean stepForward() {
		// Advances by linesPerPage only when canStepForward allows it, so textPage never reaches textScroll.
		if (canStepForward()) {// 可以前进
			textPage += linesPerPage;
			return true;
		} else
			return false;
	}

	/**
	 * 判断是否可以返回上一页
	 * 
	 * @return boolean true可以，还有可以回退的字符串； false 不能回退字符串
	 */
	public boolean canStepBack() {
		if ((textPage - linesPerPage) >= 0) // 存在开始绘制坐标
			return true;
		else
			return false;
	}

	/**
	 * 判断是否可以进入下一页
	 * 
	 * @return boolean true可以，还有一段字符串； false 不能存在字符串
	 */
	public boolean canStepForward() {
		// The test is strict: with textScroll 18 and linesPerPage 6, textPage 12 cannot advance because 18
		// is not below 18.
		if ((textPage + linesPerPage) < textScroll)
			return true;
		else
			return false;
	}

	/*
	 * Draws the screens around the game proper and keeps its state: word-wrapped paged text, outlined
	 * strings, stripe transitions, the title reveal, the sliding frame with its cursor cell, and the
	 * startup progress bar with its yes/no prompt. Text goes through wrapText, which fills the shared
	 * textLines buffer and resets textPage and textScroll, before drawLines pages through it. Game state lives
	 * in many fields: resetAll clears the persistent values and then calls resetState for the
	 * per-scene ones. storeSave flattens those values into one int row of mirrorPositions per slot,
	 * and loadSave reads them back in the same order.
	 */

    // Draws the current page of wrapped text textLines, starting at line "textPage".
    public void drawLines(Graphics g, int x, int y) {
        int first = this.textPage;
        int end = this.textPage + linesPerPage >= textScroll ? textScroll : this.textPage + linesPerPage;
        g.setClip(0, 0, screenWidth, screenHeight);
        for (int line = first; line < end; line++) {
            this.currentText = textLines[line];
            // Rows are fontHeight2 + 2 pixels apart and are measured from the first shown line, so
            // every page starts at y.
            g.drawString(this.currentText, x, y + (line - first) * (fontHeight2 + 2), Graphics.TOP | Graphics.LEFT);
        }
    }

    // Splits text into textLines on '\n' and whenever a line gets wider than maxWidth - 10.
    public void wrapText(String text, int maxWidth) {
        int pos = 0;
        int line = 0;
        // Every entry must start as "" before characters are appended, or leftover text from the
        // last call would stay in the buffer.
        clearLines();
        for (; pos < text.length(); pos++) {
            if (text.charAt(pos) == '\n') {
                // The newline itself is never stored; it only moves output to the next line.
                line++;
            } else {
                // Width is checked before the character is added, so a line can end up one
                // character wider than maxWidth - 10.
                if (font.stringWidth(textLines[line]) > maxWidth - 10) {
                    line++;
                }
                textLines[line] = new StringBuffer().append(textLines[line]).append(text.charAt(pos)).toString();
            }
        }
        textPage = 0;
        textScroll = line + 1;
    }

    public void clearLines() {
        int count = textLines.length;
        this.currentText = "";
        for (int i = 0; i < count; i++) {
            textLines[i] = this.currentText;
        }
    }

    // Fills a square centred on (x, y) whose size grows with level (capped at 3).
    public void drawMarker(Graphics g, int x, int y, int level) {
        if (level >= 0) {
            if (level > 3) {
                level = 3;
            }
            // Example: level 0 gives half 4, an 8x8 square; level 3 or more gives half 16, a 32x32
            // square; a negative level draws nothing.
            int half = (level + 1) * 4;
            g.fillRect(x - half, y - half, half * 2, half * 2);
        }
    }

    // An x of 999 centres the text horizontally.
    public void drawOutlinedText(Graphics g, String str, int x, int y, int outlineColor, int textColor) {
        if (x == 999) {
            x = (screenWidth - font.stringWidth(str)) / 2;
        }
        // The clip is reset first, so an earlier narrow clip (such as the one drawFrame leaves)
        // does not cut off the text.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(outlineColor);
        // Four copies shifted one pixel left, right, up and down form the outline; the centre copy
        // is drawn last so it sits on top.
        g.drawString(str, x - 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(str, x + 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(str, x, y - 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(str, x, y + 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(textColor);
        g.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawOutlinedTextDefault(Graphics g, String str, int x, int y) {
        drawOutlinedText(g, str, x, y, 0x000000, 0xffffff);
    }

    public String currentTimestamp() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTime(new Date(System.currentTimeMillis()));
        // Calendar.MONTH counts from zero, hence the + 1; fields are not zero-padded, so a minute
        // value of 5 shows as "5".
        return new StringBuffer().append("").append(calendar.get(Calendar.YEAR)).append("-").append(calendar.get(Calendar.MONTH) + 1).append("-")
                .append(calendar.get(Calendar.DATE)).append(" ").append(calendar.get(Calendar.HOUR_OF_DAY)).append(":").append(calendar.get(Calendar.MINUTE))
                .append(":").append(calendar.get(Calendar.SECOND)).toString();
    }

    public void drawTransition(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        // Black is set once here and used by both the stripes and the full-screen fill.
        g.setColor(0);
        // frameCount 3 draws widening stripes and 1 draws narrowing ones, each only while
        // pressedKey is 0; frameCount 2 draws a black screen with a centred outlined string.
        if (frameCount == 3) {
            if (pressedKey == 0) {
                drawStripes(g, 0);
            }
        } else if (frameCount == 2) {
            g.fillRect(0, 0, screenWidth, screenHeight);
            String str = "\u8f7d\u5165\u4e2d.....";
            drawOutlinedText(g, str, (screenWidth - font.stringWidth(str)) / 2, (screenHeight - 15) / 2, 0x0096ff, 0xe7e7e7);
        } else if (frameCount == 1 && pressedKey == 0) {
            drawStripes(g, 1);
        }
    }

    // Draws vertical stripes every 8 pixels; mode 0 widens them with fadeStep, mode 1 narrows them.
    public void drawStripes(Graphics g, int mode) {
        if (mode == 0) {
            // With width 240 this draws 30 columns 8 pixels apart; fadeStep 8 fills the screen
            // completely, and fadeStep 0 draws nothing.
            for (int col = 0; col < screenWidth / 8; col++) {
                g.fillRect(col * 8, 0, fadeStep, screenHeight);
            }
        } else if (mode == 1) {
            for (int col = 0; col < screenWidth / 8; col++) {
                // The mirror of mode 0: fadeStep 0 covers everything and fadeStep 8 leaves each
                // column empty.
                g.fillRect(col * 8, 0, 8 - fadeStep, screenHeight);
            }
        }
    }

    public void resetState() {
        inMenu = false;
        isHolding = false;
        active = true;
        errorShown = false;
        // menuLevel must be nonzero here; for example, menuLevel 4 gives a frameSpeed of 50.
        frameSpeed = 200 / menuLevel;
        itemSelected = 0;

        player = null;
        // The loop runs over actors.length (8), so flags2, flags and collected must each have at
        // least that many entries.
        if (actors != null) {
            for (int i = 0; i < actors.length; i++) {
                actors[i] = null;
                flags2[i] = 0;
                flags[i] = 0;
                collected[i] = 0;
            }
        }
        cursor = 0;
        itemCount = 0;
        engine.sceneTime = 0;
        cameraX = 0;
        cameraY = 0;
        // Each new scene starts with phase 12.
        phase = 12;
        isSaving = false;
        gameOver = false;
        inBattle = false;
        dirty = false;
        effectActive = false;
        direction2 = 0;
        direction = 0;
        anchorX = 0;
        anchorY = 0;
        bubbleLevel = 0;
        cursorX = 0;
        cursorY = 0;
        musicIndex = 0;
        soundIndex = 0;
        facing = 0;
        effectTimer = 0;
        animFrame2 = 0;
        caseCounter = 0;
        row = 0;
        charState = 0;
        confirmed = false;
        saveSlot = 0;
        endingIndex = 0;
        menuSelection = 0;
        animFrame = 0;
        ammoType = 0;
        bottomState = 0;
        animTick2 = 0;
        sceneIndex = 0;
        hintShown = 0;
    }


    public void resetAll() {
        // Bounded by dialogStates.length, so activeFlags must be at least as long; every flag
        // starts at 1, while every dialog state starts at 0.
        for (int i = 0; i < dialogStates.length; i++) {
            dialogStates[i] = 0;
            activeFlags[i] = 1;
        }
        coins = 0;
        dataSize = 0;
        gemCount = 0;
        keyCount = 0;
        // A new game starts in stage 16 with lastPage 120 and lastRow 140, which are the fields
        // loadSave fills with the saved x and y.
        stage = 16;
        cellSize = 16;
        cameraMode = 0;
        cellX = 0;
        cellY = 0;
        lastPage = 120;
        lastRow = 140;
        kills = 0;
        isPaused = false;
        combo = 0;
        for (int i = 0; i < dialogLines.length; i++) {
            dialogLines[i][0] = 0;
            dialogLines[i][1] = 0;
        }
        for (int i = 0; i < slotFlags.length; i++) {
            slotFlags[i] = 0;
        }
        ammo = 0;
        saveFlag = 0;
        bombs = 0;
        hintFlag = 0;
        gems = 0;
        hintStep = 0;
        // Called last, so the per-scene fields and actors are cleared as well as the persistent
        // values set above.
        resetState();
    }

    // Writes the current game state into the given save slot; the last entry marks the slot as used.
    protected void storeSave(byte slot) {
        int pos = 0;
        // Stages 1 to 14 always save stage 0, and the position comes from cellY and cellX
        // scaled by 20 rather than from the player sprite.
        if (stage >= 1 && stage <= 14) {
            mirrorPositions[slot][pos++] = 0;
            int x = cellY * 20;
            int y = cellX * 20;
            mirrorPositions[slot][pos++] = x;
            mirrorPositions[slot][pos++] = y;
            int spareX = 0;
            int spareY = 0;
            // Example: cellY 5 and cellX 10 give x 100 and y 200. viewX = 100 - 120 = -20,
            // raised to 0 because y >= 200. viewY = 200 - 160 = 40, raised to 200 because x < 260,
            // and this is within the cap of 660 - 320 = 340.
            int viewX = x - screenWidth / 2;
            int viewY = y - screenHeight / 2;
            if (y < 200 && viewX < 260) {
                viewX = 260;
            }
            if (y >= 200 && viewX < 0) {
                viewX = 0;
            }
            if (viewX > 500 - screenWidth) {
                viewX = 500 - screenWidth;
            }
            if (x < 260 && viewY < 200) {
                viewY = 200;
            }
            if (x >= 260 && viewY < 0) {
                viewY = 0;
            }
            if (viewY > 660 - screenHeight) {
                viewY = 660 - screenHeight;
            }
            mirrorPositions[slot][pos++] = viewX;
            mirrorPositions[slot][pos++] = viewY;
        } else if (stage == 0 || stage == 15 || stage == 16 || stage == 17) {
            // These stages store themselves, the player sprite position and the live camera;
            // player must not be null here.
            mirrorPositions[slot][pos++] = stage;
            mirrorPositions[slot][pos++] = player.getX();
            mirrorPositions[slot][pos++] = player.getY();
            mirrorPositions[slot][pos++] = cameraX;
            mirrorPositions[slot][pos++] = cameraY;
        }
        // If the stage falls in no branch above, these values start at index 0 and shift the
        // layout that loadSave expects.
        mirrorPositions[slot][pos++] = cameraMode;
        mirrorPositions[slot][pos++] = coins;
        mirrorPositions[slot][pos++] = dataSize;
        mirrorPositions[slot][pos++] = gemCount;
        mirrorPositions[slot][pos++] = keyCount;
        mirrorPositions[slot][pos++] = ammo;
        mirrorPositions[slot][pos++] = saveFlag;
        mirrorPositions[slot][pos++] = bombs;
        mirrorPositions[slot][pos++] = hintFlag;
        mirrorPositions[slot][pos++] = gems;
        mirrorPositions[slot][pos++] = hintStep;
        for (int i = 0; i < dialogStates.length; i++) {
            mirrorPositions[slot][pos++] = dialogStates[i];
        }
        for (int i = 0; i < activeFlags.length; i++) {
            mirrorPositions[slot][pos++] = activeFlags[i];
        }
        for (int i = 0; i < dialogLines.length; i++) {
            mirrorPositions[slot][pos++] = dialogLines[i][0];
            mirrorPositions[slot][pos++] = dialogLines[i][1];
        }
        for (int i = 0; i < slotFlags.length; i++) {
            mirrorPositions[slot][pos++] = slotFlags[i];
        }
        // Written at the row end rather than at pos, so the marker lands in the same place however
        // much data was stored.
        mirrorPositions[slot][mirrorPositions[slot].length - 1] = 1;
    }

    protected void loadSave(byte slot) {
        int pos = 0;
        // Reads in exactly the order storeSave writes, so both methods must change together; the
        // saved x and y land in lastPage and lastRow, and the saved view position lands in
        // cameraX and cameraY.
        stage = mirrorPositions[slot][pos++];
        lastPage = mirrorPositions[slot][pos++];
        lastRow = mirrorPositions[slot][pos++];
        cameraX = mirrorPositions[slot][pos++];
        cameraY = mirrorPositions[slot][pos++];
        cameraMode = mirrorPositions[slot][pos++];
        coins = mirrorPositions[slot][pos++];
        dataSize = mirrorPositions[slot][pos++];
        gemCount = (byte) mirrorPositions[slot][pos++];
        keyCount = (byte) mirrorPositions[slot][pos++];
        ammo = (byte) mirrorPositions[slot][pos++];
        saveFlag = (byte) mirrorPositions[slot][pos++];
        bombs = (byte) mirrorPositions[slot][pos++];
        hintFlag = (byte) mirrorPositions[slot][pos++];
        gems = (byte) mirrorPositions[slot][pos++];
        hintStep = (byte) mirrorPositions[slot][pos++];
        // The array lengths must match those at save time, or every later value is read from the
        // wrong index.
        for (int i = 0; i < dialogStates.length; i++) {
            dialogStates[i] = (byte) mirrorPositions[slot][pos++];
        }
        for (int i = 0; i < activeFlags.length; i++) {
            activeFlags[i] = (byte) mirrorPositions[slot][pos++];
        }
        for (int i = 0; i < dialogLines.length; i++) {
            dialogLines[i][0] = (byte) mirrorPositions[slot][pos++];
            dialogLines[i][1] = (byte) mirrorPositions[slot][pos++];
        }
        for (int i = 0; i < slotFlags.length; i++) {
            slotFlags[i] = (byte) mirrorPositions[slot][pos++];
        }
    }

    public void clearSave(byte slot) {
        // Only the used marker is cleared; the rest of the row keeps its old values.
        mirrorPositions[slot][mirrorPositions[slot].length - 1] = 0;
    }

    // Shows the top 55 pixels of the title image, then reveals the band below it from left to right.
    protected void drawTitleReveal(Graphics g) {
        // The first clip is the top 55 pixels of the centred image, drawn only once fadeCounter
        // passes 10.
        g.setClip(0, (screenHeight - imageBackground.getHeight()) / 2, screenWidth, 55);
        if (fadeCounter > 10) {
            g.drawImage(imageBackground, (screenWidth - imageBackground.getWidth()) / 2, (screenHeight - imageBackground.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }
        // The second clip is a 40-pixel band just below, fadeCounter * 10 pixels wide from the
        // image's left edge; for example, fadeCounter 5 shows 50 pixels.
        g.setClip((screenWidth - imageBackground.getWidth()) / 2, (screenHeight - imageBackground.getHeight()) / 2 + 55, fadeCounter * 10, 40);
        g.drawImage(imageBackground, (screenWidth - imageBackground.getWidth()) / 2, (screenHeight - imageBackground.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }

    protected void drawTitle2(Graphics g) {
        g.drawImage(imageLogo, (screenWidth - imageLogo.getWidth()) / 2, (screenHeight - imageLogo.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }

    protected void drawFrame(Graphics g) {
        g.setColor(0xdcdcdc);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0x000000);
        g.drawRect(0, 0, screenWidth - 1, screenHeight - 1);
        // The footer is placed 20 pixels above the bottom edge and centred.
        g.drawImage(footerImage, (screenWidth - footerImage.getWidth()) / 2, screenHeight - 20, Graphics.TOP | Graphics.LEFT);
        int offX = 0, offY = 0;
        if (animFrame3 < 5) {
            // Slides the frame down 16 pixels a step: animFrame3 0 gives y 0, 1 gives 16, and 4
            // gives 64; from 5 on it rests at 61.
            offY = 64 - (4 - animFrame3) * 16;
        } else {
            offY = 61;
        }
        g.drawImage(frameImage, (screenWidth - frameImage.getWidth()) / 2, offY, Graphics.TOP | Graphics.LEFT);
        offX = (screenWidth - frameImage.getWidth()) / 2 + 54;
        offY = 64;
        // cursorImage is used as a sheet of 8x9 cells; the clip shows one cell at (offX, offY) and
        // the image is shifted so the chosen cell falls there. Steps 6 to 11 and beyond pick cells
        // (0,0), (1,0), (0,1), row 2 column 0 in a taller 8x11 window one pixel higher, (1,1),
        // (1,2) and (1,3); below 6 no cursor is drawn.
        if (animFrame3 == 6) {
            g.setClip(offX, offY, 8, 9);
            g.drawImage(cursorImage, offX, offY, Graphics.TOP | Graphics.LEFT);
        } else if (animFrame3 == 7) {
            g.setClip(offX, offY, 8, 9);
            g.drawImage(cursorImage, offX - 8, offY, Graphics.TOP | Graphics.LEFT);
        } else if (animFrame3 == 8) {
            g.setClip(offX, offY, 8, 9);
            g.drawImage(cursorImage, offX, offY - 9, Graphics.TOP | Graphics.LEFT);
        } else if (animFrame3 == 9) {
            g.setClip(offX, offY - 1, 8, 11);
            g.drawImage(cursorImage, offX, offY - 1 - 18, Graphics.TOP | Graphics.LEFT);
        } else if (animFrame3 == 10) {
            g.setClip(offX, offY, 8, 9);
            g.drawImage(cursorImage, offX - 8, offY - 9, Graphics.TOP | Graphics.LEFT);
        } else if (animFrame3 == 11) {
            g.setClip(offX, offY, 8, 9);
            g.drawImage(cursorImage, offX - 8, offY - 18, Graphics.TOP | Graphics.LEFT);
        } else if (animFrame3 > 11) {
            g.setClip(offX, offY, 8, 9);
            g.drawImage(cursorImage, offX - 8, offY - 27, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected void drawStartup(Graphics g) {
        int offX, offY;
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        String str = "\u8f7d\u5165\u4e2d.....";
        offX = (screenWidth - font.stringWidth(str)) / 2;
        offY = (screenHeight - 15) / 2;
        drawOutlinedText(g, str, offX, offY, 0x0096ff, 0xe7e7e7);
        int width = 90;
        if (fadeCounter <= 48) {
            // The fill is 90 * (fadeCounter * 100 / 48) / 100 in integer steps; for example,
            // fadeCounter 24 gives 50 percent and a width of 45 pixels.
            Rect box = new Rect(offX - 23, offY + 40, 90 * (fadeCounter * 100 / 48) / 100, 2);
            g.setColor(0xe7d7bd);
            // The outer outline is always 102 pixels wide, so it frames the full bar however much
            // is filled; the nested rounded rectangles add a border around the fill.
            g.drawRoundRect(box.x - 6, box.y - 7, 90 + 12, 16, 8, 8);
            g.setColor(0x211852);
            g.fillRoundRect(box.x - 4, box.y - 5, box.width + 8, box.height + 10, 8, 8);
            g.setColor(0x37297b);
            g.fillRoundRect(box.x - 3, box.y - 4, box.width + 6, box.height + 8, 8, 8);
            g.setColor(0x634dce);
            g.fillRoundRect(box.x - 2, box.y - 3, box.width + 4, box.height + 6, 8, 8);
            g.setColor(0x7b61f7);
            g.fillRect(box.x - 1, box.y - 2, box.width + 2, box.height + 4);
            g.setColor(0x00ffffff);
            g.fillRect(box.x, box.y, box.width, box.height);
        } else {
            // Past 48 the bar is drawn at its full 90-pixel width.
            Rect box = new Rect(offX - 23, offY + 40, width, 2);
            g.setColor(0xe7d7bd);
            g.drawRoundRect(box.x - 6, box.y - 7, 90 + 12, 16, 8, 8);
            g.setColor(0x211852);
            g.fillRoundRect(box.x - 4, box.y - 5, box.width + 8, box.height + 10, 8, 8);
            g.setColor(0x37297b);
            g.fillRoundRect(box.x - 3, box.y - 4, box.width + 6, box.height + 8, 8, 8);
            g.setColor(0x634dce);
            g.fillRoundRect(box.x - 2, box.y - 3, box.width + 4, box.height + 6, 8, 8);
            g.setColor(0x7b61f7);
            g.fillRect(box.x - 1, box.y - 2, box.width + 2, box.height + 4);
            g.setColor(0x00ffffff);
            g.fillRect(box.x, box.y, box.width, box.height);
        }
        int w = 128;
        int h = 35;
        int boxX = (screenWidth - w) / 2;
        int boxY = (screenHeight - h) / 2;
        // Only while isRunning is false, a 128x35 box with a centred prompt is drawn over the bar,
        // with two 20x20 buttons in the bottom corners.
        if (!isRunning) {
            g.setColor(0x634dce);
            g.fillRoundRect(boxX, boxY, w, h, 8, 8);
            g.setColor(0xe7d7bd);
            g.drawRoundRect(boxX, boxY, w, h, 8, 8);
            g.setColor(0x00ffffff);
            g.drawString("\u662f\u5426\u9700\u8981\u58f0\u97f3?", boxX + 23, boxY + 10, Graphics.LEFT | Graphics.TOP);
            Rect box1 = new Rect(0, screenHeight - 20, 20, 20);
            g.setColor(0x634dce);
            g.fillRoundRect(box1.x, box1.y, box1.width, box1.height, 8, 8);
            g.setColor(0xe7d7bd);
            g.drawRoundRect(box1.x, box1.y, box1.width, box1.height, 8, 8);
            g.setColor(0x00ffffff);
            g.drawString("\u662f", box1.x + 4, box1.y + 6, Graphics.LEFT | Graphics.TOP);
            Rect box2 = new Rect(screenWidth - 20, screenHeight - 20, 20, 20);
            g.setColor(0x634dce);
            g.fillRoundRect(box2.x, box2.y, box2.width, box2.height, 8, 8);
            g.setColor(0xe7d7bd);
            g.drawRoundRect(box2.x, box2.y, box2.width, box2.height, 8, 8);
            g.setColor(0x00ffffff);
            g.drawString("\u5426", box2.x + 4, box2.y + 6, Graphics.LEFT | Graphics.TOP);
        }
    }

	/*
	 * Draws every screen of the game on a 240x320 FullCanvas: the main menu carousel, the save-record
	 * list, help, sound settings and the scrolling game world. The menu screens share helpers that
	 * tile the background, assemble buttons from slices of frameImages, and place soft-key plates and
	 * titles. drawGameWorld turns cameraX/cameraY into visible tile ranges, then paints in a fixed
	 * order so later layers cover earlier ones: foreground, midground, sprites, stage overlays, map,
	 * stairs, then the window chosen by phase. Many steps narrow the clip to pick one frame out of an
	 * image strip, so the clip is reset to the full screen before the next layer.
	 */
	
	
	
	/**
	 * Shows four items of the carousel: the previous item, the selected one (second slot, blue
	 * colours), and the next two. Indexes wrap over six items when active and five otherwise.
	 * Example with active false and menuIndex 0: the top item is 4, then 0, 1 and 2.
	 */
	protected void drawMainMenu(Graphics g) {
		drawBackground(g);
		drawWideButton1(g, (screenWidth - 122) / 2, 76);
		drawNarrowButton(g, (screenWidth - 116) / 2, 112);
		drawNarrowButton(g, (screenWidth - 116) / 2, 148);
		drawWideButton2(g, (screenWidth - 122) / 2, 184);
		g.drawImage(backdropImage2, (screenWidth - backdropImage2.getWidth()) / 2, screenHeight - backdropImage2.getHeight() - 4, Graphics.TOP | Graphics.LEFT);
		// The 20x11 clip shows rows 0–10 of arrowImage; the lower arrow is drawn 11 pixels above
		// its clip, so rows 11–21 show there instead.
		g.setClip((screenWidth - 20) / 2, 59, 20, 11);
		g.drawImage(arrowImage, (screenWidth - 20) / 2, 59, Graphics.TOP | Graphics.LEFT);
		g.setClip((screenWidth - 20) / 2, 226, 20, 11);
		g.drawImage(arrowImage, (screenWidth - 20) / 2, 215, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, screenWidth, screenHeight);
		int topItemIndex = menuIndex - 1;
		if (active) {
			if (topItemIndex < 0)
				topItemIndex = 5;
		} else {
			if (topItemIndex < 0)
				topItemIndex = 4;
		}
		drawOutlinedText(g, menuItems[topItemIndex], 999, 86,  0x402301, 0xFAC305);
		drawOutlinedText(g, menuItems[menuIndex], 999, 122, 0x012534, 0x05B2FA);
		int bottomItemIndex = menuIndex + 1;
		if (active) {
			if (bottomItemIndex > 5)
				bottomItemIndex = 0;
		} else if (bottomItemIndex > 4)
			bottomItemIndex = 0;
		drawOutlinedText(g, menuItems[bottomItemIndex], 999, 158, 0x402301, 0xFAC305);
		// The fourth item is one past bottomItemIndex and wraps the same way, so with six items and
		// menuIndex 4 it becomes 0.
		int num = bottomItemIndex + 1;
		if (active) {
			if (num > 5)
				num = 0;
		} else if (num > 4)
			num = 0;
		drawOutlinedText(g, menuItems[num], 999, 194, 0x402301, 0xFAC305);
		g.setClip(0, 0, screenWidth, screenHeight);
		// The marker sits at y 122, the row of the selected item, which is always the second slot.
		drawSpinner(g, 5, 122);
	}
	
	
	
	
	
	/**
	 * Lists one row per save slot and shows a slot as empty when the last value of its
	 * mirrorPositions row is 0. The text y is 86 + 36i and the marker y is 86 + 36·hintTimer, so
	 * the two line up; for example, hintTimer 1 puts both at 122.
	 */
	protected void drawRecordList(Graphics g) {
		drawBackground(g);
		drawWideButton1(g, (screenWidth - 122) / 2, 76);
		drawNarrowButton(g, (screenWidth - 116) / 2, 112);
		drawWideButton2(g, (screenWidth - 122) / 2, 148);
		g.setClip((screenWidth - 20) / 2, 59, 20, 11);
		g.drawImage(arrowImage, (screenWidth - 20) / 2, 59, Graphics.TOP | Graphics.LEFT);
		g.setClip((screenWidth - 20) / 2, 191, 20, 11);
		g.drawImage(arrowImage, (screenWidth - 20) / 2, 180, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < endingTexts.length; i++) {
			String title = "记录一";
			if (i == 1)
				title = "记录二";
			else if (i == 2)
				title = "记录三";
			if (mirrorPositions[i][mirrorPositions[i].length - 1] == 0)
				title = "空记录";
			drawOutlinedText(g, title, 999, 32 + i * 36 + 56 - 2, 0x402301, 0xFAC305);
		}
		drawSpinner(g, 5, 30 + hintTimer * 36 + 56);
		drawOkSoftKey(g);
		drawBackSoftKey(g);
		if (currentState == 4) {
			// The clear hint appears only when the selected slot holds a record (flag 1).
			if (mirrorPositions[hintTimer][mirrorPositions[hintTimer].length - 1] == 1)
				drawOutlinedText(g, "按0键清除档案", 999, screenHeight - 49, 0x402301, 0xFAC305);
		} else if (currentState == 5)
			drawOutlinedText(g, "确定要清除吗？", 999, screenHeight - 49, 0x402301, 0xFAC305);
	
	}
	
	
	
	/**
	 * The arrows appear only when the help text can page that way. On odd animCounter values the
	 * image moves 20 pixels left inside its clip, which swaps in the neighbouring 20-pixel frame.
	 */
	protected void drawHelpScreen(Graphics g) {
		drawBackground(g);
		drawBackSoftKey(g);
		drawTitle(g, "帮助");
		drawControlPad(g, (screenWidth - 158) / 2, 75);
		drawBanner(g, 50, 20);
		drawBanner(g, 152, 20);
		// The colour is set to black just before drawLines.
		g.setColor(0);
		drawLines(g, 67, 96);
		if (canStepBack()) {
			g.setClip((screenWidth - 20) / 2, 83, 20, 11);
			g.drawImage(arrowImage, (screenWidth - 20) / 2 - 20 * (animCounter % 2), 83, Graphics.TOP | Graphics.LEFT);
		}
		if (canStepForward()) {
			g.setClip((screenWidth - 20) / 2, 235, 20, 11);
			g.drawImage(arrowImage, (screenWidth - 20) / 2 - 20 * (animCounter % 2), 224, Graphics.TOP | Graphics.LEFT);
		}
	
	}
	
	/**
	 * The marker x steps 55 pixels per option: 82 for option 0 and 137 for option 1.
	 */
	protected void drawSoundScreen(Graphics g) {
		drawBackground(g);
		drawOkSoftKey(g);
		drawBackSoftKey(g);
		drawTitle(g, "声音");
		g.drawImage(frameImages[18], (screenWidth - frameImages[18].getWidth()) / 2, 100, Graphics.TOP | Graphics.LEFT);
		drawSpinner(g, 82 + optionIndex * 55, 80);
	}
	
	//绘制背景
	protected void drawBackground(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0);
		// The fill clears any pixels the background tiles leave transparent.
		g.fillRect(0, 0, screenWidth, screenHeight);
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 8; j++) {
			    g.drawImage(backgroundImage, i * 40, j * 40, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
	
	//绘制较长的按钮
	protected void drawWideButton1(Graphics g, int x, int y) {
		g.drawImage(frameImages[1], x, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[7], x + 40, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[7], x + 40 + 21, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[2], x + 40 + 21 + 21, y, Graphics.TOP | Graphics.LEFT);
	}
	
	//绘制另一种较长的按钮
	protected void drawWideButton2(Graphics g, int x, int y) {
		g.drawImage(frameImages[3], x, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[7], x + 40, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[7], x + 40 + 21, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[4], x + 40 + 21 + 21, y, Graphics.TOP | Graphics.LEFT);
	}
		
	//绘制较短按钮
	protected void drawNarrowButton(Graphics g, int x, int y) {
		g.drawImage(frameImages[5], x, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[7], x + 37, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[7], x + 37 + 21, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[6], x + 37 + 21 + 21, y, Graphics.TOP | Graphics.LEFT);
	}
	
	//控制键图片
	protected void drawControlPad(Graphics g, int x, int y) {
		// The flat panel is filled first so the frame pieces drawn after it overlap its edges.
		g.setColor(0xFFC79C);
		g.fillRect(x + 20, y + 18, 120, 145);
	
		g.drawImage(frameImages[8], x, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[12], x + 44, y + 2, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[9], x + 44 + 70, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[14], x + 4, y + 44, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[15], x + 158 - 21, y + 44, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[14], x + 4, y + 44 + 31, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[15], x + 158 - 21, y + 44 + 31, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[14], x + 4, y + 44 + 31 + 31, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[15], x + 158 - 21, y + 44 + 31 + 31, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[10], x, y + 44 + 31 + 50 + 10, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[13], x + 44, y + 44 + 31 + 25 + 50 + 10, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImages[11], x + 44 + 70, y + 44 + 31 + 50 + 10, Graphics.TOP | Graphics.LEFT);
	}
	
	//横向广告类
	protected void drawBanner(Graphics g, int x, int y) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.drawImage(bannerImage, x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	//绘制软键背景
	protected void drawSoftKeyBackground(Graphics g, int x, int y) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.drawImage(frameImages[17], x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	//绘制OK背景图片
	protected void drawOkSoftKey(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		// The OK plate sits at the bottom-left corner; drawBackSoftKey mirrors it at the
		// bottom-right using the plate's width.
		drawSoftKeyBackground(g, 0, screenHeight - frameImages[17].getHeight());
		drawOutlinedTextDefault(g, "确定", 14, screenHeight - 22 - 3);
	}
	
	//后退软键
	protected void drawBackSoftKey(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		drawSoftKeyBackground(g, screenWidth - frameImages[17].getWidth(), screenHeight - frameImages[17].getHeight());
		drawOutlinedTextDefault(g, "返回", screenWidth - 43 - 6, screenHeight - 22 - 3);
	}
	
	//标题
	protected void drawTitleBar(Graphics g, int x, int y) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.drawImage(frameImages[16], x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	//绘制标题
	protected void drawTitle(Graphics g, String text) {
		// The bar is centred horizontally at y 10, and the text is drawn at y 23 over it.
		drawTitleBar(g, (screenWidth - frameImages[16].getWidth()) / 2, 10);
		drawOutlinedTextDefault(g, text, 999, 23);
	}

	//整个游戏过程中的绘制内容
	protected void drawGameWorld(Graphics g) {

		// While inMenu is set, only the fade screen is drawn and the world layers are skipped.
		if (inMenu){
			drawFadeScreen(g);
			return;
		}
		clearScreen(g);
		g.setClip(0, 0, screenWidth, screenHeight);

		int startCol1 = 0;
		int startCol2 = 0;
		int endCol1 = 0;
		int endRow1 = 0;
		int startRow1 = 0;
		int startRow2 = 0;
		int endCol2 = 0;
		int endRow2 = 0;
		
		// In stage 0 the first range starts three tiles further left (clamped at 0) and runs three
		// tiles further down. Example: with cameraX 100 and cameraY 40, startRow1 is 2 and endCol1
		// is 21 before clamping to mapVersion / 20.
		if (stage == 0) {
			startCol1 = cameraY / 20;
			startRow1 = cameraX / 20 - 3;
			if (startRow1 < 0) {
				startRow1 = 0;
			}
			endCol1 = (cameraY + screenHeight) / 20 + 3;
			if (endCol1 > (mapVersion / 20)) {
				endCol1 = (mapVersion / 20);
			}
			
			endRow1 = (cameraX + screenWidth) / 20 + 1;
			if (endRow1 > (mapHeight / 20)) {
				endRow1 = (mapHeight / 20);
			}
			startCol2 = cameraY / 20;
			startRow2 = cameraX / 20;
			endCol2 = (cameraY + screenHeight) / 20 + 1;
			if (endCol2 > (mapVersion / 20)) {
				endCol2 = (mapVersion / 20);
			}
			endRow2 = (cameraX + screenWidth) / 20 + 1;
			if (endRow2 > (mapHeight / 20)) {
				endRow2 = (mapHeight / 20);
			}
		}
		else {
			// Other stages use the same range for both layers. The extra +1 covers a partly
			// visible tile when the camera is not on a multiple of 20; for example, cameraX 30
			// gives tiles 1 to 14.
			startCol1 = cameraY / 20;
			startRow1 = cameraX / 20;
			endCol1 = (cameraY + screenHeight) / 20 + 1;
			if (endCol1 > (mapVersion / 20)) {
				endCol1 = (mapVersion / 20);
			}
			
			endRow1 = (cameraX + screenWidth) / 20 + 1;
			if (endRow1 > (mapHeight / 20)) {
				endRow1 = (mapHeight / 20);
			}
			
			startCol2 = cameraY / 20;
			startRow2 = cameraX / 20;
			endCol2 = (cameraY + screenHeight) / 20 + 1;
			if (endCol2 > (mapVersion / 20)) {
				endCol2 = (mapVersion / 20);
			}
			endRow2 = (cameraX + screenWidth) / 20 + 1;
			if (endRow2 > (mapHeight / 20)) {
				endRow2 = (mapHeight / 20);
			}
		}
		//绘制位于背景与前景之间的内容
		drawForeground(g, startCol1, endCol1, startRow2, endRow1);

		//背景图块
		drawMidground(g, startCol2, endCol2, startRow2, endRow2);
		
		//游戏玩家和npc角色绘制
		if (stage == 0 || stage == 15 || stage == 16)
			drawSprites(g);


        //镜像房间作图部分
        if (stage == 15) {
            // Each image is clipped to its rectangle and drawn with anchor 20, which is
            // Graphics.TOP | Graphics.LEFT, at world position minus camera.
            for (int i = 0; i < 2; i++) {
                g.setClip(hotspots[i][0] - cameraX, hotspots[i][1] - cameraY, hotspots[i][2], hotspots[i][3]);
                g.drawImage(addImages[hotspots[i][4] - 1], hotspots[i][0] - cameraX, hotspots[i][1] - cameraY, 20);
            }
        }
        // 镜像房间作图结束
        if (stage == 16) {
            for (int i = 2; i < hotspots.length; i++) {
                g.setClip(hotspots[i][0] - cameraX, hotspots[i][1] - cameraY, hotspots[i][2], hotspots[i][3]);
                g.drawImage(addImages[hotspots[i][4] - 1], hotspots[i][0] - cameraX, hotspots[i][1] - cameraY, 20);
            }
        }

        //关于门的作图
        if (stage == 0) {
            for (int i = 0; i < doorRects.length; i++) {
                // Doors whose rectangle lies wholly outside the camera view are skipped.
                if (!(cameraX > doorRects[i][0] + doorRects[i][2] || cameraY > doorRects[i][1] + doorRects[i][3] || cameraX + screenWidth <= doorRects[i][0] || cameraY + screenHeight <= doorRects[i][1])) {
                    if (doorRects[i][4] == 6) {
                        g.setClip(doorRects[i][0] - cameraX, doorRects[i][1] - cameraY, doorRects[i][2], doorRects[i][3]);
                        // For door type 6 the frame number is animCounter / 4 % 3, so each frame
                        // lasts four ticks. The image moves left by that many door widths; for
                        // example, animCounter 9 gives frame 2.
                        g.drawImage(addImages[doorRects[i][4] - 1], doorRects[i][0] - cameraX - (animCounter / 4 % 3) * doorRects[i][2], doorRects[i][1] - cameraY, 20);
                    }
                    else {
                        g.setClip(doorRects[i][0] - cameraX, doorRects[i][1] - cameraY, doorRects[i][2], doorRects[i][3]);
                        g.drawImage(addImages[doorRects[i][4] - 1], doorRects[i][0] - cameraX, doorRects[i][1] - cameraY, 20);
                    }
                }
            }
        }
		
// 位于前景和遮提图块之间的内容

		g.setClip(0, 0, screenWidth, screenHeight);

		//地图作图
		drawMap(g, startCol1, endCol1, startRow1, endRow1);

        //作图楼梯
        if (stage == 15) {
            // Stair pieces are placed in screen coordinates, without subtracting cameraX or
            // cameraY.
            g.setClip(-10, 0, screenWidth, screenHeight);
            g.setColor(0x453F34);
            g.fillRect(-10, 40, 200, 9);
            g.setClip(0, 180, 180, 10);
            for (int i = 0; i < 9; i++) {
                // Column 4 (x 80–100) is skipped, matching the gaps the fills below leave at x
                // 80–100.
                if (i != 4) {
                    g.drawImage(tileImages[155], i * 20, 180, 20);
                }
            }
            g.setClip(-20, 0, screenWidth, screenHeight);
            g.setColor(0x88847D);
            g.fillRect(-10, 189, 90, 10);
            g.fillRect(100, 189, 91, 10);
            g.setColor(0x2C2212);
            g.fillRect(-20, 199, 100, 34);
            g.fillRect(100, 199, 101, 34);
        }
        if (stage == 16) {
            g.setClip(-10, 0, screenWidth, screenHeight);
            g.setColor(0x453F34);
            g.fillRect(-10, 40, 200, 9);
            g.setClip(0, 180, 180, 10);
            for (int i = 0; i < 9; i++) {
                // Column 6 (x 120–140) is skipped, matching the gaps at x 120–140 in the fills
                // below.
                if (i != 6) {
                    g.drawImage(tileImages[155], i * 20, 180, 20);
                }
            }
            g.setClip(-20, 0, screenWidth, screenHeight);
            g.setColor(0x88847D);
            g.fillRect(-10, 189, 130, 10);
            g.fillRect(140, 189, 51, 10);
            g.setColor(0x2C2212);
            g.fillRect(-20, 199, 140, 34);
            g.fillRect(140, 199, 61, 34);
        }
        //因为图层问题，离开门的部分图像重新回到该图层
        if (stage == 0 && player.getX() / 20 >= 6 && player.getX() / 20 <= 10 && (player.getY() / 20 == 16 || player.getY() / 20 == 15)) {
            g.setClip(doorRects[5][0] - cameraX, doorRects[5][1] - cameraY, doorRects[5][2], doorRects[5][3]);
            g.drawImage(addImages[doorRects[5][4] - 1], doorRects[5][0] - cameraX, doorRects[5][1] - cameraY, 20);
        }

		// The door and stair steps leave a narrowed clip, so it is reset before the remaining
		// overlays.
		g.setClip(0, 0, screenWidth, screenHeight);
		//摇动的游戏对象
		if (stage == 0)
			drawObjects(g);

		if (isSaving || gameOver)
			drawFacingIcon(g);

		if (effectActive)
			drawEffect(g);
		
		if (inBattle)
			drawSprite(g);

		//在地图上绘制相关窗口
		if (phase == 14)
			drawMenu(g);

        //属性部分作图
        if (phase == 19) {
            drawStatusBar(g);
        }

        //地点方向提示部分作图
        if (phase == 18) {
            drawSavePrompt(g);
        }

		// phase holds a single value, so at most one of these windows is drawn per frame.
		if (phase == 16) {
			drawEffectAnimation(g);
		}
		
		// Phase 15 adds nothing on top of the shared layers.
		if (phase == 15) {
			
		}
		
		

		//对话框作图
		if (phase == 13) {
			drawHud(g);
		}
	
	}

	//井边的动画
	protected void drawEffectAnimation(Graphics g) {
		// Each case clips a small window at a fixed world spot, minus the camera so it scrolls
		// with the map. It offsets besideWellImage so only one slice of the image shows, and the
		// loops stack copies of that slice vertically. Anchor 0 places the image by its top-left
		// corner.
		switch ((animFrame / 2) % 8) {
			case 0 : {
				g.setClip(469 - cameraX, 309 - cameraY, 1, 51);
				g.drawImage(besideWellImage, 469 - cameraX, 309 - cameraY, 0);
				break;
			}
			case 1 : {
				g.setClip(467 - cameraX - 2, 354 - cameraY + 5, 5, 6);
				g.drawImage(besideWellImage, 467 - cameraX - 1 - 2, 354 - cameraY + 5, 0);
				break;
			}
			case 2 : {
				g.setClip(463 - cameraX - 3, 352 - cameraY + 5, 14, 8);
				g.drawImage(besideWellImage, 463 - cameraX - 1 - 3, 352 - cameraY - 14 + 5, 0);
				// The clip top is 349 − 8i (before the camera offset) and the image top is 6
				// higher, so every pass shows image rows 6–13. Five passes stack that strip
				// upward.
				for (int i = 0; i < 5; i++) {
					g.setClip(463 - cameraX - 3, 344 - cameraY - i * 8 + 5, 14, 8);
					g.drawImage(besideWellImage, 463 - cameraX - 1 - 3, 344 - cameraY - 6 - i * 8 + 5, 0);
				}
				break;
			}
			case 3 : {
				g.setClip(463 - cameraX - 3, 352 - cameraY + 5, 14, 8);
				g.drawImage(besideWellImage, 463 - cameraX - 1 - 3, 352 - cameraY - 30 + 5, 0);
				// As in case 2, but the image is 22 pixels higher, so the stacked strip is image
				// rows 22–29.
				for (int i = 0; i < 5; i++) {
					g.setClip(463 - cameraX - 3, 344 - cameraY - i * 8 + 5, 14, 8);
					g.drawImage(besideWellImage, 463 - cameraX - 1 - 3, 344 - cameraY - 22 - i * 8 + 5, 0);
				}
				break;
			}
			case 4 : {
				g.setClip(465 - cameraX - 3, 354 - cameraY + 5, 10, 6);
				g.drawImage(besideWellImage, 465 - cameraX - 1 - 3, 354 - cameraY - 44 + 5, 0);
				for (int i = 0; i < 6; i++) {
					g.setClip(465 - cameraX - 3, 348 - cameraY - i * 6 + 5, 10, 6);
					g.drawImage(besideWellImage, 465 - cameraX - 1 - 3, 348 - cameraY - 38 - i * 6 + 5, 0);
				}
				break;
			}
			case 5 : {
				// A 2-pixel-wide clip with the image shifted 15 pixels left shows image columns
				// 15–16, repeated in seven 6-pixel slices.
				for (int i = 0; i < 7; i++) {
					g.setClip(469 - cameraX - 3, 354 - 6 * i - cameraY + 5, 2, 6);
					g.drawImage(besideWellImage, 469 - cameraX - 15 - 3, 354 - 6 * i - cameraY + 5, 0);
				}
				break;
			}
			case 6 : {
				g.setClip(459 - cameraX - 3, 309 - cameraY, 22, 67);
				g.drawImage(besideWellImage, 459 - cameraX - 17 - 3, 293 - cameraY, 0);
				break;
			}
			case 7 : {
				// Same 22x67 window as case 6, but the image is shifted 22 pixels further left,
				// which shows the next frame along the strip.
				g.setClip(459 - cameraX - 3, 309 - cameraY, 22, 67);
				g.drawImage(besideWellImage, 459 - cameraX - 39 - 3, 293 - cameraY, 0);
				break;
			}
		}
	}

	/*
	 * Draws the layers of a portrait game screen onto a Nokia FullCanvas. It draws two map layers of
	 * tile images offset by the camera, bobbing badges over flagged actors, and a bottom panel built
	 * from border pieces whose width depends on a state value. It also draws a paged text box with
	 * animated icons, a yes/no save prompt, and an ending or failure fade sequence. Every method reads
	 * the shared fields (stage, camera, animation ticks, loaded images) and draws into the Graphics it
	 * is given. For stages 15-17 several methods shift the origin by (-32,-30); of these, only
	 * drawSavePrompt shifts it back.
	 */


	/**
	 * Chooses the ending sequence for stage 17 once cameraMode reaches 14, and otherwise the fail
	 * screen with closing letterbox bars.
	 */
	protected void drawFadeScreen(Graphics graphics) {
		if (this.cameraMode >= 14 && this.stage == 17) {
			graphics.translate(-32, -30);
			graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
			graphics.drawImage(this.imageLast, 0, 0, 0);
			graphics.setClip((this.screenWidth - 40) / 2, this.screenHeight - 30, 20, 33);
			// The clip is 20x33 at (sw-40)/2, sh-30, and the image is drawn 40 px left and 33 px
			// up from it, so only the cell at (40,33) inside doorImage shows.
			graphics.drawImage(this.doorImage, (this.screenWidth - 40) / 2 - 40, this.screenHeight - 30 - 33, 0);
			if (this.hintStep == 1) {
				graphics.setClip(this.screenWidth / 2, this.screenHeight - 30, 20, 33);
				// The image sits 33 px above the clip, so the clip shows its rows 33-65 at the
				// screen's centre column.
				graphics.drawImage(this.arrowImages[1], this.screenWidth / 2, this.screenHeight - 30 - 33, 0);
			}

			// At values 108 and 107 only the two caps are drawn, 9 px apart, as the scroll starts
			// to open.
			if (this.fadeCounter == 108 || this.fadeCounter == 107) {
				graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
				graphics.drawImage(this.imageSelect[0], (this.screenWidth - this.imageSelect[0].getWidth()) / 2, 107, 0);
				graphics.drawImage(this.imageSelect[2], (this.screenWidth - this.imageSelect[0].getWidth()) / 2, 116, 0);
			}

			if (this.fadeCounter < 107) {
				graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
				graphics.drawImage(this.imageSelect[0], (this.screenWidth - this.imageSelect[0].getWidth()) / 2, 107, 0);

				// The strips fall at y 116, 125, …, 197, filling the gap down to the bottom cap at
				// 206.
				for (int row = 0; row < 10; ++row) {
					graphics.drawImage(this.imageSelect[1], (this.screenWidth - this.imageSelect[1].getWidth()) / 2, 49 + row * 9 + 30 + 37, 0);
				}

				graphics.drawImage(this.imageSelect[2], (this.screenWidth - this.imageSelect[2].getWidth()) / 2, 206, 0);
			}

			if (this.fadeCounter < 105) {
				graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
				graphics.drawImage(this.buttonImage, (this.screenWidth - this.buttonImage.getWidth()) / 2, (this.screenHeight - this.buttonImage.getHeight()) / 2, 0);
			}

			// The top 40 px are cleared to black as a band for the two story lines.
			graphics.setClip(0, 0, this.screenWidth, 40);
			graphics.setColor(0);
			graphics.fillRect(0, 0, this.screenWidth, 40);
			if (this.fadeCounter <= 99) {
				this.drawOutlinedTextDefault(graphics, this.hintStep == 1 ? this.storyLinesAlt[4 - this.fadeCounter / 20] : this.storyLines[4 - this.fadeCounter / 20], 999, 0);
				this.drawOutlinedTextDefault(graphics, this.hintStep == 1 ? this.storyLinesAlt[5 - this.fadeCounter / 20] : this.storyLines[5 - this.fadeCounter / 20], 999, 20);
			}

			graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
		} else {
			graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
			graphics.drawImage(this.backdropImage, 0, 0, 0);
			graphics.setColor(0);
			if (this.fadeCounter > 40) {
				// Each bar is 2*(60-fadeCounter) px tall; for example, 50 gives 20 px bars and 41
				// gives 38 px bars, meeting the fixed 40 px bars used from 40 down.
				graphics.fillRect(0, 0, this.screenWidth, 2 * (60 - this.fadeCounter));
				graphics.fillRect(0, this.screenHeight - 2 * (60 - this.fadeCounter), this.screenWidth, 2 * (60 - this.fadeCounter));
			}

			if (this.fadeCounter <= 40) {
				graphics.fillRect(0, 0, this.screenWidth, 40);
				graphics.fillRect(0, this.screenHeight - 40, this.screenWidth, 40);
				graphics.drawImage(this.failImage, (this.screenWidth - this.failImage.getWidth()) / 2, (this.screenHeight - this.failImage.getHeight()) / 2, 0);
			}

		}
	}
 
	/**
	 * The badge is centred over a 20 px wide actor, 30 px above its y position, and moves up 3 px
	 * on odd animCounter values.
	 */
	protected void drawActorMarkers(Graphics graphics) {
		for (int i = 0; i < this.actors.length; ++i) {
			if (this.activeFlags[i] == 1 && this.actors[i] != null) {
				graphics.drawImage(this.badgeImage, this.actors[i].getX() + (20 - this.badgeImage.getWidth()) / 2 - this.cameraX, this.actors[i].getY() - 30 - this.cameraY - 3 * (this.animCounter % 2), 0);
			}
		}

	}

	/**
	 * Draws the front layer in array order, so later rows cover earlier ones. A tile is drawn when
	 * its box overlaps the visible columns or the visible rows.
	 */
	protected void drawSprites(Graphics graphics) {
		int type = 0;
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;

		for (int i = 0; i < this.mapLayerFront.length; ++i) {
			type = this.mapLayerFront[i][0];
			x = this.mapLayerFront[i][1];
			y = this.mapLayerFront[i][2];
			if (type == 25) {
				System.out.println("x==" + x + "y==" + y);
			}

			if (type != 0) {
				width = this.tileImages[type - 1].getWidth();
				height = this.tileImages[type - 1].getHeight();
				if (x + width > this.cameraX && x < this.cameraX + this.screenWidth || y + height > this.cameraY && y < this.cameraY + this.screenHeight) {
					graphics.drawImage(this.tileImages[type - 1], x - this.cameraX, y - this.cameraY, 0);
				}
			}
		}

	}

	/**
	 * Resets the clip and then draws the event layer with the same overlap test as drawSprites.
	 */
	protected void drawObjects(Graphics graphics) {
		graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
		int type = 0;
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;

		for (int i = 0; i < this.mapLayerEvent.length; ++i) {
			type = this.mapLayerEvent[i][0];
			x = this.mapLayerEvent[i][1];
			y = this.mapLayerEvent[i][2];
			width = this.tileImages[type - 1].getWidth();
			height = this.tileImages[type - 1].getHeight();
			if (x + width > this.cameraX && x < this.cameraX + this.screenWidth || y + height > this.cameraY && y < this.cameraY + this.screenHeight) {
				graphics.drawImage(this.tileImages[type - 1], x - this.cameraX, y - this.cameraY, 0);
			}
		}

	}

	/**
	 * Panel widths: state 1 has 3 fill columns (42 px) plus two 14 px edges, 70 px in all. State
	 * 2+ has 10 columns (140 px) plus edges, 168 px, with the right edge at +154.
	 */
	protected void drawStatusBar(Graphics graphics) {
		if (this.stage == 15 || this.stage == 16 || this.stage == 17) {
			graphics.translate(-32, -30);
		}

		graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
		if (this.bottomState == 0) {
			graphics.drawImage(this.borderImages[0], (this.screenWidth - 10) / 2, this.screenHeight - 30, 0);
		} else if (this.bottomState == 1) {
			for (int col = 0; col <= 2; ++col) {
				for (int row = 0; row <= 4; ++row) {
					graphics.drawImage(this.borderImages[5], (this.screenWidth - 42) / 2 + col * 14, this.screenHeight - 84 + row * 14, 0);
				}
			}

			for (int col = 0; col <= 2; ++col) {
				graphics.drawImage(this.borderImages[4], (this.screenWidth - 42) / 2 + col * 14, this.screenHeight - 98, 0);
				graphics.drawImage(this.borderImages[6], (this.screenWidth - 42) / 2 + col * 14, this.screenHeight - 14, 0);
			}

			for (int row = 0; row <= 4; ++row) {
				graphics.drawImage(this.borderImages[2], (this.screenWidth - 70) / 2, this.screenHeight - 84 + row * 14, 0);
				graphics.drawImage(this.borderImages[8], (this.screenWidth - 70) / 2 + 56, this.screenHeight - 84 + row * 14, 0);
			}

			graphics.drawImage(this.borderImages[1], (this.screenWidth - 70) / 2, this.screenHeight - 98, 0);
			graphics.drawImage(this.borderImages[3], (this.screenWidth - 70) / 2, this.screenHeight - 14, 0);
			graphics.drawImage(this.borderImages[7], (this.screenWidth - 70) / 2 + 56, this.screenHeight - 98, 0);
			graphics.drawImage(this.borderImages[9], (this.screenWidth - 70) / 2 + 56, this.screenHeight - 14, 0);
		} else if (this.bottomState >= 2) {
			for (int col = 0; col <= 9; ++col) {
				for (int row = 0; row <= 4; ++row) {
					graphics.drawImage(this.borderImages[5], (this.screenWidth - 140) / 2 + col * 14, this.screenHeight - 84 + row * 14, 0);
				}
			}

			for (int col = 0; col <= 9; ++col) {
				graphics.drawImage(this.borderImages[4], (this.screenWidth - 140) / 2 + col * 14, this.screenHeight - 98, 0);
				graphics.drawImage(this.borderImages[6], (this.screenWidth - 140) / 2 + col * 14, this.screenHeight - 14, 0);
			}

			for (int row = 0; row <= 4; ++row) {
				graphics.drawImage(this.borderImages[2], (this.screenWidth - 168) / 2, this.screenHeight - 84 + row * 14, 0);
				graphics.drawImage(this.borderImages[8], (this.screenWidth - 168) / 2 + 154, this.screenHeight - 84 + row * 14, 0);
			}

			graphics.drawImage(this.borderImages[1], (this.screenWidth - 168) / 2, this.screenHeight - 98, 0);
			graphics.drawImage(this.borderImages[3], (this.screenWidth - 168) / 2, this.screenHeight - 14, 0);
			graphics.drawImage(this.borderImages[7], (this.screenWidth - 168) / 2 + 154, this.screenHeight - 98, 0);
			graphics.drawImage(this.borderImages[9], (this.screenWidth - 168) / 2 + 154, this.screenHeight - 14, 0);
			// Stages 1-14 show the current count against frameDelays[stage - 1]; stages 0 and
			// 15-17 show dataSize instead; other stages show neither.
			if (this.stage >= 1 && this.stage <= 14) {
				graphics.drawImage(this.coinIcon, 48, this.screenHeight - 70, 0);
				// From two digits up, the "/target" moves right from x 53 to x 60 to leave room.
				// For example, cursor 7 draws "7" at 44 and "/…" at 53, while cursor 12 draws "/…"
				// at 60.
				if (this.cursor >= 10) {
					this.drawOutlinedTextDefault(graphics, "/" + this.frameDelays[this.stage - 1], 60, this.screenHeight - 40);
					this.drawOutlinedTextDefault(graphics, "" + this.cursor, 44, this.screenHeight - 40);
				} else {
					this.drawOutlinedTextDefault(graphics, "/" + this.frameDelays[this.stage - 1], 53, this.screenHeight - 40);
					this.drawOutlinedTextDefault(graphics, "" + this.cursor, 44, this.screenHeight - 40);
				}
			} else if (this.stage == 0 || this.stage == 15 || this.stage == 16 || this.stage == 17) {
				graphics.drawImage(this.headerIcons[0], 43, this.screenHeight - 70, 0);
				this.drawOutlinedTextDefault(graphics, "" + this.dataSize, 48, this.screenHeight - 40);
			}

			// The three counters use icons at x 87, 131 and 175, with their numbers 5 px right of
			// each icon.
			graphics.drawImage(this.bonusIcon, 87, this.screenHeight - 70, 0);
			this.drawOutlinedTextDefault(graphics, "" + this.coins, 92, this.screenHeight - 40);
			graphics.drawImage(this.bigImage, 131, this.screenHeight - 70, 0);
			this.drawOutlinedTextDefault(graphics, "" + this.keyCount, 136, this.screenHeight - 40);
			graphics.drawImage(this.canvasImage, 175, this.screenHeight - 70, 0);
			this.drawOutlinedTextDefault(graphics, "" + this.gemCount, 180, this.screenHeight - 40);
		}

	}

	/**
	 * Draws a bordered yes/no question, choosing the "return to village" wording for stages 1-14,
	 * then restores any origin shift for stages 15-17.
	 */
	protected void drawSavePrompt(Graphics graphics) {
		if (this.stage == 15 || this.stage == 16 || this.stage == 17) {
			graphics.translate(-32, -30);
		}

		this.drawBorder(graphics);
		if (this.stage >= 1 && this.stage <= 14) {
			this.drawOutlinedTextDefault(graphics, "返回村庄并保存？按", 999, this.screenHeight - 80);
		} else {
			this.drawOutlinedTextDefault(graphics, "保存当前进度？按", 999, this.screenHeight - 80);
		}

		this.drawOutlinedTextDefault(graphics, "方向键选择，5键确定", 999, this.screenHeight - 60);
		graphics.setColor(10181177);
		graphics.drawString("是", 45, this.screenHeight - 40 + 3, 0);
		graphics.drawString("否", this.screenWidth - 50 - 10, this.screenHeight - 40 + 3, 0);
		graphics.setColor(16776960);
		if (this.sceneIndex == 0) {
			// The 20x20 box at sw-62 frames "否" drawn at sw-60; the one at x 43 frames "是" at x
			// 45.
			graphics.drawRect(this.screenWidth - 50 - 5 - 7, this.screenHeight - 40 - 4 + 5, 20, 20);
		} else {
			graphics.drawRect(43, this.screenHeight - 40 - 4 + 5, 20, 20);
		}

		if (this.stage == 15 || this.stage == 16 || this.stage == 17) {
			graphics.translate(32, 30);
		}

	}

	/**
	 * Draws the frame first so the text lands on top, then draws text only for a positive
	 * saveSlot.
	 */
	protected void drawMenu(Graphics graphics) {
		this.drawMenuFrame(graphics);
		if (this.saveSlot != 1 && this.saveSlot != 2 && (this.saveSlot < 28 || this.saveSlot > 32)) {
			if (this.saveSlot > 0) {
				this.drawTextLines(graphics, 31);
			}
		} else {
			this.drawTextLines(graphics, this.saveSlot);
		}

	}

	// A leading digit 1-5 in a line selects the icon drawn before its text
	protected void drawTextLines(Graphics graphics, int x) {
		String text = null;
		if (this.row >= 3) {
			for (int line = 0; line < 3; ++line) {
				// This bound lets the last page hold fewer than three lines; missing lines are
				// skipped.
				if ((this.row - 3) * 3 + line < this.lines2.length) {
					String prefix = this.lines2[(this.row - 3) * 3 + line].substring(0, 1);
					if (!prefix.equals("1") && !prefix.equals("2") && !prefix.equals("3") && !prefix.equals("4") && !prefix.equals("5")) {
						graphics.drawString(this.lines2[(this.row - 3) * 3 + line], x, this.screenHeight - 78 + line * 20, 0);
					} else if (prefix.equals("1")) {
						// Prefix "1" draws a static icon, and the text starts 10 px after the
						// icon's width.
						graphics.drawImage(this.tileImages[121], x, this.screenHeight - 75 + line * 20 - 5, 0);
						graphics.drawString(this.lines2[(this.row - 3) * 3 + line].substring(1), x + this.tileImages[121].getWidth() + 10, this.screenHeight - 75 + line * 20, 0);
					} else if (prefix.equals("2")) {
						// Prefix "2" shows a 13x14 window of tileImages[134] and shifts the image
						// 12 px every 3 animCounter values. For example, ticks 0-2 show offset 0 and
						// ticks 3-5 show offset 12.
						graphics.setClip(x, this.screenHeight - 75 + line * 20 - 5, 13, 14);
						graphics.drawImage(this.tileImages[134], x - this.animCounter / 3 % 2 * 12, this.screenHeight - 75 + line * 20 - 16 - 5, 0);
						graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
						graphics.drawString(this.lines2[(this.row - 3) * 3 + line].substring(1), x + 30, this.screenHeight - 75 + line * 20 - 5, 0);
					} else if (prefix.equals("3")) {
						graphics.drawImage(this.tileImages[130], x, this.screenHeight - 75 + line * 20 - 20, 0);
						graphics.drawImage(this.tileImages[131], x + 13, this.screenHeight - 75 + line * 20 - 20, 0);
						graphics.drawString(this.lines2[(this.row - 3) * 3 + line].substring(1), x + 30, this.screenHeight - 75 + line * 20, 0);
					} else if (prefix.equals("4")) {
						// Prefix "4" steps through 7 frames: frame 0 shows the two tiles used by
						// prefix "3", and frames 1-6 clip different cells of imageDoor by shifting
						// the image under a smaller clip.
						switch (this.animTick2 % 7) {
							case 0 :
								graphics.drawImage(this.tileImages[131], x + 13, this.screenHeight - 75 + line * 20 - 20, 0);
								graphics.drawImage(this.tileImages[130], x, this.screenHeight - 75 + line * 20 - 20, 0);
								break;
							case 1 :
								graphics.setClip(x, this.screenHeight - 75 + line * 20 - 20, 26, 41);
								graphics.drawImage(this.imageDoor, x, this.screenHeight - 75 + line * 20 - 20, 0);
								graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
								break;
							case 2 :
								graphics.setClip(x + 3, this.screenHeight - 75 + line * 20 - 20, 20, 41);
								graphics.drawImage(this.imageDoor, x + 3 - 26, this.screenHeight - 75 + line * 20 - 20, 0);
								graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
								break;
							case 3 :
								graphics.setClip(x + 5, this.screenHeight - 75 + line * 20 - 20, 15, 59);
								graphics.drawImage(this.imageDoor, x + 5, this.screenHeight - 75 + line * 20 - 20 - 42, 0);
								graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
								break;
							case 4 :
								graphics.setClip(x + 6, this.screenHeight - 75 + line * 20 - 20, 14, 48);
								graphics.drawImage(this.imageDoor, x + 6 - 15, this.screenHeight - 75 + line * 20 - 20 - 42, 0);
								graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
								break;
							case 5 :
								graphics.setClip(x + 7, this.screenHeight - 75 + line * 20 - 20, 12, 31);
								graphics.drawImage(this.imageDoor, x + 7 - 29, this.screenHeight - 75 + line * 20 - 20 - 42, 0);
								graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
								break;
							case 6 :
								graphics.setClip(x + 7, this.screenHeight - 75 + line * 20 - 20, 12, 18);
								graphics.drawImage(this.imageDoor, x + 7 - 29, this.screenHeight - 75 + line * 20 - 20 - 42 - 31, 0);
								graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
						}

						text = this.lines2[(this.row - 3) * 3 + line].substring(1);
						// The cases above reset the clip themselves, but this reset also covers
						// the case where no case matches.
						graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
						graphics.drawString(text, x + 30, this.screenHeight - 75 + line * 20, 0);
					} else if (prefix.equals("5")) {
						// Prefix "5" cycles through tileImages[122..129], one per animTick2 step.
						graphics.drawImage(this.tileImages[122 + this.animTick2 % 8], x, this.screenHeight - 75 + line * 20 - 20, 0);
						graphics.drawString(this.lines2[(this.row - 3) * 3 + line].substring(1), x + 30, this.screenHeight - 75 + line * 20, 0);
					}
				}
			}
		}

	}

	/**
	 * Same construction as drawStatusBar, but the wide frame has 12 fill columns (168 px) plus
	 * edges, 196 px in all, with the right edge at +182.
	 */
	protected void drawMenuFrame(Graphics graphics) {
		if (this.stage == 15 || this.stage == 16 || this.stage == 17) {
			graphics.translate(-32, -30);
		}

		graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
		if (this.row == 0) {
			graphics.drawImage(this.borderImages[0], (this.screenWidth - 10) / 2, this.screenHeight - 30, 0);
		} else if (this.row == 1) {
			for (int col = 0; col <= 2; ++col) {
				for (int row = 0; row <= 4; ++row) {
					graphics.drawImage(this.borderImages[5], (this.screenWidth - 42) / 2 + col * 14, this.screenHeight - 84 + row * 14, 0);
				}
			}

			for (int col = 0; col <= 2; ++col) {
				graphics.drawImage(this.borderImages[4], (this.screenWidth - 42) / 2 + col * 14, this.screenHeight - 98, 0);
				graphics.drawImage(this.borderImages[6], (this.screenWidth - 42) / 2 + col * 14, this.screenHeight - 14, 0);
			}

			for (int row = 0; row <= 4; ++row) {
				graphics.drawImage(this.borderImages[2], (this.screenWidth - 70) / 2, this.screenHeight - 84 + row * 14, 0);
				graphics.drawImage(this.borderImages[8], (this.screenWidth - 70) / 2 + 56, this.screenHeight - 84 + row * 14, 0);
			}

			graphics.drawImage(this.borderImages[1], (this.screenWidth - 70) / 2, this.screenHeight - 98, 0);
			graphics.drawImage(this.borderImages[3], (this.screenWidth - 70) / 2, this.screenHeight - 14, 0);
			graphics.drawImage(this.borderImages[7], (this.screenWidth - 70) / 2 + 56, this.screenHeight - 98, 0);
			graphics.drawImage(this.borderImages[9], (this.screenWidth - 70) / 2 + 56, this.screenHeight - 14, 0);
		} else if (this.row >= 2) {
			for (int col = 0; col <= 11; ++col) {
				for (int row = 0; row <= 4; ++row) {
					graphics.drawImage(this.borderImages[5], (this.screenWidth - 168) / 2 + col * 14, this.screenHeight - 84 + row * 14, 0);
				}
			}

			for (int col = 0; col <= 11; ++col) {
				graphics.drawImage(this.borderImages[4], (this.screenWidth - 168) / 2 + col * 14, this.screenHeight - 98, 0);
				graphics.drawImage(this.borderImages[6], (this.screenWidth - 168) / 2 + col * 14, this.screenHeight - 14, 0);
			}

			for (int row = 0; row <= 4; ++row) {
				graphics.drawImage(this.borderImages[2], (this.screenWidth - 196) / 2, this.screenHeight - 84 + row * 14, 0);
				graphics.drawImage(this.borderImages[8], (this.screenWidth - 196) / 2 + 182, this.screenHeight - 84 + row * 14, 0);
			}

			graphics.drawImage(this.borderImages[1], (this.screenWidth - 196) / 2, this.screenHeight - 98, 0);
			graphics.drawImage(this.borderImages[3], (this.screenWidth - 196) / 2, this.screenHeight - 14, 0);
			graphics.drawImage(this.borderImages[7], (this.screenWidth - 196) / 2 + 182, this.screenHeight - 98, 0);
			graphics.drawImage(this.borderImages[9], (this.screenWidth - 196) / 2 + 182, this.screenHeight - 14, 0);
		}

	}

	/*
	 * Renders parts of a full-screen game canvas: a tiled text-box frame along the bottom, an optional
	 * icon beside that box's text, a clipped multi-frame animation placed on one of four sides of a
	 * base point, and a two-frame timed effect. Most pictures are cut from a larger image by setting a
	 * small clip rectangle and drawing the whole image shifted so only the wanted region shows. World
	 * positions become screen positions by subtracting cameraX and cameraY. Each branch that narrows
	 * the clip restores it to the full screen afterwards, so later drawing does not inherit a small
	 * clip.
	 */

    // Draws the tiled frame of the text box at the bottom of the screen
    protected void drawBorder(Graphics g)
    {
        // Reset the clip first so a small clip left by earlier drawing cannot cut off the frame.
        g.setClip(0, 0, screenWidth,screenHeight);
        
        // Interior fill of 11 columns by 5 rows of 14-pixel tiles. The inner width 11*14 = 154 is
        // centred, so with width 240 x starts at (240-154)/2 = 43; rows start at screenHeight-84,
        // i.e. y 236 to 292 for height 320.
        for (int i = 0; i <= 10; i++)
           for (int j = 0; j <= 4; j++) 
            g.drawImage(borderImages[5], (screenWidth-14*11)/2+ i*14, screenHeight-14-70+j*14, Graphics.TOP | Graphics.LEFT);
        // Top edge at screenHeight-98 (222) and bottom edge at screenHeight-14 (306) over the same
        // 11 columns, one tile above and below the 5 interior rows.
        for (int i = 0; i <= 10; i++) 
        {
           g.drawImage(borderImages[4], (screenWidth-14*11)/2+ i*14, screenHeight-14*7,Graphics.TOP | Graphics.LEFT);
           g.drawImage(borderImages[6], (screenWidth-14*11)/2+  i*14, screenHeight-14,Graphics.TOP | Graphics.LEFT);
        }

        // Sides use the 13-tile outer width: (240-182)/2 = 29 on the left and 29+168 = 197 on the
        // right, exactly where the 154-pixel interior ends (43+154).
        for (int i=0; i <= 4; i++) 
        {
           g.drawImage(borderImages[2], (screenWidth -14*13)/2, screenHeight-14-70+i*14,Graphics.TOP | Graphics.LEFT);
           g.drawImage(borderImages[8], (screenWidth -14*13)/2 + 168, screenHeight-14-70+i*14,Graphics.TOP | Graphics.LEFT);
        }
        // Four corners
        g.drawImage(borderImages[1], (screenWidth -14*13)/2, screenHeight-14*7,Graphics.TOP | Graphics.LEFT);
        g.drawImage(borderImages[3], (screenWidth -14*13)/2, screenHeight-14,Graphics.TOP | Graphics.LEFT);
        g.drawImage(borderImages[7], (screenWidth -14*13)/2 + 168, screenHeight-14*7,Graphics.TOP | Graphics.LEFT);
        g.drawImage(borderImages[9], (screenWidth -14*13)/2+ 168, screenHeight-14,Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws an optional icon and the text of a currentText of the given type inside the text box.
     * Types 1 and 2 pass 72 to drawTextLines and types 28 to 32 pass 82. The icon goes at (47,
     * screenHeight-75), i.e. y 245 on a 320-pixel screen, just inside the box, and only when stage
     * is at least 3, so earlier stages get text alone. Types 1 and 32 share bonusIcon. Any other
     * type draws nothing, yet the clip is still reset to the full screen.
     */
    protected void drawIndicator(Graphics g, byte type)
    {
        if (type == 1)
        {
            if (stage >= 3)
                g.drawImage(bonusIcon, 47, screenHeight - 75, Graphics.LEFT | Graphics.TOP);
            drawTextLines(g, 72);
        }
        else if(type == 2)
        {
            if (stage >= 3)
                g.drawImage(coinIcon, 47, screenHeight - 75, Graphics.LEFT | Graphics.TOP);
            drawTextLines(g, 72);
        }
        else if (type == 28)
        {
            if (stage >= 3)
                g.drawImage(headerIcons[0], 47, screenHeight - 75, Graphics.LEFT | Graphics.TOP);
            drawTextLines(g, 82);
        }
        else if (type == 29)
        {
            if (stage >= 3)
                g.drawImage(canvasImage, 47, screenHeight - 75, Graphics.LEFT | Graphics.TOP);
            drawTextLines(g, 82);
        }
        else if (type == 30)
        {
            if (stage >= 3)
                g.drawImage(bigImage, 47, screenHeight - 75, Graphics.LEFT | Graphics.TOP);
            drawTextLines(g, 82);
        }
        else if (type == 31)
        {
            if (stage >= 3)
                g.drawImage(bonusImage, 47, screenHeight - 75, Graphics.LEFT | Graphics.TOP);
            drawTextLines(g, 82);
        }
        else if (type == 32)
        {
            if (stage >= 3)
                g.drawImage(bonusIcon, 47, screenHeight - 75, Graphics.LEFT | Graphics.TOP);
            drawTextLines(g, 82);
        }
        // Runs for every type, matched or not, so no narrower clip outlives this call.
        g.setClip(0, 0, screenWidth,screenHeight);
    }

    // Draws the current animation frame next to the player, on the side given by player.direction
    protected void drawSprite(Graphics g)
    {
        // Start from the base point; each case below shifts it to the side given by player.direction
        // before placing the frame.
        int x = musicIndex;
        int y = soundIndex;

        // Size of the visible window for the current frame; the picture is a region of imageDoor
        // selected by clipping to this size and drawing the whole image offset.
        int actW = 0;
        int actH = 0;
        // Only directions 0 to 3 draw; any other direction reaches default, draws nothing and leaves the
        // clip untouched.
        switch (player.direction)
        {
            case 0:
                // Direction 0: shift 20 right. Frames 1 and 2 are two windows side by side meeting at
                // x+20, and frames 3 to 6 are centred on a 40-pixel span with (40-actW)/2.
                x += 20;
                // Frame 1 (animFrame2 2 or 3): two 13-by-41 windows with their bottom at y+20.
                // With x 100 after the shift and camera 0, the first covers x 107 to 120 and the
                // second 120 to 133.
                if (animFrame2/2 == 1)
                {
                    actW = 13;
                    actH = 41;
                    g.setClip(x+20-actW-cameraX, y+20-actH-cameraY, actW, actH);
                    // facing picks which horizontal offset of imageDoor each window reveals; the
                    // image positions of the two halves are swapped between 0 and 1. The second
                    // setClip must follow the first draw, since each draw is cut by whichever clip
                    // is current.
                    if (facing == 0)
                    {   
                        g.drawImage(imageDoor, x+20-actW-cameraX-actW, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+20-cameraX, y+20-actH-cameraY, actW, actH);
                        g.drawImage(imageDoor, x+20-actW-cameraX, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                    }
                    else if (facing == 1)
                    {
                        g.drawImage(imageDoor, x+20-actW-cameraX, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+20-cameraX, y+20-actH-cameraY, actW, actH);
                        g.drawImage(imageDoor, x+20-actW-cameraX-actW, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                    }
                }
                else if (animFrame2/2 == 2)
                {
                    actW = 10;
                    actH = 41;
                    // Frame 2: same two-window layout with 10-pixel windows, and every image
                    // position shifted a further 26 left so a region further right in imageDoor
                    // shows through.
                    g.setClip(x+20-actW-cameraX, y+20-actH-cameraY, actW, actH);
                    if (facing == 0)
                    {
                        g.drawImage(imageDoor, x+20-actW-cameraX-actW-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+20-cameraX, y+20-actH-cameraY, actW, actH);
                        g.drawImage(imageDoor, x+20-actW-cameraX-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                    }
                    else if (facing == 1)
                    {
                        g.drawImage(imageDoor, x+20-actW-cameraX-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+20-cameraX, y+20-actH-cameraY, actW, actH);
                        g.drawImage(imageDoor, x+20-actW-cameraX-actW-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                    }
                }
                else if (animFrame2/2 == 3)
                {
                    actW = 15;
                    actH = 59;
                    // Frame 3: one 15-by-59 window centred on the span and raised 5; the image is
                    // drawn 41 above the window's top, so it shows imageDoor from row 41 down.
                    g.setClip(x+(40-actW)/2-cameraX, y+20-actH-cameraY-5, actW, actH);
                    g.drawImage(imageDoor, x+(40-actW)/2-cameraX, y+20-actH-cameraY-5-41, Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 4)
                {
                    actW = 14;
                    // Frames 4 to 6 use y-39 as base, shrinking the window height 48, 31, 18 while
                    // raising it 10, 15, 20. Here the window starts at x+13 and the image 15 left
                    // and 41 above it, showing imageDoor from column 15, row 41.
                    g.setClip(x+(40-actW)/2-cameraX, y-39-cameraY-10, actW, 48);
                    g.drawImage(imageDoor, x+(40-actW)/2-cameraX-15, y-39-cameraY-10-41,  Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 5)
                {
                    actW = 12;
                    // Frame 5: a 12-wide window from x+14 with the image 29 left and 41 above,
                    // showing column 29, row 41.
                    g.setClip(x+(40-actW)/2-cameraX, y-39-cameraY-15, actW, 31);
                    g.drawImage(imageDoor, x+(40-actW)/2-cameraX-29, y-39-cameraY-15-41,  Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 6)
                {
                    actW = 12;
                    // Frame 6: the clip top is y-59 but the image top is y-126, so the window
                    // shows imageDoor from row 67, column 29.
                    g.setClip(x+(40-actW)/2-cameraX, y-39-cameraY-20, actW, 18);
                    g.drawImage(imageDoor, x+(40-actW)/2-cameraX-29, y-39-cameraY-15-41-31,  Graphics.TOP|Graphics.LEFT);
                }
                // Reached after any frame number, including ones with no branch, so the narrowed
                // clip never outlives this case.
                g.setClip(0, 0, screenWidth,screenHeight);
                break;
            case 1:
                // Direction 1: shift 20 down. Frames 1 and 2 stack their two windows vertically, and
                // all frames centre on a 20-pixel span with (20-actW)/2, e.g. width 13 gives an
                // inset of 3.
                y += 20;
                if (animFrame2/2 == 1)
                {
                    actW = 13;
                    actH = 41;
                    g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY, actW, actH);
                    if (facing == 0)
                    {   
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-actW, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        // Same width, starting actH (41) higher, so the two halves form one
                        // 82-pixel column.
                        g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, actW, actH);
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, Graphics.TOP|Graphics.LEFT);
                    }
                    else if (facing == 1)
                    {
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, actW, actH);
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-actW, y+20-actH-cameraY-actH, Graphics.TOP|Graphics.LEFT);
                     }
                }
                else if (animFrame2/2 == 2)
                {
                    actW = 10;
                    actH = 41;
                    g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY, actW, actH);
                    if (facing == 0)
                    {
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-actW-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, actW, actH);
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-26, y+20-actH-cameraY-actH, Graphics.TOP|Graphics.LEFT);
                    }
                    else if (facing == 1)
                    {
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, actW, actH);
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-actW-26, y+20-actH-cameraY-actH, Graphics.TOP|Graphics.LEFT);
                    }
                }
                else if (animFrame2/2 == 3)
                {
                    actW = 15;
                    actH = 59;
                    g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-5, actW, actH);
                    g.drawImage(imageDoor, x+(20-actW)/2-cameraX, y+20-actH-cameraY-5-41, Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 4)
                {
                    actW = 14;
                    g.setClip(x+(20-actW)/2-cameraX, y-39-cameraY-10, actW, 48);
                    g.drawImage(imageDoor, x+(20-actW)/2-cameraX-15, y-39-cameraY-10-41,  Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 5)
                {
                    actW = 12;
                    g.setClip(x+(20-actW)/2-cameraX, y-39-cameraY-15, actW, 31);
                    g.drawImage(imageDoor, x+(20-actW)/2-cameraX-29, y-39-cameraY-15-41,  Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 6)
                {
                    actW = 12;
                    g.setClip(x+(20-actW)/2-cameraX, y-39-cameraY-20, actW, 18);
                    g.drawImage(imageDoor, x+(20-actW)/2-cameraX-29, y-39-cameraY-15-41-31,  Graphics.TOP|Graphics.LEFT);
                }
                g.setClip(0, 0, screenWidth,screenHeight);
                break;
            case 2:
                // Direction 2: shift 40 left, then lay out like direction 0; in frames 1 and 2 the image
                // positions for each facing are the reverse of direction 0's, so the two halves trade
                // places.
                x -= 40;
                if (animFrame2/2 == 1)
                {
                    actW = 13;
                    actH = 41;
                    g.setClip(x+20-actW-cameraX, y+20-actH-cameraY, actW, actH);
                    if (facing == 0)
                    {   
                        g.drawImage(imageDoor, x+20-actW-cameraX, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+20-cameraX, y+20-actH-cameraY, actW, actH);
                        g.drawImage(imageDoor, x+20-actW-cameraX-actW, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                    }
                    else if (facing == 1)
                    {
                        g.drawImage(imageDoor, x+20-actW-cameraX-actW, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+20-cameraX, y+20-actH-cameraY, actW, actH);
                        g.drawImage(imageDoor, x+20-actW-cameraX, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                    }
                }
                else if (animFrame2/2 == 2)
                {
                    actW = 10;
                    actH = 41;
                    g.setClip(x+20-actW-cameraX, y+20-actH-cameraY, actW, actH);
                    if (facing == 0)
                    {
                        g.drawImage(imageDoor, x+20-actW-cameraX-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+20-cameraX, y+20-actH-cameraY, actW, actH);
                        g.drawImage(imageDoor, x+20-actW-cameraX-actW-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                    }
                    else if (facing == 1)
                    {
                        g.drawImage(imageDoor, x+20-actW-cameraX-actW-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+20-cameraX, y+20-actH-cameraY, actW, actH);
                        g.drawImage(imageDoor, x+20-actW-cameraX-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                    }
                }
                else if (animFrame2/2 == 3)
                {
                    actW = 15;
                    actH = 59;
                    g.setClip(x+(40-actW)/2-cameraX, y+20-actH-cameraY-5, actW, actH);
                    g.drawImage(imageDoor, x+(40-actW)/2-cameraX, y+20-actH-cameraY-5-41, Graphics.TOP|Graphics.LEFT);
               } 
                else if (animFrame2/2 == 4)
                {
                    actW = 14;
                    g.setClip(x+(40-actW)/2-cameraX, y-39-cameraY-10, actW, 48);
                    g.drawImage(imageDoor, x+(40-actW)/2-cameraX-15, y-39-cameraY-10-41,  Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 5)
                {
                    actW = 12;
                    g.setClip(x+(40-actW)/2-cameraX, y-39-cameraY-15, actW, 31);
                    g.drawImage(imageDoor, x+(40-actW)/2-cameraX-29, y-39-cameraY-15-41,  Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 6)
                {
                    actW = 12;
                    g.setClip(x+(40-actW)/2-cameraX, y-39-cameraY-20, actW, 18);
                    g.drawImage(imageDoor, x+(40-actW)/2-cameraX-29, y-39-cameraY-15-41-31,  Graphics.TOP|Graphics.LEFT);
                }
                g.setClip(0, 0, screenWidth,screenHeight);
                break;
            case 3:
                // Direction 3: shift 40 up, then lay out like direction 1, with the facing offsets in frames
                // 1 and 2 reversed relative to direction 1.
                y -= 40;
                if (animFrame2/2 == 1)
                {
                    actW = 13;
                    actH = 41;
                    g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY, actW, actH);
                    if (facing == 0)
                    {   
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, actW, actH);
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-actW, y+20-actH-cameraY-actH, Graphics.TOP|Graphics.LEFT);
                    }
                    else if (facing == 1)
                    {
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-actW, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, actW, actH);
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, Graphics.TOP|Graphics.LEFT);
                     }
                }
                else if (animFrame2/2 == 2)
                {
                    actW = 10;
                    actH = 41;
                    g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY, actW, actH);
                    if (facing == 0)
                    {
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, actW, actH);
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-actW-26, y+20-actH-cameraY-actH, Graphics.TOP|Graphics.LEFT);
                    }
                    else if (facing == 1)
                    {
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-actW-26, y+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
                        g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-actH, actW, actH);
                        g.drawImage(imageDoor, x+(20-actW)/2-cameraX-26, y+20-actH-cameraY-actH, Graphics.TOP|Graphics.LEFT);
                    }
                }
                else if (animFrame2/2 == 3)
                {
                    actW = 15;
                    actH = 59;
                    g.setClip(x+(20-actW)/2-cameraX, y+20-actH-cameraY-5, actW, actH);
                    g.drawImage(imageDoor, x+(20-actW)/2-cameraX, y+20-actH-cameraY-5-41, Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 4)
                {
                    actW = 14;
                    g.setClip(x+(20-actW)/2-cameraX, y-39-cameraY-10, actW, 48);
                    g.drawImage(imageDoor, x+(20-actW)/2-cameraX-15, y-39-cameraY-10-41,  Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 5)
                {
                    actW = 12;
                    g.setClip(x+(20-actW)/2-cameraX, y-39-cameraY-15, actW, 31);
                    g.drawImage(imageDoor, x+(20-actW)/2-cameraX-29, y-39-cameraY-15-41,  Graphics.TOP|Graphics.LEFT);
                }
                else if (animFrame2/2 == 6)
                {
                    actW = 12;
                    g.setClip(x+(20-actW)/2-cameraX, y-39-cameraY-20, actW, 18);
                    g.drawImage(imageDoor, x+(20-actW)/2-cameraX-29, y-39-cameraY-15-41-31,  Graphics.TOP|Graphics.LEFT);
                }
                g.setClip(0, 0, screenWidth,screenHeight);
                break;
            default:
                break;
        }
    }

    /**
     * Draws one of two frames cut from dropImage at the anchor point while effectActive holds and
     * effectTimer is at least 5. (effectTimer+1)/2 picks the frame: timer 5 or 6 gives 3, timer 7
     * or 8 gives 4, and 9 or more matches neither branch and draws nothing.
     */
    protected void drawEffect(Graphics g)
    {
       if (effectActive && effectTimer >= 5)
       {
           int actW = 0;
           // 41-3 = 38 is the window height shared by both frames, with its bottom at anchorY+20.
           int actH = 41-3;

           if ((effectTimer+1)/2 == 3)
           {
               actW = 13;
               g.setClip(anchorX+(20-actW)/2-cameraX, anchorY+20-actH-cameraY, actW, actH);
               // Frame 3: a 13-wide window inset 3 from anchorX; facing 1 moves the image 13
               // further left, so the window shows the next 13-pixel region of dropImage.
               g.drawImage(dropImage, anchorX+(20-actW)/2-cameraX-facing*actW, anchorY+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
           }
           else if ((effectTimer+1)/2 == 4)
           {
               actW = 11;
               g.setClip(anchorX+(20-actW)/2-cameraX, anchorY+20-actH-cameraY, actW, actH);
               // Frame 4: an 11-wide window inset 4, with the image drawn 26 left of it, so it
               // shows dropImage from column 26.
               g.drawImage(dropImage, anchorX+(20-actW)/2-26-cameraX, anchorY+20-actH-cameraY, Graphics.TOP|Graphics.LEFT);
           }
            // Restores the full-screen clip only inside this block; when the effect is not drawn,
            // the clip stays as the caller set it.
            g.setClip(0, 0, screenWidth,screenHeight);
        }
    }

	/*
	 * Renders a tile-based world view on a full-screen canvas. drawMap walks a rectangle of tileMap
	 * cells, turns each cell into screen pixels as index*20 minus the camera offset, and hands each
	 * tile id to a helper that draws it bottom-aligned, centered, or as one frame cut from a
	 * horizontal image strip by clipping. The player sprite is painted once, interleaved by row so
	 * later tiles overlap it, unless confirmed plus a special mode defers it to the end. Helpers that
	 * narrow the clip either restore it to the full screen or rely on drawMap doing so after them.
	 */

    // drawFacingIcon
    // draws the facing icon at the anchor position, using the frame for the current direction.

    protected void drawFacingIcon(Graphics graphics) {
        int height = facingIcon.getHeight();
        int margin = 5;
        // direction indexes FRAME_OFFSETS, so it must stay within 0..4.
        direction2 = FRAME_OFFSETS[direction];
        int iconWidth;
        if (direction != 3) {
            // direction 3 uses a narrower frame
            iconWidth = 17;
        } else {
            iconWidth = 11;
        }
        // clip to the icon area first
        graphics.setClip(anchorX + (20 - iconWidth) / 2 - cameraX, (anchorY - margin * direction - cameraY) + 20 - height, iconWidth, height);
        // The strip moves left by frame*width so the wanted slice sits under the clip. The icon is
        // centered in the 20-pixel cell and raised 5 pixels per direction step. For example,
        // direction 2 gives width 17, x offset (20-17)/2=1, frame 0, and a 10-pixel lift. The clip
        // is left narrowed on return.
        graphics.drawImage(facingIcon, (anchorX + (20 - iconWidth) / 2) - direction2 * iconWidth - cameraX, (anchorY - margin * direction - cameraY) + 20 - height, 0);
    }
    // drawCursorIcon

    protected void drawCursorIcon(Graphics graphics, byte dir, int x, int y) {
        int height = cursorIcon.getHeight();
        int margin = 5;
        // dir must be 0..4; drawBannerSprite passes (animCounter % 30) / 2, which stays in that
        // range.
        byte frameOffset = FRAME_OFFSETS[dir];
        int iconWidth;
        if (dir != 3) {
            iconWidth = 17;
        } else {
            iconWidth = 11;
        }
        // clip, then draw the right slice of the icon strip
        graphics.setClip(x + (20 - iconWidth) / 2 - cameraX, (y - margin * dir - cameraY) + 20 - height, iconWidth, height);
        // For example, dir 3 gives width 11, x offset 4, frame 2, a 22-pixel strip shift and a
        // 15-pixel lift. The clip stays narrowed, and drawBannerSprite resets it afterwards.
        graphics.drawImage(cursorIcon, (x + (20 - iconWidth) / 2) - frameOffset * iconWidth - cameraX, (y - margin * dir - cameraY) + 20 - height, 0);
    }
    // drawTileEffect
    // draws a tile through a 3-frame cycle: the frame slices are width, width2 and width3 wide, laid out one after another in the image

    protected void drawTileEffect(Graphics graphics, int row, int col, int tileId, int width, int width2, int width3) {
        // tileId is 1-based, like tileMap entries.
        int height = tileImages[tileId - 1].getHeight();
        // which frame to show, picked from the animation tick
        byte effect = Sprite.frameCycleWide[(animCounter / 2) % 4];
        int firstWidth = width;
        switch (effect) {
            case 0:
                {
                    int w = width;
                    // Each frame is centered horizontally in the cell using its own width and sits
                    // on the cell's bottom edge.
                    graphics.setClip((col * 20 - cameraX) + (20 - w) / 2, (row * 20 - cameraY) + 20 - height, w, height);
                    graphics.drawImage(tileImages[tileId - 1], (col * 20 - cameraX) + (20 - w) / 2, (row * 20 - cameraY) + 20 - height, 0);
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    break;
                }
            case 1:
                {
                    int w = width2;
                    graphics.setClip((col * 20 - cameraX) + (20 - w) / 2, (row * 20 - cameraY) + 20 - height, w, height);
                    // The second slice starts right after the first, so the strip moves left by
                    // width.
                    graphics.drawImage(tileImages[tileId - 1], ((col * 20 - cameraX) + (20 - w) / 2) - width, (row * 20 - cameraY) + 20 - height, 0);
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    break;
                }
            case 2:
                {
                    int w = width3;
                    graphics.setClip((col * 20 - cameraX) + (20 - w) / 2, (row * 20 - cameraY) + 20 - height, w, height);
                    // The third slice follows both earlier ones; with widths 23, 23, 23 the strip
                    // moves left 46 pixels.
                    graphics.drawImage(tileImages[tileId - 1], ((col * 20 - cameraX) + (20 - w) / 2) - width - width2, (row * 20 - cameraY) + 20 - height, 0);
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    break;
                }
        }
    }
   // drawSelectionBlink
   // draws the blinking selection marker, raised 3 pixels above the cell's bottom

    protected void drawSelectionBlink(Graphics graphics, int row, int col) {
        // The blink image is a two-frame strip in tileImages[134], each frame 12 pixels wide and
        // 30 tall.
        int blinkHeight = 30;
        int blinkWidth = 12;
        int yOffset = -3;
        // one clip
        graphics.setClip((col * 20 - cameraX) + (20 - blinkWidth) / 2, (row * 20 - cameraY) + 20 - blinkHeight + yOffset, blinkWidth, blinkHeight);
        // animCounter / 3 % 2 switches between strip offsets 0 and -12 every 3 ticks.
        graphics.drawImage(tileImages[134], ((col * 20 - cameraX) + (20 - blinkWidth) / 2) - (animCounter / 3 % 2) * blinkWidth, (row * 20 - cameraY) + 20 - blinkHeight + yOffset, 0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }
    // drawCursorMarker
    // draws the cursor marker; bubbleLevel / 2 picks one of four growing frames.

    protected void drawCursorMarker(Graphics graphics) {
        // Frames sit at strip x 0, 12, 24 and 37 with widths 12, 12, 13 and 14, all bottom-aligned
        // to the cursor cell. For example, bubbleLevel 5 gives 5/2=2, the medium frame at offset
        // 12. The clip is not restored here; drawMap resets it after the call.
        if (bubbleLevel / 2 == 1) {
            // smallest frame
            int w = 12;
            int h = 21;
            graphics.setClip(cursorX + (20 - w) / 2 - cameraX, cursorY - cameraY + 20 - h, w, h);
            graphics.drawImage(tileImages[134], cursorX + (20 - w) / 2 - cameraX, cursorY - cameraY + 20 - h, 0);
        } else if (bubbleLevel / 2 == 2) {
            // medium frame
            int w = 12;
            int h = 22;
            graphics.setClip(cursorX + (20 - w) / 2 - cameraX, cursorY - cameraY + 20 - h, w, h);
            graphics.drawImage(tileImages[134], (cursorX + (20 - w) / 2 - 12) - cameraX, cursorY - cameraY + 20 - h, 0);
        } else if (bubbleLevel / 2 == 3) {
            // large frame
            int w = 13;
            int h = 36;
            graphics.setClip(cursorX + (20 - w) / 2 - cameraX, cursorY - cameraY + 20 - h, w, h);
            graphics.drawImage(tileImages[134], (cursorX + (20 - w) / 2 - 24) - cameraX, cursorY - cameraY + 20 - h, 0);
        } else if (bubbleLevel / 2 == 4) {
            // largest frame
            int w = 14;
            int h = 48;
            graphics.setClip(cursorX + (20 - w) / 2 - cameraX, cursorY - cameraY + 20 - h, w, h);
            graphics.drawImage(tileImages[134], (cursorX + (20 - w) / 2 - 37) - cameraX, cursorY - cameraY + 20 - h, 0);
        }
    }
    // drawMap
    // main map renderer. walks the visible tile rect and dispatches each tile pid to the appropriate drawer with its anchor cell and position

    protected void drawMap(Graphics graphics, int startRow, int endRow, int startCol, int endCol) {
        // Ensures the player is painted at most once during the walk, apart from the tile-167
        // repaint and the deferred paint at the end.
        int drewPlayer = 0;
        // clamp the render window (negative rows/cols pinned to 0)
        if (startRow < 0) {
            startRow = 0;
        }
        if (startCol < 0) {
            startCol = 0;
        }
        // Only the start indices are clamped; endRow and endCol must not exceed tileMap's
        // dimensions.
        for (int row = startRow; row < endRow; row++) {
            for (int col = startCol; col < endCol; col++) {
                // The marker is drawn before the tile at its cell, so that tile can cover it.
                if (dirty && cursorX == col * 20 && cursorY == row * 20) {
                    drawCursorMarker(graphics);
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                }
                // tile pid at this cell
                short tile = tileMap[row][col];
                // The player is painted at the first column of the first row whose top edge lies
                // 0..19 pixels below the player's y. For example, y=47 picks row 3, since
                // 60-47=13. Every tile drawn after that overlaps the player. If that row is
                // outside the window, the player is not drawn during the walk.
                int playerDelta = row * 20 - player.getY();
                if (playerDelta >= 0 && playerDelta < 20 && drewPlayer == 0 && (!confirmed || (player.mode != 10 && player.mode != 11 && player.mode != 7))) {
                    // For direction 3 the selector goes under the player; for other directions it goes on
                    // top, which is handled below.
                    if (player.mode == 5 && player.direction == 3 && !inBattle) {
                        drawSelector(graphics);
                    }
                    player.paint(graphics, cameraX, cameraY, direction, animCounter, caseCounter);
                    if (player.mode == 5 && player.direction != 3 && !inBattle) {
                        drawSelector(graphics);
                    }
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                    drewPlayer = 1;
                }
                // On stage 0 the cells in row 17, cols 7..10 and row 18, cols 8..9 are skipped
                // entirely, as is tile 50 everywhere, and this skip also covers the tile-167
                // repaint.
                if (!(stage == 0 && ((row == 17 && col >= 7 && col <= 10) || (row == 18 && col >= 8 && col <= 9))) && tile != 50) {
                    // Ids 0, 160 and negative values draw nothing.
                    if (tile > 0 && tile != 160) {
                        if (tile != 131 && tile != 132) {
                            if (tile == 136) {
                                if (activeFlags[stage + 8] == 1) {
                                    // show the badge over this tile
                                    graphics.drawImage(badgeImage, (col * 20 + (20 - badgeImage.getWidth()) / 2) - cameraX, ((row * 20 - 30) - cameraY) - 3 * (animCounter % 2), 0);
                                }
                                // Three equal 23-pixel frames, drawn after the badge.
                                drawTileEffect(graphics, row, col, 136, 23, 23, 23);
                            } else if (tile >= 123 && tile <= 130) {
                                drawItemTile(graphics, tile, row, col);
                            } else if (tile >= 30 && tile <= 37) {
                                // Ids 30..37 are centered on both axes of the cell.
                                drawTileCentered(graphics, tile, row, col);
                            } else if (tile != 151 && tile != 155 && tile != 145) {
                                if (tile == 169) {
                                    drawTileEffect(graphics, row, col, 169, 27, 27, 27);
                                } else if (tile == 137) {
                                    drawBannerSprite(graphics, row, col);
                                } else if (tile >= 171 && tile <= 185) {
                                    drawWallSprite(graphics, row, col);
                                    graphics.setClip(0, 0, screenWidth, screenHeight);
                                } else if (tile == 170) {
                                    // World pixel coordinates are passed; the spinner subtracts
                                    // the camera itself.
                                    drawScrolledSpinner(graphics, col * 20, row * 20);
                                    graphics.setClip(0, 0, screenWidth, screenHeight);
                                } else if (tile >= 161 && tile <= 168) {
                                    drawTowerAt(graphics, tile, row, col);
                                    graphics.setClip(0, 0, screenWidth, screenHeight);
                                } else {
                                    // The default tile is left-aligned, unlike the centered
                                    // helpers, and has its bottom on the cell floor.
                                    int height = tileImages[tile - 1].getHeight();
                                    // default tile: bottom-aligned in the 20px cell
                                    graphics.drawImage(tileImages[tile - 1], col * 20 - cameraX, (row * 20 - cameraY) + 20 - height, 0);
                                }
                            } else {
                                // Ids 151, 155 and 145 are centered horizontally and
                                // bottom-aligned.
                                drawTileBottomAligned(graphics, tile, row, col);
                            }
                        } else {
                            // Unlike the other helpers, this one receives screen pixel coordinates
                            // instead of row and column.
                            drawCenteredTile(graphics, tile, col * 20 - cameraX, row * 20 - cameraY);
                        }
                    }
                    if (tile == 167) {
                        // The player is painted again after tile 167's actor, regardless of
                        // drewPlayer, so it appears over that actor.
                        player.paint(graphics, cameraX, cameraY, direction, animCounter, caseCounter);
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                    }
                }
            }
        }
        // This matches the condition that skipped the player during the walk, so the player lands
        // on top of all tiles.
        if (confirmed && (player.mode == 10 || player.mode == 11 || player.mode == 7)) {
            // player was deferred this frame -> draw over everything
            player.paint(graphics, cameraX, cameraY, direction, animCounter, caseCounter);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }
    }
    // drawTowerAt
    // per-tile actor drawing: shows the badge when the actor's flag is set, then paints the actor (tile 168 also draws fishingRodImage first).

    protected void drawTowerAt(Graphics graphics, int tileId, int row, int col) {
        // Ids 161..166 map to actor slots 5, 0, 1, 2, 3, 4; 167 maps to slot 7 and 168 to slot 6.
        // Each badge sits 30 pixels above the cell top, except 167, whose badge sits 50 pixels
        // above.
        switch (tileId) {
            case 161:
                if (activeFlags[5] == 1) {
                    graphics.drawImage(badgeImage, col * 20 + (20 - badgeImage.getWidth()) / 2 - cameraX, ((row * 20 - 30) - cameraY) - 3 * (animCounter % 2), 0);
                }
                if (actors[5] != null) {

                    actors[5].paint(graphics, cameraX, cameraY, direction, animCounter, caseCounter);
                }
                break;
            case 162:
                if (activeFlags[0] == 1) {
                    graphics.drawImage(badgeImage, col * 20 + (20 - badgeImage.getWidth()) / 2 - cameraX, ((row * 20 - 30) - cameraY) - 3 * (animCounter % 2), 0);
                }
                if (actors[0] != null) {
                    actors[0].paint(graphics, cameraX, cameraY, direction, animCounter, caseCounter);
                }
                break;
            case 163:
                if (activeFlags[1] == 1) {
                    graphics.drawImage(badgeImage, col * 20 + (20 - badgeImage.getWidth()) / 2 - cameraX, ((row * 20 - 30) - cameraY) - 3 * (animCounter % 2), 0);
                }
                if (actors[1] != null) {
                    actors[1].paint(graphics, cameraX, cameraY, direction, animCounter, caseCounter);
                }
                break;
            case 164:
                if (activeFlags[2] == 1) {
                    graphics.drawImage(badgeImage, col * 20 + (20 - badgeImage.getWidth()) / 2 - cameraX, ((row * 20 - 30) - cameraY) - 3 * (animCounter % 2), 0);
                }
                if (actors[2] != null) {
                    actors[2].paint(graphics, cameraX, cameraY, direction, animCounter, caseCounter);
                }
                break;
            case 165:
                if (activeFlags[3] == 1) {
                    graphics.drawImage(badgeImage, col * 20 + (20 - badgeImage.getWidth()) / 2 - cameraX, ((row * 20 - 30) - cameraY) - 3 * (animCounter % 2), 0);
                }
                if (actors[3] != null) {
                    actors[3].paint(graphics, cameraX, cameraY, direction, animCounter, caseCounter);
                }
                break;
            case 166:
                if (activeFlags[4] == 1) {
                    graphics.drawImage(badgeImage, col * 20 + (20 - badgeImage.getWidth()) / 2 - cameraX, ((row * 20 - 30) - cameraY) - 3 * (animCounter % 2), 0);
                }
                if (actors[4] != null) {
                    actors[4].paint(graphics, cameraX, cameraY, direction, animCounter, caseCounter);
                }
                break;
            case 167:
                if (activeFlags[7] == 1) {
                    graphics.drawImage(badgeImage, col * 20 + (20 - badgeImage.getWidth()) / 2 - cameraX, ((row * 20 - 50) - cameraY) - 3 * (animCounter % 2), 0);
                }
                if (actors[7] != null) {
                    actors[7].paint(graphics, cameraX, cameraY, direction, animCounter, caseCounter);
                }
                break;
            case 168:
                if (activeFlags[6] == 1) {
                    graphics.drawImage(badgeImage, col * 20 + (20 - badgeImage.getWidth()) / 2 - cameraX, ((row * 20 - 30) - cameraY) - 3 * (animCounter % 2), 0);
                }
                if (actors[6] != null) {
                	// The full clip is restored first, so the rod is not cut by a clip narrowed by
                	// an earlier draw.
                	graphics.setClip(0, 0, screenWidth, screenHeight);
                	graphics.drawImage(fishingRodImage, 40 - cameraX, 290 - cameraY, 0);
                    actors[6].paint(graphics, cameraX, cameraY, direction, animCounter, caseCounter);
                }
                break;
        }
    }
    // drawSpinner
    // 8-phase spinner animation: each phase clips one slice of the headerIcons[1] strip

    protected void drawSpinner(Graphics graphics, int x, int y) {
        // The strip holds slices at x 0, 18, 30, 36, 48, 66, 78 and 84 with widths 18, 12, 6, 12,
        // 18, 12, 6 and 12. Each slice is centered in an 18-pixel area one pixel inside the cell,
        // so the shape narrows and widens twice per 8 ticks. x and y are screen pixels, and the
        // clip is left narrowed.
        switch (animCounter % 8) {
            case 0:
                graphics.setClip(x + 1, y + 1, 18, 18);
                graphics.drawImage(headerIcons[1], x + 1, y + 1, 0);
                break;
            case 1:
                graphics.setClip(x + 4, y + 1, 12, 18);
                graphics.drawImage(headerIcons[1], (x + 4) - 18, y + 1, 0);
                break;
            case 2:
                graphics.setClip(x + 7, y + 1, 6, 18);
                graphics.drawImage(headerIcons[1], (x + 7) - 30, y + 1, 0);
                break;
            case 3:
                graphics.setClip(x + 4, y + 1, 12, 18);
                graphics.drawImage(headerIcons[1], (x + 4) - 36, y + 1, 0);
                break;
            case 4:
                graphics.setClip(x + 1, y + 1, 18, 18);
                graphics.drawImage(headerIcons[1], (x + 1) - 48, y + 1, 0);
                break;
            case 5:
                graphics.setClip(x + 4, y + 1, 12, 18);
                graphics.drawImage(headerIcons[1], (x + 4) - 66, y + 1, 0);
                break;
            case 6:
                graphics.setClip(x + 7, y + 1, 6, 18);
                graphics.drawImage(headerIcons[1], (x + 7) - 78, y + 1, 0);
                break;
            case 7:
                graphics.setClip(x + 4, y + 1, 12, 18);
                graphics.drawImage(headerIcons[1], (x + 4) - 84, y + 1, 0);
                break;
        }
    }
    // drawScrolledSpinner
    // same 8-phase spinner, but x/y are world coordinates shifted by the camera

    protected void drawScrolledSpinner(Graphics graphics, int x, int y) {
        // Same slices and timing as drawSpinner, converted from world to screen by subtracting the
        // camera.
        switch (animCounter % 8) {
            case 0:
                graphics.setClip(x + 1 - cameraX, y + 1 - cameraY, 18, 18);
                graphics.drawImage(headerIcons[1], x + 1 - cameraX, y + 1 - cameraY, 0);
                break;
            case 1:
                graphics.setClip(x + 4 - cameraX, y + 1 - cameraY, 12, 18);
                graphics.drawImage(headerIcons[1], ((x + 4) - 18) - cameraX, y + 1 - cameraY, 0);
                break;
            case 2:
                graphics.setClip(x + 7 - cameraX, y + 1 - cameraY, 6, 18);
                graphics.drawImage(headerIcons[1], ((x + 7) - 30) - cameraX, y + 1 - cameraY, 0);
                break;
            case 3:
                graphics.setClip(x + 4 - cameraX, y + 1 - cameraY, 12, 18);
                graphics.drawImage(headerIcons[1], ((x + 4) - 36) - cameraX, y + 1 - cameraY, 0);
                break;
            case 4:
                graphics.setClip(x + 1 - cameraX, y + 1 - cameraY, 18, 18);
                graphics.drawImage(headerIcons[1], ((x + 1) - 48) - cameraX, y + 1 - cameraY, 0);
                break;
            case 5:
                graphics.setClip(x + 4 - cameraX, y + 1 - cameraY, 12, 18);
                graphics.drawImage(headerIcons[1], ((x + 4) - 66) - cameraX, y + 1 - cameraY, 0);
                break;
            case 6:
                graphics.setClip(x + 7 - cameraX, y + 1 - cameraY, 6, 18);
                graphics.drawImage(headerIcons[1], ((x + 7) - 78) - cameraX, y + 1 - cameraY, 0);
                break;
            case 7:
                graphics.setClip(x + 4 - cameraX, y + 1 - cameraY, 12, 18);
                graphics.drawImage(headerIcons[1], ((x + 4) - 84) - cameraX, y + 1 - cameraY, 0);
                break;
        }
    }
    // drawWallSprite
    // tile 59 at the base, then imageWater clipped over the cell above it.

    protected void drawWallSprite(Graphics graphics, int row, int col) {
        // tileImages[58] is tile id 59, bottom-aligned in the cell.
        int height = tileImages[58].getHeight();
        graphics.drawImage(tileImages[58], col * 20 - cameraX, (row * 20 - cameraY) + 20 - height, 0);
        // The 18x24 water clip starts one row up and one pixel in, covering the cell above plus
        // the top 4 pixels of this one.
        graphics.setClip((col * 20 - cameraX) + 1, (row - 1) * 20 - cameraY, 18, 24);
        graphics.drawImage(imageWater, (col * 20 - cameraX) + 1, (row - 1) * 20 - cameraY, 0);
    }
    // drawBannerSprite
    // banner: gate image base, then tile 137 above it (+5y), then for 10 of every 30 ticks the animated cursor icon

    protected void drawBannerSprite(Graphics graphics, int row, int col) {
        int height = gateImage.getHeight();
        graphics.drawImage(gateImage, col * 20 - cameraX, (row * 20 - cameraY) + 20 - height, 0);
        // tileImages[136] is tile id 137, drawn at the top-left of the cell above, moved 5 pixels
        // down.
        graphics.drawImage(tileImages[136], col * 20 - cameraX, (row - 1) * 20 - cameraY + 5, 0);
        if (animCounter % 30 < 10) {
            // step the cursor icon frame every 2 ticks for 10 ticks of each 30
            drawCursorIcon(graphics, (byte) ((animCounter % 30) / 2), col * 20, row * 20);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }
    }
    // drawTileCentered

    protected void drawTileCentered(Graphics graphics, int tileId, int row, int col) {
        int height = tileImages[tileId - 1].getHeight();
        int width = tileImages[tileId - 1].getWidth();
        // Centers on both axes; for example, a 14x10 image lands 3 pixels in and 5 pixels down.
        graphics.drawImage(tileImages[tileId - 1], (col * 20 - cameraX) + (20 - width) / 2, (row * 20 - cameraY) + (20 - height) / 2, 0);
    }
    // drawTileBottomAligned

    protected void drawTileBottomAligned(Graphics graphics, int tileId, int row, int col) {
        int height = tileImages[tileId - 1].getHeight();
        int width = tileImages[tileId - 1].getWidth();
        // An image wider than 20 pixels gets a negative offset and overhangs both sides of the
        // cell equally.
        graphics.drawImage(tileImages[tileId - 1], (col * 20 - cameraX) + (20 - width) / 2, (row * 20 - cameraY) + 20 - height, 0);
    }

	/*
	 * Draws the game's screens on a full-screen canvas, records key input as flags, and saves and
	 * loads one block of numbers in a record store. paint picks a drawing routine from currentState,
	 * while frameCount decides whether the background is cleared, whether that routine runs and
	 * whether drawTransition runs; errorShown, set by onPause, adds a shadow overlay on top. Map tiles come
	 * from baseLayer and mapLayerMid, where each value t is drawn as tileImages[t-1] on a 20-pixel
	 * grid shifted by cameraX and cameraY. keyPressed sets held flags, which keyReleased clears, and
	 * latched flags, which only resetKeys clears. loadScores and saveScores move mirrorPositions
	 * through the store as 450 ints.
	 */// 是否需要调试

    private void clearScreen(Graphics g) {
        g.setColor(0x000000);// 黑色
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    protected void drawItemTile(Graphics g, int tile, int tileRow, int tileCol) {
        int iWidth = 0, iHeight = 0;

        // Only tiles 123 to 130 are drawn, each bottom-aligned in its 20-pixel cell at y = row*20
        // - cameraY + 20 - height; for example, a 30-pixel image at row 2 with cameraY 0 is drawn
        // at y 10, rising 10 pixels above the cell. Any other value draws nothing.
        switch (tile) {
            case 124:
                iHeight = tileImages[tile - 1].getHeight();
                g.drawImage(tileImages[tile - 1], tileCol * 20 - cameraX, tileRow * 20 - cameraY + 20
                                - iHeight,
                        0);
                break;
            case 123:
                iHeight = tileImages[tile - 1].getHeight();
                g.drawImage(tileImages[tile - 1], tileCol * 20 - cameraX, tileRow * 20 - cameraY + 20
                                - iHeight,
                        0);
                break;
            case 126:
                iHeight = tileImages[tile - 1].getHeight();
                g.drawImage(tileImages[tile - 1], tileCol * 20 - cameraX, tileRow * 20 - cameraY + 20
                                - iHeight,
                        0);
                break;
            case 125:
                iHeight = tileImages[tile - 1].getHeight();
                g.drawImage(tileImages[tile - 1], tileCol * 20 - cameraX, tileRow * 20 - cameraY + 20
                                - iHeight,
                        0);
                break;
            case 128:
                iHeight = tileImages[tile - 1].getHeight();
                g.drawImage(tileImages[tile - 1], tileCol * 20 - cameraX, tileRow * 20 - cameraY + 20
                                - iHeight,
                        0);
                break;
            case 127:
                g.setClip(0, 0, screenWidth, screenHeight);
                iHeight = tileImages[tile - 1].getHeight();
                g.drawImage(tileImages[tile - 1], tileCol * 20 - cameraX, tileRow * 20 - cameraY + 20
                                - iHeight,
                        0);
                break;
            case 129:
                iHeight = tileImages[tile - 1].getHeight();
                g.drawImage(tileImages[tile - 1], tileCol * 20 - cameraX, tileRow * 20 - cameraY + 20
                                - iHeight,
                        0);
                break;
            case 130:
                iHeight = tileImages[tile - 1].getHeight();
                g.drawImage(tileImages[tile - 1], tileCol * 20 - cameraX, tileRow * 20 - cameraY + 20
                                - iHeight,
                        0);
                break;
            default:
                break;
        }
        // Restores the full-screen clip so later draws are not limited to a clip set by an earlier
        // draw.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    protected void drawCenteredTile(Graphics g, int tile, int x, int y) {
        int iWidth = tileImages[tile - 1].getWidth();
        int iHeight = tileImages[tile - 1].getHeight();
        // Centres the image horizontally in a 20-pixel cell, bottom-aligns it, then lifts it 5
        // pixels; a 14x18 image gives offsetX 3 and offsetY 2. x and y are screen pixels, used as
        // they are with no camera offset.
        int offsetX = (20 - iWidth) / 2;
        int offsetY = 20 - iHeight;// 先对齐20*20,再以iWidth和iHeight偏移量
        g.drawImage(tileImages[tile - 1], x + offsetX, y + offsetY - 5, 0);
    }

    protected void drawSelector(Graphics g) {
        int px = player.getX();
        int py = player.getY();
        int iWidth = tileImages[facing + 130].getWidth();
        int iHeight = tileImages[facing + 130].getHeight();
        // Places the selector by player.direction: 0 puts it 20 pixels right, 1 centres it and
        // bottom-aligns it to the cell below, 2 puts it 13 pixels left, and 3 centres it so it
        // ends at the cell's top edge.
        switch (player.direction) {
            case 0:
                px = px + 20;
                py = py + 20 - iHeight;
                break;
            case 1:
                px = px + (20 - iWidth) / 2;
                py = py + 40 - iHeight;
                break;
            case 2:
                px = px - 13;
                py = py + 20 - iHeight;
                break;
            case 3:
                px = px + (20 - iWidth) / 2;
                py = py - iHeight;
                break;
            default:
                break;

        }
        // Clips to the image's own rectangle, with the same 5-pixel lift as the draw, and resets
        // the clip afterwards.
        g.setClip(px - cameraX, py - cameraY - 5, iWidth, iHeight);
        g.drawImage(tileImages[facing + 130], px - cameraX, py - cameraY - 5, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    protected void drawForeground(Graphics g, int startRow, int endRow, int startCol, int endCol) {

        int iWidth = 0, iHeight = 0;
        // Only negative start indices are clamped; endRow and endCol are used as given, so the
        // caller must keep them within baseLayer.
        if (startRow < 0) {
            startRow = 0;
        }
        if (startCol < 0) {
            startCol = 0;
        }
        for (int tr = startRow; tr < endRow; tr++) {
            for (int tc = startCol; tc < endCol; tc++) {
                short tile = baseLayer[tr][tc];
                if (tile == 0) {
                    continue;
                }
                // Tiles 160 and 161 take the layered drawing in drawPendingTile, and tile 71 is
                // drawn with tileImages[156] instead of tileImages[70].
                if (tile == 160 || tile == 161) {
                    drawPendingTile(g, tr, tc, tile);
                } else if (tile == 71) {
                    iHeight = tileImages[156].getHeight();
                    // The x expression reduces to tc*20 - cameraX, because the integer-division
                    // terms cancel; for cameraX 45 and tc 3 it gives (3-2)*20 + (40-45) = 15 = 60
                    // - 45. The y expression works the same way and adds 20 - height to
                    // bottom-align.
                    g.drawImage(tileImages[156],
                            (tc - (int) cameraX / 20) * 20 + ((int) cameraX / 20 * 20 - cameraX),
                            (tr - (int) cameraY / 20) * 20 + 20 - iHeight
                                    + ((int) cameraY / 20 * 20 - cameraY), 0);
                } else {
                    iHeight = tileImages[tile - 1].getHeight();
                    g.drawImage(tileImages[tile - 1],
                            (tc - (int) cameraX / 20) * 20 + ((int) cameraX / 20 * 20 - cameraX),
                            (tr - (int) cameraY / 20) * 20 + 20 - iHeight +
                                    ((int) cameraY / 20 * 20 - cameraY), 0);
                }
            }
        }
        if (stage == 15) {// 在15阶段绘制树叶
            // animCounter/2 even means the leaf shows for two ticks and hides for two: ticks 0 and 1
            // draw it, ticks 2 and 3 do not.
            if ((animCounter / 2) % 2 == 0) {
                g.drawImage(imageLeaf, 84 - cameraX, 180 - cameraY, 0);
            }
        } else if (stage == 16) {// 在第16阶段绘制树叶
            if ((animCounter / 2) % 2 == 0) {
                g.drawImage(imageLeaf, 124 - cameraX, 180 - cameraY, 0);
            }
        }
    }

    protected void drawMidground(Graphics g, int startRow, int endRow, int startCol, int endCol) {

        int iWidth = 0, iHeight = 0;
        short tile;

        if (startRow < 0) {
            startRow = 0;
        }

        if (startCol < 0) {
            startCol = 0;
        }
        // Same clamping and bottom-aligned placement as drawForeground, but reading mapLayerMid.
        for (int tr = startRow; tr < endRow; tr++) {
            for (int tc = startCol; tc < endCol; tc++) {
                tile = mapLayerMid[tr][tc];
                if (tile == 0) {
                    continue;
                }
                // Tiles 133 and 134 go to drawTileEffect with fixed argument sets, and 135 goes to
                // drawSelectionBlink; every other tile is drawn normally.
                if (tile == 133) {
                    drawTileEffect(g, tr, tc, 133, 21, 15, 11);
                } else if (tile == 134) {
                    drawTileEffect(g, tr, tc, 134, 7, 13, 17);
                } else if (tile == 135) {
                    drawSelectionBlink(g, tr, tc);
                } else {
                    iHeight = tileImages[tile - 1].getHeight();
                    g.drawImage(tileImages[tile - 1],
                            (tc - (int) cameraX / 20) * 20 + ((int) cameraX / 20 * 20 - cameraX),
                            (tr - (int) cameraY / 20) * 20 + 20 - iHeight +
                                    ((int) cameraY / 20 * 20 - cameraY), 0);
                }

            }
        }
    }

    protected void drawPendingTile(Graphics g, int tileRow, int tileCol, int tile) {
        int iWidth = 0, iHeight = 0;
        iWidth = 13;
        // First draws tileImages[121] bottom-aligned as the base, then shows one frame of
        // dropImage through a 13x16 window centred horizontally at the bottom of the cell.
        iHeight = tileImages[121].getHeight();
        g.drawImage(tileImages[121], tileCol * 20 - cameraX, tileRow * 20 - cameraY + 20 - iHeight,
                0);

        iHeight = 16;// 图片的高度
        g.setClip(tileCol * 20 - cameraX + (20 - iWidth) / 2,
                tileRow * 20 - cameraY + 20 - iHeight, iWidth, iHeight);
        // dropImage is shifted 37 pixels left and 16*(tile-160) pixels up, so tile 160 shows its
        // top 16-pixel band in the window and tile 161 shows the band below it.
        g.drawImage(dropImage, tileCol * 20 - cameraX + (20 - iWidth) / 2 - 37, tileRow * 20 - cameraY
                        + 20 - iHeight
                        - iHeight * (tile - 160),
                0);// 按 tile 选取裁剪图片中的一帧
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    protected void drawHud(Graphics g) {
        // The 32x17 clip shows one 17-pixel frame of eyeImage; animCounter%6 of 0 to 5 gives offsets
        // 0,17,34,34,17,0, so the frames play forward then back. The clip is left at this area
        // when the method returns.
        g.setClip(5, 5, 32, 17);
        int frame = animCounter % 6;
        g.drawImage(eyeImage, 5, 5 - (frame < 3 ? 17 * (frame) : 17
                        * (5 - frame))
                , 0);
    }

    /* 具体的 paint(Graphics g)方法,进行描画 */
    public void paint(Graphics g) {
        if (debugEnabled)
            System.out.println("paintStatus = " + currentState);
        g.setFont(font);
        // The white fill is skipped only when frameCount is 3, so that mode draws over the
        // previous frame.
        if (frameCount != 3) {
            g.setClip(0, 0, screenWidth, screenHeight);
            // 颜色指定为白色
            g.setColor(0xffffff);// 白颜色
            // 以白色绘制
            g.fillRect(0, 0, screenWidth, screenHeight);
        }

        if (frameCount != 2 && frameCount != 3) {
            if (currentState == -3) {
                drawTitleReveal(g);
            } else if (currentState == -2) {
                drawTitle2(g);
            } else if (currentState == -1) {
                drawFrame(g);
            } else if (currentState == 0) {
                drawStartup(g);
            } else if (currentState == 2) {
                drawTitle(g);
            } else if (currentState == 3) {
                drawMainMenu(g);
            } else if (currentState == 4
                    || currentState == 5) {
                drawRecordList(g);
            } else if (currentState == 8
                    || currentState == 9) {
                drawHelpScreen(g);
            } else if (currentState == 10) {
                drawSoundScreen(g);
            } else if (currentState == 1) {
                try {
                    // Stages 15 to 17 move the origin by (32,30) and fill black from (-32,-30),
                    // covering the whole screen; the translation stays in effect for the rest of
                    // this paint, which is why the overlay code below subtracts getTranslateX and
                    // getTranslateY.
                    if (stage == 15 || stage == 16 || stage == 17) {
                        g.translate(32, 30);
                        g.setColor(0x000000);
                        g.fillRect(-32, -30, screenWidth + 32, screenHeight + 30);
                    }

                    // When the engine paints its own screen, drawGameWorld is skipped entirely.
                    if (engine.paintsOwnScreen) {
                        engine.paintScreen(g);
                    } else
                        drawGameWorld(g);

                } catch (Exception err) {
                    // A failure while drawing the world is kept in errorMessage, which later
                    // paints draw in red; this class never clears it.
                    err.printStackTrace();
                    errorMessage = err.toString();
                }
            }

        }

        if (frameCount != 0) {
            drawTransition(g);
        }
        if (errorShown) {
            g.setClip(0 - g.getTranslateX(), 0 - g.getTranslateY(), screenWidth, screenHeight);
            // 8 columns by 10 rows of 32-pixel shadow tiles cover 256x320, which is enough for a
            // 240x320 screen; anchor 20 is TOP|LEFT.
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 320 / 32; j++) {
                    g.drawImage(imageShadow, i * 32 - g.getTranslateX(), j * 32 - g.getTranslateY(), 20);
                }
            }
            g.drawImage(iconImage, screenWidth / 2 - iconImage.getWidth() / 2 - g.getTranslateX(),
                    screenHeight / 2 - iconImage.getHeight() / 2 - g.getTranslateY(), 20);

        }
        if (debugEnabled)
            System.out.println("paintEnd");

        if (errorMessage != null) {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0xff0000);
            g.drawString(errorMessage, 20, 20, 0);
        }
    }

    protected void drawTitle(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(imageDigits[0], 0, 0, 0);
        // Moves 5 pixels per tick from y 57 to 177, then jumps back, repeating every 25 ticks.
        g.drawImage(imageDigits[2], 40, 57 + (5 * (animCounter % 25)), 0);

        g.drawImage(imageDigits[1], 15, 25, 0);
    }

    public void keyPressed(int keyCode) {
        // Set on any key and cleared only by resetKeys.
        anyKeyDown = 1;
        // Codes -6, -5 and -7 are handled before game-action mapping; -5 sets both fire flags, and
        // the soft keys set only latched flags.
        if (keyCode == -6) {
            softLeftPressed = 1;
        } else if (keyCode == -5) {
            firePressed = 1;
            animTick = 1;
        } else if (keyCode == -7) {
            softRightPressed = 1;
        } else {
            // MIDP game actions UP=1, DOWN=6, LEFT=2, RIGHT=5 and FIRE=8 each set one held flag
            // and one latched flag.
            switch (getGameAction(keyCode)) {
                case 1:
                    upKeyDown = 1;
                    healthValue = 1;
                    break;
                case 6:
                    downKeyDown = 1;
                    downKeyPressed = 1;
                    break;
                case 2:
                    dataCount = 1;
                    goldValue = 1;
                    break;
                case 5:
                    rightKeyDown = 1;
                    keyCount2 = 1;
                    break;
                case 8:
                    animTick = 1;
                    firePressed = 1;
                    break;
                default:
                    break;
            }
            // Digit keys are checked only for positive codes, after the game-action switch, so one
            // press can set both a direction flag and a digit flag.
            if (keyCode > 0) {
                switch (keyCode) {
                    case Canvas.KEY_NUM1:
                        armorValue = 1;
                        key1Held = 1;
                        break;
                    case Canvas.KEY_NUM3:
                        key3Pressed = 1;
                        key3Held = 1;
                        break;
                    case Canvas.KEY_NUM0:
                        distanceValue = 1;
                        bonusCount = 1;
                        break;
                    case Canvas.KEY_NUM9:
                        damageValue = 1;
                        key9Held = 1;
                        break;
                    case Canvas.KEY_NUM7:
                        key7Pressed = 1;
                        key7Held = 1;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void keyReleased(int keyCode) {
        // Codes 23 and -23 skip the game-action mapping and only clear animTick.
        if (keyCode != 23 && keyCode != -23) {
            switch (getGameAction(keyCode)) {
                case 1:
                    upKeyDown = 0;
                    break;
                case 6:
                    downKeyDown = 0;
                    break;
                case 2:
                    dataCount = 0;
                    break;
                case 5:
                    rightKeyDown = 0;
                    break;
                case 8:
                    animTick = 0;
                    break;
                default:
                    break;
            }
        } else {
            // 强制把开火键的标志位清零
            animTick = 0;
        }
        // Releasing clears only held flags; the latched flags stay set until resetKeys.
        if (keyCode > 0) {
            switch (keyCode) {
                case Canvas.KEY_NUM1:
                    key1Held = 0;
                    break;
                case Canvas.KEY_NUM3:
                    key3Held = 0;
                    break;
                case Canvas.KEY_NUM0:
                    bonusCount = 0;
                    break;
                case Canvas.KEY_NUM9:
                    key9Held = 0;
                    break;
                case Canvas.KEY_NUM7:
                    key7Held = 0;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the latched flags and anyKeyDown but leaves the held flags alone, so a key still down
     * keeps reading as held.
     */
    public void resetKeys() {
        firePressed = 0;
        armorValue = 0;
        keyCount2 = 0;
        damageValue = 0;
        downKeyPressed = 0;
        softLeftPressed = 0;
        key3Pressed = 0;
        healthValue = 0;
        distanceValue = 0;
        key7Pressed = 0;
        softRightPressed = 0;
        goldValue = 0;
        anyKeyDown = 0;
    }

    /* 表示游戏执行时的初始化 */
    public void showNotify() {
        // Clears both flag sets, so no key state from before the canvas was hidden carries over.
        isVisible = true;

        resetKeys();

        upKeyDown = 0;
        downKeyDown = 0;
        dataCount = 0;
        rightKeyDown = 0;
        animTick = 0;
        key1Held = 0;
        key3Held = 0;
        bonusCount = 0;
        key7Held = 0;
        key9Held = 0;

    }

    /* 表示游戏执行停止 */
    public void hideNotify() {
        onPause();
    }

    public void onPause() {
        // The shadow overlay is raised only when the engine is not painting its own screen.
        engine.loop.pause();
        if (!engine.paintsOwnScreen) {
            errorShown = true;

        }
    }

    public void loadScores() {
        try {
            RecordStore store = null;
            // Opens the same store as saveScores, creating it if absent.
            store = RecordStore.openRecordStore("shuijingsave", true);
            RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
            // Reads a single record, using the id from previousRecordId, and needs 450 ints, that
            // is 1800 bytes; a shorter record throws inside the loop, leaving mirrorPositions
            // partly filled.
            if (enumeration.hasPreviousElement()) {
                int id = enumeration.previousRecordId();
                byte[] bytes = store.getRecord(id);
                // 初始化一个内存输入流（ByteArrayInputStream），内容为读入数据的字节数组
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                // 然后初始化一个数据输入流（DataInputStream），并把内存输入流bais接在后面
                DataInputStream in = new DataInputStream(bais);
                // Row-major order, 3 rows of 150, matching the order saveScores writes.
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 150; j++) {
                        mirrorPositions[i][j] = in.readInt();
                    }
                }

            }
            enumeration.destroy();
            store.closeRecordStore();
        } catch (Exception e) {
            // Failures are only printed; callers get no signal and keep whatever mirrorPositions
            // held.
            System.out.println("error in loadRmsData--" + e.toString());
        }

    }

    public void saveScores() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();// 初始化一个内存输出流（ByteArrayOutputStream）
            DataOutputStream out = new DataOutputStream(baos);// 初始化一个数据输出流（DataOutputStream），并把内存输出流baos接在后面
            // Serialises the 3x150 grid as 450 big-endian ints, 1800 bytes in all.
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 150; j++) {
                    out.writeInt(mirrorPositions[i][j]);// 向数据输出流out中写数据
                }
            }
            byte[] bytes = baos.toByteArray();
            RecordStore store = RecordStore.openRecordStore("shuijingsave", true);
            RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
            enumeration.reset();
            // Overwrites the first record if one exists and adds one otherwise, so repeated saves
            // keep the store at one record.
            if (enumeration.hasNextElement()) {
                store.setRecord(enumeration.nextRecordId(), bytes, 0, bytes.length);

            } else {
                store.addRecord(bytes, 0, bytes.length);
            }
            enumeration.destroy();
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("error in storeData--" + e.toString());
        }
    }

    /** 排序处理 */
    public void sortScores() {
        // Bubble sort by itemPrices in descending order, swapping itemNames in step so names stay
        // paired with prices; [3,7,5] becomes [7,5,3]. The strict < leaves equal prices in their
        // current order, and itemNames must be at least as long as itemPrices.
        for (int i = 0; i < itemPrices.length - 1; i++) {
            for (int j = 0; j < itemPrices.length - 1 - i; j++) {
                if (itemPrices[j] < itemPrices[j + 1]) {
                    int tmp = itemPrices[j];
                    String tmpName = itemNames[j];
                    itemPrices[j] = itemPrices[j + 1];
                    itemNames[j] = itemNames[j + 1];
                    itemPrices[j + 1] = tmp;
                    itemNames[j + 1] = tmpName;
                }
            }
        }
    }
}
