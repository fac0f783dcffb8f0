/*
 * Shows the current user's invite code from AppCache, copies it to the clipboard when the copy
 * button is tapped, and opens the invite history screen from the title's right action.
 */
package com.brividor.guojiang.invite;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;

public class InviteCourierActivity extends BaseActivity2 implements View.OnClickListener {

	private TextView mInviteCodeTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.invite_courier_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("邀请火箭侠", new TitleRes("历史邀请", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(InviteCourierHistoryActivity.class);
			}
		}));

		mInviteCodeTV = findViewById(R.id.invite_code_tv);
		ImageView mCopyBtn = findViewById(R.id.copy_button);
		TextView mAwardRuleTV = findViewById(R.id.award_rule_tv);
		ImageView mQrCodeIV = findViewById(R.id.qr_code_iv);

		mInviteCodeTV.setText(AppCache.getUser().getMyCode());

		mCopyBtn.setOnClickListener(this);
	}

	/**
	 * Copies the code shown on screen, trimmed, under the clip label "text", then confirms with a
	 * toast.
	 */
	public void copy() {
		ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// 将文本内容放到系统剪贴板里。
		cm.setPrimaryClip(ClipData.newPlainText("text", mInviteCodeTV.getText().toString().trim()));
		showToast("复制成功");

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			// The copy button is the only view given this listener, so it is the only case
			// handled.
			case R.id.copy_button:
				copy();
				break;
		}
	}
}
