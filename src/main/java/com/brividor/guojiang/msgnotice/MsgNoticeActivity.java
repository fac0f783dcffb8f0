/*
 * Shows the system-message list screen. Once the content view is set and the base class has run
 * its own view lookup, it titles the page, finds the empty-state layout and the list view, and
 * binds the list to a message-notice adapter created with a null list.
 */
package com.brividor.guojiang.msgnotice;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

public class MsgNoticeActivity extends BaseActivity2  {

    private MsgNoticeAdapter mAdapter;
    private LinearLayout mEmptyMessage;
    private SListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.message_center);
        super.findViewById();
        getAppTitle().setCommonTitle("系统消息");

        mEmptyMessage = findViewById(R.id.empty_message);
        mListView = findViewById(R.id.listview);
        mAdapter = new MsgNoticeAdapter(null,getContext());
        mListView.setAdapter(mAdapter);

    }
    @Override
    public void finish() {
        // 不关闭页面
    }
}
