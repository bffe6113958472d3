package jg.input;

import jg.JgCanvas;

/**
 * Queues the raw pointer events for the game thread.
 * The UI thread pushes events (jgInternalAddPointerEvent), the game thread pops them once per tick
 * (popNextEvent) and reads the current event until the next pop or clearAllEvents.
 * Event types: 1 pressed, 2 dragged, 3 released; 0 means no event, with x and y -1.
 */
public class PointerInputEventManager
{
	private static final int POINTER_INPUT_MAX_CONCURRENT_INPUT = 1;

	private static final int QUEUE_SIZE = 16;

	private static final byte EVENT_NONE = 0;
	private static final byte EVENT_DRAGGED = 2;
	private static final byte EVENT_RELEASED = 3;

	private PointerInputEventManager()
	{
	}

	// Canvas translation
	static int translateX, translateY;

	private static volatile boolean eventsEnabled;
	private static volatile boolean multitouchEnabled;
	private static volatile boolean pushSuspended;
	private static volatile boolean popSuspended;

	private static final Object eventMonitor = new Object();

	// Circular queue of events
	private static byte[] queueId;
	private static byte[] queueType;
	private static int[] queueX;
	private static int[] queueY;
	private static int queueStart;
	private static int queueCount;

	// Current event
	private static byte currentType = EVENT_NONE;
	private static int currentX = -1;
	private static int currentY = -1;

	// Pointer states; positions already translated to the game surface
	private static boolean[] pointerDown;
	private static int[] pointerX;
	private static int[] pointerY;

	// --------------------------------------------------------------------------------------------------------------------
	//
	// Public methods
	//
	// --------------------------------------------------------------------------------------------------------------------

	/** Copies the canvas location; does not need jgInternalInitialize. */
	public static void updateMetrics()
	{
		translateX = JgCanvas.jgCanvas.canvasGetXLocation();
		translateY = JgCanvas.jgCanvas.canvasGetYLocation();
	}

	public static boolean isEventsEnabled()
	{
		return (eventsEnabled);
	}

	public static void setEventsEnabled(boolean enabled)
	{
		eventsEnabled = enabled;
	}

	/** Only pointer 0 is accepted while multitouch is off. */
	public static void setMultitouchEnabled(boolean enabled)
	{
		multitouchEnabled = enabled;
	}

	/**
	 * Moves the oldest queued event into the current event.
	 * @return false, leaving the current event unchanged, if pop is suspended or the queue is empty.
	 */
	public static boolean popNextEvent()
	{
		if (popSuspended)
		{
			return (false);
		}
		synchronized (eventMonitor)
		{
			if (queueCount == 0)
			{
				return (false);
			}
			currentType = queueType[queueStart];
			currentX = queueX[queueStart];
			currentY = queueY[queueStart];
			queueStart = (queueStart + 1) % QUEUE_SIZE;
			queueCount--;
		}
		return (true);
	}

	/** @return the type of the current event: 1 pressed, 2 dragged, 3 released, 0 none. */
	public static int eventGetType()
	{
		synchronized (eventMonitor)
		{
			return (currentType);
		}
	}

	/** @return the x of the current event, -1 if none. */
	public static int eventGetX()
	{
		synchronized (eventMonitor)
		{
			return (currentX);
		}
	}

	/** @return the y of the current event, -1 if none. */
	public static int eventGetY()
	{
		synchronized (eventMonitor)
		{
			return (currentY);
		}
	}

	/** Empties the queue and resets the current event to none. The pointer states are kept. */
	public static void clearAllEvents()
	{
		synchronized (eventMonitor)
		{
			queueStart = 0;
			queueCount = 0;
			currentType = EVENT_NONE;
			currentX = -1;
			currentY = -1;
		}
	}

	// --------------------------------------------------------------------------------------------------------------------
	//
	// Internal methods
	//
	// --------------------------------------------------------------------------------------------------------------------

	/** Allocates the queue and resets the events, pointers and flags (not the translation). */
	public static void jgInternalInitialize()
	{
		synchronized (eventMonitor)
		{
			if (queueType == null)
			{
				queueId = new byte[QUEUE_SIZE];
				queueType = new byte[QUEUE_SIZE];
				queueX = new int[QUEUE_SIZE];
				queueY = new int[QUEUE_SIZE];
				pointerDown = new boolean[POINTER_INPUT_MAX_CONCURRENT_INPUT];
				pointerX = new int[POINTER_INPUT_MAX_CONCURRENT_INPUT];
				pointerY = new int[POINTER_INPUT_MAX_CONCURRENT_INPUT];
			}
			for (int i = 0; i < POINTER_INPUT_MAX_CONCURRENT_INPUT; i++)
			{
				pointerDown[i] = false;
			}
			eventsEnabled = false;
			multitouchEnabled = false;
			pushSuspended = false;
			popSuspended = false;
			clearAllEvents();
		}
	}

	/**
	 * Queues a pointer event given in screen coordinates. Ignored before jgInternalInitialize, while push is
	 * suspended or events are disabled, and for pointers other than 0 without multitouch.
	 */
	public static void jgInternalAddPointerEvent(byte pointerId, int x, int y, byte type, long time)
	{
		if (pushSuspended || !eventsEnabled)
		{
			return;
		}
		if (pointerId < 0 || pointerId >= POINTER_INPUT_MAX_CONCURRENT_INPUT || (pointerId != 0 && !multitouchEnabled))
		{
			return;
		}
		synchronized (eventMonitor)
		{
			if (queueType == null)
			{
				return;
			}
			x -= translateX;
			y -= translateY;
			if (type == EVENT_RELEASED)
			{
				pointerDown[pointerId] = false;
			}
			else
			{
				pointerDown[pointerId] = true;
				pointerX[pointerId] = x;
				pointerY[pointerId] = y;
			}
			enqueue(pointerId, x, y, type);
		}
	}

	/** While suspended, new pointer events are not queued. */
	public static void jgInternalSetPushSuspended(boolean suspended)
	{
		pushSuspended = suspended;
	}

	/** While suspended, popNextEvent delivers nothing. */
	public static void jgInternalSetPopSuspended(boolean suspended)
	{
		popSuspended = suspended;
	}

	/** Queues a release at the last position of every pointer still down, even while push is suspended. */
	public static void jgInternalReleaseAllPointers()
	{
		synchronized (eventMonitor)
		{
			if (queueType == null)
			{
				return;
			}
			for (int i = 0; i < POINTER_INPUT_MAX_CONCURRENT_INPUT; i++)
			{
				if (pointerDown[i])
				{
					pointerDown[i] = false;
					enqueue((byte) i, pointerX[i], pointerY[i], EVENT_RELEASED);
				}
			}
		}
	}

	// Call with eventMonitor held. When the queue is full, the new event replaces the newest queued event if that is
	// a drag of the same pointer (drags are coalesced, and a press or release is not lost); otherwise the oldest
	// event is dropped.
	private static void enqueue(byte pointerId, int x, int y, byte type)
	{
		int index;
		if (queueCount == QUEUE_SIZE)
		{
			index = (queueStart + queueCount - 1) % QUEUE_SIZE;
			if (queueType[index] == EVENT_DRAGGED && queueId[index] == pointerId)
			{
				queueType[index] = type;
				queueX[index] = x;
				queueY[index] = y;
				return;
			}
			queueStart = (queueStart + 1) % QUEUE_SIZE;
			queueCount--;
		}
		index = (queueStart + queueCount) % QUEUE_SIZE;
		queueId[index] = pointerId;
		queueType[index] = type;
		queueX[index] = x;
		queueY[index] = y;
		queueCount++;
	}
}
