package jg.graphics;

import javax.microedition.lcdui.Graphics;

/**
 * A mutable axis-aligned rectangle used for collision tests.
 */
public class CollisionBox
{
	public int x;
	public int y;
	public int width;
	public int height;

	/** 3 is a rectangle, 4 the other gob shape (also tested as a rectangle) */
	public int shapeType;

	/** -1 when untyped, otherwise the type read from the anim data */
	public int userDefinedType;

	/** Creates an empty box, all fields 0; it is filled later by getCollisionBoxes. */
	public CollisionBox()
	{
	}

	/** Creates an untyped box (userDefinedType -1). */
	public CollisionBox(int x, int y, int width, int height, int shapeType)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.shapeType = shapeType;
		this.userDefinedType = -1;
	}

	/** Moves the box by (dx, dy). */
	public void translate(int dx, int dy)
	{
		x += dx;
		y += dy;
	}

	/** @return true if the boxes overlap; touching edges do not count. */
	public boolean intersects(CollisionBox other)
	{
		return intersects(other.x, other.y, other.width, other.height);
	}

	/** @return true if the box overlaps the given rectangle; touching edges do not count. */
	public boolean intersects(int x, int y, int width, int height)
	{
		return this.x < x + width && x < this.x + this.width && this.y < y + height && y < this.y + this.height;
	}

	/** @return true if the point is inside, the right and bottom edges excluded. */
	public boolean contains(int px, int py)
	{
		if (px < x || px >= x + width || py < y || py >= y + height)
		{
			return false;
		}
		return true;
	}

	/** Draws the outline in the current colour (debug). */
	public void paint(Graphics g)
	{
		g.drawRect(x, y, width - 1, height - 1);
	}
}
