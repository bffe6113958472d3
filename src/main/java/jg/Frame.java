package jg;

import javax.microedition.lcdui.Graphics;

import jg.graphics.CollisionBox;

/**
 * This class holds data information from one AnimSet frame.
 */
public class Frame extends Paintable {
	private final AnimSet animSet;
	private final short index;
	public final short offsetX;
	public final short offsetY;
	public final short width;
	public final short height;

	/**
	 * Creates a new Frame.
	 *
	 * @param animSet AnimSet that owns this frame.
	 * @param index Frame index in the AnimSet.
	 * @param constructParams Offset x, offset y, width and height of the frame.
	 */
	Frame(AnimSet animSet, int index, int[] constructParams) {
		this.animSet = animSet;
		this.index = (short) index;
		this.offsetX = (short) constructParams[0];
		this.offsetY = (short) constructParams[1];
		this.width = (short) constructParams[2];
		this.height = (short) constructParams[3];
	}

	public int getOffsetX(int trans) {
		// A horizontal flip mirrors the bounds around the anchor. Example: offsetX -4, width 10
		// covers -4..6; flipped gives -6, covering -6..4.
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

	public void paint(Graphics g, int anchorX, int anchorY, int trans) {
		animSet.paintFrame(g, index, anchorX, anchorY, trans);
	}

	public AnimSet getAnimSet() {
		return this.animSet;
	}

	public int getCollisionBoxesByType(int trans, CollisionBox[] cboxes, int userDefinedTypeFilter) {
		return animSet.getFrameCollisionBoxesByType(index, trans, cboxes, userDefinedTypeFilter);
	}

	public int getCollisionNumber() {
		// A negative frame index reports no collision boxes.
		return (this.index < 0) ? 0 : this.animSet.getFrameCollisionNumber(index);
	}
}
