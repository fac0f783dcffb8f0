/*
 * Shows one zone team list, chosen by the "type" argument its parent pager sets. Unlike the
 * ranking pages, loading starts in onResume rather than onCreate. The isRequest flag lets a
 * request through on the first resume and after each onStop, but not on a resume that follows only
 * a pause. Replies reach handleMessage as 1408 for the list, filtered by arg1, and as 1412, which
 * triggers a reload.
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
import com.brividor.guojiang.team.adapter.OperationTeamZoneAdapter;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

public class OperationTeamMonthFragment extends BaseFragment {
	private SListView mListView = null;
	private OperationTeamZoneAdapter mAdapter = null;
	/**
	 * True until the first resume and set again by each onStop; onResume reads and clears it.
	 */
	private boolean isRequest = true;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getInt("type");
		}
		super.onCreate(savedInstanceState);
	}

	protected void findViewById() {

		setContentView(R.layout.fragment_operation_team_month);
		super.findViewById();
		mListView = (SListView) findViewById(R.id.listview);
		mAdapter = new OperationTeamZoneAdapter(null, getActivityContext());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CourierTeamMonthBean bean = (CourierTeamMonthBean) parent.getItemAtPosition(position);
				if (bean == null)
					return;

				Intent detail = new Intent();
				detail.setClass(getActivityContext(), CourierTeamCenterDetailActivity.class);
				detail.putExtra("teamId", bean.getTeamId());
				detail.putExtra("type", 1);
				startActivity(detail);
			}
		});
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Same request as onResume, but without the loading dialog; type 0 asks for list
				// 1.
				AppHttp.getInstance().getZoneTeamList(type + 1, 0);
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1408: {
			// Closed before the arg1 check, so a 1408 reply for any page dismisses this page's
			// dialog.
			cancelLoadingDialog();

			// Only the page whose type + 1 equals arg1 updates its rows; with type 3 that is arg1
			// 4.
			if (msg.arg1 == type + 1) {
				onRefreshComplete();
				ReqResult<CourierTeamMonthBean> reqResult = JSON.parseList(msg.obj, CourierTeamMonthBean.class);
				if (checkLoginStatus(reqResult)) {

					getActivityContext().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mAdapter == null) {
								mAdapter = new OperationTeamZoneAdapter(reqResult.getResultList(), getActivityContext());
								mListView.setAdapter(mAdapter);
							} else {
								mAdapter.setItems(reqResult.getResultList(), true);
							}
						}
					});
				} else {
					showToast(reqResult.getMessage());
				}
			}
			return false;
		}
		case 1412: {
			cancelLoadingDialog();
			ReqResult<?> reqResult = JSON.parser(msg.obj);
			if (reqResult.isSuccess()) {
				// Unlike the 1408 branch this has no arg1 check, so any successful 1412 reply
				// reloads this page's own list.
				AppHttp.getInstance().getZoneTeamList(type + 1, 0);
			} else {
				showToast(reqResult.getMessage());
			}
			return false;
		}

		default: {
			return super.handleMessage(msg);
		}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isRequest) {
			showLoadingDialog(null);
			AppHttp.getInstance().getZoneTeamList(type + 1, 0);
		}
		// Cleared whether or not a request was sent, so a resume after a mere pause does not
		// reload.
		isRequest = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Arms the next onResume to reload, for example after the user returns from the detail
		// screen.
		isRequest = true;
	}

	/**
	 * Reloads on demand with the loading dialog, regardless of the isRequest flag.
	 */
	public void refreshData() {
		showLoadingDialog(null);
		AppHttp.getInstance().getZoneTeamList(type + 1, 0);
	}
}
