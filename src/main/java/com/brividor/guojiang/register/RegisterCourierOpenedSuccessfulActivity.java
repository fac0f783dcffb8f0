/*
 * Final screen after the courier account is opened; its single button hands off to
 * AppLogic.onPaySuccess.
 */
package com.brividor.guojiang.register;

import android.os.Bundle;
import android.view.View;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppLogic;
import com.obsavio.station.R;

/**
 * 开通成功
 * 
 */
public class RegisterCourierOpenedSuccessfulActivity extends BaseActivity2
		implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.register_courier_opened_successful_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("开通成功");

		findViewById(R.id.in_the_end).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.in_the_end:// 到此为止
			// Passes this screen as context and leaves what happens next to AppLogic.onPaySuccess.
			AppLogic.onPaySuccess(getContext());
			break;
		}

	}

}
