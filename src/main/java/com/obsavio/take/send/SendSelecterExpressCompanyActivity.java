/*
 * Screen for choosing an express company. It sets its layout and title, attaches a
 * SendSelecterExpressCompanyAdapter built with no items to the list, and registers a click
 * listener on the next-step button. setContentView runs before super.findViewById, matching the
 * other screens in this package.
 */
package com.obsavio.take.send;

import android.os.Bundle;
import android.view.View;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

public class SendSelecterExpressCompanyActivity extends BaseActivity2 {
    private SListView mListView;
    private SendSelecterExpressCompanyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.send_selecter_express_company_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("选择快递公司");
        mListView = (SListView) findViewById(R.id.listview);
        mAdapter = new SendSelecterExpressCompanyAdapter(null, getContext());
        mListView.setAdapter(mAdapter);

        findViewById(R.id.next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
