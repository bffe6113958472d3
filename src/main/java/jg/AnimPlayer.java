package jg;

import javax.microedition.lcdui.Graphics;

import jg.graphics.CollisionBox;

/**
 * Plays the animations of an AnimSet: it holds the current animation, the time played in it and
 * the loops left. Many players may share one set.
 */
public class AnimPlayer extends Paintable {
	private final AnimSet animSet;
	private int animIndex;
	private int frameIndex;
	/** ms played since the last setAnimIndex; it goes on counting across loops. */
	private int timeElapsed;
	private int loopsRemaining;
	private int x;
	private int y;

	public AnimPlayer(AnimSet animSet) {
		this.animSet = animSet;
		setAnimIndex(0);
	}

	public AnimSet getAnimSet() {
		return animSet;
	}

	/** Starts an animation from its first frame, even when it is the current one. */
	public void setAnimIndex(int animIndex) {
		this.animIndex = animIndex;
		timeElapsed = 0;
		seek();
	}

	public int getAnimIndex() {
		return animIndex;
	}

	/**
	 * Advances the time played; a negative time goes back (wrapping when the animation loops
	 * forever, stopping at its start otherwise).
	 *
	 * @return true while the animation plays, false once all its loops are played
	 */
	public boolean update(int ms) {
		timeElapsed += ms;
		return seek();
	}

	/** Places the frame and the loops left at timeElapsed; returns whether the animation still plays. */
	private boolean seek() {
		short[] times = animSet.animTimes[animIndex];
		int loops = animSet.animLoops[animIndex];
		int duration = getDuration();
		int t = timeElapsed;
		if (loops == 0) {
			loopsRemaining = -1;
			t = duration == 0 ? 0 : (t % duration + duration) % duration;
		} else {
			if (timeElapsed < 0) {
				timeElapsed = t = 0;
			}
			if (t >= duration * loops) {
				loopsRemaining = 0;
				frameIndex = times.length - 1;
				return false;
			}
			loopsRemaining = loops - t / duration;
			t %= duration;
		}
		frameIndex = 0;
		while (frameIndex < times.length - 1 && t >= times[frameIndex]) {
			t -= times[frameIndex++];
		}
		return true;
	}

	public int getTimeElapsed() {
		return timeElapsed;
	}

	/** @return the total time of the current animation's frames, in ms */
	public int getDuration() {
		short[] times = animSet.animTimes[animIndex];
		int duration = 0;
		for (int i = 0; i < times.length; i++) {
			duration += times[i];
		}
		return duration;
	}

	/** @return the loops left: 0 once finished, -1 for an animation that loops forever */
	public int getLoopsRemaining() {
		return loopsRemaining;
	}

	/** @return the step of the current animation being shown */
	public int getFrameIndex() {
		return frameIndex;
	}

	/** Jumps to a step of the current animation, the time played being that of the step's start. */
	public void setFrameIndex(int frameIndex) {
		short[] times = animSet.animTimes[animIndex];
		timeElapsed = 0;
		for (int i = 0; i < frameIndex; i++) {
			timeElapsed += times[i];
		}
		seek();
		this.frameIndex = frameIndex;
	}

	/** @return the number of steps of the current animation */
	public int getFrameNumber() {
		return animSet.animFrames[animIndex].length;
	}

	/** @return the frame being shown */
	public Frame getAbsoluteFrame() {
		return animSet.getFrame(animSet.animFrames[animIndex][frameIndex]);
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	/** Paints the frame being shown at the player's own position. */
	public void paint(Graphics g) {
		paint(g, x, y, 0);
	}

	public void paint(Graphics g, int x, int y, int trans) {
		getAbsoluteFrame().paint(g, x, y, trans);
	}

	public int getOffsetX(int trans) {
		return getAbsoluteFrame().getOffsetX(trans);
	}

	public int getOffsetY(int trans) {
		return getAbsoluteFrame().getOffsetY(trans);
	}

	public int getWidth(int trans) {
		return getAbsoluteFrame().getWidth(trans);
	}

	public int getHeight(int trans) {
		return getAbsoluteFrame().getHeight(trans);
	}

	public int getCollisionBoxesByType(int trans, CollisionBox[] out, int userDefinedTypeFilter) {
		return getAbsoluteFrame().getCollisionBoxesByType(trans, out, userDefinedTypeFilter);
	}

	public int getCollisionNumber() {
		return getAbsoluteFrame().getCollisionNumber();
	}
}
