package com.obsavio.station.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppHttp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this activity with the result of a PayReq. A paid result is passed on to the
 * screen that started the payment, chosen by payFrom; other results only show a toast.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Which screen paid: 0 parcel order, 1 stamp order, 11 station opening, 21 courier deposit.
	 * Set by the paying screen just before it sends its PayReq.
	 */
	public static int payFrom = -1;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0) {
				paid();
			} else if (resp.errCode == -2) {
				Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "支付失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}
		finish();
	}

	private void paid() {
		switch (payFrom) {
		case 0:
			Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			AppHttp.getInstance().orderPayCallBack(AppCache.getOrderId(), 1);
			break;
		case 1:
			sendBroadcast(new Intent("wxpay_callback"));
			break;
		case 11:
			sendBroadcast(new Intent("station_open_wxpay_callback"));
			break;
		case 21:
			sendBroadcast(new Intent("courier_open_wxpay_callback"));
			break;
		default:
			break;
		}
	}
}
