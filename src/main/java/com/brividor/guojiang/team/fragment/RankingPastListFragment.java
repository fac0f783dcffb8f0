/*
 * Loads and shows one tab of the past weekly rankings, and opens a detail screen when an entry is
 * tapped. It calls AppHttp.rankingPastList with a first argument of 0 and the tab's type plus one,
 * and handleMessage applies replies with message code 1420 whose arg1 matches that key. No request
 * goes out from onCreate; the first load and every later one after a stop come from onResume, and
 * a swipe refresh can also reload. Each applied reply hands the store name to the host activity,
 * which must be a CourierZonePastRankingListActivity.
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
import com.brividor.guojiang.team.CourierZonePastRankingListActivity;
import com.brividor.guojiang.team.adapter.RankingPastAdapter;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

public class RankingPastListFragment extends BaseFragment {
    private SListView mListView;
    /**
     * RankingPastWeekFragment passes 0 or 1, giving keys 1 or 2; it is also forwarded to the
     * detail screen unchanged.
     */
    private int type;
    private RankingPastAdapter mAdapter;
    /**
     * Starts true because onCreate sends nothing, so the first onResume does the initial load;
     * onStop sets it again so that a return refetches.
     */
    private boolean isRequest = true;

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
                // Each row is cast to RankingPastListBean even though the reply is parsed as
                // RankingListBean, so the adapter's items must be of that type.
                RankingPastListBean bean = (RankingPastListBean) parent.getItemAtPosition(position);
                // Null rows are ignored rather than opening an empty detail screen.
                if(bean == null){
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivityContext(), CourierZonePastRankingDetailListActivity.class);
                // The detail screen gets the tapped row's week number and this tab's raw type, not
                // type + 1.
                intent.putExtra("weekNum", bean.getWeekNum());
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        // A swipe reloads without the loading dialog; onRefreshComplete in handleMessage stops the
        // spinner.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppHttp.getInstance().rankingPastList(0, (type + 1));        // 往期排名接口
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1420) {
            // Any 1420 reply closes the dialog, but only the one keyed type + 1 is applied, so the
            // two tabs from this class keep their own lists.
            cancelLoadingDialog();
            if (msg.arg1 == (type + 1)) {
                onRefreshComplete();
                final ReqResult<RankingListBean> result = JSON.parser(msg.obj, RankingListBean.class);
                if (checkLoginStatus(result)) {
                    getActivityContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((CourierZonePastRankingListActivity) getActivityContext()).storeName(result.getResult().getStoreName());
                            if(mAdapter == null) {
                                // Covers a reply arriving before findViewById has created the
                                // adapter; otherwise the existing adapter just gets the new list.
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
            AppHttp.getInstance().rankingPastList(0, (type+1));        // 往期排名接口
        }
        isRequest = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isRequest = true;
    }
}
