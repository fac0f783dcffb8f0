/*
 * Starts and cancels vibration through the system vibrator, looked up from the application context
 * on each call. Both methods do nothing when no vibrator service is returned.
 */
package droid.frame.utils.android;

import android.content.Context;
import android.os.Vibrator;

import droid.frame.App;

/**
 * 震动
 */
public class VibratorMgr {

	private static Vibrator vibrator() {
		return (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * @param pattern 停止/震动交替的时长(ms)
	 * @param repeat 从 pattern 的该下标开始重复, -1 不重复
	 */
	@SuppressWarnings("deprecation")
	public static void vibrate(long[] pattern, int repeat) {
		Vibrator v = vibrator();
		if (v != null) {
			// For example, pattern {0, 200, 100, 200} with repeat -1 waits 0 ms, vibrates 200,
			// pauses 100 and vibrates 200, once.
			v.vibrate(pattern, repeat);
		}
	}

	public static void cancelVibrator() {
		Vibrator v = vibrator();
		if (v != null) {
			v.cancel();
		}
	}
}
