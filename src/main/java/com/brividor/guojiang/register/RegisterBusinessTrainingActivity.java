/*
 * Lets a courier book business training and shows the booking state. onCreate takes the user from
 * the "item" extra or from AppCache. If the training status is 1 (needs booking), it starts
 * BaiduLocationService, and the location arriving as message 400 triggers a query for training
 * places in that province and city. The places reply (1378) fills items, whose first entry is the
 * one shown, mapped and booked. The booking reply (1380) stores that place with status 2 in the
 * cached user and finishes with RESULT_OK, while other statuses render directly from the user's
 * stored audit data.
 */
package com.brividor.guojiang.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.loc.BaiduLocationService;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.RegisterBusinessTrainingBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;

import java.util.ArrayList;

/**
 * 业务培训
 * 
 * 
 */
public class RegisterBusinessTrainingActivity extends BaseActivity2 implements
		View.OnClickListener {

	private TextView mMakeStatusTV;// 预约状态
	private TextView mMakeStatusContentTV;// 预约状态内容
	private TextView mMakePhoneTV;// 温馨提示，预约培训后请接电话

	private TextView mPlaceTrainingTV;// 培训地点
	private TextView mDetailsTrainingPlacesTV;// 详细培训地点
	private TextView mBaiduMapTV;// 百度地图调取路线
	private TextView mMakeTrainingTV;// 预约培训

	/**
	 * Training places from the 1378 reply; only index 0 is used. It stays null until that reply
	 * succeeds, and while null it blocks the map and booking buttons.
	 */
	private ArrayList<RegisterBusinessTrainingBean> items;

	private UserBean userBean;

	@Override
	protected void onCreate(Bundle bundle) {
		// The user is read before super.onCreate so it is already set when the views are built;
		// the cached user is the fallback when no extra was passed.
		userBean = (UserBean) getIntent().getSerializableExtra("item");
		if (userBean == null) {
			userBean = AppCache.getUser();
		}
		super.onCreate(bundle);
		if (userBean != null && userBean.getCourierAudit() != null
				&& userBean.getCourierAudit().getTrainStatus() == 1) {
			// 先定位，再按所在城市查询培训地点
			showLoadingDialog("正在定位");
			Intent intent = new Intent();
			intent.setClass(getContext(), BaiduLocationService.class);
			// 400 is the same what value that handleMessage treats as the location result.
			intent.putExtra("msgId", 400);
			startService(intent);
		} else {
			// Statuses other than 1 need no location, so the screen is filled right away from the
			// stored audit.
			updateViewForStatus();
		}

	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.register_business_training_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("业务培训");
		mMakeStatusTV = (TextView) findViewById(R.id.make_status_tv);// 预约状态
		mMakeStatusContentTV = (TextView) findViewById(R.id.make_status_content_tv);// 预约状态内容
		mMakePhoneTV = (TextView) findViewById(R.id.make_phone_tv);// 温馨提示，预约培训后请接电话
		mPlaceTrainingTV = (TextView) findViewById(R.id.place_training_tv);// 培训地点
		mDetailsTrainingPlacesTV = (TextView) findViewById(R.id.details_training_places_tv);// 详细培训地点
		mBaiduMapTV = (TextView) findViewById(R.id.baidu_map);// 百度地图调取路线
		mBaiduMapTV.setOnClickListener(this);
		mMakeTrainingTV = (TextView) findViewById(R.id.make_training_tv);// 预约培训
		mMakeTrainingTV.setOnClickListener(this);
	}

	/**
	 * Renders one of three states from the training status. Status 1 shows the booking button and
	 * the first queried place once items has arrived. Statuses 2 and 3 show the place saved in the
	 * courier audit, and 3 also hides the phone hint. A null user or audit, or any other status,
	 * leaves the views unchanged.
	 */
	public void updateViewForStatus() {
		if (userBean == null) {
			return;
		}
		if (userBean.getCourierAudit() == null) {
			return;
		}
		if (userBean.getCourierAudit().getTrainStatus() == 1) {// 请预约培训
			mMakeStatusTV.setText("请预约培训");
			mMakeStatusContentTV.setText("完成预约后，请5个工作日内准时到达如下地点完成培训。");
			mMakePhoneTV.setVisibility(View.VISIBLE);
			mMakeTrainingTV.setVisibility(View.VISIBLE);
			if (items != null && items.size() > 0) {
				mPlaceTrainingTV.setText("培训地点："
						+ items.get(0).getWareHouseName());
				mDetailsTrainingPlacesTV.setText(items.get(0).getTrainAddress());
			}
		} else if (userBean.getCourierAudit().getTrainStatus() == 2) {// 已预约培训
			mMakeStatusTV.setText("已预约培训");
			mMakeStatusContentTV.setText("请5个工作日内准时到达如下地点完成培训。");
			mMakePhoneTV.setVisibility(View.VISIBLE);
			mMakeTrainingTV.setVisibility(View.GONE);
			mPlaceTrainingTV.setText("培训地点："
					+ userBean.getCourierAudit().getWareHouseName());
			mDetailsTrainingPlacesTV.setText(userBean.getCourierAudit()
					.getTrainAddress());
		} else if (userBean.getCourierAudit().getTrainStatus() == 3) {// 恭喜您，已完成培训
			mMakeStatusTV.setText("恭喜您，已完成培训");
			mMakeStatusContentTV.setText("请尽快领取物料，上岗赚钱吧！");
			mMakePhoneTV.setVisibility(View.GONE);
			mMakeTrainingTV.setVisibility(View.GONE);
			mPlaceTrainingTV.setText("培训地点："
					+ userBean.getCourierAudit().getWareHouseName());
			mDetailsTrainingPlacesTV.setText(userBean.getCourierAudit()
					.getTrainAddress());
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.baidu_map:// 百度地图调取路线
			// Rejects a missing place and any coordinate <= 0, which includes the 0 default; e.g.
			// latitude 31.2 with longitude 0 shows the error toast instead of opening the map.
			if (items == null || items.size() <= 0
					|| items.get(0).getLatitude() <= 0
					|| items.get(0).getLongitude() <= 0) {
				showToast("培训坐标有误");
				return;
			}
			Intent mIntent = new Intent(
					RegisterBusinessTrainingActivity.this,
					RegistegerBusinessTrainingMapActivity.class);
			mIntent.putExtra("longitude", items.get(0).getLongitude());
			mIntent.putExtra("latitude", items.get(0).getLatitude());
			startActivity(mIntent);
			break;
		case R.id.make_training_tv:// 预约培训
			if (items == null || items.size() <= 0) {
				return;
			}
			// Sends the first place's name, address and coordinates; handleMessage handles the
			// reply as message 1380.
			AppHttp.getInstance().courierBusinessTraining(
					items.get(0).getWareHouseName(),
					items.get(0).getTrainAddress(),
					items.get(0).getLongitude(), items.get(0).getLatitude());
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 400:// 当前定位结果
			bdLocation = (BDLocation) msg.obj;
			// Without a province and city the place query cannot be built, so loading just ends
			// and the screen keeps its default content.
			if (bdLocation == null || !isNotEmpty(bdLocation.getProvince())
					|| !isNotEmpty(bdLocation.getCity())) {
				cancelLoadingDialog();
				return false;
			}
			showLoadingDialog("查询中");
			AppHttp.getInstance().courierBusinessTrainingAddress(
					bdLocation.getProvince(), bdLocation.getCity(),
					bdLocation.getDistrict());
			break;
		case 1378:// 业务培训地点
			cancelLoadingDialog();
			final ReqResult result = JSON.parseList(msg.obj,
					RegisterBusinessTrainingBean.class);
			// Views and items are only touched on the UI thread, so the parsed reply is applied
			// inside runOnUiThread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (checkLoginStatus(result) == true) {
						items = result.getResultList();
						updateViewForStatus();
					} else {
						showToast(result.getMessage());
					}
				}
			});
			break;
		case 1380:// 预约业务培训
			cancelLoadingDialog();
			final ReqResult mReqResult = JSON.parseList(msg.obj,
					RegisterBusinessTrainingBean.class);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (checkLoginStatus(mReqResult) == true) {
						if(userBean == null) {
							userBean = AppCache.getUser();
						}
						// If the user had no audit record, a new one is created so the status
						// update below has an object to write to.
						UserBean.CourierAudit mCourierAudit = userBean.getCourierAudit();
						if(mCourierAudit == null) {
							mCourierAudit = new UserBean.CourierAudit();
						}
						if (items != null && items.size() > 0) {
							mCourierAudit.setTrainAddress(items.get(0)
									.getTrainAddress());
							mCourierAudit.setLatitude(items.get(0).getLatitude());
							mCourierAudit.setLongitude(items.get(0).getLongitude());
							mCourierAudit.setWareHouseName(items.get(0).getWareHouseName());
						}
						// 已预约培训
						mCourierAudit.setTrainStatus(2);
						userBean.setCourierAudit(mCourierAudit);
						AppCache.setUser(userBean);
						// RESULT_OK tells the caller that the booking succeeded before this screen
						// closes.
						setResult(RESULT_OK);
						finish();
					} else {
						showToast(mReqResult.getMessage());
					}
				}
			});
			return true;
		default:
			return super.handleMessage(msg);

		}
		return false;
	}

	private BDLocation bdLocation;
}
