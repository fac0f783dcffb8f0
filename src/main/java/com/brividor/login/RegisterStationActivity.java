/*
 * Registers a station account: the user enters a phone number, asks for an SMS or voice code, then
 * submits the code together with a password. Server replies are read in handleMessage by message
 * code. A successful code request starts a 60-second countdown, which runnable drives on the base
 * handler. A successful registration caches the user and opens MainActivity. An SMS receiver
 * registered in onCreate pulls a four-digit code from incoming texts into the code field, and that
 * field's watcher then submits on its own; onDestroy releases the receiver and any pending
 * countdown tick.
 */
package com.brividor.login;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;
import com.obsavio.take.MainActivity;

import droid.frame.utils.lang.Str;
import droid.frame.view.TextWatcherExt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterStationActivity extends BaseActivity2 implements View.OnClickListener {
	private EditText mMobileEdit, mCodeEdit;
	private EditText mLoginPassword;
	private TextView mSubmitTV;
	private TextView mGetCodeTextView;
	private Drawable mGetCodeBackground;

	private String loginPhone;
	private LinearLayout mVoice;
	/**
	 * Raised once per finished countdown, so the first two SMS requests send an empty flag and the
	 * third and later requests send "1".
	 */
	private int clickCount = 1;
	/**
	 * Seconds left in the countdown; 60 is the idle value, and the phone watcher only highlights
	 * the code button at 60.
	 */
	private int recLen = 60;
	/**
	 * True while a countdown runs; runnable re-posts itself only while this is set.
	 */
	private boolean isStart;

	/**
	 * Ticks once a second, starting from 60. The first tick shows 59s. The second tick sees 59,
	 * raises clickCount and toasts that the code was sent, and the ticks go on down to 1s. The
	 * tick after that sees 1, resets to 60, clears isStart, re-enables the button and shows the
	 * voice option.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (recLen == 1) {
				mVoice.setVisibility(View.VISIBLE);
				isStart = false;
				recLen = 60;
				mGetCodeTextView.setEnabled(true);
				mGetCodeTextView.setTextColor(getResources().getColor(com.zbar.R.color.white));
				mGetCodeTextView.getPaint().setFlags(0);
				mGetCodeTextView.setText("短信验证");
			}

			if (recLen == 59) {
				clickCount = clickCount + 1;
				showToast("短信验证码已发送");
			}

			// Checked after the reset above, so the tick that resets falls through here and does
			// not re-post.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any code is requested, so a text that arrives right after the request
		// can fill the field; onDestroy unregisters it.
		registerSmsReceiver();
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.register_station);
		super.findViewById();
		getAppTitle().setCommonTitle("注册");
		TextView userAgreement = findViewById(R.id.user_agreement);
		userAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		userAgreement.getPaint().setAntiAlias(true);//抗锯齿
		userAgreement.setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
		mLoginPassword = findViewById(R.id.register_password);
		mMobileEdit = findViewById(R.id.register_mobile_edit);
		// Highlights the get-code button only when the field holds 13 characters and no countdown
		// is running; otherwise it restores the background saved during setup. The watcher uses
		// mGetCodeTextView and mGetCodeBackground, which are assigned further down, but it only
		// runs on later edits.
		mMobileEdit.addTextChangedListener(new TextWatcherExt(1) {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 13 && recLen == 60) {
					mGetCodeTextView.setBackgroundResource(R.drawable.login_button_yz);
				} else {
					mGetCodeTextView.setTextColor(Color.parseColor("#ffffff"));
					mGetCodeTextView.setBackgroundDrawable(mGetCodeBackground);
				}
			}
		});
		mCodeEdit = findViewById(R.id.register_code_edit);
		// Typing hides the voice option, and reaching four characters submits at once through
		// loginVerify; the same happens when the SMS receiver fills the field.
		mCodeEdit.addTextChangedListener(new com.brividor.guojiang.tools.TextWatcherExt() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!mCodeEdit.getText().toString().isEmpty()){
					mVoice.setVisibility(View.GONE);
				}
				if (s.length() == 4) {
					loginVerify();
				}
			}
		});
		mVoice = findViewById(R.id.voice);
		mVoice.setOnClickListener(this);
		mGetCodeTextView = findViewById(R.id.register_get_code);
		mGetCodeBackground = mGetCodeTextView.getBackground();
		mSubmitTV = findViewById(R.id.submit_TV);
		mGetCodeTextView.setOnClickListener(this);
		mSubmitTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_get_code:
			// The length of 13 is checked on the raw text, before spaces are removed for the
			// request.
			if (mMobileEdit.getText().length() == 13) {
				loginPhone = mMobileEdit.getText().toString().replace(" ", "");
				showLoadingDialog(null);
				// clickCount exceeds 2 only after two finished countdowns; -3 tags the request so
				// that case 160 of handleMessage can pick out its reply.
				if (clickCount > 2) {
					AppHttp.getInstance().loginSMSVerifyCode(loginPhone, 2, "1", -3);
				} else {
					AppHttp.getInstance().loginSMSVerifyCode(loginPhone, 2, "", -3);
				}
			} else if (Str.isEmpty(mMobileEdit.getText().toString().trim())) {
				showToast("请输入手机号");
			} else {
				showToast("手机号输入有误");
			}
			break;
		case R.id.voice:
			if (mMobileEdit.getText().length() == 13) {
				loginPhone = mMobileEdit.getText().toString().replace(" ", "");
				showLoadingDialog(null);
				// Voice code request; case 1498 of handleMessage only toasts its reply and starts
				// no countdown.
				AppHttp.getInstance().loginSoundVerifyNum(loginPhone);
			} else {
				showToast("手机号输入有误");
			}
			break;
		case R.id.submit_TV:
			loginVerify();
			break;
		case R.id.login:
			startActivity(LoginChooseActivity.class);
			break;
		}
	}

	//验证注册
	private void loginVerify() {
		// Checks run in order and stop at the first failure, so only one toast shows; only the
		// 6-character lower bound of the password is checked here.
		String phone = mMobileEdit.getText().toString().replace(" ", "");
		String code = mCodeEdit.getText().toString();
		String passWord = mLoginPassword.getText().toString();
		if (Str.isEmpty(phone)) {
			showToast("请输入手机号");
		} else if (Str.isEmpty(code)) {
			showToast("请输入验证码");
		} else if (Str.isEmpty(passWord)) {
			showToast("请输入密码");
		} else if (passWord.length() < 6) {
			showToast("请输入6-12正确密码");
		} else {
			showLoadingDialog(null);
			AppHttp.getInstance().confirmLoginVerifyCode(phone, code, passWord);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// On success the user is cached, with the typed phone (spaces removed) filled in when the
		// reply has none, and MainActivity opens with isOpenStation false.
		case 161:// 确认注册验证码
			cancelLoadingDialog();
			ReqResult<?> result = JSON.parser(msg.obj, UserBean.class);

			if (checkLoginStatus(result)) {
				UserBean user = (UserBean) result.getResult();
				if (user != null) {

					if (isEmpty(user.getPhone())) {
						user.setPhone(mMobileEdit.getText().toString().replace(" ", ""));
					}
					AppCache.setUser(user);
					Intent intent = new Intent();
					intent.putExtra("isOpenStation",false);
					intent.setClass(RegisterStationActivity.this, MainActivity.class);
					startActivity(intent);
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					showToast("服务器异常");
				}
			} else if (result.getStatus() == 3002 || result.getStatus() == 3003	|| result.getStatus() == 3004 
					|| result.getStatus() == 3005 || result.getStatus() == 3007) {
				// Statuses 3002, 3003, 3004, 3005 and 3007 are also treated as signed in: the
				// reply's user is cached the same way, and only 3002 opens MainActivity with
				// isOpenStation true.
				UserBean user = (UserBean) result.getResult();

				if (isEmpty(user.getPhone())) {
					user.setPhone(mMobileEdit.getText().toString().replace(" ", ""));
				}
				AppCache.setUser(user);
				
				if (result.getStatus() == 3002) {
					Intent intent = new Intent(getContext(), MainActivity.class);
					intent.putExtra("isOpenStation", true);
					startActivity(intent);
				}else {
					startActivity(MainActivity.class);
				}
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				showToast(result.getMessage());
			}
			return false;
		case 160:// 获取登录验证码
			// Only replies tagged -3 are handled; on success the countdown starts on the UI
			// thread.
			if (msg.arg1 == -3) {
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
			return false;
		case 1498:// 语音验证码
			cancelLoadingDialog();
			result = JSON.parser(msg.obj);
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
		// The first tick runs a second later, by which time isStart is already true.
		getHandler().postDelayed(runnable, 1000);
		isStart = true;
		mGetCodeTextView.setEnabled(false);

		mCodeEdit.requestFocus();
		// Focuses the code field and forces the soft keyboard up so the code can be typed straight
		// away.
		InputMethodManager inputManager = (InputMethodManager) mCodeEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(mCodeEdit, InputMethodManager.SHOW_FORCED);
	}

	//#############################################短信验证码读取###################################################################################

	public Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A what of 1 carries a code found by the SMS receiver; setting the text fires the
			// code watcher, which submits once the field reaches four characters.
			if (msg.what == 1) {
				// 从短信中获取到了验证码
				mCodeEdit.setText(msg.obj.toString());
			}
		}
	};

	private BroadcastReceiver smsReceiver;
	private IntentFilter smsFilter;

	/**
	 * 注册短信接收监听
	 */
	private void registerSmsReceiver() {
		smsFilter = new IntentFilter();
		// SMS_RECEIVED broadcasts are matched with the highest priority value.
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// 设置短信接收的广播优先级
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// For each PDU in the broadcast, texts with a non-empty sender are searched for a
				// code, and any match is posted to smsHandler.
				Object[] pdus = (Object[]) intent.getExtras().get("pdus");
				for (Object pdu : pdus) {
					SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
					String msg = sms.getMessageBody();
					String phoneNumber = sms.getOriginatingAddress();
					if (!TextUtils.isEmpty(phoneNumber)) {
						String patternCode = patternCode(msg);
						if (!TextUtils.isEmpty(patternCode)) {
							Message sendMessage = new Message();
							sendMessage.what = 1;
							sendMessage.obj = patternCode;
							smsHandler.sendMessage(sendMessage);
						}
					}
				}
			}
		};
		// 注册接收短信的广播
		registerReceiver(smsReceiver, smsFilter);
	}

	/**
	 * 匹配短信中独立的4个数字（验证码等）
	 *
	 * @param patternContent
	 * @return
	 */
	private String patternCode(String patternContent) {
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		// The lookbehind and lookahead reject digits that touch other digits, so only a standalone
		// run of exactly four counts: "code 1234." gives "1234", "123456" gives nothing, and "no.
		// 56789, code 4321" gives "4321".
		Matcher matcher = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)").matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and drops any pending tick, so runnable no longer touches views
		// after the activity is gone.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		if (runnable != null) {
			getHandler().removeCallbacks(runnable);
		}
	}

}
