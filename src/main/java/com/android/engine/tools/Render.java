/*
 * Every image call ends in drawRegion, which builds one Matrix per call. It moves the source
 * rectangle's centre to the origin, turns and mirrors it there, then moves it to the centre of the
 * anchored destination box, and a clip to that box hides the rest of the bitmap. All calls share
 * the one static Paint and set its style and colour each time, so setPaint must come before any
 * draw, and the paint's text settings decide text sizes.
 */
package com.android.engine.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draw calls on a Canvas with the Paint given to setPaint. Colours are ARGB ints. Anchors are the
 * J2ME bits, 0 meaning TOP|LEFT. Transforms: 0 none, 1 rotate 90 clockwise, 2 rotate 180, 3 rotate
 * 270, 4 mirror left-right, 5/6/7 rotate 90/180/270 then mirror, so 6 flips upside down and 7
 * turns a top-left corner piece into the bottom-right one.
 */
public class Render {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int RIGHT = 8;
	public static final int BOTTOM = 32;

	/**
	 * Shared by every draw call; each call sets the style and colour it needs before drawing.
	 */
	private static Paint paint;

	public static void setPaint(Paint p) {
		paint = p;
	}

	public static void drawFill(Canvas g, int x, int y, int w, int h, int color) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		// Canvas.drawRect takes right and bottom edges, hence x + w and y + h.
		g.drawRect(x, y, x + w, y + h, paint);
	}

	/**
	 * Fills with the colour's own alpha, so the area below shows through. count is the fade's
	 * frame, which the colour already holds.
	 */
	public static void drawArgbFill(Canvas g, int x, int y, int w, int h, int argb, int count) {
		drawFill(g, x, y, w, h, argb);
	}

	public static void drawImage(Canvas g, Bitmap img, int x, int y, int anchor) {
		if (img != null) {
			drawRegion(g, img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
		}
	}

	public static void drawImageClip(Canvas g, Bitmap img, int x, int y, int clipX, int clipY,
			int clipW, int clipH, int anchor) {
		drawRegion(g, img, clipX, clipY, clipW, clipH, 0, x, y, anchor);
	}

	public static void drawImageTransform(Canvas g, Bitmap img, int x, int y, int transform,
			int anchor) {
		if (img != null) {
			drawRegion(g, img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
		}
	}

	/**
	 * Draws the part (sx, sy, w, h) of img turned by transform, anchored at (x, y) by its size
	 * after the transform.
	 */
	public static void drawRegion(Canvas g, Bitmap img, int sx, int sy, int w, int h,
			int transform, int x, int y, int anchor) {
		if (img == null) {
			return;
		}
		// Odd transforms (1, 3, 5, 7) turn by 90 or 270 degrees, so the drawn box swaps width and
		// height: a 20x10 region under transform 1 fills a 10x20 box.
		boolean turned = (transform & 1) != 0;
		int dw = turned ? h : w;
		int dh = turned ? w : h;
		x = anchorX(x, dw, anchor);
		y = anchorY(y, dh, anchor);
		Matrix m = new Matrix();
		// Moving the region's centre to the origin lets every turn keep it centred. For example,
		// region (40, 0, 20, 10) moves its centre (50, 5) to (0, 0).
		m.postTranslate(-sx - w / 2f, -sy - h / 2f);
		// (transform & 3) gives the quarter turns: 6 & 3 is 2, so 180 degrees, and the mirror
		// follows because 6 >= 4.
		m.postRotate((transform & 3) * 90);
		if (transform >= 4) {
			// The mirror is applied after the rotation, which is why 5 means rotate 90 and then
			// mirror.
			m.postScale(-1, 1);
		}
		// Moves the turned centre to the middle of the anchored box. With HCENTER|VCENTER at (100,
		// 100) and a 10x20 box, the box spans (95, 90) to (105, 110) and the centre lands on (100,
		// 100).
		m.postTranslate(x + dw / 2f, y + dh / 2f);
		g.save();
		// drawBitmap draws the whole bitmap through the matrix, so without the clip the pixels
		// around the region would show too. save and restore keep the clip from reaching later
		// draws.
		g.clipRect(x, y, x + dw, y + dh);
		g.drawBitmap(img, m, paint);
		g.restore();
	}

	public static void drawString(Canvas g, String str, int x, int y, int color, int anchor) {
		if (str == null) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int left = anchorX(x, (int) paint.measureText(str), anchor);
		// Text height is descent minus ascent (ascent is negative). drawText takes a baseline, so
		// top - ascent puts the top of the glyphs at the anchored top.
		int top = anchorY(y, fm.descent - fm.ascent, anchor);
		g.drawText(str, left, top - fm.ascent, paint);
	}

	/**
	 * The text in color over a one-pixel outline in strokeColor.
	 */
	public static void drawStringEffectStroke(Canvas g, String str, int x, int y, int color,
			int strokeColor, int anchor) {
		// Four copies, each shifted one pixel, form the outline; the main colour is drawn last so
		// it sits on top.
		drawString(g, str, x - 1, y, strokeColor, anchor);
		drawString(g, str, x + 1, y, strokeColor, anchor);
		drawString(g, str, x, y - 1, strokeColor, anchor);
		drawString(g, str, x, y + 1, strokeColor, anchor);
		drawString(g, str, x, y, color, anchor);
	}

	/**
	 * The text in color, moved by (offsetX, offsetY), over a copy in shadowColor one pixel lower
	 * right.
	 */
	public static void drawStringEffectDouble(Canvas g, String str, int x, int y, int offsetX,
			int offsetY, int color, int shadowColor, int anchor) {
		// The shadow is drawn first so the main text covers it.
		drawString(g, str, x + offsetX + 1, y + offsetY + 1, shadowColor, anchor);
		drawString(g, str, x + offsetX, y + offsetY, color, anchor);
	}

	/**
	 * Draws number with the digits image, which holds 0-9 left to right in cells of w x h, space
	 * pixels apart. isSign asks for a sign, which the digits image does not hold, so only the
	 * digits are drawn.
	 */
	public static void drawImageNumber(Canvas g, Bitmap img, int number, int x, int y, int w,
			int h, int space, boolean isSign, int anchor) {
		// Only digits are drawn, and each character of this string picks a cell of the digits
		// image.
		String digits = String.valueOf(Math.abs(number));
		// n cells plus n-1 gaps: 123 with w 10 and space 2 gives 3 * 12 - 2 = 34.
		int width = digits.length() * (w + space) - space;
		int left = anchorX(x, width, anchor);
		int top = anchorY(y, h, anchor);
		for (int i = 0; i < digits.length(); i++) {
			// A digit's cell starts at digit * w in the image, so '7' is read from x 7w. The
			// anchor is 0 because the whole number was anchored already.
			drawImageClip(g, img, left + i * (w + space), top, (digits.charAt(i) - '0') * w, 0, w,
					h, 0);
		}
	}

	public static void drawLine(Canvas g, int x1, int y1, int x2, int y2, int color) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		g.drawLine(x1, y1, x2, y2, paint);
	}

	public static void drawRect(Canvas g, int x, int y, int w, int h, int color) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		g.drawRect(x, y, x + w, y + h, paint);
	}

	public static void drawRoundRect(Canvas g, int x, int y, int w, int h, int arcW, int arcH,
			int color) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		g.drawRoundRect(new RectF(x, y, x + w, y + h), arcW, arcH, paint);
	}

	/**
	 * HCENTER wins over RIGHT when both bits are set. For odd widths the integer division rounds
	 * the left edge toward x: w 5 gives x - 2.
	 */
	private static int anchorX(int x, int w, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		}
		if ((anchor & RIGHT) != 0) {
			return x - w;
		}
		return x;
	}

	/**
	 * VCENTER wins over BOTTOM when both bits are set, rounding the same way as anchorX.
	 */
	private static int anchorY(int y, int h, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - h / 2;
		}
		if ((anchor & BOTTOM) != 0) {
			return y - h;
		}
		return y;
	}
}
