/*
 * Lets the user pay the amount passed in as the "deposit" extra by Alipay or WeChat Pay, then
 * records the payment. Pressing pay requests an order from AppHttp with method code 2 for Alipay
 * or 1 for WeChat. The server reply reaches handleMessage, which keeps orderId and hands the order
 * to the Alipay SDK on a worker thread or to the WeChat API. An Alipay success (via mPayHandler)
 * or a "courier_open_wxpay_callback" broadcast reports orderId through courierPayCallBack. The
 * reply to that call (message 1205) updates the cached user, sets RESULT_OK and opens the success
 * screen.
 */
package com.brividor.guojiang.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;
import com.obsavio.station.wxapi.WXPayEntryActivity;
import com.shb.model.OrderPayBean;
import com.shb.model.WxPayModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class RegisterMaterialPayActivity extends BaseActivity2 implements View.OnClickListener {
	private CheckBox mALiPayBox;
	private CheckBox mWeiXinBox;
	private UserBean userBean;
	/**
	 * Amount shown in both labels; 0 when the extra is missing.
	 */
	private  double deposit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		userBean = (UserBean) getIntent().getSerializableExtra("item");
		deposit=getIntent().getDoubleExtra("deposit",0);
		if (userBean == null)
			userBean = AppCache.getUser();
		// Registered here and unregistered in onDestroy; any broadcast with this action reports
		// orderId to the server with method code 1.
		wxCallBack = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				showLoadingDialog(null);
				AppHttp.getInstance().courierPayCallBack(orderId, 1);
			}
		};
		IntentFilter filter = new IntentFilter(
				"courier_open_wxpay_callback");
		registerReceiver(wxCallBack, filter);
		super.onCreate(savedInstanceState);
	}

	

	protected void findViewById() {
		setContentView(R.layout.register_material_pay_activity);
		super.findViewById();
		
		getAppTitle().setCommonTitle("支付押金");
		
		TextView moneyTV = (TextView) findViewById(R.id.money_tv);
		mALiPayBox = (CheckBox) findViewById(R.id.ali_pay_box);
		// Alipay starts checked, and tapping either row below leaves exactly one box checked.
		mALiPayBox.setChecked(true);
		mWeiXinBox = (CheckBox) findViewById(R.id.weixin_pay_box);
		TextView btnTV = (TextView) findViewById(R.id.pay_btn);
		// deposit is a double, so an amount of 200 shows as "200.0".
		btnTV.setText("支付"+deposit+"元后，即可开通火箭侠");
		btnTV.setOnClickListener(this);
		
		findViewById(R.id.ali_pay_ll).setOnClickListener(this);
		findViewById(R.id.weixin_pay_ll).setOnClickListener(this);
		
		moneyTV.setText(deposit + "元（可退）");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ali_pay_ll:// 支付宝
			mALiPayBox.setChecked(true);
			mWeiXinBox.setChecked(false);
			break;
		case R.id.weixin_pay_ll:// 微信
			mWeiXinBox.setChecked(true);
			mALiPayBox.setChecked(false);
			break;
		case R.id.pay_btn:// 付款
			payMoney(); 
			break;
		default:
			break;
		}
	}
	
	/**
	 * Alipay wins if both boxes are checked. The loading dialog shown here is closed when the
	 * order reply (1382 or 1384) arrives.
	 */
	public void payMoney() {
		
		if (mALiPayBox.isChecked()) {
			showLoadingDialog(null);
			AppHttp.getInstance().courierRegisterMateralPay(2);
		} else if (mWeiXinBox.isChecked()) {

			// The WeChat app is checked before any order is requested, so a missing app costs no
			// server call.
			IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
			if (!msgApi.isWXAppInstalled()) {
				showToast("未安装微信");
				return;
			}
			showLoadingDialog(null);
			WXPayEntryActivity.payFrom=21;
			AppHttp.getInstance().courierRegisterMateralPay(1);
		} else {
			showToast("请选择支付方式");
		}
	}
	

	// 收到消息触发的操作
	public boolean handleMessage(Message msg) {
		// Server replies arrive here by message code; unlisted codes go to the base class.
		switch (msg.what) {
		case 1382:// 支付宝订单创建完成
			cancelLoadingDialog();
			ReqResult<String> req = JSON.parserMap(msg.obj, String.class);
			if (checkLoginStatus(req)) {
				// Kept so the later pay callback can name this order.
				orderId=req.getResultMap().get("orderId")+"";
				alipay(req.getResultMap().get("payInfo")+"");
				alipay(req.getResult().toString());
			} else {
				showToast(req.getMessage());
			}
			return true;
		case 1205:// 支付结果回调完成
			cancelLoadingDialog();
			final ReqResult wxReqResult = JSON.parser(msg.obj);

			// The cache update, result and navigation run on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (checkLoginStatus(wxReqResult)) {
						UserBean user = AppCache.getUser();
						if (user != null) {
							// The cached user is saved with state 6, setIsJam(1) and receive
							// status 2, creating an audit record first if there is none.
							user.setState(6);
							user.setIsJam(1);
							UserBean.CourierAudit c = user.getCourierAudit();
							if (null == c) {
								c = new UserBean.CourierAudit();
							}
							c.setReceiveStatus(2);
							user.setCourierAudit(c);
							AppCache.setUser(user);// 更新缓存中的用户信息
						}
						setResult(RESULT_OK);
						startActivity(RegisterCourierOpenedSuccessfulActivity.class);
						finish();
						
					}else {
						showToast(wxReqResult.getMessage());
					}
				}
			});
			return true;

		case 1384:// 微信订单创建完成
			cancelLoadingDialog();
			ReqResult<WxPayModel> rsp = JSON.parser(msg.obj.toString(),
					WxPayModel.class);

			// An unparsable reply or an empty result returns quietly, with the dialog already
			// closed.
			if (rsp == null) {
				return true;
			}
			if (checkLoginStatus(rsp)) {
				WxPayModel mModel = rsp.getResult();
				if(mModel==null){
					return true;
				}
				OrderPayBean itemModel = new OrderPayBean(mModel);
				// Stored before sending the request so the broadcast receiver can report this
				// order.
				orderId=mModel.getOrderId();
				handleWxpay(itemModel); 
				
			} else {
				showToast(rsp.getMessage());
			}
			return true;
		}
		return super.handleMessage(msg);
	}

	private BroadcastReceiver wxCallBack;
	/**
	 * Empty until an order reply arrives; it is then sent back with courierPayCallBack.
	 */
	private String orderId = "";

	@Override
	protected void onDestroy() {
		// Balances the registerReceiver call in onCreate.
		if (wxCallBack != null)
			unregisterReceiver(wxCallBack);
		super.onDestroy();
	}

	private void handleWxpay(OrderPayBean rsp) {
		if (rsp == null) {
			Toast.makeText(this, "订单数据异常", Toast.LENGTH_SHORT).show();
			return;
		}
		sendPayReq(rsp);
	}

	// 微信支付需要
	private void sendPayReq(OrderPayBean result) {

		// The app id registered here comes from the server's order, not from a local constant.
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp(result.getAppid());

		PayReq req = new PayReq();
		if(getIntent()!=null){
			String isCollect=getIntent().getStringExtra("isCollect");;
	    	if(isCollect!=null){
	    		req.extData=isCollect;////此域段用于传递一些第三方的信息，微信会在回调的时候回传给第三方。
	    	}
		}
		req.appId = result.getAppid();
		req.partnerId = result.getPartnerid();
		req.prepayId = result.getPrepayid();
		req.packageValue = result.getPackageValue();
		req.nonceStr = result.getNoncestr();
		req.timeStamp = result.getTimestamp();
		req.sign = result.getSign();
		// Every signed field is copied from the server's order before the request is handed to
		// WeChat.
		api.sendReq(req);
	}
	/**
	 * what codes for mPayHandler; SDK_CHECK_FLAG only toasts msg.obj.
	 */
	private final int SDK_PAY_FLAG = 3;
	private final int SDK_CHECK_FLAG = 4;
	/**
	 * alipay支付
	 * 
	 */
	public void alipay(final String payInfo) {

		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts its
		// result string to mPayHandler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(RegisterMaterialPayActivity.this);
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
	 * Built while the activity is created on the main thread, so this handler's toasts and dialog
	 * calls run on the UI thread.
	 */
	private Handler mPayHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// Only "9000" reports orderId to the server, with method code 2. "8000" only shows
				// a toast, "6001" and "4000" end silently, and any other status shows the failure
				// toast.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Toast.makeText(RegisterMaterialPayActivity.this, "支付成功!", Toast.LENGTH_SHORT)
							.show();
					showLoadingDialog(null);
					AppHttp.getInstance().courierPayCallBack(orderId, 2);
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(RegisterMaterialPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						if (TextUtils.equals(resultStatus, "6001")
								|| TextUtils.equals(resultStatus, "4000")) {

						} else {
							// 其他值就可以判断为支付失败
							Toast.makeText(RegisterMaterialPayActivity.this, "支付失败，请重试！", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(RegisterMaterialPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		};
	};
}
