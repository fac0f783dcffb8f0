/*
 * Requests the invite history once in onCreate. On message 1426 it parses the reply into an
 * InviteCourierHistoryBean, fills the three total labels and hands the reward list to the adapter.
 * Until data arrives, the adapter starts with a null list and shows its empty layout. A failed
 * login check shows the server message instead.
 */
package com.brividor.guojiang.invite;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.InviteCourierHistoryBean;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

public class InviteCourierHistoryActivity extends BaseActivity2 {
    private TextView mInvinviteMontyTV;
    private TextView mInvinviteNumTV;
    private TextView mInvinviteSucceedTV;

    private InviteCourierHistoryAdapter mAdapter;

    private InviteCourierHistoryBean item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sent once per creation; nothing on this screen asks for the history again.
        AppHttp.getInstance().getInviteCourierHistory();
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.invite_courier_history_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("历史邀请记录");

        mInvinviteMontyTV = findViewById(R.id.invite_monty_tv);
        mInvinviteNumTV = findViewById(R.id.invite_num_tv);
        mInvinviteSucceedTV = findViewById(R.id.invite_succeed_tv);
        SListView mListView = findViewById(R.id.listview);

        mAdapter = new InviteCourierHistoryAdapter(null, getContext());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1426:
                cancelLoadingDialog();
                // View updates are posted with runOnUiThread, so they run on the main thread
                // whichever thread delivers the message.
                final ReqResult result = JSON.parser(msg.obj, InviteCourierHistoryBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginStatus(result)) {
                            item = (InviteCourierHistoryBean) result.getResult();
                            if (item != null) {
                                // Appending "" makes the total a string; setText with a bare int
                                // would treat it as a resource id.
                                mInvinviteMontyTV.setText(item.getTotalMoney() + "");
                                mInvinviteNumTV.setText("累计邀请：" + item.getTotalCnt() + "人");
                                mInvinviteSucceedTV.setText("邀请成功：" + item.getSuccCnt() + "人");
                            }
                            // findViewById has already created mAdapter, so the usual path is the
                            // else branch, which swaps in the reward list.
                            if (item != null && mAdapter == null) {
                                mAdapter = new InviteCourierHistoryAdapter(item.getRewordList(), getContext());
                            } else if (item != null) {
                                mAdapter.setItems(item.getRewordList(), true);
                            }
                        } else {
                            showToast(result.getMessage());
                        }
                    }
                });
                // Returning true marks 1426 as handled, so the base handler never sees it.
                return true;
        }
        return super.handleMessage(msg);
    }
}
