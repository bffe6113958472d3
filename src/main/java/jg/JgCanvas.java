/*
 * Runs a game on a MIDP GameCanvas with its own thread: run waits for the first showNotify, sets
 * up pointer input and the active area, then loops handling pending interrupt or resume events,
 * timing, queued network results, the subclass's tickGameLogic, the media manager, and painting
 * through paintGameView into the off-screen buffer. Platform key callbacks fill deferred per-key
 * state bytes under a monitor, and keyUpdateStates swaps them into the live states the game
 * queries. Pointer callbacks are forwarded to PointerInputKeyManager and PointerInputEventManager.
 * Interrupt and resume are recorded by postSystemEvent on platform threads and performed later on
 * the canvas thread. Static helpers cover big-endian serialization through shared buffers and
 * offsets, comb sort, binary search, rectangle tests, integer formatting, line clipping and record
 * store persistence. A bit-packed level reader reports a level's contents through overridable
 * callbacks.
 */
package jg;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import jg.input.PointerInputEventManager;
import jg.input.PointerInputKeyManager;
import jg.input.PointerInputKeyRegion;

/**
 * Subclasses implement paintGameView and tickGameLogic, and run is the only caller of either;
 * everything else is either a helper they can call or a platform callback that feeds state into
 * that loop.
 */
public abstract class JgCanvas extends GameCanvas implements Runnable
{
	/**
	 * Assigned by the constructor and set back to null when run finishes shutting down, so it
	 * refers to the most recently constructed canvas while its thread is alive.
	 */
	public static JgCanvas jgCanvas;

	private long canvasCreationTime;

	/**
	 * Also the lock around the pending interrupt/resume fields. jgPerformMIDletShutdown sets it to
	 * null; after that postSystemEvent writes those fields without a lock, and
	 * performPendingSystemEventInterruptOrResume returns early.
	 */
	static Thread canvasThread;

	/**
	 * Set to INITIALIZING in the constructor, RUNNING in run after setup, and SHUTTING_DOWN in
	 * jgPerformMIDletShutdown. It is volatile because platform callback threads change it while
	 * the canvas thread polls it on each loop pass.
	 */
	private static volatile byte canvasRunnableState; 

	public static final byte CANVAS_RUNNABLE_STATE_INITIALIZING = 0;

	public static final byte CANVAS_RUNNABLE_STATE_RUNNING = 3;

	public static final byte CANVAS_RUNNABLE_STATE_SHUTTING_DOWN = 4;

	/**
	 * Set by showNotify and polled every 50 ms by run, which does no setup until the canvas has
	 * been shown once.
	 */
	private static volatile boolean canvasShowNotifyCalled;

	/**
	 * Timestamp of the previous updateCurrentTime call, which the next call measures against. It
	 * starts at 0, but onSystemEvent(0) sets resetTime before the first tick, so that gap is never
	 * measured.
	 */
	private long currentTime;

	protected MIDlet midlet;

	/**
	 * May be null; each use below checks for null first.
	 */
	MediaManagerImpl jgMediaManager;

	/******************************** HTTP ********************************/

	private Vector httpTransactions;

	/**
	 * When true, callNetworkTransferComplete drains httpTransactions on the canvas thread and
	 * clears this flag once the queue is empty.
	 */
	private volatile boolean httpTransactionRunnableScheduled;

	/**
	 * When true, the next callNetworkTransferComplete passes the status and data below to
	 * networkTransferComplete, then clears both the flag and the data reference.
	 */
	private volatile boolean networkTransferCompleteScheduled;

	private volatile int networkTransferCompleteStatus;

	private volatile byte[] networkTransferCompleteData;

	/**
	 * Created on first use by getNetworkTransferCompleteSyncObject. callNetworkTransferComplete
	 * holds it while delivering results and running queued transactions.
	 */
	private Object networkTransferCompleteSync;

	/**
	 * Shared source buffer for the byteArrayRead methods; set it together with
	 * byteArraySourceOffset before reading.
	 */
	public static byte[] byteArraySourceData;

	/**
	 * Target buffer for the byteArrayWrite methods. It must have room for every byte written from
	 * byteArrayTargetOffset on, or the write throws ArrayIndexOutOfBoundsException.
	 */
	public static byte[] byteArrayTargetData;

	/**
	 * Each read advances this by the number of bytes it consumed, so consecutive reads walk
	 * through the buffer in order.
	 */
	public static int byteArraySourceOffset;

	/**
	 * Each write advances this the same way; after a series of writes it points just past the
	 * data.
	 */
	public static int byteArrayTargetOffset;

	/******************************** Levels ********************************/

	private DataInputStream levelDis;
	/**
	 * Last byte read from levelDis; bits are taken from its most significant end first.
	 */
	private int levelBitBuffer;
	/**
	 * Number of still-unread low bits in levelBitBuffer, from 0 to 8; at 0 the next read fetches a
	 * new byte.
	 */
	private int levelBitsInBuffer;

	/******************************** Keys *********************************/

	private Object jgKeyMonitor = new Object();

	/**
	 * Maps a key index from 1 to 63 to a platform key code; keyManaged updates every index whose
	 * entry equals the incoming code. The array length also sets the range of codes getKeyIndex
	 * accepts.
	 */
	private static final int KEY_MAP[] = new int[64];

	/**
	 * Per-key state bytes seen by the game, indexed by getKeyIndex. Bit 6 means held, bit 7 means
	 * released, and the low 6 bits count presses up to 63. The 128 entries cover indices 0 to 127.
	 */
	private byte[] keyStates = new byte[128];

	/**
	 * Written by the key event callbacks under jgKeyMonitor and swapped with keyStates by
	 * keyUpdateStates, so the game sees a stable snapshot for each tick.
	 */
	private byte[] keyDeferredStates = new byte[128];

	private int typedStates = 1;

	private int pressedStates = 1;

	private int releasedStates = 1;

	/**
	 * Set by a press in keyManaged or keyIndexManaged, and moved into keyIsAnyTyped by
	 * keyUpdateStates.
	 */
	private boolean keyDeferredIsAnyTyped;

	private boolean keyIsAnyTyped;

	/**
	 * Codes whose press does not set keyDeferredIsAnyTyped in keyManaged; null means none are
	 * ignored. A listed code that also appears in KEY_MAP still sets the flag through
	 * keyIndexManaged.
	 */
	private static int[] ignoredKeyCodes;

	private static byte nextAvailableKeyCode = (byte) (KEY_MAP.length - 1);

	/*********************** Pointer-Based Key Regions **********************/

	private final Object jgPointerKeyRegionMonitor = new Object();

	private static int POINTER_INPUT_MAX_CONCURRENT_INPUT;

	private PointerInputKeyRegion[] onScreenKeyRegions;

	// Default key code mappings.
	static
	{
		// Default mappings for key indices 9 and 15. All other KEY_MAP entries stay 0, and
		// keyManaged never matches 0 because it skips code 0 entirely.
		KEY_MAP[9] = -10;
		KEY_MAP[15] = -8;
		POINTER_INPUT_MAX_CONCURRENT_INPUT = 1;
	}

	/******************************** Time *****************************/

	private int elapsedMillisSinceLastTick = 10;

	/**
	 * Effective bounds for elapsedMillisSinceLastTick. updateFrameTimingMaxAndMin derives them
	 * from the user values so that 0 <= min <= max and max >= 1.
	 */
	private int minMillisPerTick = 10;

	private int maxMillisPerTick = 100;

	/**
	 * Makes the next updateCurrentTime report minMillisPerTick instead of a measured gap. It is
	 * set on start, on interrupt and resume, and on every loop pass while the canvas is hidden.
	 */
	private boolean resetTime;

	/**
	 * Running sum of the per-tick difference between reported and measured time, clamped to plus
	 * or minus 500 ms. updateCurrentTime sleeps part of it off once it exceeds 40.
	 */
	private int returnedMillisVariance;

	/**
	 * Values requested by the game. They may be given in either order, because
	 * updateFrameTimingMaxAndMin sorts them.
	 */
	private int userMinMillisPerTick = minMillisPerTick;

	private int userMaxMillisPerTick = maxMillisPerTick;

	private boolean timerDebuggerReset;

	private boolean timerDebuggerEnabled;

	/**
	 * When timerDebuggerEnabled is true, indices 1 to 5 (the TIMER_DEBUGGER_INDEX constants) are
	 * written, so the array then needs at least 6 entries.
	 */
	private int[] timerDebuggerMillis;

	/*************************** Graphics Setup **********************/
	
	private int jgGameWidth;

	private int jgGameHeight;

	/**
	 * Offset of the active area inside the full canvas. canvasSetActiveSize sets it together with
	 * the active width and height, and callPaintGameView translates by it and paints the borders
	 * around it.
	 */
	private int jgGameXOffset;

	private int jgGameYOffset;

	/**
	 * Set by canvasSetActiveSize. The constructor clears it after its own call, so run can tell
	 * whether the game chose a size before the canvas started and skip its default call.
	 */
	private boolean canvasActiveSizeChanged;

	/**
	 * Called from callPaintGameView with the origin already translated to the active area and the
	 * clip set to that area.
	 */
	public abstract void paintGameView(Graphics g);

	/**
	 * Called once per loop pass while the canvas is shown, after timing and network results are
	 * updated and before painting.
	 */
	public abstract void tickGameLogic();

	/**
	 * Pending event (NONE, INTERRUPT or RESUME), written by postSystemEvent on platform threads
	 * and consumed on the canvas thread. A newer event replaces an older one that has not yet been
	 * handled.
	 */
	private volatile int lastSystemEventResumeOrInterruptReceived = CANVAS_SYSTEM_EVENT_NONE;

	public static final int CANVAS_SYSTEM_EVENT_INTERRUPT = 1;

	public static final int CANVAS_SYSTEM_EVENT_RESUME = 2;

	public static final int CANVAS_SYSTEM_EVENT_APP_DESTROYED = 3;

	/**
	 * Copied from deferredFullRepaint just before each paint; callPaintGameView fills the borders
	 * only on those frames.
	 */
	private volatile boolean gameFullRepaint;
	
	/**
	 * Requested by resizes, size changes and system events. run consumes it once per painted
	 * frame, and a null Graphics sets it again.
	 */
	private volatile boolean deferredFullRepaint;

	/**
	 * Time the pending event was posted; a resume waits until 750 ms after it.
	 */
	private volatile long lastSystemEventResumeOrInterruptReceivedMillis;

	/**
	 * Starts as RESUME, so the first pending event of either kind is performed as an interrupt
	 * first.
	 */
	private int lastSystemEventResumeOrInterruptPerformed = CANVAS_SYSTEM_EVENT_RESUME;

	public static final int CANVAS_SYSTEM_EVENT_NONE = -1;

	public static final int CANVAS_SYSTEM_EVENT_AUDIO_RESUME = 5;

	private Object getNetworkTransferCompleteSyncObject()
	{
		// Creates the lock on the first call and returns the same object afterwards.
		if (networkTransferCompleteSync == null) 
		{
			networkTransferCompleteSync = new Object();
		}
		return networkTransferCompleteSync;
	}

	void callNetworkTransferComplete()
	{
		// Both flags are checked without the lock first, so the common case with nothing pending
		// costs no synchronization.
		if (networkTransferCompleteScheduled == true || httpTransactionRunnableScheduled == true)
		{
			synchronized (getNetworkTransferCompleteSyncObject()) 
			{
				if (networkTransferCompleteScheduled == true) 
				{
					networkTransferCompleteScheduled = false;
					networkTransferComplete(networkTransferCompleteStatus, networkTransferCompleteData);
					networkTransferCompleteData = null;
				}
				// Run the pending HTTP transaction runnables.
				if (httpTransactionRunnableScheduled == true && httpTransactions != null) 
				{
					// Each item is removed before it runs, and the emptiness test repeats every
					// time. Anything added before the vector empties therefore also runs in this
					// pass, in FIFO order.
					while (httpTransactions.isEmpty() == false)
					{
						Runnable hwtr = (Runnable) httpTransactions.elementAt(0);
						httpTransactions.removeElementAt(0);
						hwtr.run();
					}
					// Cleared only after the vector is empty.
					httpTransactionRunnableScheduled = false;
				}
			}
		}
	}

	public static int randomNextIntStatic(Random random, int val)
	{
		int r;
		// The result lies in 0 to val-1. With nextInt() returning -17 and val 5, -17 % 5 is -2,
		// which is negated to 2. A val of 0 throws ArithmeticException.
		r = random.nextInt() % val;
		if (r < 0) 
		{
			r = -r;
		}
		return r;
	}

	public static void threadSleep(int millis)
	{
		// Yields before sleeps of 50ms or more.
		if (millis > 0) 
		{
			// Zero or negative millis does nothing. An interrupt ends the sleep early without
			// reporting an error.
			if (millis >= 50) 
			{
				Thread.yield();
			}
			try 
			{
				Thread.sleep(millis);
			}
			catch (InterruptedException e) 
			{
			}
		}
	}

	public static void byteArrayWriteBoolean(boolean val)
	{
		// Stored as one byte, 1 or 0; byteArrayReadBoolean treats any nonzero byte as true.
		byteArrayWriteByte((byte) (val ? 1 : 0));
	}

	public static void byteArrayWriteByte(byte val)
	{
		byteArrayTargetData[byteArrayTargetOffset] = val;
		byteArrayTargetOffset++;
	}

	public static void byteArrayWriteShort(short val)
	{
		// Big-endian: 0x1234 is written as 0x12 and then 0x34.
		byteArrayTargetData[byteArrayTargetOffset] = (byte) (val >> 8);
		byteArrayTargetOffset++;
		byteArrayTargetData[byteArrayTargetOffset] = (byte) val;
		byteArrayTargetOffset++;
	}

	public static void byteArrayWriteChar(char val)
	{
		// Written as the same two bytes as a short.
		byteArrayWriteShort((short) val);
	}

	public static void byteArrayWriteInt(int val)
	{
		// Big-endian over four bytes, most significant byte first.
		byteArrayTargetData[byteArrayTargetOffset] = (byte) (val >> 24);
		byteArrayTargetOffset++;
		byteArrayTargetData[byteArrayTargetOffset] = (byte) (val >> 16);
		byteArrayTargetOffset++;
		byteArrayTargetData[byteArrayTargetOffset] = (byte) (val >> 8);
		byteArrayTargetOffset++;
		byteArrayTargetData[byteArrayTargetOffset] = (byte) val;
		byteArrayTargetOffset++;
	}

	public static void byteArrayWriteString(String val)
	{
		int length = val.length();
		// The layout is a two-byte length followed by one byte per char. Only the low 8 bits of
		// each char are kept, so byteArrayReadString returns chars from 0 to 255.
		byteArrayWriteChar((char) length);
		for (int i = 0; i < length; i++) 
		{
			byteArrayTargetData[byteArrayTargetOffset] = (byte) val.charAt(i);
			byteArrayTargetOffset++;
		}
	}

	public static boolean byteArrayReadBoolean()
	{
		return byteArrayReadByte() != 0;
	}

	public static byte byteArrayReadByte()
	{
		// Returns the byte as a signed value, from -128 to 127.
		return byteArraySourceData[byteArraySourceOffset++];
	}

	public static short byteArrayReadShort()
	{
		// Java evaluates operands left to right, so the first increment reads the high byte. The
		// low byte is masked so its sign does not spread: 0x12 followed by 0xF0 gives 0x12F0.
		return (short) (byteArraySourceData[byteArraySourceOffset++] << 8 | byteArraySourceData[byteArraySourceOffset++] & 0x00FF);
	}

	public static char byteArrayReadChar()
	{
		return (char) byteArrayReadShort();
	}

	public static int byteArrayReadInt()
	{
		// Same pattern as the short read, over four bytes. The top byte needs no mask because its
		// sign-extended bits are shifted out by << 24.
		return byteArraySourceData[byteArraySourceOffset++] << 24 | (byteArraySourceData[byteArraySourceOffset++] & 0x00FF) << 16
				| (byteArraySourceData[byteArraySourceOffset++] & 0x00FF) << 8 | byteArraySourceData[byteArraySourceOffset++] & 0x00FF;
	}

	public static String byteArrayReadString()
	{
		// The length prefix is read first, then the chars are copied from the current offset,
		// which is advanced once afterwards.
		char[] chars = new char[byteArrayReadChar()];
		for (int i = 0; i < chars.length; i++) 
		{
			// Masked to 0 to 255, which mirrors the low-byte storage in byteArrayWriteString.
			chars[i] = (char) (byteArraySourceData[byteArraySourceOffset + i] & 0x00FF);
		}
		byteArraySourceOffset += chars.length;
		return new String(chars);
	}

	/**
	 * Uses comb sort for sorting ints.
	 * @param numbers The ints to sort.
	 * @param numbersCount The number of ints to sort.
	 */
	public static void combSort(int[] numbers, int numbersCount)
	{
		// Each pass shrinks the gap by 197/256, about 10/13; for 10 items the gaps are 7, 5, 3, 2
		// and 1. Passes continue at gap 1 until one makes no swap, leaving the first numbersCount
		// entries in ascending order. Counts of 0 and 1 exit after one empty pass.
		int gap = numbersCount;
		boolean swapped;
		int j;
		int i;
		do 
		{
			if (gap != 1) 
			{
				gap = (gap * 197) >> 8; // * 0.76923076923076923076923076923077 (10 / 13)
			}
			// Go until the scan-gap reaches 1, and keep looping until no swap occurred over the entire loop.
			swapped = false;
			// Compares each element with the one gap places before it, scanning from the end
			// downward.
			for (i = numbersCount - 1, j = i - gap; j >= 0; i--, j--) 
			{
				if (numbers[j] > numbers[i]) 
				{
					int temp = numbers[j];
					numbers[j] = numbers[i];
					numbers[i] = temp;
					swapped = true;
				}
			}
		}
		while (swapped == true || gap > 1);
	}

	/**
	 * Determines whether two rectangles intersect each other.
	 * @param x1
	 * @param y1
	 * @param w1
	 * @param h1
	 * @param x2
	 * @param y2
	 * @param w2
	 * @param h2
	 * @return true if the rectangles intersect, false otherwise.
	 */
	public static boolean rectsIntersect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		// Edges are exclusive: (0,0,10,10) and (10,0,5,5) only touch, and because 10 < 10 fails
		// they do not intersect.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * Appends an integer to a StringBuffer.
	 * @param sb
	 * @param i
	 */
	public static void appendInt(StringBuffer sb, int i)
	{
		// Appends the number with no minimum width.
		appendInt(sb, i, 0);
	}

	/**
	 * Appends an integer to a StringBuffer.
	 * @param sb
	 * @param i
	 * @param minChars
	 */
	public static void appendInt(StringBuffer sb, int i, int minChars)
	{
		// Inserting at the current length is the same as appending.
		appendInt(sb, i, minChars, sb.length());
	}

	/**
	 * Inserts an integer into a StringBuffer at a specific position.
	 * @param sb
	 * @param i
	 * @param minLength
	 * @param pos
	 */
	public static void appendInt(StringBuffer sb, int i, int minLength, int pos)
	{
		// The sign is not counted toward minLength: -5 with minLength 3 gives "-005".
		if (i < 0) 
		{
			i = -i;
			sb.insert(pos, '-');
			// The digits go after the sign.
			pos++;
		}
		if (i < 65536) 
		{
			// Digits come out least significant first, and each one is inserted at pos, pushing
			// earlier digits to the right. (52429 * i) >>> 19 equals i / 10 for 0 <= i < 65536;
			// the product can exceed Integer.MAX_VALUE, which the unsigned shift tolerates. For
			// 1234 the quotient is 123 and the digit is 1234 - 1230 = 4.
			do 
			{
				// Divide by 10. Unsigned division.
				int quotient = (52429 * i) >>> 19;
				// Remainder is i - quotient * 10, converted to ASCII.
				sb.insert(pos, (char) (48 + (i - ((quotient << 3) + (quotient << 1)))));
				// Counts the digits written so the padding loop knows how many zeros remain.
				minLength--;
				i = quotient;
			}
			while (i != 0);
			// Zeros are inserted at pos, in front of the digits: 7 with minLength 3 gives "007".
			while (minLength > 0) 
			{
				minLength--;
				sb.insert(pos, '0');
			}
		}
		else
		{
			// Values of 65536 and above use the library conversion and get no zero padding.
			sb.insert(pos, i);
		}
	}

	public byte[] dataPersistenceLoadFromStore(int storeId)
	{
		RecordStore store = null;
		byte[] data;
		try
		{
			// With createIfNecessary false, a missing store throws, which lands in the catch and
			// returns null.
			store = RecordStore.openRecordStore(String.valueOf(storeId), false);
			if (store != null)
			{
				int numRecords = store.getNumRecords();
				int totalSize = 0;
				// The first pass sums the record sizes so that one array can hold every record.
				// Record ids are taken as 1 to numRecords, which is how dataPersistenceSaveToStore
				// writes them into a freshly created store.
				for (int recordId = 1; recordId <= numRecords; recordId++)
				{
					totalSize += store.getRecordSize(recordId);
				}
				data = new byte[totalSize];
				int offset = 0;
				for (int recordId = 1; recordId <= numRecords; recordId++)
				{
					// getRecord returns the number of bytes copied, which moves offset to where
					// the next record goes.
					offset += store.getRecord(recordId, data, offset);
				}
			}
			else
			{
				data = null;
			}
		}
		catch (Throwable e)
		{
			// Any failure returns null rather than partial data.
			data = null;
		}
		// The store is closed on both paths; a failure to close is ignored and does not change the
		// result.
		if (store != null)
		{
			try
			{
				store.closeRecordStore();
			}
			catch (Throwable e)
			{
			}
		}
		return data;
	}

	public boolean dataPersistenceSaveToStore(int storeId, byte[] data)
	{
		String storeName = String.valueOf(storeId);
		RecordStore store = null;
		boolean success = true;
		try
		{
			// Deleting first means the saved store holds only the new data. Null data therefore
			// just deletes the store and returns true.
			String[] storeNames = RecordStore.listRecordStores();
			if (storeNames != null)
			{
				for (int s = 0; s < storeNames.length; s++)
				{
					if (storeName.equals(storeNames[s]))
					{
						RecordStore.deleteRecordStore(storeName);
						break;
					}
				}
			}
			if (data != null)
			{
				store = RecordStore.openRecordStore(storeName, true);
				// Data is stored in records of at most 4096 bytes.
				int recordCount = (data.length + 4096 - 1) / 4096;
				int offset = 0;
				// For example, 10000 bytes give recordCount 3 and records of 4096, 4096 and 1808
				// bytes. An empty array leaves an empty store, which loads back as an empty array.
				for (int r = 1; r <= recordCount; r++)
				{
					int size = data.length - offset;
					if (size > 4096)
					{
						size = 4096;
					}
					store.addRecord(data, offset, size);
					offset += size;
				}
			}
		}
		catch (Throwable e)
		{
			// On failure the old store may already be gone and only some records written, so false
			// does not mean the old data is intact.
			success = false;
		}
		if (store != null)
		{
			try
			{
				store.closeRecordStore();
			}
			catch (Throwable e)
			{
			}
		}
		return success;
	}

	private boolean mediaSettingsInitialized;
	
	/**
	 * Enables audio, vibration and backlight flashing the first time it is called.
	 */
	synchronized void updateInternalUserSettings(boolean forceUpdate)
	{
		// Only the first call changes anything; later calls leave the flags as they are, whatever
		// forceUpdate is.
		if (mediaSettingsInitialized == false)
		{
			mediaSettingsInitialized = true;
			audioEnabled = true;
			vibrationEnabled = true;
			flashBacklightEnabled = true;
		}
	}

	boolean audioEnabled;

	private boolean vibrationEnabled;

	private boolean flashBacklightEnabled;

	private boolean sizeChanged;

	private void processPreferredInitialOrientation()
	{
	}

	private void testCanvasOrientationChanged()
	{
	}

	/**
	 * Calls Graphics.drawRGB() for the specified parameters.
	 * @param g The graphics context to draw with.
	 * @param rgbData
	 * @param offset
	 * @param scanlength
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param processAlpha
	 */
	public static void graphicsDrawRGBStatic(Graphics g, int[] rgbData, int offset,
			int scanlength, int x, int y, int width, int height, boolean processAlpha)
	{
		g.drawRGB(rgbData, offset, scanlength, x, y, width, height, processAlpha);
	}

	// Clip bounds used by graphicsDrawLine().
	private static int left, bottom, right, top;

	// Outcode of a point relative to the clip bounds.
	private static int getOutcode(int x, int y)
	{
		// Outcode bits combine, so a point above and to the left of the clip gets 9.
		int outcode = 0;
		if (y < top)
		{
			outcode |= 8; //top
		}
		if (y > bottom) 
		{
			outcode |= 4; //bottom
		}
		if (x > right)
		{
			outcode |= 2; //right
		}
		if (x < left) 
		{
			outcode |= 1; //left
		}
		return outcode;
	}

	/**
	 * Clips a line to the current clip rectangle and draws the visible part.
	 * @param g
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	public static void graphicsDrawLine(Graphics g, int x1, int y1, int x2, int y2)
	{
		// Clip bounds are inclusive, hence the -1: a clip at x 0 with width 100 spans 0 to 99. The
		// fields are static, so every call overwrites them.
		left = g.getClipX();
		top = g.getClipY();
		right = left + g.getClipWidth() - 1;
		bottom = top + g.getClipHeight() - 1;
		boolean accept = false;
		boolean done = false;
		int outcode1 = getOutcode(x1, y1);
		int outcode2 = getOutcode(x2, y2);
		do
		{
			// If both ends are inside, the line is drawn as it is. If both ends lie beyond the
			// same side, nothing is visible.
			if ((outcode1|outcode2) == 0)
			{ accept = true; done = true; }      //trivially accept and get out of loop
			else if ((outcode1&outcode2) != 0)
			{ done = true; }    //trivially reject and get out of loop
			else
			{
				int x = 0, y = 0;
				// Otherwise one endpoint is outside. It is moved to where the line crosses the
				// side it lies beyond, and both tests repeat. With a clip of 0 to 99, (-50,50) to
				// (50,50) has outcode 1 at the first end, which moves to (0,50), and the line is
				// then accepted.
				int outcodeOut = (outcode1 != 0) ? outcode1 : outcode2;
				// The denominators cannot be zero here. If this endpoint is above, the other is
				// not (otherwise the AND test would have rejected the line), so y2 differs from
				// y1; the same holds for each side. Integer division truncates.
				if ((outcodeOut&8) != 0)          //point is above the clip rectangle
				{ x = x1 + (x2-x1)*(top-y1)/(y2-y1); y = top; }
				else if ((outcodeOut&4) != 0) //point is below the clip rectangle
				{ x = x1 + (x2-x1)*(bottom-y1) / (y2-y1); y = bottom; }
				else if ((outcodeOut&2) != 0) //point is to the right of clip rectangle
				{ y = y1 + (y2-y1)*(right-x1) / (x2-x1); x = right; }
				else //point is to the left of clip rectangle
				{ y = y1 + (y2-y1)*(left-x1) / (x2-x1); x = left; }
				//Now we move outside point to intersection point to clip
				if (outcodeOut == outcode1)
				{
					x1 = x;
					y1 = y;
					outcode1 = getOutcode(x1,y1);
				}
				else
				{
					x2 = x;
					y2 = y;
					outcode2 = getOutcode(x2,y2);
				}
			}
		} while (!done);
		if (accept == true) 
		{
			g.drawLine(x1, y1, x2, y2);
		}
	}

	public Image imageCreateImage(int width, int height, boolean transparent, int bkgTransformedColor)
	{
		if (transparent == true) 
		{
			// Only opaque images are supported; asking for transparency throws.
			throw new IllegalArgumentException();
		}
		return imageCreateOpaqueMutableImage(width, height, bkgTransformedColor);
	}

	private static Image imageCreateOpaqueMutableImage(int width, int height, int /*ARGB*/ bkgTransformedColor)
	{
		Image image = Image.createImage(width, height);
		// The alpha byte is dropped. A new mutable image starts white, so pure white (low 24 bits
		// 0xFFFFFF) skips the fill, while 0xFF102030 fills with 0x102030.
		int rgb = bkgTransformedColor & 0x00FFFFFF;
		if (rgb != 0x00FFFFFF)
		{
			Graphics bkg = image.getGraphics();
			bkg.setColor(rgb);
			bkg.fillRect(0, 0, width, height);
		}
		return image;
	}

	public static void imageGetRGBStatic(Image image, int[] rgbData, int offset,
			int scanlength, int x, int y, int width, int height)
	{
		image.getRGB(rgbData, offset, scanlength, x, y, width, height);
	}

	/******************************** Levels ********************************/

	/**
	 * Loads a level from a resource and reports its contents through the levelCallback methods.
	 * @param resource
	 */
	public final void levelLoadResource(int resource)
	{
		// Initialize.
		this.levelDis = Resources.getStream(resource);
		// Bit reading starts fresh on a byte boundary.
		this.levelBitBuffer = 0;
		this.levelBitsInBuffer = 0;
		// When the top bit of the first byte is set, a checksum follows each section.
		boolean validating = (levelReadUInt(8) << 24) < 0;
		// The first byte was read whole; only its top bit matters, moved into the sign bit by <<
		// 24 (0x80 becomes negative), and it decides whether a 6-bit checksum follows each
		// section. The global entity, tile and spawn sections each begin with a one-bit presence
		// flag and are read in that order.
		if (levelReadBoolean() != false)
		{
			levelCallbackGlobalEntity(levelReadUInt(10)); // Global Entity
			if (validating == true) 
			{
				validatePostCallBackChecksum();
			}
		}
		if (levelReadBoolean() != false) // Tiles.
		{
			// Read tileset header.
			int tilesetId = levelReadUInt(8);
			int tilesetColumns = levelReadUInt(12);
			// A 17-bit two's-complement value, covering -65536 to 65535.
			int tilesetOffset = levelReadSInt(17);
			int tileWidth = levelReadUInt(10);
			int tileHeight = levelReadUInt(10);
			int tilesetEntityId;
			// A one-bit flag says whether a tileset entity id follows; if not, -1 is passed to the
			// callbacks.
			if (levelReadBoolean() != false)
			{
				tilesetEntityId = levelReadUInt(10);
			}
			else
			{
				tilesetEntityId = -1;
			}
			int tileCount = levelReadUInt(12);
			levelCallbackTilesetHeader
			(
					tilesetId, tilesetColumns,
					tilesetOffset, tileWidth, tileHeight,
					tilesetEntityId, tileCount
			);
			// Read tileset entries. Index 0 stays empty.
			char[] tileEntities = new char[tileCount + 1];
			int tileIndexBitCount = levelReadUInt(4);
			for (int f = 1; f <= tileCount; f++)
			{
				// Stored indices are 1-based. Each entry packs column + 1 into the low 12 bits and
				// the row above them. With 8 columns, a stored 20 gives index 19, column 3 (stored
				// as 4) and row 2, so the code is 4 | 2 << 12 = 8196. A tilesetColumns of 0 throws
				// ArithmeticException when tileCount is above 0.
				int tileIndex = levelReadUInt(tileIndexBitCount) - 1;
				// Low 12 bits hold the tileset column + 1, the bits above hold the tileset row.
				tileEntities[f] = (char) (tileIndex % tilesetColumns + 1 | tileIndex / tilesetColumns << 12);
			}
			for (int f = 1; f <= tileCount; f++)
			{
				// Tileset callbacks run only after the whole entry table is read, in entry order
				// from 1 to tileCount.
				levelCallbackTilesetEntity(tilesetEntityId, tileEntities[f]);
			}
			if (validating == true) 
			{
				validatePostCallBackChecksum();
			}
			// Load tile grid header.
			int tileHorizontalLength = levelReadUInt(12);
			int tileVerticalLength = levelReadUInt(12);
			// Cells follow in row-major order, each as an index into tileEntities.
			levelCallbackTileGridHeader(tileHorizontalLength, tileVerticalLength);
			// Number of bits needed to index a tileset entry.
			int cellBitCount = 0;
			// cellBitCount is the bit length of tileCount, enough for values 0 to tileCount; 5
			// needs 3 bits. A cell value of 0 maps to tileEntities[0], which is 0. With tileCount
			// 0 no bits are read and every cell gets code 0.
			for (int n = tileCount; n > 0; n >>= 1)
			{
				cellBitCount++;
			}
			for (int row = 0; row < tileVerticalLength; row++) 
			{
				for (int column = 0; column < tileHorizontalLength; column++) 
				{
					levelCallbackTileGridCell(column, row, tileEntities[levelReadUInt(cellBitCount)]);
				}
			}
		}
		if (levelReadBoolean() != false)
		{
			// The spawn section holds a grid width, an origin, and then, for each local state, a
			// header and delta-coded positions.
			int gridWidth = levelReadUInt(16);
			int spawnOriginX = levelReadUInt(10);
			int spawnOriginY = levelReadUInt(10);
			int localStatesCount = levelReadUInt(10);
			int gridSpawnStatesBitCount = levelReadUInt(5);
			for (int h = 0; h < localStatesCount; h++) 
			{
				// Read local state header.
				int localStateId = levelReadUInt(10);
				int localStateSpawnsCount = levelReadUInt(12);
				levelCallbackLocalHeader(localStateId, localStateSpawnsCount);
				// Read the spawn positions, stored as differences to the previous one.
				int[] gridSpawnStates = new int[localStateSpawnsCount];
				int relativeSpawnState = 0;
				for (int a = 0; a < gridSpawnStates.length; a++)
				{
					// Positions are cumulative: deltas 3, 0 and 5 give 3, 3 and 8. With gridWidth
					// 10 and origin (2,1), position 13 spawns at (5,2).
					relativeSpawnState += levelReadUInt(gridSpawnStatesBitCount);
					gridSpawnStates[a] = relativeSpawnState;
				}
				// Load the spawned entities from the level.
				for (int a = 0; a < gridSpawnStates.length; a++)
				{
					// Entities are reported after all positions of the state are read, and then
					// the state's checksum is skipped.
					levelCallbackLocalEntity(localStateId,
							spawnOriginX + gridSpawnStates[a] % gridWidth,
							spawnOriginY + gridSpawnStates[a] / gridWidth);
				}
				if (validating == true) 
				{
					validatePostCallBackChecksum();
				}
			}
		}
		// The stream is dropped, so it is not held between loads.
		this.levelDis = null;
	}

	private void validatePostCallBackChecksum()
	{
		// The checksum is read and skipped.
		levelReadUInt(6);
	}

	/**
	 * Reads a uint from the level's stream.
	 * @param bits
	 * @return
	 */
	public final int levelReadUInt(int bits)
	{
		// Bits come most significant first, and one value may span bytes. With a full buffer of
		// 10110010, a 3-bit read takes 101 = 5 and leaves 5 bits. A following 7-bit read takes
		// those 5 bits as the high part, shifted left by 2, then loads a byte and takes its top 2
		// bits. A count of 0 returns 0 without reading.
		int n = 0;
		while (bits > 0)
		{
			if (levelBitsInBuffer == 0) 
			{
				try 
				{
					// At the end of the stream read() returns -1, which has all bits set, so reads
					// past the end yield ones. An exception leaves the previous byte in the
					// buffer.
					levelBitBuffer = levelDis.read();
				}
				catch (Exception e) 
				{
				}
				levelBitsInBuffer = 8;
			}
			int bitsToReadInThisIteration = Math.min(bits, levelBitsInBuffer);
			levelBitsInBuffer -= bitsToReadInThisIteration;
			// ~(-1 << k) masks the k low bits. The extracted bits land at position bits - k once
			// bits has been reduced.
			n |= ((levelBitBuffer >> levelBitsInBuffer) & ~(-1 << bitsToReadInThisIteration)) << (bits -= bitsToReadInThisIteration);
		}
		return n;
	}

	/**
	 * Reads a sint from the level's stream.
	 * @param bits
	 * @return
	 */
	public final int levelReadSInt(int bits)
	{
		// Sign-extends the value: with 4 bits, a raw 14 (1110) becomes -2.
		return levelReadUInt(bits) << (32 - bits) >> (32 - bits);
	}

	/**
	 * Reads a boolean from the level's stream.
	 * @return
	 */
	public final boolean levelReadBoolean()
	{
		return levelReadUInt(1) == 1;
	}

	/**
	 * 
	 * @param globalEntityId
	 */
	public void levelCallbackGlobalEntity(int globalEntityId)
	{
		// By default, global entities are ignored.
	}

	/**
	 * 
	 * @param tilesetId
	 * @param tilesetColumns
	 * @param tilesetOffset
	 * @param tileWidth
	 * @param tileHeight
	 * @param tilesetEntityId
	 * @param tileCount
	 */
	public void levelCallbackTilesetHeader(int tilesetId,
			int tilesetColumns, int tilesetOffset,
			int tileWidth, int tileHeight,
			int tilesetEntityId, int tileCount)
	{
		// This is the header of the tileset.
	}

	/**
	 * 
	 * @param tilesetEntityId
	 * @param tileCode
	 */
	public void levelCallbackTilesetEntity(int tilesetEntityId,
			int tileCode)
	{
		// This is a single tileset entry.
	}

	/**
	 * 
	 * @param tileHorizontalLength
	 * @param tileVerticalLength
	 */
	public void levelCallbackTileGridHeader(int tileHorizontalLength,
			int tileVerticalLength)
	{
		// This is the header of the tile grid.
	}

	/**
	 * 
	 * @param column
	 * @param row
	 * @param tileCode
	 */
	public void levelCallbackTileGridCell(int column, int row,
			int tileCode)
	{
		// This is a single cell of the tile grid.
	}

	/**
	 * 
	 * @param localStateId
	 * @param localStateSpawnsCount
	 */
	public void levelCallbackLocalHeader(int localStateId,
			int localStateSpawnsCount)
	{
		// This is a local state header.
	}

	/**
	 * 
	 * @param localStateId
	 * @param spawnX
	 * @param spawnY
	 */
	public void levelCallbackLocalEntity(int localStateId,
			int spawnX, int spawnY)
	{
		// A single entity is loaded.
	}

	static int findIndexIntoSorted(int[] sortedInts,
			int lastIndex, int value)
	{
		// Binary search over sortedInts[0..lastIndex] in ascending order. A match returns its
		// index; otherwise high + 1 is the insertion point. In {2,5,9}, looking for 6 returns 2. A
		// lastIndex of -1 returns 0.
		int high = lastIndex;
		int low = 0, mid, midRead;
		while (low <= high)
		{
			mid = (low + high) >> 1;
			// compare
			midRead = sortedInts[mid];
			if (midRead < value) 
			{
				low = mid + 1;
			}
			else if (midRead > value) 
			{
				high = mid - 1;
			}
			else
			{
				return mid;
			}
		}
		return high + 1;
	}

	/******************************** Keys *********************************/

	public void keyUpdateStates()
	{
		synchronized (jgKeyMonitor) 
		{
			keyRemoveIncorrectSoftkeyEvents();
			// The events collected since the last call become the live states, and the old live
			// array is reused as the next deferred array.
			byte[] keyStatesMovedFrom = keyStates;
			keyStates = keyDeferredStates;
			keyDeferredStates = keyStatesMovedFrom;
			for (int c = 0; c < keyStates.length; c++)
			{
				// Each new deferred byte keeps only the held bit, so a key still down stays held
				// next tick, while press counts and release bits start over.
				keyDeferredStates[c] = (byte) (keyStates[c] & (1 << 6));
				// A key pressed during the tick is marked held even if it was already released. A
				// press and release within one tick gives 0x81, which becomes 0xC1 here, so
				// keyIsPressed and keyIsReleased are both true for that one tick.
				if ((keyStates[c] & ((1 << 6) - 1)) != 0) 
				{
					keyStates[c] |= (1 << 6);
				}
			}
			keyIsAnyTyped = keyDeferredIsAnyTyped;
			keyDeferredIsAnyTyped = false;
			typedStates = 1;
			pressedStates = 1;
			releasedStates = 1;
			keyReleaseKeysIfBugNoKeyRelease();
		}
		// Pointer key regions are updated after the key monitor is released.
		PointerInputKeyManager.jgInternalUpdateStates();
	}

	public void keyResetStates()
	{
		synchronized (jgKeyMonitor) 
		{
			// Index 0 is skipped because getKeyIndex never returns it.
			for (int c = 1; c < keyStates.length; c++)
			{
				// Keys held in the live state get a pending release for the next keyUpdateStates,
				// so the game sees them let go; the live states are cleared now.
				if ((keyStates[c] & (1 << 6)) != 0) 
				{
					keyDeferredStates[c] = (byte) (1 << 7);
				}
				else
				{
					keyDeferredStates[c] = 0;
				}
				keyStates[c] = 0;
			}
			keyDeferredIsAnyTyped = false;
			keyIsAnyTyped = false;
			typedStates = 1;
			pressedStates = 1;
			releasedStates = 1;
		}

		PointerInputKeyManager.jgInternalResetStates();
	}

	public boolean keyIsPressed(byte keyCode)
	{
		return isStateSet(keyCode, (byte) (1 << 6));
	}

	public boolean keyIsReleased(byte keyCode)
	{
		return isStateSet(keyCode, (byte) (1 << 7));
	}

	public boolean keyIsAnyTyped() 
	{
		return keyIsAnyTyped;
	}

	public void keySetPressed(byte keyCode)
	{
		int keyIndex = getKeyIndex(keyCode);
		// Only indices above 0 are set; out-of-range codes give -1 and are ignored.
		if (keyIndex > 0)
		{
			keyIndexManaged(keyIndex, true);
		}
	}

	public void keySetReleased(byte keyCode)
	{
		int keyIndex = getKeyIndex(keyCode);
		if (keyIndex > 0) 
		{
			keyIndexManaged(keyIndex, false);
		}
	}

	private int getKeyIndex(int keyCode)
	{
		// Valid codes are 1 to 63 and -64 to -1. Positive codes map to themselves, and negative
		// codes map to 64 to 127, so -1 becomes 64 and -64 becomes 127. Every other code gives -1.
		if (keyCode == 0 || keyCode >= KEY_MAP.length
				|| keyCode < -KEY_MAP.length)
		{
			keyCode = -1;
		}
		else if (keyCode < 0)
		{
			keyCode = (KEY_MAP.length - 1) - keyCode;
		}
		return keyCode;
	}

	private boolean isStateSet(byte keyCode, byte probe)
	{
		return (getState(keyCode) & probe) != 0;
	}

	private byte getState(byte keyCode)
	{
		int keyIndex = getKeyIndex(keyCode);
		byte state = 0;
		// Unknown codes read as state 0, so the key queries return false for them.
		if (keyIndex >= 0)
		{
			state = keyStates[keyIndex];
		}
		return state;
	}

	protected void keyPressed(int keyCode)
	{
		keyCode = getTranslatedKeyCode(keyCode);
		keyManaged(keyCode, true);
		super.keyPressed(keyCode);
	}

	protected void keyReleased(int keyCode)
	{
		keyCode = getTranslatedKeyCode(keyCode);
		keyManaged(keyCode, false);
		super.keyReleased(keyCode);
	}

	protected void keyRepeated(int keyCode)
	{
		super.keyRepeated(keyCode);
	}

	private void keyManaged(int keyCode, boolean pressed)
	{
		// Code 0 is ignored entirely.
		if (keyCode != 0)
		{
			synchronized (jgKeyMonitor)
			{
				if (pressed) 
				{
					boolean ignoreKeyCode = false;
					if (ignoredKeyCodes != null)
					{
						for (int b = ignoredKeyCodes.length - 1; b >= 0; b--) 
						{
							if (keyCode == ignoredKeyCodes[b])
							{
								ignoreKeyCode = true;
								break;
							}
						}
					}
					if (ignoreKeyCode == false) 
					{
						keyDeferredIsAnyTyped = true;
					}
				}
				if (pressed == false) 
				{
					// Any key release marks every held key as released.
					for (int c = 0; c < keyDeferredStates.length; c++)
					{
						if ((keyDeferredStates[c] & (1 << 6)) != 0) 
						{
							keyDeferredStates[c] &= ~(1 << 6);
							keyDeferredStates[c] |= (1 << 7);
						}
					}
				}
				// Every KEY_MAP index with a matching code is updated, so one platform code can
				// drive several indices.
				for (int k = 1; k < KEY_MAP.length; k++)
				{
					if (KEY_MAP[k] == keyCode)
					{
						// A press on a key already held in the deferred states is skipped, so
						// repeated press events do not raise the count. Releases always pass
						// through.
						if (pressed == false || (keyDeferredStates[k] & (1 << 6)) == 0)
						{
							keyIndexManaged(k, pressed);
						}
					}
				}
			}
		}
	}

	private void keyIndexManaged(int keyIndex, boolean pressed)
	{
		synchronized (jgKeyMonitor) 
		{
			// The low 6 bits count presses since the last update and stop at 63.
			byte state = (byte) (keyDeferredStates[keyIndex]&((1 << 6) - 1));
			// A press sets held and clears released. A release marks the key only if it is held,
			// keeping the count and dropping the held bit.
			if (pressed) 
			{
				if (state < ((1 << 6) - 1))
				{ state++; }
				keyDeferredStates[keyIndex] = (byte) ((1 << 6) | state);
				keyDeferredIsAnyTyped = true;
			}
			else if ((keyDeferredStates[keyIndex] & (1 << 6)) != 0)
			{ keyDeferredStates[keyIndex] = (byte) (state | (1 << 7)); }
		}
	}

	private int getTranslatedKeyCode(int keyCode)
	{
		return keyCode;
	}

	private void keyRemoveIncorrectSoftkeyEvents()
	{
	}

	private void keyReleaseKeysIfBugNoKeyRelease()
	{
	}

	private void initializeLegacyPointerInput()
	{
	}

	private void initializePointerInput()
	{
		PointerInputKeyManager.jgInternalInitialize();
		PointerInputEventManager.jgInternalInitialize();
	}

	private void pointerInputUpdateMetrics()
	{
		PointerInputKeyManager.updateMetrics();
		PointerInputEventManager.updateMetrics();
	}

	protected void pointerPressed(int x, int y)
	{
		// Single-pointer platform callbacks are forwarded as pointer 0 with time 0.
		pointerPressed(x, y, 0, 0);
		super.pointerPressed(x, y);
	}

	protected void pointerReleased(int x, int y)
	{
		pointerReleased(x, y, 0, 0);
		super.pointerReleased(x, y);
	}

	protected void pointerDragged(int x, int y)
	{
		pointerDragged(x, y, 0, 0);
		super.pointerDragged(x, y);
	}

	final void pointerPressed(int x, int y, int inputId, long time)
	{
		int inputIndex = 0;

		// The event goes first to the key-region manager, which is told press or release and
		// whether this is a new contact. When events are enabled it is also queued, with type 1
		// for presses, 2 for drags and 3 for releases.
		PointerInputKeyManager.jgInternalManageEvent(inputIndex, x, y, true, true, onScreenKeyRegions);

		if (PointerInputEventManager.isEventsEnabled())
		{
			PointerInputEventManager.jgInternalAddPointerEvent((byte)inputIndex, x, y, (byte) 1, time);
		}
	}

	final void pointerReleased(int x, int y, int inputId, long time)
	{
		int inputIndex = 0;

		PointerInputKeyManager.jgInternalManageEvent(inputIndex, x, y, false, true, onScreenKeyRegions);

		if (PointerInputEventManager.isEventsEnabled())
		{
			PointerInputEventManager.jgInternalAddPointerEvent((byte)inputIndex, x, y, (byte) 3, time);
		}
	}

	final void pointerDragged(int x, int y, int inputId, long time)
	{
		int inputIndex = 0;

		PointerInputKeyManager.jgInternalManageEvent(inputIndex, x, y, true, false, onScreenKeyRegions);

		if (PointerInputEventManager.isEventsEnabled())
		{
			PointerInputEventManager.jgInternalAddPointerEvent((byte)inputIndex, x, y, (byte) 2, time);
		}
	}

	private void pointerResetIds()
	{
	}

	public void frameTimingSetMinMillisPerTick(int userMinMillisPerTick)
	{
		this.userMinMillisPerTick = userMinMillisPerTick;
		updateFrameTimingMaxAndMin();
	}

	public int frameTimingGetElapsedMillisSinceLastTick()
	{
		return elapsedMillisSinceLastTick;
	}

	private void updateFrameTimingMaxAndMin()
	{
		// The bounds are ordered and clamped: user values 50 and 20 give min 20 and max 50, while
		// -5 and 0 give min 0 and max 1.
		minMillisPerTick = Math.min(userMinMillisPerTick, userMaxMillisPerTick);
		minMillisPerTick = Math.max(minMillisPerTick, 0);
		maxMillisPerTick = Math.max(userMinMillisPerTick, userMaxMillisPerTick);
		maxMillisPerTick = Math.max(maxMillisPerTick, 1);
	}

	/**
	 * Returns System.currentTimeMillis().
	 * @return
	 */
	private long jgInternalCurrentTimeMillis()
	{
		return System.currentTimeMillis();
	}

	private void updateCurrentTime()
	{
		long calledCurrentTime = jgInternalCurrentTimeMillis();
		// On reset the real gap is discarded and the game gets minMillisPerTick, with the variance
		// cleared.
		if (resetTime == true)
		{
			resetTime = false;
			elapsedMillisSinceLastTick = minMillisPerTick;
			returnedMillisVariance = 0;
			if (timerDebuggerEnabled) 
			{
				timerDebuggerReset = true;
			}
		}
		else
		{
			int idealAmountOfElapsedTicks;
			// Measured time since the last tick; a gap over 4000 ms also posts a resume event.
			int requestedAmountOfTimePassed = fixSystemTimerDeltaBug((int) (calledCurrentTime - currentTime));
			idealAmountOfElapsedTicks = requestedAmountOfTimePassed;
			// The game never sees less than minMillisPerTick: with a minimum of 10, a 4 ms gap is
			// reported as 10.
			if (idealAmountOfElapsedTicks < minMillisPerTick)
			{
				idealAmountOfElapsedTicks = minMillisPerTick;
			}
			if (timerDebuggerEnabled == true)
			{
				timerDebuggerMillis[TIMER_DEBUGGER_INDEX_REQUESTED] = requestedAmountOfTimePassed;
			}
			if (requestedAmountOfTimePassed < 0)
			{
				requestedAmountOfTimePassed = 0;
			}
			// The variance is the reported time minus the measured time; for the 4 ms example it
			// adds 6. It builds up while the loop runs faster than the minimum.
			int variance = idealAmountOfElapsedTicks - requestedAmountOfTimePassed;
			// Clamp the variance of this tick.
			if (variance > 250) 
			{
				variance = 250;
			}
			else if (variance < -250) 
			{
				variance = -250;
			}
			returnedMillisVariance += variance;
			// Clamp the accumulated variance.
			if (returnedMillisVariance > 500) 
			{
				returnedMillisVariance = 500;
			}
			else if (returnedMillisVariance < -500) 
			{
				returnedMillisVariance = -500;
			}
			// Sleep off part of the accumulated variance once it gets large enough.
			if (returnedMillisVariance > 40) 
			{
				// The sleep lasts one eighth of the accumulated variance plus this tick's measured
				// time. Afterwards the full time since the previous tick, including the sleep, is
				// subtracted.
				returnedMillisVariance -= -requestedAmountOfTimePassed;
				threadSleep(returnedMillisVariance / 8);
				calledCurrentTime = jgInternalCurrentTimeMillis();
				int timeAfterSleeping = Math.max((int) (calledCurrentTime - currentTime), 0);
				if (timerDebuggerEnabled == true) 
				{
					int sleeped = returnedMillisVariance / 8;
					int requested = timerDebuggerMillis[TIMER_DEBUGGER_INDEX_REQUESTED] + sleeped;
					if (timeAfterSleeping >= requested) 
					{
						timerDebuggerMillis[TIMER_DEBUGGER_INDEX_EXCEEDED] =
							timeAfterSleeping - requested;
						timerDebuggerMillis[TIMER_DEBUGGER_INDEX_MISSED] = 0;
					}
					else
					{
						timerDebuggerMillis[TIMER_DEBUGGER_INDEX_EXCEEDED] = 0;
						timerDebuggerMillis[TIMER_DEBUGGER_INDEX_MISSED] = requested - timeAfterSleeping;
						sleeped -= (requested - timeAfterSleeping);
					}
					timerDebuggerMillis[TIMER_DEBUGGER_INDEX_SLEEPED] = sleeped;
				}
				returnedMillisVariance += -timeAfterSleeping;
			}
			else
			{
				if (timerDebuggerEnabled == true)
				{
					timerDebuggerMillis[TIMER_DEBUGGER_INDEX_SLEEPED] = 0;
					timerDebuggerMillis[TIMER_DEBUGGER_INDEX_EXCEEDED] = 0;
					timerDebuggerMillis[TIMER_DEBUGGER_INDEX_MISSED] = 0;
				}
			}
			// Limit the reported elapsed time to maxMillisPerTick.
			if (idealAmountOfElapsedTicks > maxMillisPerTick)
			{
				elapsedMillisSinceLastTick = maxMillisPerTick;
			}
			else
			{
				elapsedMillisSinceLastTick = idealAmountOfElapsedTicks;
			}
			if (timerDebuggerEnabled) 
			{
				timerDebuggerMillis[TIMER_DEBUGGER_INDEX_ACTUAL] = elapsedMillisSinceLastTick;
			}
		}
		// Update the frame time.
		currentTime = calledCurrentTime;
	}

	public static final int TIMER_DEBUGGER_INDEX_REQUESTED = 1;

	public static final int TIMER_DEBUGGER_INDEX_SLEEPED = 2;

	public static final int TIMER_DEBUGGER_INDEX_MISSED = 3;

	public static final int TIMER_DEBUGGER_INDEX_EXCEEDED = 4;

	public static final int TIMER_DEBUGGER_INDEX_ACTUAL = 5;

	private int fixSystemTimerDeltaBug(int delta)
	{
		// A gap of more than 4 seconds is treated as a resume.
		if (delta > 4000)
		{
			// Goes through postSystemEvent, so it takes effect only while the canvas is running.
			// The delta itself is returned unchanged and then limited by the caller.
			postSystemEvent(CANVAS_SYSTEM_EVENT_RESUME);
		}
		return delta;
	}

	private final void emulatorProcessPendingStartStopInstructions()
	{
	}

	private void playbackInitialize()
	{}

	private void playbackTickLogic()
	{
	}

	public static long currentTimeMillis()
	{
		return System.currentTimeMillis();
	}

	private void initializePainting()
	{
	}

	/** Shows the off-screen buffer: MicroEmulator's flushGraphics repaints through paint. */
	public final void paint(Graphics g)
	{
		super.paint(g);
	}

	private void callPaintGameView(Graphics g)
	{
		if (g == null)
		{
			// Nothing to draw on; repaint fully next time.
			deferredFullRepaint = true;
			return;
		}
		// When the active area fills the canvas, borders and translation are skipped and
		// paintGameView draws at the canvas origin.
		int fullWidth = canvasGetFullWidth();
		int fullHeight = canvasGetFullHeight();
		if (fullWidth != jgGameWidth || fullHeight != jgGameHeight)
		{
			// The bottom and right borders take half the spare space, rounded up. With full height
			// 400 and game height 391 the offset is 4 and the bottom border is 5.
			if (gameFullRepaint)
			{
				// Paint the borders around the game area black.
				int bottomBorderHeight = fullHeight - jgGameHeight + 1 >>> 1;
				g.setColor(0xFF000000);
				if (bottomBorderHeight > 0)
				{
					if (jgGameYOffset > 0)
					{
						g.fillRect(0, 0, fullWidth, jgGameYOffset);
					}
					g.fillRect(0, fullHeight - bottomBorderHeight, fullWidth, bottomBorderHeight);
				}
				int rightBorderWidth = fullWidth - jgGameWidth + 1 >>> 1;
				if (rightBorderWidth > 0)
				{
					if (jgGameXOffset > 0)
					{
						g.fillRect(0, jgGameYOffset, jgGameXOffset, jgGameHeight);
					}
					g.fillRect(fullWidth - rightBorderWidth, jgGameYOffset, rightBorderWidth
							, jgGameHeight);
				}
			}
			// The translation applies only when the sizes differ; canvasResetClip then limits
			// drawing to the active area.
			g.translate(jgGameXOffset, jgGameYOffset);
		}
		canvasResetClip(g);
		paintGameView(g);
	}

	/** 
	 * Sets the active size, the size which the game occupies, centered on the canvas.
	 * @param gameWidth
	 * @param gameHeight
	 */
	public void canvasSetActiveSize(int gameWidth, int gameHeight)
	{
		canvasActiveSizeChanged = true;
		deferredFullRepaint = true;
		final int fullWidth = canvasGetFullWidth();
		final int fullHeight = canvasGetFullHeight();
		// Non-positive sizes mean the full canvas size. The offset centers the area: 240 with a
		// game width of 200 gives (240 - 200) >> 1 = 20. When the game is larger, the increment
		// makes the negative offset round toward zero, so 240 with 251 gives -11 + 1 = -10 and
		// then -5.
		if (gameWidth <= 0) 
		{
			gameWidth = fullWidth;
		}
		if (gameHeight <= 0) 
		{
			gameHeight = fullHeight;
		}
		jgGameWidth = gameWidth;
		jgGameHeight = gameHeight;
		jgGameXOffset = (fullWidth - gameWidth);
		jgGameYOffset = (fullHeight - gameHeight);
		if (jgGameXOffset < 0)
		{
			jgGameXOffset++;
		}
		if (jgGameYOffset < 0) 
		{
			jgGameYOffset++;
		}
		jgGameXOffset >>= 1;
		jgGameYOffset >>= 1;
		// Pointer metrics are refreshed after the area changes.
		pointerInputUpdateMetrics();
	}

	/** 
	 * Resets the clip to the active area.
	 * @param g
	 */
	public void canvasResetClip(Graphics g)
	{
		g.setClip(0, 0, jgGameWidth, jgGameHeight);
	}

	/** 
	 * Returns the full width of the game.
	 */
	public int canvasGetFullWidth()
	{
		// The full size is fixed at 240 by 400 and does not depend on the real canvas size.
		return 240;
	}

	/** 
	 * Returns the full height of the game.
	 */
	public int canvasGetFullHeight()
	{
		return 400;
	}

	/** 
	 * Returns the active width of the game's surface.
	 */
	public int canvasGetActiveWidth()
	{
		return jgGameWidth;
	}

	/** 
	 * Returns the active height of the game's surface.
	 */
	public int canvasGetActiveHeight()
	{
		return jgGameHeight;
	}

	/** 
	 * Returns the x-location, relative to the screen's upper-left most corner, of the application (the game's) surface.
	 */
	public int canvasGetXLocation()
	{
		return jgGameXOffset;
	}

	/** 
	 * Returns the y-location, relative to the screen's upper-left most corner, of the application (the game's) surface.
	 */
	public int canvasGetYLocation()
	{
		return jgGameYOffset;
	}

	/** 
	 * Sets the next display frame to be fully repainted.
	 */
	public void canvasSetFullRepaint()
	{
		deferredFullRepaint = true;
	}

	protected void sizeChanged(int w, int h)
	{
		// Only requests a full repaint; with a fixed full size the active area is not recomputed.
		canvasSetFullRepaint();
		sizeChanged = true;
	}

	private void testCanvasSizeChanged()
	{
	}

	private boolean updateScreenSizeAndOrientation()
	{
		return false;
	}

	public void onSystemEvent(int type)
	{
		// Destroy runs shutdown once; a second destroy during shutdown returns immediately. After
		// shutdown, run leaves its loop.
		if (type == CANVAS_SYSTEM_EVENT_APP_DESTROYED)
		{
			if (canvasRunnableState == CANVAS_RUNNABLE_STATE_SHUTTING_DOWN) 
			{
				return;
			}
			jgPerformMIDletShutdown();
			midlet.notifyDestroyed();
		}
		// Event 0 is sent once when the canvas starts running.
		if (type == 0 || type == CANVAS_SYSTEM_EVENT_INTERRUPT
				|| type == CANVAS_SYSTEM_EVENT_RESUME) 
		{
			// Type 0 (sent by run at start), interrupt and resume all request a full repaint,
			// restart frame timing and clear the key states.
			deferredFullRepaint = true;
			resetTime = true;
			keyResetStates();
			pointerResetIds();
		}
	}

	private void jgPerformMIDletShutdown()
	{
		// Setting the state first makes postSystemEvent ignore further events and makes run leave
		// its loop.
		canvasRunnableState = CANVAS_RUNNABLE_STATE_SHUTTING_DOWN;
		canvasThread = null;
		Resources.deactivatePack();
		if (jgMediaManager != null) 
		{
			jgMediaManager.shutdown();
		}
	}

	public final void hideNotify()
	{
		postSystemEvent(CANVAS_SYSTEM_EVENT_INTERRUPT);
	}

	public final void showNotify()
	{
		postSystemEvent(CANVAS_SYSTEM_EVENT_RESUME);
		// Releases run from its startup wait.
		canvasShowNotifyCalled = true;
	}

	/**
	 * Posts a system event. Interrupt and resume events are recorded and performed later on the canvas thread;
	 * other events are handled at once.
	 * @param eventType
	 */
	public void postSystemEvent(int eventType)
	{
		if (canvasRunnableState == CANVAS_RUNNABLE_STATE_SHUTTING_DOWN) 
		{
			return;
		}
		if (eventType != CANVAS_SYSTEM_EVENT_APP_DESTROYED)
		{
			// Interrupt and resume are only recorded here, for the canvas thread to perform;
			// before RUNNING they are dropped. Both stop all sound channels, and an interrupt also
			// suspends popping pointer events. Any other type, including destroy, goes straight to
			// onSystemEvent on the caller's thread.
			if (eventType == CANVAS_SYSTEM_EVENT_INTERRUPT
					|| eventType == CANVAS_SYSTEM_EVENT_RESUME)
			{
				// Interrupt and resume are only handled while the canvas is running.
				if (canvasRunnableState == CANVAS_RUNNABLE_STATE_RUNNING) 
				{
					if (eventType == CANVAS_SYSTEM_EVENT_INTERRUPT)
					{
						if (jgMediaManager != null) 
						{
							jgMediaManager.stopChannel(-1);
						}
						PointerInputEventManager.jgInternalSetPopSuspended(true);
					}
					else if (jgMediaManager != null)
					{
						// Stop all sound channels.
						jgMediaManager.stopChannel(-1);
					}
					// When the thread exists, the write is done under its lock so it cannot
					// interleave with the consumer's check-and-clear.
					if (canvasThread == null) 
					{
						lastSystemEventResumeOrInterruptReceived = eventType;
						lastSystemEventResumeOrInterruptReceivedMillis = System.currentTimeMillis();
					}
					else
					{
						synchronized (canvasThread)
						{
							lastSystemEventResumeOrInterruptReceived = eventType;
							lastSystemEventResumeOrInterruptReceivedMillis = System.currentTimeMillis();
						}
					}
				}
			}
			else
			{
				onSystemEvent(eventType);
			}
		}
		else
		{
			onSystemEvent(eventType);
		}
	}

	private void performPendingSystemEventInterruptOrResume()
	{
		Thread canvasThreadLocalCopy = null;
		while (lastSystemEventResumeOrInterruptReceived != CANVAS_SYSTEM_EVENT_NONE)
		{
			// Each pending event first performs an interrupt unless the last event performed was
			// already one, so a lone resume still goes through interrupt and then resume. Pointer
			// pushes are suspended and all pointers released before onSystemEvent runs.
			if (lastSystemEventResumeOrInterruptPerformed != CANVAS_SYSTEM_EVENT_INTERRUPT)
			{
				PointerInputEventManager.jgInternalSetPushSuspended(true);
				PointerInputEventManager.jgInternalReleaseAllPointers();
				PointerInputEventManager.jgInternalSetPopSuspended(false);
				onSystemEvent(CANVAS_SYSTEM_EVENT_INTERRUPT);
				lastSystemEventResumeOrInterruptPerformed = CANVAS_SYSTEM_EVENT_INTERRUPT;
			}
			canvasThreadLocalCopy = canvasThread;
			if (canvasThreadLocalCopy == null) 
			{
				return;
			}
			synchronized (canvasThreadLocalCopy)
			{
				// A pending interrupt is consumed here; a pending resume stays for the waits
				// below.
				if (lastSystemEventResumeOrInterruptReceived == CANVAS_SYSTEM_EVENT_INTERRUPT) 
				{
					lastSystemEventResumeOrInterruptReceived = CANVAS_SYSTEM_EVENT_NONE;
				}
			}
			// Wait until the canvas is shown again.
			while (lastSystemEventResumeOrInterruptReceived == CANVAS_SYSTEM_EVENT_RESUME
					&& isShown() == false)
			{
				// Waits in 50 ms steps while the canvas is hidden.
				threadSleep(50);
			}
			while (lastSystemEventResumeOrInterruptReceived == CANVAS_SYSTEM_EVENT_RESUME
					&& isShown() == true)
			{
				// Resume only after the canvas has been shown for 750ms.
				if ((int) (System.currentTimeMillis() - lastSystemEventResumeOrInterruptReceivedMillis)
						< 750)
				{
					// The 750 ms count starts when the resume was posted.
					threadSleep(250);
				}
				else
				{
					synchronized (canvasThreadLocalCopy)
					{
						// If a newer event was posted in the meantime, it wins and the outer loop
						// handles it.
						if (lastSystemEventResumeOrInterruptReceived != CANVAS_SYSTEM_EVENT_RESUME) 
						{
							continue;
						}
						lastSystemEventResumeOrInterruptReceived = CANVAS_SYSTEM_EVENT_NONE;
					}
					// Resumes, re-enables pointer input, then sends an audio-resume event, which
					// the default onSystemEvent ignores.
					onSystemEvent(CANVAS_SYSTEM_EVENT_RESUME);
					PointerInputEventManager.jgInternalSetPopSuspended(false);
					PointerInputEventManager.jgInternalSetPushSuspended(false);
					lastSystemEventResumeOrInterruptPerformed = CANVAS_SYSTEM_EVENT_RESUME;
					onSystemEvent(CANVAS_SYSTEM_EVENT_AUDIO_RESUME);
				}
			}
		}
	}

	private final void lifecycleTestInterruptUsingIsShown()
	{
	}

	private final void lifecycleTestForAudioResumed()
	{
	}

	/**
	 * Called on the canvas thread by callNetworkTransferComplete; the default ignores the result.
	 */
	public void networkTransferComplete(int status, byte[] data)
	{
	}

	public final void run()
	{
		// Wait until the canvas is shown before doing anything else.
		while (canvasShowNotifyCalled == false)
		{
			threadSleep(50);
		}
		processPreferredInitialOrientation();
		initializePointerInput();
		initializePainting();
		initializeLegacyPointerInput();
		if (canvasActiveSizeChanged == false)
		{
			// Applies the default full-canvas size only if the game did not set a size after
			// construction.
			canvasSetActiveSize(-1, -1);
		}
		// Ensure the canvas size is initialized.
		sizeChanged = false;
		updateScreenSizeAndOrientation();
		// The state turns RUNNING only after setup, so interrupts and resumes posted before this
		// point are dropped.
		canvasRunnableState = CANVAS_RUNNABLE_STATE_RUNNING;

		// Event 0 resets keys and timing so the first tick starts clean.
		onSystemEvent(0);

		while (canvasRunnableState != CANVAS_RUNNABLE_STATE_SHUTTING_DOWN)
		{
			testCanvasSizeChanged();
			testCanvasOrientationChanged();
			lifecycleTestInterruptUsingIsShown();

			performPendingSystemEventInterruptOrResume();

			if (isShown() == true)
			{
				updateCurrentTime();
				lifecycleTestForAudioResumed();
				playbackTickLogic();
				callNetworkTransferComplete();
				tickGameLogic();
				// A shutdown during the tick skips media and painting.
				if (canvasRunnableState == CANVAS_RUNNABLE_STATE_SHUTTING_DOWN)
				{
					break;
				}

				if (jgMediaManager != null && isShown())
				{
					emulatorProcessPendingStartStopInstructions();
					jgMediaManager.run();
				}

				if (canvasRunnableState == CANVAS_RUNNABLE_STATE_SHUTTING_DOWN)
				{
					break;
				}

				if (isShown() == true)
				{
					// Latches the repaint request for this frame, so requests made while painting
					// apply to the next frame.
					gameFullRepaint = deferredFullRepaint;
					deferredFullRepaint = false;

					callPaintGameView(getGraphics());
					flushGraphics();
				}
			}
			else
			{
				threadSleep(100);
				// Hidden passes ask for a timing reset, so the time spent hidden is not reported
				// as one long tick.
				resetTime = true;
			}

			Thread.yield();
		}

		// Shutdown.
		if (canvasRunnableState == CANVAS_RUNNABLE_STATE_SHUTTING_DOWN)
		{
			// After shutdown the pointer managers are cleared, their suspensions lifted, and
			// jgCanvas released.
			PointerInputKeyManager.removeKeyRegions((byte) 0);
			PointerInputEventManager.setMultitouchEnabled(false);
			PointerInputEventManager.setEventsEnabled(false);
			PointerInputEventManager.clearAllEvents();

			PointerInputEventManager.jgInternalSetPushSuspended(false);
			PointerInputEventManager.jgInternalSetPopSuspended(false);
			jgCanvas = null;
		}
	}

	public JgCanvas(MIDlet midlet)
	{
		// With false, key events are not suppressed, so the keyPressed and keyReleased callbacks
		// arrive.
		super(false);
		setFullScreenMode(true);

		canvasCreationTime = System.currentTimeMillis();

		jgCanvas = this;

		this.midlet = midlet;

		// Start the canvas thread.
		canvasRunnableState = CANVAS_RUNNABLE_STATE_INITIALIZING;
		canvasShowNotifyCalled = false;
		// run does nothing until showNotify sets canvasShowNotifyCalled.
		canvasThread = new Thread(this);
		canvasThread.start();

		updateFrameTimingMaxAndMin();
		playbackInitialize();
		// Applies a default full-canvas size now, then clears the changed flag so run can tell
		// whether the game sets a size later.
		canvasSetActiveSize(-1, -1);
		canvasActiveSizeChanged = false;
	}
}
