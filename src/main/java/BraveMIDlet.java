import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts: it shows the one BraveCanvas, whose thread runs the game.
 */
public class BraveMIDlet extends MIDlet {
	BraveCanvas canvas;

	protected void startApp() {
		if (canvas == null) {
			canvas = new BraveCanvas(this);
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	/** The canvas's hideNotify pauses the game. */
	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		canvas.postSystemEvent(BraveCanvas.CANVAS_SYSTEM_EVENT_APP_DESTROYED);
	}
}
