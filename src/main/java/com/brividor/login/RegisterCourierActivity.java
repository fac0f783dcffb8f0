/*
 * Runs a courier sign-up screen in which a phone number, typed with spaces, and an SMS code are
 * sent to log in or register. onCreate registers an SMS receiver that copies a four-digit code
 * from incoming messages into the code field. onDestroy unregisters that receiver and drops any
 * pending countdown tick. Text watchers on the phone and code fields enable the send and submit
 * views, and clicks start AppHttp requests whose replies reach handleMessage. A successful code
 * request starts a 30-second countdown that also counts completed sends in clickCount, and a
 * successful login caches the user, then either calls AppLogic.onPaySuccess or opens
 * RegisterCourierStepActivity.
 */
package com.brividor.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.brividor.guojiang.model.VerifyNumBean;
import com.brividor.guojiang.register.RegisterCourierStepActivity;
import com.brividor.guojiang.view.DeleteEditText;
import com.obsavio.station.R;

import droid.frame.utils.lang.Str;
import droid.frame.view.TextWatcherExt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterCourierActivity extends BaseActivity2 implements View.OnClickListener {
    private TextView mRegisterTV;
    private DeleteEditText mRegisterPhoneEdit;
    private DeleteEditText mRegisterCodeEdit;
    private DeleteEditText mRegisterInviteCodeTV;
    private TextView mRegisterGetCodeTV;
    /**
     * phone holds the number with spaces removed; it is set on a send click and again on submit,
     * and handleMessage falls back to it when the returned user has no phone.
     */
    private String phone, code;
    /**
     * Starts at 1 and rises once per countdown. First click at 1 sends an empty string and the
     * count becomes 2; the second click also sends an empty string and the count becomes 3; the
     * third click and any later ones pass "1" as the second argument.
     */
    private int clickCount = 1;

    /**
     * Seconds left in the countdown. It equals 30 only while no countdown runs, and the phone
     * watcher checks that before enabling the send view.
     */
    private int recLen = 30;
    private boolean isStart;
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Trace from countDownStart: the first tick sees 30 and shows 29. The next tick sees
            // 29, increments clickCount, shows the toast and drops to 28. The tick after the one
            // showing 1 restores 30, re-enables the view and does not post itself again because
            // isStart is cleared.
            if (recLen == 1) {
                isStart = false;
                recLen = 30;
                mRegisterGetCodeTV.setEnabled(true);
                mRegisterGetCodeTV.getPaint().setFlags(0);
                mRegisterGetCodeTV.setText("重新获取");
            }
            if (recLen == 29) {
                clickCount++;
                showToast("短信验证码已发送");
            }

            if (isStart) {
                recLen--;
                // These view settings are applied again on every tick, so the view stays disabled
                // with the pressed background for the whole countdown.
                mRegisterGetCodeTV.setEnabled(false);
                mRegisterGetCodeTV.getPaint().setFlags(0);
                mRegisterGetCodeTV.setBackgroundResource(R.drawable.app_courier_press_shape);
                mRegisterGetCodeTV.setText(recLen + "秒后重新发送");
                getHandler().postDelayed(this, 1000);
            }
        }
    };

    /**
     * 手机短信自动填入验证码
     */
    private IntentFilter smsFilter;
    private BroadcastReceiver smsReceiver;//短信监听
    public Handler smsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Applies a code extracted by the SMS receiver; only messages whose what is 1 are
            // used.
            if (msg.what == 1) {
                mRegisterCodeEdit.setText(msg.obj.toString());
            }
        }
    };


    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered after super.onCreate and is paired with unregisterReceiver in
        // onDestroy.
        registerSmsReceiver();
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.register_courier);
        super.findViewById();
        getAppTitle().setCommonTitle("注册");

        mRegisterPhoneEdit = (DeleteEditText) this.findViewById(R.id.register_phone_edit);
        mRegisterCodeEdit = (DeleteEditText) this.findViewById(R.id.register_code_edit);
        mRegisterInviteCodeTV = (DeleteEditText) this.findViewById(R.id.register_invite_code_edit);
        mRegisterGetCodeTV = (TextView) this.findViewById(R.id.register_get_code);
        mRegisterGetCodeTV.setOnClickListener(this);
        mRegisterTV = (TextView) this.findViewById(R.id.register_tv);
        mRegisterTV.setOnClickListener(this);
        TextView userAgreementTV = (TextView) this.findViewById(R.id.user_agreement_tv);
        userAgreementTV.setOnClickListener(this);

        //格式化手机号
        mRegisterPhoneEdit.addTextChangedListener(new TextWatcherExt(1) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 13 characters is the spaced form of the number, for example 11 digits plus two
                // spaces. The send view is enabled only when no countdown runs, and submit also
                // needs at least four code characters.
                if (s.length() == 13) {
                    if (recLen == 30) {
                        mRegisterGetCodeTV.setEnabled(true);
                        mRegisterGetCodeTV.setBackgroundResource(R.drawable.app_courier_press_shape);
                    }
                    if (mRegisterCodeEdit.getText().length() >= 4) {
                        mRegisterTV.setEnabled(true);
                    } else {
                        mRegisterTV.setEnabled(false);
                    }
                } else {
                    mRegisterTV.setEnabled(false);
                    mRegisterGetCodeTV.setEnabled(false);
                }
            }
        });

        // Mirrors the phone check, so submit is enabled only when both fields are complete,
        // whichever field changes last.
        mRegisterCodeEdit.addTextChangedListener(new com.brividor.guojiang.tools.TextWatcherExt() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 4) {
                    if (mRegisterPhoneEdit.getText().length() == 13) {
                        mRegisterTV.setEnabled(true);
                    } else {
                        mRegisterTV.setEnabled(false);
                    }
                } else {
                    mRegisterTV.setEnabled(false);
                }
            }
        });
        SpannableString spanStr = new SpannableString("注册即表示已阅读并用以《火箭侠用户协议》");

        UnderlineSpan underlineSpan = new UnderlineSpan();
        // Colour and underline cover index 11 to the end, which starts at the opening title
        // bracket of the agreement text.
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#007aff")), 11, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(underlineSpan, 11, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        userAgreementTV.setText(spanStr);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loginVerify() {
        // Spaces are stripped before sending. The code is not checked here because the submit view
        // is only enabled when there are at least four code characters.
        phone = mRegisterPhoneEdit.getText().toString().replace(" ", "");
        code = mRegisterCodeEdit.getText().toString();
        String inviteCode = mRegisterInviteCodeTV.getText().toString();
        if (Str.isEmpty(phone)) {
            showToast("请输入手机号，获取验证码");
            return;
        }

        showLoadingDialog(null);
        // The reply comes back as case 1373 in handleMessage, which closes the loading dialog.
        AppHttp.getInstance().courierLoginVerifyCode(phone, code, 1, inviteCode);
    }

    private void countDownStart() {
        // Ticks start one second later and keep the view disabled until the last tick; focus moves
        // to the code field and the soft keyboard is requested for it.
        getHandler().postDelayed(runnable, 1000);
        isStart = true;
        mRegisterGetCodeTV.setEnabled(false);
        mRegisterCodeEdit.requestFocus();
        InputMethodManager inputMethodMnager = (InputMethodManager) mRegisterCodeEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodMnager.showSoftInput(mRegisterCodeEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    //注册短信监听
    private void registerSmsReceiver() {
        smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Listens for incoming SMS broadcasts at the highest priority value; each broadcast's raw
        // PDUs are read from the pdus extra.
        smsFilter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Object[] objects = (Object[]) intent.getExtras().get("pdus");
                for (Object object : objects) {
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) object);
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
        // 123456, code 7890' this yields 7890; empty text or no match gives null.
        Pattern pattern = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");
        Matcher matcher = pattern.matcher(sms);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 获取验证码
            case R.id.register_get_code:
                // Uses the same 13-character rule as the watcher. The number has its spaces
                // removed before sending, and the reply arrives as case 1374.
                if (mRegisterPhoneEdit.getText().length() == 13) {
                    phone = mRegisterPhoneEdit.getText().toString().replace(" ", "");
                    showLoadingDialog(null);
                    if (clickCount > 2) {
                        AppHttp.getInstance().courierGetSMSVerifyCode(phone, "1");
                    } else {
                        AppHttp.getInstance().courierGetSMSVerifyCode(phone, "");
                    }

                } else {
                    showToast("手机号输入有误");
                }
                break;
            // 确定
            case R.id.register_tv:
                loginVerify();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 获取验证码
            case 1374: {
                cancelLoadingDialog();
                // On success only the countdown starts; the VerifyNumBean payload is not read
                // here.
                final ReqResult result = JSON.parser(msg.obj, VerifyNumBean.class);
                // 请求成功
                if (checkLoginStatus(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RegisterCourierActivity.this.countDownStart();
                        }
                    });
                }
                // 请求失败
                else {
                    showToast(result.getMessage());
                }

                return false;
            }
            // 通过验证码登录 回调
            case 1373: {
                cancelLoadingDialog();
                final ReqResult result = JSON.parser(msg.obj, UserBean.class);

                // The cached user, order and station info are cleared before the result is
                // checked, so they are also gone when the login fails.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 清空缓存数据
                        AppCache.setUser(null);
                        AppCache.setOrder(null);
                        AppCache.setStationOpenInfoBean(null);

                        if (checkLoginStatus(result)) {
                            UserBean bean = (UserBean) result.getResult();

                            // A successful result with a null user leaves the screen open with
                            // nothing shown.
                            if (bean != null) {
                                // 返回的手机号为空时使用输入的手机号
                                if (isEmpty(bean.getPhone())) {
                                    bean.setPhone(phone);
                                }
                                bean.setIsJam(1);
                                // The user is cached with isJam set to 1 before branching. State 6
                                // shows a toast and calls AppLogic.onPaySuccess; any other state
                                // opens RegisterCourierStepActivity and sets RESULT_OK. Both paths
                                // finish this screen.
                                AppCache.setUser(bean);

                                //判断是不是已经是快递员了
                                if (bean.getState() == 6) {
                                    showToast("您已经是火箭侠了哦！");
                                    AppLogic.onPaySuccess(getContext());
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(RegisterCourierActivity.this, RegisterCourierStepActivity.class);
                                    startActivity(intent); // 跳到如何成为火箭侠
                                    setResult(RESULT_OK);
                                }
                                finish();
                            }
                        } else {
                            showToast(result.getMessage());
                        }
                    }
                });
                // Returns true without passing the message to the base class, whereas case 1374
                // returns false.
                return true;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver set up in onCreate and removes any queued countdown tick, so no
        // tick can touch the views after destruction.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        if (runnable != null) {
            getHandler().removeCallbacks(runnable);
        }
    }
}
