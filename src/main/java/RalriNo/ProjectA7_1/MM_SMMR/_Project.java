/*
 * Hosts the game as a full-screen activity: onCreate publishes itself in static fields, sets up
 * the shared Purchase object and builds the MyCanvas view only if the purchase init succeeds. Key
 * and touch input are forwarded to the canvas view. A touch release while doPay is set turns the
 * game's payIndex into a pay code and places an order. An accelerometer listener, registered in
 * onResume and removed in onPause, keeps the latest readings in ssX, ssY and ssZ.
 */
package RalriNo.ProjectA7_1.MM_SMMR;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import mm.purchasesdk.Purchase;

public class _Project extends Activity {
	public MyCanvas canvas;

	/**
	 * Assigned in onCreate and read by other classes, such as the SMS sender, to reach the
	 * activity; it is null until then.
	 */
	public static _Project instance;

	public static Context mContext = null;

	// 应用ID
	private static final String APPID = "YOUR_APP_ID";
	// 应用Key
	private static final String APPKEY = "YOUR_APP_KEY";
	// 计费代码 这里请根据后台填写的计费代码来填写
	static String tempcode = "";

	/**
	 * While true, a touch release places an order; nothing in this class sets it.
	 */
	public static boolean doPay;

	// 注册SDK回调监听
	public IAPListener mListener;

	// 购买对象
	public static Purchase purchase;

	public static boolean running;
	public static int pointerX;
	public static int pointerY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		instance = this;
		running = true;

		msm = (SensorManager) getSystemService(SENSOR_SERVICE);

		// Full screen mode.
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		// Window features and flags are applied before setContentView, as requestWindowFeature
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		IAPHandler iapHandler = new IAPHandler(this);
		mListener = new IAPListener(_Project.this, iapHandler);

		purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If init throws, onCreate returns here and canvas stays null, which is why the input and
		// pause handlers check canvas first.
		try {
			purchase.init(mContext, mListener);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		SIMType = _Project.getMobileType(mContext);

		canvas = new MyCanvas(mContext);
		setContentView(canvas);
	}

	protected void onDestroy() {
		super.onDestroy();
		gameExit();
	}

	@Override
	protected void onPause() {
		msm.unregisterListener(msl);// 卸消息监听器
		super.onPause();
		// canvas is null when purchase.init threw in onCreate.
		if (canvas != null) {
			canvas.hideNotify();
		}
	}

	@Override
	protected void onResume() {
		// 重力传感器
		msm.registerListener(msl, SensorManager.SENSOR_ACCELEROMETER,
				SensorManager.SENSOR_DELAY_UI);
		super.onResume();
	}

	/**
	 * Once the canvas exists, every down event is consumed and passed to the game view through the
	 * static instance.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (canvas != null && event.getAction() == KeyEvent.ACTION_DOWN) {
			instance.canvas.view.keyPressed(keyCode);
			return true;
		}
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (canvas != null) {
			canvas.onKeyUp(keyCode, event);
		}
		// Returning false lets default key-up handling run after the canvas has seen the key.
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		pointerX = (int) event.getX();
		pointerY = (int) event.getY();

		if (canvas != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			instance.canvas.view.pointerPressed(pointerX, pointerY);
		} else if (doPay && event.getAction() == MotionEvent.ACTION_UP) {
			// Indices 0 to 3 each pick their own pay code, e.g. payIndex 2 gives
			// "YOUR_PAYCODE_01"; any other index reuses the code from the previous order.
			switch (canvas.game.payIndex) {
			case 0:
				tempcode = "YOUR_PAYCODE_03";
				break;
			case 1:
				tempcode = "YOUR_PAYCODE_02";
				break;
			case 2:
				tempcode = "YOUR_PAYCODE_01";
				break;
			case 3:
				tempcode = "YOUR_PAYCODE_04";
				break;

			default:
				break;
			}
			purchase.order(_Project.this, tempcode, mListener);
		}
		return true;
	}

	public void gameExit() {
		// The process is ended only when the activity is destroyed without finish() having been
		// called.
		if (!this.isFinishing()) {
			System.exit(0);
		}
	}

	// 获取手机卡类型

	public int SIMType;
	SensorManager msm;

	/**
	 * Maps the SIM operator code to a number: "46000" or "46002" give 10086, "46001" gives 10010,
	 * "46003" gives 10000, and empty or other codes give 0.
	 */
	private static int getMobileType(Context context) {
		TelephonyManager iPhoneManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String iNumeric = iPhoneManager.getSimOperator();
		int type = 0;
		if (iNumeric.length() > 0) {
			if (iNumeric.equals("46000") || iNumeric.equals("46002")) {
				type = 10086; // 中国移动
			} else if (iNumeric.equals("46001")) {
				type = 10010; // 中国联通
			} else if (iNumeric.equals("46003")) {
				type = 10000; // 中国电信
			}
		}
		return type;
	}

	public float ssX, ssY, ssZ;
	private SensorListener msl = new SensorListener() {
		public void onSensorChanged(int sensor, float[] values) {
			if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
				ssX = values[0];
				ssY = values[1];
				ssZ = values[2];
			}
		}

		public void onAccuracyChanged(int sensor, int accuracy) {

		}
	};
};
