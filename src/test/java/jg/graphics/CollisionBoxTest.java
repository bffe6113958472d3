/*
 * Checks CollisionBox hit tests: boxes are half-open, so they include their left and top edges but
 * not their right and bottom ones.
 */
package jg.graphics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CollisionBoxTest
{
	private final CollisionBox box = new CollisionBox(0, 0, 10, 10, 3);

	@Test
	public void overlappingBoxesIntersect()
	{
		CollisionBox other = new CollisionBox(5, 5, 10, 10, 3);
		assertTrue(box.intersects(other));
		assertTrue(other.intersects(box));
		assertTrue(box.intersects(9, 9, 1, 1));
	}

	@Test
	public void touchingEdgesDoNotIntersect()
	{
		// The box spans x 0 to 9, so a box starting at 10 only touches it.
		assertFalse(box.intersects(new CollisionBox(10, 0, 10, 10, 3)));
		assertFalse(box.intersects(new CollisionBox(0, 10, 10, 10, 3)));
		assertFalse(box.intersects(-10, 0, 10, 10));
		assertFalse(box.intersects(0, -10, 10, 10));
	}

	@Test
	public void translatedBoxIntersectsAtItsNewPosition()
	{
		CollisionBox other = new CollisionBox(20, 0, 10, 10, 3);
		assertFalse(box.intersects(other));
		// 20 - 11 = 9 overlaps column 9; one more step puts the box at 10, where it only touches.
		other.translate(-11, 3);
		assertTrue(box.intersects(other));
		other.translate(1, 0);
		assertFalse(box.intersects(other));
	}

	@Test
	public void containsTopLeftEdgesButNotBottomRightEdges()
	{
		assertTrue(box.contains(0, 0));
		assertTrue(box.contains(9, 9));
		// x 10 = 0 + width 10 lies just outside the box.
		assertFalse(box.contains(10, 5));
		assertFalse(box.contains(5, 10));
		assertFalse(box.contains(-1, 5));
		assertFalse(box.contains(5, -1));
	}
}
