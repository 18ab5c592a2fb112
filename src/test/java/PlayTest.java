/*
 * Every test starts on stage 1 of the shared emulator: @Before sets currentStage and selects 开始游戏,
 * and @After checks that painting raised no error. Tests move with Emulator.walk, which waits for
 * the player to stand after each step. They then check the player's cell through at() and the tile
 * arrays, which are indexed [row][col]. Cells are 20 pixels square, so the start at pixel (20, 80)
 * is row 4, column 1: the P on the map above.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Play on stage 1, whose map holds every rule (rows from the top, columns from the left):
 *
 * <pre>
 *   ############     # wall, o pit, L mirror light over a pit, P start (facing down)
 *   #..L....o..#     A B the two statues, M a mirror that turns down into right
 *   #..........#     x scenery, S the spirit, f the ten flowers
 *   #.Ao.AB.AA.#
 *   #P.........#
 *   #.Moo.x....#
 *   #.........S#
 *   #ffffffffff#
 *   ############
 * </pre>
 */
public class PlayTest {
    MirrorGameCanvas canvas;

    @Before
    public void startStageOne() throws Exception {
        canvas = Emulator.start();
        Emulator.toMainMenu();
        // 开始游戏 resumes currentStage, so setting it first makes play() open stage 1.
        canvas.currentStage = 1;
        Emulator.play();
        assertEquals(20, canvas.player.getX());
        assertEquals(80, canvas.player.getY());
    }

    @After
    public void everyFrameWasDrawn() {
        assertNull("paint caught an exception drawing play", canvas.errorText);
    }

    /**
     * Converts pixels to cells by dividing by 20: for example, x 100 becomes column 5.
     */
    private void at(int row, int col) {
        assertEquals("column", col, canvas.player.getX() / 20);
        assertEquals("row", row, canvas.player.getY() / 20);
    }

    @Test
    public void arrowsTurnThenMoveAndWallsAndSceneryStopWhileTheViewFollows() throws Exception {
        // The player starts facing down, so this press only turns to direction 0.
        Emulator.press(Canvas.RIGHT);
        assertEquals("the first press only turns", 0, canvas.player.getDirection());
        at(4, 1);
        // Column 0 is wall, so the step left leaves the player at column 1.
        Emulator.walk(Canvas.LEFT);
        at(4, 1);
        // Four steps take column 1 to 5. Then (5,6) is the x scenery, which blocks the step right
        // from (5,5).
        Emulator.walk(Canvas.RIGHT, 4);
        at(4, 5);
        Emulator.walk(Canvas.DOWN);
        at(5, 5);
        Emulator.walk(Canvas.RIGHT);
        at(5, 5);
        Emulator.walk(Canvas.UP);
        // Back on row 4, six steps right run from column 5 to 10, against the wall at column 11.
        Emulator.walk(Canvas.RIGHT, 6);
        at(4, 10);
        assertTrue("the view scrolled right with the player", canvas.scrollX > 0);
    }

    @Test
    public void flowersAreCollectedAndTheRightSoftKeyShowsTheRest() throws Exception {
        // Three steps down from (4,1) end on the first flower at (7,1), which clears its overlay
        // tile.
        Emulator.walk(Canvas.DOWN, 3);
        at(7, 1);
        assertEquals(1, canvas.collectedCount);
        assertEquals(0, canvas.overlayTiles[7][1]);
        assertEquals("stage 1 explains the first flower", 14, canvas.playMode);
        Emulator.readText();
        // The first SOFT_RIGHT switches to mode 19, which shows the remaining flowers; the second
        // returns to normal play, mode 12. Two steps right then pick up the flowers at columns 2
        // and 3.
        Emulator.press(Emulator.SOFT_RIGHT);
        assertEquals(19, canvas.playMode);
        Emulator.press(Emulator.SOFT_RIGHT);
        assertEquals(12, canvas.playMode);
        Emulator.walk(Canvas.RIGHT, 2);
        assertEquals(3, canvas.collectedCount);
    }

    @Test
    public void statuesFillPitsVanishInUnlikePairsAndBlockInAlikeOnes() throws Exception {
        // From (3,1), stepping right pushes statue A from (3,2) into the pit at (3,3). The pit's
        // ground becomes 160, the statue's cell empties, and the player takes its place.
        Emulator.walk(Canvas.UP);
        Emulator.walk(Canvas.RIGHT);
        at(3, 2);
        assertEquals("the statue filled the pit", 160, canvas.groundTiles[3][3]);
        assertEquals(0, canvas.objectTiles[3][2]);
        Emulator.walk(Canvas.RIGHT, 2);
        at(3, 4);
        assertFalse(canvas.endingLatch);
        // From (3,4), the push drives A at (3,5) into B at (3,6): an unlike pair, so both cells
        // become 0.
        Emulator.walk(Canvas.RIGHT);
        at(3, 5);
        assertEquals(0, canvas.objectTiles[3][5]);
        assertEquals(0, canvas.objectTiles[3][6]);
        // The third step pushes A at (3,8) into the alike A at (3,9). Neither moves, so the player
        // stops at (3,7).
        Emulator.walk(Canvas.RIGHT, 3);
        at(3, 7);
        assertEquals(131, canvas.objectTiles[3][8]);
        assertEquals(131, canvas.objectTiles[3][9]);
    }

    @Test
    public void walkingIntoAnOpenPitFailsTheLevelAndReturnsToTheMenu() throws Exception {
        Emulator.walk(Canvas.RIGHT, 2);
        // From (4,3) the step down lands in the open pit at (5,3).
        Emulator.walk(Canvas.DOWN);
        assertTrue(canvas.endingLatch);
        assertFalse("the failure screen, not the ending", canvas.gameCompleted);
        Emulator.awaitScreen("the main menu", 3);
        assertFalse(canvas.inGame);
        assertEquals(0, canvas.menuIndex);
    }

    @Test
    public void mirrorsTurnOnSelectAndThrowThePlayerOverPitsUntilAnObstacle() throws Exception {
        // At (4,2) facing down, the mirror at (5,2) is the cell ahead, and SELECT turns it from
        // 126 to 127. Seven more turns step through 128, 129 and 130, wrap to 123, and reach 126
        // again.
        Emulator.walk(Canvas.RIGHT);
        Emulator.face(Canvas.DOWN);
        Emulator.press(Emulator.SELECT);
        assertEquals(127, canvas.objectTiles[5][2]);
        for (int turn = 0; turn < 7; turn++) {
            Emulator.press(Emulator.SELECT);
        }
        assertEquals("130 wraps to 123", 126, canvas.objectTiles[5][2]);
        // The mirror turns the step down into a move right, carrying the player over the pits at
        // (5,3) and (5,4). The move stops at (5,5), before the scenery at (5,6).
        Emulator.walk(Canvas.DOWN);
        at(5, 5);
        assertFalse(canvas.endingLatch);
    }

    @Test
    public void aMirrorLightCarriesTheFirstCrossingOnly() throws Exception {
        // Up three steps to (1,1), then right three: the step onto (1,3) crosses the light over
        // the pit and goes on to (1,4).
        Emulator.walk(Canvas.UP, 3);
        Emulator.walk(Canvas.RIGHT, 3);
        at(1, 4);
        assertEquals("the light went out", 0, canvas.overlayTiles[1][3]);
        assertFalse(canvas.endingLatch);
        // Going back onto (1,3), where the light is out, drops the player into the pit.
        Emulator.walk(Canvas.LEFT);
        assertTrue("and left an open pit", canvas.endingLatch);
    }

    @Test
    public void theSpiritSendsThePlayerOnOnceEveryFlowerIsCollected() throws Exception {
        // A best of 0 lets the test see bestStage rise to 1 when stage 1 is finished.
        canvas.bestStage = 0;
        Emulator.walk(Canvas.DOWN, 3);
        Emulator.readText();
        // After the first flower at (7,1), nine steps right collect the flowers in columns 2 to
        // 10. At (7,10), facing up puts the spirit at (6,10) ahead.
        Emulator.walk(Canvas.RIGHT, 9);
        assertEquals(10, canvas.collectedCount);
        Emulator.face(Canvas.UP);
        Emulator.press(Emulator.SELECT);
        assertEquals(14, canvas.playMode);
        assertEquals(8, canvas.hintLines.length);
        Emulator.readText();
        assertEquals(1, canvas.achievedFlags[9]);
        assertEquals(1, canvas.currentStage);
        // The stage does not advance on the spirit's text itself: it takes a further SELECT and
        // its text. Then stage 2 opens with the count reset.
        Emulator.press(Emulator.SELECT);
        Emulator.readText();
        Emulator.await("stage 2", () -> canvas.gameState == 1 && canvas.overlayMode == 0 && canvas.currentStage == 2);
        assertEquals(1, canvas.bestStage);
        assertEquals(2, canvas.bestRecord[1]);
        assertEquals(0, canvas.collectedCount);
    }

    @Test
    public void selectWithNothingAheadScrollsOverTheWholeMap() throws Exception {
        // The cell ahead, (5,1), is open floor, so SELECT enters the map view, mode 13, instead of
        // acting.
        Emulator.press(Emulator.SELECT);
        assertEquals(13, canvas.playMode);
        for (int i = 0; i < 30; i++) {
            Emulator.press(Canvas.RIGHT);
        }
        // Thirty presses overshoot, and scrollX clamps at 112. That is the map's 240 pixels (12
        // columns of 20) less 128.
        assertEquals("the map's right edge", 240 - 128, canvas.scrollX);
        Emulator.press(Canvas.DOWN);
        assertEquals(5, canvas.scrollY);
        Emulator.press(Emulator.SELECT);
        // Leaving the view does not move the player from (4,1).
        assertEquals(12, canvas.playMode);
        at(4, 1);
    }

    @Test
    public void theLeftSoftKeyOpensTheMenuWhoseContinueResumesTheLevel() throws Exception {
        Emulator.walk(Canvas.DOWN);
        Sprite player = canvas.player;
        // SOFT_LEFT in play opens the main menu with 继续游戏 selected. SOFT_RIGHT there goes back to
        // play, and SOFT_LEFT there continues.
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.awaitScreen("the main menu", 3);
        assertEquals("继续游戏", canvas.menuItems[canvas.menuIndex]);
        Emulator.press(Emulator.SOFT_RIGHT);
        Emulator.awaitScreen("play", 1);
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.awaitScreen("the main menu", 3);
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.awaitScreen("play", 1);
        // Continuing keeps the same Sprite object and its cell, (5,1), so the level was not
        // rebuilt.
        assertSame(player, canvas.player);
        at(5, 1);
    }

    @Test
    public void hidingTheCanvasPausesPlayUntilTheRightSoftKey() throws Exception {
        // Showing another Displayable hides the canvas, which raises pauseScreen.
        Emulator.game.display.setCurrent(new Form("call"));
        Emulator.await("the pause panel", () -> canvas.pauseScreen);
        Emulator.game.display.setCurrent(canvas);
        Emulator.await("the canvas shown", () -> canvas.isShown());
        // While paused, DOWN does not move the player, and the mode reads 9 rather than the
        // standing 8 that settle() waits for.
        Emulator.press(Canvas.DOWN);
        at(4, 1);
        assertEquals(9, canvas.player.getMode());
        Emulator.press(Emulator.SOFT_RIGHT);
        assertFalse(canvas.pauseScreen);
        Emulator.walk(Canvas.DOWN);
        at(5, 1);
    }

    @Test
    public void finishingStageFourteenPlaysTheEndingAndRestartsTheRecordAtStageOne() throws Exception {
        Emulator.toMainMenu();
        // Going to the main menu first ends stage 1's level, so 开始游戏 then resumes stage 14.
        canvas.currentStage = 14;
        Emulator.play();
        Emulator.press(Emulator.SELECT);
        assertEquals("open floor ahead: the look over the map", 13, canvas.playMode);
        for (int i = 0; i < 3; i++) {
            // Three presses are enough to reach the bottom clamp: 140, stage 14's seven rows of
            // 20, less 128.
            Emulator.press(Canvas.DOWN);
        }
        assertEquals("the map's bottom edge", 140 - 128, canvas.scrollY);
        Emulator.press(Emulator.SELECT);
        // Sixteen steps right collect all fourteen of stage 14's flowers.
        Emulator.walk(Canvas.RIGHT, 16);
        assertEquals(14, canvas.collectedCount);
        Emulator.face(Canvas.UP);
        Emulator.press(Emulator.SELECT);
        assertEquals("the spirit in row 0 answers", 14, canvas.playMode);
        Emulator.readText();
        Emulator.press(Emulator.SELECT);
        Emulator.readText();
        assertTrue(canvas.endingLatch);
        assertTrue(canvas.gameCompleted);
        // The test waits until endingTimer passes 31 before checking that the ending's picture is
        // loaded. It then allows 60 seconds for the ending to return to the menu.
        Emulator.await("the ending screen", () -> canvas.endingTimer > 31);
        assertNotEquals("its picture is loaded", null, canvas.passSceneImage);
        Emulator.await("the ending's end", () -> canvas.gameState == 3 && canvas.overlayMode == 0, 60000);
        assertEquals(14, canvas.bestStage);
        // After the last stage, the resume stage goes back to 1, and 14 is kept as the best.
        assertEquals(1, canvas.currentStage);
        assertEquals(14, canvas.bestRecord[0]);
        assertEquals(1, canvas.bestRecord[1]);
    }
}
