/*
 * Receives purchase SDK callbacks and drives the game's payment flow through
 * _Project.instance.canvas.game. Init results go to the IAPHandler as message 10000 carrying a
 * readable text. Billing and query results are only logged, but they also call payNext on success.
 * A failed billing calls payLast. A failed query picks a code from game.payIndex into the static
 * temp and then places a new order on the main thread, with _Project.instance.mListener as the
 * listener, so a query can chain into an order.
 */
package RalriNo.ProjectA7_1.MM_SMMR;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	
	private IAPHandler iapHandler;
	private final String TAG = "IAPListener";
	/**
	 * Always taken from _Project.instance; the Context passed to the constructor is not stored.
	 */
	private _Project context;
	/**
	 * Static, so it is shared with the Handler posted in onQueryFinish, which reads it when the
	 * message runs rather than when it is posted.
	 */
	static String temp = "";
	public IAPListener(Context context, IAPHandler iapHandler) {
		super();
		
		this.context = _Project.instance;
		this.iapHandler = iapHandler;
		
	}

	@Override
	public void onAfterApply() {
		
	}

	@Override
	public void onAfterDownload() {
		
		
	}

	@Override
	public void onBeforeApply() {
		
	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onInitFinish(int code) {
		
		Log.d(TAG, "Init finish, status code = " + code);
		// sendToTarget delivers the message to iapHandler's handleMessage on that handler's
		// looper, with the result text in obj.
		Message message = iapHandler.obtainMessage(10000);		
		String result = "初始化结果：" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result ="订购结果：订购成功";
		iapHandler.obtainMessage(10001);
		// Only codes 102 and 104 count as a successful billing; every other code takes the payLast
		// branch.
		if (code == 102 || code == 104) {
			
			
			_Project.instance.canvas.game.payNext();
			// The extras map may be null. Each field is appended only when it is non-blank, e.g.
			// OrderId "A1" adds ",OrderID:A1".
			if(arg1 != null){
				
				String leftday = (String) arg1.get("LeftDay");
				if (leftday != null && leftday.trim().length() != 0)
					result += ",剩余时间:" + leftday;
				String orderID = (String) arg1.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0)
					result += ",OrderID:" + orderID;
				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0)
					result += ",Paycode:" + paycode;
				String tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0)
					result += ",tradeID:" + tradeID;
				String ordertype = (String) arg1.get("OrderType");
				if (ordertype != null && ordertype.trim().length() != 0)
					result += ",ORDERTYPE:" + ordertype;
			}
			System.out.println("do next");
		}else{
			
			_Project.instance.canvas.game.payLast();
			// On failure the built text is discarded and replaced by the SDK's reason for the
			// code.
			result="订购结果:" + Purchase.getReason(code);
		}
		
		System.out.println(result);
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";			
		// Code 101 is the only one treated as "already bought"; any other code starts a fresh
		// order.
		if (code != 101) {	
			result = "查询结果:" + Purchase.getReason(code);
			// payIndex 0, 1 and 2 select the codes in descending order. Any other value leaves
			// temp holding whatever the previous query set.
			switch (_Project.instance.canvas.game.payIndex) {
			case 0:
				temp = "30000770538303";
				break;
			case 1:
				temp = "30000770538302";
				break;
			case 2:
				temp = "30000770538301";
				break;

			default:
				break;
			}
			
			// Not purchased yet: start the order for the selected item on the main thread
			new Handler(_Project.instance.getMainLooper()) {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					_Project.purchase.order(_Project.mContext, temp, _Project.instance.mListener);
				}
			}.sendEmptyMessage(0);
			System.out.print("do query finish 未果" + (int) _Project.instance.canvas.game.payIndex);			
		}else{
			
			// A successful query is handled like a successful billing: the game advances, then
			// details are appended.
			_Project.instance.canvas.game.payNext();
			String leftday = (String) arg1.get("LeftDay");
			if (leftday != null && leftday.trim().length() != 0)
				result += ",剩余时间 \ufffd?" + leftday;
			String orderID = (String) arg1.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0)
				result += ",OrderID \ufffd?" + orderID;
			String paycode = (String) arg1.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0)
				result += ",Paycode:" + paycode;
			
		}
		System.out.println(result);
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		// Unsubscribe results are only logged and do not touch game state.
		String result = "退订结果:" + Purchase.getReason(code);
		System.out.println(result);
	}

}
