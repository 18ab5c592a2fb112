/*
 * Draws the screens around the game proper and keeps its state: word-wrapped paged text, outlined
 * strings, stripe transitions, the title reveal, the sliding frame with its cursor cell, and the
 * startup progress bar with its yes/no prompt. Text goes through wrapText, which fills the shared
 * lines buffer and resets counter and limit, before drawLines pages through it. Game state lives
 * in many fields: resetAll clears the persistent values and then calls resetState for the
 * per-scene ones. storeSave flattens those values into one int row of mirrorPositions per slot,
 * and loadSave reads them back in the same order.
 */
import com.nokia.mid.ui.FullCanvas;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas {

    /**
     * Default canvas size; every centring, clip and stripe count below is computed from these two
     * values.
     */
    int screenWidth = 240;
    int screenHeight = 320;

    public static final int STATE_RUN = 2;
    public static final int ANIM_LIMIT = 99;
    protected int frameCount = 0;
    protected int fadeStep = 0;
    protected int pressedKey = 0;
    GameEngine engine;
    /**
     * Buffer of wrapped text lines, filled by wrapText and read by drawLines; wrapping never grows
     * it, so text is limited to 90 lines.
     */
    String[] lines = new String[90];
    String message = null;
    /**
     * limit is the number of wrapped lines in use and counter is the first line shown; drawLines
     * never reads at or past limit.
     */
    int limit = 0;
    int counter = 0;
    /**
     * Used by drawLines as the number of lines per page, not as a point size.
     */
    int fontSize = 6;
    Image imageBackground;
    Image imageLogo;
    Image cursorImage;
    Image frameImage;
    Image footerImage;
    Image backdropImage2;
    Image iconImage;
    Image arrowImage;
    Sprite player = null;
    Sprite[] actors = new Sprite[8];
    Image canvasImage;
    public boolean isRunning = false;
    int stage;
    int cellSize;
    int cameraMode;
    public byte phase;
    protected short[][] tileMap;
    int cameraX;
    int cameraY;
    int[] flags2;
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
    byte facing;
    byte effectTimer;
    byte animFrame2;
    int caseCounter;
    int extra;
    byte charState;
    boolean confirmed;
    byte saveSlot;
    byte endingIndex;
    public int cursorRow;
    public int lastRow;
    public byte scrollX;
    public byte scrollY;
    public int kills;
    boolean isPaused;
    public int combo;
    public byte menuSelection;
    public byte animFrame;
    public byte ammoType;
    public byte bottomState;
    protected byte[][] dialogLines;
    public byte[] slotFlags;
    public byte animTick2;
    public byte ammo;
    public byte saveFlag;
    public byte bombs;
    public byte hintFlag;
    public byte gems;
    public byte hintStep;
    /**
     * One row per save slot: stage, position and camera values, counters, then the byte arrays
     * flattened in order, with the last element marking the slot as used.
     */
    public int[][] mirrorPositions;
    public byte sceneIndex;
    public byte hintShown;
    int itemSelected;
    int menuLevel;
    int frameSpeed;
    /**
     * Frame counter for the title reveal and the startup bar; each step widens the reveal by 10
     * pixels and fills one 48th of the bar.
     */
    int fadeCounter;
    /**
     * Animation step for drawFrame: 0 to 4 slide the frame image down, and 6 and up pick a cursor
     * cell.
     */
    int animFrame3;
    protected boolean inMenu;
    protected boolean isHolding;
    protected boolean errorShown;
    protected boolean active;
    Font font;
    int fontHeight2;
    int[][] hotspots;

    // Draws the current page of wrapped text lines, starting at line "counter".
    public void drawLines(Graphics g, int x, int y) {
        int first = this.counter;
        int end = this.counter + fontSize >= limit ? limit : this.counter + fontSize;
        g.setClip(0, 0, screenWidth, screenHeight);
        for (int line = first; line < end; line++) {
            this.message = lines[line];
            // Rows are fontHeight2 + 2 pixels apart and are measured from the first shown line, so
            // every page starts at y.
            g.drawString(this.message, x, y + (line - first) * (fontHeight2 + 2), Graphics.TOP | Graphics.LEFT);
        }
    }

    // Splits text into lines on '\n' and whenever a line gets wider than maxWidth - 10.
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
                if (font.stringWidth(lines[line]) > maxWidth - 10) {
                    line++;
                }
                lines[line] = new StringBuffer().append(lines[line]).append(text.charAt(pos)).toString();
            }
        }
        counter = 0;
        limit = line + 1;
    }

    public void clearLines() {
        int count = lines.length;
        this.message = "";
        for (int i = 0; i < count; i++) {
            lines[i] = this.message;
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
        extra = 0;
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
        // A new game starts in stage 16 with cursorRow 120 and lastRow 140, which are the fields
        // loadSave fills with the saved x and y.
        stage = 16;
        cellSize = 16;
        cameraMode = 0;
        scrollX = 0;
        scrollY = 0;
        cursorRow = 120;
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
        // Stages 1 to 14 always save stage 0, and the position comes from scrollY and scrollX
        // scaled by 20 rather than from the player sprite.
        if (stage >= 1 && stage <= 14) {
            mirrorPositions[slot][pos++] = 0;
            int x = scrollY * 20;
            int y = scrollX * 20;
            mirrorPositions[slot][pos++] = x;
            mirrorPositions[slot][pos++] = y;
            int spareX = 0;
            int spareY = 0;
            // Example: scrollY 5 and scrollX 10 give x 100 and y 200. viewX = 100 - 120 = -20,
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
        // saved x and y land in cursorRow and lastRow, and the saved view position lands in
        // cameraX and cameraY.
        stage = mirrorPositions[slot][pos++];
        cursorRow = mirrorPositions[slot][pos++];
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
            Box box = new Box(offX - 23, offY + 40, 90 * (fadeCounter * 100 / 48) / 100, 2);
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
            Box box = new Box(offX - 23, offY + 40, width, 2);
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
            Box box1 = new Box(0, screenHeight - 20, 20, 20);
            g.setColor(0x634dce);
            g.fillRoundRect(box1.x, box1.y, box1.width, box1.height, 8, 8);
            g.setColor(0xe7d7bd);
            g.drawRoundRect(box1.x, box1.y, box1.width, box1.height, 8, 8);
            g.setColor(0x00ffffff);
            g.drawString("\u662f", box1.x + 4, box1.y + 6, Graphics.LEFT | Graphics.TOP);
            Box box2 = new Box(screenWidth - 20, screenHeight - 20, 20, 20);
            g.setColor(0x634dce);
            g.fillRoundRect(box2.x, box2.y, box2.width, box2.height, 8, 8);
            g.setColor(0xe7d7bd);
            g.drawRoundRect(box2.x, box2.y, box2.width, box2.height, 8, 8);
            g.setColor(0x00ffffff);
            g.drawString("\u5426", box2.x + 4, box2.y + 6, Graphics.LEFT | Graphics.TOP);
        }
    }
}
