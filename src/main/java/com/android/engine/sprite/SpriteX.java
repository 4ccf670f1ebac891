/*
 * Reads all layout from SpriteData's flat int tables. actionData rows hold a frame count and frame
 * numbers; frameData rows hold a header, tile entries, then collision boxes. getFrame turns the
 * action and sequence into a frame row, which both paint and getCollision walk with the same
 * offsets, so the SpriteData entry sizes must match the file layout.
 */
package com.android.engine.sprite;

import android.graphics.Canvas;

import com.android.engine.tools.Render;

/**
 * One animated sprite over a SpriteData: a position, the current action and the sequence (the
 * frame within the action). Nothing updates a sprite but painting: each paint draws the current
 * frame's tiles and then moves to the next frame, back to the first after the last, unless the
 * action is held by setActionPlayPause(true).
 */
public class SpriteX {
	private SpriteData data;
	private int x;
	private int y;
	private int action;
	/**
	 * Index into the current action's frame list; paint's modulo keeps it below the action's frame
	 * count.
	 */
	private int sequence;
	private boolean isPause;

	public SpriteX(SpriteData data) {
		this.data = data;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * Starts the action from its first frame.
	 */
	public void setAction(int action) {
		this.action = action;
		sequence = 0;
	}

	public int getAction() {
		return action;
	}

	/**
	 * Callers must keep the value below getSequenceFrameNumber(); paint only wraps it after a
	 * draw.
	 */
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getSequence() {
		return sequence;
	}

	public int getSequenceFrameNumber() {
		return data.actionData[action][SpriteData.ACTION_TAG_FRAME_NUMBER];
	}

	/**
	 * true holds the current frame, false lets painting advance it again.
	 */
	public void setActionPlayPause(boolean isPause) {
		this.isPause = isPause;
	}

	public void paint(Canvas g) {
		paint(g, x, y);
	}

	/**
	 * Draws the current frame with its origin at (px, py), then advances the frame.
	 */
	public void paint(Canvas g, int px, int py) {
		int[] frame = getFrame();
		for (int i = 0; i < frame[SpriteData.FRAME_TAG_TILE_NUMBER]; i++) {
			// Each tile entry is SIZE_TILE_DATA ints after the header: the tile number, the x and
			// y offsets from the origin, and the transform passed to drawRegion.
			int index = SpriteData.FRAME_HEADER_SIZE + i * SpriteData.SIZE_TILE_DATA;
			int[] tile = data.tileData[frame[index]];
			Render.drawRegion(g, data.imgSprite, tile[SpriteData.TILE_TAG_X],
					tile[SpriteData.TILE_TAG_Y], tile[SpriteData.TILE_TAG_W],
					tile[SpriteData.TILE_TAG_H], frame[index + 3], px + frame[index + 1],
					py + frame[index + 2], 0);
		}
		if (!isPause) {
			// With 4 frames, sequence runs 0, 1, 2, 3, 0. A paused sprite redraws the same frame
			// on every paint.
			sequence = (sequence + 1) % getSequenceFrameNumber();
		}
	}

	/**
	 * Tests collision box box of this sprite's current frame against box otherBox of the other's,
	 * each placed at its sprite's position. A frame without that box never collides. isBox: boxes
	 * are the only kind of collision area the sprite files hold.
	 */
	public boolean isFrameCollidesWith(SpriteX other, int box, int otherBox, boolean isBox) {
		int[] a = getCollision(box);
		int[] b = other.getCollision(otherBox);
		if (a == null || b == null) {
			return false;
		}
		// Strict comparisons, so boxes that only touch do not collide: a at x 0 with width 10 and
		// b at x 10 give 10 < 10, which is false.
		return a[0] < b[0] + b[2] && b[0] < a[0] + a[2] && a[1] < b[1] + b[3]
				&& b[1] < a[1] + a[3];
	}

	private int[] getFrame() {
		return data.frameData[data.actionData[action][SpriteData.ACTION_HEADER_SIZE + sequence]];
	}

	private int[] getCollision(int box) {
		int[] frame = getFrame();
		if (box >= frame[SpriteData.FRAME_TAG_COLLIDES_NUMBER]) {
			return null;
		}
		// Collision boxes follow all tile entries, so the offset skips the header plus tile count
		// times tile size. Each box is x, y, width, height relative to the sprite.
		int index = SpriteData.FRAME_HEADER_SIZE
				+ frame[SpriteData.FRAME_TAG_TILE_NUMBER] * SpriteData.SIZE_TILE_DATA
				+ box * SpriteData.SIZE_COLLISION_DATA;
		// Uses the stored position, not the offset given to paint, so collisions follow
		// setPosition only.
		return new int[] { x + frame[index], y + frame[index + 1], frame[index + 2],
				frame[index + 3] };
	}
}
