/*
 * Steps through one animation of an MSpriteData and draws its current frame. setAnimation picks
 * the animation row and rewinds it. update advances the frame index. drawFrame looks up that
 * frame's image number and draws the image centred on the fixed position given to the constructor.
 */
package com.android.engine.cgplayer;

import android.graphics.Canvas;

import com.android.engine.tools.Render;

/**
 * Plays one animation of a clip, a frame per update, each frame's image centred on (x, y).
 */
public class MSimpleAnimationPlayer {
	private MSpriteData data;
	private int x;
	private int y;
	private int animation;
	private int frame;
	/**
	 * Defaults to -1, so an animation plays once and then stays on its last frame.
	 */
	private int loopOffset = -1;

	public MSimpleAnimationPlayer(MSpriteData data, int x, int y) {
		this.data = data;
		this.x = x;
		this.y = y;
	}

	/**
	 * The frame that playback goes back to after the last one; -1 holds the last frame.
	 */
	public void setLoopOffset(int loopOffset) {
		this.loopOffset = loopOffset;
	}

	public void setAnimation(int animation) {
		this.animation = animation;
		frame = 0;
	}

	public int getFrameCount() {
		return data.animations[animation].length;
	}

	public void update() {
		frame++;
		if (frame >= getFrameCount()) {
			// With 5 frames and loopOffset 2, frame goes 3, 4, then back to 2. With -1 it stays at
			// 4.
			frame = loopOffset >= 0 ? loopOffset : getFrameCount() - 1;
		}
	}

	public void drawFrame(Canvas g) {
		Render.drawImage(g, data.images[data.animations[animation][frame]], x, y,
				Render.HCENTER | Render.VCENTER);
	}
}
