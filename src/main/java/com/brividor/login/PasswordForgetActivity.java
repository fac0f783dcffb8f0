/*
 * Runs a password-reset screen in three steps: the user enters an 11-character phone number,
 * requests an SMS code, then submits the code with a new password typed twice. Button clicks in
 * onClick start requests through AppHttp, and their replies come back to handleMessage. A
 * successful code request starts a 60-second countdown on the base handler, which keeps the send
 * button disabled while it runs. A successful reset closes the screen. The countdown runnable and
 * the phone text watcher share recLen and isStart, and an SMS receiver with its handler can copy a
 * four-digit code from an incoming message into the code field.
 */
package com.brividor.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;
import droid.frame.utils.lang.Str;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordForgetActivity extends BaseActivity2 implements View.OnClickListener {

	/**
	 * Maps the phone number of the latest code request to the value returned in a successful reply
	 * to that request.
	 */
	private HashMap<String, String> codeMap = new HashMap<String, String>();//验证码
	private EditText mRetrievePhone;
	private EditText mRetrieveCheckCode;
	private EditText mRetrievePasswordNew;
	private EditText mRetrievePasswordAgain;
	private Button mGetCheckCodeButton;
	private Button mCommitButton;
	private IntentFilter smsFilter;
	private BroadcastReceiver smsReceiver;//短信监听
	/**
	 * Set as soon as a code is requested, before any reply arrives; on submit it only decides
	 * which prompt is shown when the code field is empty.
	 */
	private boolean isAlreadyGetCode = false;
	private String loginPhone;//手机号

	/**
	 * Seconds left in the countdown. It is exactly 60 only while no countdown runs, and the phone
	 * watcher relies on that to decide whether the send button may be enabled.
	 */
	private int recLen = 60;
	private boolean isStart;
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Trace from countDownStart: the first tick sees 60 and shows 59. The next tick sees
			// 59, shows the sent toast and drops to 58. The tick after the one showing 1 restores
			// 60, clears isStart and re-enables the button, so it does not post itself again.
			if (recLen == 1) {
				isStart = false;
				recLen = 60;
				mGetCheckCodeButton.setEnabled(true);
				mGetCheckCodeButton.setText("再次发送");
			}
			if (recLen == 59){
				showToast("短信验证码已发出, 请注意查收!");
			}
			if (isStart) {
				recLen--;
				mGetCheckCodeButton.setText("发送中..." + recLen);
				getHandler().postDelayed(this, 1000);
			}
		}
	};

	/**
	 * 	手机短信自动填入验证码
	 */
	public Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Applies a code handed over by the SMS receiver; only messages whose what is 1 are
			// used.
			if (msg.what == 1) {
				mRetrieveCheckCode.setText(msg.obj.toString());
			}
		}
	};


	@Override
	protected void findViewById() {
		setContentView(R.layout.password_forget);
		super.findViewById();
		getAppTitle().setTitle(new TitleRes(R.drawable.title_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to LoginActivity, clearing the activities above it if it is already in
				// the stack, and closes this screen.
				Intent intent = new Intent();
				intent.setClass(getContext(), LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}), new TitleRes("找回密码"), null);
		mRetrievePhone = (EditText) findViewById(R.id.retrieve_phone);
		mRetrievePhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Enables sending only for exactly 11 characters while no countdown runs. Editing
				// the number during a countdown disables the button until the countdown's last
				// tick enables it again.
				if (s.length() == 11 && recLen == 60) {
					mGetCheckCodeButton.setEnabled(true);
				} else {
					mGetCheckCodeButton.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mRetrieveCheckCode = (EditText) findViewById(R.id.retrieve_checkcode);
		mRetrievePasswordNew = (EditText) findViewById(R.id.retrieve_new_password);
		mRetrievePasswordAgain = (EditText) findViewById(R.id.retrieve_new_password_again);
		mGetCheckCodeButton = (Button) findViewById(R.id.get_checkcode);
		mGetCheckCodeButton.setOnClickListener(this);
		mCommitButton = (Button) findViewById(R.id.commit_retrieve);
		mCommitButton.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			//登录验证码
			case 160: {
				cancelLoadingDialog();
				// The case 160 reply follows the code request from onClick. On success it starts
				// the countdown and, when the result carries a value, stores it under loginPhone.
				ReqResult result = JSON.parser(msg.obj);
				//请求成功
				if (checkLoginStatus(result)) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							countDownStart();
						}
					});
					if (result.getResult() != null) {
						String code = result.getResult().toString();
						codeMap.put(loginPhone, code);
					}
				}
				//请求失败
				else {
					showToast(result.getMessage());
				}
				return false;
			}
			case 161: {
				cancelLoadingDialog();
				ReqResult result = JSON.parser(msg.obj, UserBean.class);
				if (checkLoginStatus(result)) {
					finish();
				} else {
					showToast(result.getMessage());
				}
				return false;
			}
			default:
				return super.handleMessage(msg);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.get_checkcode://手机验证码
				// The number is saved to loginPhone first so the reply can be keyed by it; the
				// loading dialog opened here is closed in handleMessage.
				if (mRetrievePhone.getText().length() == 11) {
					loginPhone = mRetrievePhone.getText().toString();
					AppHttp.getInstance().loginSMSVerifyNum(mRetrievePhone.getText().toString());
					showLoadingDialog(null);
					isAlreadyGetCode = true;
				} else {
					showToast("手机号输入有误");
				}
				break;
			//提交新密码
			case R.id.commit_retrieve: {
				// Checks run in this order and stop at the first failure: phone, code, new
				// password, repeated password, then equality of the two passwords.
				loginPhone = mRetrievePhone.getText().toString();
				if (Str.isEmpty(mRetrievePhone.getText().toString())) {
					showToast("请输入手机号，获取验证码");
					return;
				}
				if (Str.isEmpty(mRetrieveCheckCode.getText().toString())) {
					if (isAlreadyGetCode) {
						showToast("请输入验证码");
					} else {
						showToast("请获取验证码");
					}
					return;
				}

				if (Str.isEmpty(mRetrievePasswordNew.getText().toString())) {
					showToast("请输入新密码");
					return;
				}

				if (Str.isEmpty(mRetrievePasswordAgain.getText().toString())) {
					showToast("请再次输入新密码");
					return;
				}

				if (!mRetrievePasswordAgain.getText().toString().equals(mRetrievePasswordNew.getText().toString())) {
					showToast("两次新密码输入不一致，请重新输入");
					return;
				}

				// Both password copies are sent; case 161 handles the reply and closes the screen
				// on success.
				AppHttp.getInstance().confirmVerifyNum(mRetrievePhone.getText().toString(), mRetrieveCheckCode.getText().toString(),
						mRetrievePasswordNew.getText().toString(), mRetrievePasswordAgain.getText().toString());
				break;
			}
			default:
				break;
		}
	}

	private void countDownStart() {
		// Ticks start one second later, and the button stays disabled until the final tick. Focus
		// moves to the code field and the soft keyboard is requested for it.
		getHandler().postDelayed(runnable, 1000);
		isStart = true;
		mGetCheckCodeButton.setEnabled(false);
		mRetrieveCheckCode.requestFocus();
		InputMethodManager inputMethodMnager = (InputMethodManager) mRetrieveCheckCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodMnager.showSoftInput(mRetrieveCheckCode, InputMethodManager.SHOW_IMPLICIT);
	}

	//注册短信监听
	private void registerSmsReceiver() {
		smsFilter = new IntentFilter();
		// Listens for incoming SMS broadcasts at the highest priority value; each broadcast's raw
		// PDUs are read from the pdus extra.
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Object[] objects = (Object[]) intent.getExtras().get("pdus");
				for (Object object : objects) {
					android.telephony.SmsMessage message = SmsMessage.createFromPdu((byte[]) object);
					String messageBody = message.getMessageBody();
					String addr = message.getOriginatingAddress();
					// Only messages with a sender address are scanned, and each code found is
					// passed to smsHandler as a message whose what is 1.
					if (!TextUtils.isEmpty(addr)) {
						String code = patternCode(messageBody);
						if (!TextUtils.isEmpty(code)) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = code;
							smsHandler.sendMessage(msg);
						}
					}
				}
			}
		};
		this.registerReceiver(smsReceiver, smsFilter);
	}

	//正则匹配
	private String patternCode(String sms) {
		if (TextUtils.isEmpty(sms)) {
			return null;
		}
		// Finds the first run of exactly four digits that has no other digit next to it. For 'ref
		// 123456, code 7890' the six-digit run is skipped and 7890 is returned; empty text or no
		// match gives null.
		Pattern pattern = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");
		Matcher matcher = pattern.matcher(sms);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}
}
