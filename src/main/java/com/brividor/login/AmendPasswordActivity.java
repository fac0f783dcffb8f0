/*
 * Runs the first step of a password change: it shows the cached user's phone, requests an SMS or
 * voice verification code for it, and sends the typed code to the server. Clicks in onClick start
 * requests through AppHttp, and the replies come back to handleMessage keyed by msg.what. A
 * successful send starts a 60-second countdown driven by the runnable. An accepted code opens
 * AmendPasswordUltimateActivity. An SMS receiver, registered in onCreate and removed in onDestroy,
 * pulls a four-digit code from incoming messages into the code field.
 */
package com.brividor.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.brividor.guojiang.tools.TextWatcherExt;
import com.zbar.R;

import droid.frame.utils.lang.Str;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmendPasswordActivity extends BaseActivity2 implements View.OnClickListener {

    private EditText mMobileEdit,//手机号
            mLoginPassword,
            mCodeEdit;//验证码
    private LinearLayout mVoice;
    private TextView mLoginMethod,
            mGetCodeTextView,
            mSubmitTV;
    private CheckBox mCheckBox;
    private IntentFilter smsFilter;
    private BroadcastReceiver smsReceiver;
    /**
     * phone is set only from the cached user in findViewById; while it is unset or empty, both
     * code requests are refused with a toast.
     */
    private String phone, loginPhone;
    /**
     * Counts successful SMS sends, starting at 1, and the runnable bumps it once per countdown. So
     * the first and second requests pass an empty extra argument, and the third and later ones
     * pass "1".
     */
    private int clickCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so codes are caught only while this
        // activity exists.
        registerSmsReceiver();
    }

    @Override
    protected void findViewById() {
        // The layout must be set before super.findViewById and the lookups below, which resolve
        // views inside it.
        setContentView(com.obsavio.station.R.layout.activity_amend_password);
        super.findViewById();
        getAppTitle().setCommonTitle("修改密码");

        TextView mobileTV = findViewById(com.obsavio.station.R.id.phone);
        // The displayed number is also the one every request below uses; if the cache has none,
        // the label keeps its layout text and phone stays unset.
        String loginPhone = AppCache.getUser().getPhone();
        if (isNotEmpty(loginPhone)) {
            phone = loginPhone;
            mobileTV.setText(loginPhone);
        }

        mCodeEdit = findViewById(com.obsavio.station.R.id.amend_code_edit);
        mCodeEdit.addTextChangedListener(new TextWatcherExt() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        mVoice = findViewById(com.obsavio.station.R.id.voice);
        mVoice.setOnClickListener(this);
        mGetCodeTextView = (TextView) findViewById(com.obsavio.station.R.id.amend_get_code);
        mGetCodeTextView.setOnClickListener(this);
        mSubmitTV = (TextView) findViewById(com.obsavio.station.R.id.submit_TV);
        mSubmitTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.obsavio.station.R.id.amend_get_code:

                if (isNotEmpty(phone)) {
                    showLoadingDialog(null);
                    if (clickCount > 2) {//第三次起加参数"1"请求验证码
                        // handleMessage acts on reply 160 only when arg1 is -4, the same value
                        // passed here in both branches.
                        AppHttp.getInstance().loginSMSVerifyCode(phone, 2, "1", -4);
                    } else {
                        AppHttp.getInstance().loginSMSVerifyCode(phone, 2, "", -4);
                    }

                } else {
                    showToast("数据有误");
                }


                break;
            case com.obsavio.station.R.id.submit_TV:
                loginVerify();
                break;
            case com.obsavio.station.R.id.voice:
                if (isNotEmpty(phone)) {
                    showLoadingDialog(null);
                    AppHttp.getInstance().loginSoundVerifyNum(phone);
                } else {
                    showToast("数据有误");
                }

                break;
            default:
                break;
        }

    }

    /**
     * Sends the typed code with the stored phone. An empty field stops here with a prompt and no
     * loading dialog. The server's answer arrives as message 1496.
     */
    private void loginVerify() {
        String loginVerifyNo = mCodeEdit.getText().toString();
        if (Str.isEmpty(loginVerifyNo)) {
            showToast("请输入验证码");
        } else {
            showLoadingDialog(null);
            AppHttp.getInstance().forgotVerifyCode(phone, loginVerifyNo);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 160:
                // Only replies with arg1 -4 are handled; any other 160 message reaches break
                // without closing the loading dialog.
                if (msg.arg1 == -4) {
                    cancelLoadingDialog();
                    ReqResult result = JSON.parser(msg.obj);
                    if (checkLoginStatus(result)) {
                        // The countdown changes views and keyboard focus, so it is posted to the
                        // UI thread.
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
            // Reply to the voice request: status 1 shows the notice to watch for the call, and
            // anything else shows the server's message.
            case 1498:
                cancelLoadingDialog();
                ReqResult result1 = JSON.parser(msg.obj);
                if (result1.getStatus() != 1) {
                    showToast(result1.getMessage());
                } else {
                    showToast("验证码将通过电话语音方式发送，请留意接听来电");
                }
                break;
            case 1496:
                cancelLoadingDialog();
                // Parsed with Integer as the data type; when checkLoginStatus accepts it, the user
                // moves on to entering the new password.
                final ReqResult<Integer> result = JSON.parser(msg.obj, Integer.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginStatus(result)) {
                            startActivity(AmendPasswordUltimateActivity.class);
                        } else {
                            showToast(result.getMessage());
                        }
                    }
                });
                break;
            default:
                return super.handleMessage(msg);
        }
        return false;
    }


    /**
     * Seconds left in the countdown; it is 60 at rest and reset to 60 when the countdown ends.
     */
    private int recLen = 60;
    private boolean passWord = true;

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * True while the countdown runs; the runnable re-posts itself only while this is set.
     */
    private boolean isStart;

    /**
     * 短信发送请求成功
     */
    private void countDownStart() {
        // The first tick fires after one second. The send button is disabled until the countdown
        // ends, which blocks repeat requests. The code field gets focus and the soft keyboard so
        // the user can type at once.
        getHandler().postDelayed(runnable, 1000);
        isStart = true;
        mGetCodeTextView.setEnabled(false);
        mCodeEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) mCodeEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mCodeEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Each tick runs one second after the last. The first tick moves 60 to 59 and shows "59s". The
     * second tick sees 59, counts the send, shows the sent toast and moves on to 58. When a tick
     * finds 1, it shows the voice option, re-enables the button as 重新发送 and clears isStart. That
     * same tick then skips the decrement and stops re-posting.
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

    // 读取短信自动取码
    private void registerSmsReceiver() {
        smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority asks for this receiver to get the ordered broadcast before others
        // registered for it.
        smsFilter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                // A message may arrive split over several PDUs. Each PDU is parsed on its own, and
                // any with an empty sender or no four-digit code is skipped.
                for (Object pdu : pdus) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                    String smsText = sms.getMessageBody();
                    String address = sms.getOriginatingAddress(); //发件人
                    if (TextUtils.isEmpty(address)) {
                        continue;
                    }

                    final String code = patternCode(smsText);
                    if (TextUtils.isEmpty(code)) {
                        continue;
                    }
                    // Each found code is posted to smsHandler, which overwrites the field, so the
                    // last matching PDU wins.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = code;
                    smsHandler.sendMessage(message);
                }
            }
        };
        registerReceiver(smsReceiver, smsFilter);
    }

    public Handler smsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mCodeEdit.setText(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * 匹配短信中的4位验证码
     *
     * @param patternContent 短信内容
     * @return 验证码
     */
    private String patternCode(String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        // Matches the first run of exactly four digits with no digit on either side. In "ref
        // 12345, code 6789" the five-digit run is skipped and 6789 is returned. Empty text or no
        // match gives null.
        Pattern p = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");
        Matcher m = p.matcher(patternContent);
        if (m.find()) {
            return m.group();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the receiver and removing pending ticks keeps callbacks from touching
        // views after the activity is gone.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        if (runnable != null) {
            getHandler().removeCallbacks(runnable);
        }
    }


}
