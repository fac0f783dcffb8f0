/*
 * Checkout screen for an order of SMS or WeChat message credits created by SmsReChargeFragment. It
 * shows the count, remaining balance and total taken from the launching intent, and lets the user
 * pick Alipay or WeChat Pay. On submit it asks the server for payment parameters for orderId. The
 * reply, handled in handleMessage, goes either to the WeChat SDK or to an Alipay PayTask on a
 * worker thread, and the Alipay result returns through mPayHandler on the main thread. The
 * checkbox state is the shared switch that submit, reply parsing and dispatch all read, so it must
 * not change while a request is pending.
 */
package com.obsavio.take.recharge;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brividor.BaseActivity2;
import com.brividor.alipay.PayResult;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.shb.model.OrderPayBean;
import com.shb.model.WxPayModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import droid.frame.utils.android.MathUtils;

public class SmsPayActivity extends BaseActivity2 implements View.OnClickListener {

    private CheckBox mAliPay;
    private CheckBox mWxPay;
    /**
     * Server order id from the intent. It is sent with the pay request, cached in AppCache on
     * submit, and reported back after a successful Alipay payment.
     */
    private String orderId;

    @Override
    protected void findViewById() {
        setContentView(R.layout.sms_pay);
        super.findViewById();

        getAppTitle().setCommonTitle("收银台");

        // "number" arrives as the typed count String, while remain and price are numeric; missing
        // numeric extras default to 0.
        String sms = getIntent().getStringExtra("number");
        int remain = getIntent().getIntExtra("remain", 0);
        double mPrcie = getIntent().getDoubleExtra("price", 0.0d);
        orderId = getIntent().getStringExtra("orderId");


        TextView mSmsTV = (TextView) findViewById(R.id.sms_number);
        TextView mMoneyTV = (TextView) findViewById(R.id.sms_payprice);
        TextView mRemainTV = (TextView) findViewById(R.id.sms_remain);

        mRemainTV.setText(remain + "");
        mSmsTV.setText(sms);
        // The total is MathUtils.mul of the count string and the unit price; with no price extra
        // the price is 0.0.
        mMoneyTV.setText(MathUtils.mul(sms, mPrcie) + "");

        mAliPay = (CheckBox) findViewById(R.id.sms_pay_ali);
        // Alipay is the default channel, so a submit without touching either row pays with type 1.
        mAliPay.setChecked(true);
        mWxPay = (CheckBox) findViewById(R.id.sms_pay_wx);

        findViewById(R.id.sms_pay_ali_layout).setOnClickListener(this);
        findViewById(R.id.sms_pay_wx_layout).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    /**
     * Tapping a channel row checks its box and clears the other, so one channel is selected for
     * both submit and reply parsing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sms_pay_ali_layout:
                mAliPay.setChecked(true);
                mWxPay.setChecked(false);
                break;
            case R.id.sms_pay_wx_layout:
                mAliPay.setChecked(false);
                mWxPay.setChecked(true);
                break;
            case R.id.submit:
                AppCache.setOrderId(orderId);
                // The loading dialog stays up until handleMessage dismisses it when message 1130
                // arrives.
                showLoadingDialog(null);
                // 0 = WeChat pay, 1 = Alipay
                int type = mWxPay.isChecked() ? 0 : 1;
                AppHttp.getInstance().takeSmsOrderPay(orderId, type);
                break;
            default:
                break;
        }
    }

    /**
     * On message 1130, msg.obj is parsed according to the channel checked when the reply arrives:
     * as a WxPayModel for WeChat, or as a plain result whose payload is the Alipay order string.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1130:
                cancelLoadingDialog();
                ReqResult result;
                if(mWxPay.isChecked()){
                    result = JSON.parser(msg.obj, WxPayModel.class);
                }else{
                    result = JSON.parser(msg.obj.toString());
                }
                // checkLoginStatus gates both channels; when it returns false, the server's
                // message is shown as a toast.
                if (checkLoginStatus(result)) {
                    if(mWxPay.isChecked()) {
                        if (result.isSuccess()) {
                            WxPayModel wxTo = (WxPayModel) result.getResult();
                            // A successful WeChat reply with no payload is consumed without any
                            // toast.
                            if (wxTo == null) {
                                return true;
                            }
                            OrderPayBean payBean = new OrderPayBean(wxTo);
                            handleWxpay(payBean);
                        }
                    }else{
                        // For Alipay, the string form of the result payload is handed unchanged to
                        // PayTask as the order info.
                        alipay(result.getResult().toString());
                    }
                } else {
                    showToast(result.getMessage());
                }
                return true;
        }
        return super.handleMessage(msg);
    }


    /**
     * Guards against a null bean with a toast before any WeChat request is built.
     */
    private void handleWxpay(OrderPayBean orderPayBean){
        if(null == orderPayBean){
            Toast.makeText(SmsPayActivity.this,"订单数据异常", Toast.LENGTH_SHORT).show();
            return;
        }
        sendPayReq(orderPayBean);
    }

    private void sendPayReq(OrderPayBean orderPayBean){

        // The API is created without an app id and then registered with the app id from the server
        // reply, the same id later placed in payReq.appId.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this,null);

        msgApi.registerApp(orderPayBean.getAppid());

        // Installation is checked after registration; without WeChat the user sees a toast and no
        // request is sent.
        if(!msgApi.isWXAppInstalled()){
            showToast("未安装微信");
            return;
        }
        // Every PayReq field is copied from the bean, and sendReq passes the request to the WeChat
        // app.
        PayReq payReq = new PayReq();
        payReq.appId = orderPayBean.getAppid();
        payReq.partnerId = orderPayBean.getPartnerid();
        payReq.prepayId = orderPayBean.getPrepayid();
        payReq.packageValue = orderPayBean.getPackageValue();
        payReq.nonceStr = orderPayBean.getNoncestr();
        payReq.timeStamp = orderPayBean.getTimestamp();
        payReq.sign = orderPayBean.getSign();
        msgApi.sendReq(payReq);

    }

    /**
     * What values mPayHandler switches on; SDK_PAY_FLAG tags the Alipay result message posted from
     * alipay.
     */
    private final int SDK_PAY_FLAG = 1;
    private final int SDK_CHECK_FLAG = 2;

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. That thread posts
     * the raw result string to mPayHandler, which processes it on the thread that created the
     * handler.
     */
    public void alipay(final String payInfo){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getContext());
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mPayHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument constructor while the activity is instantiated on the main
     * thread, so it is bound to the main looper. Toasts, finish and navigation therefore run on
     * the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mPayHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultInfo, "9000")) {
                        Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();

                        // After status 9000 the result is reported to the server for orderId, then
                        // checkout closes and the main screen opens.
                        AppHttp.getInstance().takePayReturn(orderId,2);

                        finish();
                        Intents.startTakeMainActivity(getContext());
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultInfo, "8000")) {
                            Toast.makeText(getContext(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                        }

                        // 判断resultStatus 为6001则代表用户操作手动退出支付
                        else if (TextUtils.equals(resultInfo, "6001")) {
                            showToast("支付取消");
                        } else {
                            Toast.makeText(getContext(), "支付失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case SDK_CHECK_FLAG: {
                    // SDK_CHECK_FLAG messages show msg.obj in a toast.
                    Toast.makeText(getContext(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;

            }
        }
    };


}
