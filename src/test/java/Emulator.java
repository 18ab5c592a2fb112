import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Starts the MIDlet Game in MicroEmulator, in-process and headless, as org.microemu.app.Headless
 * does, and drives its canvas with key presses. The emulator (and its record store)
 * stays for the whole test run, so restart() starts the MIDlet again on the same records.
 */
class Emulator {
    static Common common;
    static Game game;
    static MirrorGameCanvas canvas;

    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, SELECT = -5;
    /** The gameState values seen, in order, since the MIDlet was last launched. */
    static List<Integer> seenStates = new ArrayList<Integer>();

    /** The running MIDlet's canvas, past the splash screens at the main menu of a fresh start. */
    static MirrorGameCanvas start() throws Exception {
        if (common == null) {
            System.setProperty("java.awt.headless", "true");
            // The file record store keeps the records across a restart of the MIDlet; a new home
            // gives every test run an empty one.
            System.setProperty("user.home", java.nio.file.Files.createTempDirectory("home").toString());
            Headless headless = new Headless();
            Field field = Headless.class.getDeclaredField("emulator");
            field.setAccessible(true);
            common = (Common) field.get(headless);
            List<String> params = new ArrayList<String>();
            params.add("--rms");
            params.add("file");
            params.add("--appclassloader");
            params.add("system");
            params.add("Game");
            common.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            launch();
        }
        return canvas;
    }

    /** Leaves the MIDlet through the main menu's 退出游戏 and starts it again. */
    static MirrorGameCanvas restart() throws Exception {
        start();
        toMainMenu();
        while (canvas.menuIndex != 3) {
            press(Canvas.DOWN);
        }
        press(SOFT_LEFT);
        await("the MIDlet quits", () -> !canvas.gameThread.isAlive());
        launch();
        return canvas;
    }

    private static void launch() throws Exception {
        Game before = game;
        common.initMIDlet(true);
        await("the MIDlet starts", () -> MIDletBridge.getCurrentMIDlet() instanceof Game && MIDletBridge.getCurrentMIDlet() != before);
        game = (Game) MIDletBridge.getCurrentMIDlet();
        canvas = game.engine;
        seenStates.clear();
        await("the main menu", () -> {
            if (seenStates.isEmpty() || seenStates.get(seenStates.size() - 1) != canvas.gameState) {
                seenStates.add(canvas.gameState);
            }
            return canvas.gameState == 3 && canvas.overlayMode == 0;
        }, 30000);
    }

    /** Back to the main menu with no level in progress, from wherever a test left the game. */
    static void toMainMenu() throws Exception {
        await("a settled screen", () -> canvas.overlayMode == 0);
        if (canvas.gameState == 1 && !canvas.endingLatch) {
            press(SOFT_LEFT);
        } else if (canvas.gameState == 7 || canvas.gameState == 8) {
            press(SOFT_RIGHT);
        }
        await("the main menu", () -> canvas.gameState == 3 && canvas.overlayMode == 0, 30000);
        canvas.inGame = false;
        canvas.menuIndex = 0;
    }

    /** From a fresh main menu, 开始游戏 and the level at the resume stage. */
    static Sprite play() throws Exception {
        toMainMenu();
        press(SOFT_LEFT);
        awaitScreen("play", 1);
        return canvas.player;
    }

    /** The player's direction for an arrow key: 0 is +x, 1 +y, 2 -x and 3 -y. */
    static int direction(int key) {
        return key == Canvas.RIGHT ? 0 : key == Canvas.DOWN ? 1 : key == Canvas.LEFT ? 2 : 3;
    }

    /** Turns the player toward the arrow, which takes a press unless it already faces that way. */
    static void face(int key) throws Exception {
        if (canvas.player.getDirection() != direction(key)) {
            press(key);
        }
    }

    /** Turns and walks one cell (or whatever the cell ahead makes of the move), then waits till the player stands again. */
    static void walk(int key) throws Exception {
        face(key);
        press(key);
        settle();
    }

    static void walk(int key, int cells) throws Exception {
        for (int i = 0; i < cells; i++) {
            walk(key);
        }
    }

    /** Waits until the player stands and no effect holds the input. */
    static void settle() throws Exception {
        await("the player to stand", () -> canvas.endingLatch || canvas.player.getMode() == 8 && canvas.gameThread.moveStep == 0
                && !canvas.stoneActive && !canvas.vanishActive);
    }

    /** Presses select until the text shown by playMode 14 is closed. */
    static void readText() throws Exception {
        while (canvas.playMode == 14) {
            press(SELECT);
        }
    }

    /** Presses and releases the key (a game action such as Canvas.UP, or a raw soft-key code), then lets the loop take it. */
    static void press(int key) throws Exception {
        hold(key);
        release(key);
    }

    static void hold(int key) throws Exception {
        int code = key < 0 ? key : canvas.getKeyCode(key);
        // A pass raises animTick and then sleeps before it reads the keys, so a key pressed just
        // after the rise is read by that pass and not cleared unseen.
        nextPass();
        canvas.keyPressed(code);
        nextPass();
    }

    static void nextPass() throws Exception {
        int pass = canvas.animTick;
        await("a pass of the loop", () -> canvas.animTick != pass);
    }

    static void release(int key) {
        canvas.keyReleased(key < 0 ? key : canvas.getKeyCode(key));
    }

    /** Waits until the screen gameState shows with no transition over it. */
    static void awaitScreen(String what, int gameState) throws Exception {
        await(what, () -> canvas.gameState == gameState && canvas.overlayMode == 0);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void await(String what, Condition condition) throws Exception {
        await(what, condition, 20000);
    }

    static void await(String what, Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(1);
        }
    }
}
