import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.InputMethodImpl;

/**
 * Level 6 (Chapter V, the castle key and the tapestry), from the game's start command (the MIDlet) through
 * the touch screen. Places in the level (world pixels, see src/main/packs/RP26.txt): ground y 616, top floor
 * y 184 with the key at x 3400, the tapestry at x 2800 on the ground, the teleport up at x 2184; the restart
 * after save 60 is at x 1660 on the ground, next to a hiding place, with guard 0 patrolling x 1800-1900.
 */
public class Level6Test {
	// Touch points inside the in-game regions (BraveCanvas.setScreenRegions)
	static final int[] OK = { 40, 375 }, FIRE = { 60, 340 }, UP = { 120, 100 }, DOWN = { 120, 300 }, RIGHT = { 200, 200 };

	static BraveCanvas canvas() {
		return BraveHarness.midlet().canvas;
	}

	/** Starts the game afresh (empty RMS) and goes through the sound prompt ("No") and the title to the main menu. */
	static void toMainMenu(int checkPoint) throws Exception {
		// The record store is cleared only when an emulator is running.
		BraveHarness.destroy();
		if (MIDletBridge.getMicroEmulator() != null) {
			BraveHarness.clearRms();
		}
		// statics survive a restart in this JVM; a phone starts a new VM with these values
		BraveCanvas.braveInterface = null;
		BraveCanvas.subPage = 0;
		BraveCanvas.conversationflag = false;
		BraveHarness.start();
		BraveHarness.waitUntil(() -> BraveCanvas.braveInterface.page == 2 && !BraveCanvas.braveInterface.menuAnimationPlaying, 15000);
		// the progress saved in RMS, as winning level 5 (or losing level 6 at a checkpoint) leaves it
		BraveCanvas.unlockedLevel = 4;
		if (checkPoint > 0) {
			BraveCanvas.rmsContinue = true;
			BraveCanvas.rmsLevel = 6;
			BraveCanvas.rmsStartFromCheckPoint = (byte) checkPoint;
		}
		tapUntil(220, 350, () -> BraveCanvas.braveInterface.page == 3);
		tapUntil(120, 380, () -> BraveCanvas.braveInterface.page == 4); // below the menu rows: the press is still current there
	}

	/** From the main menu: Chapters, then Chapter V; waits for its chapter page. */
	static void openChapterFive() {
		tapUntil(120, 136, () -> BraveCanvas.braveInterface.page == 6 && !BraveCanvas.braveInterface.menuAnimationPlaying);
		// y 220 is the Chapter V row.
		tapUntil(120, 220, () -> BraveCanvas.subPage == 19);
		assertEquals(6, BraveCanvas.level);
		BraveHarness.waitUntil(() -> canvas().page == 16 && !canvas().interfaceFlag && !canvas().levelAnimOver, 10000);
	}

	/** Level 6 from Chapter V: the chapter page's Ok, then the first pop-up (text 0) stays up. */
	static void startChapterFive() throws Exception {
		toMainMenu(0);
		openChapterFive();
		tapUntil(OK[0], OK[1], () -> BraveCanvas.subPage == 0);
		BraveHarness.waitUntil(() -> BraveCanvas.isTutorial && BraveCanvas.currentTutorialPopup == 0, 2000);
	}

	/** Dismisses the first pop-up: the level is played from then on. */
	static void play() {
		tapUntil(OK[0], OK[1], () -> !BraveCanvas.isTutorial);
	}

	/** Level 6 from the main menu's Continue at a checkpoint; it loads straight into play. */
	static void continueAt(int checkPoint) throws Exception {
		toMainMenu(checkPoint);
		// y 100 is row 0, Continue. It is there only when toMainMenu got a checkpoint above 0.
		tapUntil(120, 100, () -> BraveCanvas.braveInterface.page == 17);
		BraveHarness.waitUntil(() -> canvas().page == 16 && !canvas().interfaceFlag && BraveCanvas.merida != null, 10000);
	}

	/** Taps at (x, y) until the condition holds (a tap right when a page appears can be lost). */
	static void tapUntil(int x, int y, BooleanSupplier condition) {
		for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
			BraveHarness.tap(x, y);
			// The pause lets a page that has just appeared take the tap before the next one.
			BraveHarness.sleep(200);
		}
		BraveHarness.waitUntil(condition, 1000);
	}

	/** Holds a finger at (x, y) until the condition holds, then lifts it. */
	static void hold(int x, int y, BooleanSupplier until, long ms) {
		InputMethodImpl input = (InputMethodImpl) DeviceFactory.getDevice().getInputMethod();
		input.pointerPressed(x, y);
		try {
			// The press is not replayed here, so a press the game drops while releasing keys stays
			// lost.
			BraveHarness.waitUntil(until, ms);
		} finally {
			input.pointerReleased(x, y);
			// The game sees the release before the next input.
			BraveHarness.sleep(BraveHarness.AFTER_MS);
		}
	}

	/**
	 * Puts Merida standing on a track at a far spot, with the camera on her: an interruption opens the pause menu
	 * (the game stands still), the game's statics are set there, and Resume goes on playing.
	 */
	static void putMerida(int x, int footY, int track) {
		BraveHarness.hide();
		BraveHarness.waitUntil(() -> canvas().interfaceFlag && BraveCanvas.braveInterface.page == 15, 3000);
		BraveCanvas c = canvas();
		// Both the canvas's last valid track and Merida's track are set, so she is not put back on
		// the old track.
		c.previousValidTrack = (byte) track;
		BraveCanvas.merida.currentTrack = (byte) track;
		BraveCanvas.merida.currentState = 0;
		// The view is clamped to the map's 224 × 16 by 50 × 16 px, with a 240 × 400 view. For
		// example, x 3410 and foot y 184 give view (3290, 0), so Merida is drawn at (120, 184).
		int viewX = Math.max(0, Math.min(x - 120, 224 * 16 - 240)), viewY = Math.max(0, Math.min(footY - 280, 50 * 16 - 400));
		c.tilesLayer.viewWindowSetPosition(viewX, viewY);
		BraveCanvas.merida.currentX = x - viewX;
		BraveCanvas.merida.currentY = footY - viewY;
		BraveHarness.show();
		BraveHarness.sleep(1000); // the resume event comes 750 ms after the canvas is shown
		tapUntil(120, 95, () -> !canvas().interfaceFlag);
	}

	static int meridaX() {
		return BraveCanvas.merida.currentX + canvas().tilesLayer.viewWindowGetX();
	}

	static PathFollower guard(int id) {
		return (PathFollower) BraveCanvas.pathFollower.elementAt(id);
	}

	/** Job 1: Chapter V from the chapter list opens its chapter page; Ok there, Ok on the first pop-up, then Merida walks. */
	@Test
	public void chapterFiveFromTheChapterListThenPlay() throws Exception {
		toMainMenu(0);
		openChapterFive();
		assertEquals(19, BraveCanvas.subPage);
		assertEquals(107, canvas().levelHeadingTxt); // "Chapter V"
		tapUntil(OK[0], OK[1], () -> BraveCanvas.subPage == 0);
		BraveHarness.waitUntil(() -> BraveCanvas.isTutorial && BraveCanvas.currentTutorialPopup == 0, 2000);
		// Merida stands at world x 40 before the first pop-up is dismissed.
		assertEquals(40, meridaX());
		play();
		hold(RIGHT[0], RIGHT[1], () -> meridaX() >= 70, 3000);
		assertEquals(0, BraveCanvas.gameState);
		assertEquals(2, BraveCanvas.merida.currentTrack);
	}

	/** Job 2: a camera-pan trigger (53, type 3, value 0) pans to PAN_TO[6][0] (the key's place), back to Merida, then objective 54. */
	@Test
	public void panTriggerShowsTheKeysPlace() throws Exception {
		startChapterFive();
		play();
		hold(RIGHT[0], RIGHT[1], () -> BraveCanvas.mapPanningAtEntity, 3000);
		assertEquals(0, canvas().panEntity_Id);
		// 208 × 16 − 20 = 3308 and 5 × 16 + 20 = 100: the view has reached the key's place at the
		// top right.
		BraveHarness.waitUntil(() -> canvas().tilesLayer.viewWindowGetX() > 208 * 16 - 20 && canvas().tilesLayer.viewWindowGetY() < 5 * 16 + 20, 5000);
		BraveHarness.waitUntil(() -> !BraveCanvas.mapPanningAtEntity, 8000);
		assertTrue(BraveCanvas.merida.currentX > 0 && BraveCanvas.merida.currentX < 240);
		assertTrue(BraveCanvas.isTutorial && canvas().drawObjective);
		assertEquals(54, BraveCanvas.currentTutorialPopup);
		assertEquals(0, BraveCanvas.gameState);
	}

	/** Job 2: Up at the teleport (track 5, with its teleport door) takes Merida to track 0; the first time, the camera pans to PAN_TO[6][0]. */
	@Test
	public void firstTeleportThenTheCameraShowsTheKeysPlace() throws Exception {
		startChapterFive();
		putMerida(2184, 616, 2);
		play();
		assertFalse(BraveCanvas.panAfterTeleport);
		tapUntil(UP[0], UP[1], () -> BraveCanvas.meridaTelportingState != 0);
		BraveHarness.waitUntil(() -> BraveCanvas.mapPanningAtEntity, 6000);
		assertTrue(BraveCanvas.panAfterTeleport);
		assertEquals(0, canvas().panEntity_Id);
		assertEquals(0, BraveCanvas.merida.currentTrack);
		// The teleport puts her at world x 2296 on track 0.
		assertEquals(2296, meridaX());
	}

	/** Job 2: at the hiding place, Up hides Merida; guard 0 walks back facing her and does not catch her; Down unhides. */
	@Test
	public void hidingPlaceHidesMeridaFromTheGuard() throws Exception {
		continueAt(1);
		tapUntil(UP[0], UP[1], () -> BraveCanvas.merida.currentState == 22);
		// guard 0 turns at x 1900 and comes back: his view (200 px ahead) covers Merida from x 1844 on
		BraveHarness.waitUntil(() -> guard(0).dir == 0 && guard(0).currX < 1820, 8000);
		assertEquals(0, BraveCanvas.gameState);
		assertFalse(guard(0).detected);
		tapUntil(DOWN[0], DOWN[1], () -> BraveCanvas.merida.currentState == 0);
	}

	/** Job 2: an arrow shot at guard 0 freezes him (state 34, anim 13). */
	@Test
	public void arrowFreezesTheGuard() throws Exception {
		continueAt(1);
		assertEquals(1, BraveCanvas.merida.currentWeapon); // the bow
		// Taps again until an arrow is in flight or the guard is already frozen.
		tapUntil(FIRE[0], FIRE[1], () -> BraveCanvas.shotArrowCounter != 0 || guard(0).enemyCurrentState == 34);
		BraveHarness.waitUntil(() -> guard(0).enemyCurrentState == 34, 3000);
		assertEquals(13, guard(0).animPlayer.getAnimIndex());
		assertEquals(0, BraveCanvas.gameState);
	}

	/** Job 2: collecting the key unlocks the door at tiles 153-154 x 21-22 and pans to it (PAN_TO[6][1]); objective 55. */
	@Test
	public void keyOpensTheDoor() throws Exception {
		startChapterFive();
		putMerida(3410, 184, 1);
		play();
		LevelElement door = BraveCanvas.unlockDoorIds[0];
		assertEquals(9, door.keyInfo);
		BraveHarness.waitUntil(() -> "KEY".equals(BraveCanvas.interactableHeading) && BraveCanvas.interactableObjectAt != -1, 2000);
		BraveHarness.tap(FIRE[0], FIRE[1]);
		BraveHarness.waitUntil(() -> BraveCanvas.objectsCollected == 1, 2000);
		assertEquals(8, door.keyInfo); // opens when touched
		// The door's frame becomes frame 1 of entity 2 when it unlocks.
		assertSame(BraveCanvas.entities[2].getFrame(1), door.frame);
		assertEquals(1, canvas().panEntity_Id);
		// 150 × 16 + 20 = 2420: the view has moved left to the door.
		BraveHarness.waitUntil(() -> canvas().tilesLayer.viewWindowGetX() < 150 * 16 + 20, 5000);
		BraveHarness.waitUntil(() -> !BraveCanvas.mapPanningAtEntity, 8000);
		assertEquals(55, BraveCanvas.currentTutorialPopup);
	}

	/** Job 2: a save area (pop-up 60) moves the checkpoint on and shows GAME SAVED. */
	@Test
	public void saveAreaSetsTheCheckpoint() throws Exception {
		startChapterFive();
		// x 1500 lies left of the save area at x 1660.
		putMerida(1500, 616, 2);
		play();
		hold(RIGHT[0], RIGHT[1], () -> BraveCanvas.startFromCheckPoint == 1, 3000);
		assertTrue(canvas().drawGameSaved);
		assertEquals(0, BraveCanvas.gameState);
	}

	/** Job 3: guard 0 catches Merida; the lose screen opens (the checkpoint is saved); Yes retries from the checkpoint. */
	@Test
	public void guardCatchesMeridaThenRetry() throws Exception {
		continueAt(1);
		BraveHarness.waitUntil(() -> BraveCanvas.gameState == 6, 8000);
		BraveHarness.waitUntil(() -> BraveCanvas.subPage == 21, 6000);
		assertEquals(3, BraveCanvas.gameState);
		assertEquals(0, BraveCanvas.caught_by_enemy_type);
		assertEquals(6, BraveCanvas.rmsLevel);
		assertEquals(1, BraveCanvas.rmsStartFromCheckPoint);
		BraveHarness.waitUntil(() -> canvas().flashOut && canvas().gameOverCloseCounter < 60, 5000);
		tapUntil(OK[0], OK[1], () -> canvas().interfaceFlag);
		BraveHarness.waitUntil(() -> canvas().page == 16 && !canvas().interfaceFlag && BraveCanvas.merida != null, 10000);
		assertEquals(0, BraveCanvas.gameState);
		assertEquals(0, BraveCanvas.subPage);
		// The restart puts the view 40 px to the left of Merida's x of 1660.
		assertEquals(1620, canvas().tilesLayer.viewWindowGetX());
		assertEquals(1660, meridaX());
	}

	/**
	 * Jobs 2 and 4: after the key, the tapestry opens the tapestry scene; its Ok wins (level-complete screen), whose
	 * Ok unlocks Chapter VI and loads level 7: its chapter page, then the conversation 205.
	 */
	@Test
	public void tapestrySceneThenWin() throws Exception {
		startChapterFive();
		putMerida(3410, 184, 1);
		play();
		BraveHarness.waitUntil(() -> BraveCanvas.interactableObjectAt != -1, 2000);
		BraveHarness.tap(FIRE[0], FIRE[1]);
		// The key's pan must be over before Merida is moved to the tapestry.
		BraveHarness.waitUntil(() -> BraveCanvas.objectsCollected == 1 && !BraveCanvas.mapPanningAtEntity, 12000);
		putMerida(2810, 616, 2);
		BraveHarness.waitUntil(() -> "TAPESTRY".equals(BraveCanvas.interactableHeading) && BraveCanvas.interactableObjectAt != -1, 2000);
		BraveHarness.tap(FIRE[0], FIRE[1]);
		BraveHarness.waitUntil(() -> BraveCanvas.subPage == 20, 2000);
		// The tapestry scene takes Ok only after its counter passes 80 and its animation is over.
		BraveHarness.waitUntil(() -> canvas().tapestryCounter > 80 && !canvas().tapestryAnimOver, 5000);
		tapUntil(OK[0], OK[1], () -> BraveCanvas.subPage != 20);
		BraveHarness.waitUntil(() -> BraveCanvas.subPage == 22, 2000);
		assertEquals(1, BraveCanvas.gameState);
		assertEquals(5, BraveCanvas.unlockedLevel);
		assertEquals(7, BraveCanvas.rmsLevel);
		BraveHarness.waitUntil(() -> canvas().flashOut && canvas().gameOverCloseCounter < 60, 5000);
		tapUntil(OK[0], OK[1], () -> BraveCanvas.level == 7);
		assertEquals(19, BraveCanvas.subPage);
		assertEquals(17, BraveCanvas.braveInterface.page);
		// level 7 loads on its Chapter VI page; its Ok opens the conversation 205
		BraveHarness.waitUntil(() -> canvas().page == 16 && !canvas().interfaceFlag && BraveCanvas.subPage == 19 && !canvas().levelAnimOver
				&& BraveCanvas.releaseKeysCounter == 0, 10000);
		assertEquals(108, canvas().levelHeadingTxt);
		tapUntil(OK[0], OK[1], () -> BraveCanvas.conversationflag);
		assertEquals(205, canvas().currentConversationtxt);
	}

	@AfterClass
	public static void stop() throws Exception {
		BraveHarness.destroy();
	}
}
