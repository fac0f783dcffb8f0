/*
 * Drives a login screen where the user signs in by phone number with either a password or a
 * one-time code, switching between the two modes with one toggle. Button taps and text watchers
 * feed loginVerify or the AppHttp request methods, and the server replies arrive in handleMessage,
 * which stores the user in AppCache and opens MainActivity on success. A successful code request
 * starts a one-second countdown on the base class handler, and the SMS receiver registered in
 * onCreate pulls a four-digit code from incoming messages and types it into the code field. The
 * shared passWord flag decides which fields are shown and which login request is sent.
 */
package com.brividor.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.take.MainActivity;
import com.zbar.R;

import droid.frame.utils.lang.Str;
import droid.frame.view.TextWatcherExt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录
 */
public class LoginChooseActivity extends BaseActivity2 implements View.OnClickListener {
	private TextView mGetCodeTextView, mLoginMethod;
	private EditText mLoginPassword, mMobileEdit, mCodeEdit;// 手机号输入 输入验证码
	private LinearLayout mVoice;// 语音验证码
	private TextView mSubmitTV;// 提交验证码
	private CheckBox mCheckBox;
	private Drawable mGetCodeBackground;// 获取验证码默认背景

	/**
	 * Incremented each time a countdown reaches 59, so it is 1 before the first code request, 2
	 * after the first countdown and 3 after the second; from the third request on, "1" is sent
	 * instead of an empty string.
	 */
	private int clickCount = 1;// 记录次数
	private String loginPhone;
	/**
	 * True selects password login and false selects code login; onClick toggles it, and
	 * loginVerify reads it to choose which fields to check and which request to send.
	 */
	private boolean passWord = true;	//默认使用密码登录

	// 信息获取相关
	private IntentFilter smsFilter;
	private BroadcastReceiver smsReceiver;
	// 验证码获取
	public Handler smsHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				mCodeEdit.setText(msg.obj.toString());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册监听短信
		registerSmsReceiver();
	}

	@Override
	protected void findViewById() {
		setContentView(com.obsavio.station.R.layout.login_main);
		super.findViewById();
		TextView user_agreement = (TextView) findViewById(com.obsavio.station.R.id.user_agreement);
		user_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		user_agreement.getPaint().setAntiAlias(true);
		user_agreement.setOnClickListener(this);
		// 前往注册
		findViewById(com.obsavio.station.R.id.register).setOnClickListener(this);
		// 快递员登录
		findViewById(com.obsavio.station.R.id.login_courier).setOnClickListener(this);
		mLoginPassword=(EditText) findViewById(com.obsavio.station.R.id.login_password);
		mMobileEdit = (EditText) findViewById(com.obsavio.station.R.id.login_mobile_edit);//手机号输入
		// The get-code button is highlighted only while the field holds exactly 13 characters and
		// no countdown is running (recLen is back at its idle value of 60); otherwise the saved
		// default background and white text are restored.
		mMobileEdit.addTextChangedListener(new TextWatcherExt(1) {
			@Override
			public void onTextChanged(CharSequence s, int start2, int before, int count) {
				if (s.length() == 13 && recLen == 60) {
					mGetCodeTextView.setBackgroundResource(com.obsavio.station.R.drawable.login_button_yz);
				} else {
					mGetCodeTextView.setBackgroundDrawable(mGetCodeBackground);
					mGetCodeTextView.setTextColor(Color.parseColor("#ffffff"));
				}
			}
		});
		mVoice = (LinearLayout) findViewById(com.obsavio.station.R.id.voice);//语音验证码
		mVoice.setOnClickListener(this);
		mSubmitTV = (TextView) findViewById(com.obsavio.station.R.id.submit_TV);//提交
		mCodeEdit = (EditText) findViewById(com.obsavio.station.R.id.login_code_edit);//验证码输入
		mCodeEdit.addTextChangedListener(new com.brividor.guojiang.tools.TextWatcherExt() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Once any code has been entered, the voice-code link is hidden; only the
				// countdown end makes it visible again.
				if (!mCodeEdit.getText().toString().isEmpty()) {
					mVoice.setVisibility(View.GONE);
				}
				// Reaching four characters, whether typed or filled in from an SMS, submits the
				// login without a tap on the submit button.
				if (s.length() == 4) {//验证码为4位
					loginVerify();
				}
			}
		});
		mGetCodeTextView = (TextView) findViewById(com.obsavio.station.R.id.login_get_code);//获取验证码
		mGetCodeBackground = mGetCodeTextView.getBackground();
		findViewById(com.obsavio.station.R.id.forgot_password).setOnClickListener(this);
		mLoginMethod = (TextView) findViewById(com.obsavio.station.R.id.login_method);//手机密码登录
		mLoginMethod.setOnClickListener(this);
		mGetCodeTextView.setOnClickListener(this);
		mSubmitTV.setOnClickListener(this);
		// Sets the initial visibility to match passWord, which starts true, so the screen opens in
		// password mode.
		if (passWord){
			mLoginPassword.setVisibility(View.VISIBLE);//输入密码
			mCodeEdit.setVisibility(View.GONE);//验证码
			mGetCodeTextView.setVisibility(View.GONE);//获取验证码
			mLoginMethod.setText("验证码快捷登录");
		}else if(!passWord){
			mLoginPassword.setVisibility(View.GONE);//输入密码
			mCodeEdit.setVisibility(View.VISIBLE);//验证码
			mGetCodeTextView.setVisibility(View.VISIBLE);//获取验证码
			mLoginMethod.setText("手机密码登录");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 前往注册
		case com.obsavio.station.R.id.register:
			startActivity(RegisterStationActivity.class);
			break;
		case com.obsavio.station.R.id.login_courier:
			startActivity(LoginActivity.class);
			break;
		case com.obsavio.station.R.id.login_method://登录方式
			if (passWord){
				passWord = false;
				mLoginPassword.setVisibility(View.GONE);//输入密码
				mCodeEdit.setVisibility(View.VISIBLE);//验证码
				mGetCodeTextView.setVisibility(View.VISIBLE);//获取验证码
				mLoginMethod.setText("手机密码登录");
			}else{
				passWord = true;
				mLoginPassword.setVisibility(View.VISIBLE);//输入密码
				mCodeEdit.setVisibility(View.GONE);//验证码
				mGetCodeTextView.setVisibility(View.GONE);//获取验证码
				mLoginMethod.setText("验证码快捷登录");
			}
			break;
		case com.obsavio.station.R.id.forgot_password:
			startActivity(StationForgotPhoneActivity.class);
			break;
		case com.obsavio.station.R.id.login_get_code://获取
			// The length check counts the raw field text, spaces included; the spaces are removed
			// before the number is sent. The -1 passed last is the value that case 160 of
			// handleMessage checks in arg1.
			if (mMobileEdit.getText().length() == 13) {
				loginPhone = mMobileEdit.getText().toString().replace(" ", "");
				showLoadingDialog(null);
				if (clickCount > 2) {
					AppHttp.getInstance().loginSMSVerifyCode(loginPhone, 2, "1", -1);
				} else {
					AppHttp.getInstance().loginSMSVerifyCode(loginPhone, 2, "", -1);
				}
			} else if (Str.isEmpty(mMobileEdit.getText().toString())) {
				showToast("请输入手机号");
			} else {
				showToast("手机号输入有误");
			}
			break;
		case com.obsavio.station.R.id.submit_TV://立即登录
			loginVerify();
			break;
		case com.obsavio.station.R.id.voice://获取语音验证码
			if (mMobileEdit.getText().length() == 13) {
				loginPhone = mMobileEdit.getText().toString().replace(" ", "");
				showLoadingDialog(null);
				AppHttp.getInstance().loginSoundVerifyNum(loginPhone);
			} else {
				showToast("手机号输入有误");
			}
			break;
		}
	}
	/**
	 * Checks run in order and stop at the first failure: an empty phone, then a missing code in
	 * code mode, then an empty password or one shorter than 6 characters in password mode. Only
	 * input that passes reaches loginPassword or confirmLoginVerifyCode.
	 */
	private void loginVerify() {
		String mobile = mMobileEdit.getText().toString().replace(" ", "");
		String code = mCodeEdit.getText().toString();
		String password = mLoginPassword.getText().toString();
		if (Str.isEmpty(mobile)) {
			showToast("请输入手机号");
		} else if (Str.isEmpty(code) && !passWord) {
			showToast("请输入验证码");
		} else if (Str.isEmpty(password) && passWord) {
			showToast("请输入密码");
		} else if (password.length() < 6 && passWord) {
			showToast("请输入正确的账号密码");
		}else {
			showLoadingDialog(null);
			if (passWord){
				AppHttp.getInstance().loginPassword(mobile, password);
			}else{
				AppHttp.getInstance().confirmLoginVerifyCode(mobile,code,null);
			}
			}
	}

	/**
	 * 请求回调
	 */
	@Override
	public boolean handleMessage(Message msg) {
		ReqResult<?> result;
		switch (msg.what) {
		case 1492:
		// Both login replies are handled the same way. Success with a null user only shows an
		// error. If the reply has no phone number, it is filled in from the mobile field with
		// spaces removed before the user is cached.
		case 161: { // 登录 / 手机密码登录
			cancelLoadingDialog();
			result = JSON.parser(msg.obj, UserBean.class);
			if (checkLoginStatus(result)) {
				UserBean user = (UserBean) result.getResult();
				if (user != null) {
					if (isEmpty(user.getPhone())) {
						user.setPhone(mMobileEdit.getText().toString().replace(" ", ""));
					}
					AppCache.setUser(user);
					Intent intent=new Intent();
					intent.putExtra("isOpenStation",false);
					intent.setClass(this, MainActivity.class);
					startActivity(intent);
					setResult(RESULT_OK);
					finish();
				} else {
					showToast("服务器异常");
				}
			} else if (result.getStatus() == 3002 || result.getStatus() == 3003 || result.getStatus() == 3004
					|| result.getStatus() == 3005 || result.getStatus() == 3007) {
				UserBean user = (UserBean) result.getResult();
				if (isEmpty(user.getPhone())) {
					user.setPhone(mMobileEdit.getText().toString().replace(" ", ""));
				}
				AppCache.setUser(user);
				if(result.getStatus() == 3002){
					Intent intent=new Intent(getContext(), MainActivity.class);
					intent.putExtra("isOpenStation",true);
					startActivity(intent);
				}else {
					startActivity(MainActivity.class);
				}
				setResult(RESULT_OK);
				finish();
			} else {
				showToast(result.getMessage());
			}
		}
			break;
		// 获取短信验证码响应
		case 160:
			// Only replies whose arg1 is -1, the value this screen passes to loginSMSVerifyCode,
			// are handled. The countdown is started through runOnUiThread because it changes
			// views.
			if (msg.arg1 == -1) {
				cancelLoadingDialog();
				result = JSON.parser(msg.obj);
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
			break;
		// 语音验证码响应
		case 1498: {
			cancelLoadingDialog();
			result = JSON.parser(msg.obj);
			if (result.getStatus() == 1) {
				showToast("验证码将通过电话语音方式发送，请留意接听来电");
			} else {
				showToast(result.getMessage());
			}
			break;
		}
		default:
			return super.handleMessage(msg);
		}
		// Handled cases return false; any other message code goes to the base class instead.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Seconds left in the countdown. 60 means idle, and the mobile watcher relies on that value.
	 */
	private int recLen = 60;
	private boolean isStart;
	/**
	 * Each run lowers recLen by one and posts itself again one second later while isStart is set.
	 * Starting from 60, the first run shows "59s". The next run sees 59, bumps clickCount and
	 * shows the sent toast, then the display goes down to "1s". The run that finds recLen at 1
	 * resets it to 60, clears isStart, re-enables the button as "重新发送" and shows the voice link,
	 * so the chain stops.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (recLen == 1) {
				mVoice.setVisibility(View.VISIBLE);
				isStart = false;
				recLen = 60;
				mGetCodeTextView.setEnabled(true);
				mGetCodeTextView.setTextColor(getResources().getColor(R.color.white));
				mGetCodeTextView.getPaint().setFlags(0);
				mGetCodeTextView.setText("重新发送");
			}
			if (recLen == 59) {
				clickCount++;
				showToast("短信验证码已发送");
			}
			if (isStart) {
				recLen--;
				mGetCodeTextView.setEnabled(false);
				mGetCodeTextView.setTextColor(Color.parseColor("#ffffff"));
				mGetCodeTextView.getPaint().setFlags(0);
				mGetCodeTextView.setText(recLen + "s");
				getHandler().postDelayed(this, 1000);
			}
		}
	};

	/**
	 * The first tick is delayed by one second and reads isStart, which is set right after the
	 * post. The button is disabled at once so it cannot be tapped again before that tick, and
	 * focus plus the soft keyboard move to the code field.
	 */
	private void countDownStart() {
		getHandler().postDelayed(runnable, 1000);
		isStart = true;
		mGetCodeTextView.setEnabled(false);
		mCodeEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) mCodeEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(mCodeEdit, InputMethodManager.SHOW_IMPLICIT);
	}

	// 获取监听短信
	private void registerSmsReceiver() {
		smsFilter = new IntentFilter();
		// 无序广播添加Intent-filter
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// 设置最高优先级，尽早收到短信
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A message is read only if it has a non-empty sender, and each PDU is checked
				// separately; any code found goes through smsHandler rather than straight into the
				// view.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					SmsMessage sms = SmsMessage.createFromPdu((byte[]) obj);
					String content = sms.getMessageBody();
					String sender = sms.getOriginatingAddress();
					if (!TextUtils.isEmpty(sender)) {
						String code = patternCode(content);
						if (!TextUtils.isEmpty(code)) {
							Message message = new Message();
							message.what = 1;
							message.obj = code;
							smsHandler.sendMessage(message);
						}
					}
				}
			}
		};
		registerReceiver(smsReceiver, smsFilter);
	}

	// 从短信中获取验证码
	private String patternCode(String msgBody) {
		if (TextUtils.isEmpty(msgBody))
			return null;
		// Matches the first run of exactly four digits not touching other digits: "code 1234,
		// valid 10 min" gives "1234", while "12345" gives no match and null is returned.
		Pattern p = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");
		Matcher matcher = p.matcher(msgBody);
		String code = null;
		if (matcher.find())
			code = matcher.group();
		return code;
	}
	/**
	 * Unregisters the SMS receiver from onCreate and removes any pending countdown tick so it
	 * cannot run after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		if (runnable != null) {
			getHandler().removeCallbacks(runnable);
		}
	}
}
