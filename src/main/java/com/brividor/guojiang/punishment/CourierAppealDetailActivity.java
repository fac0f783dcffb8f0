/*
 * Courier appeal detail screen: it inflates its layout and leaves the rest of the view setup to
 * BaseActivity2 in super.findViewById(); it binds no data here.
 */
package com.brividor.guojiang.punishment;

import android.os.Bundle;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;

/**
 * 快递员-申诉详情
 */
public class CourierAppealDetailActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.courier_appeal_detail_activity);
        super.findViewById();
    }
}
