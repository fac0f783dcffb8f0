/*
 * Forwards the system's screen-on, screen-off and user-present broadcasts to one
 * ScreenStateListener. begin registers a single receiver on the held context, and
 * unregisterListener removes it. The receiver reads the listener field on every broadcast, so
 * swapping listeners never needs a second registration.
 */
package droid.frame.utils.lang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕亮、灭和解锁
 */
public class ScreenListener {
	private final Context context;
	private ScreenStateListener listener;
	private BroadcastReceiver receiver;

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}

	public ScreenListener(Context context) {
		this.context = context;
	}

	/** 开始监听; 再次调用时替换监听者 */
	public void begin(ScreenStateListener listener) {
		// The listener is replaced before the receiver check, so a second begin swaps the listener
		// without registering the receiver again.
		this.listener = listener;
		if (receiver != null) {
			return;
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The field is read when each broadcast arrives, so events go to whichever
				// listener begin set last; a null listener drops them.
				ScreenStateListener l = ScreenListener.this.listener;
				if (l == null) {
					return;
				}
				String action = intent.getAction();
				if (Intent.ACTION_SCREEN_ON.equals(action)) {
					l.onScreenOn();
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					l.onScreenOff();
				} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
					l.onUserPresent();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// From here on the context holds the receiver until unregisterListener removes it.
		context.registerReceiver(receiver, filter);
	}

	public void unregisterListener() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			// Clearing the reference makes a second unregister call do nothing and lets begin
			// register again.
			receiver = null;
		}
	}
}
