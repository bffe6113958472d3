import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.InputMethodImpl;

/**
 * Level 3 (Chapter III, the castle with the bear) and level 4 (the witch's cottage) played through the real
 * MIDlet: the chapter list, the opening pan with the bear, the play (switches, doors, frozen guards, the bear's
 * steps, the triplets and the secret door, the checkpoints), losing with Retry, and winning on to level 4's scene
 * and to level 5.
 */
public class Level3And4Test {
	/** Touch spots: the soft keys, FIRE, walking right (the in-game regions of BraveCanvas.setScreenRegions). */
	static final int[] LSK = { 20, 375 }, FIRE = { 65, 340 }, RIGHT = { 200, 200 };

	/** @see BraveHarness#tap: the same input path, held until released */
	static void press(int[] at) {
		((InputMethodImpl) DeviceFactory.getDevice().getInputMethod()).pointerPressed(at[0], at[1]);
	}

	static void release(int[] at) {
		((InputMethodImpl) DeviceFactory.getDevice().getInputMethod()).pointerReleased(at[0], at[1]);
	}

	/** Taps until done holds (a tap can be lost while a page or the game is starting). */
	static void tapUntil(int x, int y, BooleanSupplier done) {
		// At most ten taps, and the condition is checked before each one, so a condition that
		// already holds sends no tap. The wait afterwards gives a last tap up to three seconds to
		// take effect.
		for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
			BraveHarness.tap(x, y);
		}
		BraveHarness.waitUntil(done, 3000);
	}

	static BraveCanvas canvas() {
		return BraveHarness.midlet().canvas;
	}

	static BraveInterface menu() {
		return BraveCanvas.braveInterface;
	}

	static PathFollower follower(int id) {
		return (PathFollower) BraveCanvas.pathFollower.elementAt(id);
	}

	/**
	 * Starts the game afresh with this saved progress (as the record store would give it), says no to sound and
	 * opens the main menu. The game's statics outlive a restart in this JVM: those that a new launch would have at
	 * their first values and that loading a level does not set are put back.
	 */
	static void launch(int unlockedLevel, int continueLevel, int continueCheckpoint) throws Exception {
		// Stops the previous MIDlet before the statics are reset, so its thread cannot write them
		// back.
		BraveHarness.destroy();
		// The record store is cleared only when an emulator is running. On the first launch in
		// this JVM there is none yet.
		if (MIDletBridge.getMicroEmulator() != null) {
			BraveHarness.clearRms();
		}
		// These four statics keep a previous test's level, checkpoint, sub-page and conversation
		// unless they are put back before start.
		BraveCanvas.level = 6;
		BraveCanvas.startFromCheckPoint = 0;
		BraveCanvas.subPage = 0;
		BraveCanvas.conversationflag = false;
		BraveHarness.start();
		BraveHarness.waitUntil(() -> menu() != null && menu().page == 2 && !menu().menuAnimationPlaying, 15000);
		// Set after the menu is up and before any menu tap, so the values the MIDlet read at start
		// are replaced by the progress this test asks for.
		BraveCanvas.unlockedLevel = (byte) unlockedLevel;
		// A negative continueLevel means there is no saved game: rmsContinue is false and rmsLevel
		// is clamped to 0. For example, launch(2, -1, 0) gives unlocked level 2, no Continue row
		// and rmsLevel 0.
		BraveCanvas.rmsContinue = continueLevel >= 0;
		BraveCanvas.rmsLevel = (byte) Math.max(0, continueLevel);
		BraveCanvas.rmsStartFromCheckPoint = (byte) continueCheckpoint;
		tapUntil(220, 350, () -> menu().page == 3); // "No" sound
		tapUntil(120, 380, () -> menu().page == 4); // title, away from the menu rows
		BraveHarness.waitUntil(() -> BraveInterface.loadCounter >= 51, 3000);
	}

	/** Waits until the level is played and takes input (the first ticks after loading drop the keys). */
	static void waitPlaying() {
		// All three must hold: the game page, no menu over it, and the key-release countdown over.
		// Before that, a press is dropped.
		BraveHarness.waitUntil(() -> canvas().page == 16 && !canvas().interfaceFlag && BraveCanvas.releaseKeysCounter == 0, 10000);
	}

	/** Main menu row 0, "Continue": the saved level at the saved checkpoint. */
	static void continueGame() {
		// Row 0 is Continue only when launch was given a continueLevel of 0 or more.
		tapUntil(120, 102, () -> menu().menuSelectFlag);
		waitPlaying();
	}

	/**
	 * A far spot: pauses the game by an interruption (hideNotify), puts Merida standing on the track at world x,
	 * facing right at screen x, with the view around her, and resumes from the pause menu.
	 */
	static void place(int track, int x, int screenX) {
		BraveHarness.hide();
		BraveHarness.waitUntil(() -> canvas().interfaceFlag && menu().page == 15, 5000);
		PathPoint a = (PathPoint) BraveCanvas.terrainVector[track].elementAt(0);
		PathPoint b = (PathPoint) BraveCanvas.terrainVector[track].elementAt(1);
		// Straight-line y between the track's first two points. For example, a = (0, 100), b =
		// (200, 300) and x = 50 give y = 150. This needs x inside that segment and a.x != b.x.
		int y = a.y + (b.y - a.y) * (x - a.x) / (b.x - a.x);
		// Screen x plus view x gives back world x, so the view starts screenX to her left. The
		// view top is 317 px above her feet, never above 0.
		canvas().tilesLayer.viewWindowSetPosition(x - screenX, Math.max(0, y - 317));
		BraveCanvas.merida.currentTrack = (byte) track;
		BraveCanvas.merida.currentX = screenX;
		// Uses the view y as set, after the clamp at 0, so her screen y stays right near the top
		// of the map.
		BraveCanvas.merida.currentY = y - canvas().tilesLayer.viewWindowGetY();
		BraveCanvas.merida.currentState = 0;
		BraveCanvas.merida.facingRight = true;
		BraveHarness.show();
		tapUntil(120, 95, () -> !canvas().interfaceFlag); // "Resume", taken once the canvas has resumed
	}

	/**
	 * Merida stands still facing right and shoots the guard as it walks back to its left stop (or waits there):
	 * the arrow reaches it there, on screen, and it is too far to see her.
	 */
	static void shootGuard(int id, int stopX) {
		// At most ten shots. A miss, such as an arrow fired as the guard turns, is tried again at
		// its next pass.
		for (int i = 0; i < 10 && follower(id).enemyCurrentState != 34; i++) {
			// The guard must be moving left and within 45 px to the right of its stop.
			BraveHarness.waitUntil(() -> follower(id).dx < 0 && follower(id).currX <= stopX + 45 && follower(id).currX > stopX, 10000);
			BraveHarness.tap(FIRE[0], FIRE[1]);
			// Waits until the arrow is gone and Merida stands again, so the next FIRE is not
			// dropped.
			BraveHarness.waitUntil(() -> BraveCanvas.shotArrowCounter == 0 && BraveCanvas.merida.currentState == 0, 2000);
		}
		assertEquals("frozen", 34, follower(id).enemyCurrentState);
	}

	/** The bear waits at this index of her path for a signal. */
	static void assertBearWaitsAt(int index) {
		assertEquals(index, follower(0).currIndex);
		assertTrue(follower(0).WAIT_FOR_SIGNAL);
	}

	/** Job 1: Chapter III from the chapter list, its chapter page, the opening pan with the bear, then play. */
	@Test
	public void chapterThreeFromTheChapterListPansWithTheBearThenPlays() throws Exception {
		// Chapters up to II unlocked and no saved game, so the main menu has no Continue row.
		launch(2, -1, 0);
		tapUntil(120, 136, () -> menu().menuSelectFlag); // "Chapters"
		BraveHarness.waitUntil(() -> menu().page == 6 && !menu().menuAnimationPlaying, 5000);
		tapUntil(120, 170, () -> menu().page != 6); // the third row, Chapter III
		assertEquals(3, BraveCanvas.level);
		BraveHarness.waitUntil(() -> canvas().page == 16 && BraveCanvas.subPage == 19 && !canvas().levelAnimOver, 10000);
		assertEquals(105, canvas().levelHeadingTxt); // "Chapter III"
		assertEquals(0, BraveCanvas.startFromCheckPoint);
		tapUntil(LSK[0], LSK[1], () -> BraveCanvas.subPage == 0);
		assertTrue(BraveCanvas.mapPanningWithMotherBear);
		tapUntil(LSK[0], LSK[1], () -> !BraveCanvas.isTutorial); // the tutorial icon

		// The camera follows the bear along her path to the door, where she waits: pop-up 37.
		BraveHarness.waitUntil(() -> BraveCanvas.isTutorial && BraveCanvas.currentTutorialPopup == 37, 10000);
		assertBearWaitsAt(5);
		// The view has left the start and followed the bear.
		assertTrue(BraveHarness.midlet().canvas.tilesLayer.viewWindowGetX() > 300);
		tapUntil(LSK[0], LSK[1], () -> !BraveCanvas.isTutorial); // pan to the door and the switch: pop-up 38
		BraveHarness.waitUntil(() -> BraveCanvas.isTutorial && BraveCanvas.currentTutorialPopup == 38, 5000);
		tapUntil(LSK[0], LSK[1], () -> !BraveCanvas.isTutorial); // back to Merida: objective 42
		BraveHarness.waitUntil(() -> BraveCanvas.currentTutorialPopup == 42 && canvas().drawObjective, 5000);
		assertFalse(BraveCanvas.mapPanningAtEntity);

		// Play: Merida walks right, down the stairs of track 9 (no shooting there, left of tile 70) onto track 1
		// (checkpoint 1) and onto switch 0.
		assertEquals(7, BraveCanvas.merida.currentTrack);
		press(RIGHT);
		// Held until the stairs block firing, then until the bear's pan starts. The release comes
		// after, so the checks below see her on track 1.
		BraveHarness.waitUntil(() -> BraveCanvas.merida.currentTrack == 9 && BraveCanvas.blockFire, 10000);
		BraveHarness.waitUntil(() -> BraveCanvas.mapPanningWithMotherBear, 10000);
		release(RIGHT);
		assertEquals(1, BraveCanvas.merida.currentTrack);
		assertFalse(BraveCanvas.blockFire);
		assertEquals(1, BraveCanvas.startFromCheckPoint);
		assertEquals("door 0 opens", 8, BraveCanvas.unlockDoorIds[0].keyInfo);
		assertTrue("the guards are called", follower(1).STATE_ACTIVE && follower(2).STATE_ACTIVE && follower(3).STATE_ACTIVE);
		// The bear goes on through the door to the next wait.
		BraveHarness.waitUntil(() -> follower(0).currIndex == 6 && follower(0).WAIT_FOR_SIGNAL, 10000);
	}

	/**
	 * Job 2, from checkpoint 1 (the bear waits at 6): arrows freeze guards 1 and 2 and the bear moves on each time;
	 * switch 1 opens door 1; the triplets follow Merida (checkpoint 2), stop on the three secret-door switches, and
	 * the secret door opens for the bear.
	 */
	@Test
	public void playFreezesTheGuardsLeadsTheTripletsAndOpensTheSecretDoor() throws Exception {
		// Continue at level 3, checkpoint 1.
		launch(2, 3, 1);
		continueGame();
		assertEquals(1, BraveCanvas.startFromCheckPoint);
		assertEquals(1, BraveCanvas.merida.currentWeapon); // the bow
		assertBearWaitsAt(6);

		shootGuard(1, 1000);
		BraveHarness.waitUntil(() -> BraveCanvas.mapPanningWithMotherBear, 3000);
		BraveHarness.waitUntil(() -> !BraveCanvas.mapPanningWithMotherBear, 20000);
		assertBearWaitsAt(13);

		// World x 1366 on track 4, drawn 10 px from the screen's left edge.
		place(4, 1366, 10); // on switch 1, by door 1
		BraveHarness.waitUntil(() -> BraveCanvas.unlockDoorIds[1].keyInfo == 8, 2000);
		shootGuard(2, 1580);
		BraveHarness.waitUntil(() -> BraveCanvas.mapPanningWithMotherBear, 3000);
		BraveHarness.waitUntil(() -> !BraveCanvas.mapPanningWithMotherBear, 20000);
		assertBearWaitsAt(14);

		place(6, 1920, 60); // by the triplets
		BraveHarness.waitUntil(() -> BraveCanvas.startFromCheckPoint == 2 && canvas().followMerida, 2000); // checkpoint 2
		BraveHarness.waitUntil(() -> BraveCanvas.unlockDoorIds[1].keyInfo == 9, 2000); // door 1 shut when she left switch 1
		press(RIGHT);
		BraveHarness.waitUntil(() -> canvas().followSwitch, 10000); // one of them reached tile 220
		release(RIGHT);
		BraveHarness.waitUntil(() -> BraveCanvas.secretDoorOpen, 10000);
		for (int i = 0; i < 3; i++) {
			LevelElement s = BraveCanvas.secretDoorSwitch[i];
			assertEquals(1, s.animPlayer.getAnimIndex());
			// The triplets stand in reverse order: kid 2 is on switch 0, and kid 0 is on switch 2.
			int kid = canvas().kidArray[2 - i][0];
			// A switch counts as 32 px wide from its x.
			assertTrue("triplet on switch " + i, kid > s.x && kid < s.x + 32);
		}
		assertEquals("the secret passage is open", 600, ((PathPoint) BraveCanvas.terrainVector[16].elementAt(0)).y);
		BraveHarness.waitUntil(() -> BraveCanvas.mapPanningWithMotherBear, 5000);
		BraveHarness.waitUntil(() -> follower(0).currIndex == 19, 20000);
	}

	/** Job 3: a guard catches Merida, the lose screen opens, and Retry plays again from the checkpoint. */
	@Test
	public void aGuardCatchesMeridaAndRetryStartsAgainAtTheCheckpoint() throws Exception {
		launch(2, 3, 1);
		continueGame();
		press(RIGHT); // towards guard 1
		// State 6 is the moment of the catch. The lose screen follows with state 3.
		BraveHarness.waitUntil(() -> BraveCanvas.gameState == 6, 5000);
		release(RIGHT);
		// The lose screen takes its buttons only once its shutter has opened.
		BraveHarness.waitUntil(() -> BraveCanvas.subPage == 21 && canvas().flashOut && canvas().gameOverCloseCounter < 60, 8000);
		assertEquals(3, BraveCanvas.gameState);
		assertEquals("by a guard", 0, BraveCanvas.caught_by_enemy_type);
		assertEquals(3, BraveCanvas.rmsLevel);
		assertEquals(1, BraveCanvas.rmsStartFromCheckPoint);
		tapUntil(LSK[0], LSK[1], () -> BraveCanvas.subPage == 0); // "YES"
		waitPlaying();
		assertEquals(3, BraveCanvas.level);
		assertEquals(0, BraveCanvas.gameState);
		assertEquals(1, BraveCanvas.merida.currentTrack);
		assertBearWaitsAt(6);
	}

	/**
	 * Job 4: past tile 238 on track 3 the level is won; Ok on the level-complete screen unlocks Chapter IV and plays
	 * level 4's scene (the witch's door, the conversation 184-188), whose end loads level 5: its
	 * Chapter IV page, then play.
	 */
	@Test
	public void winningLeadsToTheWitchsDoorAndOnToLevelFive() throws Exception {
		// Checkpoint 2, past the triplets.
		launch(2, 3, 2);
		continueGame();
		place(3, 2900, 60); // on the ground floor, near the end
		press(RIGHT);
		BraveHarness.waitUntil(() -> BraveCanvas.gameState == 1, 5000);
		release(RIGHT);
		BraveHarness.waitUntil(() -> BraveCanvas.subPage == 22 && canvas().flashOut && canvas().gameOverCloseCounter < 60, 8000);
		assertEquals(3, BraveCanvas.unlockedLevel);
		assertEquals(4, BraveCanvas.rmsLevel);

		tapUntil(LSK[0], LSK[1], () -> BraveCanvas.level == 4); // "Ok"
		waitPlaying();
		assertTrue(BraveCanvas.conversationflag);
		assertEquals(184, canvas().currentConversationtxt);
		assertEquals(4, BraveCanvas.WitchDoorAnimPlayer.getAnimIndex());
		// Merida walks in, the door opens (anim 4), then each line waits for "NEXT"; at 188 the door plays anim 5.
		for (int line = 185; line <= 189; line++) {
			BraveHarness.waitUntil(() -> !canvas().isPlaying && canvas().conversationdelay > 10, 5000);
			// A copy for the lambda, since the loop variable changes.
			int next = line;
			// After the last line, NEXT ends the scene instead of showing another line, so the win
			// state also ends the wait.
			tapUntil(LSK[0], LSK[1], () -> canvas().currentConversationtxt == next || BraveCanvas.gameState == 1);
			if (line == 188) {
				assertEquals(5, BraveCanvas.WitchDoorAnimPlayer.getAnimIndex());
			}
		}
		assertFalse(BraveCanvas.conversationflag);
		// Page 17 is the loading page for level 5.
		BraveHarness.waitUntil(() -> BraveCanvas.level == 5 && menu().page == 17, 5000);
		assertEquals(5, BraveCanvas.rmsLevel);
		// level 5 loads on its Chapter IV page; its Ok, then the pop-up's Ok: Merida walks in
		BraveHarness.waitUntil(() -> canvas().page == 16 && !canvas().interfaceFlag && BraveCanvas.subPage == 19 && !canvas().levelAnimOver, 10000);
		assertEquals(106, canvas().levelHeadingTxt);
		tapUntil(LSK[0], LSK[1], () -> BraveCanvas.subPage == 0);
		tapUntil(LSK[0], LSK[1], () -> !BraveCanvas.isTutorial || canvas().drawObjective);
		BraveHarness.waitUntil(() -> !BraveCanvas.autoWalk && BraveCanvas.merida.currentState == 0, 5000);
		assertEquals(0, BraveCanvas.gameState);
	}

	/** The game's thread uses the engine's statics: stop it so that later test classes in this JVM don't share them with it. */
	@AfterClass
	public static void stop() throws Exception {
		BraveHarness.destroy();
	}
}
