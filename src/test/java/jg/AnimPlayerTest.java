/*
 * Checks how AnimPlayer turns elapsed milliseconds into a step and a loop count. JUnit builds a
 * fresh player for each test, so each test starts at time 0 of anim 0.
 */
package jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Plays anim set 31744 of src/test/packs/RP31.txt: anim 0 = frames 0,1,2 at 100 ms, twice; anim 1 = the same forever. */
public class AnimPlayerTest {
	private final AnimPlayer player = new AnimPlayer(AnimSet.load(31744));

	@Test
	public void framesAdvanceWithTheElapsedTime() {
		// 150 ms lies inside the second 100 ms step; true means the anim still plays.
		assertTrue(player.update(150));
		assertEquals(1, player.getFrameIndex());
		assertTrue(player.update(100));
		assertEquals(2, player.getFrameIndex());
		assertSame(2, player.getAbsoluteFrame());
	}

	@Test
	public void reportsTheEndOnceAllLoopsArePlayed() {
		// 350 ms is one 300 ms loop plus 50, so one loop is left and the step is 0.
		player.update(350);
		assertEquals(1, player.getLoopsRemaining());
		assertEquals(0, player.getFrameIndex());
		// 600 ms ends both loops: update returns false and the player holds the last step.
		assertFalse(player.update(250));
		assertEquals(0, player.getLoopsRemaining());
		assertEquals(2, player.getFrameIndex());
		assertFalse(player.update(10));
		player.setAnimIndex(0);
		assertTrue(player.update(10));
	}

	@Test
	public void negativeTimeStopsAtTheStartOrWrapsWhenLooping() {
		player.update(150);
		player.update(-400);
		assertEquals(0, player.getTimeElapsed());
		assertEquals(0, player.getFrameIndex());
		player.setAnimIndex(1);
		// On the looping anim, -50 from 0 wraps to 250 ms, which is step 2.
		assertTrue(player.update(-50));
		assertEquals(2, player.getFrameIndex());
		assertEquals(-1, player.getLoopsRemaining());
	}

	@Test
	public void timeElapsedGoesOnAcrossLoops() {
		player.setAnimIndex(1);
		for (int i = 0; i < 10; i++) {
			assertTrue(player.update(100));
		}
		// 1000 ms is three loops plus 100, so step 1; the clock is not reset at each loop.
		assertEquals(1000, player.getTimeElapsed());
		assertEquals(1, player.getFrameIndex());
	}

	@Test
	public void setFrameIndexStartsAtThatStep() {
		player.setFrameIndex(2);
		// Step 2 starts at 2 × 100 ms.
		assertEquals(200, player.getTimeElapsed());
		player.update(100);
		assertEquals(0, player.getFrameIndex());
		assertEquals(1, player.getLoopsRemaining());
	}

	private void assertSame(int frame, Frame f) {
		org.junit.Assert.assertSame(player.getAnimSet().getFrame(frame), f);
	}
}
