/*
 * Lists the parcels behind one performance record, chosen by the "date" extra from the caller, in
 * pages fetched with queryPerformanceDetailData. Page 1 is fetched on create and on
 * pull-to-refresh. The next page is fetched when the footer shows and the last result reports
 * fewer pages than the total. Replies come back under message code 1222 and are parsed into the
 * result field. On the UI thread they then replace or extend the adapter rows, and the header text
 * shows how many parcels the adapter now holds.
 */
package com.brividor.guojiang.performance;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.PrintParcelBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.print.adapter.PrintAdapter;
import com.obsavio.station.R;

import droid.frame.view.xlist.FooterListener;
import droid.frame.view.xlist.SListView;

public class PerformanceDetailActivity extends BaseActivity2 {

	//view
	private SListView mListView;
	private TextView mParcelNumTV;
	
	//adapter
	private PrintAdapter mAdapter = null;
	private ReqResult<PrintParcelBean> result = null;
	/**
	 * Format template whose %1$d takes the adapter's item count after each load. It counts loaded
	 * rows, not a server total.
	 */
	private String parcelNumStr = "当前共%1$d个包裹";
	//intent date
	private String dateStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoadingDialog(null);
		// The same date is sent with every page request, including the refresh and next-page
		// requests below.
		dateStr = getIntent().getStringExtra("date");
		AppHttp.getInstance().queryPerformanceDetailData(1,dateStr);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_performance_detail);
		super.findViewById();
		getAppTitle().setCommonTitle("我的业绩");
		//ListView
		mListView = (SListView) findViewById(R.id.listview);
		mParcelNumTV  = (TextView) findViewById(R.id.parcel_num_TV);
		
		//adapter
		mAdapter = new PrintAdapter(null, getContext(),mListView);
		mListView.setAdapter(mAdapter);
		
		//pull
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				AppHttp.getInstance().queryPerformanceDetailData(1,dateStr);
			}
		});
		
		//上滑刷新
		mListView.setFooterListener(new FooterListener() {
			@Override
			public void onFooterVisible() {
				// result is null until the first reply, so no next-page request is made before the
				// first page arrives.
				if (result!=null&&result.getPageNum()<result.getTotalPage()) {
					AppHttp.getInstance().queryPerformanceDetailData(result.getPageNum()+1,dateStr);
				}
			}
		});
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1222://业绩详情列表
			cancelLoadingDialog();
			onRefreshComplete();
			//请求成功 解析json字段
			result = JSON.parseList(msg.obj, PrintParcelBean.class);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (checkLoginStatus(result)==true) {
						if (result.getPageNum()==1) {
							mAdapter.setItems(result.getResultList(), true);
						}else {
							mAdapter.appendItems(result.getResultList(), true);
						}
						// The count is taken after setItems or appendItems, so after page 2 it
						// includes the rows of pages 1 and 2.
						mParcelNumTV.setText(String.format(parcelNumStr, mAdapter.getItemsSize()));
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

}
