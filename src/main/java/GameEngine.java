/*
 * Drives GameScreen, the 240x320 screen of another version of this game, which the program does
 * not reach: Game builds MirrorGameCanvas. That version's game logic is not in this repository, so
 * the engine holds only what GameScreen calls. As MirrorGameCanvas starts its GameLoop thread from
 * its constructor, GameScreen's constructor starts this engine's frame thread and shows the
 * screen.
 */
import javax.microedition.lcdui.Graphics;

public class GameEngine {
    GameScreen screen;
    Game game;
    /**
     * The frame thread. onPause calls its pause when the screen is hidden, as hideNotify calls
     * pauseGame for MirrorGameCanvas.
     */
    Loop loop;
    /**
     * Frames spent in the current scene; resetState zeroes it.
     */
    int sceneTime = 0;
    /**
     * When set, paint hands the play screen to paintScreen instead of drawGameWorld. Nothing in
     * this repository sets it.
     */
    boolean paintsOwnScreen = false;

    public GameEngine(GameScreen screen, Game game) {
        this.screen = screen;
        this.game = game;
    }

    /**
     * Builds the frame thread.
     */
    public void start() {
        loop = new Loop();
    }

    /**
     * Starts the frame thread.
     */
    public void prepare() {
        loop.start();
    }

    /**
     * Makes the screen current on the display, as showCanvas does for MirrorGameCanvas.
     */
    public void activate() {
        screen.show();
    }

    /**
     * The engine's own play screen: a blank frame, since that version's drawing is not here.
     */
    public void paintScreen(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screen.screenWidth, screen.screenHeight);
    }

    /**
     * One pass every GameLoop.FRAME_MILLIS: the screen's animation clock advances as GameLoop
     * advances MirrorGameCanvas's animTick, the scene clock advances while the screen is visible,
     * and every pass repaints the screen.
     */
    class Loop extends Thread {

        /**
         * Stops the scene clock until the screen's showNotify marks it visible again.
         */
        public void pause() {
            screen.isVisible = false;
        }

        public void run() {
            for (;;) {
                screen.animCounter++;
                if (screen.animCounter > 9999) {
                    screen.animCounter = 0;
                }
                if (screen.isVisible) {
                    sceneTime++;
                }
                screen.repaint();
                screen.serviceRepaints();
                try {
                    Thread.sleep(GameLoop.FRAME_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
