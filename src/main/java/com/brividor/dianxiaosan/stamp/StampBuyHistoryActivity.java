/*
 * Shows the user's stamp purchase records in a pull-to-refresh list. onCreate shows a loading
 * dialog and asks AppHttp for the history, and a swipe repeats the same request. findViewById
 * builds the list and an adapter that starts with no items. The reply arrives in handleMessage as
 * message 1202, which clears both the dialog and the refresh spinner, then either replaces the
 * adapter's rows or shows the server's message.
 */
package com.brividor.dianxiaosan.stamp;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.model.StampHistoryBean;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

import java.util.ArrayList;

/**
 * 邮票购买历史记录
 */
public class StampBuyHistoryActivity extends BaseActivity2 {
    private ListView mListView;
    private StampHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingDialog(null);
        AppHttp.getInstance().stampBuyHistoty();
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.stamp_history_list);

        super.findViewById();
        getAppTitle().setCommonTitle("购买记录");

        mListView = (ListView) findViewById(R.id.listview);
        // mSwipeLayout is inherited rather than declared here, and it is used only after
        // super.findViewById() has run.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showLoadingDialog("");
                AppHttp.getInstance().stampBuyHistoty();
            }
        });

        // The adapter starts with a null list, so rows appear only once a 1202 reply calls
        // setItems.
        adapter = new StampHistoryAdapter(null, this);
        mListView.setAdapter(adapter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1202:
                // Dialog and spinner are both cleared before parsing, so neither stays on screen
                // whether the reply succeeds or fails.
                cancelLoadingDialog();
                onRefreshComplete();
                ReqResult result = JSON.parseList(msg.obj, StampHistoryBean.class);
                if (checkLoginStatus(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each reply carries the whole history, and it is handed to the
                            // adapter as one list.
                            ArrayList<StampHistoryBean> datas = (ArrayList<StampHistoryBean>) result.getResultList();
                            adapter.setItems(datas, true);
                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
                break;

            default:
                return super.handleMessage(msg);
        }
        return true;
    }
}
