import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.InputMethodImpl;

/**
 * Level 0 (Chapter I, the castle) through the real MIDlet: the new-game entry, play, win, loss, pause,
 * continue and interruption. Touch regions (jobs.md §4): right (200,200), left (20,200), up/jump (120,100),
 * down/crouch (120,330), fire/collect (65,340), LSK "Ok"/"Next"/"Yes" (40,375), RSK pause/"Skip"/"No" (200,375).
 */
public class Level0Test {
	/**
	 * Touch points as (x, y) in canvas coordinates, each in one touch region only.
	 */
	static final int[] RIGHT = { 200, 200 }, LEFT = { 20, 200 }, UP = { 120, 100 }, DOWN = { 120, 330 }, FIRE = { 65, 340 },
			LSK = { 40, 375 }, RSK = { 200, 375 };

	static BraveCanvas canvas() {
		return BraveHarness.midlet().canvas;
	}

	static BraveInterface menu() {
		return BraveCanvas.braveInterface;
	}

	static Merida merida() {
		return BraveCanvas.merida;
	}

	/**
	 * Merida's currentX is on screen; adding the view's x gives her x in the level.
	 */
	static int worldX() {
		return canvas().tilesLayer.viewWindowGetX() + merida().currentX;
	}

	static String state() {
		// Used only in failure messages.
		String s = "page " + canvas().page + "/" + menu().page + "/" + canvas().interfaceFlag + " subPage=" + BraveCanvas.subPage
				+ " level=" + BraveCanvas.level + " gameState=" + BraveCanvas.gameState;
		// Before a level has loaded, merida or tilesLayer can be null: only the pages are shown
		// then.
		if (merida() == null || canvas().tilesLayer == null) {
			return s;
		}
		return s + " x=" + worldX() + " track=" + merida().currentTrack + " state=" + merida().currentState + " popUp="
				+ BraveCanvas.isTutorial + "/" + BraveCanvas.currentTutorialPopup + " near=" + BraveCanvas.interactableHeading + "/"
				+ BraveCanvas.interactableMessage;
	}

	/** The lose (21) or level-complete (22) screen, once its shutter is open and it takes input. */
	static boolean endScreen(int subPage) {
		// Taps are only made once this holds: the subPage alone is set while the shutter still
		// runs.
		return BraveCanvas.subPage == subPage && canvas().flashOut && canvas().gameOverCloseCounter < 60;
	}

	static boolean playing() {
		// Page 16 with no interface over it and subPage 0 is what these tests count as play.
		return canvas().page == 16 && !canvas().interfaceFlag && BraveCanvas.subPage == 0;
	}

	/** A blocking tutorial pop-up (not an objective) is up with this text id. */
	static boolean popUp(int id) {
		// An objective also sets isTutorial, but with drawObjective; it does not block, so
		// walkUntil walks on under it.
		return BraveCanvas.isTutorial && !canvas().drawObjective && BraveCanvas.currentTutorialPopup == id;
	}

	static void tap(int[] r) {
		BraveHarness.tap(r[0], r[1]);
	}

	/** BraveHarness.waitUntil, the game's state in the failure message. */
	static void waitFor(BooleanSupplier cond, long ms) {
		try {
			BraveHarness.waitUntil(cond, ms);
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + ": " + state());
		}
	}

	/** Taps r until cond holds (a tap just as a page appears can be lost). */
	static void tapUntil(int[] r, BooleanSupplier cond) {
		// Five taps at most, each followed by up to 1500 ms of waiting; the fifth failure (i == 4)
		// fails the test.
		for (int i = 0;; i++) {
			tap(r);
			try {
				BraveHarness.waitUntil(cond, 1500);
				return;
			} catch (AssertionError e) {
				if (i == 4) {
					throw new AssertionError(e.getMessage() + ": " + state());
				}
			}
		}
	}

	/** Holds a press on r (the same input path as BraveHarness.tap) until cond holds, ms at most. */
	static void holdUntil(int[] r, BooleanSupplier cond, long ms) {
		InputMethodImpl input = (InputMethodImpl) DeviceFactory.getDevice().getInputMethod();
		input.pointerPressed(r[0], r[1]);
		// Released whether or not cond came true within ms; callers check the outcome themselves.
		for (long end = System.currentTimeMillis() + ms; !cond.getAsBoolean() && System.currentTimeMillis() < end;) {
			BraveHarness.sleep(20);
		}
		input.pointerReleased(r[0], r[1]);
		BraveHarness.sleep(BraveHarness.AFTER_MS);
	}

	/**
	 * Static across the tests of this class: the throwaway run below happens once.
	 */
	static boolean emulatorUp;

	/** A fresh MIDlet with empty RMS, at the main menu; rms* preset the saved continue point as RMS would. */
	static void toMenu(boolean rmsContinue, int rmsCheckPoint) throws Exception {
		// Destroyed first, so that no old game thread runs while its statics are reset below.
		BraveHarness.destroy();
		// A throwaway run boots the emulator, so that clearRms below works on a booted emulator
		// for the first test as for every later one.
		if (!emulatorUp) { // RMS exists once MicroEmulator runs
			BraveCanvas.braveInterface = null;
			BraveHarness.start();
			BraveHarness.waitUntil(() -> menu() != null, 10000);
			BraveHarness.destroy();
			emulatorUp = true;
		}
		BraveHarness.clearRms();
		// what a new JVM would hold (statics survive a restart)
		BraveCanvas.braveInterface = null;
		BraveCanvas.subPage = 0;
		BraveCanvas.gameState = 0;
		BraveCanvas.conversationflag = false;
		BraveCanvas.startFromCheckPoint = 0;
		BraveHarness.start();
		BraveHarness.waitUntil(() -> menu() != null && menu().page == 2 && !menu().menuAnimationPlaying, 15000);
		// Set only once the menu page shows, before the taps that lead to the main menu and its
		// Continue row.
		BraveCanvas.rmsContinue = rmsContinue;
		BraveCanvas.rmsLevel = 0;
		BraveCanvas.rmsStartFromCheckPoint = (byte) rmsCheckPoint;
		tapUntil(new int[] { 220, 350 }, () -> menu().page == 3); // sound: No
		titleToMenu();
	}

	static void titleToMenu() {
		tapUntil(new int[] { 120, 200 }, () -> menu().page == 4);
		BraveHarness.waitUntil(() -> BraveInterface.loadCounter >= 51, 5000);
	}

	/** Main menu -> Chapters -> Chapter I -> chapter page Ok -> first pop-up Ok: playing at the start. */
	static void chapterI() {
		tapUntil(new int[] { 120, 136 }, () -> menu().page == 6);
		tapUntil(new int[] { 120, 120 }, () -> menu().page == 17);
		waitFor(() -> canvas().page == 16 && BraveCanvas.subPage == 19, 10000);
		tapUntil(LSK, () -> popUp(0));
		// Play with no pop-up left up.
		tapUntil(LSK, () -> playing() && !BraveCanvas.isTutorial);
	}

	/** Main menu Continue row: loads the saved level and checkpoint (checkpoint > 0: no chapter page). */
	static void continueRow() {
		tapUntil(new int[] { 120, 102 }, () -> menu().page == 17);
		waitFor(() -> playing() && !BraveCanvas.isTutorial, 10000);
	}

	/** Walks (holding r) until cond; Ok-s every blocking pop-up met on the way. */
	static void walkUntil(int[] r, BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean()) {
			assertTrue("walking too long: " + state(), System.currentTimeMillis() < end);
			// A blocking pop-up is closed with Ok before walking on; objectives stay up.
			if (BraveCanvas.isTutorial && !canvas().drawObjective) {
				tap(LSK);
			}
			// Each hold stops at cond, at a blocking pop-up or after 2 s, so the outer loop
			// re-checks the deadline.
			holdUntil(r, () -> cond.getAsBoolean() || BraveCanvas.isTutorial && !canvas().drawObjective, 2000);
		}
	}

	/**
	 * Opens the pause menu, puts Merida at world x on floor track t with the view on her, resumes. Used only
	 * where the real route would take long; floors: track 0 y 371, 1 y 544, 2 y 707, 3 y 880.
	 */
	static void place(int x, int t) {
		tapUntil(RSK, () -> canvas().interfaceFlag && menu().page == 15);
		int y = new int[] { 371, 544, 707, 880 }[t];
		// The view is clamped to x 0-1800 and y 0-560, with Merida at screen (120, 280) where no
		// clamp applies. For example, x 1040 on track 0 gives view (920, 91) and her at (120,
		// 280); x 2100 gives view x 1800 and her at screen x 300.
		int vx = Math.max(0, Math.min(x - 120, 1800)), vy = Math.max(0, Math.min(y - 280, 560));
		canvas().tilesLayer.viewWindowSetPosition(vx, vy);
		merida().currentX = x - vx;
		merida().currentY = y - vy;
		merida().currentTrack = (byte) t;
		// The pause menu's top row resumes play.
		tapUntil(new int[] { 120, 95 }, () -> !canvas().interfaceFlag);
	}

	/** Walks right to the collectable at world x (the bow is only offered to Merida standing) and collects it (FIRE). */
	static void collect(String heading, int x) {
		int before = BraveCanvas.objectsCollected;
		// Walks 8 past the item's x before asking the game for its heading.
		walkUntil(RIGHT, () -> worldX() >= x + 8, 8000);
		waitFor(() -> canvas().interactableObjectAt != -1 && heading.equals(BraveCanvas.interactableHeading), 2000);
		// Ok-ed by count: FIRE is tapped again until exactly one more item is collected.
		tapUntil(FIRE, () -> BraveCanvas.objectsCollected == before + 1);
	}

	@Test
	public void newGameGoesThroughIntroTapestryAndChapterPageToPlay() throws Exception {
		toMenu(false, 0);
		tapUntil(new int[] { 120, 112 }, () -> menu().page == 7); // New game
		tapUntil(new int[] { 215, 375 }, () -> menu().page == 17); // story: Skip
		waitFor(() -> canvas().page == 16 && BraveCanvas.conversationflag, 10000);
		assertEquals(0, BraveCanvas.level);
		assertEquals(157, canvas().currentConversationtxt);
		waitFor(() -> canvas().conversationdelay > 10, 3000);
		tapUntil(LSK, () -> canvas().currentConversationtxt == 158); // Next
		tapUntil(RSK, () -> BraveCanvas.subPage == 20); // Skip: the tapestry
		assertFalse(BraveCanvas.conversationflag);
		waitFor(() -> canvas().tapestryCounter > 80, 10000);
		tapUntil(LSK, () -> BraveCanvas.subPage == 19); // the Chapter I page
		tapUntil(LSK, () -> popUp(0));
		tapUntil(LSK, () -> playing() && !BraveCanvas.isTutorial);
		// play starts on track 1 at the level's start, as checkpoint 0 puts it
		assertEquals(1, merida().currentTrack);
		assertEquals(48 + 40, worldX());
		assertEquals(0, BraveCanvas.startFromCheckPoint);
	}

	@Test
	public void tutorialPopUpsCollectGuardDemoStairsUpJumpAndCrouch() throws Exception {
		toMenu(false, 0);
		chapterI();
		walkUntil(RIGHT, () -> popUp(1), 5000);
		tapUntil(LSK, () -> !BraveCanvas.isTutorial);
		collect("BOW", 180);
		collect("ARROWS", 260);
		collect("SWORD", 340);
		assertEquals(3, BraveCanvas.objectsCollected);
		assertTrue("the 3-items objective", BraveCanvas.isTutorial && canvas().drawObjective && BraveCanvas.currentTutorialPopup == 7);
		// guard 3 sleeps until the tutorial wakes it: pop-up 16, Next = 17, Ok = the camera follows it
		PathFollower guard = (PathFollower) canvas().pathFollower.elementAt(3);
		// Asleep until the tutorial wakes it; the same guard is asserted active after the pan.
		assertFalse(guard.STATE_ACTIVE);
		walkUntil(RIGHT, () -> popUp(16), 10000);
		tapUntil(LSK, () -> popUp(17));
		tapUntil(LSK, () -> canvas().mapPanningWithCastelGard);
		assertTrue(guard.STATE_ACTIVE);
		waitFor(() -> popUp(24), 15000);
		assertEquals(2, guard.currIndex);
		tapUntil(LSK, () -> popUp(25));
		tapUntil(LSK, () -> !BraveCanvas.isTutorial);
		// the stairs up to track 0 (track 4 from its foot on track 1)
		walkUntil(RIGHT, () -> canvas().interactableObjectAt != -1 && "Use (Up)".equals(BraveCanvas.interactableMessage), 5000);
		tapUntil(UP, () -> merida().currentTrack == 4);
		walkUntil(RIGHT, () -> merida().currentTrack == 0 && worldX() > 900, 8000);
		assertEquals(0, BraveCanvas.gameState);
		tapUntil(UP, () -> merida().currentState == 7); // jump
		waitFor(() -> merida().currentState == 0 && merida().currentTrack == 0, 3000);
		tapUntil(DOWN, () -> merida().currentState == 13); // crouch
		tapUntil(UP, () -> merida().currentState == 0);
	}

	@Test
	public void stairsLockedUntilTripletsReachTheQueenAndTheNecklaceIsTaken() throws Exception {
		toMenu(false, 0);
		chapterI();
		collect("BOW", 180);
		collect("ARROWS", 260);
		collect("SWORD", 340);
		// Skips the walk up to the triplets' floor.
		place(1040, 0); // the floor of the triplets (93 tiles)
		// the stairs down (track 6) stay locked while an item is missing
		walkUntil(RIGHT, () -> canvas().interactableObjectAt != -1 && "Use (Down)".equals(BraveCanvas.interactableMessage), 5000);
		tapUntil(DOWN, () -> popUp(18));
		assertEquals(0, merida().currentTrack);
		tapUntil(LSK, () -> !BraveCanvas.isTutorial);
		// the triplets follow her; the Queen blocks the way until they reach her, then leaves
		walkUntil(RIGHT, () -> canvas().followElinor, 15000);
		waitFor(() -> canvas().elinorCurrState == 28, 10000);
		assertTrue(canvas().kidArray[0][0] > 1800);
		collect("NECKLACE", 1990);
		assertEquals(4, BraveCanvas.objectsCollected);
		assertEquals(1, BraveCanvas.startFromCheckPoint);
		// the necklace opened the stairs of track 6 down to track 2
		walkUntil(LEFT, () -> canvas().interactableObjectAt != -1 && "Use (Down)".equals(BraveCanvas.interactableMessage), 15000);
		tapUntil(DOWN, () -> merida().currentTrack == 6);
		walkUntil(DOWN, () -> merida().currentTrack == 2, 8000);
		waitFor(() -> BraveCanvas.startFromCheckPoint == 2, 2000);
	}

	@Test
	public void hiddenMeridaIsNotSeenByTheGuardWalkingPast() throws Exception {
		// Continue at level 0, checkpoint 2.
		toMenu(true, 2);
		continueRow();
		PathFollower guard = (PathFollower) canvas().pathFollower.elementAt(0);
		walkUntil(LEFT, () -> canvas().interactableObjectAt != -1 && "Hide (Up)".equals(BraveCanvas.interactableMessage), 5000);
		tapUntil(UP, () -> merida().currentState == 22);
		// the guard walks to the end of his beat, right past the hiding place, and back
		waitFor(() -> guard.currIndex == 1 && guard.dir == 0 && guard.currX < worldX() - 60, 20000);
		assertEquals(0, BraveCanvas.gameState);
		assertFalse(guard.detected);
		tapUntil(DOWN, () -> merida().currentState == 0);
	}

	@Test
	public void reachingTheEndCompletesTheLevelAndOkStartsChapterII() throws Exception {
		toMenu(true, 3);
		continueRow();
		assertEquals(7, merida().currentTrack); // checkpoint 3 stands on the stairs of track 7
		walkUntil(RIGHT, () -> BraveCanvas.gameState != 0, 15000);
		assertEquals(1, BraveCanvas.gameState);
		assertEquals(3, merida().currentTrack);
		waitFor(() -> endScreen(22), 10000);
		assertEquals(1, BraveCanvas.unlockedLevel); // Chapter II unlocked and saved as the continue point
		assertEquals(1, BraveCanvas.rmsLevel);
		tapUntil(LSK, () -> BraveCanvas.level == 1);
		assertEquals(17, menu().page);
		// level 1 loads on its Chapter II page; its Ok and the intro pop-up's Ok start the ride
		waitFor(() -> canvas().page == 16 && !canvas().interfaceFlag && BraveCanvas.subPage == 19, 10000);
		assertEquals(104, canvas().levelHeadingTxt);
		Level1And2Test.startRide();
		waitFor(() -> Level1And2Test.viewX() > 800, 6000); // past the intro's camera loop
		assertEquals(0, BraveCanvas.gameState);
	}

	@Test
	public void caughtByAGuardRetryFromTheCheckpointThenNoGoesToTheMenu() throws Exception {
		toMenu(true, 2);
		continueRow();
		assertEquals(2, merida().currentTrack);
		walkUntil(LEFT, () -> BraveCanvas.gameState != 0, 15000);
		assertEquals(6, BraveCanvas.gameState); // caught: the camera pans to the guard
		waitFor(() -> endScreen(21), 10000);
		// The checkpoint saved before the loss is the one a retry uses.
		assertEquals(2, BraveCanvas.rmsStartFromCheckPoint);
		tapUntil(LSK, () -> BraveCanvas.subPage == 0); // Yes
		waitFor(() -> playing(), 10000);
		assertEquals(2, BraveCanvas.startFromCheckPoint);
		assertEquals(2, merida().currentTrack);
		walkUntil(LEFT, () -> BraveCanvas.gameState != 0, 15000);
		waitFor(() -> endScreen(21), 10000);
		tapUntil(RSK, () -> menu().page == 4); // No
		// Leaving the lose screen with No sets gameState to -1.
		assertEquals(-1, BraveCanvas.gameState);
	}

	@Test
	public void pauseResumeSoundAndQuitSavesTheContinuePoint() throws Exception {
		toMenu(false, 0);
		chapterI();
		tapUntil(RSK, () -> canvas().interfaceFlag && menu().page == 15);
		// Compared with its value before the tap, not a fixed one, since the flag is static and
		// carries over from earlier tests.
		boolean sound = BraveInterface.soundEnable;
		tapUntil(new int[] { 120, 135 }, () -> BraveInterface.soundEnable != sound);
		tapUntil(new int[] { 120, 95 }, () -> playing());
		tapUntil(RSK, () -> canvas().interfaceFlag && menu().page == 15);
		tapUntil(new int[] { 120, 175 }, () -> menu().page == 18); // Quit
		tapUntil(LSK, () -> menu().page == 4); // Yes
		assertTrue(BraveCanvas.rmsContinue);
		assertEquals(0, BraveCanvas.rmsLevel);
		assertTrue(menu().continueOption);
	}

	@Test
	public void continueResumesTheSavedCheckpointAlsoAfterARestart() throws Exception {
		toMenu(true, 2);
		continueRow();
		quitToMenu();
		continueRow(); // the Continue row of the menu just quit to
		assertEquals(2, BraveCanvas.startFromCheckPoint);
		assertEquals(2, merida().currentTrack);
		quitToMenu();
		// Destroy and start again: only RMS and statics carry over.
		BraveHarness.destroy(); // the phone closes the MIDlet in the menu: the continue point stays in RMS
		// Null again, so the wait below sees the new start's menu.
		BraveCanvas.braveInterface = null;
		// Reset, so the assertion below shows that the checkpoint came back from RMS.
		BraveCanvas.startFromCheckPoint = 0;
		BraveHarness.start();
		waitFor(() -> menu() != null && menu().page == 2 && !menu().menuAnimationPlaying, 15000);
		tapUntil(new int[] { 220, 350 }, () -> menu().page == 3);
		titleToMenu();
		assertTrue(menu().continueOption);
		continueRow();
		assertEquals(0, BraveCanvas.level);
		assertEquals(2, BraveCanvas.startFromCheckPoint);
		assertEquals(2, merida().currentTrack);
	}

	/** Pause, Quit, Yes. */
	static void quitToMenu() {
		tapUntil(RSK, () -> canvas().interfaceFlag && menu().page == 15);
		tapUntil(new int[] { 120, 175 }, () -> menu().page == 18);
		tapUntil(LSK, () -> menu().page == 4);
	}

	@Test
	public void hidingTheCanvasInPlayPausesAndShowingLetsPlayResume() throws Exception {
		toMenu(false, 0);
		chapterI();
		BraveHarness.hide();
		waitFor(() -> canvas().interfaceFlag && menu().page == 15, 5000);
		BraveHarness.show();
		// 1000 ms outlasts the 750 ms until the game resumes; the pause menu must still be up
		// after that.
		BraveHarness.sleep(1000); // the game resumes 750 ms after showNotify, still paused
		assertEquals(15, menu().page);
		tapUntil(new int[] { 120, 95 }, () -> playing());
		walkUntil(RIGHT, () -> worldX() > 100, 3000);
	}

	/** The game's thread uses the engine's statics: stop it so that later test classes don't share them. */
	@AfterClass
	public static void stop() throws Exception {
		BraveHarness.destroy();
	}
}
