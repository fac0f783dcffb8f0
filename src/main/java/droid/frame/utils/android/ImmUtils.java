/*
 * Hides the soft keyboard for an activity using the window token of its focused view, or of the
 * decor view when nothing has focus. A null activity or a missing input service does nothing.
 */
package droid.frame.utils.android;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法
 */
public class ImmUtils {

	/** 隐藏当前焦点控件的输入法 */
	public static void hide(Activity activity) {
		if (activity == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
