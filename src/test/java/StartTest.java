import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import jg.JgCanvas;
import org.junit.AfterClass;
import org.junit.Test;

/** The harness starts the real MIDlet, and the game's canvas thread gets to onSystemEvent(0). */
public class StartTest {
	@Test
	public void canvasThreadReachesStartEvent() throws Exception {
		BraveHarness.destroy(); // in case another test class left it running: start afresh
		// Cleared so the wait below passes only when this run's start event creates a new one.
		BraveCanvas.braveInterface = null;
		BraveMIDlet midlet = BraveHarness.start();
		assertNotNull(midlet.canvas);
		// The MIDlet's canvas must also be the engine's static canvas.
		assertSame(midlet.canvas, JgCanvas.jgCanvas);
		// onSystemEvent(0) makes the BraveInterface.
		BraveHarness.waitUntil(() -> BraveCanvas.braveInterface != null, 10000);
	}

	/** The game's thread uses the engine's statics: stop it so that later test classes in this JVM don't share them with it. */
	@AfterClass
	public static void stop() throws Exception {
		BraveHarness.destroy();
	}
}
