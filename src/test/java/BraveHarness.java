import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import jg.JgCanvas;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.InputMethodImpl;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Runs the real BraveMIDlet in MicroEmulator's headless emulator inside the test JVM.
 *
 * MicroEmulator itself boots once per JVM (its device, display and RMS are static singletons): the
 * first start() calls Headless.main with the system class loader, a 240x400 resizable device and
 * in-memory RMS. The MIDlet can then be destroyed (destroyApp, as the phone does when the user quits)
 * and started again as a new BraveMIDlet instance; the in-memory RMS stays, so saved progress
 * survives a restart. The game's statics are NOT reset by a restart (same classes, same JVM).
 */
public class BraveHarness {
	/** Press held this long: the game polls input once a tick, a tick being at least 40 ms. */
	static final int HOLD_MS = 100;
	/** Wait after a release so that the game sees it before the next input. */
	static final int AFTER_MS = 100;

	/**
	 * Set once Headless.main has run; every later start goes through initMIDlet instead, because
	 * the emulator boots only once per JVM.
	 */
	private static boolean booted;
	/**
	 * Kept after destroy, so a waitUntil before the next start fails at once unless its condition
	 * already holds.
	 */
	private static Thread canvasThread;
	/**
	 * Made once and reused for every hide.
	 */
	private static Canvas otherScreen;

	/** Starts the MIDlet unless it is running; after a start, waits until its canvas thread runs the game. */
	static synchronized BraveMIDlet start() {
		// A start while a BraveMIDlet is current does nothing but return it.
		if (!(MIDletBridge.getCurrentMIDlet() instanceof BraveMIDlet)) {
			if (!booted) {
				System.setProperty("java.awt.headless", "true");
				// Headless adds "--rms memory" (MemoryRecordStoreManager) and calls initMIDlet(true).
				Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "400", "BraveMIDlet" });
				booted = true;
			} else {
				((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
			}
			// Both Headless.main and initMIDlet can return without a BraveMIDlet being current;
			// the cause is only in MicroEmulator's log.
			if (!(MIDletBridge.getCurrentMIDlet() instanceof BraveMIDlet)) {
				throw new AssertionError("BraveMIDlet did not start (see MicroEmulator's log above)");
			}
			// Read anew after each start, so it always names the latest game's thread.
			canvasThread = (Thread) staticField(JgCanvas.class, "canvasThread");
			// Running: a destroyApp before that would be overwritten by run()'s start-up.
			waitUntil(() -> (Byte) staticField(JgCanvas.class, "canvasRunnableState") == JgCanvas.CANVAS_RUNNABLE_STATE_RUNNING, 5000);
		}
		return midlet();
	}

	/**
	 * Destroys the running MIDlet the way the phone does (destroyApp(true)) and waits for its canvas thread to end,
	 * also when the game closed itself (Exit), so that no old thread runs beside the next start.
	 */
	static synchronized void destroy() throws Exception {
		MIDlet m = MIDletBridge.getCurrentMIDlet();
		// With no BraveMIDlet current (the game closed itself), the canvas comes from JgCanvas's
		// static instead; if that is null, only the thread ending ends the wait below.
		Canvas canvas = m instanceof BraveMIDlet ? ((BraveMIDlet) m).canvas : (Canvas) JgCanvas.jgCanvas;
		if (m instanceof BraveMIDlet) {
			// Destroyed with a resume pending, run() would wait for ever for the canvas to be shown again.
			long end = System.currentTimeMillis() + 5000;
			// Waits at most 5 s for a pending resume or interrupt to be handled, then destroys
			// anyway.
			while (canvasThread.isAlive() && System.currentTimeMillis() < end && (Integer) field(JgCanvas.class,
					midlet().canvas, "lastSystemEventResumeOrInterruptReceived") != JgCanvas.CANVAS_SYSTEM_EVENT_NONE) {
				sleep(20);
			}
			MIDletBridge.getMIDletAccess(m).destroyApp(true);
		}
		if (canvasThread != null) {
			// A resume posted in the same tick (a slow tick counts as one) leaves the destroyed game's thread waiting
			// for its canvas to be shown again, which never happens: it touches nothing more, so it counts as ended.
			long end = System.currentTimeMillis() + 20000;
			// Ends when the thread has ended or is parked waiting for a canvas that is not shown;
			// with a null canvas, only the first counts.
			while (canvasThread.isAlive() && !(canvas != null && waitsForItsCanvas(canvasThread, canvas))) {
				if (System.currentTimeMillis() > end) {
					// Shown for the record; a thread still playing would fail the next test's own checks.
					System.err.println("BraveHarness: the destroyed game's thread has not ended, at:");
					for (StackTraceElement e : canvasThread.getStackTrace()) {
						System.err.println("\t" + e);
					}
					break;
				}
				// join(100) returns within 100 ms, so the 20 s deadline is checked about ten times
				// a second.
				canvasThread.join(100);
			}
		}
	}

	/** The thread sleeps in JgCanvas's wait for a hidden canvas to be shown again. */
	private static boolean waitsForItsCanvas(Thread t, Canvas canvas) {
		StackTraceElement[] s = t.getStackTrace();
		// Index i - 1 is the frame that frame i called; starting at 1 keeps it in range.
		for (int i = 1; i < s.length; i++) {
			if (s[i].getMethodName().equals("performPendingSystemEventInterruptOrResume")) {
				// Only the first frame of performPendingSystemEventInterruptOrResume is looked at.
				return s[i - 1].getMethodName().equals("threadSleep") && !canvas.isShown();
			}
		}
		// Also false for an ended thread, whose stack trace is empty.
		return false;
	}

	/** Destroys the MIDlet (if running) and starts a new one; the in-memory RMS is kept. */
	static BraveMIDlet restart() throws Exception {
		destroy();
		return start();
	}

	/** Deletes all in-memory record stores (none before the first start): call it while the MIDlet is not running. */
	static void clearRms() {
		// Before the first boot there is no MemoryRecordStoreManager to cast to, and nothing to
		// delete.
		if (booted) {
			((MemoryRecordStoreManager) MIDletBridge.getRecordStoreManager()).deleteStores();
		}
	}

	static BraveMIDlet midlet() {
		return (BraveMIDlet) MIDletBridge.getCurrentMIDlet();
	}

	/** Taps at canvas coordinates (x, y) through the device's input method, as a touch on the screen would. */
	static void tap(int x, int y) {
		// The canvas is full screen, so device display coordinates are canvas coordinates.
		InputMethodImpl input = (InputMethodImpl) DeviceFactory.getDevice().getInputMethod();
		// One tap takes at least HOLD_MS + AFTER_MS, 200 ms in all.
		input.pointerPressed(x, y);
		sleep(HOLD_MS);
		input.pointerReleased(x, y);
		sleep(AFTER_MS);
	}

	/** Makes another screen current, so that the canvas gets hideNotify (an interruption such as a call). */
	static void hide() {
		if (otherScreen == null) {
			otherScreen = new Canvas() {
				protected void paint(Graphics g) {
				}
			};
		}
		Display.getDisplay(midlet()).setCurrent(otherScreen);
		waitUntil(() -> !midlet().canvas.isShown(), 5000);
	}

	/** Makes the canvas current again (showNotify). The game resumes 750 ms after that. */
	static void show() {
		Display.getDisplay(midlet()).setCurrent(midlet().canvas);
		waitUntil(() -> midlet().canvas.isShown(), 5000);
	}

	/**
	 * Polls condition every 20 ms; fails after timeoutMs, or at once if the game's canvas thread has ended
	 * (e.g. died of an exception) and the condition is still false. A condition that throws counts as false.
	 */
	static void waitUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Sampled before the condition, so a condition made true by the thread's last tick
			// still passes.
			boolean ended = canvasThread != null && !canvasThread.isAlive();
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (RuntimeException e) {
				// Not ready yet, e.g. a field still null.
			}
			if (ended) {
				throw new AssertionError("condition not met, and the game's canvas thread has ended");
			}
			// Checked after the condition, so even a timeout of 0 polls once.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within " + timeoutMs + " ms");
			}
			sleep(20);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A null object makes Field.get read a static field.
	 */
	private static Object staticField(Class<?> c, String name) {
		return field(c, null, name);
	}

	/** A field of the game's that it keeps private, read as the test needs it. */
	static Object field(Class<?> c, Object object, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(object);
		} catch (ReflectiveOperationException e) {
			// Unchecked, so inside a waitUntil condition a failed read counts as false.
			throw new RuntimeException(e);
		}
	}
}
