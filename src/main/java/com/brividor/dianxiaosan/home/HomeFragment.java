/*
 * Shows the station's parcel-sending home screen and turns each button tap into a dialog, a scan,
 * a list screen or a WeChat mini program launch. Each resume asks for the waiting-parcel count,
 * and message 702 carries a ParcelWaitNumBean that fills the pending label and may start an update
 * prompt once per fragment. A scan started with request code 0x65 returns through
 * onActivityResult, which keeps the text after the last '=' and opens the bag check screen. Taps
 * do nothing, and no count is requested, while the cached user has no station id.
 */
package com.brividor.dianxiaosan.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brividor.dianxiaosan.home.parcel.KangarooParcelCheckActivity;
import com.brividor.dianxiaosan.home.parcel.ParcelDeliveryExpressCompanyActivity;
import com.brividor.dianxiaosan.home.parcel.ParcelOrderedListActivity;
import com.brividor.dianxiaosan.home.update.Update;
import com.brividor.dianxiaosan.model.ParcelWaitNumBean;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.AppCaptureActivity;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;
import com.obsavio.take.home.BaseHomeFragment;
import com.obsavio.take.utils.StringUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/*
 * 主页
 * 
 */
public class HomeFragment extends BaseHomeFragment implements View.OnClickListener {
	/**
	 * Holds the pending count written by the 702 case of handleMessage.
	 */
	private TextView mParcelOrderedNum;
	/**
	 * Set at most once, by the first reply that asks for an update; while it is non-null, later
	 * replies skip the update check.
	 */
	private Update update;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		// The layout is set first so that the view lookups below can find their views.
		setContentView(R.layout.home);
		super.findViewById();

		getAppTitle().setCommonTitle("寄件管理");
		findViewById(R.id.home_sender_code_layout).setOnClickListener(this);
		findViewById(R.id.home_parcel_code_layout).setOnClickListener(this);
		findViewById(R.id.instead_of_placing).setOnClickListener(this);
		findViewById(R.id.parcel_ordered).setOnClickListener(this);
		mParcelOrderedNum = (TextView) findViewById(R.id.parcel_ordered_num);
		findViewById(R.id.parcel_wait).setOnClickListener(this);
		findViewById(R.id.the_parcel_delivery).setOnClickListener(this);


		type = 1;
	}

	@Override
	public void onResume() {
		super.onResume();

		UserBean user = AppCache.getUser();
		// Without a station id nothing is requested, so the pending label keeps its earlier text.
		if (user.getStationId() != null) {
			updateTitleView(1, "");

			AppHttp.getInstance().stationParcelWaitNum(user.getStationId());
		}
	}
	@Override
	public void onClick(View v) {
		UserBean user = AppCache.getUser();
		// Every button needs a station id, so all taps are ignored until the cached user has one.
		if (user.getStationId() == null) {
			return;
		}
		Intent in = null;
		switch (v.getId()) {
			case R.id.home_sender_code_layout: //收件码
				DialogMgr.showParcelCode(getActivityContext());
				break;
			case R.id.home_parcel_code_layout: //包裹码
				in = new Intent(getActivityContext(), AppCaptureActivity.class);
				in.setAction("station_for_user_parcel");
				// 0x65 is the request code that onActivityResult matches to handle the scanned bag
				// code.
				startActivityForResult(in, 0x65);
				break;
			case R.id.instead_of_placing: //代投
				wxJumpApplet();
				break;
			case R.id.parcel_ordered: //待处理
				startActivity(new Intent(getActivityContext(), ParcelOrderedListActivity.class));
				break;
			case R.id.parcel_wait: //揽件
				showToast("敬请期待");
				break;
			case R.id.the_parcel_delivery: //快递机构投递
				startActivity(new Intent(getActivityContext(), ParcelDeliveryExpressCompanyActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 702: {
				cancelLoadingDialog();
				onRefreshComplete();

				// The raw reply in msg.obj is parsed with ParcelWaitNumBean as the result type.
				final ReqResult result = JSON.parser(msg.obj,ParcelWaitNumBean.class);
				if (checkLoginStatus(result)) {
					// The view writes go through runOnUiThread so they run on the main thread
					// whatever thread delivers the message.
					getActivityContext().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int count = ((ParcelWaitNumBean) result.getResult()).getCount1();
							// A count of 5 shows "5", and a count of 0 shows "0".
							if (count != 0) {
								mParcelOrderedNum.setText(count + "");
							}else{
								mParcelOrderedNum.setText("0");
							}
							ParcelWaitNumBean bean = (ParcelWaitNumBean) result.getResult();
							// Once an Update exists, no later reply creates a second prompt.
							if (update != null){
								return;
							}
							// Any positive flag starts the prompt, and the flag value is passed on
							// with the download URL and description.
							if(bean.getIsNeedUpdate() > 0){
								update = new Update(getActivityContext());
								update.doNewVersionUpdate(bean.getDownloadUrl(),bean.getDescription(),bean.getIsNeedUpdate());
							}
						}
					});

				} else {
					showToast(result.getMessage());
				}

				return true;
			}

			// Returning false here keeps 904 from reaching the superclass handler.
			case 904: {

				return false;
			}
		}

		return super.handleMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so cancelled scans and other request codes go to the
		// superclass.
		if (requestCode == 0x65 && resultCode == -1) {
			//--- 扫袋接件
			String code = data.getStringExtra("result");
			if (!StringUtils.isEmpty(code)) {
				// Only the text after the last '=' is kept, so "a=1&code=XY9" becomes "XY9", and
				// text without '=' is used whole.
				int idx = code.lastIndexOf("=");
				if (idx > -1) {
					code = code.substring(idx + 1, code.length());
				}
				Intent intent = new Intent();
				intent.setClass(getActivityContext(),KangarooParcelCheckActivity.class);
				intent.putExtra("bagCode",code);
				getActivityContext().startActivity(intent);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	public void wxJumpApplet(){
		UserBean user = AppCache.getUser();
		Integer stationId = user.getStationId();
		if (stationId == null){
			return;
		}
		// The WeChat API object is built from the fragment context, and the launch stops with a
		// toast if WeChat is not installed.
		IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
		if (!api.isWXAppInstalled()){
			showToast("未安装微信");
			return;
		}
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
		// For station 37 the path is "pages/index/index?fromType=2&stationId=37".
		req.path = "pages/index/index?fromType="+2+"&stationId="+stationId;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
		api.sendReq(req);
	}
}
