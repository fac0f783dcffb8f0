/*
 * Starts a request for the abnormal parcels of the cached user's station as soon as the screen is
 * created, then shows the reply in a list. findViewById builds the layout and attaches an adapter
 * that has no items yet. handleMessage parses message 1000 into a ParcelAbnormalResultBean and, on
 * the UI thread, either fills the list with a count line or switches to the empty layout.
 */
package com.brividor.dianxiaosan.home.parcel;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.home.adapter.ParcelAbnormalAdapter;
import com.brividor.dianxiaosan.model.ParcelAbnormalResultBean;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

public class ParcelAbnormalActivity extends BaseActivity2 {

    private SListView       mListView;
    private ParcelAbnormalAdapter mAdapter;
    private TextView parcelAbnormalNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The station id is read from the user held by AppCache.
        UserBean user = AppCache.getUser();
        AppHttp.getInstance().stationParcelAbnormalAlls(user.getStationId());
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.parcel_abnormal);
        super.findViewById();
        getAppTitle().setCommonTitle("异常包裹");
        mListView = (SListView) findViewById(R.id.listview);
        parcelAbnormalNum = (TextView) findViewById(R.id.parcel_abnormal_num);
        mListView.setFooterDividersEnabled(true);
        // The adapter starts with no items so the list is attached before any reply arrives;
        // setItems fills it once message 1000 is handled.
        mAdapter = new ParcelAbnormalAdapter(null, getContext(), mListView);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                onRefreshComplete();
                final ReqResult<ParcelAbnormalResultBean> abnormalResult = JSON
                    .parser(msg.obj, ParcelAbnormalResultBean.class);
                // The reply is shown only when checkLoginStatus accepts it and it carries a
                // result; in every other case its message is toasted.
                if (checkLoginStatus(abnormalResult) && abnormalResult.getResult() != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ParcelAbnormalResultBean resultBean = abnormalResult.getResult();
                            mAdapter.setItems(resultBean.getParcelList(), true);
                            // With no parcels, the empty layout is shown and both the list and the
                            // count text are hidden. Otherwise the count is written, so 3 parcels
                            // give "共有3个异常包裹等待处理", and the list replaces the empty layout.
                            if (mAdapter.isEmpty()) {
                                ParcelAbnormalActivity.this.findViewById(R.id.parcel_abnormal_empty_layout).setVisibility(View.VISIBLE);
                                ParcelAbnormalActivity.this.findViewById(R.id.listview).setVisibility(View.GONE);
                                ParcelAbnormalActivity.this.findViewById(R.id.parcel_abnormal_num).setVisibility(View.GONE);
                            } else {
                                parcelAbnormalNum.setText("共有" + mAdapter.getItemsSize() + "个异常包裹等待处理");
                                ParcelAbnormalActivity.this.findViewById(R.id.parcel_abnormal_empty_layout).setVisibility(View.GONE);
                                ParcelAbnormalActivity.this.findViewById(R.id.listview).setVisibility(View.VISIBLE);
                            }
                        }

                    });
                } else {
                    showToast(abnormalResult.getMessage());
                }
                // Returning true keeps message 1000 away from super.handleMessage.
                return true;
        }
        return super.handleMessage(msg);
    }
}
