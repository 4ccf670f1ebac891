package RalriNo.ProjectA7_1.MM_SMMR;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone's part, for the start command and the tests: launches _Project as the launcher
 * would, lets 100 ms pass and draws the screen once per tick as the display would, and passes
 * taps (screen pixels) and keys to the activity.
 */
public class GameHost {
	public final ActivityController<_Project> controller;
	public final _Project activity;
	public final Bitmap screen;
	private final View decor;

	public GameHost() {
		// the phone can decode the game's two sounds; declared an hour long, since Robolectric's
		// player piles up events with each loop of a short looping sound
		for (int id : new int[] { R.raw.music_title, R.raw.sound_game }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://RalriNo.ProjectA7_1.MM_SMMR/" + id),
					new ShadowMediaPlayer.MediaInfo(3600000, 0));
		}
		controller = Robolectric.buildActivity(_Project.class).setup();
		activity = controller.get();
		decor = activity.getWindow().getDecorView();
		screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
	}

	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			decor.draw(new Canvas(screen));
		}
	}

	public void tap(int x, int y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap at a point of the 240x320 layout, scaled to the screen as the player sees it. */
	public void tapLayout(int x, int y) {
		tap(x * screen.getWidth() / 240, y * screen.getHeight() / 320);
	}

	public void key(int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void shot(String file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
