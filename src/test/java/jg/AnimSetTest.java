/*
 * Checks that AnimSet reads frame geometry and collision boxes from the pack, and that a Frame
 * mirrors its boxes by a transform code.
 */
package jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import jg.graphics.CollisionBox;

import org.junit.Test;

/** Reads anim set 31744 of src/test/packs/RP31.txt: 3 frames (-10,-20,20,20), boxes (-10,-20,20,10) type 0 and (0,-10,4,6) type 1. */
public class AnimSetTest {
	private final AnimSet set = AnimSet.load(31744);

	@Test
	public void readsFramesAsCachedInstances() {
		assertEquals(3, set.getFrameNumber());
		Frame f = set.getFrame(2);
		// Repeated lookups return the same Frame object.
		assertSame(f, set.getFrame(2));
		assertSame(set, f.getAnimSet());
		assertEquals(-20, f.offsetY);
		assertEquals(20, f.width);
		assertEquals(2, f.getCollisionNumber());
	}

	@Test
	public void flipsCollisionBoxesByTrans() {
		CollisionBox[] out = { new CollisionBox(), new CollisionBox() };
		assertEquals(2, set.getFrame(0).getCollisionBoxes(0, out));
		assertBox(out[0], -10, -20, 20, 10, 0);
		assertBox(out[1], 0, -10, 4, 6, 1);
		// Trans 2 mirrors x: the box at x 0, width 4, goes to -(0 + 4) = -4, while the centred box
		// at -10, width 20, stays where it is.
		set.getFrame(0).getCollisionBoxes(2, out);
		assertBox(out[0], -10, -20, 20, 10, 0);
		assertBox(out[1], -4, -10, 4, 6, 1);
		// Trans 1 mirrors y the same way: -(-20 + 10) = 10 and -(-10 + 6) = 4.
		set.getFrame(0).getCollisionBoxes(1, out);
		assertBox(out[0], -10, 10, 20, 10, 0);
		assertBox(out[1], 0, 4, 4, 6, 1);
	}

	@Test
	public void neverWritesPastTheArrayAndFiltersByType() {
		CollisionBox[] one = { new CollisionBox() };
		// With one slot, only the first box is written and the count is 1.
		assertEquals(1, set.getFrame(1).getCollisionBoxes(0, one));
		// The type filter returns only the type-1 box.
		assertEquals(1, set.getFrameCollisionBoxesByType(1, 0, one, 1));
		assertBox(one[0], 0, -10, 4, 6, 1);
	}

	private static void assertBox(CollisionBox b, int x, int y, int w, int h, int type) {
		assertEquals(x, b.x);
		assertEquals(y, b.y);
		assertEquals(w, b.width);
		assertEquals(h, b.height);
		assertEquals(type, b.userDefinedType);
		assertEquals(3, b.shapeType);
	}
}
