/*
 * Turns pointer events into key presses and releases on the shared canvas by testing each event
 * against rectangular key regions. Regions are registered in a list guarded by keyRegionMonitor,
 * or passed in with a single event. jgInternalManageEvent tests the regions and updates a pool of
 * per-key states. It then forwards the first press of each hold and each final release to the
 * canvas, and frees the released states. Swipe regions instead send press-release pairs straight
 * from pointer travel. jgInternalInitialize must run before the first event, and
 * jgInternalUpdateStates publishes the per-event region flags for reading between events.
 */
package jg.input;

import java.util.Vector;

import jg.JgCanvas;

public class PointerInputKeyManager
{
	/**
	 * Length of every per-pointer array (pointerOverDeferred, buttonPressed, wasPressedId); the
	 * pointer id given to the event handler indexes these arrays, so it must stay below this
	 * value.
	 */
	private static int POINTER_INPUT_MAX_CONCURRENT_INPUT = 1;

	private PointerInputKeyManager()
	{
	}

	// Canvas translation
	static int translateX, translateY;

	public static void updateMetrics()
	{
		// jgInternalInitialize calls this; a later move of the canvas is only seen after another
		// call.
		setTranslation(JgCanvas.jgCanvas.canvasGetXLocation(), JgCanvas.jgCanvas.canvasGetYLocation());
	}

	public static void setTranslation(int x, int y)
	{
		translateX = x;
		translateY = y;
	}

	/**
	 * When false, each key has one shared held flag; when true, each pointer id holds its own bit
	 * in wasPressedId, and a key is released only when no other pointer still holds it.
	 */
	private static boolean multitouchEnabled;

	/**
	 * Null when nothing is registered, which lets the event handler return early; addKeyRegion
	 * creates it lazily and removeKeyRegions(0) drops it whole.
	 */
	private static Vector keyRegions;
	/**
	 * Guards keyRegions and the region flags reached through it, which the event handler,
	 * jgInternalUpdateStates and jgInternalResetStates all touch.
	 */
	private static final Object keyRegionMonitor = new Object();

	// --------------------------------------------------------------------------------------------------------------------
	//
	// Public methods
	//
	// --------------------------------------------------------------------------------------------------------------------

	public static boolean addKeyRegion(PointerInputKeyRegion keyRegion)
	{
		// Returns false for null or for a region already listed (matched through indexOf); a newly
		// added region gets fresh per-pointer arrays, so a region re-added after removal starts
		// clean.
		boolean added = false;
		if (keyRegion != null)
		{
			synchronized (keyRegionMonitor)
			{
				if (keyRegions == null)
				{
					keyRegions = new Vector();
				}
				if (keyRegions.indexOf(keyRegion) < 0)
				{
					keyRegions.addElement(keyRegion);
					keyRegion.pointerOverDeferred = new boolean[POINTER_INPUT_MAX_CONCURRENT_INPUT];
					// Type 1 is a button
					if (keyRegion.type == 1)
					{
						keyRegion.buttonPressed = new boolean[POINTER_INPUT_MAX_CONCURRENT_INPUT];
					}
					added = true;
				}
			}
		}
		return (added);
	}

	public static int removeKeyRegions(byte keyCode)
	{
		// Codes outside -64..63, other than 0 and 127, match nothing and return 0; code 0 drops
		// the whole list but still returns 0, since nothing is counted.
		int removed = 0;

		// 0 removes all regions, 127 is the anonymous key code
		if ((keyCode != 0) && (keyCode < 64) && (keyCode >= -64) || (keyCode == 0) || (keyCode == 127))
		{
			synchronized (keyRegionMonitor)
			{
				if (keyRegions != null)
				{
					if (keyCode == 0)
					{
						keyRegions = null;
					}
					else
					{
						int size = keyRegions.size();
						PointerInputKeyRegion keyRegion;
						for (int i = 0; i < size; i++)
						{
							keyRegion = (PointerInputKeyRegion) keyRegions.elementAt(i);
							if (keyRegion.keyCode == keyCode)
							{
								keyRegions.removeElementAt(i);
								// addKeyRegion reallocates these arrays if the region is
								// registered again.
								keyRegion.pointerOverDeferred = null;
								keyRegion.buttonPressed = null;
								removed++;
								// Stepping i and size back re-examines the slot the next element
								// shifted into; e.g. adjacent matches at 3 and 4 are both removed.
								i -= 1;
								size -= 1;
							}
						}
					}
				}
			}
		}

		return (removed);
	}

	// --------------------------------------------------------------------------------------------------------------------
	//
	// Internal methods
	//
	// --------------------------------------------------------------------------------------------------------------------

	public static void jgInternalInitialize()
	{
		if (keyStates == null)
		{
			// 128 entries cover every index getKeyIndexFromCode can return (up to 127); -1 in
			// keyStatesIndex marks a code with no live state. The null guard keeps existing states
			// on a repeat call.
			keyStates = new KeyState[128];
			keyStatesIndex = new int[128];
			for (int i = 0; i < 128; i++)
			{
				keyStatesIndex[i] = -1;
			}
		}

		updateMetrics();
	}

	/**
	 * pressed is true while the pointer is down, and tapped together with pressed starts a button
	 * hold. Custom regions are tested only on press events, at raw coordinates.
	 */
	public static void jgInternalManageEvent(int id, int x, int y, boolean pressed, boolean tapped, PointerInputKeyRegion[] customKeyRegions)
	{
		if (keyRegions == null && customKeyRegions == null)
		{
			return;
		}

		final int presentX = x - translateX;
		final int presentY = y - translateY;

		// Reset the states (this does not reset the deferred states)
		for (int i = 0; i < keyStatesCount; i++)
		{
			final KeyState keyState = keyStates[i];
			keyState.pressed = false;
			keyState.released = false;
		}

		// Create a flag saying if regions are defined
		boolean regionsDefined = false;

		PointerInputKeyRegion keyRegion;
		synchronized (keyRegionMonitor)
		{
			if (keyRegions != null)
			{
				regionsDefined = true;
				int size = keyRegions.size();
				for (int i = 0; i < size; i++)
				{
					keyRegion = (PointerInputKeyRegion) keyRegions.elementAt(i);
					// This pointer's over-state is rebuilt on every event and only becomes visible
					// through jgInternalUpdateStates.
					keyRegion.pointerOverDeferred[id] = false;

					// A release ends this pointer's button hold before the hit test runs.
					if (!pressed && keyRegion.type == 1)
					{
						keyRegion.buttonPressed[id] = false;
					}

					testKeyRegion(id, presentX, presentY, pressed, tapped, keyRegion, true);

					// Anonymous key regions keep their own key state and update the deferred states of the region
					if (keyRegion.keyCode == 127 && keyRegion.keyStateInUse)
					{
						// Anonymous keys never enter the shared pool, so their press and release
						// edges are worked out here per region rather than in the pooled pass
						// below.
						if (pressed)
						{
							handleKeyPressedLogic(id, keyRegion.keyState);
						}
						else
						{
							handleKeyReleasedLogic(id, keyRegion.keyState);
						}
						anonymousKeyManaged(keyRegion);
					}
				}
			}
			if (customKeyRegions != null)
			{
				regionsDefined = true;
				int size = customKeyRegions.length;
				// Adding the translation back undoes the subtraction above, giving the raw pointer
				// position.
				int xWithCanvasTranslate = presentX + translateX;
				int yWithCanvasTranslate = presentY + translateY;
				for (int i = 0; i < size; i++)
				{
					keyRegion = customKeyRegions[i];
					testKeyRegion(id, xWithCanvasTranslate, yWithCanvasTranslate, pressed, tapped, keyRegion, false);
				}
			}
		}

		// Release any untouched
		if (pressed)
		{
			if (regionsDefined)
			{
				// Turns this event's raw hits into edges: a key hit now but not held before
				// becomes pressed, and a key held before but not hit now becomes released.
				handleKeyPressedLogic(id);
			}
		}
		else
		{
			// On a pointer-up, every held key is released for this pointer, whether or not the
			// pointer ended inside its region.
			handleKeyReleasedLogic(id);
		}

		for (int i = 0; i < keyStatesCount; i++)
		{
			final KeyState keyState = keyStates[i];
			if (keyState.pressed)
			{
				// Only the first event of a hold reaches the canvas as a press; later events of
				// the same hold forward nothing.
				JgCanvas.jgCanvas.keySetPressed(keyState.keycode);
			}
			else if (keyState.released)
			{
				JgCanvas.jgCanvas.keySetReleased(keyState.keycode);
				// If you really release the key...
				removeKeyState(keyState.keycode);
				// removeKeyState moves the last live state into slot i, so stepping back makes the
				// loop examine it as well.
				i--;
			}
		}
	}

	/**
	 * Folds the anonymous key's edges into the region's deferred fields, which updateStates
	 * publishes later; each press edge adds one to the typed count, which is capped at 127 to fit
	 * the byte.
	 */
	private static void anonymousKeyManaged(PointerInputKeyRegion keyRegion)
	{
		// Update the deferred states
		if (keyRegion.keyState.pressed)
		{
			if (keyRegion.deferredTypedCount < 127)
			{
				keyRegion.deferredTypedCount++;
			}
			keyRegion.deferredPressed = true;
			keyRegion.deferredReleased = false;
		}
		else if (keyRegion.keyState.released)
		{
			// Frees the region's key state, so the next press claims it afresh through
			// getKeyState.
			keyRegion.keyStateInUse = false;
			if (keyRegion.deferredPressed)
			{
				keyRegion.deferredReleased = true;
				keyRegion.deferredPressed = false;
			}
		}
	}

	private static void handleKeyPressedLogic(int id)
	{
		for (int i = 0; i < keyStatesCount; i++)
		{
			handleKeyPressedLogic(id, keyStates[i]);
		}
	}

	/**
	 * Single-touch example: the first event over a key has pressed=true and wasPressed=false, so
	 * pressed stays true and wasPressed becomes true. The next event over it clears pressed, so
	 * there is no new edge. An event off the key sets released, because wasPressed is still true.
	 */
	private static void handleKeyPressedLogic(int id, KeyState keyState)
	{
		if (multitouchEnabled)
		{
			if (!keyState.pressed)
			{
				keyState.wasPressedId[id] = false;
				if (keyState.wasPressed)
				{
					keyState.released = true;

					// Not released while another pointer still holds the key
					for (int i = 0; i < POINTER_INPUT_MAX_CONCURRENT_INPUT; i++)
					{
						if (i == id)
						{
							continue;
						}
						if (keyState.wasPressedId[i])
						{
							keyState.released = false;
							break;
						}
					}
				}
			}
			else
			{
				keyState.wasPressedId[id] = true;
				// Pressed
				keyState.pressed = !keyState.wasPressed;
			}
		}
		else
		{
			keyState.released = keyState.wasPressed && !keyState.pressed;
			keyState.pressed &= !keyState.wasPressed;
		}
		// Latches the hold once a press edge is seen; only release handling, jgInternalResetStates
		// or reuse of the pooled state clears it.
		keyState.wasPressed |= keyState.pressed;
	}

	private static void handleKeyReleasedLogic(int id)
	{
		for (int i = 0; i < keyStatesCount; i++)
		{
			handleKeyReleasedLogic(id, keyStates[i]);
		}
	}

	/**
	 * Used for pointer-up events. A key that was not held gets no release. A held key is released
	 * unless, with multitouch, another pointer id still has its bit set, in which case pressed and
	 * wasPressed are kept.
	 */
	private static void handleKeyReleasedLogic(int id, KeyState keyState)
	{
		if (keyState.wasPressed)
		{
			keyState.released = true;
			if (multitouchEnabled)
			{
				keyState.wasPressedId[id] = false;
				for (int i = 0; i < POINTER_INPUT_MAX_CONCURRENT_INPUT; i++)
				{
					if (i == id)
					{
						continue;
					}
					if (keyState.wasPressedId[i])
					{
						keyState.released = false;
						break;
					}
				}
			}

			// If still down, leave the key pressed bit on
			if (keyState.released)
			{
				keyState.pressed = false;
				keyState.wasPressed = false;
			}
		}
		else
		{
			keyState.released = false;
		}
	}

	/**
	 * wasOverOnRelease keeps pointerOver true for one update after a held key is released over its
	 * region, because that release cleared pointerOverDeferred. Anonymous regions also copy their
	 * deferred press data here.
	 */
	public static void jgInternalUpdateStates()
	{
		synchronized (keyRegionMonitor)
		{
			if (keyRegions != null)
			{
				int size = keyRegions.size();
				PointerInputKeyRegion keyRegion;
				for (int i = 0; i < size; i++)
				{
					keyRegion = (PointerInputKeyRegion) keyRegions.elementAt(i);
					if (multitouchEnabled)
					{
						keyRegion.pointerOver = keyRegion.wasOverOnRelease || checkAnyTrue(keyRegion.pointerOverDeferred, null, -1);
					}
					else
					{
						keyRegion.pointerOver = keyRegion.wasOverOnRelease || keyRegion.pointerOverDeferred[0];
					}
					keyRegion.wasOverOnRelease = false;
					
					if (keyRegion.keyCode == 127)
					{
						keyRegion.updateStates();
					}
				}
			}
		}
	}

	/**
	 * Sends the canvas a release for each key still held and empties the pool. The KeyState
	 * objects stay in keyStates, and getKeyState resets them when they are reused.
	 */
	public static void jgInternalResetStates()
	{
		synchronized (keyRegionMonitor)
		{
			if (keyStatesCount > 0)
			{
				int length = keyStatesIndex.length;
				for (int i = 0; i < length; i++)
				{
					if (keyStatesIndex[i] >= 0)
					{
						keyStatesIndex[i] = -1;
					}
				}

				for (int i = 0; i < keyStatesCount; i++)
				{
					KeyState keyState = keyStates[i];
					if (keyState.wasPressed)
					{
						JgCanvas.jgCanvas.keySetReleased(keyState.keycode);
					}
				}
				keyStatesCount = 0;
			}

			if (keyRegions != null)
			{
				int size = keyRegions.size();
				PointerInputKeyRegion keyRegion;
				for (int i = 0; i < size; i++)
				{
					keyRegion = (PointerInputKeyRegion) keyRegions.elementAt(i);
					keyRegion.pointerOver = false;
					keyRegion.wasOverOnRelease = false;
					for (int id = 0; id < POINTER_INPUT_MAX_CONCURRENT_INPUT; id++)
					{
						keyRegion.pointerOverDeferred[id] = false;
						if (keyRegion.type == 1)
						{
							keyRegion.buttonPressed[id] = false;
						}
					}

					// Anonymous key regions
					if (keyRegion.keyCode == 127)
					{
						// A held anonymous key becomes a pending release, so the next updateStates
						// reports released instead of silently dropping the hold.
						keyRegion.deferredReleased = keyRegion.deferredPressed;
						keyRegion.deferredPressed = false;
						keyRegion.deferredTypedCount = 0;
						keyRegion.typedCount = 0;
						keyRegion.pressed = false;
						keyRegion.released = false;
						keyRegion.keyStateInUse = false;
					}
				}
			}
		}
	}

	// --------------------------------------------------------------------------------------------------------------------
	//
	// KeyState managment
	//
	// --------------------------------------------------------------------------------------------------------------------

	static class KeyState
	{
		// Key input management
		public byte keycode;
		/**
		 * Press edge, valid for the current event only.
		 */
		public boolean pressed;
		/**
		 * Release edge, valid for the current event only.
		 */
		public boolean released;
		/**
		 * True from the press edge until the release.
		 */
		public boolean wasPressed;
		/**
		 * Per pointer id; allocated and read only when multitouch is enabled.
		 */
		public boolean[] wasPressedId;
	}

	/**
	 * Slots below keyStatesCount are live; slots above that hold objects kept for reuse.
	 */
	private static KeyState[] keyStates;
	private static int keyStatesCount;
	/**
	 * Maps getKeyIndexFromCode(code) to a slot in keyStates, or -1.
	 */
	private static int[] keyStatesIndex;

	private static KeyState getKeyState(PointerInputKeyRegion keyRegion, boolean create)
	{
		// With create, a missing state claims the next pool slot and is registered in
		// keyStatesIndex. Code 127 uses a state stored on the region itself, so anonymous regions
		// never share one. Codes 0, 64..126 and below -64 yield null.
		KeyState keyState = null;

		if (keyRegion != null)
		{
			byte keyCode = keyRegion.keyCode;
			int keyIndex = getKeyIndexFromCode(keyCode);
			if (keyIndex >= 0 && keyIndex < keyStatesIndex.length)
			{
				int keyStateIndex = keyStatesIndex[keyIndex];
				if (keyStateIndex >= 0)
				{
					keyState = keyStates[keyStateIndex];
				}
				else if (create)
				{
					keyState = keyStates[keyStatesCount];
					if (keyState == null)
					{
						keyState = new KeyState();
						keyStates[keyStatesCount] = keyState;
					}
					else
					{
						// Reset
						keyState.released = false;
						keyState.wasPressed = false;
					}

					// Track the pressed state per pointer
					if (multitouchEnabled)
					{
						initializeWasPressedId(keyState);
					}

					keyState.keycode = keyCode;
					keyStatesIndex[keyIndex] = keyStatesCount;
					keyStatesCount++;
				}
			}
			else if (keyCode == 127)
			{
				// Anonymous keyRegions
				if (keyRegion.keyStateInUse)
				{
					keyState = keyRegion.keyState;
				}
				else if (create)
				{
					keyState = keyRegion.keyState;
					if (keyState == null)
					{
						keyState = new KeyState();
						keyRegion.keyState = keyState;
					}
					else
					{
						// Reset
						keyState.released = false;
						keyState.wasPressed = false;
					}

					// Track the pressed state per pointer
					if (multitouchEnabled)
					{
						initializeWasPressedId(keyState);
					}

					keyState.keycode = keyCode;
					keyRegion.keyStateInUse = true;
				}
			}
		}

		return (keyState);
	}

	private static void initializeWasPressedId(KeyState keyState)
	{
		// Clears the other pointers' bits and seeds slot 0 from wasPressed, which callers have
		// just reset to false.
		if (keyState.wasPressedId != null)
		{
			for (int i = 1; i < POINTER_INPUT_MAX_CONCURRENT_INPUT; i++)
			{
				keyState.wasPressedId[i] = false;
			}
		}
		else
		{
			keyState.wasPressedId = new boolean[POINTER_INPUT_MAX_CONCURRENT_INPUT];
		}
		keyState.wasPressedId[0] = keyState.wasPressed;
	}

	private static void removeKeyState(byte keyCode)
	{
		// Swap-with-last keeps live states packed: with 3 live states, removing slot 0 moves slot
		// 2 into slot 0, repoints its index entry, and parks the removed object in slot 2 for
		// reuse.
		int keyIndex = getKeyIndexFromCode(keyCode);
		if (keyIndex >= 0 && keyIndex < keyStatesIndex.length)
		{
			int keyStateIndex = keyStatesIndex[keyIndex];

			if (keyStateIndex >= 0)
			{
				// Remove it from the list
				keyStatesCount--;

				if (keyStateIndex < keyStatesCount)
				{
					KeyState removedKeyState = keyStates[keyStateIndex];
					KeyState lastKeyState = keyStates[keyStatesCount];
					keyStates[keyStateIndex] = lastKeyState;
					keyStatesIndex[getKeyIndexFromCode(lastKeyState.keycode)] = keyStateIndex;
					keyStates[keyStatesCount] = removedKeyState;
				}

				keyStatesIndex[keyIndex] = -1;
			}
		}
	}

	// Maps key codes 1..63 to themselves and -64..-1 to 64..127; other codes give -1
	private static int getKeyIndexFromCode(byte keyCode)
	{
		int keyIndex = keyCode;
		if (keyCode != 0 && keyCode < 64 && keyCode >= -64)
		{
			if (keyCode < 0)
			{
				// E.g. -1 gives 64 and -64 gives 127, so negative codes never collide with
				// positive ones.
				keyIndex = 63 - keyCode;
			}
		}
		else
		{
			keyIndex = -1;
		}
		return (keyIndex);
	}

	// --------------------------------------------------------------------------------------------------------------------
	//
	// KeyRegion management
	//
	// --------------------------------------------------------------------------------------------------------------------

	private static void testKeyRegion(int id, int presentX, int presentY, boolean pressed, boolean tapped, PointerInputKeyRegion keyRegion,
			boolean updatePressData)
	{
		// updatePressData is true only for registered regions, which record over and release data
		// and are also tested on releases.
		if ((pressed || updatePressData) && keyRegion.enabled)
		{
			KeyState keyState = null;

			if (keyRegion.contains(presentX, presentY))
			{
				if (updatePressData)
				{
					// A button counts as under the pointer only while this pointer holds it or on
					// the tap that starts the hold, so sliding onto a button does not mark it.
					if (keyRegion.type != 1 || keyRegion.buttonPressed[id]
					        || (pressed && tapped))
					{
						keyRegion.pointerOverDeferred[id] = true;
					}

					// Called on RELEASE
					if (!pressed)
					{
						if (keyState == null)
						{
							keyState = getKeyState(keyRegion, false);
						}
						// On release over a held key, the over-state moves to wasOverOnRelease, so
						// jgInternalUpdateStates still reports the region as over once.
						if (keyState != null && keyState.wasPressed)
						{
							keyRegion.wasOverOnRelease = true;
							keyRegion.pointerOverDeferred[id] = false;
						}
					}
				}

				if (keyRegion.type == 1)
				{
					// This is not deferred so it can be turned on here - even for a moved button
					if (pressed)
					{
						// Only a tap starts a button press
						if (tapped)
						{
							keyRegion.buttonPressed[id] = true;
						}
					}
				}
				else if (pressed)
				{
					if (keyRegion.type == 0)
					{
						if (keyState == null)
						{
							keyState = getKeyState(keyRegion, true);
						}
						if (keyState != null)
						{
							keyState.pressed = true;
						}
					}
					else
					{
						manageSwipeInput(id, presentX, presentY, keyRegion, keyRegion.keyCode);
					}
				}
			}

			// Button press and release
			if (keyRegion.type == 1)
			{
				// This runs even when the pointer is outside the region, so a held button keeps
				// its key down while the pointer slides off, until release.
				if (pressed)
				{
					// The button is still pressed
					if (keyRegion.buttonPressed[id])
					{
						if (keyState == null)
						{
							keyState = getKeyState(keyRegion, true);
						}
						if (keyState != null)
						{
							keyState.pressed = true;
						}
					}
				}
				else
				{
					if (multitouchEnabled)
					{
						// Only when no other pointer is both over and holding the button are the
						// other pointers' bits cleared, so the release logic then finds no other
						// holder.
						if (keyRegion.buttonPressed[id]
								&& (keyRegion.pointerOverDeferred[id] || keyRegion.wasOverOnRelease)
								&& !checkAnyTrue(keyRegion.pointerOverDeferred, keyRegion.buttonPressed, id))
						{
							if (keyState == null)
							{
								keyState = getKeyState(keyRegion, true);
							}
							if (keyState != null)
							{
								for (int i = 0; i < POINTER_INPUT_MAX_CONCURRENT_INPUT; i++)
								{
									if (i == id)
									{
										continue;
									}
									keyState.wasPressedId[i] = false; // Clear the pressed state of the other pointers
								}
							}

							keyRegion.wasOverOnRelease = true;
							keyRegion.pointerOverDeferred[id] = false;
						}
					}
					keyRegion.buttonPressed[id] = false;
				}
			}
			else if (keyRegion.type == 2)
			{
				// Reset the swipe on release
				if (tapped)
				{
					if (!pressed)
					{
						// -1 makes updateSwipeData skip counting on its next sample, so a new
						// swipe does not count travel from the previous one.
						keyRegion.lastSwipePosition = -1;
					}
				}
			}
		}
	}

	private static boolean checkAnyTrue(boolean[] state, boolean[] state2, int skip)
	{
		// True if any pointer other than skip has state set and, when state2 is given, state2 set
		// as well; skip -1 checks all.
		boolean ret = false;
		int i;

		for (i = 0; i < POINTER_INPUT_MAX_CONCURRENT_INPUT; i++)
		{
			if (i != skip && state[i] && (state2 == null || state2[i]))
			{
				ret = true;
				break;
			}
		}
		return (ret);
	}

	// --------------------------------------------------------------------------------------------------------------------
	//
	// Swipe input
	//
	// --------------------------------------------------------------------------------------------------------------------

	private static void manageSwipeInput(int id, int presentX, int presentY, PointerInputKeyRegion keyRegion, byte keyCode)
	{
		// Swipe taps bypass the key state pool and go straight to the canvas.
		int keyPresses = 0;

		// Directions 0 and 1 swipe vertically, the others horizontally
		if (keyRegion.direction != 0
				&& keyRegion.direction != 1)
		{
			// Travel toward smaller x counts when direction is 2; for vertical swipes, travel
			// toward smaller y counts when direction is 0.
			keyPresses = updateSwipeData(presentX, keyRegion.width, keyRegion, (byte) 2);
		}
		else
		{
			keyPresses = updateSwipeData(presentY, keyRegion.height, keyRegion, (byte) 0);
		}

		for (int j = 0; j < keyPresses; j++)
		{
			JgCanvas.jgCanvas.keySetPressed(keyCode);
			JgCanvas.jgCanvas.keySetReleased(keyCode); // For swipe input, this is simultaneous !!!
		}
	}

	private static int updateSwipeData(int presentPosition, int size, PointerInputKeyRegion keyRegion, byte decreasingDirection)
	{
		// swipeKeyPresses taps are made per full size of travel, and the leftover fraction is
		// carried in lastSwipeRemainder in 1/1024 of a tap. Samples over 50 ms apart, or after a
		// reset, only re-anchor.
		int presses = 0;
		long now = JgCanvas.currentTimeMillis();

		if (keyRegion.swipeKeyPresses > 0 && keyRegion.lastSwipePosition >= 0
				&& (now - keyRegion.lastSwipeTime <= 50L))
		{
			int swipeDelta;
			if (keyRegion.direction == decreasingDirection)
			{
				swipeDelta = keyRegion.lastSwipePosition - presentPosition;
			}
			else
			{
				swipeDelta = presentPosition - keyRegion.lastSwipePosition;
			}
			if (swipeDelta > 0)
			{
				// Round the carried remainder (in 1/1024 units)
				int swipeIncrement = Math.abs(keyRegion.lastSwipeRemainder) * size / keyRegion.swipeKeyPresses;
				// Example with size 100 and 4 taps: a delta of 30 gives p=120, so 1 tap and a
				// remainder of 204. The next delta of 20 turns 204 back into 5100/1024, which
				// rounds to 5 px, so p=100 gives 1 tap and remainder 0.
				int p = (swipeDelta + (swipeIncrement / 1024 + ((swipeIncrement % 1024 >= (1024 >> 1)) ? 1 : 0))) * keyRegion.swipeKeyPresses;

				presses = p / size;
				p = (p % size) * 1024 / size;

				if (keyRegion.direction == decreasingDirection)
				{
					keyRegion.lastSwipeRemainder = (short) -p;
				}
				else
				{
					keyRegion.lastSwipeRemainder = (short) p;
				}
			}
			else if (swipeDelta < 0)
			{
				// Moving backward drops the carried fraction; zero travel keeps it.
				keyRegion.lastSwipeRemainder = 0;
			}
		}
		else
		{
			keyRegion.lastSwipeRemainder = 0;
		}
		// Always stored, so each counted delta spans consecutive samples.
		keyRegion.lastSwipeTime = now;
		keyRegion.lastSwipePosition = presentPosition;

		return (presses);
	}
}
