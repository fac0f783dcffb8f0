/*
 * Loads and shows one tab of the current award ranking. It calls AppHttp.rankingAwardList with a
 * first argument of 0 and the tab's type plus one, and fills the list when handleMessage receives
 * message code 1422 with a matching arg1. The request is sent from onCreate, from a swipe refresh,
 * from refreshData, and from onResume once the fragment has been stopped, so the list is reloaded
 * whenever the user comes back to it. Each applied reply also hands the store name to the host
 * activity, which must be a CourierZoneAwardRankingListActivity or the cast fails.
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
import com.brividor.guojiang.team.CourierZoneAwardRankingListActivity;
import com.brividor.guojiang.team.adapter.RankingAwardListAdapter;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

public class RankingAwardListFragment extends BaseFragment {
    private SListView mListView;
    /**
     * Read from the "type" argument; RankingWeekFragment passes 0 or 1, which gives request and
     * reply keys of 1 or 2. It stays 0 when no arguments are set, because Bundle.getInt falls back
     * to 0.
     */
    private int type;
    private RankingAwardListAdapter mAdapter;

    /**
     * Starts false because onCreate already sends the first request; onStop sets it so that the
     * next onResume reloads, and onResume clears it again.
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
        AppHttp.getInstance().rankingAwardList(0, (type+1), null, null);        // 排名奖项接口

    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.fragment_ranking_award_list);
        super.findViewById();
        mListView = (SListView) findViewById(R.id.listview);
        mAdapter = new RankingAwardListAdapter(null, getActivityContext());
        mListView.setAdapter(mAdapter);
        // A swipe reloads without the loading dialog; onRefreshComplete in handleMessage ends the
        // spinner when the reply arrives.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppHttp.getInstance().rankingAwardList(0, (type+1), null, null);        // 排名奖项接口
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The dialog is dismissed for every 1422 reply, even one meant for the sibling tab. Only a
        // reply whose arg1 equals type + 1 is applied, so the two tabs built from this class never
        // take each other's lists.
        if (msg.what == 1422) {
            cancelLoadingDialog();
            if (msg.arg1 == (type + 1)) {
                onRefreshComplete();
                final ReqResult<RankingListBean> result = JSON.parser(msg.obj, RankingListBean.class);
                if (checkLoginStatus(result)) {
                    getActivityContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null result ends the update here, before the adapter is touched,
                            // so the list keeps whatever it showed before.
                            if(result.getResult() != null){
                                ((CourierZoneAwardRankingListActivity) getActivityContext()).storeName(result.getResult().getStoreName());
                            }else {
                                return;
                            }
                            // The null branch covers a reply that lands before findViewById has
                            // built the adapter.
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
            AppHttp.getInstance().rankingAwardList(0, (type+1), null, null);        // 排名奖项接口

        }
        isRequest = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isRequest = true;
    }

    /**
     * Lets code outside the fragment force a reload, with the same loading dialog that onCreate
     * shows.
     */
    public void refreshData(){
        showLoadingDialog(null);
        AppHttp.getInstance().rankingAwardList(0, (type+1), null, null);        // 排名奖项接口
    }
}
