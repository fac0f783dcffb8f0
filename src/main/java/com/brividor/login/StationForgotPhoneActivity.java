/*
 * First step of password recovery: checks the phone number, asks the server for an SMS code, and
 * on a successful reply opens StationForgotVerificationActivity with the number, closing this
 * screen. The reply is read in handleMessage as message 160 and matched by the -2 tag sent with
 * the request.
 */
package com.brividor.login;

import android.content.Intent;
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

import droid.frame.utils.lang.Str;
import droid.frame.view.TextWatcherExt;

public class StationForgotPhoneActivity extends BaseActivity2 implements View.OnClickListener {
	private EditText mMobileEdit;
	private TextView mSubmitTV;
	private String loginPhone;
	private int clickCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.station_forgot_phone_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("忘记密码");
		mMobileEdit = findViewById(R.id.forgot_mobile_edit);
		mMobileEdit.addTextChangedListener(new TextWatcherExt(1) {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				boolean isComplete = (s.length() == 13);
			}
		});
		mSubmitTV = findViewById(R.id.submit_TV);
		mSubmitTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_TV:
			// 13 characters are required on the raw text; spaces are removed only for the request
			// itself.
			if (mMobileEdit.getText().length() == 13) {
				loginPhone = mMobileEdit.getText().toString().replace(" ", "");
				showLoadingDialog(null);
				if (clickCount > 2) {
					// -2 tags this request so that case 160 of handleMessage can tell its reply
					// apart.
					AppHttp.getInstance().loginSMSVerifyCode(loginPhone, 2, "1", -2);
				} else {
					AppHttp.getInstance().loginSMSVerifyCode(loginPhone, 2, "", -2);
				}
			} else if (Str.isEmpty(mMobileEdit.getText().toString().trim())) {
				showToast("请输入手机号");
			} else {
				showToast("请输入正确的手机号");
			}
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 160:// 获取登录验证码
			// Replies with any other tag are left alone.
			if (msg.arg1 == -2) {
				cancelLoadingDialog();
				ReqResult result = JSON.parser(msg.obj);
				if (checkLoginStatus(result)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(StationForgotPhoneActivity.this, StationForgotVerificationActivity.class);
							// The phone is passed trimmed but with its inner spaces; the next
							// screen shows it as passed and strips the spaces before each request.
							intent.putExtra("phone", mMobileEdit.getText().toString().trim());
							startActivity(intent);
							finish();
						}
					});
				} else {
					showToast(result.getMessage());
				}
			}
			return false;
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
