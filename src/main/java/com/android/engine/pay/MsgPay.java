/*
 * Sends a payment SMS on whatever thread runs it. run marks the static result as in progress,
 * sends MESSAGE to PORT, and registers a receiver that rewrites result when the platform reports
 * the send outcome. PORT, MESSAGE and _Project.instance must all be set before run is called.
 */
package com.android.engine.pay;

import RalriNo.ProjectA7_1.MM_SMMR._Project;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

public class MsgPay implements Runnable {
	/**
	 * 设置短信回调结果:RESULT_NULL：无结果;RESULT_SUCCESS:成功;RESULT_FAIL:失败;RESULT_GOING:付费中;
	 * RESULT_CANCLE:取消付费
	 * */

	public static final byte RESULT_NULL = 0;
	public static final byte RESULT_SUCCESS = 1;
	public static final byte RESULT_FAIL = 2;
	public static final byte RESULT_CANCLE = 3;
	public static final byte RESULT_GOING = 4;

	public static byte result = 0;

	public static boolean isSend = false;

	public static String PORT;

	public static String MESSAGE;

	String SENT_SMS_ACTION = "SENT_SMS_ACTION";

	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

	// 创建PendingIntent
	// 发送信息

	private void sendMessage(String Port, String Msg) {

		Intent sentIntent = new Intent(SENT_SMS_ACTION);

		PendingIntent sentPI = PendingIntent.getBroadcast(_Project.instance, 0,
				sentIntent, 0);

		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);

		PendingIntent deliverPI = PendingIntent.getBroadcast(_Project.instance,
				0, deliverIntent, 0);

		SmsManager smsManager = SmsManager.getDefault();

		smsManager.sendTextMessage(Port, null, Msg, sentPI, deliverPI);

		// A send reported as OK becomes RESULT_SUCCESS and the three listed errors become
		// RESULT_FAIL; any other code leaves result at RESULT_GOING.
		_Project.instance.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context _context, Intent _intent) {

				switch (getResultCode()) {
				case Activity.RESULT_OK:
					result = RESULT_SUCCESS;
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					result = RESULT_FAIL;
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					result = RESULT_FAIL;
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					result = RESULT_FAIL;
					break;
				default:
					break;
				}
			}
		}, new IntentFilter(SENT_SMS_ACTION));

		// Delivery reports are received but do not change result.
		_Project.instance.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context _context, Intent _intent) {

			}
		}, new IntentFilter(DELIVERED_SMS_ACTION));

	}

	@Override
	public void run() {
		// Set before sending, so readers see RESULT_GOING until the sent broadcast arrives.
		result = RESULT_GOING;
		sendMessage(PORT, MESSAGE);
	}

}
