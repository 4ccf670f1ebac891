package com.android.engine.map;

import android.app.Activity;
import android.graphics.Canvas;

/**
 * Holds the activity and the back-buffer canvas that the engine draws on.
 */
public class Map {
	public static Activity activity;
	public static Canvas canvas;

	public static void setActivityAndCanvas(Activity a, Canvas c) {
		activity = a;
		canvas = c;
	}
}
