/*
 * Final step of password recovery: takes a new password for the phone number passed in the intent
 * and sends it to the server. When the reply read in handleMessage succeeds, it returns to
 * LoginChooseActivity.
 */
package com.brividor.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

public class StationForgotPasswordActivity extends BaseActivity2 implements View.OnClickListener {
	private EditText mPasswordEdit;
	private TextView mSubmitTV;
	private String loginPhone;
	private int clickCount = 1;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate; onClick strips spaces from it when submitting.
		phone = getIntent().getStringExtra("phone");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.station_forgot_password_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("忘记密码");
		mPasswordEdit = findViewById(R.id.forgot_password_edit);
		mSubmitTV = findViewById(R.id.submit_TV);
		mSubmitTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit_TV) {
			// The 6-character minimum is checked on the untrimmed text, while the value sent is
			// trimmed.
			if (mPasswordEdit.getText().toString().length()<6){
				showToast("请输入6-12正确密码");
				return;
			}
			AppHttp.getInstance().forgotPassword(phone.replace(" ", ""), mPasswordEdit.getText().toString().trim());
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1494:// 忘记密码
			cancelLoadingDialog();
			ReqResult result = JSON.parser(msg.obj);
			// On success the login chooser opens and this screen closes; on failure the server
			// message is shown and the user can submit again.
			if (checkLoginStatus(result)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startActivity(LoginChooseActivity.class);
						finish();
					}
				});
			} else {
				showToast(result.getMessage());
			}
			return true;
		default:
			return super.handleMessage(msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
