/*
 * Parses a clip asset, opened through the project context, into an MSpriteData. The whole index
 * table is read first, then the loader is asked for every image in order, 0 to count-1. The stream
 * is closed whether parsing succeeds or fails. A file that ends early makes readInt throw
 * EOFException, and no partial data is returned.
 */
package com.android.engine.cgplayer;

import RalriNo.ProjectA7_1.MM_SMMR._Project;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a clip (.anu) asset, all big-endian ints: the image count, the animation count, then for
 * each animation its frame count followed by one image number per frame. The images come from
 * the image loader, which maps the clip's image numbers to files.
 */
public class MSpriteLoader {
	/**
	 * isFlipped asks the loader for the studio orientation 1, which adds mirrored copies.
	 */
	public static MSpriteData loadMSprite(String spriteName, boolean isFlipped,
			MSpriteImageLoader loader) throws IOException {
		DataInputStream dis = new DataInputStream(_Project.mContext.getAssets().open(spriteName));
		try {
			MSpriteData data = new MSpriteData();
			data.images = new Bitmap[dis.readInt()];
			data.animations = new int[dis.readInt()][];
			for (int i = 0; i < data.animations.length; i++) {
				data.animations[i] = new int[dis.readInt()];
				for (int j = 0; j < data.animations[i].length; j++) {
					data.animations[i][j] = dis.readInt();
				}
			}
			for (int i = 0; i < data.images.length; i++) {
				// Only the first bitmap of each result is kept, so a mirrored copy at index 1 is
				// never stored in the clip.
				data.images[i] = loader.loadImage(spriteName, i, isFlipped ? 1 : 0)[0];
			}
			return data;
		} finally {
			dis.close();
		}
	}
}
