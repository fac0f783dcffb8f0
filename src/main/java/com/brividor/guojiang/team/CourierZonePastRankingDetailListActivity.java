/*
 * Lists award rankings for one past week or month chosen by the launching intent. onCreate reads
 * type, weekNum and month, then sends the list request. The same request is sent again on
 * pull-to-refresh, from refreshData, and from onResume when the screen returns after onStop. A
 * reply arrives in handleMessage as what 1422 and is parsed into a RankingListBean. On the UI
 * thread, its store name sets the title and its entries replace the adapter's items. isRequest is
 * set in onStop and cleared in onResume, which is how a return to this screen triggers a reload.
 */
package com.brividor.guojiang.team;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.RankingListBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.team.adapter.RankingAwardListAdapter;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

/**
 * 往期排名详情
 * @ClassName: CourierZonePastRankingDetailListActivity
 */
public class CourierZonePastRankingDetailListActivity extends BaseActivity2 {

    private RankingAwardListAdapter mAdapter;

    private SListView mListView;
    private int type;
    /**
     * This starts false, so the first onResume after onCreate does not repeat the request onCreate
     * already sent.
     */
    private boolean isRequest = false;
    private String weekNum;
    private String month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields are set before any base setup
        // runs. A missing type defaults to 0, and missing strings are null.
        type = getIntent().getIntExtra("type", 0);
        weekNum = getIntent().getStringExtra("weekNum");
        month = getIntent().getStringExtra("month");
        super.onCreate(savedInstanceState);
        showLoadingDialog(null);
        // type + 1 is sent with the request, and handleMessage accepts a 1422 reply only when arg1
        // equals it. For example, type 0 sends 1 and accepts arg1 1. Every load passes
        // weekNum and month.
        AppHttp.getInstance().rankingAwardList(0, type + 1, weekNum, month);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.courier_zone_past_ranking_detail_list_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("战区奖励排名");
        mListView = (SListView) findViewById(R.id.listview);

        // The adapter starts with no items so the list has an adapter before the first reply.
        // Replies then go through setItems.
        mAdapter = new RankingAwardListAdapter(null, getContext());
        mListView.setAdapter(mAdapter);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh, like onResume and refreshData, sends the chosen weekNum and
                // month.
                AppHttp.getInstance().rankingAwardList(0, type + 1, weekNum, month);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1422: {
                cancelLoadingDialog();
                // A reply with another arg1 still cancels the loading dialog and returns false,
                // but it changes nothing on screen.
                if (msg.arg1 == type + 1) {
                    onRefreshComplete();
                    final ReqResult reqResult = JSON.parser(msg.obj, RankingListBean.class);
                    // On success the list is refreshed. Otherwise the server's message is shown as
                    // a toast.
                    if (checkLoginStatus(reqResult)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null result leaves the title unchanged, while the items are
                                // still cleared with setItems(null, true).
                                if (reqResult.getResult() != null) {
                                    getAppTitle().setCommonTitle(((RankingListBean) reqResult.getResult()).getStoreName() + "奖励排名");
                                }
                                if (mAdapter == null) {
                                    if (reqResult.getResult() != null) {
                                        mAdapter = new RankingAwardListAdapter(((RankingListBean) reqResult.getResult()).getActList(), getContext());
                                    } else {
                                        mAdapter = new RankingAwardListAdapter(null, getContext());
                                    }
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    if (reqResult.getResult() != null) {
                                        mAdapter.setItems(((RankingListBean) reqResult.getResult()).getActList(), true);
                                    } else {
                                        mAdapter.setItems(null, true);
                                    }
                                }
                            }
                        });

                    } else
                        showToast(reqResult.getMessage());

                }
                // Every 1422 message returns false here, matched or not, so it never reaches
                // super.handleMessage.
                return false;
            }
        }
        return super.handleMessage(msg);

    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, leaving the screen runs onStop and sets the flag to true. Coming back shows
        // the dialog, reloads, and resets the flag, so one stop causes exactly one reload.
        if (isRequest) {
            showLoadingDialog(null);
            AppHttp.getInstance().rankingAwardList(0, type + 1, weekNum, month);
        }
        isRequest = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isRequest = true;
    }

    /**
     * Unlike pull-to-refresh, this also shows the loading dialog. handleMessage cancels it when
     * the reply arrives.
     */
    public void refreshData() {
        showLoadingDialog(null);
        AppHttp.getInstance().rankingAwardList(0, type + 1, weekNum, month);
    }

}
