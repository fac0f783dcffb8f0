/*
 * Checkout screen for a stamp order passed in the intent extra stamp_order. It lists the order's
 * stamps and total, lets the user pick Alipay (the default) or WeChat Pay, and drives the chosen
 * payment. payMoney asks AppHttp for payment parameters, and the reply comes back in handleMessage
 * as 1203 for Alipay or 1204 for WeChat. Alipay runs on a worker thread and posts its result to
 * mPayHandler, while WeChat completion is picked up by the receiver for the wxpay_callback
 * broadcast registered in onCreate. Both success paths call stampPayCallBack, and its 1205 reply
 * sets RESULT_OK and closes the screen.
 */
package com.brividor.dianxiaosan.stamp;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brividor.BaseActivity2;
import com.brividor.alipay.PayResult;
import com.brividor.dianxiaosan.model.StampOrderBean;
import com.brividor.dianxiaosan.model.StampOrderItemBean;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.station.wxapi.WXPayEntryActivity;
import com.shb.model.OrderPayBean;
import com.shb.model.WxPayModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import droid.frame.utils.android.Log;

import java.util.ArrayList;

public class StampOrderPayActivity extends BaseActivity2 implements View.OnClickListener {
    private StampOrderBean order;
    private CheckBox mWxButton, mAliButton;
    private Button mOkButton;
    private BroadcastReceiver wxCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById, the receiver and payMoney all dereference order, so the intent must carry
        // a StampOrderBean under stamp_order. It is read before super.onCreate so it is already
        // set while the base class starts up.
        order = (StampOrderBean) getIntent().getSerializableExtra("stamp_order");
        super.onCreate(savedInstanceState);

        // Any broadcast with action wxpay_callback is taken as a WeChat success. It reports the
        // order with second argument 1, where the Alipay path passes 2, and keeps a loading dialog
        // up until the 1205 reply arrives.
        wxCallBack = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showLoadingDialog(null);
                showToast("邮票购买成功!");
                AppHttp.getInstance().stampPayCallBack(order.getOrderId(), 1, 0);
                Log.d("11111", "购买邮票成功*****");
            }
        };

        IntentFilter filter = new IntentFilter("wxpay_callback");
        // Registered here to pair with the unregister in onDestroy, so the receiver stops
        // listening once the activity is destroyed.
        registerReceiver(wxCallBack, filter);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.stamp_order_pay);

        super.findViewById();
        getAppTitle().setCommonTitle("收银台");

        findViewById(R.id.pay_wx_layout).setOnClickListener(this);
        findViewById(R.id.pay_ali_layout).setOnClickListener(this);

        mWxButton = (CheckBox) findViewById(R.id.pay_wx_checkBox);
        mAliButton = (CheckBox) findViewById(R.id.pay_ali_checkBox);
        // Alipay is preselected, so payMoney has a method even if the user taps neither option.
        mAliButton.setChecked(true);

        mOkButton = (Button) findViewById(R.id.pay_ok_button);
        mOkButton.setOnClickListener(this);

        LinearLayout parent = (LinearLayout) findViewById(R.id.stamp_list_parent);
        TextView price = (TextView) findViewById(R.id.stamp_price);
        price.setText("总计:￥" + order.getCost());

        ArrayList<StampOrderItemBean> items = order.getStamps();
        // Builds one sub-row per order line with its name, sheet count and line total. The header
        // total comes from order.getCost(), not from summing these lines.
        for (int i = 0; i < items.size(); i++) {
            StampOrderItemBean item = items.get(i);
            View view = getLayoutInflater().inflate(R.layout.stamp_order_item, null);
            TextView name = (TextView) view.findViewById(R.id.stamp_name);
            TextView count = (TextView) view.findViewById(R.id.stamp_count);
            TextView p = (TextView) view.findViewById(R.id.stamp_price);
            name.setText(item.getStampName());
            count.setText(item.getStampNum() + "张");
            p.setText("￥" + item.getTotalPrice());
            parent.addView(view);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two layouts act as a radio pair: choosing one clears the other, so these taps
            // never leave both boxes checked.
            case R.id.pay_wx_layout:
                mWxButton.setChecked(true);
                mAliButton.setChecked(false);
                break;

            case R.id.pay_ali_layout:
                mAliButton.setChecked(true);
                mWxButton.setChecked(false);
                break;

            case R.id.pay_ok_button:
                payMoney();
                break;
        }
    }

    public void payMoney() {
        // Alipay is tested first, so it wins if both boxes are checked; the final else runs only
        // when neither is.
        if (mAliButton.isChecked()) {
            showLoadingDialog(null);
            // The cost is sent twice as a string, so a cost of 12.5 becomes "12.5" for both
            // arguments.
            AppHttp.getInstance().stampAliPay(order.getOrderId(), "" + order.getCost(), "" + order.getCost(), 0);
        } else if (mWxButton.isChecked()) {
            IWXAPI api = WXAPIFactory.createWXAPI(StampOrderPayActivity.this, null);
            // The install check comes before the dialog is shown, so a missing WeChat app leaves
            // no spinner open.
            if (!api.isWXAppInstalled()) {
                showToast("未安装微信");
                return;
            }
            showLoadingDialog(null);
            // A static field on WXPayEntryActivity, set to 1 before the request is sent.
            WXPayEntryActivity.payFrom = 1;
            AppHttp.getInstance().stampWeiXinPay(order.getOrderId(), "" + order.getCost(), "" + order.getCost(), 0);
        } else {
            showToast("请选择支付方式");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1203: {
                cancelLoadingDialog();
                // The Alipay reply is parsed without a model class, and its result, turned into a
                // string, is the order string handed to the Alipay SDK. A missing result is
                // reported as a server error.
                ReqResult result = JSON.parser(msg.obj.toString());
                if (result.getResult() == null) {
                    showToast("服务器异常");
                    return true;
                }
                if (checkLoginStatus(result)) {
                    alipay(result.getResult().toString());
                } else {
                    showToast(result.getMessage());
                }
                return true;
            }

            case 1204: {
                cancelLoadingDialog();
                // Each failure below returns quietly after the dialog has closed: an unparsed
                // reply or an empty WxPayModel shows no toast.
                ReqResult result = JSON.parser(msg.obj.toString(), WxPayModel.class);
                if (result == null) {
                    return true;
                }
                if (checkLoginStatus(result)) {
                    WxPayModel wxPayModel = (WxPayModel) result.getResult();
                    if (wxPayModel == null) {
                        return true;
                    }
                    handleWxpay(new OrderPayBean(wxPayModel));
                } else {
                    showToast(result.getMessage());
                }
                return true;
            }

            case 1205: {
                // Reached after either payment path calls stampPayCallBack. RESULT_OK is set
                // before the screen closes so the caller sees the purchase as done.
                Log.d("11111", "毁掉成功");
                cancelLoadingDialog();
                setResult(RESULT_OK);
                super.finish();
                break;
            }

            default:
                return super.handleMessage(msg);
        }
        return true;
    }


    private void handleWxpay(OrderPayBean payBean) {
        if (payBean == null) {
            Toast.makeText(this, "订单数据异常", Toast.LENGTH_SHORT).show();
        } else {
            sendPayReq(payBean);
        }
    }

    private void sendPayReq(OrderPayBean orderPayBean) {
        // The app id returned by the server is used both to register with WeChat and inside the
        // request, so the two always match.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(orderPayBean.getAppid());
        PayReq request = new PayReq();

        if (getIntent() != null) {
            // 如果传入了 isCollect，作为 extData 随支付请求一起带上
            String isCollect = getIntent().getStringExtra("isCollect");
            if (isCollect != null) {
                request.extData = isCollect;
            }
        }

        request.appId = orderPayBean.getAppid();
        request.partnerId = orderPayBean.getPartnerid();
        request.prepayId = orderPayBean.getPrepayid();
        request.packageValue = orderPayBean.getPackageValue();
        request.nonceStr = orderPayBean.getNoncestr();
        request.timeStamp = orderPayBean.getTimestamp();
        request.sign = orderPayBean.getSign();

        // sendReq only hands the request to WeChat and returns no outcome. In this class, only the
        // wxpay_callback receiver acts on a WeChat success.
        msgApi.sendReq(request);
    }


    /**
     * 在后台线程调起支付宝支付，结果交给 mPayHandler 处理
     */
    public void alipay(final String payInfo) {
        // PayTask.pay blocks until Alipay returns a result string, which is why it runs on a new
        // thread instead of the caller's.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(StampOrderPayActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mPayHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private final int SDK_PAY_FLAG = 3;
    private final int SDK_CHECK_FLAG = 4;

    /**
     * Created while the activity's fields are initialised, using the no-argument constructor, so
     * it is bound to the looper of the thread that builds the activity, the main thread. That is
     * why its handleMessage can show toasts and dialogs.
     */
    @SuppressLint("HandlerLeak")
    private Handler mPayHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    String resultInfo = (String) msg.obj;
                    // PayResult splits the raw result string from the SDK; only its status is used
                    // here.
                    PayResult payResult = new PayResult(resultInfo);
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(StampOrderPayActivity.this, "邮票购买成功!", Toast.LENGTH_SHORT).show();
                        // On 9000 the order is reported with second argument 2, and the dialog
                        // waits for the 1205 reply. 8000 only shows a toast and reports nothing to
                        // the server.
                        showLoadingDialog(null);
                        AppHttp.getInstance().stampPayCallBack(order.getOrderId(), 2, 0);
                        break;
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(StampOrderPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 6001 returns with no toast and no server call, leaving the screen open
                        // for another attempt.
                        return;
                    } else {
                        Toast.makeText(StampOrderPayActivity.this, "支付失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case SDK_CHECK_FLAG:
                    Toast.makeText(StampOrderPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        // The field is only assigned in onCreate, hence the null check before unregistering.
        if (wxCallBack != null) {
            unregisterReceiver(wxCallBack);
        }
        super.onDestroy();
    }
}
