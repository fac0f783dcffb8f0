/*
 * Converts a dp value to pixels for the given resources, dropping the fraction; e.g. 10dp at
 * density 1.5 gives 15.
 */
package droid.frame.ui.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class Utils {

	public static int dpToPx(float dp, Resources res) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}
}
