/*
 * Shows a paged list of past courier tasks. The first page is requested on create and again on
 * pull-to-refresh, and the next page is requested when the list footer comes into view. Responses
 * come back through handleMessage, which stores the parsed page in result. The footer listener
 * reads that same field to decide whether another page exists. Page 1 replaces the adapter's items
 * and later pages are appended. Tapping a row opens a detail screen chosen by task type.
 */
package com.brividor.guojiang.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.model.Const;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.obsavio.station.R;

import droid.frame.view.xlist.FooterListener;
import droid.frame.view.xlist.SListView;

public class TaskHistoryActivity extends BaseActivity2 {
	private SListView mListView;
	private TaskHistoryAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoadingDialog(null);
		// Pages are numbered from 1, and a page-1 response replaces the whole list in
		// handleMessage.
		AppHttp.getInstance().walletHistoryTask(1);
	}
	@Override
	protected void findViewById() {
		setContentView(R.layout.wallet_history_task);
		super.findViewById();
		getAppTitle().setCommonTitle("历史任务");
		mListView = (SListView) findViewById(R.id.listView);
		// The adapter starts with no items; handleMessage fills it once a response arrives.
		mAdapter = new TaskHistoryAdapter(null, getContext());
		mListView.setAdapter(mAdapter);
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				AppHttp.getInstance().walletHistoryTask(1);
			}
		});
		
		// With page 2 of 3 loaded, this requests page 3; at page 3 of 3, or before any response
		// while result is null, nothing is requested.
		mListView.setFooterListener(new FooterListener() {
			@Override
			public void onFooterVisible() {
				//滑到底部时加载下一页
				if (result != null && result.getPageNum() < result.getTotalPage()) {
					AppHttp.getInstance().walletHistoryTask(result.getPageNum()+1);
				}
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the list view by position rather than from mAdapter; a null
				// item skips navigation.
				ServiceTaskBean task = (ServiceTaskBean) parent.getItemAtPosition(position);
				if (task != null) {
					// Same-city tasks open their own detail screen and every other type opens the
					// general one, both receiving the task under the "item" key.
					if (Const.CourierTaskStatus.sameCityTask==task.getTaskType()) {
						Intent intent = new Intent(getContext(), CourierSameCityTaskDetailActivity.class);
						intent.putExtra("item", task);
						startActivity(intent);
					}else {
						Intent intent = new Intent(getContext(), CourierTaskDetailActivity.class);
						intent.putExtra("item", task);
						startActivity(intent);
					}
					
				}
			}
		});
	}
	
	/**
	 * Holds the last parsed page. It stays null until the first response arrives and is shared
	 * with the footer listener to compute the next page number.
	 */
	private ReqResult<ServiceTaskBean> result = null;
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1334:
				// The loading dialog and the refresh spinner are stopped before parsing, so they
				// stop whether or not the response succeeds.
				cancelLoadingDialog();
				onRefreshComplete();
				result = JSON.parseList(msg.obj, ServiceTaskBean.class);
				// The list update is posted with runOnUiThread so that it touches the views on the
				// UI thread, whichever thread called the handler.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only a response that passes checkLoginStatus updates the list; otherwise
						// the response's message is toasted.
						if (checkLoginStatus(result)) {
							if(mAdapter==null){
								mAdapter = new TaskHistoryAdapter(null, getContext());
								mListView.setAdapter(mAdapter);
							}
							// Because page 1 replaces the items, a refresh drops the pages loaded
							// earlier.
							if (result.getPageNum() == 1) {
								mAdapter.setItems(result.getResultList(), true);
							}else {
								mAdapter.appendItems(result.getResultList(), true);
							}
							// The footer receives the current and total page numbers to set its
							// state.
							mListView.updateFooter(result.getPageNum(), result.getTotalPage());
						}else {
							
							showToast(result.getMessage());
						}
					}
				});
				break;
			default:
				// Unhandled codes go to the base class; true is returned only for the code handled
				// here.
				return super.handleMessage(msg);
		}
		return true;
	}
}
