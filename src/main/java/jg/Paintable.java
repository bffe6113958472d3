package jg;

import javax.microedition.lcdui.Graphics;

import jg.graphics.CollisionBox;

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

	public abstract void paint(Graphics g, int x, int y, int gob);

	public abstract int getOffsetX(int gob);

	public abstract int getOffsetY(int gob);

	public abstract int getWidth(int gob);

	public abstract int getHeight(int gob);

	public final int getCollisionBoxes(int gob, CollisionBox[] out)
	{
		return getCollisionBoxesByType(gob, out, -1);
	}

	/** Override this method when supporting collision boxes */
	public int getCollisionBoxesByType(int gob, CollisionBox[] out, int typemask)
	{
		return 0;
	}

	/** @return The total number of collision boxes */
	public int getCollisionNumber()
	{
		return 0;
	}
}
