/*
 * Wraps the input method service to hide, show and toggle the soft keyboard, and checks whether
 * this app's process is listed as foreground among the running processes. Each method looks up its
 * system service on every call and does nothing, or returns false, when the service is
 * unavailable.
 */
package droid.frame.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * 输入法和前后台判断
 */
public class Android {

	/**
	 * Returns null when the service is not available, and every caller checks for that.
	 */
	private static InputMethodManager imm(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/** 隐藏输入法(context 为 Activity 时按其焦点控件) */
	public static void hideSoftInput(Context context) {
		// Only an Activity has a focused view and a window, so other contexts are ignored.
		if (!(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With nothing focused, the decor view's window token still identifies the window to
			// hide the keyboard from.
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = imm(context);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 让 view 获得焦点并弹出输入法 */
	public static void showSoftInput(Context context, View view) {
		if (view == null) {
			return;
		}
		// Both focus flags are set first so that requestFocus can succeed on views that are not
		// focusable by default.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		InputMethodManager imm = imm(context);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** 输入法显示时隐藏, 隐藏时显示 */
	@SuppressWarnings("deprecation")
	public static void toggleSoftInput(Context context) {
		InputMethodManager imm = imm(context);
		if (imm != null) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 应用是否在前台 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		// Only a process whose name equals the package name counts, so the check looks at the
		// app's default process alone.
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (packageName.equals(process.processName)
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
