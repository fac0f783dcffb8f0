/*
 * Shows the appeal record list in an SListView, backed by a PunishmentAppealAdapter created with
 * no data, inside the swipe-refresh layout that the base fragment sets up. A flag shows the
 * loading dialog on the first resume and again on each resume that follows a stop.
 */
package com.brividor.guojiang.punishment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.brividor.guojiang.BaseFragment;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

/**
 * 申诉记录
 */
public class AppealRecordFragment extends BaseFragment {
    private SListView mListView;
    private PunishmentAppealAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.fragment_appeal_record);
        super.findViewById();
        mListView = (SListView) findViewById(R.id.listview);
        // The adapter starts with a null list, so the grid of records is empty until data is set
        // on it.
        mAdapter = new PunishmentAppealAdapter(null, getActivity());
        mListView.setAdapter(mAdapter);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
    }

    /**
     * This flag is true on creation and after every onStop, and false after each onResume. Pausing
     * without stopping therefore skips the dialog when the fragment resumes.
     */
    private boolean isRequest = true;


    @Override
    public void onResume() {
        super.onResume();
        if (isRequest) {
            showLoadingDialog(null);
        }

        isRequest = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isRequest = true;
    }





    public void lodeData(){

    }
}
