package jg;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jg.graphics.CollisionBox;

/**
 * Generic raster class.
 */
public class Gob extends Paintable {
	/**
	 * Gob origin X, compared to 0,0 position at the tile.
	 */
	public short offsetX;

	/**
	 * Gob origin Y, compared to 0,0 position at the tile.
	 */
	public short offsetY;

	/**
	 * The size of this Gob.
	 */
	public short width;

	/**
	 * The size of this Gob.
	 */
	public short height;

	/**
	 * A virtual plane for solid collision rectangles.
	 */
	public short collisionX;

	/**
	 * A virtual plane for solid collision rectangles.
	 */
	public short collisionY;

	/**
	 * A virtual plane for solid collision rectangles.
	 */
	public short collisionWidth;

	/**
	 * A virtual plane for solid collision rectangles.
	 */
	public short collisionHeight;

	/**
	 * A virtual plane for solid collision rectangles.
	 */
	public byte collisionShape;

	short gobClipX;
	short gobClipY;

	private static int PIXELS_DIRECTIONS = 55524;

	// Frame itself.
	Image image;

	/**
	 * Copies offset, size and collision properties to another Gob.
	 */
	void copyPropertiesTo(Gob g) {
		g.offsetX = this.offsetX;
		g.offsetY = this.offsetY;
		g.width = this.width;
		g.height = this.height;

		g.collisionX = this.collisionX;
		g.collisionY = this.collisionY;
		g.collisionWidth = this.collisionWidth;
		g.collisionHeight = this.collisionHeight;
		g.collisionShape = this.collisionShape;
	}

	public int getOffsetX(int trans) {
		return ((trans & 2) == 0) ? offsetX : -(offsetX + width);
	}

	public int getOffsetY(int trans) {
		return ((trans & 1) == 0) ? offsetY : -(offsetY + height);
	}

	public int getWidth(int trans) {
		return width;
	}

	public int getHeight(int trans) {
		return height;
	}

	public boolean getCollisionBox(CollisionBox cbox, int originX, int originY, int trans) {
		if (trans == 0) {
			cbox.x = (offsetX + collisionX);
			cbox.y = (offsetY + collisionY);
			cbox.width = collisionWidth;
			cbox.height = collisionHeight;
		} else if ((trans & 4) == 0) // !transformXY
		{
			cbox.x = ((trans & 2) == 0) ? (offsetX + collisionX) : -(offsetX + collisionX + collisionWidth);
			cbox.y = ((trans & 1) == 0) ? (offsetY + collisionY) : -(offsetY + collisionY + collisionHeight);
			cbox.width = collisionWidth;
			cbox.height = collisionHeight;
		} else {
			// Bit 4 swaps axes, so x comes from the y values and width and height trade places.
			cbox.x = ((trans & 1) == 0) ? (offsetY + collisionY) : -(offsetY + collisionY + collisionHeight);
			cbox.y = ((trans & 2) == 0) ? (offsetX + collisionX) : -(offsetX + collisionX + collisionWidth);
			cbox.width = collisionHeight;
			cbox.height = collisionWidth;
		}

		cbox.userDefinedType = -1;
		cbox.shapeType = ((collisionShape == 0) ? 3 : 4);
		cbox.x += originX;
		cbox.y += originY;
		// The box is always filled in; the result only says whether it has a positive area.
		return ((collisionWidth > 0) && (collisionHeight > 0));
	}

	public int getCollisionBoxesByType(int trans, CollisionBox[] buff, int userDefinedTypeFilter) {
		// A Gob has at most one collision box. It is written only when buff has room, but the
		// count is returned either way.
		int c = (collisionWidth > 0 && collisionHeight > 0) ? 1 : 0;

		if (c == 1 && buff.length >= 1) {
			getCollisionBox(buff[0], 0, 0, trans);
		}

		return c;
	}

	public int getCollisionNumber() {
		return (collisionWidth > 0 && collisionHeight > 0) ? 1 : 0;
	}

	/**
	 * Transforms a pixel block according to a direction value.
	 */
	static void flip(int[] rgbBlock, int width, int height, int dir) {
		// Flipping both axes equals reversing the whole array, done in one pass.
		if (dir == 3) // rotate 180.
		{
			flipXY(rgbBlock, width, height);
		} else {
			if ((dir & 2) != 0) {
				flipX(rgbBlock, width, height);
			}

			if ((dir & 1) != 0) {
				flipY(rgbBlock, width, height);
			}
		}
	}

	/**
	 * Rotates a pixel block 180 degrees.
	 */
	static void flipXY(int[] rgbBlock, int w, int h) {
		// Uses the array length, not w and h, so the block must be exactly w * h entries.
		int v1 = 0;
		int v2 = rgbBlock.length - 1;

		for (; v1 < v2; v1++, v2--) {
			int rgbs1 = rgbBlock[v1];
			int rgbs2 = rgbBlock[v2];
			rgbBlock[v1] = rgbs2;
			rgbBlock[v2] = rgbs1;
		}
	}

	/**
	 * Mirrors a pixel block horizontally.
	 */
	static void flipX(int[] rgbBlock, int w, int h) {
		int base1 = 0;

		for (int y = 0; y < h; y++) {
			int v1 = base1;
			int v2 = base1 + w - 1;

			// Swaps w / 2 pairs per row; with an odd width the middle column stays in place.
			for (int x = (w >>> 1); x > 0; x--) {
				int rgbs1 = rgbBlock[v1];
				int rgbs2 = rgbBlock[v2];
				rgbBlock[v1++] = rgbs2;
				rgbBlock[v2--] = rgbs1;
			}

			base1 += w;
		}
	}

	/**
	 * Mirrors a pixel block vertically.
	 */
	static void flipY(int[] rgbBlock, int w, int h) {
		for (int x = 0; x < w; x++) {
			int v1 = x;
			// Same column in the last row; rows move toward each other.
			int v2 = v1 + w * (h - 1);

			for (int y = (h >>> 1); y > 0; y--) {
				int rgbs1 = rgbBlock[v1];
				int rgbs2 = rgbBlock[v2];
				rgbBlock[v1] = rgbs2;
				rgbBlock[v2] = rgbs1;
				v1 += w;
				v2 -= w;
			}
		}
	}

	/**
	 * Transforms a pixel block according to a direction value.
	 */
	static void flip(byte[] rgbBlock, int width, int height, int dir) {
		if (dir == 3) // rotate 180.
		{
			flipXY(rgbBlock, width, height);
		} else {
			if ((dir & 2) != 0) {
				flipX(rgbBlock, width, height);
			}

			if ((dir & 1) != 0) {
				flipY(rgbBlock, width, height);
			}
		}
	}

	/**
	 * Rotates a pixel block 180 degrees.
	 */
	static void flipXY(byte[] rgbBlock, int w, int h) {
		// Uses the array length, not w and h, so the block must be exactly w * h entries.
		int v1 = 0;
		int v2 = rgbBlock.length - 1;

		for (; v1 < v2; v1++, v2--) {
			byte rgbs1 = rgbBlock[v1];
			byte rgbs2 = rgbBlock[v2];
			rgbBlock[v1] = rgbs2;
			rgbBlock[v2] = rgbs1;
		}
	}

	/**
	 * Mirrors a pixel block horizontally.
	 */
	static void flipX(byte[] rgbBlock, int w, int h) {
		int base1 = 0;

		for (int y = 0; y < h; y++) {
			int v1 = base1;
			int v2 = base1 + w - 1;

			for (int x = (w >>> 1); x > 0; x--) {
				byte rgbs1 = rgbBlock[v1];
				byte rgbs2 = rgbBlock[v2];
				rgbBlock[v1++] = rgbs2;
				rgbBlock[v2--] = rgbs1;
			}

			base1 += w;
		}
	}

	/**
	 * Mirrors a pixel block vertically.
	 */
	static void flipY(byte[] rgbBlock, int w, int h) {
		for (int x = 0; x < w; x++) {
			int v1 = x;
			int v2 = v1 + w * (h - 1);

			for (int y = (h >>> 1); y > 0; y--) {
				byte rgbs1 = rgbBlock[v1];
				byte rgbs2 = rgbBlock[v2];
				rgbBlock[v1] = rgbs2;
				rgbBlock[v2] = rgbs1;
				v1 += w;
				v2 -= w;
			}
		}
	}

	public void paint(Graphics g, int x, int y, int trans) {
		// Uses the same offset rule as getOffsetX and getOffsetY, so paint anchors match the
		// stored entity bounds.
		x += ((trans & 2) == 0) ? offsetX : -(offsetX + width);
		y += ((trans & 1) == 0) ? offsetY : -(offsetY + height);
		int w = width;
		int h = height;

		if (w > 0 && h > 0) {
			// gobClipX and gobClipY locate this Gob inside the image shared with other Gobs.
			g.drawRegion(image, gobClipX, gobClipY, w, h, trans, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Loads one image and shares it among all given Gobs.
	 */
	static void loadImage(Gob[] gobs, int imageId, byte[] palette, DataInputStream imageStream) {
		Image image = Resources.getImage(imageId, palette);

		for (int j = 0; j < gobs.length; j++) {
			// Initialize.
			gobs[j].image = image;
		}
	}

	/**
	 * Initializes offset, clip, size and collision properties from packed values.
	 */
	void initProperties(short[] properties) {
		offsetX = properties[0];
		offsetY = properties[1];
		gobClipX = properties[2];
		gobClipY = properties[3];
		width = properties[4];
		height = properties[5];
		collisionX = properties[6];
		collisionY = properties[7];
		// The top bit of properties[8] carries the shape flag and the low 15 bits the width.
		// Example: 0x8010 gives width 16 and a non-zero collisionShape.
		collisionWidth = (short) (properties[8] & 32767);
		collisionHeight = properties[9];
		collisionShape = (byte) (properties[8] >>> 15);
	}

	/**
	 * Creates an alpha-capable Gob based on this Gob.
	 */
	public Gob createAlphaGob() {
		Resources.runGarbageCollection();

		return new GobAlpha8Bits(this);
	}

	/**
	 * Returns true if this Gob is alpha.
	 */
	public boolean isAlphaGob() {
		return false;
	}

	/**
	 * Sets alpha level for this Gob. Does nothing for non-alpha Gobs.
	 */
	public void setAlphaLevel(int alpha) {
	}

	/**
	 * Utility. Creates Gobs with alpha if not already created.
	 */
	public static void createAlphaGobs(Gob[] gobs) {
		// Only the first Gob is checked; if it is already alpha the whole array is left as is, and
		// an empty array is untouched.
		if (gobs.length > 0 && !gobs[0].isAlphaGob()) {
			for (int a = 0; a < gobs.length; a++) {
				gobs[a] = gobs[a].createAlphaGob();
			}
		}
	}

	/**
	 * This class is not to be instantiated manually by users.
	 */
	Gob() {
	}
}
