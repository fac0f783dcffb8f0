/*
 * Converts between the 0–255 brightness scale of the system setting and a window's 0.0–1.0
 * screenBrightness. The setter changes only the given activity's window and leaves the system
 * setting as it is.
 */
package droid.frame.utils.android;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 屏幕亮度工具类
 */

public class BrightnessUtils {

	private final int MAX_BRIGHTNESS = 255;

	/**
	 * 设置当前 activity 的屏幕亮度
	 * @param brightness 0 到 255
	 */
	public void setActivityBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// The float cast comes before the divide, so integer division cannot round every value
		// below 255 to 0. For example, 128 gives 128/255 ≈ 0.502.
		params.screenBrightness = (float) brightness / MAX_BRIGHTNESS ;
		activity.getWindow().setAttributes(params);
	}

	/**
	 * 获得当前系统的亮度值
	 * @return Brightness 0 到 255
	 */
	public int getSysScreenBrightness(Activity activity) {
		// 255, the maximum, is the fallback when the setting cannot be read.
		int brightness = 255;
		try {
			brightness = android.provider.Settings.System.getInt(activity.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			android.util.Log.e("BookBrightnessPopWin",
					"获得当前系统的亮度值失败：", e);
		}
		return brightness;
	}

	public int getMaxBrightness() {
		return MAX_BRIGHTNESS;
	}
}
