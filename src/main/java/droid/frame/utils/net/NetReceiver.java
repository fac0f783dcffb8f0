/*
 * Reports whether the device has a connected active network. The receiver's onReceive does
 * nothing.
 */
package droid.frame.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import droid.frame.App;

/**
 * 网络状态
 */
public class NetReceiver extends BroadcastReceiver {

	/** 当前是否有可用网络(没有上下文时视为可用) */
	@SuppressWarnings("deprecation")
	public static boolean isConnected() {
		Context context = App.getContext();
		if (context == null) {
			// With no app context the check cannot run, so the answer is "connected".
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return true;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null NetworkInfo means no active network, so the answer is false.
		return info != null && info.isConnected();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
