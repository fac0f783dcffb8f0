/*
 * Recharge history screen. The list is requested on creation and again on each swipe-to-refresh.
 * Each reply refills the adapter and updates the label showing how many recharges there are.
 */
package com.obsavio.take.recharge;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.SmsRechargeRecordBean;

import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

/**
 * 短信充值记录界面
 */

public class SmsRechargeRecordActivity extends BaseActivity2 {

    private SmsRechargeRecordAdapter mAdapter;
    private SListView mListView;
    private TextView mRecordTimeTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load is requested here; later loads come only from swipe-to-refresh.
        AppHttp.getInstance().smsRechargeRecordList();
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.sms_recharge_record_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("充值记录");
        mRecordTimeTV = (TextView) findViewById(R.id.record_time_tv);
        mListView = (SListView) findViewById(R.id.listview);
        // The adapter starts with no items, and the list reply fills it.
        mAdapter = new SmsRechargeRecordAdapter(null, getContext());
        mListView.setAdapter(mAdapter);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppHttp.getInstance().smsRechargeRecordList();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1452:
                cancelLoadingDialog();
                // The refresh indicator is stopped on every reply, including one that fails the
                // login check.
                onRefreshComplete();
                final ReqResult<SmsRechargeRecordBean> result = JSON.parseList(msg.obj, SmsRechargeRecordBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginStatus(result)) {
                            ArrayList<SmsRechargeRecordBean> list = result.getResultList();
                            if (mAdapter == null) {
                                mAdapter = new SmsRechargeRecordAdapter(list, getContext());
                                mListView.setAdapter(mAdapter);
                            } else {
                                // The reply's list is handed to the existing adapter, which
                                // findViewById created.
                                mAdapter.setItems(result.getResultList(), true);
                            }
                            int size = mAdapter.getItemsSize();
                            // The label counts the records now in the adapter; for example, 3 rows
                            // show 累计充值3次.
                            mRecordTimeTV.setText("累计充值" + size + "次");
                        }
                    }
                });
                return false;
        }
        return super.handleMessage(msg);
    }
}
