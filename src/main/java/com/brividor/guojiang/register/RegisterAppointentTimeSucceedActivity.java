/*
 * Confirmation screen shown after booking a training slot; it sets the layout and title, then
 * looks up the place, address, map-route and time text views.
 */
package com.brividor.guojiang.register;

import android.os.Bundle;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;

/**
 * 预约成功
 * 
 */
public class RegisterAppointentTimeSucceedActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);
	}

	@Override
	protected void findViewById() {
		// setContentView has to come before the lookups below, because they search this layout.
		setContentView(R.layout.register_appointent_time_succeed_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("业务培训");
		TextView mPlaceForTrainingTV = (TextView) findViewById(R.id.place_for_training_tv);// 培训地点标题
		TextView mDetailsOfTrainingPlacesTV = (TextView) findViewById(R.id.details_of_training_places_tv);// 培训地点详细地址
		TextView mBaiduMapTV = (TextView) findViewById(R.id.baidu_map_tv);// 百度地图查看路线
		TextView mTrainingTimeTV = (TextView) findViewById(R.id.trainin_time_tv);// 培训时间
	}

}
