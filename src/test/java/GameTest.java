/*
 * Each test drives the MIDlet through Emulator and reads the canvas's fields directly once a key
 * press has passed through the game loop. One emulator and one record store serve the whole run,
 * so every test first reaches a known main menu through start() or restart() and toMainMenu(). The
 * level-select test depends on restart() reloading the saved records. The pack test writes its own
 * file next to the test classes before loading from it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The MIDlet's screens outside play: start, main menu, level select, help and the record. */
public class GameTest {

    @Test
    public void splashScreensRunByThemselvesIntoTheMainMenuWhoseSelectionWraps() throws Exception {
        MirrorGameCanvas canvas = Emulator.restart();
        // The states recorded since launch, in order: three splash states that need no key, then
        // 3, the main menu.
        assertEquals(Arrays.asList(-3, -2, -1, 3), Emulator.seenStates);
        assertEquals(0, canvas.menuIndex);
        Emulator.press(Canvas.DOWN);
        assertEquals(1, canvas.menuIndex);
        Emulator.press(Canvas.UP);
        // UP takes the selection back to 0, so LEFT is the press that wraps it to the last of the
        // four items.
        Emulator.press(Canvas.LEFT);
        assertEquals("wraps from 开始游戏 to 退出游戏", 3, canvas.menuIndex);
        Emulator.press(Canvas.RIGHT);
        assertEquals("and back", 0, canvas.menuIndex);
    }

    @Test
    public void levelSelectChoosesUpToTheBestStageAndSavesItAsTheResumeStageAcrossARestart() throws Exception {
        MirrorGameCanvas canvas = Emulator.start();
        Emulator.toMainMenu();
        // With bestStage forced to 0, the level select has no stage to move to or start. DOWN then
        // SOFT_LEFT picks menu item 1, which opens state 7.
        canvas.bestStage = 0;
        Emulator.press(Canvas.DOWN);
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.awaitScreen("level select", 7);
        Emulator.press(Canvas.DOWN);
        Emulator.press(Emulator.SOFT_LEFT);
        assertEquals("nothing moves or starts while bestStage is 0", 1, canvas.levelNumber);
        assertEquals(7, canvas.gameState);
        assertEquals(0, canvas.overlayMode);
        Emulator.press(Emulator.SOFT_RIGHT);
        Emulator.awaitScreen("the main menu", 3);

        // With a best of 3, the third DOWN holds at 3 and UP lands on 2, so stage 2 is the one
        // that starts.
        canvas.bestStage = 3;
        Emulator.press(Canvas.DOWN);
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.awaitScreen("level select", 7);
        Emulator.press(Canvas.DOWN);
        Emulator.press(Canvas.DOWN);
        Emulator.press(Canvas.DOWN);
        assertEquals("stops at bestStage", 3, canvas.levelNumber);
        Emulator.press(Canvas.UP);
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.awaitScreen("play", 1);
        assertEquals(2, canvas.currentStage);
        // The first row's length of 17 identifies stage 2's map.
        assertEquals("stage 2's map", 17, canvas.objectTiles[0].length);

        // bestRecord[0] is read before the restart. Matching bestStage afterwards shows that both
        // it and the resume stage came back from the record store.
        int best = canvas.bestRecord[0];
        assertTrue(best >= 3);
        MirrorGameCanvas restarted = Emulator.restart();
        assertEquals(best, restarted.bestStage);
        assertEquals(2, restarted.currentStage);
        Emulator.play();
        assertEquals("开始游戏 resumes the saved stage", 2, restarted.currentStage);
    }

    @Test
    public void helpPagesUpAndDownAndGoesBack() throws Exception {
        MirrorGameCanvas canvas = Emulator.start();
        Emulator.toMainMenu();
        // Two DOWN presses select item 2, the help screen, state 8.
        Emulator.press(Canvas.DOWN);
        Emulator.press(Canvas.DOWN);
        Emulator.press(Emulator.SELECT);
        Emulator.awaitScreen("the help text", 8);
        assertTrue(canvas.textLines[0].startsWith("背景故事"));
        Emulator.press(Canvas.UP);
        assertEquals("no page above the first", 0, canvas.scrollOffset);
        Emulator.press(Canvas.DOWN);
        Emulator.press(Canvas.DOWN);
        // Each press moves four lines: two DOWN presses give 8, one UP gives 4.
        assertEquals(8, canvas.scrollOffset);
        Emulator.press(Canvas.UP);
        assertEquals(4, canvas.scrollOffset);
        Emulator.press(Emulator.SOFT_RIGHT);
        Emulator.awaitScreen("the main menu", 3);
    }

    @Test
    public void theLoopPacesItsPassesAtFrameMillis() throws Exception {
        // Passes per second are measured from animTick over about three seconds, then divided by
        // the expected 1000 / FRAME_MILLIS. The wide 0.6 to 1.2 band allows for scheduler delay.
        MirrorGameCanvas canvas = Emulator.start();
        Emulator.toMainMenu();
        int first = canvas.animTick;
        long start = System.currentTimeMillis();
        Thread.sleep(3000);
        double passes = (canvas.animTick - first) * 1000.0 / (System.currentTimeMillis() - start);
        double ratio = passes / (1000.0 / GameLoop.FRAME_MILLIS);
        assertTrue("passes per second against 1000 / FRAME_MILLIS: " + ratio, ratio > 0.6 && ratio < 1.2);
        assertFalse(canvas.pauseScreen);
    }

    @Test
    public void artLoadsFromAPackWhoseEntryLiesPastTheStreamBuffer() throws Exception {
        Emulator.start();
        byte[] png = Files.readAllBytes(Paths.get(GameTest.class.getResource("/logo.png").toURI()));
        // a pack of a 9000-byte entry and then logo.png: the header, then both entries
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(pack);
        // For each entry the pack holds its name, an int and a short: 0 and 9000 for the filler,
        // then 9000 and png.length for the logo. The 9000 zero bytes written next put the logo's
        // bytes 9000 into the entry data.
        out.writeShort(30);
        out.writeShort(2);
        out.writeUTF("a.png");
        out.writeInt(0);
        out.writeShort(9000);
        out.writeUTF("b.png");
        out.writeInt(9000);
        out.writeShort(png.length);
        out.write(new byte[9000]);
        out.write(png);
        // Writing bigpak.bin into the test classes directory puts it on the classpath. loadImage
        // is given the pack path and the entry name without their extensions.
        File classes = new File(GameTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Files.write(new File(classes, "bigpak.bin").toPath(), pack.toByteArray());

        Image logo = new PackedResources().loadImage("b", "/bigpak");
        // A width equal to a direct load of logo.png shows that the bytes past the 9000-byte entry
        // were the ones decoded.
        assertEquals(Image.createImage("/logo.png").getWidth(), logo.getWidth());
    }
}
