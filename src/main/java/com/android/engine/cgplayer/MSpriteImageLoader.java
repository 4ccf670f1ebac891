/*
 * Callback the clip loader uses to fetch bitmaps. loadImage fetches a whole image by number and
 * loadImageClip a rectangle of one. MSpriteLoader reads only element 0 of each returned array.
 */
package com.android.engine.cgplayer;

import android.graphics.Bitmap;

/**
 * Hands the CG player the images that a clip names by number. Each call returns the image and,
 * where asked for, its mirrored copy at index 1.
 */
public interface MSpriteImageLoader {
	Bitmap[] loadImage(String spriteName, int imageId, int orientationUsedInStudio);

	Bitmap[] loadImageClip(String spriteName, int clipId, int clipX, int clipY, int clipWidth,
			int clipHeight, int orientationUsedInStudio);
}
