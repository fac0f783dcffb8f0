/*
 * Loads and shows one tab of the past monthly rankings and opens a detail screen for a tapped
 * month. It calls AppHttp.rankingPastList with a first argument of 1 and the tab's type plus one,
 * and handleMessage applies replies with message code 1421 whose arg1 matches that key. The first
 * load and each reload after a stop come from onResume, since onCreate sends nothing; a swipe
 * refresh can also reload. Nothing is passed to the host activity, so this class works under any
 * activity.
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
import com.brividor.guojiang.model.RankingListBean;
import com.brividor.guojiang.model.RankingPastListBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.team.CourierZonePastRankingDetailListActivity;
import com.brividor.guojiang.team.adapter.RankingPastAdapter;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

public class RankingPastListMonthFragment extends BaseFragment {
    private SListView mListView;
    /**
     * RankingPastMonthFragment passes 2 or 3, giving keys 3 or 4; the raw value is also sent to
     * the detail screen.
     */
    private int type;
    /**
     * True at first so that the first onResume performs the initial load; onStop sets it again so
     * that the list is refetched after a return.
     */
    private boolean isRequest = true;
    private RankingPastAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.fragment_ranking_award_list);
        super.findViewById();
        mListView = (SListView) findViewById(R.id.listview);
        mAdapter = new RankingPastAdapter(null, getActivityContext());

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows must be RankingPastListBean for this cast to hold; null rows are skipped
                // below.
                RankingPastListBean bean = (RankingPastListBean) parent.getItemAtPosition(position);
                if(bean == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivityContext(), CourierZonePastRankingDetailListActivity.class);
                // The monthly list passes the row's month under "month", where the week variant
                // passes "weekNum"; both send the tab's raw type.
                intent.putExtra("month", bean.getMonth());
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        // A swipe reloads without the loading dialog; the spinner is ended by onRefreshComplete
        // when the matching reply arrives.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppHttp.getInstance().rankingPastList(1, (type + 1));        // 往期排名接口
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1421){
            // Every 1421 reply dismisses the dialog, but the arg1 check applies only this tab's
            // own key, type + 1.
            cancelLoadingDialog();
            if (msg.arg1 == (type + 1)) {
                onRefreshComplete();
                final ReqResult<RankingListBean> result = JSON.parser(msg.obj, RankingListBean.class);
                if (checkLoginStatus(result)) {
                    getActivityContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter is normally built in findViewById; this branch handles a
                            // reply that comes first.
                            if(mAdapter == null) {
                                mAdapter = new RankingPastAdapter(result.getResult().getHisList(), getActivityContext());
                                mListView.setAdapter(mAdapter);
                            }else {
                                mAdapter.setItems(result.getResult().getHisList(), true);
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
            AppHttp.getInstance().rankingPastList(1, (type+1));        // 往期排名接口

        }
        isRequest = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isRequest = true;
    }
}
