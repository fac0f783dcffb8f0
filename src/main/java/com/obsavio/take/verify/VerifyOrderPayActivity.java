/*
 * Runs the checkout for opening a station. It shows the quoted price for the tier given by the
 * "type" extra, lets the user enter a 10-character promotion code that the server prices once the
 * Baidu location has supplied a city, and pays through Alipay or WeChat. Server replies and the
 * location arrive in handleMessage, which keeps realCost, expandCodeStr and currentCityName
 * current for payMoneyType. An order reply stores the order id in AppCache before launching the
 * chosen SDK, and both payment callbacks report that stored id back, with channel 2 for Alipay and
 * 1 for WeChat. A success reply then raises the cached user's level, sets RESULT_OK and moves to
 * VerifyPayResultActivity.
 */
package com.obsavio.take.verify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDLocation;
import com.brividor.alipay.PayResult;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.app.WebViewActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;
import com.obsavio.station.wxapi.WXPayEntryActivity;
import com.obsavio.take.BaseActivityWithScroll;
import com.shb.model.OrderPayBean;
import com.shb.model.WxPayModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import droid.frame.utils.Android;
import droid.frame.utils.android.MathUtils;
import droid.frame.view.TextWatcherExt;

public class VerifyOrderPayActivity extends BaseActivityWithScroll implements View.OnClickListener{

    /**
     * Station tier from the "type" extra, defaulting to 0. A value of 1 or 2 picks the first or
     * second name and anything else picks the third. The tier is sent with both the promotion
     * query and the order.
     */
    private int type;
    private CheckBox mAliPayCB;
    private CheckBox mWXPayCB;
    /**
     * Message codes for mPayHandler; alipay posts SDK_PAY_FLAG with the raw SDK result string.
     */
    private final int SDK_PAY_FLAG = 1;

    private final int SDK_CHECK_FLAG = 2;
    private String stationName1 = "入门级驿站";
    private String stationName2 = "标准级驿站";
    private String stationName3 = "专业级驿站";
    /**
     * Price before any promotion, taken unchanged from the "quoteCost" extra and sent with every
     * order.
     */
    private String quoteCost = "0.00";
    /**
     * What the user actually pays: it starts equal to quoteCost, drops after a valid promotion
     * reply and resets whenever the code field no longer holds a code that qualifies for lookup.
     */
    private String realCost = "0.00";
    private TextView mPayMoneyTV;
    /**
     * The single %1$s slot takes the amount, and Html.fromHtml renders the label and unit in white
     * and the amount in a different colour.
     */
    private String payMoneyHtmlStr = "<font color=#FFFFFF>实付款：</font><font color=#FDD120>%1$s</font><font color=#FFFFFF>元</font>";
    private LinearLayout mExpandCodeLL;
    private TextView mExpandCodePriceTV;
    /**
     * City from the Baidu location. While it is empty no promotion query is sent, so a code typed
     * before the location arrives keeps the quoted price.
     */
    private String currentCityName = "";
    private TextView mStationExpandCodeTV;
    /**
     * Promotion code sent with the order; empty means no discount. It is cleared when the server
     * rejects the code or when the field changes to text that does not qualify.
     */
    private String expandCodeStr = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScrollHeight(100);
        type = getIntent().getIntExtra("type",0);
        quoteCost = getIntent().getStringExtra("quoteCost");
        realCost = quoteCost;
        // Every broadcast with the WeChat callback action reports the stored order id with channel
        // 1; the receiver stays registered until onDestroy.
        wxCallBack = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showLoadingDialog(null);
                AppHttp.getInstance().stationOpenPayCallBack(AppCache.getOrderId(),1);
            }
        };
        IntentFilter intentFilter = new IntentFilter("station_open_wxpay_callback");
        registerReceiver(wxCallBack, intentFilter);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_verify_pay);
        super.findViewById();
        getAppTitle().setCommonTitle("收银台");
        mStationExpandCodeTV = (TextView)findViewById(R.id.station_expand_code_et);
        mExpandCodeLL = (LinearLayout)findViewById(R.id.expand_code_LL);
        mExpandCodePriceTV = (TextView)findViewById(R.id.expand_code_price_tv);
        mPayMoneyTV = (TextView)findViewById(R.id.verify_pay_money_tv);
        findViewById(R.id.get_expand_code_tv).setOnClickListener(this);
        findViewById(R.id.pay_ali_layout).setOnClickListener(this);
        mAliPayCB = (CheckBox)findViewById(R.id.pay_ali_checkBox);
        findViewById(R.id.pay_wx_layout).setOnClickListener(this);
        mWXPayCB = (CheckBox)findViewById(R.id.pay_wx_checkBox);
        mAliPayCB.setChecked(true);
        findViewById(R.id.verify_pay_tv).setOnClickListener(this);

        mStationExpandCodeTV.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void afterTextChanged(Editable arg0) {
                // A lookup needs exactly 10 characters after trimming plus a known city. For
                // example, "AB12345678" with a city set queries the server, while 9 characters or
                // no city falls to the reset branch. The code is stored as the untrimmed text.
                if(isNotEmpty(arg0.toString().trim()) && arg0.toString().trim().length() == 10  && isNotEmpty(currentCityName)){
                    Android.hideSoftInput(getContext());
                    expandCodeStr = arg0.toString();
                    showLoadingDialog(null);
                    AppHttp.getInstance().queryPromotionData(arg0.toString(),type,currentCityName);
                }else{
                    // Any other text drops the price back to the quote and hides the discount row.
                    realCost = quoteCost;
                    expandCodeStr = "";
                    mPayMoneyTV.setText(Html.fromHtml(String.format(payMoneyHtmlStr, realCost)));
                    mExpandCodeLL.setVisibility(View.GONE);
                }
            }
        });

        mPayMoneyTV.setText(Html.fromHtml(String.format(payMoneyHtmlStr, quoteCost)));

        TextView stationTypeNameTV = (TextView)findViewById(R.id.station_type_name_tv);
        TextView stationTypePriceTV = (TextView)findViewById(R.id.station_type_price_tv);
        if(type == 1){
            stationTypeNameTV.setText(stationName1);
        }else if(type ==2){
            stationTypeNameTV.setText(stationName2);
        }else{
            stationTypeNameTV.setText(stationName3);
        }

        stationTypePriceTV.setText("¥"+quoteCost);
        //获取百度定位城市
        showLoadingDialog(null);
        // A promotion lookup becomes possible only after the 400 reply fills currentCityName; that
        // reply also cancels the loading dialog shown above.
        Intents.startBaiduLocation(getContext(),null);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_expand_code_tv:
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title", "获得推广码");
                startActivity(intent);
                break;
            case R.id.pay_ali_layout:
                mAliPayCB.setChecked(true);
                mWXPayCB.setChecked(false);
                break;
            case R.id.pay_wx_layout:
                mAliPayCB.setChecked(false);
                mWXPayCB.setChecked(true);
                break;
            case R.id.verify_pay_tv:
                // Paying is blocked unless realCost parses to more than zero; the 0.01 floor
                // applied after a discount keeps even a full discount payable.
                if(isNotEmpty(realCost) && Double.parseDouble(realCost) > 0){
                    payMoneyType();
                }

                break;

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Order reply. The payment branch is chosen from the checkbox state when the reply
            // arrives, so it matches the request only if the selection is unchanged since
            // payMoneyType ran.
            case 1250:
                cancelLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAliPayCB.isChecked()) {
                            //支付宝支付
                            ReqResult result = JSON.parserMap(msg.obj.toString(), String.class);
                            if (checkLoginStatus(result) && result.getResultMap() != null && result.getResultMap().size()>0) {
                                // The order id is stored before the SDK starts because both
                                // payment callbacks read it back from AppCache.
                                AppCache.setOrderId(result.getResultMap().get("orderId") + "");
                                alipay(result.getResultMap().get("payInfo") + "");
                            } else {
                                showToast(result.getMessage());
                            }
                        } else {
                            //微信支付
                            ReqResult result = JSON.parser(msg.obj, WxPayModel.class);
                            if (result.isSuccess()) {
                                WxPayModel wxPayModel = (WxPayModel) result.getResult();
                                if (wxPayModel == null) {
                                    showToast("数据有误");
                                    return;
                                } else {
                                    AppCache.setOrderId(wxPayModel.getOrderId());
                                    OrderPayBean bean = new OrderPayBean(wxPayModel);
                                    handleWxpay(bean);
                                }
                            } else {
                                showToast(result.getMessage());
                            }
                        }
                    }
                });
                return true;
            // Success reply. The level becomes type times 9, e.g. 18 for type 2. RESULT_OK is set
            // for the caller before this screen finishes behind the result screen.
            case 1205 :
                cancelLoadingDialog();
                final ReqResult wxReqResult = JSON.parser(msg.obj);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(checkLoginStatus(wxReqResult) ){
                            UserBean userBean = AppCache.getUser();
                            if(userBean != null){
                                userBean.setLevel(type*9);
                                AppCache.setUser(userBean);
                            }
                            VerifyOrderPayActivity.this.setResult(Activity.RESULT_OK);
                            startActivity(VerifyPayResultActivity.class);
                            finish();
                        }else{
                            showToast(wxReqResult.getMessage());
                        }
                    }
                });


                return true;
            case 400:
                //百度定位结果返回
                cancelLoadingDialog();
                BDLocation mLocation = (BDLocation)msg.obj;
                // A null location leaves currentCityName unchanged, so promotion lookups stay off;
                // this case returns false without calling super.handleMessage.
                if (mLocation != null) {
                    currentCityName = mLocation.getCity();
                }

                return false;
            // Promotion reply. A non-empty "value" shows the discount and recomputes realCost; any
            // failure clears expandCodeStr so the order goes out without a code.
            case 1252:
                cancelLoadingDialog();
                final ReqResult result = JSON.parserMap(msg.obj,String.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(checkLoginStatus(result) && result.getResultMap() != null && result.getResultMap().size()>0){
                            // Prefixing "" turns a missing value into the text "null" rather than
                            // a null reference.
                            String value = "" + result.getResultMap().get("value");
                            if(isNotEmpty(value)){
                                mExpandCodeLL.setVisibility(View.VISIBLE);
                                mExpandCodePriceTV.setText("-" + value + "元");
                                double price = MathUtils.sub(quoteCost,value);
                                // Example: value 30 displays "-30元". If MathUtils.sub yields zero
                                // or less, for instance from a value at least as large as the
                                // quote, the price is floored to 0.01 so it stays payable.
                                if(price <= 0){
                                    price = 0.01;
                                }
                                // String.valueOf gives Java's double text, e.g. 0.01 becomes
                                // "0.01" and 70.0 becomes "70.0".
                                realCost = String.valueOf(price);
                                mPayMoneyTV.setText(Html.fromHtml(String.format(payMoneyHtmlStr, realCost)));
                            }else{
                                expandCodeStr = "";
                                mExpandCodeLL.setVisibility(View.GONE);
                                showToast("数据有误");
                            }

                        }else{
                            expandCodeStr = "";
                            mExpandCodeLL.setVisibility(View.GONE);
                            showToast(result.getMessage());
                        }
                    }
                });

                return true;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Channel 2 goes with Alipay and 1 with WeChat, matching the channels the payment callbacks
     * report. Without WeChat installed, no request or loading dialog is started.
     */
    private void payMoneyType(){
        if(mAliPayCB.isChecked()){
            showLoadingDialog(null);
            AppHttp.getInstance().stationOpenOrder(2,quoteCost,realCost,type,expandCodeStr);
        }else{
            IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
            if (!wxapi.isWXAppInstalled()) {
                showToast("未安装微信");
                return;
            }
            showLoadingDialog(null);
            AppHttp.getInstance().stationOpenOrder(1,quoteCost,realCost,type,expandCodeStr);
        }
    }
    private BroadcastReceiver wxCallBack;
    /**
     * 微信订单处理
     */
    private void handleWxpay(final OrderPayBean payInfoBean) {
        if (payInfoBean == null) {
            Toast.makeText(this, "订单数据异常", Toast.LENGTH_SHORT).show();
        } else {
            sendPayReq(payInfoBean);
        }
    }

    /**
     * Builds the WeChat PayReq from the order fields returned by the server. The app id is
     * registered with the API before sending, and the optional "isCollect" extra is attached as
     * extData.
     */
    private void sendPayReq(OrderPayBean payInfoBean) {
        //标志是从哪个页面付款的
        WXPayEntryActivity.payFrom = 11;
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(payInfoBean.getAppid());
        PayReq req = new PayReq();
        if(getIntent()!=null){
            String isCollect=getIntent().getStringExtra("isCollect");
            if(isCollect!=null){
                req.extData = isCollect;
            }
        }
        req.appId = payInfoBean.getAppid();
        req.partnerId = payInfoBean.getPartnerid();
        req.prepayId = payInfoBean.getPrepayid();
        req.packageValue = payInfoBean.getPackageValue();
        req.nonceStr = payInfoBean.getNoncestr();
        req.timeStamp = payInfoBean.getTimestamp();
        req.sign = payInfoBean.getSign();
        msgApi.sendReq(req);
    }

    /**
     * PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread and hands
     * the raw result string to mPayHandler.
     */
    public void alipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getContext());
                String rst = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = rst;
                mPayHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @SuppressLint("HandlerLeak")
    private Handler mPayHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        // Only a success result reports the order back. A pending result shows its
                        // own toast, and 6001 shows none.
                        AppHttp.getInstance().stationOpenPayCallBack(AppCache.getOrderId(), 2);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultInfo, "8000")) {
                            Toast.makeText(VerifyOrderPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        }
                        // 除“6001”外的其他值提示支付失败
                        else if (!TextUtils.equals(resultInfo, "6001")) {
                            Toast.makeText(VerifyOrderPayActivity.this, "支付失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(VerifyOrderPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering here ends the receiver's hold on this activity; it runs before
        // super.onDestroy.
        if (wxCallBack != null) {
            unregisterReceiver(wxCallBack);
        }
        super.onDestroy();
    }
}
