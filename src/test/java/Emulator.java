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
 * does, and drives its canvas with key presses. The emulator (and its in-memory record store)
 * stays for the whole test run, so restart() starts the MIDlet again on the same records.
 */
class Emulator {
    static Common common;
    static Game game;
    static MirrorGameCanvas canvas;

    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, SELECT = -5;

    /** The running MIDlet's canvas, past the splash screens at the main menu of a fresh start. */
    static MirrorGameCanvas start() throws Exception {
        if (common == null) {
            System.setProperty("java.awt.headless", "true");
            Headless headless = new Headless();
            Field field = Headless.class.getDeclaredField("emulator");
            field.setAccessible(true);
            common = (Common) field.get(headless);
            List<String> params = new ArrayList<String>();
            params.add("--rms");
            params.add("memory");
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
        await("the main menu", () -> canvas.gameState == 3 && canvas.overlayMode == 0, 30000);
    }

    /** Back to the main menu with no level in progress, from wherever a test left the game. */
    static void toMainMenu() throws Exception {
        await("a settled screen", () -> canvas.overlayMode == 0);
        if (canvas.gameState == 1 && !canvas.pauseLatch) {
            press(SOFT_LEFT);
        } else if (canvas.gameState == 7 || canvas.gameState == 8) {
            press(SOFT_RIGHT);
        }
        await("the main menu", () -> canvas.gameState == 3 && canvas.overlayMode == 0, 30000);
        canvas.inGame = false;
        canvas.menuIndex = 0;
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
