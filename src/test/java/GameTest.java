import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameTest {

    @Test
    public void startReachesTheMainMenuAndKeysMoveTheSelection() throws Exception {
        MirrorGameCanvas canvas = Emulator.start();
        Emulator.toMainMenu();
        assertEquals(3, canvas.gameState);
        assertEquals(0, canvas.menuIndex);
        Emulator.press(Canvas.DOWN);
        assertEquals(1, canvas.menuIndex);
        Emulator.press(Canvas.UP);
        Emulator.press(Canvas.UP);
        assertEquals("wraps from the first entry to 退出游戏", 3, canvas.menuIndex);
    }
}
