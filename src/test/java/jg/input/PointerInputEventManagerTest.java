/*
 * Drives PointerInputEventManager's static queue directly. Events are pushed, then popped into a
 * current event that the getters read, and pushing and popping can each be suspended. setUp
 * re-initialises and enables the queue before each test, because the state is static and would
 * otherwise carry over from one test to the next.
 */
package jg.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** updateMetrics is never called, so the translation is 0 and no canvas is needed. */
public class PointerInputEventManagerTest
{
	@Before
	public void setUp()
	{
		PointerInputEventManager.jgInternalInitialize();
		PointerInputEventManager.setEventsEnabled(true);
	}

	private static void add(int type, int x, int y)
	{
		// Every event uses 0 for the first byte and for the time.
		PointerInputEventManager.jgInternalAddPointerEvent((byte) 0, x, y, (byte) type, 0L);
	}

	private static void assertCurrent(int type, int x, int y)
	{
		assertEquals(type, PointerInputEventManager.eventGetType());
		assertEquals(x, PointerInputEventManager.eventGetX());
		assertEquals(y, PointerInputEventManager.eventGetY());
	}

	private static void assertPop(int type, int x, int y)
	{
		assertTrue(PointerInputEventManager.popNextEvent());
		assertCurrent(type, x, y);
	}

	@Test
	public void eventsArePoppedInArrivalOrder()
	{
		add(1, 1, 2);
		add(2, 3, 4);
		add(3, 5, 6);
		assertPop(1, 1, 2);
		assertPop(2, 3, 4);
		assertPop(3, 5, 6);
	}

	@Test
	public void currentEventPersistsWhenNothingIsPopped()
	{
		add(1, 10, 20);
		assertPop(1, 10, 20);
		assertFalse(PointerInputEventManager.popNextEvent()); // empty queue
		assertCurrent(1, 10, 20);

		add(3, 30, 40);
		PointerInputEventManager.jgInternalSetPopSuspended(true);
		// While popping is suspended, a queued event stays queued and the current event is kept.
		assertFalse(PointerInputEventManager.popNextEvent());
		assertCurrent(1, 10, 20);

		PointerInputEventManager.jgInternalSetPopSuspended(false);
		assertPop(3, 30, 40);
	}

	@Test
	public void pushSuspensionDropsNewEvents()
	{
		PointerInputEventManager.jgInternalSetPushSuspended(true);
		add(1, 10, 20);
		PointerInputEventManager.jgInternalSetPushSuspended(false);
		assertFalse(PointerInputEventManager.popNextEvent());
		// Type 0 at (-1, -1) is the no-event state.
		assertCurrent(0, -1, -1);
	}

	@Test
	public void releaseAllQueuesAReleaseAtTheLastPositionEvenWhilePushSuspended()
	{
		add(1, 10, 20);
		add(2, 15, 25);
		PointerInputEventManager.jgInternalSetPushSuspended(true);
		// This move is dropped, so the release lands at (15, 25), the last position pushed.
		add(2, 99, 99);
		PointerInputEventManager.jgInternalReleaseAllPointers();
		PointerInputEventManager.jgInternalReleaseAllPointers(); // the pointer is already up
		assertPop(1, 10, 20);
		assertPop(2, 15, 25);
		// Type 3 is the release queued at the last tracked point.
		assertPop(3, 15, 25);
		assertFalse(PointerInputEventManager.popNextEvent());
	}

	@Test
	public void clearAllEventsResetsToNoEvent()
	{
		add(1, 10, 20);
		add(2, 15, 25);
		assertPop(1, 10, 20);
		PointerInputEventManager.clearAllEvents();
		// Clearing drops the current event as well as the queued (2, 15, 25).
		assertCurrent(0, -1, -1);
		assertFalse(PointerInputEventManager.popNextEvent());
	}

	@Test
	public void eventsAreIgnoredWhileDisabled()
	{
		PointerInputEventManager.setEventsEnabled(false);
		add(1, 10, 20);
		PointerInputEventManager.setEventsEnabled(true);
		// A press dropped while disabled leaves no pointer down, so releaseAll queues nothing.
		PointerInputEventManager.jgInternalReleaseAllPointers(); // the press was not tracked either
		assertFalse(PointerInputEventManager.popNextEvent());
		assertCurrent(0, -1, -1);
	}
}
