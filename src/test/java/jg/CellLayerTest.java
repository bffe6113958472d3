/*
 * Checks that a CellLayer paints a static entity added after the layer was already painted, and
 * skips one placed outside the view.
 */
package jg;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class CellLayerTest
{
	/**
	 * Entity ids in the order they were painted; each entity() appends its own id here.
	 */
	private final List<Integer> painted = new ArrayList<Integer>();

	/** A 240x400 screen that only reports its clip. */
	private final Graphics screen = new Graphics()
	{
		public int getClipX() { return 0; }
		public int getClipY() { return 0; }
		public int getClipWidth() { return 240; }
		public int getClipHeight() { return 400; }
		public void setClip(int x, int y, int width, int height) { }
	};

	/** A 10x10 paintable that records its id when painted. */
	private Paintable entity(final int id)
	{
		return new Paintable()
		{
			public void paint(Graphics g, int x, int y, int trans) { painted.add(id); }
			public int getOffsetX(int trans) { return 0; }
			public int getOffsetY(int trans) { return 0; }
			public int getWidth(int trans) { return 10; }
			public int getHeight(int trans) { return 10; }
		};
	}

	@Test
	public void staticEntityAddedAfterAPaintIsSortedInAndPainted()
	{
		CellLayer layer = CellLayer.newUnbufferedInstance(240, 400);
		layer.staticEntitiesSetCapacity(2, false);
		// x 300 lies past the 240-wide view, so this entity is never painted.
		layer.staticEntitiesAdd(entity(1), 300, 0, 0); // right of the view
		layer.viewWindowPaint(screen);
		assertEquals(Arrays.asList(), painted);

		// Added after the first paint, at x 10 inside the view, this entity must still be found by
		// the next paint.
		layer.staticEntitiesAdd(entity(2), 10, 0, 0);
		layer.viewWindowPaint(screen);
		assertEquals(Arrays.asList(2), painted);
	}
}
