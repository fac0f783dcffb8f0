/*
 * Waiting dialog built in code: a translucent dark rounded panel with a spinner and an optional
 * white message line below it. It has no title and a transparent window background, so only the
 * panel shows, and touching outside does not dismiss it.
 */
package droid.frame.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待对话框: 转圈和一行提示文字
 */
public class AppLoading extends Dialog {
	private final TextView mMessage;

	public AppLoading(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
		}
		// 16dp in pixels drives all spacing; e.g. at density 2.0, pad is 32, giving 64px side
		// padding, 32px top and bottom, a 16px corner radius and 16px above the message.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad * 2, pad, pad * 2, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#CC000000"));
		bg.setCornerRadius(pad / 2f);
		layout.setBackground(bg);
		layout.addView(new ProgressBar(context));
		mMessage = new TextView(context);
		mMessage.setTextColor(Color.WHITE);
		mMessage.setPadding(0, pad / 2, 0, 0);
		mMessage.setVisibility(View.GONE);
		layout.addView(mMessage);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
		// Null or empty text hides the line, leaving only the spinner.
		mMessage.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
	}
}
