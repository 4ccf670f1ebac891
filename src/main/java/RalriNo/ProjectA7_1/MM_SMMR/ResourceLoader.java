/*
 * A singleton MSpriteImageLoader that maps an animation file name and a frame index to an image
 * path. It loads that image through Util.loadImage and can add a horizontally mirrored copy. The
 * returned array always has length 2: index 0 holds the original, or null if loading failed, and
 * index 1 holds the mirror or null. Clip loading always returns null.
 */
package RalriNo.ProjectA7_1.MM_SMMR;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.android.engine.cgplayer.MSpriteImageLoader;
import com.android.engine.tools.Util;

public class ResourceLoader implements MSpriteImageLoader {

	private static ResourceLoader resourceLoader;

	/**
	 * Created lazily on the first call and reused afterwards.
	 */
	public static ResourceLoader getInstance() {
		if (resourceLoader == null)
			resourceLoader = new ResourceLoader();
		return resourceLoader;
	}

	private ResourceLoader() {

	}

	@Override
	public Bitmap[] loadImage(String spriteName, int imageId,
			int orientationUsedInStudio) {

		Bitmap[] images = new Bitmap[2];
		// An unmatched sprite name or frame id leaves imageName at this initial value, which is
		// still passed to loadImage.
		String imageName = "";
		boolean doYouNeedFlippedSpriteInYourgame = false;

		/***************************************
		 * DO NOT CALL METHODS/FUNCTIONS HERE 
		 * COMPLETE CODE INSIDE IF STATEMENTS
		 * 
		 **************************************/
		
		/**
		 * (1) ANU FILE : "logo/logo.anu" Total Images : 9
		 */
		if (spriteName.equals("logo/logo.anu")) {
			// The flag is false in every branch, so only orientationUsedInStudio decides whether a
			// mirror is built.
			doYouNeedFlippedSpriteInYourgame = false;

			if (imageId == 0) {
				imageName = "logo/logo_00";
			} else if (imageId == 1) {
				imageName = "logo/logo_01";
			} else if (imageId == 2) {
				imageName = "logo/logo_02";
			} else if (imageId == 3) {
				imageName = "logo/logo_03";
			} else if (imageId == 4) {
				imageName = "logo/logo_04";
			} else if (imageId == 5) {
				imageName = "logo/logo_05";
			} else if (imageId == 6) {
				imageName = "logo/logo_06";
			} else if (imageId == 7) {
				imageName = "logo/logo_07";
			} else if (imageId == 8) {
				imageName = "logo/logo_08";
			}
		}
		/**
		 * (2) ANU FILE : "cg1/cg1.anu" Total Images : 5
		 */
		else if (spriteName.equals("cg1/cg1.anu")) {
			doYouNeedFlippedSpriteInYourgame = false;

			// Frame ids are plain indexes into the list for this file; ids outside 0..4 match
			// nothing.
			if (imageId == 0) {
				imageName = "cg2/013";
			} else if (imageId == 1) {
				imageName = "cg1/022";
			} else if (imageId == 2) {
				imageName = "cg1/025";
			} else if (imageId == 3) {
				imageName = "cg1/032";
			} else if (imageId == 4) {
				imageName = "cg1/033";
			}
		}
		/**
		 * (3) ANU FILE : "cg2/cg2.anu" Total Images : 11
		 */
		else if (spriteName.equals("cg2/cg2.anu")) {
			doYouNeedFlippedSpriteInYourgame = false;

			// Ids 0 through 10 are mapped; the paths are not in numeric order.
			if (imageId == 0) {
				imageName = "cg2/009";
			} else if (imageId == 1) {
				imageName = "cg2/011";
			} else if (imageId == 2) {
				imageName = "cg2/013";
			} else if (imageId == 3) {
				imageName = "cg2/014";
			} else if (imageId == 4) {
				imageName = "cg2/023";
			} else if (imageId == 5) {
				imageName = "cg2/026";
			} else if (imageId == 6) {
				imageName = "cg2/027";
			} else if (imageId == 7) {
				imageName = "cg2/030";
			} else if (imageId == 8) {
				imageName = "cg2/040";
			} else if (imageId == 9) {
				imageName = "cg2/021";
			} else if (imageId == 10) {
				imageName = "cg2/010";
			}
		}
		images[0] = loadImage(imageName);
		// A mirror is built when orientation is 1 or 3; any other value leaves images[1] null.
		if (orientationUsedInStudio == 1 || orientationUsedInStudio == 3
				|| doYouNeedFlippedSpriteInYourgame) {
			// Horizontally mirrored copy of the image
			Matrix mMatrix = new Matrix();
			Matrix temp = new Matrix();
			// A scale of -1 on x flips the image horizontally, and createBitmap applies this
			// matrix to produce the mirrored copy.
			temp.setValues(new float[] { -1, 0, 0, 0, 1, 0, 0, 0, 1 });
			mMatrix.postConcat(temp);
			images[1] = Bitmap.createBitmap(images[0], 0, 0,
					images[0].getWidth(), images[0].getHeight(), mMatrix, true);
		}
		return images;
	}

	@Override
	public Bitmap[] loadImageClip(String spriteName, int clipId, int clipX,
			int clipY, int clipWidth, int clipHeight, int orientationUsedInStudio) {
		return null;
	}

	/**
	 * Any exception from Util.loadImage becomes a null result plus a console message.
	 */
	public static Bitmap loadImage(String path) {
		Bitmap bmp = null;
		try {
			bmp = Util.loadImage(path);
		} catch (Exception error) {
			bmp = null;
			System.out.println("Error loading Image " + path);
		}
		return bmp;
	}
}
