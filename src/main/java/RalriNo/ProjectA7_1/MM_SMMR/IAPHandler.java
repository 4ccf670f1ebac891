/*
 * Shows INIT_FINISH messages as short toasts on the activity passed to the constructor, on the
 * looper the handler was built on. Messages with any other what are passed to the superclass only
 * and show nothing.
 */
package RalriNo.ProjectA7_1.MM_SMMR;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the billing results that IAPListener sends on the main thread: message 10000 carries the
 * init result text in obj.
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;

	private Activity context;

	public IAPHandler(Activity context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == INIT_FINISH) {
			// obj must be a String or null; any other object makes the cast throw
			// ClassCastException.
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
