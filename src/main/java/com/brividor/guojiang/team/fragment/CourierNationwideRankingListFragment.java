/*
 * Shows one nationwide team ranking list, chosen by the "type" argument from its parent pager.
 * onCreate reads type, shows the loading dialog and asks AppHttp for the list with type + 1, and
 * pull-to-refresh repeats the same request. The reply comes back through handleMessage as message
 * 1415. It is parsed into CourierTeamMonthBean items, which are pushed into the adapter on the UI
 * thread. Tapping a row opens CourierTeamCenterDetailActivity for that team.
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
import com.brividor.guojiang.model.CourierTeamMonthBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.team.CourierTeamCenterDetailActivity;
import com.brividor.guojiang.team.adapter.CourierAllTeamRankingListAdapter;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

public class CourierNationwideRankingListFragment extends BaseFragment {

    private CourierAllTeamRankingListAdapter mAdapter = null;
    private SListView mListView = null;
    /**
     * Page index 0 to 3 taken from the arguments; it stays 0 when no arguments were set.
     */
    private int type;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
        	type = bundle.getInt("type");
        }
        super.onCreate(savedInstanceState);
        showLoadingDialog(null);
        // Request numbers start at 1, so the page with type 2 asks for list 3. The nationwide list
        // passes 1 as the second argument where the province list passes 0.
        AppHttp.getInstance().getAllTeamList(type +1,1);
    }

    protected void findViewById() {
    	
        setContentView(R.layout.fragment_operation_team_month);
        super.findViewById();
        mListView = (SListView) findViewById(R.id.listview);
        // Starts with no items; handleMessage fills it once a reply arrives.
        mAdapter = new CourierAllTeamRankingListAdapter(null, getActivityContext());
        mListView.setAdapter(mAdapter);
        
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				AppHttp.getInstance().getAllTeamList(type+1, 1);
			}
		});
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CourierTeamMonthBean bean = (CourierTeamMonthBean)parent.getItemAtPosition(position);
		    	// Rows with no bean are ignored, so the detail screen never opens without a team
		    	// id.
		    	if(bean == null) return;
		    	
		    	Intent detail = new Intent();
		    	detail.setClass(getActivityContext(), CourierTeamCenterDetailActivity.class);
		    	detail.putExtra("teamId", bean.getTeamId());
		    	detail.putExtra("type", 1);
		    	startActivity(detail);
				
			}
		});
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1415: {
                // The dialog is dismissed before the arg1 check, so a 1415 reply meant for another
                // page also closes this page's dialog.
                cancelLoadingDialog();
               
                // Every page of this class handles 1415, so the arg1 match decides which one owns
                // the reply. For example, the page with type 1 accepts arg1 2 and ignores 1, 3 and
                // 4.
                if(msg.arg1 == type + 1){
                	onRefreshComplete();
                	 ReqResult<CourierTeamMonthBean> reqResult = JSON.parseList(msg.obj,CourierTeamMonthBean.class);
                     if (checkLoginStatus(reqResult)) {

                         getActivityContext().runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                            	 // findViewById normally creates the adapter; this branch covers a
                            	 // reply that arrives before the adapter exists.
                            	 if(mAdapter == null){
                            		 mAdapter = new CourierAllTeamRankingListAdapter(reqResult.getResultList(), getActivityContext());
                            		 mListView.setAdapter(mAdapter);
                            	 }else{
                            		 mAdapter.setItems(reqResult.getResultList(),true);
                            	 }
                            }
                         });
                     } else {
                         showToast(reqResult.getMessage());
                     }
                }
                return false;
            }

            default: {
                return super.handleMessage(msg);
            }
        }
    }
   
}
