/*
 * Lists the station invite records. onCreate shows a loading dialog and requests the records
 * through AppHttp, and pull-to-refresh sends the same request again. The reply comes back to
 * handleMessage as message 1268. That handler closes the dialog and the refresh spinner, parses
 * the list, and then on the UI thread either fills the adapter or shows the result's message as a
 * toast.
 */
package com.obsavio.take.invite;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.StationInviteHistoryBean;

import droid.frame.view.xlist.SListView;

/**
 * 驿站邀请
 */

public class StationInviteHistoryActivity extends BaseActivity2 {

    protected SwipeRefreshLayout mRefreshLayout;//下拉刷新
    protected SListView mListView;//展示历史记录的列表

    protected StationInviteHistoryAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingDialog(null);
        AppHttp.getInstance().queryStationInviteOpenRecord();
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_station_invite_history);
        super.findViewById();

        getAppTitle().setCommonTitle("邀请好友开通记录");
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mListView = (SListView) findViewById(R.id.listView);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppHttp.getInstance().queryStationInviteOpenRecord();
            }
        });

        // The adapter starts with a null list, and handleMessage later replaces its items. It has
        // to exist before a reply arrives.
        mAdapter = new StationInviteHistoryAdapter(null, getContext());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1268) {
            cancelLoadingDialog();
            // Both the initial load and a pull-to-refresh end here, so both indicators are stopped
            // whatever the outcome.
            onRefreshComplete();
            // Parsing runs on the thread that delivered the message. Only the adapter update and
            // the toast are posted to the UI thread.
            final ReqResult result = JSON.parseList(msg.obj, StationInviteHistoryBean.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (checkLoginStatus(result)) {
                        mAdapter.setItems(result.getResultList(), true);
                    } else {
                        showToast(result.getMessage());
                    }
                }
            });
            return true;
        }
        // Other message codes go to the base class.
        return super.handleMessage(msg);
    }
}
