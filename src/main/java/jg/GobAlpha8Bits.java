/*
 * Keeps a private ARGB copy of a gob's clipped pixels so the gob can be drawn with an adjustable
 * overall alpha. paint adds the offsets and then updates the arrays only when needed: they are
 * re-flipped only when the requested transform differs from the one they hold, and their alpha is
 * rewritten only when alphaLevel differs from argbsAlphaLevel. setAlphaLevel only records the
 * level, and the work happens on the next paint.
 */
package jg;

import javax.microedition.lcdui.Graphics;

class GobAlpha8Bits extends Gob {
	/**
	 * Target alpha stored as a byte, so 255 is held as -1; 0 means the gob is not drawn at all.
	 */
	private byte alphaLevel = (byte) 255;

	private byte argbsTrans;

	private int[] argbs;

	private byte[] sourceAlphas;

	/**
	 * Alpha the argbs currently carry: 0 means the arrays are not prepared yet, and -1 means full
	 * opacity.
	 */
	private byte argbsAlphaLevel;

	GobAlpha8Bits(Gob gob) {
		gob.copyPropertiesTo(this);
		extractPixelsOfGobRegion(gob);
	}

	private GobAlpha8Bits() {
	}

	public final boolean isAlphaGob() {
		return true;
	}

	private void extractPixelsOfGobRegion(Gob gob) {
		Resources.runGarbageCollection();
		int numPixels = width * height;
		argbs = new int[numPixels];
		JgCanvas.imageGetRGBStatic(gob.image, argbs, 0, width,
				gob.gobClipX, gob.gobClipY, width, height);
	}

	private void updateAlpha() {
		if (alphaLevel == 0) {
			return;
		}
		if (argbsAlphaLevel == 0) {
			if ((0xff & alphaLevel) == 255) {
				return;
			}
			findOptimalAlphaMethodAndInitializeAlphaValues();
			argbsAlphaLevel = -1;
		}
		if (sourceAlphas != null) {
			// The new alpha is the source alpha times (level + 1) divided by 256, done with a
			// shift. For example, source 255 and level 127 give 255 * 128 >> 8 = 127 in the top
			// byte.
			for (int i = argbs.length - 1, multiplier = ((0xff & alphaLevel) + 1) << 16; i >= 0; i--) {
				argbs[i] = ((0xff & sourceAlphas[i]) * multiplier) & 0xff000000
						| argbs[i] & 0xffffff;
			}
		} else {
			// Opaque pixels hold argbsAlphaLevel in their top byte, so XORing with the difference
			// between the levels sets it to alphaLevel in one step. alphaLevel is never 0 here, so
			// an opaque pixel can never match the transparent marker.
			int argbsDelta = (alphaLevel ^ argbsAlphaLevel) << 24;
			for (int i = argbs.length - 1; i >= 0; i--) {
				// 0x00ff00ff marks fully transparent pixels, which keep their alpha
				if (argbs[i] != 0xff00ff) {
					argbs[i] ^= argbsDelta;
				}
			}
		}
		argbsAlphaLevel = alphaLevel;
	}

	private void findOptimalAlphaMethodAndInitializeAlphaValues() {
		boolean hasSemiTransparentPixels = false;
		// If any pixel is semi-transparent, the original alphas are kept for scaling. Otherwise
		// each pixel becomes fully opaque or the transparent marker, so the cheaper XOR update can
		// be used.
		for (int i = argbs.length - 1; i >= 0; i--) {
			int a = argbs[i] >>> 24;
			if ((a != 0) && (a != 255)) {
				hasSemiTransparentPixels = true;
				break;
			}
		}
		if (hasSemiTransparentPixels) {
			sourceAlphas = new byte[argbs.length];
			for (int i = argbs.length - 1; i >= 0; i--) {
				sourceAlphas[i] = (byte) (argbs[i] >>> 24);
			}
		} else {
			for (int i = argbs.length - 1; i >= 0; i--) {
				int argb = argbs[i];
				if ((argb & 0xff000000) != 0) {
					argbs[i] = 0xff000000 | argb & 0xffffff;
				} else {
					argbs[i] = 0xff00ff;
				}
			}
		}
	}

	public void setAlphaLevel(int value) {
		alphaLevel = (byte) value;
	}

	public void paint(Graphics g, int x, int y, int trans) {
		if (alphaLevel == 0) {
			return;
		}
		paintWithoutOffsets(g, x + getOffsetX(trans), y + getOffsetY(trans), trans
				);
	}

	private void paintWithoutOffsets(Graphics g, int x, int y,
			int trans) {
		if (argbsTrans != trans) {
			applyTransformationsToArray(trans);
		}
		if (alphaLevel != argbsAlphaLevel) {
			updateAlpha();
		}
		JgCanvas.graphicsDrawRGBStatic(g, argbs, 0, width, x, y, width,
				height, true);
	}

	public Gob createAlphaGob() {
		return this;
	}

	private void applyTransformationsToArray(int trans) {
		// Flips by the XOR of the held and requested transforms, which is relative to the present
		// orientation. sourceAlphas is flipped too so that its indexes keep matching argbs.
		int transform = argbsTrans ^ trans;
		flip(argbs, width, height, transform);
		if (sourceAlphas != null) {
			flip(sourceAlphas, width, height, transform);
		}
		argbsTrans = (byte) trans;
	}
}
