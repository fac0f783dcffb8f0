/*
 * Runs the courier login screen, where the user enters a phone number, requests an SMS code,
 * enters the code and logs in. The text watchers enable the get-code and login buttons. onClick
 * sends requests through AppHttp, and handleMessage takes the replies by message code: 1374 for
 * the code request and 1372 for the login. A successful code request starts the countdown
 * runnable, which shares recLen and clickCount with the watcher and the click handler. The SMS
 * receiver is registered in onCreate and unregistered in onDestroy; it fills the code field
 * through smsHandler.
 */
package com.brividor.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.MainActivity;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.brividor.guojiang.model.VerifyNumBean;
import com.brividor.guojiang.view.DeleteEditText;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;
import droid.frame.utils.lang.Str;
import droid.frame.view.TextWatcherExt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 收件员登录界面
public class LoginActivity extends BaseActivity2 implements View.OnClickListener {

	private DeleteEditText mLoginPhoneEdit;
	private DeleteEditText mLoginCodeEdit;
	private DeleteEditText mLoginInviteCodeTV;
	private TextView mLoginGetCodeTV;
	private TextView mLoginTV;

	/**
	 * Raised once per countdown. Starting from 1, the first two code requests send "" and the
	 * third and later ones send "1".
	 */
	private int clickCount = 1;
	/**
	 * Countdown seconds left; 30 means no countdown is running. The phone watcher re-enables the
	 * get-code button only in that state, so editing the number mid-countdown cannot unlock it.
	 */
	private int recLen = 30;
	
	private String phone;
	private String code;
	
	@Override
	@SuppressLint("MissingSuperCall") 
	protected void onCreate(Bundle savedInstanceState){ 
 		super.onCreate(savedInstanceState);
		// Registered for the whole life of the activity and released in onDestroy.
		registerSmsReceiver();
	}
	@Override
	protected void findViewById() {
	    // The layout is set before super.findViewById() and the lookups below, so the views exist
	    // when they are looked up.
	    setContentView(R.layout.login_courier);
	    super.findViewById();
	    getAppTitle().setTitle(null, new TitleRes("登录"), null);

        mLoginPhoneEdit = (DeleteEditText) findViewById(R.id.login_phone_edit);
		mLoginCodeEdit = (DeleteEditText) findViewById(R.id.login_code_edit);
		mLoginInviteCodeTV = (DeleteEditText) findViewById(R.id.login_invite_code_edit);
		mLoginGetCodeTV = (TextView) findViewById(R.id.login_code_tv);
		mLoginGetCodeTV.setOnClickListener(this);
		mLoginTV = (TextView) findViewById(R.id.login_tv);
		mLoginTV.setOnClickListener(this);
		TextView joinCourierTV = (TextView) findViewById(R.id.join_courier);
		joinCourierTV.setOnClickListener(this);
		TextView explainTV = (TextView) findViewById(R.id.explain_tv);
		explainTV.setOnClickListener(this);
		explainTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		explainTV.getPaint().setAntiAlias(true);

		findViewById(R.id.login_lianmeng).setOnClickListener(this);

        mLoginPhoneEdit.addTextChangedListener(new TextWatcherExt(1) {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length counts any spaces in the field, which are stripped before the number
                // is sent.
                if (s.length() == 13) {
                    if (recLen == 30) {
                        mLoginGetCodeTV.setEnabled(true);
                        mLoginGetCodeTV.setBackgroundResource(R.drawable.app_courier_press_shape);
                    }
                    // The code watcher applies the same rule (13-character phone and a code of at
                    // least 4 characters), so login is enabled whichever field is filled last.
                    if (mLoginCodeEdit.getText().length() >= 4) {
                        mLoginTV.setEnabled(true);
                    } else {
                        mLoginTV.setEnabled(false);
                    }
                } else {
                    mLoginTV.setEnabled(false);
                    // Disabled here whatever the countdown state; it comes back on only with a
                    // full number while recLen is 30.
                    mLoginGetCodeTV.setEnabled(false);
                }
            }
        });
        mLoginCodeEdit.addTextChangedListener(new com.brividor.guojiang.tools.TextWatcherExt() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 4){
                    if (mLoginPhoneEdit.getText().length()==13){
                        mLoginTV.setEnabled(true);
                    }else {
                        mLoginTV.setEnabled(false);
                    }
                }else {
                    mLoginTV.setEnabled(false);
                }
            }
        });
	}

    @Override
    protected void onResume() {
        super.onResume();
    }
	@Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.login_code_tv:
			// Repeats the watcher's length check before reading the number into the phone field,
			// which the login reply later reuses.
			if (mLoginPhoneEdit.getText().length()==13) {
				phone = mLoginPhoneEdit.getText().toString().replace(" ","");
				showLoadingDialog(null);
				if (clickCount > 2) {
					AppHttp.getInstance().courierGetSMSVerifyCode(phone,"1");
				}else{
					AppHttp.getInstance().courierGetSMSVerifyCode(phone,"");
				}
			} else {
				showToast("手机号输入有误");
			}
			
			break;
		case R.id.login_tv:
			loginVerify();
			break;
		case R.id.join_courier:
			Intent intent1 = new Intent();
			intent1.setClass(getContext(), RegisterCourierActivity.class);
			startActivityForResult(intent1, 1505);
			break;
			case R.id.login_lianmeng:
				Intent intent = new Intent();
				intent.setClass(getContext(), LoginChooseActivity.class);
				startActivityForResult(intent, 1506);
			break;
		default:
			break;
		}
    }

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1374:
				cancelLoadingDialog();
				// On success the countdown is started on the UI thread because it changes views.
				ReqResult result = JSON.parser(msg.obj, VerifyNumBean.class);
				if (checkLoginStatus(result)){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							countDownStart();
						}
					});
				}else {
					showToast(result.getMessage());
				}
				return false;
			case 1372:
				cancelLoadingDialog();
				final ReqResult userResult = JSON.parser(msg.obj, UserBean.class);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						// The cached user, order and station info are cleared before the result is
						// checked, so a failed login leaves no earlier user in AppCache.
						AppCache.setUser(null);
						AppCache.setOrder(null);
						AppCache.setStationOpenInfoBean(null);
						
						if (checkLoginStatus(userResult)){
							UserBean user = (UserBean) userResult.getResult();
							if(user!=null){
								// If the reply has no phone, the number the user typed is stored
								// on the cached user instead.
								if(isEmpty(user.getPhone())){
									user.setPhone(phone);
								}
								AppCache.setUser(user);
								// Only state 6 goes straight to MainActivity; any other state
								// shows the courier login dialog and stays on this screen.
								if (user.getState() == 6) {
									Intent intent = new Intent();
									intent.setClass(LoginActivity.this, MainActivity.class);
									startActivity(intent);
									// RESULT_OK tells the caller that login succeeded.
									setResult(RESULT_OK);
									finish();
								}else {
									DialogMgr.courierLoginDialog(getContext(),user);
								}
							}
						}else {
							showToast(userResult.getMessage());
						}
					}
				});
				return true;
		}
		return super.handleMessage(msg);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 equals RESULT_OK. If registration (1505) or the chooser screen (1506) finishes with
		// success, this screen closes too.
		if (resultCode == -1 && (requestCode == 1505 || requestCode == 1506)) {
			finish();
		}
	}

	// 登录
	private void loginVerify() {
		// Spaces are removed so the request gets digits only; the invite code is passed even when
		// empty.
		phone = mLoginPhoneEdit.getText().toString().replace(" ","");
		code = mLoginCodeEdit.getText().toString();
		String inviteCode = mLoginInviteCodeTV.getText().toString();
		// Only an empty phone is rejected here; the code length is enforced by the login button's
		// enabled state.
		if (Str.isEmpty(phone)) {
			showToast("请输入手机号，获取验证码");
			return;
		}
		showLoadingDialog(null);
		AppHttp.getInstance().courierLoginVerifyCode(phone, code,0,inviteCode);
	}
	private void countDownStart() {
		// The first tick runs one second later. isStart is set on the same thread right after
		// posting, so it is true by then.
		getHandler().postDelayed(runnable, 1000);
        isStart = true;
		mLoginGetCodeTV.setEnabled(false);
		mLoginCodeEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) mLoginCodeEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mLoginCodeEdit, InputMethodManager.SHOW_IMPLICIT);
	}


	private boolean isStart;//是否开始计时
	// 获取验证码倒计时
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Trace from 30: tick 1 sets 29, tick 2 sets 28 after the 29 check, and so on down to
			// 1. The tick after that resets to 30, sets isStart false and re-enables the button,
			// which stops the reposting.
			if (recLen == 1) {
				isStart = false;
				recLen = 30;
				mLoginGetCodeTV.setEnabled(true);
				mLoginGetCodeTV.getPaint().setFlags(0); //去除下划线
				mLoginGetCodeTV.setText("重新获取");
			}

			// recLen is 29 only on the second tick of each countdown, so clickCount grows once and
			// the "sent" toast shows once.
			if (recLen == 29) {
				clickCount++;
				showToast("短信验证码已发送");
			}
			if (isStart == true) {
				recLen = recLen - 1;
				mLoginGetCodeTV.setEnabled(false);
				mLoginGetCodeTV.getPaint().setFlags(0); //去除下划线
				mLoginGetCodeTV.setBackgroundResource(R.drawable.app_courier_press_shape);
				mLoginGetCodeTV.setText(recLen + "秒后重新发送");

				getHandler().postDelayed(this, 1000);
			}
		}
	};
	//接受短信验证码
	private IntentFilter smsFilter;
	private BroadcastReceiver smsReceiver;
	private void registerSmsReceiver() {

		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Maximum priority asks for this receiver to get the broadcast before lower-priority ones.
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The "pdus" extra holds raw PDUs; each one is parsed and checked on its own.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object p : objs) {

					// 组成短信字符串
					SmsMessage sms = SmsMessage.createFromPdu((byte[]) p);
					String message = sms.getMessageBody();

					String sender = sms.getOriginatingAddress();
					// Messages without a sender are ignored; a found code is handed to smsHandler
					// instead of being set here directly.
					if (!TextUtils.isEmpty(sender)) {
						String code = patternCode(message);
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
		registerReceiver(smsReceiver, smsFilter);
	}

	public Handler smsHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					// Setting the text fires the code watcher, so a 4-digit code with a full phone
					// number enables login.
					mLoginCodeEdit.setText(msg.obj.toString());
					break;
			}
		}
	};

	// 截取单独的4位纯数字验证码
	private String patternCode(String smsContent) {
		if(TextUtils.isEmpty(smsContent)){
			return null;
		}
		// The lookarounds need exactly four digits with no digit on either side: "code 1234, ref
		// 567890" gives "1234", while "123456" gives no match and null.
		Pattern pattern = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");
		Matcher matcher = pattern.matcher(smsContent);

		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}

		if (runnable != null) {
			// Removing pending ticks stops the countdown from changing views after the activity is
			// destroyed.
			getHandler().removeCallbacks(runnable);
		}
	}
}
