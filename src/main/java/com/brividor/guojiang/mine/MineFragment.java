/*
 * Fragment that loads the setting_activity layout, runs the base view setup and then sets the
 * common title to 设置.
 */
package com.brividor.guojiang.mine;

import android.view.View;

import com.brividor.guojiang.BaseFragment;
import com.obsavio.station.R;

/**
 * 设置界面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	@Override
	protected void findViewById() {
		setContentView(R.layout.setting_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("设置");
	}

	@Override
	public void onClick(View v) {
	}
}
