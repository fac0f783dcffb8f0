/*
 * Middle step of password recovery: the code for the phone passed in the intent is typed into a
 * four-box code layout and checked with the server, and on success StationForgotPasswordActivity
 * opens with the same phone. A 60-second resend countdown starts on entry, since the previous
 * screen opens this one only after a code was sent. Resends by SMS (tag -5) or by voice are
 * answered through handleMessage, and a successful SMS resend restarts the countdown.
 */
package com.brividor.login;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.weight.CodeLinearLayout;

import droid.frame.app.Callback;
import droid.frame.view.CodeEditText;

public class StationForgotVerificationActivity extends BaseActivity2 implements View.OnClickListener {
	private CodeLinearLayout mVerificationET;
	private CodeEditText mCodeET;
	private TextView mCountDown;
	/**
	 * Raised once per finished countdown; once it exceeds 2, from the third SMS request on, the
	 * flag "1" is sent instead of an empty one.
	 */
	private int clickCount = 1;
	private int recLen = 60;
	private String phone;
	private boolean isStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		phone = getIntent().getStringExtra("phone");
		super.onCreate(savedInstanceState);
		countDownStart();
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.station_forgot_verification_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("忘记密码");
		TextView phoneTV = (TextView) findViewById(R.id.phone);
		TextView amendTV = (TextView) findViewById(R.id.amend);
		mVerificationET = (CodeLinearLayout) findViewById(R.id.take_parcel_checkcode_layout);
		mCodeET = (CodeEditText) findViewById(R.id.self_input_edit);
		mCountDown = (TextView) findViewById(R.id.count_down);
		TextView tvVoice = (TextView) findViewById(R.id.voice);
		phoneTV.setText(this.phone);
		amendTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		amendTV.getPaint().setAntiAlias(true);//抗锯齿
		amendTV.setOnClickListener(this);
		mCountDown.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		mCountDown.getPaint().setAntiAlias(true);//抗锯齿
		mCountDown.setOnClickListener(this);
		tvVoice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tvVoice.getPaint().setAntiAlias(true);//抗锯齿
		tvVoice.setOnClickListener(this);
		// Fires on changes to the code layout; once it holds four characters the code is
		// submitted.
		mVerificationET.setCallback(new Callback() {
			@Override
			public void execute(Object... message) {
				if (mVerificationET.getText().length() == 4) {
					loginVerify();

				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Goes back to the phone entry screen to change the number and closes this one.
		case R.id.amend:
			startActivity(StationForgotPhoneActivity.class);
			finish();
			break;
		case R.id.count_down:
			// Spaces are stripped for each request only, so the stored phone keeps its original
			// form for display and for the next screen.
			String phone = this.phone.replace(" ", "");
			showLoadingDialog(null);
			if (clickCount > 2) {
				AppHttp.getInstance().loginSMSVerifyCode(phone, 2, "1", -5);
			} else {
				AppHttp.getInstance().loginSMSVerifyCode(phone, 2, "", -5);
			}
			break;
		case R.id.voice:
			showLoadingDialog(null);
			AppHttp.getInstance().loginSoundVerifyNum(this.phone.replace(" ", ""));
			break;

		}
	}

	//验证忘记密码验证码
	private void loginVerify() {
		String code = mVerificationET.getText().toString();
		showLoadingDialog(null);
		AppHttp.getInstance().forgotVerifyCode(this.phone.replace(" ", ""), code);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 160:// 获取登录验证码
			// Only replies tagged -5 are handled, matching the resend request in onClick.
			if (msg.arg1 == -5) {
				cancelLoadingDialog();
				ReqResult result = JSON.parser(msg.obj);
				if (checkLoginStatus(result)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							countDownStart();
						}
					});
				} else {
					showToast(result.getMessage());
				}
			}
			return false;
		case 1496:// 忘记密码验证验证码
			cancelLoadingDialog();
			ReqResult<Integer> result = JSON.parser(msg.obj, Integer.class);
			if (checkLoginStatus(result)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The code boxes are cleared before the password screen opens; this screen
						// is not finished, so going back shows empty boxes.
						mVerificationET.clearContent();
						Intent intent = new Intent(getContext(), StationForgotPasswordActivity.class);
						intent.putExtra("phone", phone);
						startActivity(intent);
					}
				});
			} else {
				showToast(result.getMessage());
			}
			return false;
		case 1498:// 语音验证码
			cancelLoadingDialog();
			result = JSON.parser(msg.obj);
			// A status of 1 shows the voice-call notice; any other status shows the server's
			// message.
			if (result.getStatus() == 1) {
				showToast("验证码将通过电话语音方式发送，请留意接听来电");
			} else {

				showToast(result.getMessage());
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

	private void countDownStart() {
		// The first tick comes a second later, after isStart is set, so it counts down from 60.
		getHandler().postDelayed(runnable, 1000);
		isStart = true;
		mCountDown.setEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Counts from 59s down to 1s, one tick a second. The second tick, at 59, raises clickCount and
	 * toasts that the SMS was sent. The tick after 1s resets to 60, re-enables the link with the
	 * resend text, and stops re-posting because isStart is now false.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (recLen == 1) {
				isStart = false;
				recLen = 60;
				mCountDown.setEnabled(true);
				mCountDown.getPaint().setFlags(0);
				mCountDown.setText("重新发送");
			}

			if (recLen == 59) {
				clickCount = clickCount + 1;
				showToast("短信验证码已发送");
			}

			if (isStart) {
				recLen--;
				mCountDown.setEnabled(false);
				mCountDown.getPaint().setFlags(0);
				mCountDown.setText(recLen + "s");
				getHandler().postDelayed(this, 1000);
			}
		}

	};
}
