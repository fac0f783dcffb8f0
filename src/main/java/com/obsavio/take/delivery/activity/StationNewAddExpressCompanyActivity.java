/*
 * Shows the express company settings screen, whose only action opens PriceManageActivity.
 */
package com.obsavio.take.delivery.activity;

import android.os.Bundle;
import android.view.View;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;
import com.obsavio.take.mine.PriceManageActivity;

public class StationNewAddExpressCompanyActivity extends BaseActivity2 {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		// The layout is set before super.findViewById so the base setup and the new_add lookup
		// both search this layout.
		setContentView(R.layout.station_new_add_express_company_activity);

		super.findViewById();
		getAppTitle().setCommonTitle("快递公司设置");

		findViewById(R.id.new_add).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				startActivity(PriceManageActivity.class);
			}
		});
	}
}
