/*
 * Runs a tile-based mirror puzzle game on a full-screen canvas. It loads level maps and images,
 * and draws every screen from the logo splash through the menus, the help text and the play field.
 * It turns key events into flags and keeps the best and current stage in the record store. A
 * GameLoop thread, started by the constructor, shares the canvas fields, while paint only reads
 * gameState, overlayMode and the animation counters to pick what to draw. A level starts with
 * startLevel, which resets per-level state, reads the map into layered short grids and places the
 * player Sprite; paint then stacks ground, overlay, objects and effects. Images are loaded and
 * dropped in phases, with System.gc calls between phases to free memory before the next set.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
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

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Screen size is fixed at 128 by 128 pixels in screenWidth and screenHeight rather than read from
 * the canvas.
 */
public class MirrorGameCanvas extends FullCanvas {
    /**
     * Passed as the manipulation argument of DirectGraphics.drawImage, so mirror objects 128 to 130
     * and some dialog icons appear as left-right flipped copies of other tile images.
     */
    int flipHorizontal = DirectGraphics.FLIP_HORIZONTAL;
    DirectGraphics directGraphics = null;
    int screenWidth = 128;
    int screenHeight = 128;


    /**
     * paint does not compare against these names; it tests gameState numerically, drawing the
     * title logo at -3, the box image at -2, the splash at -1, the loading screen at 0, play at 1,
     * the main menu at 3, level select at 7 and the scrolling text screen at 8 or 9.
     */
    public static final int
            STATE_INIT = -3, STATE_LOGO = -2, STATE_LOADING = -1,
            STATE_NONE = 0,
            STATE_MENU = 2,
            STATE_PAUSE = 4, STATE_DIALOG = 5,
            STATE_RUNNING = 1,
            STATE_GAME_OVER = 3,
            STATE_LEVEL_SELECT = 6, STATE_HELP = 7, STATE_CREDITS = 8,
            STATE_ENDING = 9, STATE_SETTINGS = 10,
            STATE_CHAPTER = 11;

    public static final int NO_STATE = 99,
            UNSET_STATE = -99;

    /**
     * Read by paint to choose the screen; no method in this class assigns it after the
     * initializer.
     */
    protected int gameState = STATE_INIT;
    protected int pendingState = UNSET_STATE;

    /**
     * Transition overlay: 0 none, 1 a striped wipe using 8 - wipeWidth stripes, 2 a black loading
     * panel, 3 a striped wipe drawn without first clearing the frame. Any non-zero value makes
     * paint call drawTransition after the screen, and 2 or 3 also suppress the normal screen
     * drawing.
     */
    protected int overlayMode = 0;

    /**
     * Width in pixels, expected 0 to 8, of each black stripe; drawWipe draws 16 stripes on an
     * 8-pixel pitch across the 128-pixel screen.
     */
    protected int wipeWidth = 0;
    /**
     * The wipe is drawn only while this is 0.
     */
    protected int transitionPhase = 0;
    Game game;
    GameLoop gameThread;
    Display display;
    int menuIndex = 0;
    /**
     * menuIndex selects one entry, and the same string also serves as the heading of the text and
     * level select screens; index 4 is the continue entry.
     */
    String[] menuItems = {"开始游戏", "关卡选择", "游戏帮助", "退出游戏", "继续游戏"};
    /**
     * Negative nudges the left arrow, positive the right arrow, 5 pixels outward; the menu and
     * level select drawers reset it to 0 after drawing, so a nudge lasts a single frame.
     */
    int arrowShift = 0;
    int levelNumber = 0;
    /**
     * Wrapped lines for the scrolling text screen, filled by buildHelpText; only the first
     * lineCount entries are ever drawn.
     */
    String[] textLines;
    String currentLine = null;
    int lineCount = 0;
    int scrollOffset = 0;
    /**
     * Page size: scrolling moves a full page of this many lines, and drawTextLines shows at most
     * this many at once.
     */
    int scrollRows = 4;

    Image netImage;
    Image boxImage;
    Image flashImage;
    Image heartImage;
    Image simlifeImage;
    Image copyrightImage;
    Image logoImage;

    Sprite player = null;

    /**
     * Tile images indexed by image number minus one, so image n lives at tileImages[n - 1]; each
     * draw method turns map tile values into these indices.
     */
    Image[] tileImages = new Image[22];


    Image pickedImage;

    Image stoneFallingImage;

    Image meltingImage;

    Image mirrorFragmentImage;


    Image passSceneImage;
    Image[] protagonistImages = new Image[4];
    Image eyeImage;
    public boolean soundChosen = false;
    public final int tileWidth = 20;
    public final int tileHeight = 20;
    int mapHeight = 0;
    int mapWidth = 0;
    /**
     * 1-based stage number. stageGoals[currentStage - 1] is read in several places, so it must
     * stay within 1 to 14 during play. The constructor replaces the initial 14 with the saved
     * resume stage.
     */
    int currentStage = 14;
    int stageCount = 1;

    int bestStage = 1;
    public final int maxHp = 5;
    public static final byte MODE_WALK = 12;
    public static final byte MODE_LOOK = 13;

    public static final byte MODE_DIALOG = 14;
    public static final byte TILE_MIRROR = 15;
    public static final byte TILE_STONE = 16;
    public static final byte TILE_EYE = 17;
    public static final byte MODE_MIRROR_CHOICE = 18;
    public static final byte MODE_FLOWER_COUNT = 19;
    /**
     * drawGameScene also reads this as a HUD selector: 14 draws the dialogue box, 19 the
     * remaining-flower counter and 13 the eye icon animation. resetState sets it back to MODE_WALK
     * (12), which draws no panel.
     */
    public byte playMode = MODE_WALK;

    /**
     * Map layers, each gridRows by gridCols and indexed [row][col]. Ground holds floor tiles, pits
     * and pits holding a statue. Overlay holds animated and light tiles. objectTiles holds the ids
     * drawObjectLayer turns into images, plus 160 for the player start.
     */
    protected short[][] groundTiles;
    protected short[][] overlayTiles;

    /**
     * loadMap reads these blocks only to move the stream past them and then sets both to null, so
     * they are null after every successful load.
     */
    protected short[][] warpTiles;
    protected short[][] objectTiles;
    protected short[][] switchTiles;

    /**
     * Pixel scroll of the view: scrollX is subtracted from column x positions (horizontal) and
     * scrollY from row y positions (vertical) in every draw call of the play field.
     */
    int scrollX = 0;
    int scrollY = 0;


    /**
     * Flowers to collect per stage, indexed by stage minus one; compared against collectedCount in
     * showHintText and subtracted from it in drawFlowerCount.
     */
    final short[] stageGoals = new short[]{10, 12, 12, 16, 16, 12, 12, 10, 14, 12, 16, 15, 15, 14};
    int[] collected = {0, 0, 0, 0, 0, 0, 0, 0};
    byte[] itemFlags = {0, 0, 0, 0, 0, 0, 0, 0};
    byte[] itemUsed = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Per-spirit flags indexed by hint id minus 3 (hint 12 uses entry 9, hint 25 entry 22); 0
     * selects the introduction text and 1 the progress reply. Its length also bounds the loop in
     * resetProgress, which writes unlockFlags at the same index, so both arrays must keep equal
     * length.
     */
    byte[] achievedFlags = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    byte[] unlockFlags = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    int collectedCount = 0;
    int mirrorTimer = 0;
    int mirrorCount = 0;
    int pickedCount = 0;
    byte itemIndex = 0;
    byte itemState = 0;
    /**
     * mirrorPicked or flowerPicked turn on drawPickedItem, vanishActive turns on drawVanish and
     * suppresses the pushed statue, lightBreaking turns on drawLightBreak and stoneActive turns on
     * drawStoneFall. resetState clears all of these except mirrorPicked.
     */
    boolean mirrorPicked = false;

    boolean flowerPicked = false;

    boolean vanishActive = false;

    boolean lightBreaking = false;
    boolean stoneActive = false;

    /**
     * pickedFrame is recomputed on each draw from PICKED_FRAMES[pickedStep], so pickedStep must
     * stay within 0 to 4.
     */
    byte pickedFrame = 0;
    byte pickedStep = 0;
    /**
     * Pixel position, x then y, shared by the stone fall and the pick-up animations.
     */
    int effectX = 0;
    int effectY = 0;
    /**
     * lightBreakStep / 2 chooses the drawLightBreak stage, so only values 2 to 9 draw anything.
     */
    byte lightBreakStep = 0;
    /**
     * Pixel position of the breaking light's cell, compared against col * 20 and row * 20 in drawObjectLayer.
     */
    int lightX = 0;
    int lightY = 0;
    int vanishX = 0;
    int vanishY = 0;

    // Frame of the picked-up animation for each step
    public static final byte[] PICKED_FRAMES = {0, 1, 0, 2, 3};

    /**
     * 0 or 1; selects the statue image (index statueKind + 16) and the order of cells in the stone
     * and player animations.
     */
    byte statueKind = 0;

    /**
     * stoneFallStep drives drawStoneFall (stages 5 to 8), vanishStep drives drawVanish through
     * vanishStep / 2, and slideTimer is passed on to player.paint; resetState zeroes all three.
     */
    byte stoneFallStep = 0;
    byte vanishStep = 0;
    int slideTimer = 0;
    int dialogStep = 0;
    byte turnDirection = 0;
    boolean playerHidden = false;
    byte dialogId = 0;
    byte dialogFlags = 0;
    protected final byte tickLimit = 28;
    protected final byte startX = 19;
    protected final byte startY = 9;
    protected final byte spacing = 4;
    protected final byte tileSize = 8;
    protected final byte boardSize = 20;

    protected final byte moveCap = 10;
    protected final byte stepMax = 4;
    protected final byte defaultTileC = 5;
    protected final byte defaultTileA = 7;
    protected final byte defaultTileB = 9;
    protected final byte defaultTileD = 6;

    /**
     * Pixel position of the player start. startLevel sets playerStartX from the start cell's
     * column and playerStartY from its row, at 20 pixels per cell.
     */
    public int playerStartX = 120;
    public int playerStartY = 140;

    public byte savedFlagA = 0;
    public byte savedFlagB = 0;
    public String[] hintLines;

    protected final int[] stepX = new int[]{20, 10, 10, 18, 9, 21};

    protected final int[] stepY = new int[]{32, 11, 18, 14, 31, 17};

    public int frameCount = 0;
    Random random = new Random();

    boolean dialogActive = false;

    public int idleTicks = 0;

    public byte scoreFlag = 0;
    public byte levelFlag = 0;
    public byte pauseFlag = 0;

    public byte flowerCountTick = 0;
    /**
     * endingTimer drives both the ending sequence and the fail fade; gameCompleted makes
     * drawFailOverlay fade to white instead of showing the fail caption.
     */
    public int endingTimer = 0;
    public boolean gameCompleted = false;

    /**
     * Fifteen pairs, all cleared by resetProgress.
     */
    protected byte[][] tileStates = new byte[15][2];

    public byte[] hintsSeen = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Counter read modulo 7 and modulo 8 by drawSpeechLines to animate the statue and mirror
     * icons.
     */
    public byte dialogIconTick = 0;
    public byte hintFlag = 0;
    public byte stageTimer = 0;
    public byte exitOpen = 0;
    public byte dialogPage = 0;
    public byte fadeLevel = 0;
    public byte fadeDone = 0;
    /**
     * Persisted by saveRecords and loadRecords: [0] is the highest stage reached and [1] the stage
     * to resume. The third slot is never stored.
     */
    public int[] bestRecord = new int[3];
    public int startStage = 1;
    public byte useChoice = 0;
    public byte mirrorEntry = 0;

    /**
     * Shown two at a time during the ending. drawEndingScreen reads idx and idx + 1 with idx at
     * most 4, so the array needs at least six entries.
     */
    String[] storyLines = new String[]{
            "如此，杨凡便孤身进入天",
            "之幻境，寻找“扭转世",
            "道乾坤之法”。水镜的",
            "故事，直到此刻，方才",
            "开始…寻道之途，是福是",
            "祸，那是谁也料不到的…"
    };
    String errorText = null;
    InputStream mapStream;
    DataInputStream dataStream;
    byte[][] rawMap;
    int gridRows;
    int gridCols;
    /**
     * Input flags come in two kinds. The *Held fields follow the key between keyPressed and
     * keyReleased. The *Pressed fields and anyKeyPressed are latches that only keyPressed sets and
     * only clearKeyLatches clears, either directly or through showNotify.
     */
    int anyKeyPressed = 0;
    int leftHeld = 0;
    int rightHeld = 0;
    int upHeld = 0;
    int downHeld = 0;
    int fireHeld = 0;
    int spareKeyState = 0;
    int spareKeyLatch = 0;
    int key0Held = 0, key7Held = 0, key9Held = 0;
    int key1Held = 0;
    int key3Held = 0;
    int upPressed = 0;
    int downPressed = 0;
    int leftPressed = 0;
    int rightPressed = 0;
    int firePressed = 0;
    int leftSoftPressed = 0;
    int rightSoftPressed = 0;
    int key0Pressed = 0, key7Pressed = 0, key9Pressed = 0;
    int key1Pressed = 0;
    int key3Pressed = 0;

    String[] menuLabels = new String[7];
    int[] menuValues = new int[7];
    int minLevel = 1;
    int maxVisible = 6;
    /**
     * Shared animation clock for blinking arrows, animated tiles, lights and icons, and
     * splashFrame does the same for the logo, splash and loading screens; nothing in this class
     * advances either.
     */
    int animTick = 0;
    int splashFrame = 0;
    int unusedFlag = 0;
    /**
     * When set, drawGameScene draws the fail overlay, or the whole ending screen once endingTimer
     * passes 30.
     */
    protected boolean endingLatch = false;
    protected boolean drawHint = false;
    protected boolean dirty = false;
    protected boolean dialogDone = false;
    protected boolean firstShow = true;
    protected boolean pauseScreen = false;
    protected boolean inGame = false;

    /**
     * All text layout, including lineHeight and the wrapping in buildHelpText, measures with this
     * one font. paint sets it on every frame, and drawFailOverlay restores it after drawing with a
     * larger one.
     */
    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    int lineHeight = font.getHeight();
    boolean debugEnabled = false;

    PackedResources resourceLoader;

    /**
     * Order matters here. loadRecords fills bestRecord before restoreBestStage copies it into
     * bestStage and currentStage. A missing record leaves both zero, so the stage is raised to 1.
     * The loop thread is created and started last, after the resource loader and splash images are
     * set.
     */
    public MirrorGameCanvas(Game game, Display display) {
        this.game = game;
        this.display = display;

        loadRecords();
        restoreBestStage();
        if (currentStage == 0) {
            currentStage = 1;
        }
        resourceLoader = new PackedResources();
        loadSplashImages();
        gameThread = new GameLoop(this, game);
        gameThread.start();
    }

    /**
     * Fills hintLines with the text for hintId and leaves it untouched for ids without a case. For
     * spirit ids 12 to 25, achievedFlags[hintId - 3] chooses between the long introduction (0) and
     * a short reply (1), and any other flag value also leaves hintLines unchanged. The reply
     * depends on whether collectedCount has reached the current stage's goal. A line starting with
     * a digit 1 to 5 is drawn with an icon by drawSpeechLines, which strips that digit.
     */
    public void showHintText(byte hintId) {
        switch (hintId) {
            case 2:
                hintLines = new String[4];
                hintLines[0] = "捡到镜花，搜集齐";
                hintLines[1] = "迷宫内所有镜花，";
                hintLines[2] = "再找镜灵，她才会";
                hintLines[3] = "送你离开迷宫。";
                break;
            case 12:
                // Example: hint 12 reads entry 9. With that flag at 1, on stage 1 with
                // collectedCount 7 against a goal of 10, the reply asking the player to gather
                // every flower is chosen.
                if (achievedFlags[9] == 0) {
                    hintLines = new String[8];
                    hintLines[0] = "博古镜灵：我乃博古镜";
                    hintLines[1] = "灵，通古博记。你初入";
                    hintLines[2] = "水镜，前方道路艰险，";
                    hintLines[3] = "容我点化一二。";
                    hintLines[4] = "1陷坑：不能踏入，";
                    hintLines[5] = "否则永劫不复。";
                    hintLines[6] = "2镜光：可踏过一";
                    hintLines[7] = "次，之后变成“陷坑”。";
                } else if (achievedFlags[9] == 1) {
                    hintLines = new String[2];
                    if (collectedCount < stageGoals[currentStage - 1]) {
                        hintLines[0] = "博古镜灵：找齐镜花，";
                        hintLines[1] = "我方能送你出镜。";
                    } else {
                        hintLines[0] = "博古镜灵：镜花已齐，";
                        hintLines[1] = "我送你到下一关罢。";
                    }
                }
                break;
            case 13:
                if (achievedFlags[10] == 0) {
                    hintLines = new String[8];
                    hintLines[0] = "幻象镜灵：我乃幻像镜";
                    hintLines[1] = "灵，世人愚昧，往往只";
                    hintLines[2] = "信眼中所见，耳中所闻，";
                    hintLines[3] = "我便因此而来，因此而";
                    hintLines[4] = "              生。";
                    hintLines[5] = "3石像：分男、女";
                    hintLines[6] = "石像，可推入“陷坑”";
                    hintLines[7] = "和“镜光”中。";
                } else if (achievedFlags[10] == 1) {
                    hintLines = new String[2];
                    if (collectedCount < stageGoals[currentStage - 1]) {
                        hintLines[0] = "幻象镜灵：找齐镜花，";
                        hintLines[1] = "我方能送你出镜。";
                    } else {
                        hintLines[0] = "幻象镜灵：镜花已齐，";
                        hintLines[1] = "我送你到下一关罢。";
                    }
                }
                break;
            case 14:
                if (achievedFlags[11] == 0) {
                    hintLines = new String[6];
                    hintLines[0] = "无名镜灵：小仙乃万千";
                    hintLines[1] = "灵气聚合，却因无姓无";
                    hintLines[2] = "名烦恼。";
                    hintLines[3] = "         石像：不同性别";
                    hintLines[4] = "4石像碰在一起后";
                    hintLines[5] = "         化为青烟消失。";
                } else if (achievedFlags[11] == 1) {
                    hintLines = new String[2];
                    if (collectedCount < stageGoals[currentStage - 1]) {
                        hintLines[0] = "无名镜灵：找齐镜花，";
                        hintLines[1] = "我方能送你出镜。";
                    } else {
                        hintLines[0] = "无名镜灵：镜花已齐，";
                        hintLines[1] = "我送你到下一关罢。";
                    }
                }
                break;
            case 15:
                if (achievedFlags[12] == 0) {
                    hintLines = new String[8];
                    hintLines[0] = "生长镜灵：我乃生长镜";
                    hintLines[1] = "                灵。";
                    hintLines[2] = "5明镜：人物进入";
                    hintLines[3] = "镜子，按照镜子反射的";
                    hintLines[4] = "方向射出，碰到障碍物";
                    hintLines[5] = "后落下。镜子底座有转";
                    hintLines[6] = "盘，在明镜前按5可旋";
                    hintLines[7] = "转镜子方向。";
                } else if (achievedFlags[12] == 1) {
                    hintLines = new String[2];
                    if (collectedCount < stageGoals[currentStage - 1]) {
                        hintLines[0] = "生长镜灵：找齐镜花，";
                        hintLines[1] = "我方能送你出镜。";
                    } else {
                        hintLines[0] = "生长镜灵：镜花已齐，";
                        hintLines[1] = "我送你到下一关罢。";
                    }
                }
                break;
            case 16:
            case 18:
            case 20:
            case 22:
            case 24:
                // These even ids share one spirit's text, but each keeps its own flag at hintId -
                // 3, so id 20 reads entry 17 and id 24 reads entry 21.
                if (achievedFlags[hintId - 3] == 0) {
                    hintLines = new String[3];
                    hintLines[0] = "无名镜灵：小仙乃万千";
                    hintLines[1] = "灵气聚合，却因无姓无";
                    hintLines[2] = "名烦恼。";
                } else if (achievedFlags[hintId - 3] == 1) {
                    hintLines = new String[2];
                    if (collectedCount < stageGoals[currentStage - 1]) {
                        hintLines[0] = "无名镜灵：找齐镜花，";
                        hintLines[1] = "我方能送你出镜。";
                    } else {
                        hintLines[0] = "无名镜灵：镜花已齐，";
                        hintLines[1] = "我送你到下一关罢。";
                    }
                }
                break;
            case 17:
                if (achievedFlags[14] == 0) {
                    hintLines = new String[6];
                    hintLines[0] = "渡化镜灵：世人贪婪无";
                    hintLines[1] = "度，哪里还有神仙愿意";
                    hintLines[2] = "渡人解难？倒不如久居";
                    hintLines[3] = "镜中，图个清静。你连";
                    hintLines[4] = "这片清静也要打破，我";
                    hintLines[5] = "只好再觅良处。";
                } else if (achievedFlags[14] == 1) {
                    hintLines = new String[2];
                    if (collectedCount < stageGoals[currentStage - 1]) {
                        hintLines[0] = "渡化镜灵：找齐镜花，";
                        hintLines[1] = "我方能送你出镜。";
                    } else {
                        hintLines[0] = "渡化镜灵：镜花已齐，";
                        hintLines[1] = "我送你到下一关罢。";
                    }
                }
                break;
            case 19:
                if (achievedFlags[16] == 0) {
                    hintLines = new String[6];
                    hintLines[0] = "修补镜灵：我乃修补镜";
                    hintLines[1] = "灵，只是小仙，仙力终";
                    hintLines[2] = "究有限。善修补万物，";
                    hintLines[3] = "却不能修复人心，能补";
                    hintLines[4] = "天造地，却无法扭转天";
                    hintLines[5] = "意。";
                } else if (achievedFlags[16] == 1) {
                    hintLines = new String[2];
                    if (collectedCount < stageGoals[currentStage - 1]) {
                        hintLines[0] = "修补镜灵：找齐镜花，";
                        hintLines[1] = "我方能送你出镜。";
                    } else {
                        hintLines[0] = "修补镜灵：镜花已齐，";
                        hintLines[1] = "我送你到下一关罢。";
                    }
                }
                break;
            case 21:
                if (achievedFlags[18] == 0) {
                    hintLines = new String[6];
                    hintLines[0] = "预知镜灵：我乃预知镜";
                    hintLines[1] = "灵，能预知将来。虽有";
                    hintLines[2] = "泄漏天意之嫌，然镜中";
                    hintLines[3] = "世界，天庭法规鞭长莫";
                    hintLines[4] = "及，你想知未来之事，";
                    hintLines[5] = "便问我罢。";
                } else if (achievedFlags[18] == 1) {
                    hintLines = new String[2];
                    if (collectedCount < stageGoals[currentStage - 1]) {
                        hintLines[0] = "预知镜灵：找齐镜花，";
                        hintLines[1] = "我方能送你出镜。";
                    } else {
                        hintLines[0] = "预知镜灵：镜花已齐，";
                        hintLines[1] = "我送你到下一关罢。";
                    }
                }
                break;
            case 23:
                if (achievedFlags[20] == 0) {
                    hintLines = new String[5];
                    hintLines[0] = "姻缘镜灵：我乃姻缘镜";
                    hintLines[1] = "灵，姻缘分人定、天定";
                    hintLines[2] = "二法。凡人男女之事，";
                    hintLines[3] = "若不自行把握，便也只";
                    hintLines[4] = "好等我牵线。";
                } else if (achievedFlags[20] == 1) {
                    hintLines = new String[2];
                    if (collectedCount < stageGoals[currentStage - 1]) {
                        hintLines[0] = "姻缘镜灵：找齐镜花，";
                        hintLines[1] = "我方能送你出镜。";
                    } else {
                        hintLines[0] = "姻缘镜灵：镜花已齐，";
                        hintLines[1] = "我送你到下一关罢。";
                    }
                }
                break;
            case 25:
                if (achievedFlags[22] == 0) {
                    hintLines = new String[4];
                    hintLines[0] = "指引镜灵：不想以你凡";
                    hintLines[1] = "夫资质，竟能尽破十四";
                    hintLines[2] = "面水镜，入我指引镜灵";
                    hintLines[3] = "之界。";
                } else if (achievedFlags[22] == 1) {
                    // Both replies here are three lines long; the first is padded with a blank
                    // third line so either branch gives the same length.
                    hintLines = new String[3];
                    if (collectedCount < stageGoals[currentStage - 1]) {
                        hintLines[0] = "指引镜灵：找齐镜花，";
                        hintLines[1] = "我方能送你出镜。";
                        hintLines[2] = " ";
                    } else {
                        hintLines[0] = "指引镜灵：公子，此间";
                        hintLines[1] = "考验已了，你闭上眼，";
                        hintLines[2] = "我送你入天之幻境。";
                    }
                }
                break;
            // Ids 28 to 32 are single-line item messages that do not depend on any flag.
            case 28:
                hintLines = new String[1];
                hintLines[0] = "获得铜镜！";
                break;
            case 29:
                hintLines = new String[1];
                hintLines[0] = "获得幻珠！";
                break;
            case 30:
                hintLines = new String[1];
                hintLines[0] = "获得栗果！";
                break;
            case 31:
                hintLines = new String[1];
                hintLines[0] = "鱼竿已修好！";
                break;
            case 32:
                hintLines = new String[1];
                hintLines[0] = "获得水月！";
                break;
            default:
                break;
        }
    }

    /**
     * Per-level fields are reset and the map for currentStage is read. The player start cell
     * (object 160) becomes the pixel position playerStartX, playerStartY and is then cleared so
     * drawObjectLayer draws nothing there. With several start cells, the last one in row-major order wins. Overlay
     * cells holding 134 are cleared as well. Relies on loadMap having filled objectTiles and
     * overlayTiles, and on protagonistImages being loaded before the Sprite is built.
     */
    public void startLevel() {
        resetState();
        loadMap(currentStage);
        for (int i = 0; i < objectTiles.length; i++) {
            for (int j = 0; j < objectTiles[0].length; j++) {
                // 160 marks the player's start cell
                if (objectTiles[i][j] == 160) {
                    // Example: a start cell at row 3, column 5 gives playerStartX 100 and playerStartY 60.
                    playerStartX = j * 20;
                    playerStartY = i * 20;
                    objectTiles[i][j] = 0;
                }
            }
        }
        for (int i = 0; i < overlayTiles.length; i++) {
            for (int j = 0; j < overlayTiles[0].length; j++) {
                if (overlayTiles[i][j] == 134) {
                    overlayTiles[i][j] = 0;
                }
            }
        }
        if (protagonistImages[0] == null) {
            System.out.println(" no protagonist");
        }
        // resetState cleared player, so a fresh Sprite is built for every level from the start
        // position and the protagonist frames.
        player = new Sprite((byte) 33, (byte) 20, playerStartX, playerStartY, (byte) 1, (byte) 9, protagonistImages[0]);

    }

    public void showCanvas() {
        display.setCurrent(this);
    }


    /**
     * Drops every game image and collects garbage first, so only the pass scene and the first
     * protagonist frame stay loaded; drawEndingScreen draws both once bestStage is at least 14.
     */
    public void loadEndingAssets() {
        unloadGameImages();
        System.gc();
        passSceneImage = loadImage("/passSence.png");
        protagonistImages[0] = loadImage("/protagonist0.png");
    }

    public void unloadEndingAssets() {
        passSceneImage = null;
        protagonistImages[0] = null;
    }

    /**
     * Loads the five splash images as separate resources. If one image fails, the ones after it
     * are skipped and stay null, and the exception is only printed.
     */
    public void loadSplashImages() {
        try {
            netImage = Image.createImage("/monternet.png");
            boxImage = Image.createImage("/mbox.png");
            flashImage = Image.createImage("/flash.png");
            heartImage = Image.createImage("/xinreli.png");
            simlifeImage = Image.createImage("/simlife.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void unloadSplashImages() {
        netImage = null;
        boxImage = null;
        flashImage = null;
        heartImage = null;
        simlifeImage = null;
    }

    /**
     * Loads the same five images from the /imagepak archive through PackedResources instead of as
     * separate files.
     */
    public void loadSplashImagesFromPak() {
        netImage = resourceLoader.loadImage("monternet", "/imagepak");
        boxImage = resourceLoader.loadImage("mbox", "/imagepak");
        flashImage = resourceLoader.loadImage("flash", "/imagepak");
        heartImage = resourceLoader.loadImage("xinreli", "/imagepak");
        simlifeImage = resourceLoader.loadImage("simlife", "/imagepak");
    }


    public void loadMenuAssets(int stage) {
        if (stage == 1) {
            unloadSplashImages();
            unloadGameImages();
            unloadEndingAssets();
            System.gc();
        } else if (stage == 2) {
            if (logoImage == null) {
                logoImage = loadImage("/logo.png");
            }
            if (copyrightImage == null) {
                copyrightImage = loadImage("/2005.png");
            }
        }
    }


    public void unloadLogo() {
        logoImage = null;
        copyrightImage = null;
    }

    /**
     * Mode 1 frees the logo screen images, mode 2 fills the tile table and mode 3 loads the effect
     * strips and protagonist frames. Every slot is loaded only while it is null, so repeating a
     * mode does no extra work.
     */
    public void loadAssetsByStage(int mode) {
        if (mode == 1) {
            unloadLogo();
            System.gc();
        } else if (mode == 2) {
            // Image numbers 3, 4, 5, 7 and 20 are always cleared by this mode rather than loaded.
            // tileImages[2], [3], [4], [6] and [19] stay null, so no tile value drawn afterwards
            // may map onto them.
            for (int i = 0; i < 22; i++) {
                if ((i + 1) >= 3 && (i + 1) <= 5 || (i + 1) == 7 || (i + 1) == 20) {
                    tileImages[i] = null;
                } else {
                    if (tileImages[i] == null) {
                        tileImages[i] = resourceLoader.loadImage("" + (i + 1), "/imagepak");
                    }
                }
            }
        } else if (mode == 3) {
            if (pickedImage == null) {
                pickedImage = resourceLoader.loadImage("picked", "/imagepak");
            }
            if (stoneFallingImage == null) {
                stoneFallingImage = resourceLoader.loadImage("stoneFalling", "/imagepak");
            }
            if (meltingImage == null) {
                meltingImage = resourceLoader.loadImage("melting", "/imagepak");
            }
            if (mirrorFragmentImage == null) {
                mirrorFragmentImage = resourceLoader.loadImage("mirrorFragment", "/imagepak");
            }
            if (eyeImage == null) {
                eyeImage = resourceLoader.loadImage("eye", "/imagepak");
            }

            // Frames 1 to 3 come from the archive. Frame 0 is loaded from its own file, the same
            // one loadEndingAssets uses, and is skipped when the ending phase already holds it.
            for (int i = 1; i < 4; i++) {
                if (protagonistImages[i] == null) {
                    protagonistImages[i] = resourceLoader.loadImage("protagonist" + i, "/imagepak");
                }
            }
            if (protagonistImages[0] == null) {
                protagonistImages[0] = loadImage("/protagonist0.png");
            }
            System.gc();
        }
    }


    /**
     * Clears every tile, effect and protagonist reference so that memory can be reclaimed; callers
     * follow it with System.gc.
     */
    public void unloadGameImages() {
        for (int i = 0; i < 22; i++) {
            tileImages[i] = null;
        }

        pickedImage = null;
        stoneFallingImage = null;
        meltingImage = null;
        mirrorFragmentImage = null;
        eyeImage = null;
        for (int i = 0; i < 4; i++) {
            protagonistImages[i] = null;
        }
    }



    /**
     * Returns null instead of throwing when the resource is missing or unreadable, so every caller
     * must tolerate a null image.
     */
    Image loadImage(String name) {
        Image image = null;

        try {
            image = Image.createImage(name);
        } catch (Exception ex) {
            System.out.println(" " + name + " doesn't exsit!");
        }

        return image;
    }


    /**
     * Reads /map/<stage>.map as big-endian fields. It starts with mapWidth then mapHeight in
     * pixels (int32), four skipped bytes, and the row and column counts (int32). Then come the
     * ground and overlay grids at one short per cell in row-major order, a counted block of
     * three-short records, the object grid and a second counted block. A missing resource only
     * prints a message and keeps the previous layers. An IOException is printed and leaves the
     * layers partly filled.
     */
    public void loadMap(int stage) {

        mapStream = this.getClass().getResourceAsStream("/map/".concat(String.valueOf(stage)).concat(".map"));
        // Four-byte buffer for int32 fields and two-byte buffer for grid cells; each read has to
        // fill its buffer for the decoders to see whole values.
        byte[] intBuffer = new byte[4];

        byte[] shortBuffer = new byte[2];
        int count = 0;

        if (mapStream == null) {
            System.out.println("open DataInputStream fail------");
        } else {
            try {
                mapStream.read(intBuffer);
                mapWidth = readInt32(intBuffer);
                mapStream.read(intBuffer);
                mapHeight = readInt32(intBuffer);
                // Skips one int32 between the width and the grid size that this loader does not
                // keep.
                mapStream.skip(4);
                mapStream.read(intBuffer);
                gridRows = readInt32(intBuffer);
                mapStream.read(intBuffer);
                gridCols = readInt32(intBuffer);

                // Each load allocates fresh grids sized by the header, replacing the previous
                // level's arrays.
                groundTiles = new short[gridRows][gridCols];
                for (int i = 0; i < gridRows; i++) {
                    for (int j = 0; j < gridCols; j++) {
                        mapStream.read(shortBuffer);
                        groundTiles[i][j] = readShort(shortBuffer);
                    }
                }

                overlayTiles = new short[gridRows][gridCols];
                for (int i = 0; i < gridRows; i++) {
                    for (int j = 0; j < gridCols; j++) {
                        mapStream.read(shortBuffer);
                        overlayTiles[i][j] = readShort(shortBuffer);
                    }
                }
                // Example: a count of 2 consumes six shorts (12 bytes). Every entry must be read
                // so the object grid that follows starts at the right offset.
                mapStream.read(intBuffer);
                count = readInt32(intBuffer);
                warpTiles = new short[count][3];

                for (int i = 0; i < count; i++) {
                    for (int j = 0; j < 3; j++) {
                        mapStream.read(shortBuffer);
                        warpTiles[i][j] = readShort(shortBuffer);
                    }
                }
                warpTiles = null;

                objectTiles = new short[gridRows][gridCols];
                for (int i = 0; i < gridRows; i++) {
                    for (int j = 0; j < gridCols; j++) {
                        mapStream.read(shortBuffer);
                        objectTiles[i][j] = readShort(shortBuffer);
                    }
                }

                // The count read here decides how many trailing three-short records are consumed
                // before the stream is closed.
                mapStream.read(intBuffer);
                count = readInt32(intBuffer);
                switchTiles = new short[count][3];
                for (int i = 0; i < count; i++) {
                    for (int j = 0; j < 3; j++) {
                        mapStream.read(shortBuffer);
                        switchTiles[i][j] = readShort(shortBuffer);
                    }
                }
                switchTiles = null;

                System.gc();
                mapStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Assembles the first four bytes big-endian, masking each byte after shifting so sign
     * extension of negative bytes cannot spill into higher bits. Example: {0, 0, 1, 2} gives 258,
     * and {0xFF, 0xFF, 0xFF, 0xFE} gives -2.
     */
    public int readInt32(byte[] data) {
        return (
                data[0] << 24 & 0xff000000 |
                        data[1] << 16 & 0x00ff0000 |
                        data[2] << 8 & 0x0000ff00 |
                        data[3] & 0x000000ff);
    }

    /**
     * Big-endian 16-bit value from the first two bytes, kept signed by the final short cast.
     * Example: {0, (byte) 160} gives 160, the player start code, while {(byte) 0xFF, (byte) 0xFE}
     * gives -2.
     */
    public short readShort(byte[] data) {
        return (short) (data[0] << 8 & 0xff00 | data[1] & 0x00ff);

    }




    /**
     * Reads a compact byte map: a row count byte, two skipped bytes, a column count byte and four
     * skipped bytes. Then rows times columns cell bytes go row by row into rawMap. The stream is
     * kept in dataStream and closed after reading; a null stream only prints a message.
     */
    public void loadMapFromStream(DataInputStream in) {
        dataStream = in;

        if (in == null) {
            System.out.println("open DataInputStream fail------");
        } else {
            try {
                gridRows = (byte) in.read();
                in.skip(2);
                gridCols = (byte) in.read();


                in.skip(4);

                rawMap = new byte[gridRows][gridCols];
                for (int i = 0; i < gridRows; i++) {
                    for (int j = 0; j < gridCols; j++) {
                        rawMap[i][j] = (byte) in.read();
                    }
                }

                in.close();

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Moves up one whole page and returns true. At the top it returns false and leaves the offset
     * alone.
     */
    public boolean scrollUp() {
        if (canScrollUp()) {
            scrollOffset -= scrollRows;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves down one whole page when canScrollDown allows it, otherwise returns false with the
     * offset unchanged.
     */
    public boolean scrollDown() {
        if (canScrollDown()) {
            scrollOffset += scrollRows;
            return true;
        } else {
            return false;
        }
    }

    /**
     * True while a full page above exists: false from offset 0, true from offset 4.
     */
    public boolean canScrollUp() {
        if ((scrollOffset - scrollRows >= 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True while the next page would start before lineCount. Example with 10 lines and 4 per page:
     * offsets 0 and 4 can scroll down, but offset 8 cannot because 12 is not below 10.
     */
    public boolean canScrollDown() {
        if (scrollOffset + scrollRows < lineCount) {
            return true;
        } else {
            return false;
        }
    }

    public void drawTextLines(Graphics g, int x, int y) {
        int lineStart = scrollOffset;
        int lineEnd = (scrollOffset + scrollRows >= lineCount) ? (lineCount)
                : (scrollOffset + scrollRows);

        g.setClip(0, 0, screenWidth, screenHeight);

        for (int i = lineStart; i < lineEnd; i++) {
            currentLine = textLines[i];
            g.drawString(currentLine, x, y + (i - lineStart) * (lineHeight + 4), Graphics.TOP | Graphics.LEFT);
        }
    }


    /**
     * Wraps the help text into textLines for a given column width. A newline starts a new line.
     * Before each character, the current line moves on if it is already wider than width - 10, so
     * a line may run one character past that limit. Afterwards the view returns to the top and
     * lineCount covers every line used. The array holds 70 lines, so the text must wrap into no
     * more than that.
     */
    public void buildHelpText(int width) {
        String text = "背景故事\n"
                + "      某朝，朝政腐败，民不聊生。文举杨凡，仕途无门，终日蜷缩家中，郁郁寡欢。这日，杨母取来一面祖传铜镜，告知镜中藏有“扭转世道乾坤之法”，杨凡遂欲入镜寻找，故事由此展开。\n"
                + "按键指南\n"
                + "      数字键2、4、6、8：控制人物四向移动\n"
                + "左功能键：返回主菜单。\n"
                + "右功能键：暂停/显示剩余镜花。\n"
                + "数字键5：对话/查看全景。\n"
                + "机关介绍\n"
                + "      陷坑：不得踏入，否则永劫不复；\n"
                + "镜光：可踏过一次，之后变成陷坑；\n"
                + "石像：男、女石像，可推入陷坑，不同性别的石像碰在一起后会化为青烟消失；\n"
                + "明镜：人物进入镜子，按照镜子反射的方向射出，可以直接越过陷坑，直至碰到障碍。明镜底座有转盘，可以旋转镜子方向；\n"
                + "镜花：只有搜集齐场景内所有的镜花，才算过关；\n"
                + "服务电话：\n"
                + "0000-0000000\n"
                + "000000000000\n\n"
                + "服务邮箱：\n"
                + "service@company.example";
        textLines = new String[70];
        int c = 0;
        int i = 0;
        // Every slot has to start as an empty string because characters are appended with +=; a
        // null slot would gain the text null as a prefix.
        clearTextLines();
        for (; c < text.length(); c++) {
            char ch = text.charAt(c);
            // A double newline leaves an empty line between blocks, since the index advances twice
            // without appending.
            if (ch == '\n') {
                i++;
                continue;
            }
            // Example: with width 118 the limit is 108 pixels. A line measuring 110 sends the next
            // character to line i + 1.
            if (font.stringWidth(textLines[i]) > width - 10) {
                i++;
            }
            textLines[i] += ch;
        }
        scrollOffset = 0;
        lineCount = (i + 1);
    }

    /**
     * Sets every slot to the same empty string, including slots past lineCount.
     */
    public void clearTextLines() {
        int length = textLines.length;
        currentLine = "";

        for (int i = 0; i < length; i++) {
            textLines[i] = currentLine;
        }
    }


    /**
     * Fills the rectangle as a four-point polygon through DirectGraphics so the 0xAARRGGBB color's
     * alpha byte takes effect, which Graphics.setColor would drop. The pause, fail and fade
     * overlays depend on this for translucency.
     */
    public void fillQuad(Graphics g, int leftX, int topY, int rightX, int bottomY, int color) {
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
        int[] xPoints = new int[]{leftX, rightX, rightX, leftX};
        int[] yPoints = new int[]{topY, topY, bottomY, bottomY};
        int numPoints = 4;
        directGraphics.fillPolygon(xPoints, 0, yPoints, 0, numPoints, color);
    }


    /**
     * Draws a filled square in the current color centered on the point, with a half side of
     * (size + 1) * 4. size is clamped to 3, and negative values draw nothing. Example: 2
     * gives a 24 by 24 square from centerX - 12; 5 is treated as 3 and gives 32 by 32.
     */
    public void drawSquare(Graphics g, int centerX, int centerY, int size) {
        if (size < 0) {
            return;
        }
        if (size > 3) {
            size = 3;
        }
        int halfSide = (size + 1) * 4;
        g.fillRect(centerX - halfSide, centerY - halfSide, halfSide * 2, halfSide * 2);
    }

    /**
     * An x of 999 centers the text using the canvas font's width. The outline comes from drawing
     * the text one pixel left, right, above and below in outlineColor before the fill pass on top.
     */
    public void drawOutlinedText(Graphics g, String text, int x, int y, int outlineColor, int fillColor) {
        if (x == 999) {
            x = (screenWidth - font.stringWidth(text)) / 2;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(outlineColor);
        g.drawString(text, x - 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, x + 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, x, y - 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(text, x, y + 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(fillColor);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * White text with a black outline; pass x as 999 to center it.
     */
    public void drawCenteredText(Graphics g, String text, int x, int y) {
        drawOutlinedText(g, text, x, y, 0x000000, 0xffffff);
    }

    /**
     * Local-time stamp as year-month-day hour:minute:second with no zero padding; Calendar.MONTH
     * counts from zero, hence the added one.
     */
    public String timestampString() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTime(new Date(System.currentTimeMillis()));
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);

        return year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec;
    }

    /**
     * Paints the overlay for overlayMode in black. Mode 3 is a wipe with wipeWidth stripes and
     * mode 1 a wipe with 8 - wipeWidth stripes, both drawn only while transitionPhase is 0. Mode 2
     * covers the screen with the loading message.
     */
    public void drawTransition(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);

        if (overlayMode == 3) {
            if (transitionPhase == 0) {
                drawWipe(g, 0);
            }
        } else if (overlayMode == 2) {
            g.fillRect(0, 0, screenWidth, screenHeight);

            String msg = "载入中.....";
            int mw = font.stringWidth(msg);
            int px = (screenWidth - mw) / 2;
            // The text sits just above center: on the 128-pixel screen py is (128 - 15) / 2 = 56.
            int py = (screenHeight - 15) / 2;

            drawOutlinedText(g, msg, px, py, 0x0096FF, 0xE7E7E7);

        } else if (overlayMode == 1) {
            if (transitionPhase == 0) {
                drawWipe(g, 1);
            }
        }
    }

    /**
     * Covers the screen with 16 vertical black stripes on an 8-pixel pitch. Phase 0 draws each
     * stripe wipeWidth wide and phase 1 draws 8 - wipeWidth, so a wipeWidth rising from 0 to 8
     * closes the screen in phase 0 and opens it in phase 1. Example: wipeWidth 3 leaves 5 of every
     * 8 columns visible in phase 0 and 3 in phase 1.
     */
    public void drawWipe(Graphics g, int phase) {
        if (phase == 0) {
            for (int x = 0; x < screenWidth / 8; x++) {
                g.fillRect(x * 8, 0, wipeWidth, screenHeight);
            }
        } else if (phase == 1) {
            for (int x = 0; x < screenWidth / 8; x++) {
                g.fillRect(x * 8, 0, 8 - wipeWidth, screenHeight);
            }
        }
    }



    /**
     * Clears everything that belongs to one attempt at a level: pause and hint flags, the player,
     * the collected count, scroll and every animation counter. It writes gameThread.moveStep, so
     * it can only run after the constructor has created the loop thread. Stage, records and spirit
     * flags are kept.
     */
    public void resetState() {
        endingLatch = false;
        drawHint = false;
        inGame = true;
        pauseScreen = false;
        player = null;
        collectedCount = 0;
        gameThread.moveStep = 0;
        scrollX = 0;
        scrollY = 0;
        playMode = MODE_WALK;
        flowerPicked = false;
        vanishActive = false;
        lightBreaking = false;
        stoneActive = false;
        pickedFrame = 0;
        pickedStep = 0;
        effectX = 0;
        effectY = 0;
        lightBreakStep = 0;
        lightX = 0;
        lightY = 0;
        vanishX = 0;
        vanishY = 0;
        statueKind = 0;
        stoneFallStep = 0;
        vanishStep = 0;
        slideTimer = 0;
        dialogStep = 0;
        turnDirection = 0;
        playerHidden = false;
        dialogId = 0;
        dialogFlags = 0;
        flowerCountTick = 0;
        dialogIconTick = 0;
        useChoice = 0;
        mirrorEntry = 0;
    }

    /**
     * Starts a fresh playthrough. It clears every spirit flag, sets every unlock flag and zeroes
     * the saved layout and hint state, then clears the per-level fields through resetState.
     * currentStage becomes 1 and stageCount 16. bestStage becomes 0, which disables selection in
     * drawLevelSelect.
     */
    public void resetProgress() {
        for (int i = 0; i < achievedFlags.length; i++) {
            achievedFlags[i] = 0;
            unlockFlags[i] = 1;
        }
        currentStage = 1;
        stageCount = 16;
        bestStage = 0;
        savedFlagA = 0;
        savedFlagB = 0;
        playerStartX = 120;
        playerStartY = 140;
        frameCount = 0;
        dialogActive = false;
        idleTicks = 0;
        for (int i = 0; i < tileStates.length; i++) {
            tileStates[i][0] = 0;
            tileStates[i][1] = 0;
        }
        for (int i = 0; i < hintsSeen.length; i++) {
            hintsSeen[i] = 0;
        }
        hintFlag = 0;
        stageTimer = 0;
        exitOpen = 0;
        dialogPage = 0;
        fadeLevel = 0;
        fadeDone = 0;
        resetState();
    }

    /**
     * Raises the stored best stage only when bestStage exceeds it, while the resume stage always
     * follows currentStage. Nothing reaches storage until saveRecords runs. Example: record {9, 9}
     * with bestStage 7 and currentStage 8 becomes {9, 8}.
     */
    protected void updateBestStage() {
        if (bestStage > bestRecord[0]) {
            bestRecord[0] = bestStage;
        }
        bestRecord[1] = currentStage;
    }

    /**
     * Inverse of updateBestStage, copying the loaded record into the live fields; with no saved
     * record both become 0.
     */
    protected void restoreBestStage() {
        bestStage = bestRecord[0];
        currentStage = bestRecord[1];
    }


    /**
     * Reveals netImage in two parts. The top 55 rows are drawn once splashFrame passes 10. A
     * 40-row band below them has a clip that widens by 10 pixels per frame from the image's left
     * edge. Example: frame 4 shows the first 40 pixels of the lower band and none of the top.
     */
    protected void drawTitleLogo(Graphics g) {
        g.setClip(0, (screenHeight - netImage.getHeight()) / 2, screenWidth, 55);
        if (splashFrame > 10) {
            g.drawImage(netImage, (screenWidth - netImage.getWidth()) / 2, (screenHeight - netImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip((screenWidth - netImage.getWidth()) / 2, (screenHeight - netImage.getHeight()) / 2 + 55, splashFrame * 10, 40);
        g.drawImage(netImage, (screenWidth - netImage.getWidth()) / 2, (screenHeight - netImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }


    protected void drawBoxImage(Graphics g) {
        g.drawImage(boxImage, (screenWidth - boxImage.getWidth()) / 2, (screenHeight - boxImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Light gray framed screen with the footer image 20 pixels above the bottom, plus a heart
     * image sliding down from above and a small flash animation beside it, all timed by
     * splashFrame.
     */
    protected void drawSplash(Graphics g) {
        g.setColor(0xdcdcdc);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0x000000);
        g.drawRect(0, 0, screenWidth - 1, screenHeight - 1);
        g.drawImage(simlifeImage, (screenWidth - simlifeImage.getWidth()) / 2, screenHeight - 20, Graphics.TOP | Graphics.LEFT);
        int py = 0;
        // Frames 0 to 4 move the heart down 14 pixels per frame from y = -22 to 34; from frame 5
        // it rests at 31.
        if (splashFrame < 5) {
            py = 34 - (4 - splashFrame) * 14;
        } else {
            py = 31;
        }
        g.drawImage(heartImage, (screenWidth - heartImage.getWidth()) / 2, py, Graphics.TOP | Graphics.LEFT);
        // The flash spot sits 54 pixels right of the heart's left edge. Each frame clips one 8 by
        // 9 cell and shifts the sheet so that cell's column (0 or -8) and row (0, -9, -18 or -27)
        // land in the clip. Frame 9 uses an 11-pixel-high clip one pixel higher, and every frame
        // past 11 keeps the last cell.
        int sx = (screenWidth - heartImage.getWidth()) / 2 + 54;
        int sy = 34;
        if (splashFrame == 6) {
            g.setClip(sx, sy, 8, 9);
            g.drawImage(flashImage, sx, sy, Graphics.TOP | Graphics.LEFT);
        } else if (splashFrame == 7) {
            g.setClip(sx, sy, 8, 9);
            g.drawImage(flashImage, sx - 8, sy, Graphics.TOP | Graphics.LEFT);
        } else if (splashFrame == 8) {
            g.setClip(sx, sy, 8, 9);
            g.drawImage(flashImage, sx, sy - 9, Graphics.TOP | Graphics.LEFT);
        } else if (splashFrame == 9) {
            g.setClip(sx, sy - 1, 8, 11);
            g.drawImage(flashImage, sx, sy - 1 - 18, Graphics.TOP | Graphics.LEFT);
        } else if (splashFrame == 10) {
            g.setClip(sx, sy, 8, 9);
            g.drawImage(flashImage, sx - 8, sy - 9, Graphics.TOP | Graphics.LEFT);
        } else if (splashFrame == 11) {
            g.setClip(sx, sy, 8, 9);
            g.drawImage(flashImage, sx - 8, sy - 18, Graphics.TOP | Graphics.LEFT);
        } else if (splashFrame > 11) {
            g.setClip(sx, sy, 8, 9);
            g.drawImage(flashImage, sx - 8, sy - 27, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws the loading text and a progress bar that fills over 48 splash frames. Until
     * soundChosen is set, it also draws a sound prompt with yes and no buttons in the bottom
     * corners.
     */
    protected void drawLoading(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        String msg = "载入中.....";
        int mw = font.stringWidth(msg);
        int px = (screenWidth - mw) / 2;
        int py = (screenHeight - 15) / 2;
        drawOutlinedText(g, msg, px, py, 0x0096FF, 0xE7E7E7);
        int wd = 90;
        int barH = 2;
        if (splashFrame <= 48) {
            // Progress goes through a percentage to stay in integer math: frame 24 gives 24 * 100
            // / 48 = 50 percent, so the bar is 90 * 50 / 100 = 45 pixels wide. The bar sits at px
            // - 23, 40 pixels below the text.
            int barW = wd * (splashFrame * 100 / 48) / 100;
            Rect progress = new Rect(px - 23, py + 40, barW, barH);
            g.setColor(0xE7D7BD);
            // Five nested layers from outer frame to white core. The outer frame always spans the
            // full 90-pixel width, while the inner layers follow the progress width.
            g.drawRoundRect(progress.x - 6, progress.y - 7, wd + 12, barH + 14, 8, 8);
            g.setColor(0x211852);
            g.fillRoundRect(progress.x - 4, progress.y - 5, progress.width + 8, progress.height + 10, 8, 8);
            g.setColor(0x37297B);
            g.fillRoundRect(progress.x - 3, progress.y - 4, progress.width + 6, progress.height + 8, 8, 8);
            g.setColor(0x634DCE);
            g.fillRoundRect(progress.x - 2, progress.y - 3, progress.width + 4, progress.height + 6, 8, 8);
            g.setColor(0x7B61F7);
            g.fillRect(progress.x - 1, progress.y - 2, progress.width + 2, progress.height + 4);
            g.setColor(0xFFFFFF);
            g.fillRect(progress.x, progress.y, progress.width, progress.height);
        } else {
            int barW = wd;
            Rect progress = new Rect(px - 23, py + 40, barW, barH);
            g.setColor(0xE7D7BD);
            g.drawRoundRect(progress.x - 6, progress.y - 7, wd + 12, barH + 14, 8, 8);
            g.setColor(0x211852);
            g.fillRoundRect(progress.x - 4, progress.y - 5, progress.width + 8, progress.height + 10, 8, 8);
            g.setColor(0x37297B);
            g.fillRoundRect(progress.x - 3, progress.y - 4, progress.width + 6, progress.height + 8, 8, 8);
            g.setColor(0x634DCE);
            g.fillRoundRect(progress.x - 2, progress.y - 3, progress.width + 4, progress.height + 6, 8, 8);
            g.setColor(0x7B61F7);
            g.fillRect(progress.x - 1, progress.y - 2, progress.width + 2, progress.height + 4);
            g.setColor(0xFFFFFF);
            g.fillRect(progress.x, progress.y, progress.width, progress.height);
        }

        // The prompt box spans the full screen width and is centered vertically, over the
        // loading text.
        int boxW = screenWidth;
        int boxH = 35;
        int boxX = (screenWidth - boxW) / 2;
        int boxY = (screenHeight - boxH) / 2;
        if (!soundChosen) {
            g.setColor(0x634DCE);
            g.fillRoundRect(boxX, boxY, boxW, boxH, 8, 8);
            g.setColor(0xE7D7BD);
            g.drawRoundRect(boxX, boxY, boxW, boxH, 8, 8);

            g.setColor(0xFFFFFF);
            g.drawString("是否需要声音?", boxX + 23, boxY + 10, Graphics.TOP | Graphics.LEFT);


            // The yes button fills the bottom-left 20 by 20 corner and the no button the
            // bottom-right one.
            Rect yBtn = new Rect(0, screenHeight - 20, 20, 20);
            g.setColor(0x634DCE);
            g.fillRoundRect(yBtn.x, yBtn.y, yBtn.width, yBtn.height, 8, 8);
            g.setColor(0xE7D7BD);
            g.drawRoundRect(yBtn.x, yBtn.y, yBtn.width, yBtn.height, 8, 8);
            g.setColor(0xFFFFFF);
            g.drawString("是", yBtn.x + 4, yBtn.y + 6, Graphics.TOP | Graphics.LEFT);


            Rect nBtn = new Rect(screenWidth - 20, screenHeight - 20, 20, 20);
            g.setColor(0x634DCE);
            g.fillRoundRect(nBtn.x, nBtn.y, nBtn.width, nBtn.height, 8, 8);
            g.setColor(0xE7D7BD);
            g.drawRoundRect(nBtn.x, nBtn.y, nBtn.width, nBtn.height, 8, 8);
            g.setColor(0xFFFFFF);
            g.drawString("否", nBtn.x + 4, nBtn.y + 6, Graphics.TOP | Graphics.LEFT);
        }
    }




    protected void drawMainMenu(Graphics g) {
        clearScreen(g);
        if (logoImage == null) {
            System.out.println("logo is null when to paint");
        }
        g.drawImage(logoImage, (screenWidth - logoImage.getWidth()) / 2, 10, 0);
        int buttonwidth = 70;
        int leftmargin = (screenWidth - buttonwidth) / 2;
        fillRectColor(g, leftmargin, screenHeight - 40, buttonwidth, 20);


        String text = menuItems[menuIndex];
        g.setColor(0x000000);
        g.drawString(text, (screenWidth - font.stringWidth(text)) / 2, screenHeight - 40 + 4, 0);

        g.drawImage(copyrightImage, (screenWidth - copyrightImage.getWidth()) / 2, screenWidth - 10, 0);
        int py = screenHeight - 30;

        int sx = screenWidth / 2 - 45;
        int ex = screenWidth / 2 + 45;
        // DirectGraphics takes ARGB colors, so 0xFFFF0000 is opaque red.
        directGraphics = DirectUtils.getDirectGraphics(g);
        directGraphics.fillTriangle(sx + (arrowShift < 0 ? -5 : 0), py, sx + 5 + (arrowShift < 0 ? -5 : 0), py - 5, sx + 5 + (arrowShift < 0 ? -5 : 0), py + 5, 0xFFFF0000);

        directGraphics.fillTriangle(ex + (arrowShift > 0 ? 5 : 0), py, ex - 5 + (arrowShift > 0 ? 5 : 0), py - 5, ex - 5 + (arrowShift > 0 ? 5 : 0), py + 5, 0xFFFF0000);
        arrowShift = 0;
    }

    /**
     * Resets the clip to the full screen before filling, so it works right after clipped image
     * drawing.
     */
    protected void fillRectColor(Graphics g, int x, int y, int width, int height) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xFF8112);
        g.fillRect(x, y, width, height);
    }


    /**
     * Scrolling text screen. It shows a heading from menuItems, a 110 by 70 box holding the
     * current page of textLines at (10, 35), the back button, and blinking arrows when more text
     * exists above or below.
     */
    protected void drawTextScreen(Graphics g) {
        clearScreen(g);
        drawBackButton(g);
        int buttonwidth = 70;
        int leftmargin = (screenWidth - buttonwidth) / 2;
        fillRectColor(g, leftmargin, 5, buttonwidth, 20);

        String text = menuItems[menuIndex];
        g.setColor(0x000000);
        g.drawString(text, (screenWidth - font.stringWidth(text)) / 2, 5 + 4, 0);

        fillRectColor(g, (screenWidth - 110) / 2, 33, 110, 70);
        g.setColor(0x000000);
        drawTextLines(g, 10, 35);
        if (canScrollUp()) {
            // Blink: animTick / 3 % 2 is 0 for three ticks and 1 for the next three, so ticks 0 to
            // 2 and 6 to 8 show the arrow.
            if (((animTick / 3) % 2) == 0) {
                DirectUtils.getDirectGraphics(g).fillTriangle(screenWidth / 2, 26, screenWidth / 2 - 3, 32, screenWidth / 2 + 3, 32, 0xFFFF0000);
            }
        }
        if (canScrollDown()) {
            if (((animTick / 3) % 2) == 0) {
                DirectUtils.getDirectGraphics(g).fillTriangle(screenWidth / 2, 110, screenWidth / 2 - 3, 104, screenWidth / 2 + 3, 104, 0xFFFF0000);
            }
        }
    }


    /**
     * When bestStage is above 0, shows levelNumber between two arrows with a confirm button.
     * Otherwise it shows a cross and a message that selection is unavailable, with no confirm
     * button. The arrows sit 20 pixels either side of center and use the same one-frame arrowShift
     * nudge as the main menu.
     */
    protected void drawLevelSelect(Graphics g) {
        clearScreen(g);

        int buttonwidth = 70;
        int leftmargin = (screenWidth - buttonwidth) / 2;
        fillRectColor(g, leftmargin, 5, buttonwidth, 20);

        String text = menuItems[menuIndex];
        g.setColor(0x000000);
        g.drawString(text, (screenWidth - font.stringWidth(text)) / 2, 5 + 4, 0);

        int levelbuttonw = 20;
        int levelbuttonh = 20;
        int levelbuttonleftmargin = (screenWidth - levelbuttonw) / 2;
        fillRectColor(g, levelbuttonleftmargin, 60, levelbuttonw, levelbuttonh);

        String levelText;
        if (bestStage > 0) {
            levelText = "" + levelNumber;
        } else {
            levelText = "×";
            drawCenteredText(g, "当前不可以选关", 999, 85);
        }
        drawCenteredText(g, levelText, 999, 65);
        if (bestStage > 0) {
            drawConfirmButton(g);
        }
        drawBackButton(g);

        int py = 70;

        int sx = screenWidth / 2 - 20;
        int ex = screenWidth / 2 + 20;
        directGraphics = DirectUtils.getDirectGraphics(g);
        directGraphics.fillTriangle(sx + (arrowShift < 0 ? -5 : 0), py, sx + 5 + (arrowShift < 0 ? -5 : 0), py - 5, sx + 5 + (arrowShift < 0 ? -5 : 0), py + 5, 0xFFFF0000);
        directGraphics.fillTriangle(ex + (arrowShift > 0 ? 5 : 0), py, ex - 5 + (arrowShift > 0 ? 5 : 0), py - 5, ex - 5 + (arrowShift > 0 ? 5 : 0), py + 5, 0xFFFF0000);
        arrowShift = 0;
    }


    /**
     * Dark green full-screen background shared by the menu screens.
     */
    protected void clearScreen(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0x214C42);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    /**
     * Confirm button in the bottom-left 30 by 20 corner.
     */
    protected void drawConfirmButton(Graphics g) {
        int buttonW = 30;
        int buttonH = 20;
        fillRectColor(g, 0, screenHeight - 20, buttonW, buttonH);
        drawCenteredText(g, "确定", 3, screenHeight - 17);
    }

    /**
     * Back button in the bottom-right 30 by 20 corner.
     */
    protected void drawBackButton(Graphics g) {
        int buttonW = 30;
        int buttonH = 20;
        fillRectColor(g, screenWidth - buttonW, screenHeight - 20, buttonW, buttonH);
        drawCenteredText(g, "返回", screenWidth - buttonW + 3, screenHeight - 20 + 3);
    }

    /**
     * Once endingLatch is set and endingTimer is past 30, the ending replaces the play frame.
     * Otherwise the visible cell ranges come from the scroll offsets, and the layers stack in
     * order: ground, overlay, the object layer with the player, then the pick-up, stone and player
     * effect animations. The HUD panel chosen by playMode comes next, and the fail overlay goes last
     * so it covers everything.
     */
    protected void drawGameScene(Graphics g) {
        clearBackground(g);
        if (endingLatch && endingTimer > 30) {
            drawEndingScreen(g);
        } else {
            g.setClip(0, 0, screenWidth, screenHeight);

            int startRow = 0;
            int startCol = 0;
            int endCol = 0;
            int endRow = 0;
            int startColgd = 0;
            int startRowgd = 0;
            int endColgd = 0;
            int endRowgd = 0;

            // Ranges are cell indices taken from the pixel scroll: rows from scrollY and columns
            // from scrollX. Each end lies one past the last visible cell and is clamped to
            // mapHeight / 20 for rows and mapWidth / 20 for columns. Example: scrollY 45 on the
            // 128-pixel screen gives rows 2 up to (45 + 128) / 20 + 1 = 9.
            if (currentStage == 0) {
                // Stage 0 ends the row range three cells further instead of one, for both ground
                // and objects. It also starts the object layer's columns three cells earlier,
                // never below 0.
                startRow = scrollY / 20;
                startCol = scrollX / 20 - 3;
                if (startCol < 0) {
                    startCol = 0;
                }

                endRow = ((scrollY + screenHeight) / 20) + 3;
                if (endRow > mapHeight / 20) {
                    endRow = mapHeight / 20;
                }
                endCol = (scrollX + (screenWidth)) / 20 + 1;
                if (endCol > mapWidth / 20) {
                    endCol = mapWidth / 20;
                }

                startRowgd = scrollY / 20;
                startColgd = scrollX / 20;
                endRowgd = ((scrollY + screenHeight) / 20) + 1;
                if (endRowgd > mapHeight / 20) {
                    endRowgd = mapHeight / 20;
                }
                endColgd = (scrollX + (screenWidth)) / 20 + 1;
                if (endColgd > mapWidth / 20) {
                    endColgd = mapWidth / 20;
                }

            } else {
                startRow = scrollY / 20;
                startCol = scrollX / 20;

                endRow = ((scrollY + screenHeight) / 20) + 1;
                if (endRow > mapHeight / 20) {
                    endRow = mapHeight / 20;
                }
                endCol = (scrollX + (screenWidth)) / 20 + 1;
                if (endCol > mapWidth / 20) {
                    endCol = mapWidth / 20;
                }

                startRowgd = scrollY / 20;
                startColgd = scrollX / 20;
                endRowgd = ((scrollY + screenHeight) / 20) + 1;
                if (endRowgd > mapHeight / 20) {
                    endRowgd = mapHeight / 20;
                }
                endColgd = (scrollX + (screenWidth)) / 20 + 1;
                if (endColgd > mapWidth / 20) {
                    endColgd = mapWidth / 20;
                }
            }
            // Parameters are rowStart, rowEnd, colStart, colEnd. Ground uses the ground column
            // start, while the object layer receives startCol as its column start.
            drawBackground(g, startRow, endRow, startColgd, endCol);
            drawOverlayTiles(g, startRowgd, endRowgd, startColgd, endColgd);
            drawObjectLayer(g, startRow, endRow, startCol, endCol);
            // Effects come after the object layer so they appear over tiles and the player.
            if (mirrorPicked || flowerPicked) {
                drawPickedItem(g);
            }
            if (stoneActive) {
                drawStoneFall(g);
            }
            if (vanishActive) {
                drawVanish(g);
            }
            if (playMode == MODE_DIALOG) {
                drawDialogueBox(g);
            }
            if (playMode == MODE_FLOWER_COUNT) {
                drawFlowerCount(g);
            }
            if (playMode == MODE_LOOK) {
                drawLookIcon(g);
            }
            if (endingLatch) {
                drawFailOverlay(g);
            }
        }
    }



    /**
     * After the final stage (bestStage 14 or more), shows the pass scene with a black caption band
     * and the protagonist. Then, in 30-tick steps of endingTimer, it shows a white fade, the story
     * captions two at a time and the closing text.
     */
    protected void drawEndingScreen(Graphics g) {
        if (bestStage >= 14) {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.drawImage(passSceneImage, 0, 0, 0);
            g.setColor(0x000000);
            g.fillRect(0, screenHeight - 40, screenWidth, 40);
            // The clip keeps a 20 by 33 window; with the image drawn at y 17, rows 33 to 65 of the
            // protagonist frame show.
            g.setClip((screenWidth - 20) / 2, 50, 20, 33);
            g.drawImage(protagonistImages[0], (screenWidth - 20) / 2, 17, 0);
        }

        int duration = 30;
        // The fade runs for ticks below 60, and each tick past 30 lowers the alpha by 5. Example:
        // tick 40 gives 0xFFFFFFFF - 10 * 0x05000000, alpha 0xCD over white. drawGameScene calls
        // this only after tick 30, so the alpha starts just under 0xFF.
        if (endingTimer < duration * 2) {
            int baseColor = 0x05000000;
            g.setClip(0, 0, screenWidth, screenHeight);
            fillQuad(g, 0, 0, screenWidth, screenHeight, 0xffffffff - (baseColor * (endingTimer - duration)));
        }
        if (endingTimer > duration * 2 && endingTimer < (duration * 7)) {
            int idx = (endingTimer - duration * 2) / duration;
            drawCenteredText(g, storyLines[idx], 999, screenHeight - 38);
            drawCenteredText(g, storyLines[idx + 1], 999, screenHeight - 18);
        }
        // The closing text appears only after tick 220, leaving a short gap with no caption after
        // the story.
        if (endingTimer > (duration * 7 + 10)) {
            drawCenteredText(g, "游戏通关", 999, screenHeight - 38);
        }
    }


    /**
     * With gameCompleted set, white fades in as the alpha rises by 8 per endingTimer tick (tick 10
     * gives alpha 0x50); the alpha byte wraps back to 0 at tick 32. Otherwise it shows a fixed
     * translucent tint with a large outlined fail caption and restores the canvas font.
     */
    protected void drawFailOverlay(Graphics g) {
        if (gameCompleted) {
            g.setClip(0, 0, screenWidth, screenHeight);
            fillQuad(g, 0, 0, screenWidth, screenHeight, 0xffffff + endingTimer * 0x08000000);
        } else {
            g.setClip(0, 0, screenWidth, screenHeight);
            fillQuad(g, 0, 0, screenWidth, screenHeight, 0xA0685555);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE));
            g.setColor(0x000000);
            drawOutlinedText(g, "失败", 999, screenHeight / 2 - 20, 0xffffff, 0xff);
            g.setFont(font);
        }
    }


    /**
     * Remaining flowers are the current stage's goal minus collectedCount: stage 2 with 5
     * collected shows 12 - 5 = 7.
     */
    protected void drawFlowerCount(Graphics g) {
        drawCounterFrame(g);
        g.drawImage(mirrorFragmentImage, 16, screenHeight - 26, 0);
        int remaining = stageGoals[currentStage - 1] - collectedCount;
        drawCenteredText(g, "" + remaining, 61, screenHeight - 22);
    }



    /**
     * Draws the white panel, then the text page. dialogId 1, 2 and 28 to 32 pass their own value
     * as the text x position to drawSpeechLines. Any other positive value uses x 5, and 0 or less
     * leaves the panel empty.
     */
    protected void drawDialogueBox(Graphics g) {

        drawDialogFrame(g);
        if (dialogId == 1 || dialogId == 2 || (dialogId >= 28 && dialogId <= 32)) {
            drawSpeechLines(g, dialogId);
        } else if (dialogId > 0) {
            drawSpeechLines(g, 5);
        }
    }



    // Lines starting with "1".."5" show the matching trap or statue icon before the text
    protected void drawSpeechLines(Graphics g, int x) {
        // x is the left edge of the text column. Text starts at dialogStep 3,
        // and each step shows the next three entries of hintLines: step 3 shows entries 0 to 2,
        // step 4 entries 3 to 5. Rows are 20 pixels apart from 60 pixels above the bottom, and
        // entries past the end are skipped.
        g.setColor(0x000000);
        if (dialogStep >= 3) {
            for (int i = 0; i < 3; i++) {
                if ((dialogStep - 3) * 3 + i < hintLines.length) {
                    // Every shown entry must be non-empty, since its first character is taken as
                    // the icon flag.
                    String flag = hintLines[(dialogStep - 3) * 3 + i].substring(0, 1);

                    if (flag.equals("1") || flag.equals("2") || flag.equals("3") || flag.equals("4") || flag.equals("5")) {

                        if (flag.equals("1")) {
                            // Flag 1 draws tile image 11 before the rest of the line, which is
                            // indented by that image's width plus 10.
                            g.drawImage(tileImages[10], x, screenHeight - 60 + i * 20 - 5, 0);
                            g.drawString(hintLines[(dialogStep - 3) * 3 + i].substring(1), x + tileImages[10].getWidth() + 10, screenHeight - 60 + i * 20, 0);
                        } else if (flag.equals("2")) {
                            // Flag 2 shows one 12 by 14 cell of image 21, switching cells every
                            // three ticks.
                            g.setClip(x, screenHeight - 60 + i * 20, 12, 14);
                            g.drawImage(tileImages[20], x - 12 * (animTick / 3 % 2), screenHeight - 60 + i * 20, 0);
                            g.setClip(0, 0, screenWidth, screenHeight);
                            g.drawString(hintLines[(dialogStep - 3) * 3 + i].substring(1), x + 30, screenHeight - 60 + i * 20, 0);
                        } else if (flag.equals("3")) {
                            g.drawImage(tileImages[16], x, screenHeight - 60 + i * 20 - 25, 0);
                            g.drawImage(tileImages[17], x + 13, screenHeight - 60 + i * 20 - 25, 0);
                            g.drawString(hintLines[(dialogStep - 3) * 3 + i].substring(1), x + 30, screenHeight - 60 + i * 20, 0);
                        } else if (flag.equals("4")) {
                            // Flag 4 plays a seven-step sequence chosen by dialogIconTick % 7: both
                            // statues first, then clipped cells of meltingImage at the same strip
                            // offsets (0, -15, -29) and sizes that drawVanish uses.
                            switch (dialogIconTick % 7) {
                                case 0:
                                    g.drawImage(tileImages[17], x + 13, screenHeight - 60 + i * 20 - 20, 0);
                                    g.drawImage(tileImages[16], x, screenHeight - 60 + i * 20 - 20, 0);
                                    break;
                                case 1:
                                    g.setClip(x, screenHeight - 60 + i * 20 - 20, 26, 41);
                                    g.drawImage(meltingImage, x, screenHeight - 60 + i * 20 - 20, 0);
                                    g.setClip(0, 0, screenWidth, screenHeight);
                                    break;
                                case 2:
                                    g.setClip(x + 5 - 2, screenHeight - 75 + i * 20 - 20, 20, 41);
                                    g.drawImage(meltingImage, x + 3 - 17 - 9, screenHeight - 75 + i * 20 - 20, 0);
                                    g.setClip(0, 0, screenWidth, screenHeight);
                                    break;
                                case 3:
                                    g.setClip(x + 5, screenHeight - 75 + i * 20 - 20, 15, 59);
                                    g.drawImage(meltingImage, x + 5, screenHeight - 75 + i * 20 - 20 - 42, 0);
                                    g.setClip(0, 0, screenWidth, screenHeight);
                                    break;
                                case 4:
                                    g.setClip(x + 6, screenHeight - 75 + i * 20 - 20, 14, 48);
                                    g.drawImage(meltingImage, x + 6 - 15, screenHeight - 75 + i * 20 - 20 - 42, 0);
                                    g.setClip(0, 0, screenWidth, screenHeight);
                                    break;
                                case 5:
                                    g.setClip(x + 7, screenHeight - 75 + i * 20 - 20, 12, 31);
                                    g.drawImage(meltingImage, x + 7 - 29, screenHeight - 75 + i * 20 - 20 - 42, 0);
                                    g.setClip(0, 0, screenWidth, screenHeight);
                                    break;
                                case 6:
                                    g.setClip(x + 7, screenHeight - 75 + i * 20 - 20, 12, 18);
                                    g.drawImage(meltingImage, x + 7 - 29, screenHeight - 75 + i * 20 - 20 - 42 - 31, 0);
                                    g.setClip(0, 0, screenWidth, screenHeight);
                                    break;
                            }
                            String toShow = hintLines[(dialogStep - 3) * 3 + i].substring(1);
                            g.setClip(0, 0, screenWidth, screenHeight);
                            g.drawString(toShow, x + 30, screenHeight - 60 + i * 20, 0);
                        } else if (flag.equals("5")) {
                            // Flag 5 cycles through eight mirror images by dialogIconTick % 8. Steps
                            // 0 to 4 draw tile images 12 to 16 directly, and steps 5 to 7 draw
                            // images 15, 14 and 13 flipped horizontally. Example: dialogIconTick 6
                            // draws tileImages[13] flipped.
                            switch (dialogIconTick % 8) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                    g.drawImage(tileImages[11 + dialogIconTick % 8], x, screenHeight - 60 + i * 20 - 20, 0);
                                    break;
                                case 5:
                                case 6:
                                case 7:
                                    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
                                    directGraphics.drawImage(tileImages[19 - dialogIconTick % 8], x, screenHeight - 60 + i * 20 - 20, 0, flipHorizontal);
                                    break;
                            }
                            g.drawString(hintLines[(dialogStep - 3) * 3 + i].substring(1), x + 30, screenHeight - 60 + i * 20, 0);
                        }
                    } else {
                        // Lines without a flag digit are drawn whole from the column x.
                        g.drawString(hintLines[(dialogStep - 3) * 3 + i], x, screenHeight - 60 + i * 20, 0);
                    }
                }
            }
        }
    }



    /**
     * White panel with a double black border over the bottom 66 pixels, the area drawSpeechLines
     * writes into.
     */
    protected void drawDialogFrame(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0x000000);
        g.drawRect(0, screenHeight - 66, screenWidth, 65);
        g.drawRect(1, screenHeight - 65, screenWidth - 2, 64);
        g.setColor(0xffffff);
        g.fillRect(2, screenHeight - 64, screenWidth - 4, 62);

    }



    /**
     * Smaller 34-pixel bottom panel used by the flower counter.
     */
    protected void drawCounterFrame(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0x000000);
        g.drawRect(0, screenHeight - 34, screenWidth, 33);
        g.drawRect(1, screenHeight - 33, screenWidth - 2, 32);
        g.setColor(0xf0ffff);
        g.fillRect(2, screenHeight - 32, screenWidth - 4, 30);
    }



    /**
     * Type 2 shows the flower image at the panel's left from dialogStep 3 on and moves the text to
     * x 25 to make room; other types only reset the clip.
     */
    protected void drawHintIcon(Graphics g, byte type) {
        if (type == 2) {
            if (dialogStep >= 3) {
                g.drawImage(mirrorFragmentImage, 5, screenHeight - 60, 0);
            }
            drawSpeechLines(g, 25);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }



    /**
     * Animates meltingImage beside the player in six stages, where stage = vanishStep / 2, so
     * each stage spans two counter values. vanishX is the horizontal base and vanishY the
     * vertical, shifted by direction: 0 moves 20 right, 1 moves 20 down, 2 moves 40 left, 3 moves
     * 40 up. Stages 1 and 2 draw two adjoining cells, side by side for directions 0 and 2 and
     * stacked for 1 and 3, in an order set by statueKind. Stages 3 to 6 draw one shrinking cell.
     */
    protected void drawVanish(Graphics g) {
        int imgX = vanishX;
        int imgY = vanishY;
        switch (player.direction) {
            case 0: {
                imgX += 20;

                // Example: vanishStep 5 gives stage 2, with two 10-pixel-wide cells taken 26
                // pixels into the strip.
                if ((vanishStep / 2) == 1) {
                    int sw = 13;
                    int sh = 41;
                    g.setClip(imgX + 20 - sw - scrollX, imgY + 20 - sh - scrollY, sw, sh);
                    if (statueKind == 0) {
                        g.drawImage(meltingImage, imgX + 20 - sw - scrollX - sw, imgY + 20 - sh - scrollY, 0);
                        g.setClip(imgX + 20 - scrollX, imgY + 20 - sh - scrollY, sw, sh);
                        g.drawImage(meltingImage, imgX + 20 - sw - scrollX, imgY + 20 - sh - scrollY, 0);
                    } else if (statueKind == 1) {
                        g.drawImage(meltingImage, imgX + 20 - sw - scrollX, imgY + 20 - sh - scrollY, 0);
                        g.setClip(imgX + 20 - scrollX, imgY + 20 - sh - scrollY, sw, sh);
                        g.drawImage(meltingImage, imgX + 20 - sw - scrollX - sw, imgY + 20 - sh - scrollY, 0);
                    }

                } else if ((vanishStep / 2) == 2) {
                    int sw = 10;
                    int sh = 41;
                    g.setClip(imgX + 20 - sw - scrollX, imgY + 20 - sh - scrollY, sw, sh);
                    if (statueKind == 0) {
                        g.drawImage(meltingImage, imgX + 20 - sw - scrollX - sw - 26, imgY + 20 - sh - scrollY, 0);
                        g.setClip(imgX + 20 - scrollX, imgY + 20 - sh - scrollY, sw, sh);
                        g.drawImage(meltingImage, imgX + 20 - sw - scrollX - 26, imgY + 20 - sh - scrollY, 0);
                    } else if (statueKind == 1) {
                        g.drawImage(meltingImage, imgX + 20 - sw - scrollX - 26, imgY + 20 - sh - scrollY, 0);
                        g.setClip(imgX + 20 - scrollX, imgY + 20 - sh - scrollY, sw, sh);
                        g.drawImage(meltingImage, imgX + 20 - sw - scrollX - sw - 26, imgY + 20 - sh - scrollY, 0);
                    }
                } else if ((vanishStep / 2) == 3) {
                    int sw = 15;
                    int sh = 59;
                    g.setClip(imgX + (40 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - 5, sw, sh);
                    g.drawImage(meltingImage, imgX + (40 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - 5 - 41, 0);
                }
                else if ((vanishStep / 2) == 4) {
                    int sw = 14;
                    int sh = 48;
                    g.setClip(imgX + (40 - sw) / 2 - scrollX, imgY - 39 - scrollY - 10, sw, sh);
                    g.drawImage(meltingImage, imgX + (40 - sw) / 2 - scrollX - 15, imgY - 39 - scrollY - 10 - 41, 0);
                }
                else if ((vanishStep / 2) == 5) {
                    int sw = 12;
                    int sh = 31;
                    g.setClip(imgX + (40 - sw) / 2 - scrollX, imgY - 39 - scrollY - 15, sw, sh);
                    g.drawImage(meltingImage, imgX + (40 - sw) / 2 - scrollX - 29, imgY - 39 - scrollY - 15 - 41, 0);
                }
                else if ((vanishStep / 2) == 6) {
                    int sw = 12;
                    int sh = 18;
                    g.setClip(imgX + (40 - sw) / 2 - scrollX, imgY - 39 - scrollY - 20, sw, sh);
                    g.drawImage(meltingImage, imgX + (40 - sw) / 2 - scrollX - 29, imgY - 39 - scrollY - 15 - 41 - 31, 0);
                }
                // Every branch clips tightly, so the clip is reset before returning to map
                // drawing.
                g.setClip(0, 0, screenWidth, screenHeight);
                break;
            }
            case 1: {
                imgY += 20;

                if ((vanishStep / 2) == 1) {
                    int sw = 13;
                    int sh = 41;
                    g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY, sw, sh);
                    if (statueKind == 0) {
                        g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - sw, imgY + 20 - sh - scrollY, 0);
                        g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - sh, sw, sh);
                        g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - sh, 0);
                    } else if (statueKind == 1) {
                        g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY, 0);
                        g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - sh, sw, sh);
                        g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - sw, imgY + 20 - sh - scrollY - sh, 0);
                    }
                } else if ((vanishStep / 2) == 2) {
                    int sw = 10;
                    int sh = 41;
                    g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY, sw, sh);
                    if (statueKind == 0) {
                        g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - sw - 26, imgY + 20 - sh - scrollY, 0);
                        g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - sh, sw, sh);
                        g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - 26, imgY + 20 - sh - scrollY - sh, 0);
                    } else if (statueKind == 1) {
                        g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - 26, imgY + 20 - sh - scrollY, 0);
                        g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - sh, sw, sh);
                        g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - sw - 26, imgY + 20 - sh - scrollY - sh, 0);
                    }
                } else if ((vanishStep / 2) == 3) {
                    int sw = 15;
                    int sh = 59;
                    g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - 5, sw, sh);
                    g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - 5 - 41, 0);
                }
                else if ((vanishStep / 2) == 4) {
                    int sw = 14;
                    int sh = 48;
                    g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY - 39 - scrollY - 10, sw, sh);
                    g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - 15, imgY - 39 - scrollY - 10 - 41, 0);
                }
                else if ((vanishStep / 2) == 5) {
                    int sw = 12;
                    int sh = 31;
                    g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY - 39 - scrollY - 15, sw, sh);
                    g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - 29, imgY - 39 - scrollY - 15 - 41, 0);
                }
                else if ((vanishStep / 2) == 6) {
                    int sw = 12;
                    int sh = 18;
                    g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY - 39 - scrollY - 20, sw, sh);
                    g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - 29, imgY - 39 - scrollY - 15 - 41 - 31, 0);
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                break;
            }
            case 2: {
                imgX -= 40;
                if ((vanishStep / 2) == 1) {
                    int sw = 13;
                    int sh = 41;
                    g.setClip(imgX + 20 - sw - scrollX, imgY + 20 - sh - scrollY, sw, sh);
                    if (statueKind == 0) {
                        g.drawImage(meltingImage, imgX + 20 - sw - scrollX, imgY + 20 - sh - scrollY, 0);
                        g.setClip(imgX + 20 - scrollX, imgY + 20 - sh - scrollY, sw, sh);
                        g.drawImage(meltingImage, imgX + 20 - sw - scrollX - sw, imgY + 20 - sh - scrollY, 0);
                    } else if (statueKind == 1) {
                        g.drawImage(meltingImage, imgX + 20 - sw - scrollX - sw, imgY + 20 - sh - scrollY, 0);
                        g.setClip(imgX + 20 - scrollX, imgY + 20 - sh - scrollY, sw, sh);
                        g.drawImage(meltingImage, imgX + 20 - sw - scrollX, imgY + 20 - sh - scrollY, 0);
                    }

                } else if ((vanishStep / 2) == 2) {
                    int sw = 10;
                    int sh = 41;
                    g.setClip(imgX + 20 - sw - scrollX, imgY + 20 - sh - scrollY, sw, sh);
                    if (statueKind == 0) {
                        g.drawImage(meltingImage, imgX + 20 - sw - scrollX - 26, imgY + 20 - sh - scrollY, 0);
                        g.setClip(imgX + 20 - scrollX, imgY + 20 - sh - scrollY, sw, sh);
                        g.drawImage(meltingImage, imgX + 20 - sw - scrollX - sw - 26, imgY + 20 - sh - scrollY, 0);
                    } else if (statueKind == 1) {
                        g.drawImage(meltingImage, imgX + 20 - sw - scrollX - sw - 26, imgY + 20 - sh - scrollY, 0);
                        g.setClip(imgX + 20 - scrollX, imgY + 20 - sh - scrollY, sw, sh);
                        g.drawImage(meltingImage, imgX + 20 - sw - scrollX - 26, imgY + 20 - sh - scrollY, 0);
                    }
                } else if ((vanishStep / 2) == 3) {
                    int sw = 15;
                    int sh = 59;
                    g.setClip(imgX + (40 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - 5, sw, sh);
                    g.drawImage(meltingImage, imgX + (40 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - 5 - 41, 0);
                }
                else if ((vanishStep / 2) == 4) {
                    int sw = 14;
                    int sh = 48;
                    g.setClip(imgX + (40 - sw) / 2 - scrollX, imgY - 39 - scrollY - 10, sw, sh);
                    g.drawImage(meltingImage, imgX + (40 - sw) / 2 - scrollX - 15, imgY - 39 - scrollY - 10 - 41, 0);
                }
                else if ((vanishStep / 2) == 5) {
                    int sw = 12;
                    int sh = 31;
                    g.setClip(imgX + (40 - sw) / 2 - scrollX, imgY - 39 - scrollY - 15, sw, sh);
                    g.drawImage(meltingImage, imgX + (40 - sw) / 2 - scrollX - 29, imgY - 39 - scrollY - 15 - 41, 0);
                }
                else if ((vanishStep / 2) == 6) {
                    int sw = 12;
                    int sh = 18;
                    g.setClip(imgX + (40 - sw) / 2 - scrollX, imgY - 39 - scrollY - 20, sw, sh);
                    g.drawImage(meltingImage, imgX + (40 - sw) / 2 - scrollX - 29, imgY - 39 - scrollY - 15 - 41 - 31, 0);
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                break;
            }
            case 3: {
                imgY -= 40;
                if ((vanishStep / 2) == 1) {
                    int sw = 13;
                    int sh = 41;
                    g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY, sw, sh);
                    if (statueKind == 0) {
                        g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY, 0);
                        g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - sh, sw, sh);
                        g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - sw, imgY + 20 - sh - scrollY - sh, 0);
                    } else if (statueKind == 1) {
                        g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - sw, imgY + 20 - sh - scrollY, 0);
                        g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - sh, sw, sh);
                        g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - sh, 0);
                    }
                } else if ((vanishStep / 2) == 2) {
                    int sw = 10;
                    int sh = 41;
                    g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY, sw, sh);
                    if (statueKind == 0) {
                        g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - 26, imgY + 20 - sh - scrollY, 0);
                        g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - sh, sw, sh);
                        g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - sw - 26, imgY + 20 - sh - scrollY - sh, 0);
                    } else if (statueKind == 1) {
                        g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - sw - 26, imgY + 20 - sh - scrollY, 0);
                        g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - sh, sw, sh);
                        g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - 26, imgY + 20 - sh - scrollY - sh, 0);
                    }
                } else if ((vanishStep / 2) == 3) {
                    int sw = 15;
                    int sh = 59;
                    g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - 5, sw, sh);
                    g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX, imgY + 20 - sh - scrollY - 5 - 41, 0);
                }
                else if ((vanishStep / 2) == 4) {
                    int sw = 14;
                    int sh = 48;
                    g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY - 39 - scrollY - 10, sw, sh);
                    g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - 15, imgY - 39 - scrollY - 10 - 41, 0);
                }
                else if ((vanishStep / 2) == 5) {
                    int sw = 12;
                    int sh = 31;
                    g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY - 39 - scrollY - 15, sw, sh);
                    g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - 29, imgY - 39 - scrollY - 15 - 41, 0);
                }
                else if ((vanishStep / 2) == 6) {
                    int sw = 12;
                    int sh = 18;
                    g.setClip(imgX + (20 - sw) / 2 - scrollX, imgY - 39 - scrollY - 20, sw, sh);
                    g.drawImage(meltingImage, imgX + (20 - sw) / 2 - scrollX - 29, imgY - 39 - scrollY - 15 - 41 - 31, 0);
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * Draws the falling stone once stoneFallStep reaches 5. Steps 5 and 6 give (stoneFallStep + 1)
     * / 2 = 3 and a 13-pixel cell chosen by statueKind. Stages 7 and 8 give 4 and the 11-pixel cell 26
     * pixels into the strip, and later stages draw nothing. The cell is centered in its 20-pixel
     * tile and sits on the tile bottom.
     */
    protected void drawStoneFall(Graphics g) {
        if (stoneActive && (stoneFallStep >= 5)) {
            int cw = 0;
            int ch = 38;
            if (((stoneFallStep + 1) / 2) == 3) {
                cw = 13;
                g.setClip(effectX + (20 - cw) / 2 - scrollX,
                        effectY + 20 - ch - scrollY, cw, ch);
                g.drawImage(stoneFallingImage, effectX + (20 - cw) / 2 - scrollX - statueKind * cw, effectY + 20 - ch - scrollY, 0);
            } else if (((stoneFallStep + 1) / 2) == 4) {
                cw = 11;
                g.setClip(effectX + (20 - cw) / 2 - scrollX,
                        effectY + 20 - ch - scrollY, cw, ch);
                g.drawImage(stoneFallingImage, effectX + (20 - cw) / 2 - 26 - scrollX, effectY + 20 - ch - scrollY, 0);
            }
            g.setClip(0, 0, screenWidth, screenHeight);

        }
    }

    /**
     * Pick-up animation at effectX, effectY, rising 5 pixels per step. Frames are 17
     * pixels wide except at step 3, where they are 11, and the frame index comes from
     * PICKED_FRAMES. Example: step 3 picks frame 2, shifts the sheet 22 pixels left and raises it
     * 15 pixels.
     */
    protected void drawPickedItem(Graphics g) {
        int height = pickedImage.getHeight();
        int rise = 5;
        pickedFrame = PICKED_FRAMES[pickedStep];
        int frameWidth;
        if (pickedStep != 3) {
            frameWidth = 17;
        } else {
            frameWidth = 11;
        }
        g.setClip(effectX + (20 - frameWidth) / 2 - scrollX, effectY - rise * pickedStep - scrollY + 20 - height, frameWidth, height);
        g.drawImage(pickedImage, effectX + (20 - frameWidth) / 2 - pickedFrame * frameWidth - scrollX, effectY - rise * pickedStep - scrollY + 20 - height, 0);
    }

    // Three-frame animated tile; each frame has its own width in the strip
    protected void drawAnimatedTile(Graphics g, int row, int col, int imageNo, int width0, int width1, int width2) {
        // The frame comes from Sprite.frameCycleWide at animTick / 2 % 4, so it changes every two
        // ticks. Cells of width0, width1 and width2 lie side by side in one image, so each frame
        // clips its own width, centered in the cell, and shifts the image left by the widths
        // before it. Example: overlay 133 uses image 19 with 21, 15 and 11, so frame 2 shifts 36
        // pixels.
        int height = tileImages[imageNo - 1].getHeight();
        byte frame = Sprite.frameCycleWide[animTick / 2 % 4];
        switch (frame) {
            case 0: {
                int w = width0;
                g.setClip(col * 20 - scrollX + (20 - w) / 2, row * 20 - scrollY + 20 - height, w, height);
                g.drawImage(tileImages[imageNo - 1], col * 20 - scrollX + (20 - w) / 2, row * 20 - scrollY + 20 - height, 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                break;
            }
            case 1: {
                int w = width1;
                g.setClip(col * 20 - scrollX + (20 - w) / 2, row * 20 - scrollY + 20 - height, w, height);
                g.drawImage(tileImages[imageNo - 1], col * 20 - scrollX + (20 - w) / 2 - width0, row * 20 - scrollY + 20 - height, 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                break;
            }
            case 2: {
                int w = width2;
                g.setClip(col * 20 - scrollX + (20 - w) / 2, row * 20 - scrollY + 20 - height, w, height);
                g.drawImage(tileImages[imageNo - 1], col * 20 - scrollX + (20 - w) / 2 - width0 - width1, row * 20 - scrollY + 20 - height, 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Two 12 by 14 cells of image 21 alternate every three ticks, centered in the cell and lifted
     * 3 pixels above its bottom.
     */
    protected void drawMirrorLight(Graphics g, int row, int col) {
        int height = 14;
        int width = 12;
        int offsetY = -3;
        g.setClip(col * 20 - scrollX + (20 - width) / 2, row * 20 - scrollY + 20 - height + offsetY, width, height);
        g.drawImage(tileImages[20], col * 20 - scrollX + (20 - width) / 2 - animTick / 3 % 2 * width, row * 20 - scrollY + 20 - height + offsetY, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Four stages chosen by lightBreakStep / 2 (1 to 4) show cells of image 21 at strip offsets 0,
     * 12, 24 and 37, placed at lightX, lightY. drawObjectLayer resets the clip after this call.
     */
    protected void drawLightBreak(Graphics g) {
        if (lightBreakStep / 2 == 1) {
            int width = 12;
            int height = 21;
            g.setClip(lightX + (20 - width) / 2 - scrollX, lightY - scrollY + 20 - height, width, height);
            g.drawImage(tileImages[20], lightX + (20 - width) / 2 - scrollX, lightY - 15 - scrollY + 20 - height, 0);
        } else if (lightBreakStep / 2 == 2) {
            int width = 12;
            int height = 22;
            g.setClip(lightX + (20 - width) / 2 - scrollX, lightY - scrollY + 20 - height, width, height);
            g.drawImage(tileImages[20], lightX + (20 - width) / 2 - 12 - scrollX, lightY - 14 - scrollY + 20 - height, 0);
        } else if (lightBreakStep / 2 == 3) {
            int width = 13;
            int height = 36;
            g.setClip(lightX + (20 - width) / 2 - scrollX, lightY - scrollY + 20 - height, width, height);
            g.drawImage(tileImages[20], lightX + (20 - width) / 2 - 24 - scrollX, lightY - scrollY + 20 - height, 0);
        } else if (lightBreakStep / 2 == 4) {
            int width = 13;
            int height = 36;
            g.setClip(lightX + (20 - width) / 2 - scrollX, lightY - scrollY + 20 - height, width, height);
            g.drawImage(tileImages[20], lightX + (20 - width) / 2 - 37 - scrollX, lightY - scrollY + 20 - height, 0);
        }
    }

    // Draws the object layer row by row, inserting the player at the row it stands on
    protected void drawObjectLayer(Graphics g, int rowStart, int rowEnd, int colStart, int colEnd) {
        // The player is drawn at the first column of the first row whose top lies within 20 pixels
        // at or below player.getY(), before that cell's tile, so objects in that row and below
        // overlap it. Example: getY 45 puts the player in row 3, since 60 - 45 = 15. playerDrawn
        // limits it to one draw per frame.
        int playerDrawn = 0;
        for (int row = rowStart; row < rowEnd; row++) {
            for (int col = colStart; col < colEnd; col++) {
                // The marker goes down before the object of the same cell, so that object covers
                // it.
                if (lightBreaking && lightX == col * 20 && lightY == row * 20) {
                    drawLightBreak(g);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                short tile = objectTiles[row][col];
                int offset = row * 20 - player.getY();
                if (offset >= 0 && offset < 20 && playerDrawn == 0
                        && (!playerHidden || player.mode != 10 && player.mode != 11 && player.mode != 7)) {
                    // A statue pushed in direction 3 is drawn behind the player; in every other
                    // direction it is drawn over the player.
                    if (player.mode == 5 && player.direction == 3 && !vanishActive) {
                        drawPushedStatue(g);
                    }
                    player.paint(g, scrollX, scrollY, pickedStep, animTick, slideTimer);
                    if (player.mode == 5 && player.direction != 3 && !vanishActive) {
                        drawPushedStatue(g);
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                    playerDrawn = 1;
                }
                // 160, the player start code, is skipped in case it is still present. 131 and 132
                // become images 17 and 18 centered in the cell, and 123 to 130 are mirrors. Every
                // other value, after the remapping below, names an image number drawn
                // bottom-aligned in the cell.
                if (tile > 0 && tile != 160) {
                    if (tile != 131 && tile != 132) {
                        if (tile >= 123 && tile <= 130) {
                            drawMirrorTile(g, tile, row, col);
                        } else {
                            // Map several object ids onto a shared image
                            if (tile == 136) {
                                // Example: object 112 draws image 6 and object 119 draws image 10.
                                tile = 22;
                            } else if (tile >= 118 && tile <= 121) {
                                tile = 10;
                            } else if (tile >= 108 && tile <= 115) {
                                tile = 6;
                            }
                            int height = tileImages[tile - 1].getHeight();
                            g.drawImage(tileImages[tile - 1], col * 20 - scrollX, row * 20 - scrollY + 20 - height, 0);
                        }
                    } else {
                        drawCenteredTile(g, tile - 114, col * 20 - scrollX, row * 20 - scrollY);
                    }
                }
            }
        }
        // Second pass for the hidden-player case so the player appears over every tile.
        if (playerHidden && (player.mode == 10 || player.mode == 11 || player.mode == 7)) {
            player.paint(g, scrollX, scrollY, pickedStep, animTick, slideTimer);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    /**
     * Objects 123 to 127 draw images 12 to 16. Objects 128, 129 and 130 reuse images 15, 14 and 13
     * flipped horizontally, since 142 - 128 = 14 is the index of image 15.
     */
    protected void drawMirrorTile(Graphics g, int tile, int row, int col) {
        switch (tile) {
            case 123:
            case 124:
            case 125:
            case 126:
            case 127: {
                int height = tileImages[tile - 112].getHeight();
                g.drawImage(tileImages[tile - 112], col * 20 - scrollX, row * 20 - scrollY + 20 - height, 0);
                break;
            }
            case 128:
            case 129:
            case 130: {
                // Mirrored copies of the 124..126 images
                DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
                int height = tileImages[142 - tile].getHeight();
                directGraphics.drawImage(tileImages[142 - tile], col * 20 - scrollX, row * 20 - scrollY + 20 - height, 0, flipHorizontal);
                break;
            }
            default:
                break;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Centers the image horizontally in the 20-pixel cell and lifts its bottom 5 pixels above the
     * cell bottom, matching how the other object images are drawn.
     */
    protected void drawCenteredTile(Graphics g, int imageNo, int x, int y) {
        int width = tileImages[imageNo - 1].getWidth();
        int height = tileImages[imageNo - 1].getHeight();
        g.drawImage(tileImages[imageNo - 1], x + (20 - width) / 2, y + 20 - height - 5, 0);
    }

    /**
     * Draws statue image 17 or 18 (statueKind 0 or 1) beside the player in the push direction: 20
     * to the right for 0, below for 1, 13 to the left for 2 and above for 3, lifted 5 pixels like
     * other objects.
     */
    protected void drawPushedStatue(Graphics g) {
        int x = player.getX();
        int y = player.getY();
        int width = tileImages[statueKind + 16].getWidth();
        int height = tileImages[statueKind + 16].getHeight();
        switch (player.direction) {
            case 0:
                x += 20;
                y = y + 20 - height;
                break;
            case 1:
                x += (20 - width) / 2;
                y = y + 40 - height;
                break;
            case 2:
                x -= 13;
                y = y + 20 - height;
                break;
            case 3:
                x += (20 - width) / 2;
                y -= height;
                break;
            default:
                break;
        }
        g.setClip(x - scrollX, y - scrollY - 5, width, height);
        g.drawImage(tileImages[statueKind + 16], x - scrollX, y - scrollY - 5, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Fills with the blue base color, then draws ground cells: 106 and 107 as images 1 and 2, 116
     * and 117 as images 8 and 9, 122 as the pit image 11, and 160 and 161 as a pit holding a
     * statue; other values draw nothing.
     */
    protected void drawBackground(Graphics g, int rowStart, int rowEnd, int colStart, int colEnd) {
        g.setColor(0x6658DD);
        g.fillRect(0, 0, screenWidth, screenHeight);
        for (int row = rowStart; row < rowEnd; row++) {
            for (int col = colStart; col < colEnd; col++) {
                short tile = groundTiles[row][col];
                if (tile != 0) {
                    if (tile != 160 && tile != 161) {
                        if (tile != 106 && tile != 107) {
                            if (tile != 116 && tile != 117) {
                                if (tile == 122) {
                                    int height = tileImages[10].getHeight();
                                    // The x expression reduces to col * 20 - scrollX: with scrollX
                                    // 45 and col 3 it is (3 - 2) * 20 + (40 - 45) = 15. The y
                                    // expression likewise reduces to row * 20 - scrollY with the
                                    // image bottom-aligned to the cell.
                                    g.drawImage(tileImages[10], (col - scrollX / 20) * 20 + (scrollX / 20 * 20 - scrollX),
                                            (row - scrollY / 20) * 20 + 20 - height + (scrollY / 20 * 20 - scrollY), 0);
                                }
                            } else {
                                int height = tileImages[tile - 109].getHeight();
                                g.drawImage(tileImages[tile - 109], (col - scrollX / 20) * 20 + (scrollX / 20 * 20 - scrollX),
                                        (row - scrollY / 20) * 20 + 20 - height + (scrollY / 20 * 20 - scrollY), 0);
                            }
                        } else {
                            int height = tileImages[tile - 106].getHeight();
                            g.drawImage(tileImages[tile - 106], (col - scrollX / 20) * 20 + (scrollX / 20 * 20 - scrollX),
                                    (row - scrollY / 20) * 20 + 20 - height + (scrollY / 20 * 20 - scrollY), 0);
                        }
                    } else {
                        drawFilledPit(g, row, col, tile);
                    }
                }
            }
        }
    }

    /**
     * Overlay 133 is a three-frame animated tile from image 19 and 135 the flickering mirror
     * light. Any other non-zero value names an image number drawn bottom-aligned in its cell, so
     * it must not be one of the images loadAssetsByStage(2) leaves null.
     */
    protected void drawOverlayTiles(Graphics g, int rowStart, int rowEnd, int colStart, int colEnd) {
        for (int row = rowStart; row < rowEnd; row++) {
            for (int col = colStart; col < colEnd; col++) {
                short tile = overlayTiles[row][col];
                if (tile != 0) {
                    if (tile == 133) {
                        drawAnimatedTile(g, row, col, 19, 21, 15, 11);
                    } else if (tile == 135) {
                        drawMirrorLight(g, row, col);
                    } else {
                        int height = tileImages[tile - 1].getHeight();
                        g.drawImage(tileImages[tile - 1], (col - scrollX / 20) * 20 + (scrollX / 20 * 20 - scrollX),
                                (row - scrollY / 20) * 20 + 20 - height + (scrollY / 20 * 20 - scrollY), 0);
                    }
                }
            }
        }
    }

    // A pit with a statue sunk into it
    protected void drawFilledPit(Graphics g, int row, int col, int tile) {
        // Draws the pit image, then the top 16 rows of a statue (image 17 for 160, 18 for 161)
        // clipped to a 13-pixel-wide window at the cell bottom, the same statue images
        // drawPushedStatue uses.
        int width = 13;
        int height = tileImages[10].getHeight();
        g.drawImage(tileImages[10], col * 20 - scrollX, row * 20 - scrollY + 20 - height, 0);
        int statueHeight = 16;
        g.setClip(col * 20 - scrollX + (20 - width) / 2, row * 20 - scrollY + 20 - statueHeight, width, statueHeight);
        g.drawImage(tileImages[tile - 144], col * 20 - scrollX + (20 - width) / 2, row * 20 - scrollY + 20 - statueHeight, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Ping-pongs through three 14-pixel rows of eyeImage in a 24 by 14 window at the top left;
     * animTick % 6 gives rows 0, 1, 2, 2, 1, 0. Example: animTick 10 gives 4, so row 5 - 4 = 1
     * shows.
     */
    protected void drawLookIcon(Graphics g) {
        g.setClip(5, 5, 24, 14);
        int frame = animTick % 6;
        g.drawImage(eyeImage, 5, 5 - (frame < 3 ? frame * 14 : (5 - frame) * 14), 0);
    }

    /**
     * Clears to white unless overlayMode is 3, and draws the screen for gameState unless
     * overlayMode is 2 or 3. The transition overlay, the pause panel and any stored error text are
     * then stacked on top.
     */
    public void paint(Graphics g) {
        if (debugEnabled) {
            System.out.println("paintStatus = " + gameState);
        }
        g.setFont(font);
        if (overlayMode != 3) {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0xffffff);
            g.fillRect(0, 0, screenWidth, screenHeight);
        }
        if (overlayMode != 2 && overlayMode != 3) {
            if (gameState == -3) {
                drawTitleLogo(g);
            } else if (gameState == -2) {
                drawBoxImage(g);
            } else if (gameState == -1) {
                drawSplash(g);
            } else if (gameState == 0) {
                drawLoading(g);
            } else if (gameState == 3) {
                drawMainMenu(g);
            } else if (gameState == 8 || gameState == 9) {
                drawTextScreen(g);
            } else if (gameState == 7) {
                drawLevelSelect(g);
            } else if (gameState == 1) {
                // An exception while drawing the play field is caught so the frame still
                // completes. Its text stays in errorText and is drawn in red on every later frame,
                // since paint never clears it.
                try {
                    drawGameScene(g);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    errorText = ex.toString();
                }
            }
        }
        if (overlayMode != 0) {
            drawTransition(g);
        }
        // The pause panel covers any screen while pauseScreen is set, menus included; hideNotify
        // sets it.
        if (pauseScreen) {
            g.setClip(0, 0, screenWidth, screenHeight);
            fillQuad(g, 0, 0, screenWidth, screenHeight, 0xA0685555);
            drawOutlinedText(g, "游戏暂停中", screenWidth / 2 - 30, screenHeight / 2 - 13, 0xffffff, 0xff);
            drawOutlinedText(g, "按右功能键继续", screenWidth / 2 - 41, screenHeight / 2, 0xffffff, 0xff);
        }
        if (debugEnabled) {
            System.out.println("paintEnd");
        }
        if (errorText != null) {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0xff0000);
            g.drawString(errorText, 20, 20, 0);
        }
    }

    /**
     * The three FullCanvas soft keys are matched by raw code first (-6 left, -7 right, -5 third)
     * and never reach the game action mapping. Other keys set both the held and the latched flag
     * for their game action. Number keys 0, 1, 3, 7 and 9 also set their own pair, so a digit
     * mapped to a game action records both.
     */
    public void keyPressed(int keyCode) {
        anyKeyPressed = 1;
        if (keyCode == -6) {
            leftSoftPressed = 1;
        } else if (keyCode == -5) {
            firePressed = 1;
            fireHeld = 1;
        } else if (keyCode == -7) {
            rightSoftPressed = 1;
        } else {
            switch (getGameAction(keyCode)) {
                case UP:
                    upHeld = 1;
                    upPressed = 1;
                    break;
                case LEFT:
                    leftHeld = 1;
                    leftPressed = 1;
                    break;
                case RIGHT:
                    rightHeld = 1;
                    rightPressed = 1;
                    break;
                case DOWN:
                    downHeld = 1;
                    downPressed = 1;
                    break;
                case FIRE:
                    fireHeld = 1;
                    firePressed = 1;
                    break;
                default:
                    break;
            }
            // Only positive codes are matched as digits; the platform's special keys use negative
            // codes.
            if (keyCode > 0) {
                switch (keyCode) {
                    case KEY_NUM0:
                        key0Pressed = 1;
                        key0Held = 1;
                        break;
                    case KEY_NUM1:
                        key1Pressed = 1;
                        key1Held = 1;
                        break;
                    case KEY_NUM3:
                        key3Pressed = 1;
                        key3Held = 1;
                        break;
                    case KEY_NUM7:
                        key7Pressed = 1;
                        key7Held = 1;
                        break;
                    case KEY_NUM9:
                        key9Pressed = 1;
                        key9Held = 1;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Clears held flags only, so latches set by keyPressed survive the release and a short tap is
     * still seen. Codes 23 and -23 clear fire directly without the game action lookup. Soft keys
     * have no held flag and need no release handling.
     */
    public void keyReleased(int keyCode) {
        if (keyCode != 23 && keyCode != -23) {
            switch (getGameAction(keyCode)) {
                case UP:
                    upHeld = 0;
                    break;
                case LEFT:
                    leftHeld = 0;
                    break;
                case RIGHT:
                    rightHeld = 0;
                    break;
                case DOWN:
                    downHeld = 0;
                    break;
                case FIRE:
                    fireHeld = 0;
                    break;
                default:
                    break;
            }
        } else {
            fireHeld = 0;
        }
        if (keyCode > 0) {
            switch (keyCode) {
                case KEY_NUM0:
                    key0Held = 0;
                    break;
                case KEY_NUM1:
                    key1Held = 0;
                    break;
                case KEY_NUM3:
                    key3Held = 0;
                    break;
                case KEY_NUM7:
                    key7Held = 0;
                    break;
                case KEY_NUM9:
                    key9Held = 0;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Consumes the one-shot press flags and leaves the held flags alone, so keys still down keep
     * acting.
     */
    public void clearKeyLatches() {
        anyKeyPressed = 0;
        upPressed = 0;
        downPressed = 0;
        leftPressed = 0;
        rightPressed = 0;
        leftSoftPressed = 0;
        firePressed = 0;
        rightSoftPressed = 0;
        key1Pressed = 0;
        key3Pressed = 0;
        key0Pressed = 0;
        key7Pressed = 0;
        key9Pressed = 0;
    }

    /**
     * Clears every latch and held flag when the canvas is shown again, so a key released while it
     * was hidden cannot stay held; firstShow marks the return.
     */
    public void showNotify() {
        firstShow = true;
        clearKeyLatches();
        upHeld = 0;
        downHeld = 0;
        leftHeld = 0;
        rightHeld = 0;
        fireHeld = 0;
        key1Held = 0;
        key3Held = 0;
        key0Held = 0;
        key7Held = 0;
        key9Held = 0;
    }

    /**
     * Every hide sets the pause screen.
     */
    public void hideNotify() {
        pauseGame();
    }

    public void pauseGame() {
        pauseScreen = true;
    }

    /**
     * Opens or creates the shuijingsave store and reads two big-endian ints, best stage then
     * resume stage, from the record the enumeration yields through nextRecordId, the one
     * saveRecords writes. An empty store leaves bestRecord unchanged, and any failure is only
     * printed.
     */
    public void loadRecords() {
        try {
            RecordStore store = RecordStore.openRecordStore("shuijingsave", true);
            RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
            if (enumeration.hasNextElement()) {
                int recordId = enumeration.nextRecordId();
                ByteArrayInputStream byteStream = new ByteArrayInputStream(store.getRecord(recordId));
                DataInputStream in = new DataInputStream(byteStream);
                bestRecord[0] = in.readInt();
                bestRecord[1] = in.readInt();
            }
            enumeration.destroy();
            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("error in loadRmsData--" + ex.toString());
        }
    }

    /**
     * Writes the same eight-byte layout. It overwrites the first record the enumeration returns,
     * or adds one when the store is empty, so repeated saves reuse one record.
     */
    public void saveRecords() {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(byteStream);
            out.writeInt(bestRecord[0]);
            out.writeInt(bestRecord[1]);
            byte[] data = byteStream.toByteArray();
            RecordStore store = RecordStore.openRecordStore("shuijingsave", true);
            RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
            enumeration.reset();
            if (enumeration.hasNextElement()) {
                store.setRecord(enumeration.nextRecordId(), data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            enumeration.destroy();
            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("error in storeData--" + ex.toString());
        }
    }

    /**
     * Black base under the play field, covering whatever the previous screen left behind.
     */
    private void clearBackground(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }
}
