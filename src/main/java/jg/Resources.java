package jg;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import jg.io.resource.ResourcePack;

public class Resources
{

	private static final ResourcePack resourcePack = new ResourcePack();

	static boolean[] gobHeaderBits;

	static byte[] gobBytesPerVar;

	static short[] gobVars;

	private static char lastGobsReadImageId;

	private static int resourcePaletteOffset;

	private Resources()
	{
	}

	/** @see #getGobs(int,byte[]) */
	public static Gob[] getGobs(int id)
	{
		return getGobs(id, null);
	}

	/** @see #getGobs(int,byte[],DataInputStream,DataInputStream) */
	public static Gob[] getGobs(int id, byte[] palette)
	{
		return getGobs(id, palette, Resources.getStream(id), null);
	}

	/**
	 * Reads the gob header and variable table of an image resource and creates its gobs.
	 * 
	 * @param id
	 *           Image resource to be used by the gobs
	 * @param palette
	 *           optional palette of bytes, may be null
	 * @param preParsedImage
	 *           stream with the gob data
	 * @param imageStream
	 *           optional separated image stream
	 * @return array containing all the subgobs, or null on failure
	 */
	private static Gob[] getGobs(int id, byte[] palette,
			DataInputStream preParsedImage, DataInputStream imageStream)
	{

		try
		{
			DataInputStream in = preParsedImage;

			// numerate the gobs of this image
			lastGobsReadImageId = (char)( id & 64512);
			lastGobsReadImageId |= in.readChar();

			in.readByte();

			// The length counts the two chars read next, so var holds the remaining bytes.
			byte[] var = new byte[in.readShort() - 4];

			// variable tree description
			int bits16 = in.readChar();
			int bits12 = in.readChar();
			in.readFully(var);

			// extracting the trees
			if (gobHeaderBits == null)
			{
				runGarbageCollection();
				gobHeaderBits = new boolean[20];
				gobBytesPerVar = new byte[10];
				gobVars = new short[10];
			}

			int mask = 0x8000;
			for (int i = 0; i < 4; i++)
			{
				gobHeaderBits[16 + i] = (bits12 & mask) != 0;
				mask >>= 1;
			}

			// number of subgobs
			int n = bits12 & 0xfff;
			for (int i = 0; i < 16; i++)
			{
				// Inverted: a clear bit marks the flag as set.
				gobHeaderBits[i] = ((bits16 >> i & 1) == 0);
			}

			// The 10 variables form groups of 2, 4 and 4. A group is present if gobHeaderBits[j]
			// is set, and each present variable takes the next flag from index 5 to pick 2 bytes
			// over 1. A size of 0 means the value reads as 0.
			int k = 5;
			int t = 0;
			for (int j = 0; j < 3; j++)
			{
				for (int i = 0; i < (j == 0 ? 2 : 4); i++)
				{
					gobBytesPerVar[t++] = gobHeaderBits[j] ? gobHeaderBits[k++] ? (byte) 2 : (byte) 1 : 0;
				}
			}

			// generate gobs
			runGarbageCollection();
			Gob[] gobsOfImage = new Gob[n];

			for (int i = 0; i < n; i++)
			{
				gobsOfImage[i] = new Gob();
			}

			// read the image
			Gob.loadImage(gobsOfImage, lastGobsReadImageId, palette, imageStream);

			// var is stored per variable: all n gob values in a row. E.g. n = 3, one byte each:
			// gob 1 skips 1, reads var[1], then skips 2 to reach the next block.
			for (int gobIndex = 0, srcIndex = 0; gobIndex < n; gobIndex++)
			{
				// Read all variable values, transversing the gob array
				srcIndex = 0;
				for (int varIndex = 0; varIndex < Resources.gobVars.length; varIndex++)
				{
					int value = 0;
					int extraBytes = Resources.gobBytesPerVar[varIndex] - 1;
					if (extraBytes >= 0)
					{
						srcIndex += gobIndex << extraBytes;
						// One-byte values are signed for variables 0, 1, 6 and 7 and unsigned
						// otherwise. Two-byte values are big-endian.
						value = extraBytes == 0 ? varIndex > 1 && varIndex != 6 && varIndex != 7 ? 0xFF & var[srcIndex]
								: var[srcIndex] : (0xFF & var[srcIndex]) << 8 | 0xFF & var[srcIndex + 1];
						srcIndex += (n - gobIndex) << extraBytes;
					}
					Resources.gobVars[varIndex] = (short) value;
				}
				gobsOfImage[gobIndex].initProperties(Resources.gobVars);
			}

			return gobsOfImage;

		}
		catch (Exception e)
		{
			// Any read error returns null instead of partly built gobs.
			return null;
		}
	}

	/** Obtains an image from the argument bytes */
	public static Image getImage(byte[] b, int i, int len)
	{
		runGarbageCollection();
		Image img = Image.createImage(b, i, len);
		runGarbageCollection();
		return img;
	}

	/** @see #getImage(int,byte[]) */
	public static Image getImage(int id)
	{
		return getImage(id, null);
	}

	/**
	 * @param id
	 *           Resource ID
	 * @param palette
	 *           Array to be used to replace the main palette
	 */
	public static Image getImage(int id, byte[] palette)
	{
		return resourcePack.getImage(id, palette);

	}

	public static void swapPalettes(byte[] imageData, int startOffset,
			byte[] palette)
	{
		if (palette == null)
		{
			return;
		}
		DataInputStream in = getSafeDataInputStream(imageData, startOffset,
				imageData.length - startOffset);
		try
		{
			// resourcePaletteOffset now points at the PLTE data. Exchanging bytes leaves the old
			// palette in the argument, so a second call restores the image.
			if (getPaletteLength(in) != -1)
			{
				startOffset += resourcePaletteOffset;
				for (int i = 0, k = startOffset; i < palette.length; i++, k++)
				{
					byte b = imageData[k];
					imageData[k] = palette[i];
					palette[i] = b;
				}
			}
		}
		catch (Exception e)
		{}

	}

	private static int getPaletteLength(DataInputStream in) throws IOException
	{
		in.skipBytes(8);

		// set offset to 8 to skip the PNG signature
		resourcePaletteOffset = 8;

		boolean found = false;
		int length = -1;
		while (!found)
		{
			// chunk length
			length = in.readInt();
			// chunk ID
			int chunkId = in.readInt();
			// increase the offset 8 bytes for the next chunk
			resourcePaletteOffset += 8;
			if (1347179589 == chunkId)
			{
				// PLTE chunk
				found = true;
				return length;
			} else if (1229278788 == chunkId)
			{
				// IEND chunk
				found = true;
				break;
			} else
			{
				// Skips the chunk data plus its 4-byte CRC.
				in.skipBytes(length + 4);
				// increase offset over the skipped chunk and its CRC
				resourcePaletteOffset += length + 4;
			}
		}
		return -1;
	}

	/** Obtains byte array of a resource */
	public static byte[] getBytes(int id)
	{
		return resourcePack.getBytes(id);
	}

	/** Marks the stream start when marking is supported */
	public static DataInputStream getStream(int id)
	{
		DataInputStream in = resourcePack.getStream(id);
		if (in.markSupported())
		{
			// Lets callers reset the stream to its start.
			in.mark(0);
		}
		return in;
	}

	public static byte getType(int id)
	{
		return resourcePack.getType(id);
	}

	public static void deactivatePack()
	{
		resourcePack.freeActivePack();
	}

	public static AnimSet getAnimSet(int i)
	{
		return AnimSet.load(i);

	}

	/**
	 * Obtains a DataInputStream over a byte array
	 * 
	 * @param buf
	 *           Byte array containing data
	 */
	public static DataInputStream getSafeDataInputStream(byte[] buf,
			int offset, int count)
	{
		return new DataInputStream(new ByteArrayInputStream(buf, offset, count));
	}

	public static void runGarbageCollection()
	{
		// intentionally does nothing
	}
}
