/*
 * Shows a fixed collection-success screen: it loads the success layout inside the base activity's
 * view setup and sets the page title.
 */
package com.brividor.guojiang.station;

import android.os.Bundle;

import com.brividor.guojiang.BaseActivity;
import com.obsavio.station.R;

public class StationCellectedSuccessActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.station_cellect_success);
		super.findViewById();
		
		getAppTitle().setCommonTitle("揽收成功");
	}
	
}
