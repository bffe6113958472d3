import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.microedition.media.Player;

import jg.JgCanvas;
import jg.MediaManagerImpl;
import jg.util.text.WrappedText;
import org.junit.AfterClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The front end from the start command (BraveInterface pages): launch, the sound question, the title, the main menu
 * and the pages it opens. Taps go where the game's regions (BraveCanvas.setScreenRegions) or its own pointer tests
 * (BraveInterface.handleInterfaceKeys) expect them. Without "Continue" (no save), main-menu row k (menu id 1 New game,
 * 2 Chapters, 3 Help, 4 Sound, 5 About, 6 Exit) lies at y 100 + 24 (k - 1), 24 high.
 */
public class MenuTest {
	/**
	 * Each row is 24 high starting at y 100, and the tap goes to its middle: row 2, Chapters, is
	 * 100 + 24 + 12 = 136.
	 */
	static final int NEW_GAME_Y = 112, CHAPTERS_Y = 136, HELP_Y = 160, SOUND_Y = 184, ABOUT_Y = 208, EXIT_Y = 232;

	/** Dialog pages: "Yes" is LSK region 27 (1,300,200,100); RSK region 29 (40,300,200,100) is "No", but LSK wins where both lie. */
	static final int YES_X = 20, NO_X = 230, DIALOG_Y = 350;

	@Test
	public void launchShowsTwoLogosAndLoadingThenTheSoundQuestion() throws Exception {
		relaunch();
		BraveInterface ui = BraveCanvas.braveInterface;
		assertEquals(0, ui.page);
		// Ticks 1-30 draw the client logo, 31-60 the IG logo, then one "Loading" frame and page 2 (drawIGLogo).
		BraveHarness.waitUntil(() -> ui.page == 0 && BraveInterface.loadCounter >= 1 && BraveInterface.loadCounter <= 30, 3000);
		assertNotNull(BraveInterface.clientLogoOne);
		BraveHarness.waitUntil(() -> ui.page == 0 && BraveInterface.loadCounter > 30 && BraveInterface.loadCounter <= 60, 3000);
		assertNotNull(BraveInterface.img_igLogo);
		BraveHarness.waitUntil(() -> dialogReady(2), 5000);
		assertEquals(64, ui.textHeadingId);
		assertEquals(77, ui.buttonLSK);
		assertEquals(78, ui.buttonRSK);
	}

	@Test
	public void soundQuestionYesStartsTheTitleMusicAndNoLeavesSoundOff() throws Exception {
		launchToSoundQuestion();
		// Done after relaunch and before the answer, so the slots hold silent players by the time
		// Yes starts the title music.
		silencePlayers();
		BraveHarness.tap(YES_X, DIALOG_Y);
		BraveHarness.waitUntil(() -> titleReady(), 3000);
		assertTrue(BraveInterface.soundEnable);
		BraveHarness.waitUntil(() -> startedSound() == 0, 3000); // media 0: the title music 7175

		launchToSoundQuestion();
		silencePlayers();
		BraveHarness.tap(NO_X, DIALOG_Y);
		BraveHarness.waitUntil(() -> titleReady(), 3000);
		assertFalse(BraveInterface.soundEnable);
		// -1: nothing was started.
		assertEquals(-1, startedSound());
	}

	/** The title's region 8 covers the screen; the tap is below the menu rows, as its press is still current on the menu page. */
	@Test
	public void titleTapOpensTheMainMenu() throws Exception {
		toTitle();
		// The last row ends at y 244, so a press at y 380 still held on the menu picks no row.
		BraveHarness.tap(120, 380);
		BraveHarness.waitUntil(() -> menuReady(), 3000);
		// Gives a held press time to pick a row; the menu must still be waiting after it.
		BraveHarness.sleep(200);
		assertTrue(menuReady()); // no row picked
		assertFalse(BraveCanvas.braveInterface.continueOption);
	}

	@Test
	public void chapterListOpensOnlyUnlockedRowsAndBackReturns() throws Exception {
		toMainMenu();
		// Set on the menu, before the chapter list opens and reads it.
		BraveCanvas.unlockedLevel = 1; // as after chapter I is won (loadLose)
		BraveInterface ui = BraveCanvas.braveInterface;
		BraveHarness.tap(120, CHAPTERS_Y);
		BraveHarness.waitUntil(() -> dialogReady(6), 3000);
		// Row i lies at y 108 + 25 i, 25 high; row 2 is locked.
		BraveHarness.tap(120, 170);
		BraveHarness.sleep(200);
		assertEquals(6, ui.page);
		BraveHarness.tap(200, 370); // Back: RSK region (160,320,80,80)
		BraveHarness.waitUntil(() -> menuReady(), 3000);

		BraveHarness.tap(120, CHAPTERS_Y);
		BraveHarness.waitUntil(() -> dialogReady(6), 3000);
		// Row 1 spans 133-158.
		BraveHarness.tap(120, 145); // row 1, chapter II
		BraveHarness.waitUntil(() -> ui.page == 17, 3000);
		assertEquals(1, BraveCanvas.level);
		assertEquals(19, BraveCanvas.subPage); // the chapter page comes before the level
	}

	@Test
	public void helpShowsTwoPagesThenReturns() throws Exception {
		toMainMenu();
		BraveInterface ui = BraveCanvas.braveInterface;
		BraveHarness.tap(120, HELP_Y);
		BraveHarness.waitUntil(() -> ui.page == 11 && ui.helpAnimPlayer != null, 3000);
		assertEquals(0, ui.helpAnimPlayer.getFrameIndex());
		// The help pages read only the pointer: box (160,290,80,50).
		BraveHarness.tap(200, 315);
		BraveHarness.waitUntil(() -> ui.helpAnimPlayer.getFrameIndex() == 1, 3000);
		assertEquals(11, ui.page);
		BraveHarness.tap(200, 315);
		BraveHarness.waitUntil(() -> menuReady(), 3000);
	}

	@Test
	public void aboutScrollsItsTextAndBackReturns() throws Exception {
		toMainMenu();
		BraveInterface ui = BraveCanvas.braveInterface;
		BraveHarness.tap(120, ABOUT_Y);
		BraveHarness.waitUntil(() -> dialogReady(12), 3000);
		BraveHarness.tap(120, 100); // region 6, the upper part: scrolls the text up while held
		assertTrue(BraveCanvas.scrollStartY < 0);
		BraveHarness.tap(200, 375); // Back: RSK region (160,350,80,50)
		BraveHarness.waitUntil(() -> menuReady(), 3000);
		// Leaving the page puts the scroll back to 0.
		assertEquals(0, BraveCanvas.scrollStartY);
	}

	@Test
	public void soundRowTogglesSound() throws Exception {
		toMainMenu();
		assertFalse(BraveInterface.soundEnable);
		BraveHarness.tap(120, SOUND_Y);
		BraveHarness.waitUntil(() -> BraveInterface.soundEnable && menuReady(), 3000);
		BraveHarness.tap(120, SOUND_Y);
		BraveHarness.waitUntil(() -> !BraveInterface.soundEnable && menuReady(), 3000);
	}

	/** Stops once level 0 is requested: the level's own data is not needed. */
	@Test
	public void newGameShowsTheFourStoryPagesThenLoadsLevel0() throws Exception {
		toMainMenu();
		BraveInterface ui = BraveCanvas.braveInterface;
		BraveHarness.tap(120, NEW_GAME_Y);
		BraveHarness.waitUntil(() -> ui.page == 7, 3000);
		BraveHarness.sleep(100); // the page's regions come with the next tick
		// LSK region 27 (1,350,50,50) "Next" turns the page (texts 130-133 and 134-137); page 4's LSK is "Ok".
		for (int story = 135; story <= 137; story++) {
			final int next = story;
			BraveHarness.tap(20, 375);
			BraveHarness.waitUntil(() -> ui.textSubHeadingId == next, 3000);
		}
		assertEquals(133, ui.textHeadingId);
		// LSK 71 with no RSK: the last page has only "Ok".
		BraveHarness.waitUntil(() -> ui.buttonLSK == 71 && ui.buttonRSK == 0, 3000);
		BraveHarness.tap(20, 375);
		BraveHarness.waitUntil(() -> ui.page == 17, 3000);
		assertEquals(0, BraveCanvas.level);
		assertEquals(0, BraveCanvas.startFromCheckPoint);
		assertTrue(BraveCanvas.conversationflag); // the intro conversation, then the tapestry
	}

	@Test
	public void storySkipLoadsLevel0() throws Exception {
		toMainMenu();
		BraveInterface ui = BraveCanvas.braveInterface;
		BraveHarness.tap(120, NEW_GAME_Y);
		BraveHarness.waitUntil(() -> ui.page == 7, 3000);
		BraveHarness.sleep(100);
		BraveHarness.tap(220, 375); // RSK region 29 (190,350,50,50) "Skip"
		BraveHarness.waitUntil(() -> ui.page == 17, 3000);
		assertEquals(0, BraveCanvas.level);
		assertTrue(BraveCanvas.conversationflag);
	}

	/** Pages wrap their texts with the game's font: a line narrower than one character still holds one, so wrapping ends. */
	@Test(timeout = 20000)
	public void textWrapsOneCharacterALineWhenALineIsNarrowerThanACharacter() throws Exception {
		toTitle();
		BraveCanvas canvas = BraveHarness.midlet().canvas;
		// Width 1 is narrower than any character, so "Mmm" takes one line a character, 3 in all.
		// The timeout fails the test if wrapping never ends.
		assertEquals(3, new WrappedText(canvas).wrapText(canvas.fontNormalText, "Mmm", 1));
	}

	@Test
	public void exitNoReturnsAndYesSavesAndCloses() throws Exception {
		toMainMenu();
		BraveInterface ui = BraveCanvas.braveInterface;
		BraveHarness.tap(120, EXIT_Y);
		BraveHarness.waitUntil(() -> dialogReady(14), 3000);
		assertEquals(66, ui.textHeadingId);
		BraveHarness.tap(NO_X, DIALOG_Y);
		BraveHarness.waitUntil(() -> menuReady(), 3000);

		BraveCanvas.unlockedLevel = 2; // progress to be saved
		BraveHarness.tap(120, EXIT_Y);
		BraveHarness.waitUntil(() -> dialogReady(14), 3000);
		// Taken before Yes so the thread can be joined once the game ends it.
		Thread gameThread = (Thread) BraveHarness.field(JgCanvas.class, null, "canvasThread");
		BraveHarness.tap(YES_X, DIALOG_Y);
		gameThread.join(3000);
		assertFalse(gameThread.isAlive());
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof BraveMIDlet);

		// The next start loads the saved progress (saveData(0) in onSystemEvent(0)).
		BraveCanvas.unlockedLevel = 0;
		BraveCanvas.braveInterface = null;
		BraveHarness.start();
		BraveHarness.waitUntil(() -> BraveCanvas.braveInterface != null, 10000);
		assertEquals(2, BraveCanvas.unlockedLevel);
	}

	@AfterClass
	public static void stop() throws Exception {
		BraveHarness.destroy();
		// Cleared so progress saved by the exit test does not reach later test classes.
		BraveHarness.clearRms();
	}

	/** Starts the game afresh with no save, as a phone does in a new VM: the statics the start-up reads are reset. */
	private static void relaunch() throws Exception {
		BraveHarness.destroy();
		BraveHarness.clearRms();
		BraveCanvas.braveInterface = null;
		// Statics survive a restart in the same VM, so they are reset by hand.
		BraveInterface.loadCounter = 0;
		BraveInterface.soundEnable = false;
		BraveHarness.start();
		BraveHarness.waitUntil(() -> BraveCanvas.braveInterface != null, 10000);
	}

	private static void launchToSoundQuestion() throws Exception {
		relaunch();
		BraveHarness.waitUntil(() -> dialogReady(2), 5000);
	}

	/** Gets to the title page by the start path, answering "No", unless the game already waits there (or on page 2). */
	private static void toTitle() throws Exception {
		// A game left with sound on is started again, so every caller gets sound off.
		if (!titleReady() || BraveInterface.soundEnable) {
			// Already on the sound question: answer there without restarting.
			if (!dialogReady(2)) {
				launchToSoundQuestion();
			}
			BraveHarness.tap(NO_X, DIALOG_Y);
			BraveHarness.waitUntil(() -> titleReady(), 3000);
		}
	}

	/** Gets to the main menu by the start path (sound off), unless the game already waits there. */
	private static void toMainMenu() throws Exception {
		if (!menuReady()) {
			toTitle();
			BraveHarness.tap(120, 380);
			BraveHarness.waitUntil(() -> menuReady(), 10000);
		}
	}

	/** A dialog page (anim 9 of the interface set) whose opening animation is over: its input and regions are on. */
	private static boolean dialogReady(int page) {
		BraveInterface ui = BraveCanvas.braveInterface;
		return ui != null && ui.page == page && ui.interfaceAnimPlayer != null && ui.interfaceAnimPlayer.getAnimIndex() == 9
				&& ui.interfaceAnimPlayer.getLoopsRemaining() == 0 && !ui.menuAnimationPlaying;
	}

	/** The title page after its second frame (drawButtons counts them): its region is on. */
	private static boolean titleReady() {
		BraveInterface ui = BraveCanvas.braveInterface;
		return ui != null && ui.page == 3 && BraveInterface.loadCounter >= 2;
	}

	/** The main menu waiting for a row (loadCounter 52 after every entry). */
	private static boolean menuReady() {
		BraveInterface ui = BraveCanvas.braveInterface;
		// menuSelectFlag set means a row is being opened, so the menu counts as waiting only
		// without it.
		return ui != null && ui.page == 4 && ui.interfaceAnimPlayer1 != null && BraveInterface.loadCounter == 52 && !ui.menuSelectFlag;
	}

	/**
	 * This machine has no audio line: MicroEmulator's Manager.createPlayer already throws (no Clip line), so
	 * MediaManagerImpl.allocateMedia leaves every player null and startChannel drops every sound. A silent Player in each
	 * slot lets the game's own MediaManagerImpl queue and start what the game plays.
	 */
	private static void silencePlayers() {
		Object[] players = (Object[]) BraveHarness.field(MediaManagerImpl.class, mediaManager(), "players");
		for (int i = 0; i < players.length; i++) {
			// Held in an array so the handler can change it; it starts as a ready player.
			int[] state = { Player.PREFETCHED };
			players[i] = Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] { Player.class }, (proxy, method, args) -> {
				if (method.getName().equals("start")) {
					state[0] = Player.STARTED;
				} else if (method.getName().equals("stop")) {
					state[0] = Player.PREFETCHED;
				} else if (method.getName().equals("getState")) {
					return state[0];
				} else if (method.getReturnType() == long.class) {
					return 0L;
				}
				return null;
			});
		}
	}

	/** The media id the game's MediaManagerImpl last started, -1 if none plays. */
	private static int startedSound() {
		// channelStartedId is read through reflection and unboxed here.
		return (Integer) BraveHarness.field(MediaManagerImpl.class, mediaManager(), "channelStartedId");
	}

	private static Object mediaManager() {
		// Null target: mediaManager is a static field.
		return BraveHarness.field(BraveCanvas.class, null, "mediaManager");
	}
}
