import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import jg.JgCanvas;
import org.junit.AfterClass;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.InputMethodImpl;

/**
 * Chapter II: level 1 (the ride on Angus) and level 2 (the wisps and the witch's door), played through the
 * real MIDlet. The level data is src/main/packs/RP21-level1.txt and RP22.txt.
 */
public class Level1And2Test {
	// In-game touch points (BraveCanvas.setScreenRegions): each lies in one region only.
	static final int[] LSK = { 60, 390 }, RSK = { 200, 390 }, FIRE = { 60, 340 }, SWITCH = { 20, 340 };
	/**
	 * In-game touch points as (x, y), each in one touch region only.
	 */
	static final int[] UP = { 120, 100 }, DOWN = { 120, 300 }, LEFT = { 40, 200 }, RIGHT = { 200, 200 }, JUMP_RIGHT = { 200, 60 };

	static BraveCanvas canvas() {
		return (BraveCanvas) JgCanvas.jgCanvas;
	}

	static int viewX() {
		return canvas().tilesLayer.viewWindowGetX();
	}

	/** Merida's x in the level. */
	static int meridaX() {
		// Screen x plus the view's x.
		return BraveCanvas.merida.currentX + viewX();
	}

	static void tap(int[] p) {
		BraveHarness.tap(p[0], p[1]);
	}

	static void waitUntil(BooleanSupplier condition, long ms) {
		BraveHarness.waitUntil(condition, ms);
	}

	/** Holds a touch at p until done (re-touching it, as the game lets a key go after some actions). */
	static void hold(int[] p, BooleanSupplier done, long ms) {
		InputMethodImpl input = (InputMethodImpl) DeviceFactory.getDevice().getInputMethod();
		input.pointerPressed(p[0], p[1]);
		try {
			waitUntil(() -> {
				// Re-touched on every poll, about every 20 ms, as the game lets a key go after
				// some actions.
				input.pointerDragged(p[0], p[1]);
				return done.getAsBoolean();
			}, ms);
		} finally {
			// Released in finally, so a failed wait leaves no press down for the next test.
			input.pointerReleased(p[0], p[1]);
			BraveHarness.sleep(BraveHarness.AFTER_MS);
		}
	}

	/** Waits until the menu page is shown and its panel animation, which blocks input, is over. */
	static void waitForMenu(int page, int ms) {
		waitUntil(() -> BraveCanvas.braveInterface.page == page, ms);
		BraveHarness.sleep(300);
		waitUntil(() -> !BraveCanvas.braveInterface.menuAnimationPlaying, 4000);
	}

	/** Starts the game afresh and goes to the main menu; savedProgress sets what the saved progress would hold. */
	static void toMainMenu(Runnable savedProgress) throws Exception {
		BraveHarness.destroy();
		// The game's statics outlive the MIDlet: set those that a fresh start has and no menu sets.
		BraveCanvas.subPage = 0;
		BraveCanvas.conversationflag = false;
		BraveCanvas.braveInterface = null;
		BraveHarness.start();
		waitForMenu(2, 10000);
		// Run once the menu page is up, before the taps to the main menu.
		savedProgress.run();
		BraveHarness.tap(220, 350); // "No" to sound
		waitUntil(() -> BraveCanvas.braveInterface.page == 3, 4000);
		BraveHarness.tap(120, 200);
		waitUntil(() -> BraveCanvas.braveInterface.page == 4 && BraveInterface.loadCounter >= 51, 4000);
	}

	/** Continues the saved game (main menu "Continue", BraveInterface case 0) at this level and checkpoint. */
	static void continueAt(int level, int checkPoint) throws Exception {
		toMainMenu(() -> {
			BraveCanvas.rmsContinue = true;
			BraveCanvas.rmsLevel = (byte) level;
			BraveCanvas.rmsStartFromCheckPoint = (byte) checkPoint;
		});
		// Main menu Continue row.
		BraveHarness.tap(120, 102);
		waitPlaying(level);
	}

	static void waitPlaying(int level) {
		waitUntil(() -> canvas().page == 16 && !canvas().interfaceFlag && BraveCanvas.level == level, 10000);
	}

	/** Waits until the game takes input: after a level loads and after a level-2 pop-up, ten ticks let every key go. */
	static void waitInput() {
		waitUntil(() -> BraveCanvas.releaseKeysCounter == 0, 4000);
	}

	/** Level 1 from its start: the chapter page's OK, then the intro pop-up's OK. */
	static void startRide() {
		waitInput();
		waitUntil(() -> !canvas().levelAnimOver, 6000);
		BraveHarness.tap(40, 375);
		waitUntil(() -> BraveCanvas.subPage == 0 && BraveCanvas.isTutorial && BraveCanvas.currentTutorialPopup == 0, 4000);
		tap(LSK);
		waitUntil(() -> !BraveCanvas.isTutorial, 4000);
	}

	/** The elements of this layer type that collide with Merida (ravens 52, rolling stones 55), in level order. */
	static Vector<LevelElement> elements(int type) {
		Vector<LevelElement> v = new Vector<>();
		// Only this layer is searched: elements of the type held in other layers are not returned.
		Vector<?> layer = canvas().levelElementAnimationCollisionLayer;
		for (int i = 0; i < layer.size(); i++) {
			LevelElement e = (LevelElement) layer.elementAt(i);
			if (e.type == type) {
				v.add(e);
			}
		}
		return v;
	}

	/** Puts the view at x (a far spot of the level), keeping its y; retries if a game tick overwrote it. */
	static void moveView(int x) {
		waitUntil(() -> {
			// Set on every poll; the 100 ms sleep lets ticks run before the check, and being
			// within 60 counts as there.
			canvas().tilesLayer.viewWindowSetPosition(x, canvas().tilesLayer.viewWindowGetY());
			BraveHarness.sleep(100);
			return Math.abs(viewX() - x) < 60;
		}, 4000);
	}

	/** The lose screen ("Retry?") once it accepts input. */
	static void waitLoseScreen() {
		waitUntil(() -> BraveCanvas.subPage == 21 && canvas().flashOut && canvas().gameOverCloseCounter < 60, 10000);
	}

	@Test
	public void chapterTwoFromTheChapterList() throws Exception {
		toMainMenu(() -> {
			BraveCanvas.unlockedLevel = 1; // as after winning level 0
			BraveCanvas.rmsContinue = false;
		});
		BraveHarness.tap(120, 136); // Chapters
		waitForMenu(6, 10000);
		BraveHarness.tap(120, 145); // Chapter II
		waitPlaying(1);
		assertEquals(19, BraveCanvas.subPage); // the chapter page
		waitInput();
		waitUntil(() -> !canvas().levelAnimOver, 6000);
		BraveHarness.tap(40, 375);
		// The ride starts under the intro pop-up: the view loops between camera points 1 and 2 (x 240-720).
		waitUntil(() -> BraveCanvas.subPage == 0 && BraveCanvas.isTutorial && BraveCanvas.currentTutorialPopup == 0, 4000);
		// The view first passing 600 and then dropping under 400 shows that it loops.
		waitUntil(() -> viewX() > 600, 6000);
		waitUntil(() -> viewX() < 400, 4000);
		tap(LSK);
		waitUntil(() -> !BraveCanvas.isTutorial, 4000);
		waitUntil(() -> viewX() > 800, 6000);
		assertEquals(0, BraveCanvas.gameState);
	}

	@Test
	public void rideLevelOne() throws Exception {
		continueAt(1, 0);
		startRide();
		Merida m = BraveCanvas.merida;
		// Checkpoint 1 (camera point 3, x 960): "GAME SAVED"
		waitUntil(() -> BraveCanvas.startFromCheckPoint == 1 && canvas().drawGameSaved, 6000);
		// Raven 1 (x 1300): the sword strikes it as it comes
		LevelElement raven1 = elements(52).get(0), raven2 = elements(52).get(1);
		waitUntil(() -> raven1.x - viewX() < 300, 10000);
		hold(FIRE, () -> raven1.animPlayer.getAnimIndex() == 5, 4000);
		waitUntil(() -> raven1.x - viewX() < -40, 4000);
		assertEquals(100, m.health);
		// Raven 2 (x 1800): the bow shoots it
		tap(SWITCH);
		assertEquals(1, m.currentWeapon);
		waitUntil(() -> raven2.x - viewX() < 260, 10000);
		tap(FIRE);
		waitUntil(() -> raven2.animPlayer.getAnimIndex() == 5, 4000);
		waitUntil(() -> raven2.x - viewX() < -40, 4000);
		assertEquals(100, m.health);
		// The obstacle (x 2300) costs 20 and slows Angus
		waitUntil(() -> m.health == 80, 10000);
		assertTrue(canvas().angusSpeed < 50);
		// Faster, slower
		hold(RIGHT, () -> canvas().angusSpeed == 65, 6000);
		assertEquals(18, m.step);
		hold(LEFT, () -> canvas().angusSpeed == 35, 6000);
		assertEquals(8, m.step);
		// Jump: up and back onto the track
		waitUntil(() -> m.meridaAnimPlayer.getAnimIndex() == 9, 2000);
		int y = m.currentY;
		tap(UP);
		waitUntil(() -> m.currentY < y - 30, 2000);
		waitUntil(() -> m.meridaAnimPlayer.getAnimIndex() == 9 && m.currentTrack != -1, 4000);
		assertEquals(y, m.currentY);
		// Duck while held
		hold(DOWN, () -> m.meridaAnimPlayer.getAnimIndex() == 10, 2000);
		waitUntil(() -> m.meridaAnimPlayer.getAnimIndex() == 9, 2000);
		assertEquals(80, m.health);
	}

	@Test
	public void levelOneLostAndRetried() throws Exception {
		continueAt(1, 2); // checkpoint 2: camera point 30 (x 12400), track 4
		waitInput();
		assertEquals(4, canvas().previousValidTrack);
		// Set only once the game takes input, after the level has loaded.
		BraveCanvas.merida.health = 20; // as if hurt before
		// The obstacle at x 12800 takes the last 20: she falls off Angus
		waitLoseScreen();
		assertEquals(2, BraveCanvas.gameState);
		assertEquals(1, BraveCanvas.rmsLevel);
		assertEquals(2, BraveCanvas.rmsStartFromCheckPoint);
		tap(LSK); // YES
		waitPlaying(1);
		waitInput();
		assertEquals(4, canvas().previousValidTrack);
		// The retry starts before the obstacle at x 12800, with health back at 100.
		assertTrue(viewX() < 12700);
		assertEquals(100, BraveCanvas.merida.health);
		// Then the pit (x 13100-13260)
		waitLoseScreen();
		assertEquals(4, BraveCanvas.gameState);
		assertEquals(80, BraveCanvas.merida.health);
	}

	@Test
	public void levelOneWonFadesIntoLevelTwo() throws Exception {
		continueAt(1, 3); // checkpoint 3: camera point 39, track 6
		waitInput();
		// Split 2 at x 18900: a jump lands on the upper branch (track 11), whose camera and warnings apply
		waitUntil(() -> meridaX() > 18760, 6000);
		tap(UP);
		waitUntil(() -> canvas().previousValidTrack == 11, 4000);
		// terrainVector[12] holds the camera points; point 44 changes once the upper branch is
		// reached.
		PathPoint camera44 = (PathPoint) BraveCanvas.terrainVector[12].elementAt(44);
		waitUntil(() -> camera44.y == 90, 2000);
		// Once the view passes 395 tiles, the lower branch's warning (x 19600) is dropped, before it is near
		waitUntil(() -> {
			// Done once no element of type 50 is left in the arrow layer.
			for (Object e : canvas().levelElementArrowLayer) {
				if (((LevelElement) e).type == 50) {
					return false;
				}
			}
			return true;
		}, 4000);
		assertTrue(viewX() >= 18960 && viewX() < 19100);
		hold(RIGHT, () -> canvas().previousValidTrack == 8, 10000);
		// Jumps the view ahead rather than riding the rest of the level.
		moveView(21400);
		// Past 450 tiles on track 8: the screen closes and level 2 loads, with no level-complete screen
		waitUntil(() -> BraveCanvas.gameState == 1, 4000);
		waitUntil(() -> BraveCanvas.level == 2, 6000);
		assertEquals(2, BraveCanvas.rmsLevel);
		assertTrue(BraveCanvas.rmsContinue);
		waitPlaying(2);
		assertEquals(0, BraveCanvas.subPage);
		assertEquals(59, BraveCanvas.currentTutorialPopup);
	}

	@Test
	public void levelTwo() throws Exception {
		continueAt(2, 0);
		Merida m = BraveCanvas.merida;
		// Pop-up 59 gives the bow
		waitUntil(() -> BraveCanvas.isTutorial && m.currentWeapon == 1, 4000);
		tap(LSK);
		waitUntil(() -> !BraveCanvas.isTutorial, 4000);
		waitInput();
		// The raven swoops down to Merida's height: an arrow kills it
		LevelElement raven = elements(52).get(0);
		waitUntil(() -> raven.keyInfo == 31 && raven.y > 340, 6000);
		tap(FIRE);
		waitUntil(() -> raven.keyInfo == 38, 4000);
		assertEquals(100, m.health);
		// Walking right, Merida reaches the first wisp (x 150), which then leads on
		hold(RIGHT, () -> meridaX() > 200, 6000);
		assertEquals(1, BraveCanvas.currentVisp);
		// A rolling stone hits her
		waitUntil(() -> m.health < 100, 10000);
		// and she jumps the next one
		waitUntil(() -> m.meridaAnimPlayer.getAnimIndex() != 50 && m.currentState == 0, 4000);
		int health = m.health;
		// A one-element array, since a lambda can only write through an effectively final holder.
		LevelElement[] stone = new LevelElement[1];
		waitUntil(() -> {
			for (LevelElement s : elements(55)) {
				// d is the stone's distance ahead of a point 12 right of Merida's x. For example,
				// meridaX 300 and stone x 380 give d 68, in the 50-90 range, so the jump is tapped
				// then.
				int d = s.x - (meridaX() + 12);
				if (d >= 50 && d <= 90) {
					stone[0] = s;
					return true;
				}
			}
			return false;
		}, 10000);
		tap(JUMP_RIGHT);
		// Jumped over once the stone's right edge (x + 32) is left of her x - 12.
		waitUntil(() -> stone[0].x + 32 < meridaX() - 12, 4000);
		assertEquals(health, m.health);
		// Beyond the stones (track 2), pop-up 35 shows, then the objective 36
		moveView(570);
		waitUntil(() -> BraveCanvas.isTutorial && BraveCanvas.currentTutorialPopup == 35, 4000);
		tap(LSK);
		waitUntil(() -> BraveCanvas.currentTutorialPopup == 36 && canvas().drawObjective, 4000);
		// The pit (x 700-780)
		hold(RIGHT, () -> BraveCanvas.gameState == 4, 6000);
		waitLoseScreen();
		tap(LSK); // YES
		waitPlaying(2);
		// Set after the retry has loaded, or the reload would restore 100.
		BraveCanvas.merida.health = 20; // as if hurt before
		waitUntil(() -> BraveCanvas.isTutorial && BraveCanvas.merida.currentWeapon == 1, 4000);
		tap(LSK);
		// The raven's blow takes the last 20
		waitLoseScreen();
		assertEquals(2, BraveCanvas.gameState);
	}

	@Test
	public void levelTwoWonAtTheWitchsDoor() throws Exception {
		continueAt(2, 0);
		waitUntil(() -> BraveCanvas.isTutorial && BraveCanvas.merida.currentWeapon == 1, 4000);
		tap(LSK);
		waitUntil(() -> !BraveCanvas.isTutorial, 4000);
		waitInput();
		moveView(880); // track 4, before the door
		// Past 60 tiles on track 5 the door opens, then the witch speaks (168-178)
		hold(RIGHT, () -> BraveCanvas.conversationflag, 6000);
		assertEquals(1, BraveCanvas.WitchDoorAnimPlayer.getAnimIndex());
		assertEquals(168, canvas().currentConversationtxt);
		waitUntil(() -> canvas().conversationdelay > 10, 4000);
		tap(LSK); // NEXT
		// Checked right after the tap, which already waits 200 ms.
		assertEquals(169, canvas().currentConversationtxt);
		waitUntil(() -> canvas().conversationdelay > 10, 4000);
		tap(RSK); // SKIP
		// The level-complete screen unlocks chapter III; its Ok requests level 3
		waitUntil(() -> BraveCanvas.subPage == 22 && canvas().flashOut && canvas().gameOverCloseCounter < 60, 10000);
		assertEquals(2, BraveCanvas.unlockedLevel);
		assertEquals(3, BraveCanvas.rmsLevel);
		tap(LSK);
		waitUntil(() -> BraveCanvas.level == 3, 4000);
		assertEquals(20, BraveCanvas.subPage); // level 3 opens on its tapestry
		assertEquals(17, BraveCanvas.braveInterface.page);
		// The tapestry's Ok starts the conversation 179-183; Skip loads level 3 again, on its Chapter III page
		waitUntil(() -> canvas().page == 16 && !canvas().interfaceFlag && canvas().tapestryCounter > 80 && !canvas().tapestryAnimOver, 10000);
		assertEquals(212, canvas().tapestryTextAtTop);
		tap(LSK);
		waitUntil(() -> BraveCanvas.conversationflag && canvas().conversationdelay > 10, 4000);
		assertEquals(179, canvas().currentConversationtxt);
		// Skip in this conversation loads level 3 again, on its Chapter III page.
		tap(RSK);
		waitUntil(() -> canvas().page == 16 && !canvas().interfaceFlag && BraveCanvas.subPage == 19 && !canvas().levelAnimOver, 10000);
		assertEquals(105, canvas().levelHeadingTxt);
		waitInput();
		BraveHarness.tap(40, 375); // Ok: play starts with the pan along the bear's path
		waitUntil(() -> BraveCanvas.subPage == 0 && BraveCanvas.mapPanningWithMotherBear, 4000);
		assertEquals(3, BraveCanvas.level);
		assertEquals(7, BraveCanvas.merida.currentTrack); // the level's start, with its followers loaded this time
		assertTrue(BraveCanvas.pathFollower.elementAt(0) != null);
	}

	@AfterClass
	public static void stop() throws Exception {
		BraveHarness.destroy();
	}
}
