/*
 * Shows a full-screen success message with one button, built in code with no layout resource. The
 * result is set to RESULT_OK in onCreate, before the user does anything, so the caller sees OK
 * however the screen is closed.
 */
package com.obsavio.take.parcel;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 取件完成: ParcelCheckListActivity 提交取件成功后打开. "完成"或返回都以 RESULT_OK 结束,
 * 取件列表随之关闭.
 */
public class ParcelCheckResultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.WHITE);
		TextView tip = new TextView(this);
		tip.setText("取件成功");
		tip.setTextColor(Color.parseColor("#3f3f3f"));
		tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		root.addView(tip);
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes the screen; the result was already set in onCreate.
				finish();
			}
		});
		root.addView(done);
		setContentView(root);
		// Setting the result here rather than in the click handler is what makes the back key
		// return RESULT_OK too.
		setResult(RESULT_OK);
	}
}
