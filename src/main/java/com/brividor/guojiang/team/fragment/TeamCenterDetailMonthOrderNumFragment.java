/*
 * Loads one team's courier list for the category given by the "type" argument and shows it in a
 * pull-to-refresh list. Every request sends type+1, and handleMessage only applies a 1402 reply
 * whose arg1 equals that value, so replies meant for other categories are ignored. Swipe refresh,
 * resuming after a stop, and refreshData all send the request again.
 */
package com.brividor.guojiang.team.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;

import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.CourierTeamDetailBackBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.team.adapter.CourierTeamDetailMonthAdapter;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

public class TeamCenterDetailMonthOrderNumFragment extends BaseFragment {
	
	private CourierTeamDetailMonthAdapter mAdapter = null;
	
	private SListView mListView = null;
	
	/**
	 * Zero-based category from the arguments; the server request and the reply check both use
	 * type+1.
	 */
	private int type;
	
	/**
	 * Set in onStop so the next onResume reloads once; cleared after every resume.
	 */
	private boolean isRequest = false;
	
	private int teamId;
	
	@Override 
	public void onCreate(Bundle bundle){
		// Without arguments, type and teamId stay 0, so the request goes out for team 0 with value
		// 1.
		Bundle args = getArguments();
		if(args != null){
			type = args.getInt("type");
			teamId = args.getInt("teamId");
		}
		super.onCreate(bundle);
		showLoadingDialog(null);
		AppHttp.getInstance().getTeamDetailList(teamId, type+1);
	}
	
	@Override
	protected void findViewById(){
		setContentView(R.layout.fragment_team_detail_month_order_num);
		super.findViewById();
		mListView = (SListView) findViewById(R.id.listview);
		// Starts with no items; handleMessage later swaps in the loaded list, so its adapter-null
		// branch only runs if this step has not.
		mAdapter = new CourierTeamDetailMonthAdapter(null, getActivityContext());
		mListView.setAdapter(mAdapter);
		this.mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				AppHttp.getInstance().getTeamDetailList(teamId, type+1);
			}
		});
	}
	
	@Override
	public boolean handleMessage(Message msg){
		switch(msg.what){
		case 1402:
			cancelLoadingDialog();
			onRefreshComplete();
			final ReqResult reqResult = JSON.parser(msg.obj,CourierTeamDetailBackBean.class);
			if (checkLoginStatus(reqResult)) {
	             // Example: with type 1 the request sent 2, so only a reply with arg1 2 is shown
	             // here.
	             if (msg.arg1 == type+1) {
	                  getActivityContext().runOnUiThread(new Runnable() {

	                       @Override
	                       public void run() {
	                            CourierTeamDetailBackBean bean = (CourierTeamDetailBackBean) reqResult.getResult();
	                            if (bean != null) {
	                            	if ( mAdapter == null) {
	                            		mAdapter = new CourierTeamDetailMonthAdapter(bean.getCourierList(), getActivityContext());
	                            		mListView.setAdapter(mAdapter);
									}else{
										 mAdapter.setItems(bean.getCourierList(), true);
									}
	                            }
	                       }
	                  });
	             }
	        } else {
	             showToast(reqResult.getMessage());
	        }
			break;
		default:
			return super.handleMessage(msg);
		}
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isRequest){
			showLoadingDialog(null);
			AppHttp.getInstance().getTeamDetailList(teamId, type+1);
		}
		isRequest = false;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		isRequest = true;		
	}
	
	
	/**
	 * The given teamId and type apply to this one request only; the fields stay unchanged, so
	 * later swipe refreshes and resumes use the stored values.
	 */
	public void refreshData(int teamId, int type){
		showLoadingDialog(null);
		AppHttp.getInstance().getTeamDetailList(teamId, (type+1));
	}
}
