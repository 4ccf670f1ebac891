/*
 * A custom View that renders the game into a fixed 240x320 RGB_565 back buffer and scales it to
 * device pixels on every draw. The constructor builds the shared paint, canvas and buffer. init
 * then hands them to Render and Map, creates Game and MyView, links the two, and starts a thread
 * running run. That thread calls postInvalidate about every 100 ms while _Project.running is true,
 * which paces onDraw at roughly 10 fps. Key, pointer and visibility callbacks are forwarded to the
 * view.
 */
package RalriNo.ProjectA7_1.MM_SMMR;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.android.engine.map.Map;
import com.android.engine.tools.Render;
import com.android.engine.tools.Util;

public class MyCanvas extends View implements Runnable {

	
	public static final int FONT_HEIGHT = 12;

	/**
	 * Read once at class load from _Project.instance, so that instance must exist before MyCanvas
	 * is first touched.
	 */
	public static int WidthDevice = _Project.instance.getResources().getDisplayMetrics().widthPixels;
	public static int HeightDevice = _Project.instance.getResources().getDisplayMetrics().heightPixels;
	public static final int HEIGHT_SCREEN = 320;
	public static final int WIDTH_SCREEN = 240;

	public static final int HEIGHT_GAME = 320;
	public static final int WIDTH_GAME = 240;

	public float scaleWidth;
	public float scaleHeight;

	/**
	 * Static and shared. Each new MyCanvas replaces both, and Render and Map are handed these same
	 * objects in init.
	 */
	public static Canvas canvas;
	public static Paint paint;

	private static final int MAX_FPS = 10;
	/**
	 * 1000 / 10 = 100 ms frame budget.
	 */
	private static final int UPDATA_SLEEP = 1000 / MAX_FPS;

	private long updataStart;
	private long updataTime;
	
	private boolean showTLogo = false;
	/**
	 * Field initializers run before the constructor body, so these images are loaded before paint
	 * or the buffer exist.
	 */
	private Bitmap imgLogoT = Util.loadImage("logo/logo_s");
	
	private Bitmap imgIconCenter = Util.loadImage("logo/logo_center");
	private Bitmap imgIconRank = Util.loadImage("logo/logo_rank");
	
	
	/**
	 * These values match android.view.KeyEvent key codes, e.g. 19 is KEYCODE_DPAD_UP and 7 is
	 * KEYCODE_0.
	 */
	public static final byte KEY_RS = 4;

	

	

	public static final byte KEY_UP = 19;
	public static final byte KEY_DOWN = 20;
	public static final byte KEY_LEFT = 21;
	public static final byte KEY_RIGHT = 22;
	public static final byte KEY_OK = 23;
	
	public static final byte KEY_LS = 82;

	public static final byte KEY_NUM0 = 7;
	public static final byte KEY_NUM1 = 8;
	public static final byte KEY_NUM2 = 9;
	public static final byte KEY_NUM3 = 10;
	public static final byte KEY_NUM4 = 11;
	public static final byte KEY_NUM5 = 12;
	public static final byte KEY_NUM6 = 13;
	public static final byte KEY_NUM7 = 14;
	public static final byte KEY_NUM8 = 15;
	public static final byte KEY_NUM9 = 16;
	protected MyCanvas(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(12);
		canvas = new Canvas();
		bufferBm = Bitmap.createBitmap(WIDTH_GAME, HEIGHT_GAME,
				Bitmap.Config.RGB_565);
		canvas.setBitmap(bufferBm);
		width = bufferBm.getWidth();
		height = bufferBm.getHeight();
		// Example: a 480x800 device gives scaleWidth 480/240 = 2.0 and scaleHeight 800/320 = 2.5.
		scaleWidth = (float) WidthDevice / width;
		scaleHeight = (float) HeightDevice / height;
		// Must come after canvas.setBitmap, because init passes the canvas to Map.
		init();
	}
	public void init() {
		Render.setPaint(paint);
		Map.setActivityAndCanvas(_Project.instance, canvas);
		game = new Game();
		view = new MyView();
		// Game and view hold references to each other; game.init runs first, then view.init.
		game.init(view);view.init(game);
		// The frame thread starts from inside the constructor, so run may begin before
		// construction returns.
		new Thread(this).start();
	}
	public Bitmap bufferBm;
	int width;
	int height;
	@Override
	protected void onDraw(Canvas screen) {
		if(showTLogo){
			Render.drawFill(screen, 0, 0, WidthDevice, HeightDevice, 0xff00263a);
			Render.drawImage(screen, imgLogoT, WidthDevice >> 1, HeightDevice >> 1, 3);
			// The logo stays for 31 draws (logoCount 0 through 30), about 3 s at 10 fps. It is
			// then recycled, and game.index is set to 1.
			if(logoCount < 30){
				logoCount ++;
			}else{
				showTLogo = false;
				MyOption.releaseBitmap(imgLogoT);
				logoCount = 0;
				game.index = 1;
			}
		}
		else{
			view.stateUpdate();
			// The view paints into the 240x320 back buffer, not onto the screen canvas.
			view.paintUpdate(canvas);
			
			// Scale the fixed-size back buffer to the device screen
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// A new scaled bitmap is created on every frame.
			Bitmap resizedBitmap = Bitmap.createBitmap(bufferBm, 0, 0, width,
					height, matrix, true);
			screen.drawBitmap(resizedBitmap, 0, 0, paint);
			
			if (Game.state == Game.STATE_COVER && !view.isFadeOn
					&& !view.showExitTip && !view.showWapTip) {
				if (view.isPause) {
				}
				
			}

			
		}
	}
	public Game game;
	public MyView view;
	protected void keyPressed(int keyCode) {

		

		view.keyPressed(keyCode);

	}

	protected void keyReleased(int keyCode) {

		view.keyReleased(keyCode);
	}

	protected void pointerPressed(int x, int y) {
		view.pointerPressed(x, y);

	}

	protected void pointerReleased(int x, int y) {
		view.pointerReleased(x, y);
	}

	protected void hideNotify() {

		// The view is always paused, but the players are paused only when music is enabled.
		System.gc();
		view.isPause = true;
		if (game.mo.isMusicOn) {
			game.mo.voicePause(MyOption.VOICE_TYPE_MUSIC);
			game.mo.voicePause(MyOption.VOICE_TYPE_SOUND);
		}

	}
	
	private int logoCount;

	public void run() {
		while (_Project.running) {
			
			
			if (game != null) {
				updataStart = System.currentTimeMillis();
				
				
			}
			// The time spent since the frame started is subtracted from the budget, e.g. 30 ms
			// elapsed gives a 70 ms sleep.
			updataTime = System.currentTimeMillis() - updataStart;
			if (updataTime < UPDATA_SLEEP) {
				try {
					Thread.sleep(UPDATA_SLEEP - updataTime);
				} catch (Exception e) {
				}
			}
			// Called from the worker thread; Android schedules onDraw on the UI thread.
			postInvalidate();
		}
	}
}
