/*
 * Plain holder that MSpriteLoader fills; every value in animations is an index into images.
 */
package com.android.engine.cgplayer;

import android.graphics.Bitmap;

/**
 * A loaded clip: its images, and for each animation the image number of every frame.
 */
public class MSpriteData {
	public Bitmap[] images;
	public int[][] animations;
}
