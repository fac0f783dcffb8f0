/*
 * Screen for the details of one waybill account: it sets its layout and the title "面单详情", then
 * looks up views for the company icon and name, station code and name, margin and cumulative use.
 */
package com.obsavio.take.send;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;

/**
 * 面单详情
 */
public class SendSurfaceSingleManagementDetailActivity extends BaseActivity2 {

    private ImageView mExpressCompanyIcon;
    private TextView mExpressCompanyName;
    private TextView mStationCode;
    private TextView mStationName;
    private TextView mMargin;
    private TextView mTheCumulativeUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void findViewById() {
        // The layout must be set before super.findViewById and the lookups below, or findViewById
        // would have no views to search.
        setContentView(R.layout.send_surface_single_management_detail_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("面单详情");

        mExpressCompanyIcon = (ImageView) findViewById(R.id.express_company_icon);
        mExpressCompanyName = (TextView) findViewById(R.id.express_company_name);
        mStationCode = (TextView) findViewById(R.id.station_code);
        mStationName = (TextView) findViewById(R.id.station_name);
        mMargin = (TextView) findViewById(R.id.margin);
        mTheCumulativeUse = (TextView) findViewById(R.id.the_cumulative_use);
    }
}
