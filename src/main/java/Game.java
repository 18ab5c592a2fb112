/*
 * MIDlet shell that builds a MirrorGameCanvas on this MIDlet's Display and forwards start, pause
 * and quit to it; startApp calls showCanvas only while the canvas has firstShow set and dirty
 * clear.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Game extends MIDlet {

    Display display;
    MirrorGameCanvas engine = null;

    public Game() {
        display = Display.getDisplay(this);
        engine = new MirrorGameCanvas(this, display);
    }

    public void startApp() throws MIDletStateChangeException {
        if (engine.firstShow) {
            if (!engine.dirty) {
                engine.showCanvas();
            }
        }
    }

    public void pauseApp() {
        engine.pauseGame();
        notifyPaused();
    }

    /**
     * destroyApp runs here before notifyDestroyed, since the platform does not call destroyApp
     * after a MIDlet destroys itself.
     */
    public void quit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public void destroyApp(boolean unconditional) {
        display.setCurrent(null);
        engine = null;
    }
}
