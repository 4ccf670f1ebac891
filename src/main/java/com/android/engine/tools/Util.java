/*
 * Static helpers built on the project's asset manager and screen scale. loadImage and
 * readTextFileUnicode open assets through _Project.mContext, always close the stream, and turn an
 * IOException into a printed trace and null. getStringSub wraps text by measuring with the paint
 * it is given. isPointInclusionRect maps layout rectangles to screen pixels with the canvas scale,
 * so the project and its canvas must be set up first.
 */
package com.android.engine.tools;

import RalriNo.ProjectA7_1.MM_SMMR._Project;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Vector;

/**
 * Asset loading, text wrapping, random numbers and tap tests for the 240x320 layout.
 */
public class Util {
	/**
	 * One shared generator for getRandomInt, with no fixed seed, so the numbers differ on every
	 * run.
	 */
	private static final Random random = new Random();

	/**
	 * Loads the asset name + ".png". A missing asset gives null.
	 */
	public static Bitmap loadImage(String name) {
		InputStream is = null;
		try {
			is = _Project.mContext.getAssets().open(name + ".png");
			// BitmapFactory.decodeStream also returns null for data it cannot decode, not only for
			// a missing asset.
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(is);
		}
	}

	/**
	 * Reads an asset text in UTF-16LE that starts with the FF FE mark, the rule of
	 * ToolFile.readFileUnicode. Without the mark, or without the asset, it returns null.
	 */
	public static String readTextFileUnicode(String file) {
		InputStream is = null;
		try {
			is = _Project.mContext.getAssets().open(file);
			// The whole asset is read into memory before the mark is checked.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int n;
			while ((n = is.read(buff)) > 0) {
				bos.write(buff, 0, n);
			}
			byte[] data = bos.toByteArray();
			// & 0xff turns the signed bytes into 0..255 before they are compared with the mark.
			if (data.length < 2 || (data[0] & 0xff) != 0xff || (data[1] & 0xff) != 0xfe) {
				return null;
			}
			// A trailing odd byte is dropped.
			return new String(data, 2, (data.length - 2) & ~1, StandardCharsets.UTF_16LE);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(is);
		}
	}

	/**
	 * Splits str into lines no wider than width with the given paint. A line feed always starts a
	 * new line, and carriage returns are dropped.
	 */
	public static String[] getStringSub(Paint paint, String str, int width) {
		Vector<String> lines = new Vector<String>();
		if (str != null) {
			StringBuffer line = new StringBuffer();
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (c == '\r') {
					continue;
				}
				if (c == '\n') {
					// A line feed always closes the current line, so two line feeds in a row give
					// an empty line.
					lines.addElement(line.toString());
					line.setLength(0);
					continue;
				}
				// A character that would push a non-empty line past width closes that line first.
				// For example, with width 20 and 8-pixel characters, "ab" is 16 and "abc" would be
				// 24, so "abc" becomes "ab" and "c". A single character wider than width still
				// gets a line of its own.
				if (line.length() > 0 && paint.measureText(line.toString() + c) > width) {
					lines.addElement(line.toString());
					line.setLength(0);
				}
				line.append(c);
			}
			// A trailing line feed adds no empty last line; null or empty input gives an empty
			// array.
			if (line.length() > 0) {
				lines.addElement(line.toString());
			}
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * Returns 0..n-1.
	 */
	public static int getRandomInt(int n) {
		// n must be positive; Random.nextInt throws IllegalArgumentException for 0 or less.
		return random.nextInt(n);
	}

	/**
	 * Tests a screen point against a rectangle of the 240x320 layout, scaled to the screen as
	 * MyCanvas scales the back buffer.
	 */
	public static boolean isPointInclusionRect(int px, int py, int x, int y, int w, int h) {
		float sw = _Project.instance.canvas.scaleWidth;
		float sh = _Project.instance.canvas.scaleHeight;
		// Left and top edges count, right and bottom edges do not. With a scale of 2, the
		// rectangle at x 10 with width 20 covers screen x from 20 up to, but not including, 60.
		return px >= x * sw && px < (x + w) * sw && py >= y * sh && py < (y + h) * sh;
	}

	/**
	 * Decodes the entry name of the pack file as an image; null if either is missing.
	 */
	public Bitmap createImageFormFile(String pack, String name) {
		byte[] data = new ToolFile().fileReadData(pack, name);
		if (data == null) {
			return null;
		}
		// decodeByteArray gives null for bytes that are not an image.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private static void close(InputStream is) {
		if (is != null) {
			try {
				// A failing close only prints a trace, so the caller's return value still goes
				// through.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
