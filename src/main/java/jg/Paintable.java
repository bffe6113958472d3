package jg;

import javax.microedition.lcdui.Graphics;

import jg.graphics.CollisionBox;

/**
 * Base for drawable items. trans selects a transform that may change offsets and size.
 */
public abstract class Paintable
{
	protected Paintable()
	{
	}

	/** Equivalent to paint(g, 0, 0, 0) */
	public void paint(Graphics g)
	{
		paint(g, 0, 0, 0);
	}

	public abstract void paint(Graphics g, int x, int y, int trans);

	public abstract int getOffsetX(int trans);

	public abstract int getOffsetY(int trans);

	public abstract int getWidth(int trans);

	public abstract int getHeight(int trans);

	public final int getCollisionBoxes(int trans, CollisionBox[] out)
	{
		return getCollisionBoxesByType(trans, out, -1);
	}

	/** Override this method when supporting collision boxes */
	public int getCollisionBoxesByType(int trans, CollisionBox[] out, int userDefinedTypeFilter)
	{
		return 0;
	}

	/** @return The total number of collision boxes */
	public int getCollisionNumber()
	{
		return 0;
	}
}
