import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import jg.graphics.CollisionBox;
import org.junit.AfterClass;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.InputMethodImpl;

/**
 * Level 5 (Chapter IV, the ring of stones, src/main/packs/RP25.txt) through the real MIDlet: the chapter
 * from the chapter list, kills moving the bear on, the stone tablet, the loss and the win.
 */
public class Level5Test {
	// In-game touch points, each inside one region only (BraveCanvas.setScreenRegions)
	static final int[] LSK = { 60, 390 }, RSK = { 200, 375 }, FIRE = { 65, 340 }, SWITCH_WEAPON = { 20, 340 };
	/**
	 * Each x lies inside one walk region only at y 200.
	 */
	static final int RIGHT = 200, LEFT = 40; // x of the walk regions 22 and 20, at y 200
	// x in RP25.txt of the enemies (a raven keeps it in health, a boar in limitX) and of the stone tablet
	static final int RAVEN_1 = 600, BOAR = 660, RAVEN_2 = 860, TABLET = 240;

	private static BraveCanvas canvas() {
		return BraveHarness.midlet().canvas;
	}

	private static PathFollower bear() {
		return (PathFollower) BraveCanvas.pathFollower.elementAt(0);
	}

	/** Merida's world x. */
	private static int meridaX() {
		// World x is Merida's screen x plus the view's x.
		return BraveCanvas.merida.currentX + canvas().tilesLayer.viewWindowGetX();
	}

	private static LevelElement enemy(int type, int spawnX) {
		Vector layer = canvas().levelElementAnimationCollisionLayer;
		for (int i = 0; i < layer.size(); i++) {
			LevelElement e = (LevelElement) layer.elementAt(i);
			// Type 7 is matched by limitX, and any other type by health. Each keeps its spawn x
			// there, because x changes as the enemy moves.
			if (e.type == type && (type == 7 ? e.limitX : e.health) == spawnX) {
				return e;
			}
		}
		throw new AssertionError("no enemy of layer " + type + " from x " + spawnX);
	}

	private static void tap(int[] p) {
		BraveHarness.tap(p[0], p[1]);
	}

	/**
	 * Holds a finger at (x, y) until the condition holds: as a resting finger gives a stream of drag events, the
	 * region is pressed again after the game releases its keys.
	 */
	private static void hold(int x, int y, BooleanSupplier until, long timeoutMs) {
		InputMethodImpl input = (InputMethodImpl) DeviceFactory.getDevice().getInputMethod();
		input.pointerPressed(x, y);
		try {
			BraveHarness.waitUntil(() -> {
				// A resting finger is replayed as a drag on every poll. After the game releases
				// its keys, the drag presses the region again.
				input.pointerDragged(x, y);
				return until.getAsBoolean();
			}, timeoutMs);
		} finally {
			// Released even when the wait times out, so no press outlives the test.
			input.pointerReleased(x, y);
		}
	}

	private static void walk(int x, BooleanSupplier until, long timeoutMs) {
		hold(x, 200, until, timeoutMs);
		BraveHarness.sleep(BraveHarness.AFTER_MS); // the game sees the release before the next input
	}

	/** A menu page takes taps once its opening animation is over. */
	private static void waitForInterfacePage(int page) {
		BraveHarness.waitUntil(() -> BraveCanvas.braveInterface != null && BraveCanvas.braveInterface.page == page, 15000);
		BraveHarness.sleep(200); // menuAnimationPlaying is still the last page's until this page's first paint
		BraveHarness.waitUntil(() -> !BraveCanvas.braveInterface.menuAnimationPlaying, 5000);
	}

	/** The chapter page is up and takes input (its animation is over and the game no longer releases keys). */
	private static void waitForChapterPage() {
		BraveHarness.waitUntil(() -> canvas().page == 16 && !canvas().interfaceFlag && BraveCanvas.subPage == 19
				&& !canvas().levelAnimOver && BraveCanvas.releaseKeysCounter == 0, 10000);
	}

	/** OK on the chapter page, OK on its pop-up, then Merida's walk-in. */
	private static void playFromChapterPage() {
		// a tap the game drops while it loads is tapped again
		Level7Test.tapUntil(LSK[0], LSK[1], 3000, () -> BraveCanvas.subPage == 0 && BraveCanvas.isTutorial);
		Level7Test.tapUntil(LSK[0], LSK[1], 3000, () -> !BraveCanvas.isTutorial || canvas().drawObjective);
		BraveHarness.waitUntil(() -> !BraveCanvas.autoWalk && BraveCanvas.merida.currentState == 0, 5000);
	}

	/** The lose or level-complete screen takes its buttons once its shutter has opened. */
	private static void waitForEndScreenButtons() {
		BraveHarness.waitUntil(() -> canvas().flashOut && canvas().gameOverCloseCounter < 60, 5000);
	}

	/** A new MIDlet opens Chapter IV as the chapter list does (BI:480-504), set while the game is interrupted. */
	private static void startChapterIV() throws Exception {
		BraveHarness.destroy();
		// Cleared so the wait below sees the new MIDlet's interface, not the last one's.
		BraveCanvas.braveInterface = null;
		BraveHarness.start();
		BraveHarness.waitUntil(() -> BraveCanvas.braveInterface != null && BraveCanvas.braveInterface.page == 2, 15000);
		// Hidden first, so the statics are set while the game stands on its pause page.
		BraveHarness.hide();
		BraveHarness.sleep(200); // the canvas thread ends its pass
		BraveCanvas.level = 5;
		BraveCanvas.braveInterface.interfaceLevel = 3;
		BraveCanvas.subPage = 19;
		BraveCanvas.braveInterface.page = 17;
		BraveHarness.show();
		BraveHarness.sleep(900); // the game resumes 750 ms after show (restarting the load, resetting the keys)
		waitForChapterPage();
		playFromChapterPage();
	}

	@Test
	public void chapterIVFromTheChapterList() throws Exception {
		// No saved game, so the menu has no Continue row: the record stores are cleared between two MIDlets
		BraveHarness.destroy();
		BraveCanvas.braveInterface = null;
		BraveHarness.start();
		BraveHarness.waitUntil(() -> BraveCanvas.braveInterface != null, 10000);
		// The first start is only there so that its record store exists to be cleared.
		BraveHarness.destroy();
		BraveHarness.clearRms();
		BraveCanvas.braveInterface = null;
		BraveHarness.start();
		waitForInterfacePage(2);
		BraveHarness.tap(220, 350); // sound "No"
		waitForInterfacePage(3);
		BraveHarness.tap(120, 390); // title; the press stays current on the menu, so it is below its rows
		waitForInterfacePage(4);
		BraveCanvas.unlockedLevel = 3; // as the saved progress after winning level 3
		// An earlier chapter of this session leaves its pop-up areas emptied (unloadGame), not dropped
		canvas().popUpArea = new CollisionBox[] { null };
		BraveHarness.tap(120, 136); // "Chapters"
		waitForInterfacePage(6);
		BraveHarness.tap(120, 195); // row 3: Chapter IV
		BraveHarness.waitUntil(() -> BraveCanvas.braveInterface.page == 17, 3000); // loading
		assertEquals(5, BraveCanvas.level);
		assertEquals(19, BraveCanvas.subPage);
		waitForChapterPage();
		int start = meridaX();
		playFromChapterPage();
		assertEquals(0, BraveCanvas.gameState);
		// The walk-in moves Merida 150 px to the right.
		assertEquals(start + 150, meridaX());
		assertEquals(2, bear().currIndex); // she went on to her first waiting point
		assertTrue(bear().WAIT_FOR_SIGNAL);
	}

	@Test
	public void killsMoveTheBearOnAndTheTabletReleasesHer() throws Exception {
		startChapterIV();
		LevelElement raven1 = enemy(52, RAVEN_1), boar = enemy(7, BOAR), raven2 = enemy(52, RAVEN_2);

		// Sword against the first raven: she swoops to Merida's head height and flies in
		walk(RIGHT, () -> raven1.x != RAVEN_1, 5000);
		// The 70 px limit keeps her within the sword's reach.
		BraveHarness.waitUntil(() -> raven1.keyInfo == 31 && raven1.y > 190 && raven1.x - meridaX() < 70, 5000);
		tap(FIRE);
		BraveHarness.waitUntil(() -> BraveCanvas.enemiesDead == 1, 3000);
		assertEquals(38, raven1.keyInfo);
		assertFalse(BraveCanvas.mapPanningWithMotherBear); // one kill: the bear waits on
		assertEquals(2, bear().currIndex);
		BraveHarness.sleep(700); // the raven falls past Merida
		// Full health means the dying raven did not hit her.
		assertEquals(100, BraveCanvas.merida.health);

		// Sword against the boar: near its ground it turns and charges (24, or 26 after a snort). Swing as it
		// comes; should it hit first (Merida knocked back, the swing refused), swing at its next charge.
		walk(RIGHT, () -> meridaX() >= BOAR - 115, 8000);
		long end = System.currentTimeMillis() + 10000;
		while (BraveCanvas.enemiesDead < 2) {
			assertTrue("the boar still lives", System.currentTimeMillis() < end);
			// FIRE only while she is standing. A swing during a knock-back is refused and would be
			// lost.
			if ((boar.keyInfo == 24 || boar.keyInfo == 26) && boar.x - meridaX() < 110 && BraveCanvas.merida.currentState == 0) {
				tap(FIRE);
			}
			BraveHarness.sleep(20);
		}
		// Two kills: the camera follows the bear from point 2 to 3, then comes back
		BraveHarness.waitUntil(() -> BraveCanvas.mapPanningWithMotherBear, 1000);
		BraveHarness.waitUntil(() -> !BraveCanvas.mapPanningWithMotherBear, 8000);
		assertEquals(3, bear().currIndex);
		assertTrue(bear().WAIT_FOR_SIGNAL);
		assertTrue(boar.keyInfo == 39 || boar.keyInfo == 42); // still dying, not up again to attack

		// Bow against the second raven
		tap(SWITCH_WEAPON);
		// The bow reaches farther, so the raven may be up to 150 px away, not 70.
		assertEquals(1, BraveCanvas.merida.currentWeapon);
		walk(RIGHT, () -> raven2.x != RAVEN_2, 5000);
		BraveHarness.waitUntil(() -> raven2.keyInfo == 31 && raven2.y > 190 && raven2.x - meridaX() < 150, 5000);
		tap(FIRE);
		BraveHarness.waitUntil(() -> BraveCanvas.enemiesDead == 3, 3000);
		assertEquals(38, raven2.keyInfo);
		BraveHarness.waitUntil(() -> BraveCanvas.mapPanningWithMotherBear, 1000);
		BraveHarness.waitUntil(() -> !BraveCanvas.mapPanningWithMotherBear, 8000);
		assertEquals(4, bear().currIndex);
		assertTrue(bear().WAIT_FOR_SIGNAL);

		// Back to the stone tablet: OK there plays the conversation; at its end the bear goes on
		walk(LEFT, () -> meridaX() < TABLET + 45, 8000);
		BraveHarness.waitUntil(() -> BraveCanvas.tabletDetected, 2000);
		tap(FIRE);
		assertTrue(BraveCanvas.conversationflag);
		assertEquals(191, canvas().currentConversationtxt);
		BraveHarness.waitUntil(() -> !canvas().isPlaying && canvas().conversationdelay > 10, 3000);
		tap(LSK);
		assertEquals(192, canvas().currentConversationtxt);
		BraveHarness.waitUntil(() -> canvas().conversationdelay > 10, 3000);
		tap(RSK); // Skip
		assertFalse(BraveCanvas.conversationflag);
		// At the end of the conversation, Merida walks off to the left and the bear is released.
		assertTrue(BraveCanvas.autoWalk); // Merida walks off to the left
		assertFalse(bear().WAIT_FOR_SIGNAL);
		BraveHarness.waitUntil(() -> bear().currIndex == 5, 3000);
	}

	@Test
	public void healthZeroOpensTheLoseScreenAndRetryReplays() throws Exception {
		startChapterIV();
		// Standing on the boar's ground: the boar and the first raven come again and again, each hit costing 20
		// of Merida's 100. Once she is down, a raven flying through her must not hit on (her byte health wrapped
		// past -128 and she got up again).
		walk(RIGHT, () -> meridaX() >= BOAR - 115 || BraveCanvas.gameState != 0, 8000);
		BraveHarness.waitUntil(() -> BraveCanvas.subPage == 21, 15000);
		assertEquals(2, BraveCanvas.gameState);
		// Exactly 0: her health is held at 0, not wrapped below it.
		assertEquals(0, BraveCanvas.merida.health);
		waitForEndScreenButtons();
		assertTrue(BraveCanvas.rmsContinue); // the lose screen saves the continue point
		assertEquals(5, BraveCanvas.rmsLevel);
		tap(LSK); // YES
		BraveHarness.waitUntil(() -> canvas().page == 16 && !canvas().interfaceFlag, 10000);
		assertEquals(5, BraveCanvas.level);
		assertEquals(0, BraveCanvas.subPage); // straight into play, no chapter page
		assertEquals(0, BraveCanvas.gameState);
		assertEquals(100, BraveCanvas.merida.health);
		assertEquals(0, BraveCanvas.enemiesDead);
		assertTrue(BraveCanvas.autoWalk);
	}

	@Test
	public void theBearAtHerLastPointWinsAndOkGoesOnToChapterV() throws Exception {
		startChapterIV();
		// Set after start, replacing the unlocked level the MIDlet read from the record store.
		BraveCanvas.unlockedLevel = 3; // the saved progress of a player who reached Chapter IV
		// The stone tablet waits for the bear at point 4
		walk(RIGHT, () -> meridaX() >= TABLET + 10, 3000);
		BraveHarness.sleep(200);
		assertEquals(2, bear().currIndex);
		assertFalse(BraveCanvas.tabletDetected);
		// The kill counts, set as kills set them (the kills themselves are the test of play above)
		BraveCanvas.enemiesDead = 2;
		BraveHarness.waitUntil(() -> BraveCanvas.mapPanningWithMotherBear, 1000);
		BraveHarness.waitUntil(() -> !BraveCanvas.mapPanningWithMotherBear, 8000);
		BraveCanvas.enemiesDead = 3;
		BraveHarness.waitUntil(() -> BraveCanvas.mapPanningWithMotherBear, 1000);
		BraveHarness.waitUntil(() -> !BraveCanvas.mapPanningWithMotherBear, 8000);
		assertEquals(4, bear().currIndex);
		BraveHarness.waitUntil(() -> BraveCanvas.tabletDetected, 2000);
		tap(FIRE);
		// The whole conversation with OK; the last OK releases the bear
		for (int line = 191; line <= 201; line++) {
			assertEquals(line, canvas().currentConversationtxt);
			BraveHarness.waitUntil(() -> !canvas().isPlaying && canvas().conversationdelay > 10 && !canvas().specialAnimOver, 3000);
			tap(LSK);
		}
		assertFalse(BraveCanvas.conversationflag);
		assertFalse(bear().WAIT_FOR_SIGNAL);
		// She walks on to point 6: the level is won
		BraveHarness.waitUntil(() -> BraveCanvas.subPage == 22, 5000);
		assertEquals(1, BraveCanvas.gameState);
		waitForEndScreenButtons();
		assertEquals(4, BraveCanvas.unlockedLevel); // Chapter V, saved with the screen
		assertEquals(6, BraveCanvas.rmsLevel);
		// Ok: level 6 loads, on its Chapter V page; its Ok and the pop-up's Ok: play
		hold(LSK[0], LSK[1], () -> BraveCanvas.level == 6, 2000);
		assertEquals(17, BraveCanvas.braveInterface.page);
		waitForChapterPage();
		assertEquals(107, canvas().levelHeadingTxt);
		playFromChapterPage();
		assertEquals(0, BraveCanvas.gameState);
	}

	@AfterClass
	public static void stop() throws Exception {
		BraveHarness.destroy();
	}
}
