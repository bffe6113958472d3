import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.InputMethodImpl;

/**
 * Level 7 (Chapter VI): the way in from the chapter list, the fight with Mor'du, losing, and the ending.
 * Touch spots: OK/Next/YES (60,395) in the LSK region only, SKIP (200,375), FIRE (60,340), # (20,340),
 * right (200,200).
 */
public class Level7Test {
	BraveCanvas canvas;

	/** A fresh game (no saved progress) with Chapter VI unlocked, as winning level 6 saves it; on the chapter list. */
	@Before
	public void openChapterList() throws Exception {
		// Stop any game left by the previous test first, so the record store can be cleared and
		// the statics below start from nothing.
		BraveHarness.destroy();
		if (MIDletBridge.getMicroEmulator() != null) { // no record stores before MicroEmulator's first start
			BraveHarness.clearRms();
		}
		// Cleared so the wait below only passes once the new start has made its own interface, not
		// on the last test's.
		BraveCanvas.braveInterface = null;
		canvas = BraveHarness.start().canvas;
		BraveHarness.waitUntil(() -> BraveCanvas.braveInterface != null && BraveCanvas.braveInterface.page == 2
				&& !BraveCanvas.braveInterface.menuAnimationPlaying, 15000);
		// Set only after start-up, because start-up reads the saved progress from the record
		// store.
		BraveCanvas.unlockedLevel = 5;
		tapUntil(220, 350, 1000, () -> BraveCanvas.braveInterface.page == 3); // sound: No
		tapUntil(120, 200, 1000, () -> BraveCanvas.braveInterface.page == 4 && BraveInterface.loadCounter >= 51);
		// "Chapters", the second row (no continue point)
		tapUntil(120, 136, 1000, () -> BraveCanvas.braveInterface.page == 6 && !BraveCanvas.braveInterface.menuAnimationPlaying);
	}

	/** Job 1: Chapter VI from the chapter list: the chapter page, conversation 205 (SKIP does nothing), the pop-up, the pan to Mor'du. */
	@Test
	public void chapterSixOpensWithConversationPopUpAndPanToMordu() {
		openChapterSix();
		assertEquals(7, BraveCanvas.level);
		tapUntil(60, 395, 1500, () -> BraveCanvas.conversationflag && canvas.conversationdelay > 10);
		assertEquals(0, BraveCanvas.subPage);
		assertEquals(205, canvas.currentConversationtxt);
		BraveHarness.tap(200, 375); // SKIP
		BraveHarness.sleep(200);
		assertTrue(BraveCanvas.conversationflag);
		tapUntil(60, 395, 1000, () -> BraveCanvas.isTutorial && !BraveCanvas.conversationflag);
		assertEquals(0, BraveCanvas.currentTutorialPopup);
		tapUntil(60, 395, 1000, () -> BraveCanvas.autoWalk); // the pop-up's OK: Merida takes the bow and walks on
		assertEquals(1, BraveCanvas.merida.currentWeapon);
		LevelElement mordu = mordu();
		BraveHarness.waitUntil(() -> BraveCanvas.mapPanningAtEntity, 5000);
		// Mor'du's x is in map coordinates; less than 240 px right of the view's left edge means
		// the pan has brought him close.
		BraveHarness.waitUntil(() -> mordu.x - canvas.tilesLayer.viewWindowGetX() < 240, 5000);
		assertEquals(61, mordu.keyInfo); // he waits while the camera is on him
		assertFalse(BraveCanvas.morduActivated);
		BraveHarness.waitUntil(() -> BraveCanvas.morduActivated, 15000); // back at Merida, he comes
		assertFalse(BraveCanvas.mapPanningAtEntity);
		assertEquals(45, mordu.keyInfo);
		assertTrue(mordu.x - canvas.tilesLayer.viewWindowGetX() > 240);
	}

	/** Job 2: a slash and an arrow in his open states lower Mor'du's health bar (-5, -10); his strike lowers Merida's. */
	@Test
	public void swordAndArrowHitMorduAndHisStrikeHitsMerida() {
		toFight();
		LevelElement mordu = mordu();
		tapUntil(20, 340, 1000, () -> BraveCanvas.merida.currentWeapon == 0); // #: the sword
		runTowardMordu(250);
		BraveHarness.waitUntil(() -> mordu.keyInfo == 47, 10000); // he stops 130-145 px before her
		assertEquals(100, BraveCanvas.morduHealth);
		BraveHarness.tap(60, 340); // slash: he strikes and steps back (46); the sword meets his paw
		BraveHarness.waitUntil(() -> BraveCanvas.morduHealth < 100, 2000);
		assertEquals(95, BraveCanvas.morduHealth);
		assertEquals(56, mordu.keyInfo);
		assertEquals(100, BraveCanvas.merida.health);
		// hurt, he strikes again (49, 52 or 46): each reaches her
		BraveHarness.waitUntil(() -> BraveCanvas.merida.health < 100, 5000);
		int health = BraveCanvas.merida.health;
		// Either strike takes 10 or 15, so she falls from 100 to 90 or 85.
		assertTrue("health " + health, health == 90 || health == 85);
		tapUntil(20, 340, 1000, () -> BraveCanvas.merida.currentWeapon == 1); // #: the bow
		long end = System.currentTimeMillis() + 8000;
		// Shoot only when Merida stands (state 0), no arrow is in flight, and he is in a state an
		// arrow can hit. The loop ends at the first change, so just one arrow counts.
		while (BraveCanvas.morduHealth == 95 && System.currentTimeMillis() < end) {
			int state = mordu.keyInfo;
			if (BraveCanvas.merida.currentState == 0 && BraveCanvas.shotArrowCounter == 0
					&& (state == 45 || state == 46 || state == 49 || state == 52 || state == 58)) {
				BraveHarness.tap(60, 340); // shoot
				// Waits until the arrow lands or she can shoot again, so a miss is followed by a
				// new shot.
				BraveHarness.waitUntil(() -> BraveCanvas.morduHealth < 95 || BraveCanvas.merida.currentState == 0 && BraveCanvas.shotArrowCounter == 0, 2000);
			}
			BraveHarness.sleep(20);
		}
		// One arrow: 95 - 10 = 85.
		assertEquals(85, BraveCanvas.morduHealth);
	}

	/** Job 3: Mor'du's hit takes Merida's last health: she dies, the lose screen opens; YES loads the level again. */
	@Test
	public void healthZeroOpensLoseScreenAndRetryReloads() {
		toFight();
		// Low enough that his first strike ends her.
		BraveCanvas.merida.health = 10;
		press(200, 200); // run at him
		// The release is in finally so a timeout leaves no finger down for the next test.
		try {
			BraveHarness.waitUntil(() -> BraveCanvas.merida.health <= 0, 10000);
		} finally {
			release(200, 200);
		}
		assertEquals(51, BraveCanvas.merida.meridaAnimPlayer.getAnimIndex());
		BraveHarness.waitUntil(() -> BraveCanvas.subPage == 21 && canvas.flashOut && canvas.gameOverCloseCounter < 60, 5000);
		assertEquals(2, BraveCanvas.gameState);
		assertTrue(BraveCanvas.rmsContinue);
		assertEquals(7, BraveCanvas.rmsLevel);
		tapUntil(60, 395, 1000, () -> canvas.interfaceFlag); // YES
		BraveHarness.waitUntil(() -> canvas.page == 16 && !canvas.interfaceFlag, 10000);
		assertEquals(7, BraveCanvas.level);
		assertEquals(0, BraveCanvas.subPage);
		assertEquals(0, BraveCanvas.gameState);
		assertEquals(100, BraveCanvas.merida.health);
		assertEquals(61, mordu().keyInfo);
		assertTrue(BraveCanvas.autoWalk); // as after the pop-up: the walk, then the pan to him
	}

	/**
	 * Job 4: Mor'du dies: the bear walks on, conversation 202, the tapestry, conversations 203-204, then the
	 * congratulations screen; its Ok goes to the main menu, the continue point cleared.
	 */
	@Test
	public void morduDeathLeadsThroughEndingToMainMenu() {
		toFight();
		LevelElement mordu = mordu();
		// Lowered so the first arrow that lands can finish him, not several.
		mordu.health = 10;
		runTowardMordu(260);
		tapUntil(60, 340, 2000, () -> BraveCanvas.morduDead); // shoot, while he comes (45)
		assertEquals(60, mordu.keyInfo);
		BraveHarness.waitUntil(() -> BraveCanvas.mapPanningWithMotherBear, 5000);
		PathFollower bear = (PathFollower) BraveCanvas.pathFollower.elementAt(0);
		assertTrue(bear.STATE_ACTIVE);
		BraveHarness.waitUntil(() -> BraveCanvas.conversationflag && !BraveCanvas.autoWalk && canvas.conversationdelay > 10, 15000);
		assertEquals(1, bear.currIndex);
		assertEquals(202, canvas.currentConversationtxt);
		tapUntil(60, 395, 3000, () -> BraveCanvas.subPage == 20 && canvas.tapestryCounter > 80 && !canvas.tapestryAnimOver);
		tapUntil(60, 395, 3000, () -> BraveCanvas.conversationflag && !BraveCanvas.autoWalk && canvas.conversationdelay > 10); // tapestry OK
		assertEquals(203, canvas.currentConversationtxt);
		tapUntil(60, 395, 1500, () -> canvas.currentConversationtxt == 204 && canvas.conversationdelay > 10);
		tapUntil(60, 395, 3000, () -> BraveCanvas.subPage == 22 && canvas.flashOut && canvas.gameOverCloseCounter < 60);
		assertEquals(1, BraveCanvas.gameState);
		assertFalse(BraveCanvas.rmsContinue);
		tapUntil(60, 395, 1000, () -> canvas.interfaceFlag && BraveCanvas.braveInterface.page == 4); // Ok
		assertEquals(0, BraveCanvas.level);
		assertFalse(BraveCanvas.braveInterface.continueOption);
	}

	/** Chapter VI on the chapter list; waits for its chapter page to take OK. */
	void openChapterSix() {
		// Row 5 of the chapter list: rows start at y 108 + 25 i and are 25 high, so row 5 spans
		// 233-258.
		tapUntil(120, 245, 1000, () -> BraveCanvas.level == 7 && BraveCanvas.subPage == 19); // row 5
		BraveHarness.waitUntil(() -> canvas.page == 16 && !canvas.interfaceFlag && BraveCanvas.subPage == 19 && !canvas.levelAnimOver
				&& BraveCanvas.releaseKeysCounter == 0, 10000);
	}

	/**
	 * From the chapter list into the fight: the chapter page, conversation 205 and the pop-up, then the walk,
	 * without the pan to Mor'du that follows it (autoWalkCounter as after that pan), so that he comes at once.
	 */
	void toFight() {
		openChapterSix();
		tapUntil(60, 395, 1500, () -> BraveCanvas.conversationflag && canvas.conversationdelay > 10);
		tapUntil(60, 395, 1000, () -> BraveCanvas.isTutorial && !BraveCanvas.conversationflag);
		tapUntil(60, 395, 1000, () -> BraveCanvas.autoWalk);
		// Skips the pan to Mor'du so he comes at once.
		BraveCanvas.autoWalkCounter = 1;
		BraveHarness.waitUntil(() -> BraveCanvas.morduActivated, 10000);
	}

	/** Merida runs right, and Mor'du comes (45), until he is less than distance px before her. */
	void runTowardMordu(int distance) {
		press(200, 200);
		try {
			// Merida's currentX is on screen, so the view's x is added to compare it with his map
			// x.
			BraveHarness.waitUntil(() -> mordu().x - (BraveCanvas.merida.currentX + canvas.tilesLayer.viewWindowGetX()) < distance, 10000);
		} finally {
			release(200, 200);
		}
	}

	LevelElement mordu() {
		// Mor'du is taken to be element 0 of this layer.
		return (LevelElement) canvas.levelElementAnimationCollisionLayer.elementAt(0);
	}

	/** Taps (x, y) until condition holds within ms of a tap: a tap can be lost while a page comes up. */
	static void tapUntil(int x, int y, long ms, BooleanSupplier condition) {
		// Up to four taps, each followed by up to ms of waiting.
		for (int i = 0; i < 4; i++) {
			BraveHarness.tap(x, y);
			try {
				BraveHarness.waitUntil(condition, ms);
				return;
			} catch (AssertionError e) {
				// lost: tap again
			}
		}
		// A last check with no wait: a condition that came true late still passes; otherwise
		// waitUntil's AssertionError fails the test.
		BraveHarness.waitUntil(condition, 0);
	}

	/** Puts a finger down at (x, y) until release(), through the device's input method as BraveHarness.tap does. */
	static void press(int x, int y) {
		((InputMethodImpl) DeviceFactory.getDevice().getInputMethod()).pointerPressed(x, y);
	}

	static void release(int x, int y) {
		((InputMethodImpl) DeviceFactory.getDevice().getInputMethod()).pointerReleased(x, y);
		// Same pause as after BraveHarness.tap, so the game sees the release before the next step.
		BraveHarness.sleep(BraveHarness.AFTER_MS);
	}

	@AfterClass
	public static void stop() throws Exception {
		BraveHarness.destroy();
	}
}
