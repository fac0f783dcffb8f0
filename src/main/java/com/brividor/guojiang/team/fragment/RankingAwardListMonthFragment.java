/*
 * Loads and shows one tab of the current month award ranking. It calls AppHttp.rankingAwardList
 * with a first argument of 1 and the tab's type plus one, and handleMessage applies replies with
 * message code 1423 whose arg1 matches that key. Requests go out from onCreate, from a swipe
 * refresh, from refreshData, and from onResume after the fragment has been stopped. Unlike the
 * week variant it passes nothing to the host activity, so it does not depend on the activity's
 * type.
 */
package com.brividor.guojiang.team.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;

import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.RankingListBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.team.adapter.RankingAwardListAdapter;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

public class RankingAwardListMonthFragment extends BaseFragment {
    private SListView mListView;
    /**
     * RankingMonthFragment passes 2 or 3, giving keys of 3 or 4; it stays 0 when no arguments are
     * set.
     */
    private int type;
    private RankingAwardListAdapter mAdapter;

    /**
     * False at first since onCreate has already requested; onStop sets it so that returning to the
     * screen refetches once.
     */
    private boolean isRequest = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        super.onCreate(savedInstanceState);

        showLoadingDialog(null);
        AppHttp.getInstance().rankingAwardList(1, (type+1), null, null);        // 排名奖项接口

    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.fragment_ranking_award_list);
        super.findViewById();
        mListView = (SListView) findViewById(R.id.listview);
        mAdapter = new RankingAwardListAdapter(null, getActivityContext());
        mListView.setAdapter(mAdapter);
        // A pull refresh skips the loading dialog; the spinner is ended by onRefreshComplete in
        // handleMessage.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppHttp.getInstance().rankingAwardList(1, (type+1), null, null);        // 排名奖项接口
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any 1423 reply dismisses the dialog, but only the one keyed type + 1 is parsed, which
        // keeps the two sibling tabs from overwriting each other.
        if (msg.what == 1423) {
            cancelLoadingDialog();
            if (msg.arg1 == (type + 1)) {
                onRefreshComplete();
                final ReqResult<RankingListBean> result = JSON.parser(msg.obj, RankingListBean.class);
                if (checkLoginStatus(result)) {
                    getActivityContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no result the runnable stops before touching the adapter, so
                            // the current items stay on screen.
                            if(result.getResult() == null) {
                                return;
                            }
                            // The adapter is normally created in findViewById; this branch handles
                            // a reply that arrives earlier.
                            if(mAdapter == null) {
                                mAdapter = new RankingAwardListAdapter(result.getResult().getActList(), getActivityContext());
                                mListView.setAdapter(mAdapter);
                            }else {
                                mAdapter.setItems(result.getResult().getActList(), true);
                            }

                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
            }
            return false;
        }
        return super.handleMessage(msg);
    }


    @Override
    public void onResume() {
        super.onResume();
        if(isRequest) {
            showLoadingDialog(null);
            AppHttp.getInstance().rankingAwardList(1, (type+1), null, null);        // 排名奖项接口

        }
        isRequest = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isRequest = true;
    }

    /**
     * Public reload hook for other classes; it shows the loading dialog, which a swipe does not.
     */
    public void refreshData(){
        showLoadingDialog(null);
        AppHttp.getInstance().rankingAwardList(1, (type+1), null, null);        // 排名奖项接口
    }
}
