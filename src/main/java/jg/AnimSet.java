package jg;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import jg.graphics.CollisionBox;

/**
 * A set of frames and the animations that play them. It holds no image data: the frames' parts
 * refer by index to the gobs given with setGobs. Once loaded it is shared by many AnimPlayers and
 * never changes.
 *
 * Resource layout (big-endian, as DataInputStream reads it):
 * <pre>
 * u16 frameCount
 * frameCount x frame:
 *   s16 offsetX, s16 offsetY, s16 width, s16 height      bounding box, relative to the anchor
 *   u8 partCount, partCount x {u8 gobIndex, s16 dx, s16 dy, u8 trans}
 *   u8 boxCount,  boxCount  x {s16 x, s16 y, s16 w, s16 h, s8 userDefinedType, u8 shapeType}
 * u16 animCount
 * animCount x anim:
 *   u8 loops                                             0 = forever
 *   u8 stepCount, stepCount x {u16 frame, u16 ms}
 * </pre>
 */
public class AnimSet {
	private Gob[] gobs;
	private Frame[] frames;
	/** Per frame: gobIndex, dx, dy, trans for each part. */
	private short[][] parts;
	/** Per frame: x, y, w, h, userDefinedType, shapeType for each collision box. */
	private short[][] boxes;

	/** Per animation: loop count, 0 = forever. */
	short[] animLoops;
	/** Per animation: absolute frame index of each step. */
	short[][] animFrames;
	/** Per animation: time of each step in ms. */
	short[][] animTimes;

	private AnimSet() {
	}

	/** Reads an anim-set resource. */
	public static AnimSet load(int resourceId) {
		AnimSet set = new AnimSet();
		try {
			DataInputStream in = Resources.getStream(resourceId);
			int n = in.readUnsignedShort();
			set.frames = new Frame[n];
			set.parts = new short[n][];
			set.boxes = new short[n][];
			int[] box = new int[4];
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < 4; j++) {
					box[j] = in.readShort();
				}
				set.frames[i] = new Frame(set, i, box);
				short[] p = set.parts[i] = new short[in.readUnsignedByte() * 4];
				for (int j = 0; j < p.length; j += 4) {
					p[j] = (short) in.readUnsignedByte();
					p[j + 1] = in.readShort();
					p[j + 2] = in.readShort();
					p[j + 3] = (short) in.readUnsignedByte();
				}
				short[] b = set.boxes[i] = new short[in.readUnsignedByte() * 6];
				for (int j = 0; j < b.length; j += 6) {
					for (int k = 0; k < 4; k++) {
						b[j + k] = in.readShort();
					}
					b[j + 4] = in.readByte();
					b[j + 5] = (short) in.readUnsignedByte();
				}
			}
			n = in.readUnsignedShort();
			set.animLoops = new short[n];
			set.animFrames = new short[n][];
			set.animTimes = new short[n][];
			for (int i = 0; i < n; i++) {
				set.animLoops[i] = (short) in.readUnsignedByte();
				int steps = in.readUnsignedByte();
				set.animFrames[i] = new short[steps];
				set.animTimes[i] = new short[steps];
				for (int j = 0; j < steps; j++) {
					set.animFrames[i][j] = (short) in.readUnsignedShort();
					set.animTimes[i][j] = (short) in.readUnsignedShort();
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("anim set " + resourceId + ": " + e);
		}
		return set;
	}

	/** Gives the gobs that the frames' parts refer to. */
	public void setGobs(Gob[] gobs) {
		this.gobs = gobs;
	}

	/** @return the total number of frames */
	public int getFrameNumber() {
		return frames.length;
	}

	/** @return the frame, the same instance every time */
	public Frame getFrame(int frameIndex) {
		return frames[frameIndex];
	}

	/** Paints every part of a frame with the frame's anchor at x, y; trans flips as Sprite.TRANS_* 0-3. */
	public void paintFrame(Graphics g, int frameIndex, int x, int y, int trans) {
		if (frameIndex < 0 || gobs == null) {
			return;
		}
		short[] p = parts[frameIndex];
		for (int j = 0; j < p.length; j += 4) {
			gobs[p[j]].paint(g, x + ((trans & 2) != 0 ? -p[j + 1] : p[j + 1]), y + ((trans & 1) != 0 ? -p[j + 2] : p[j + 2]),
					p[j + 3] ^ trans);
		}
	}

	public int getFrameCollisionNumber(int frameIndex) {
		return boxes[frameIndex].length / 6;
	}

	/**
	 * Fills out with the frame's collision boxes, transformed like Gob.getCollisionBox.
	 *
	 * @param userDefinedTypeFilter -1 for all boxes, else only boxes of that type
	 * @return the number of boxes written
	 */
	public int getFrameCollisionBoxesByType(int frameIndex, int trans, CollisionBox[] out, int userDefinedTypeFilter) {
		short[] b = boxes[frameIndex];
		int count = 0;
		for (int j = 0; j < b.length && count < out.length; j += 6) {
			if (userDefinedTypeFilter != -1 && b[j + 4] != userDefinedTypeFilter) {
				continue;
			}
			CollisionBox c = out[count++];
			int x = ((trans & 2) == 0) ? b[j] : -(b[j] + b[j + 2]);
			int y = ((trans & 1) == 0) ? b[j + 1] : -(b[j + 1] + b[j + 3]);
			if ((trans & 4) == 0) {
				c.x = x;
				c.y = y;
				c.width = b[j + 2];
				c.height = b[j + 3];
			} else {
				c.x = y;
				c.y = x;
				c.width = b[j + 3];
				c.height = b[j + 2];
			}
			c.userDefinedType = b[j + 4];
			c.shapeType = b[j + 5];
		}
		return count;
	}
}
