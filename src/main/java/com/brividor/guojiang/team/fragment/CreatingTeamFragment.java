/*
 * Lists zone teams fetched by getZoneTeamList(0, 1), with pull-to-refresh and a tap that opens the
 * team's detail screen. onCreate calls refreshData, which shows the loading dialog and sends the
 * request. Swipe refresh and a successful 1412 reply send the same request again. handleMessage
 * turns the 1409 reply into CourierTeamMonthBean rows for CreatingTeamZoneListAdapter, updated on
 * the UI thread.
 */
package com.brividor.guojiang.team.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.CourierTeamMonthBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.team.CourierTeamCenterDetailActivity;
import com.brividor.guojiang.team.adapter.CreatingTeamZoneListAdapter;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

public class CreatingTeamFragment extends BaseFragment {

    private CreatingTeamZoneListAdapter mAdapter = null;

    private SListView mListView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads once per creation; later loads come from pull-to-refresh, refreshData or a
        // successful 1412 reply.
        refreshData();
    }

    protected void findViewById() {

        setContentView(R.layout.fragment_creating_team);
        super.findViewById();
        mListView = (SListView) findViewById(R.id.creating_listview);
        mAdapter = new CreatingTeamZoneListAdapter(null, getActivityContext());
        mListView.setAdapter(mAdapter);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows no loading dialog; the swipe indicator is ended by onRefreshComplete in
                // the 1409 branch.
                AppHttp.getInstance().getZoneTeamList(0, 1);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CourierTeamMonthBean bean = (CourierTeamMonthBean) parent.getItemAtPosition(position);
                if (bean == null)
                    return;

                Intent detail = new Intent();
                detail.setClass(getActivityContext(), CourierTeamCenterDetailActivity.class);
                detail.putExtra("teamId", bean.getTeamId());
                // Passes type 0 to the detail screen, whereas the ranking and operation lists pass
                // 1.
                detail.putExtra("type", 0);
                startActivity(detail);

            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1409: {
                // There is no arg1 filter here, because every request in this class uses the same
                // arguments, so each 1409 reply is treated as this list's own.
                cancelLoadingDialog();
                onRefreshComplete();

                ReqResult<CourierTeamMonthBean> reqResult = JSON.parseList(msg.obj, CourierTeamMonthBean.class);
                // checkLoginStatus decides between showing the list and toasting the server's
                // message.
                if (checkLoginStatus(reqResult)) {

                    getActivityContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter == null) {
                                mAdapter = new CreatingTeamZoneListAdapter(reqResult.getResultList(), getActivityContext());
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.setItems(reqResult.getResultList(), true);
                            }
                        }
                    });
                } else {
                    showToast(reqResult.getMessage());
                }

                return false;
            }
            // On a successful 1412 reply the list is fetched again; on failure the server message
            // is toasted and the current rows stay.
            case 1412: {
                cancelLoadingDialog();
                // Parsed with JSON.parser instead of parseList, as only the success flag and
                // message are read.
                ReqResult<?> reqResult = JSON.parser(msg.obj);
                if (reqResult.isSuccess()) {
                    AppHttp.getInstance().getZoneTeamList(0, 1);
                } else {
                    showToast(reqResult.getMessage());
                }
                return false;
            }

            default: {
                return super.handleMessage(msg);
            }
        }
    }

    /**
     * Public, so callers outside this class can reload the list. The dialog it opens is dismissed
     * by cancelLoadingDialog when the 1409 or 1412 reply arrives.
     */
    public void refreshData() {
        showLoadingDialog(null);
        AppHttp.getInstance().getZoneTeamList(0, 1);
    }
}
