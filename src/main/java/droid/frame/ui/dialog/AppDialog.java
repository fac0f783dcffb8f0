/*
 * Builds a prompt dialog entirely in code: a white rounded card holding a title, the content, a
 * divider, and a row with cancel and confirm buttons. Every part starts GONE and is shown by its
 * setter, which returns this for chaining; empty title or content keeps that part hidden. The
 * button row appears once the first button is set, and the vertical divider between the buttons
 * only when both are visible.
 */
package droid.frame.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import droid.frame.libcore.R;

/**
 * 通用提示对话框: 标题(app_dialog_title), 内容(app_dialog_content),
 * 取消按钮(app_dialog_cancel) 和确定按钮. 控件在代码中创建, 未设置的部分不显示
 */
public class AppDialog extends BaseDialog {
	private TextView mTitle;
	private TextView mContent;
	private TextView mCancel;
	private TextView mConfirm;
	private View mButtonLine;
	private View mButtonLayout;

	public AppDialog(Activity context) {
		this(context, true);
	}

	/**
	 * @param cancelOutside 点击对话框外部是否关闭
	 */
	public AppDialog(Activity context, boolean cancelOutside) {
		super(context);
		// Setting the owner lets BaseDialog.show skip showing once this activity is finishing.
		setOwnerActivity(context);
		setCanceledOnTouchOutside(cancelOutside);
		setContentView(createView(context));
	}

	private int dp(float value) {
		// Converts dp to whole pixels by truncation; e.g. 8dp at density 2.0 is 16px, and 1.5dp at
		// density 1.0 is 1px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getContext().getResources().getDisplayMetrics());
	}

	private View createView(Activity context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(8));
		root.setBackground(bg);
		// A minimum width of 280dp keeps short prompts from shrinking to the width of their text.
		root.setMinimumWidth(dp(280));

		mTitle = new TextView(context);
		// Library ids let callers find these views on the dialog with findViewById.
		mTitle.setId(R.id.app_dialog_title);
		mTitle.setTextSize(17);
		mTitle.setTextColor(Color.parseColor("#333333"));
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setPadding(dp(20), dp(20), dp(20), dp(8));
		mTitle.setVisibility(View.GONE);
		root.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mContent = new TextView(context);
		mContent.setId(R.id.app_dialog_content);
		mContent.setTextSize(15);
		mContent.setTextColor(Color.parseColor("#666666"));
		mContent.setGravity(Gravity.CENTER);
		mContent.setPadding(dp(20), dp(8), dp(20), dp(16));
		mContent.setVisibility(View.GONE);
		root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#E5E5E5"));
		// A height of 1 is in raw pixels, not dp, so the line stays one pixel thick at any
		// density.
		root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		mButtonLayout = buttons;
		mCancel = createButton(context);
		mCancel.setId(R.id.app_dialog_cancel);
		mCancel.setTextColor(Color.parseColor("#666666"));
		mButtonLine = new View(context);
		mButtonLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
		mButtonLine.setVisibility(View.GONE);
		mConfirm = createButton(context);
		mConfirm.setTextColor(Color.parseColor("#FF8A00"));
		// Zero width with weight 1 splits the row equally between the buttons; a lone visible
		// button takes the whole width because GONE siblings take no space.
		buttons.addView(mCancel, new LinearLayout.LayoutParams(0, dp(48), 1));
		buttons.addView(mButtonLine, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		buttons.addView(mConfirm, new LinearLayout.LayoutParams(0, dp(48), 1));
		buttons.setVisibility(View.GONE);
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	private TextView createButton(Activity context) {
		TextView button = new TextView(context);
		button.setTextSize(16);
		button.setGravity(Gravity.CENTER);
		button.setVisibility(View.GONE);
		return button;
	}

	public AppDialog setTitle(String title) {
		mTitle.setText(title);
		// Null or empty text hides the view, so the dialog's height covers only the parts that are
		// set.
		mTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		return this;
	}

	public AppDialog setContent(String content) {
		mContent.setText(content);
		mContent.setVisibility(content == null || content.length() == 0 ? View.GONE : View.VISIBLE);
		return this;
	}

	/**
	 * @param gravity 内容的对齐方式(android.view.Gravity)
	 */
	public AppDialog setContent(String content, int gravity) {
		// The gravity stays set for later setContent calls as well.
		mContent.setGravity(gravity);
		return setContent(content);
	}

	/** 确定按钮; listener为null时点击只关闭对话框 */
	public AppDialog setConfirmClickListener(String text, View.OnClickListener listener) {
		setButton(mConfirm, text, listener);
		return this;
	}

	/** 取消按钮; listener为null时点击只关闭对话框 */
	public AppDialog setCancelClickListener(String text, View.OnClickListener listener) {
		setButton(mCancel, text, listener);
		return this;
	}

	private void setButton(TextView button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				} else {
					// With no listener, a click just dismisses the dialog; a supplied listener
					// must dismiss the dialog itself if it should close.
					dismiss();
				}
			}
		});
		mButtonLayout.setVisibility(View.VISIBLE);
		// Checked after this button is made visible, so whichever setter runs second shows the
		// divider; e.g. cancel alone leaves it GONE, and adding confirm makes it VISIBLE.
		boolean both = mCancel.getVisibility() == View.VISIBLE && mConfirm.getVisibility() == View.VISIBLE;
		mButtonLine.setVisibility(both ? View.VISIBLE : View.GONE);
	}
}
