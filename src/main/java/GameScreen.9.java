/*
 * Draws the game's screens on a full-screen canvas, records key input as flags, and saves and
 * loads one block of numbers in a record store. paint picks a drawing routine from currentState,
 * while frameCount decides whether the background is cleared, whether that routine runs and
 * whether drawState runs; errorShown, set by onPause, adds a shadow overlay on top. Map tiles come
 * from baseLayer and mapLayerMid, where each value t is drawn as tileImages[t-1] on a 20-pixel
 * grid shifted by cameraX and cameraY. keyPressed sets held flags, which keyReleased clears, and
 * latched flags, which only resetKeys clears. loadScores and saveScores move mirrorPositions
 * through the store as 450 ints.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class GameScreen extends FullCanvas {
    /**
     * Screen size used by every full-screen fill and clip reset; these fields are not final, so
     * changing them changes the painted and clipped area.
     */
    int screenWidth = 240;
    int screenHeight = 320;
    public static final int PAINTSTATUS_MAIN = 2;
    public static final int PAINTSTATUS_GAME_OVER = 11;
    public static final int PAINTSTATUS_GAME_ANIMATE_LIMIT = 99;

    /**
     * Selects the branch in paint: -3, -2, -1, 0, 2, 3, 4/5, 8/9 and 10 pick a screen routine, and
     * 1 draws the game world; it starts at -2, so the first paint calls drawTitle2.
     */
    protected int currentState = -2;// 当前画面状态
    /**
     * In paint, 0 clears and draws the state screen, 1 also calls drawState, 2 clears and calls
     * only drawState, and 3 skips the clear and calls only drawState.
     */
    protected int frameCount = 0;
    GameEngine engine;

    String message = null;

    Image backdropImage2;// 图片2
    Image iconImage;// 图标
    Image imageShadow;// 阴影
    /**
     * drawTitle draws index 0 at the origin, index 1 at (15,25) and index 2 as the moving image.
     */
    Image[] imageDigits = new Image[3];
    Image arrowImage;
    Sprite player = null;
    /**
     * A tile value t maps to tileImages[t-1], so tile values run from 1 to 170, and 0 marks an
     * empty cell that the layer loops skip.
     */
    Image[] tileImages = new Image[170];// 瓦片图片
    Image dropImage;// 下降
    Image canvasImage;
    Image imageLeaf;
    Image eyeImage;
    int stage;
    /**
     * baseLayer is drawn by drawForeground and mapLayerMid by drawMidground; both are indexed
     * [row][column].
     */
    protected short[][] baseLayer;
    protected short[][] mapLayerMid;
    protected short[][] tileMap;
    /**
     * World pixel offset of the view; every map draw subtracts it from the cell's world position.
     */
    int cameraX;
    int cameraY;
    byte[] collected;
    /**
     * Added to 130 to choose the selector image in drawSelector.
     */
    byte facing;
    public int lastPage;
    public int lastRow;
    protected byte[][] dialogLines;
    public String[] endingTexts;
    /**
     * Must hold at least 3 rows of 150 ints, because loadScores and saveScores walk exactly that
     * range.
     */
    public int[][] mirrorPositions;
    String errorMessage;
    int anyKeyDown;// 任意按键（新）
    int dataCount;
    int rightKeyDown;// 右键（新）
    int upKeyDown;// up键是否被按下（新）
    int downKeyDown;// down键是否被按下（新）
    int fireKeyDown;// 开火键是否被按下（新）
    /**
     * Held flag for key 0: keyReleased clears it, while distanceValue is that key's latched twin.
     */
    int bonusCount;
    int key7Held;// 7键是否被按下（新）
    int key9Held;// 9键是否被按下（新）
    int key1Held;// 1键是否被按下（新）
    int key3Held;// 3键是否被按下（新）
    /**
     * healthValue, goldValue, keyCount2, armorValue and distanceValue are the latched flags for
     * up, left, right, key 1 and key 0; only resetKeys clears them.
     */
    int healthValue;
    int downKeyPressed;// down键是否被按下（老）
    int goldValue;
    int keyCount2;
    int firePressed;// 开火键是否被按下（老）
    int softLeftPressed;// 左软键是否被按下
    int softRightPressed;// 右软键是否被按下
    int distanceValue;
    int key7Pressed;// 7键是否被按下（老）
    int key9Pressed;// 9键是否被按下（老）
    int armorValue;
    int key3Pressed;// 3键是否被按下（老）
    String[] itemNames;
    int[] itemPrices;
    /**
     * Drives the eye, title and leaf animations; nothing in this class advances it.
     */
    int animTick;// 动画帧数
    protected boolean isVisible;// 是否可见
    /**
     * Set by onPause when the engine is not painting its own screen; paint then covers the screen
     * with shadow tiles and a centred icon, and this class never clears it.
     */
    protected boolean errorShown;
    Font font;// 字体
    boolean debugEnabled = false;// 是否需要调试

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

    protected void drawCenteredTile(Graphics g, int tile, int tileRow, int tileCol) {
        int iWidth = tileImages[tile - 1].getWidth();
        int iHeight = tileImages[tile - 1].getHeight();
        // Centres the image horizontally in a 20-pixel cell, bottom-aligns it, then lifts it 5
        // pixels; a 14x18 image gives drawx 3 and drawy 2. tileRow supplies the x pixel and
        // tileCol the y pixel, used as they are with no camera offset.
        int drawx = (20 - iWidth) / 2;
        int drawy = 20 - iHeight;// 先对齐20*20,再以iWidth和iHeight偏移量
        g.drawImage(tileImages[tile - 1], tileRow + drawx, tileCol + drawy - 5, 0);
    }

    protected void drawSelector(Graphics g) {
        int px = player.getX();
        int py = player.getY();
        int iWidth = tileImages[facing + 130].getWidth();
        int iHeight = tileImages[facing + 130].getHeight();
        // Places the selector by player.kind: 0 puts it 20 pixels right, 1 centres it and
        // bottom-aligns it to the cell below, 2 puts it 13 pixels left, and 3 centres it so it
        // ends at the cell's top edge.
        switch (player.kind) {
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
            // animTick/2 even means the leaf shows for two ticks and hides for two: ticks 0 and 1
            // draw it, ticks 2 and 3 do not.
            if ((animTick / 2) % 2 == 0) {
                g.drawImage(imageLeaf, 84 - cameraX, 180 - cameraY, 0);
            }
        } else if (stage == 16) {// 在第16阶段绘制树叶
            if ((animTick / 2) % 2 == 0) {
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
        // The 32x17 clip shows one 17-pixel frame of eyeImage; animTick%6 of 0 to 5 gives offsets
        // 0,17,34,34,17,0, so the frames play forward then back. The clip is left at this area
        // when the method returns.
        g.setClip(5, 5, 32, 17);
        int animTick_sub = animTick % 6;
        g.drawImage(eyeImage, 5, 5 - (animTick_sub < 3 ? 17 * (animTick_sub) : 17
                        * (5 - animTick_sub))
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
                drawLogo(g);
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
            drawState(g);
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
        g.drawImage(imageDigits[2], 40, 57 + (5 * (animTick % 25)), 0);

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
            fireKeyDown = 1;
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
                    fireKeyDown = 1;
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
                        key9Pressed = 1;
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
        // Codes 23 and -23 skip the game-action mapping and only clear fireKeyDown.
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
                    fireKeyDown = 0;
                    break;
                default:
                    break;
            }
        } else {
            // 强制把开火键的标志位清零
            fireKeyDown = 0;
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
        key9Pressed = 0;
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
        fireKeyDown = 0;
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
