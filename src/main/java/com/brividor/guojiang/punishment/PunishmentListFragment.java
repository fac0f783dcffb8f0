/*
 * Hosts the punishment list screen: it inflates fragment_punishment_list, attaches a
 * PunishmentAppealAdapter built with a null list to the SListView, and registers a refresh
 * listener on the inherited mSwipeLayout. isRequest makes onResume show the loading dialog on the
 * first resume and again after each stop.
 */
package com.brividor.guojiang.punishment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.brividor.guojiang.BaseFragment;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

/**
 * 处罚列表
 */

public class PunishmentListFragment extends BaseFragment {
    private SListView mListView;
    private PunishmentAppealAdapter mAdapter;
    /**
     * Starts true and is cleared in onResume. onStop sets it back, so a pause-and-resume with no
     * stop in between shows no dialog.
     */
    private boolean isRequest = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.fragment_punishment_list);
        // Runs after setContentView, so the base class's own lookups, such as mSwipeLayout, find
        // views in this layout.
        super.findViewById();
        mListView = (SListView) findViewById(R.id.listview);
        mAdapter = new PunishmentAppealAdapter(null, getActivity());
        mListView.setAdapter(mAdapter);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
    }

    public void lodeData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRequest) {
            showLoadingDialog(null);
        }
        // Cleared whether or not the dialog was shown, so only the next onStop re-arms it.
        isRequest = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isRequest = true;
    }




}
