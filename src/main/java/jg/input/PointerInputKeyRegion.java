/*
 * A rectangle on the canvas that the pointer key manager maps to a key code. Its layout is set
 * through public fields, and package-private fields hold the state the manager writes. Type 0
 * stays down while touched, type 1 is a button started by a tap, and other types turn travel into
 * taps.
 */
package jg.input;

import jg.JgCanvas;

public class PointerInputKeyRegion
{
	public byte type;
	public byte keyCode;

	public int x;
	public int y;
	public int width;
	public int height;

	public byte direction;
	public int swipeKeyPresses;

	public boolean enabled;
	public boolean pointerOver;

	public PointerInputKeyRegion(byte type, byte keyCode)
	{
		this.type = type;
		this.keyCode = keyCode;

		enabled = true;

		lastSwipeTime = JgCanvas.currentTimeMillis();
	}

	public static PointerInputKeyRegion createKeyRegion(byte keyCode, int x, int y, int width, int height)
	{
		PointerInputKeyRegion keyRegion = new PointerInputKeyRegion((byte) 0, keyCode);
		keyRegion.x = x;
		keyRegion.y = y;
		keyRegion.width = width;
		keyRegion.height = height;
		return keyRegion;
	}

	public boolean contains(int x, int y)
	{
		// Half-open: with x=10 and width=20 it contains 10..29, not 30.
		if (x < this.x || x >= this.x + width || y < this.y || y >= this.y + height)
		{
			return false;
		}
		return true;
	}

	// --------------------------------------------------------------------------------------------------------------------
	//
	// Internal logic
	//
	// --------------------------------------------------------------------------------------------------------------------

	boolean[] pointerOverDeferred;
	boolean wasOverOnRelease;

	boolean[] buttonPressed;

	int lastSwipePosition;
	short lastSwipeRemainder;
	long lastSwipeTime;

	/**
	 * Shared by all regions, so updateStates copies are serialized.
	 */
	private static final Object keyRegionAnonymousUpdateMonitor = new Object();

	// --------------------------------------------------------------------------------------------------------------------
	//
	// Anonymous key code (127) logic
	//
	// --------------------------------------------------------------------------------------------------------------------

	boolean keyStateInUse;
	PointerInputKeyManager.KeyState keyState;
	byte deferredTypedCount;
	boolean deferredPressed;
	boolean deferredReleased;
	byte typedCount;
	boolean pressed;
	boolean released;

	void updateStates()
	{
		// Clears the one-shot counts but keeps deferredPressed, so a held key reads as pressed on
		// every update until its release.
		synchronized (keyRegionAnonymousUpdateMonitor)
		{
			typedCount = deferredTypedCount;
			pressed = deferredPressed;
			released = deferredReleased;
			deferredTypedCount = 0;
			deferredReleased = false;
		}
	}
}
