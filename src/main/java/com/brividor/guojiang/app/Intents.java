package com.brividor.guojiang.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.brividor.SplashActivity;
import com.brividor.guojiang.loc.BaiduLocationService;

import droid.frame.App;

/**
 * Intents the app starts from many screens: the launcher flow, the station home, the dialer, map
 * navigation and a one-shot Baidu location fix.
 */
public class Intents {

	/**
	 * Starts the launcher flow (SplashActivity, which routes by the cached user). After a sign-out
	 * every activity is finished first, so the flow starts over at the role choice.
	 */
	public static void startLauncherActivity(Context context) {
		Intent intent = new Intent(context, SplashActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}

	/**
	 * The same launcher flow, started from a service (application context).
	 */
	public static void startLauncherActivityFromService(Context context) {
		startLauncherActivity(context.getApplicationContext());
	}

	/**
	 * Opens the station home on top of the stack.
	 */
	public static void startTakeMainActivity(Context context) {
		Intent intent = new Intent(context, com.obsavio.take.MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Starts BaiduLocationService for a fix. With msgId the first fix is sent to HandlerMgr under
	 * that what; without it, under 400.
	 */
	public static void startBaiduLocation(Context context, Integer msgId) {
		Intent intent = new Intent(context, BaiduLocationService.class);
		if (msgId != null) {
			intent.putExtra("msgId", msgId.intValue());
		}
		context.startService(intent);
	}

	/**
	 * Opens the dialer with the number filled in; the user places the call.
	 */
	public static void dialOrCall(String phone) {
		if (phone == null || phone.trim().length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(intent, "无法拨打电话");
	}

	/**
	 * Navigates to the point in the Baidu map app (type 0, bd09ll coordinates) or the Amap app
	 * (type 1, gcj02 coordinates).
	 */
	public static void navigation(double bdlat, double bdlng, double gdlat, double gdlng, int type) {
		Context context = App.getContext();
		Intent intent;
		if (type == 0) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=" + bdlat + ","
					+ bdlng + "&coord_type=bd09ll&mode=riding&src=" + context.getPackageName()));
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication="
					+ context.getPackageName() + "&lat=" + gdlat + "&lon=" + gdlng + "&dev=0&style=2"));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(intent, type == 0 ? "请先安装百度地图" : "请先安装高德地图");
	}

	private static void start(Intent intent, String failText) {
		Context context = App.getContext();
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, failText, Toast.LENGTH_SHORT).show();
		}
	}
}
