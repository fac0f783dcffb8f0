/*
 * Shows a paged list of the user's performance records. Page 1 is loaded on create and on
 * pull-to-refresh, and the next page is loaded when the list footer becomes visible while the last
 * reply reports more pages. Replies arrive in handleMessage under message code 1220. The parsed
 * result is kept in a field that the footer listener reads to pick the next page number. Page 1
 * replaces the adapter rows and later pages append to them. Tapping a row, or the row's arrow
 * through onclick from the adapter, opens PerformanceDetailActivity with that record's date as the
 * "date" extra.
 */
package com.brividor.guojiang.performance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.PerformanceBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.performance.adapter.PerformanceAdapter;
import com.obsavio.station.R;

import droid.frame.view.xlist.FooterListener;
import droid.frame.view.xlist.SListView;

public class MyPerformanceActivity extends BaseActivity2{

	//view
	private SListView mListView;

	//adapter
	private PerformanceAdapter mAdapter=null;
	
	/**
	 * Last parsed reply. It stays null until the first reply arrives, so the footer listener
	 * cannot ask for further pages before then.
	 */
	private ReqResult<PerformanceBean> result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is closed in handleMessage when the 1220 reply arrives.
		showLoadingDialog(null);
		AppHttp.getInstance().queryMyPerformanceData(1);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_performance_my);
		super.findViewById();
		getAppTitle().setCommonTitle("我的业绩");
		//ListView
		mListView=(SListView) findViewById(R.id.listview);
		
		//Adapter
		mAdapter=new PerformanceAdapter(null,getContext());
		mListView.setAdapter(mAdapter);
		
		//Pull
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				AppHttp.getInstance().queryMyPerformanceData(1);
			}
		});
		
		//上滑刷新
		mListView.setFooterListener(new FooterListener() {
			@Override
			public void onFooterVisible() {
				// Example: with pageNum 2 and totalPage 3, page 3 is requested; at pageNum 3
				// nothing more is requested.
				if (result!=null&&result.getPageNum()<result.getTotalPage()) {
					AppHttp.getInstance().queryMyPerformanceData(result.getPageNum()+1);
				}
			}
		});
		
		//点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PerformanceBean item = mAdapter.getItem(position);
				if (item==null) {
					return;
				}
				Intent intent = new Intent(getContext(), PerformanceDetailActivity.class);
				intent.putExtra("date", item.getDate());
				startActivity(intent);
			}
		});
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1220://业绩列表
			cancelLoadingDialog();
			onRefreshComplete();
			//请求成功 解析json字段
			result = JSON.parseList(msg.obj, PerformanceBean.class);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// If checkLoginStatus fails, the server message is shown and the list is left
					// unchanged.
					if (checkLoginStatus(result)==true) {
						if (result.getPageNum()==1) {
							mAdapter.setItems(result.getResultList(), true);
						}else {
							mAdapter.appendItems(result.getResultList(), true);
						}
						mListView.updateFooter(result.getPageNum(),result.getTotalPage());
					}else {
						showToast(result.getMessage());
					}
				}
			});
			return true;
		default:
			break;
		}
		return super.handleMessage(msg);
	}
	
	/**
	 * PerformanceAdapter calls this from each row's arrow icon. It builds the same intent as a row
	 * tap, so both routes reach the detail screen with the same "date" extra.
	 */
	public void onclick(PerformanceBean performanceBean ){
		Intent intent = new Intent(getContext(), PerformanceDetailActivity.class);
		intent.putExtra("date", performanceBean.getDate());
		startActivity(intent);
	}

}
