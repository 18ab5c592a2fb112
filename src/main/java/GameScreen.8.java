/*
 * Renders a tile-based world view on a full-screen canvas. drawMap walks a rectangle of tileMap
 * cells, turns each cell into screen pixels as index*20 minus the camera offset, and hands each
 * tile id to a helper that draws it bottom-aligned, centered, or as one frame cut from a
 * horizontal image strip by clipping. The player sprite is painted once, interleaved by row so
 * later tiles overlap it, unless confirmed plus a special mode defers it to the end. Helpers that
 * narrow the clip either restore it to the full screen or rely on drawMap doing so after them.
 */
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas {
    /**
     * Used with screenHeight to reset the clip to the whole screen after a narrowed draw.
     */
    int screenWidth = 240;
    int screenHeight = 320;
    public static final int ANIM_LIMIT = 99;
    Image iconImage;
    Sprite player = null;
    /**
     * Slots 0..7, painted by drawTowerAt when tile ids 161..168 come up in the map.
     */
    Sprite[] actors = new Sprite[8];
    /**
     * Indexed by tile id minus 1, so ids 1..170 fit; id 0 must never reach an image lookup.
     */
    Image[] tileImages = new Image[170];
    /**
     * Horizontal strip of frames; drawFacingIcon picks one by shifting the strip under a clip.
     */
    Image facingIcon;
    /**
     * Drawn above a cell and bobbed by 3*(animTick % 2), so it jumps up 3 pixels on odd ticks.
     */
    Image badgeImage;
    /**
     * Element 1 is the spinner strip cut into eight slices by drawSpinner and drawScrolledSpinner.
     */
    Image[] headerIcons = new Image[2];
    Image canvasImage;
    /**
     * Drawn by drawWallSprite over the cell above a wall tile.
     */
    Image imageWater;
    /**
     * Drawn at the fixed world position (40, 290) just before actor slot 6 is painted.
     */
    Image fishingRodImage;
    Image gateImage;
    Image cursorIcon;
    /**
     * Selects which activeFlags entry governs tile 136, and stage 0 hides a fixed block of cells
     * in drawMap.
     */
    int stage;
    // world tile map, row-major
    protected short[][] tileMap;
    /**
     * World pixel offset subtracted from every x coordinate drawn; cameraY does the same for y.
     */
    int cameraX;
    int cameraY;
    // per-actor flags; a value of 1 shows the badge over that actor
	byte[] activeFlags;
    /**
     * When set, the selector is not drawn around a mode-5 player.
     */
    boolean inBattle;
    /**
     * When set, drawMap draws the cursor marker at the cell whose pixel origin equals (cursorX,
     * cursorY).
     */
    boolean dirty;
    /**
     * Holds the FRAME_OFFSETS entry looked up by the last drawFacingIcon call.
     */
    byte direction2;
    // player facing direction
    byte direction;
    /**
     * World pixel position of the facing icon's cell, paired with anchorY.
     */
    int anchorX;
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
     * Maps a direction 0..4 to a frame index in a 17-pixel-wide strip; directions 0 and 2 share
     * frame 0. For example, direction 4 gives frame 3, so the strip shifts 51 pixels left.
     */
    public static final byte[] FRAME_OFFSETS = {0, 1, 0, 2, 3};
    /**
     * Passed unchanged to every Sprite.paint call.
     */
    int caseCounter;
    /**
     * Together with player mode 10, 11 or 7, this makes drawMap skip the player during the tile
     * walk and paint it last.
     */
    boolean confirmed;
    /**
     * Frame counter behind every animation here: spinner phase, blink, badge bob and effect cycle.
     */
    int animTick;

    // drawFacingIcon
    // draws the facing icon at the anchor position, using the frame for the current direction.

    protected void drawFacingIcon(Graphics graphics) {
        int zero = 0;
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
        int zero = 0;
        int height = cursorIcon.getHeight();
        int margin = 5;
        // dir must be 0..4; drawBannerSprite passes (animTick % 30) / 2, which stays in that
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
        byte effect = Sprite.frameCycleWide[(animTick / 2) % 4];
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
        // animTick / 3 % 2 switches between strip offsets 0 and -12 every 3 ticks.
        graphics.drawImage(tileImages[134], ((col * 20 - cameraX) + (20 - blinkWidth) / 2) - (animTick / 3 % 2) * blinkWidth, (row * 20 - cameraY) + 20 - blinkHeight + yOffset, 0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }
    // drawCursorMarker
    // draws the cursor marker; bubbleLevel / 2 picks one of four growing frames.

    protected void drawCursorMarker(Graphics graphics) {
        int zero = 0;
        int zero2 = 0;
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
        // 0 = player not yet drawn this pass
        int zero = 0;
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
                    // For kind 3 the selector goes under the player; for other kinds it goes on
                    // top, which is handled below.
                    if (player.mode == 5 && player.kind == 3 && !inBattle) {
                        drawSelector(graphics);
                    }
                    player.paint(graphics, cameraX, cameraY, direction, animTick, caseCounter);
                    if (player.mode == 5 && player.kind != 3 && !inBattle) {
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
                                    graphics.drawImage(badgeImage, (col * 20 + (20 - badgeImage.getWidth()) / 2) - cameraX, ((row * 20 - 30) - cameraY) - 3 * (animTick % 2), 0);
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
                        player.paint(graphics, cameraX, cameraY, direction, animTick, caseCounter);
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                    }
                }
            }
        }
        // This matches the condition that skipped the player during the walk, so the player lands
        // on top of all tiles.
        if (confirmed && (player.mode == 10 || player.mode == 11 || player.mode == 7)) {
            // player was deferred this frame -> draw over everything
            player.paint(graphics, cameraX, cameraY, direction, animTick, caseCounter);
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
                    graphics.drawImage(badgeImage, col * 20 + (20 - badgeImage.getWidth()) / 2 - cameraX, ((row * 20 - 30) - cameraY) - 3 * (animTick % 2), 0);
                }
                if (actors[5] != null) {

                    actors[5].paint(graphics, cameraX, cameraY, direction, animTick, caseCounter);
                }
                break;
            case 162:
                if (activeFlags[0] == 1) {
                    graphics.drawImage(badgeImage, col * 20 + (20 - badgeImage.getWidth()) / 2 - cameraX, ((row * 20 - 30) - cameraY) - 3 * (animTick % 2), 0);
                }
                if (actors[0] != null) {
                    actors[0].paint(graphics, cameraX, cameraY, direction, animTick, caseCounter);
                }
                break;
            case 163:
                if (activeFlags[1] == 1) {
                    graphics.drawImage(badgeImage, col * 20 + (20 - badgeImage.getWidth()) / 2 - cameraX, ((row * 20 - 30) - cameraY) - 3 * (animTick % 2), 0);
                }
                if (actors[1] != null) {
                    actors[1].paint(graphics, cameraX, cameraY, direction, animTick, caseCounter);
                }
                break;
            case 164:
                if (activeFlags[2] == 1) {
                    graphics.drawImage(badgeImage, col * 20 + (20 - badgeImage.getWidth()) / 2 - cameraX, ((row * 20 - 30) - cameraY) - 3 * (animTick % 2), 0);
                }
                if (actors[2] != null) {
                    actors[2].paint(graphics, cameraX, cameraY, direction, animTick, caseCounter);
                }
                break;
            case 165:
                if (activeFlags[3] == 1) {
                    graphics.drawImage(badgeImage, col * 20 + (20 - badgeImage.getWidth()) / 2 - cameraX, ((row * 20 - 30) - cameraY) - 3 * (animTick % 2), 0);
                }
                if (actors[3] != null) {
                    actors[3].paint(graphics, cameraX, cameraY, direction, animTick, caseCounter);
                }
                break;
            case 166:
                if (activeFlags[4] == 1) {
                    graphics.drawImage(badgeImage, col * 20 + (20 - badgeImage.getWidth()) / 2 - cameraX, ((row * 20 - 30) - cameraY) - 3 * (animTick % 2), 0);
                }
                if (actors[4] != null) {
                    actors[4].paint(graphics, cameraX, cameraY, direction, animTick, caseCounter);
                }
                break;
            case 167:
                if (activeFlags[7] == 1) {
                    graphics.drawImage(badgeImage, col * 20 + (20 - badgeImage.getWidth()) / 2 - cameraX, ((row * 20 - 50) - cameraY) - 3 * (animTick % 2), 0);
                }
                if (actors[7] != null) {
                    actors[7].paint(graphics, cameraX, cameraY, direction, animTick, caseCounter);
                }
                break;
            case 168:
                if (activeFlags[6] == 1) {
                    graphics.drawImage(badgeImage, col * 20 + (20 - badgeImage.getWidth()) / 2 - cameraX, ((row * 20 - 30) - cameraY) - 3 * (animTick % 2), 0);
                }
                if (actors[6] != null) {
                	// The full clip is restored first, so the rod is not cut by a clip narrowed by
                	// an earlier draw.
                	graphics.setClip(0, 0, screenWidth, screenHeight);
                	graphics.drawImage(fishingRodImage, 40 - cameraX, 290 - cameraY, 0);
                    actors[6].paint(graphics, cameraX, cameraY, direction, animTick, caseCounter);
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
        switch (animTick % 8) {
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
        switch (animTick % 8) {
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
        int height = tileImages[58].getHeight();
        graphics.drawImage(gateImage, col * 20 - cameraX, (row * 20 - cameraY) + 20 - height, 0);
        // tileImages[136] is tile id 137, drawn at the top-left of the cell above, moved 5 pixels
        // down.
        graphics.drawImage(tileImages[136], col * 20 - cameraX, (row - 1) * 20 - cameraY + 5, 0);
        if (animTick % 30 < 10) {
            // step the cursor icon frame every 2 ticks for 10 ticks of each 30
            drawCursorIcon(graphics, (byte) ((animTick % 30) / 2), col * 20, row * 20);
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
}
