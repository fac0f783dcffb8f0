/*
 * Dialog base with no title bar and a transparent window background, so the content view draws its
 * own shape; show() does nothing while the owner activity is finishing.
 */
package droid.frame.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 无标题栏、透明背景的对话框, 内容由调用方 setContentView
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Activity context) {
		super(context);
		init();
	}

	public BaseDialog(Activity context, int theme) {
		super(context, theme);
		init();
	}

	private void init() {
		// requestWindowFeature must be called before any content is set, so it runs in the
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/** 所属的Activity已结束时不再显示 */
	@Override
	public void show() {
		if (getOwnerActivity() != null && getOwnerActivity().isFinishing()) {
			return;
		}
		super.show();
	}
}
