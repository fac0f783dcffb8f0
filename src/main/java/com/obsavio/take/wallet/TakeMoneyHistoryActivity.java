/*
 * Shows the user's withdrawal records as a paged list. Page 1 loads on create and on every
 * pull-to-refresh, and the next page loads when the list footer comes into view while pages
 * remain. Replies handled in handleMessage replace the items for page 1 and append them for later
 * pages, keeping the last reply in result to drive paging. When started with isFrom 1, finishing
 * reports RESULT_OK so that the caller reloads.
 */
package com.obsavio.take.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.BankRequestBean;
import com.obsavio.take.wallet.adapter.TakeMoneyHistoryAdapter;

import droid.frame.view.xlist.FooterListener;
import droid.frame.view.xlist.SListView;

public class TakeMoneyHistoryActivity extends BaseActivity2 implements View.OnClickListener {
	private SListView mListView;

	private TakeMoneyHistoryAdapter mAdapter = null;

	/**
	 * Last page reply received; null until the first arrives, and the footer listener reads its
	 * page numbers.
	 */
	private ReqResult<BankRequestBean> result = null;
	private int isFrom = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoadingDialog(null);
		AppHttp.getInstance().queryTakeMoneyHistoryData(1);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_wallet_takemoney_history);
		super.findViewById();
		getAppTitle().setCommonTitle("提现记录");
		View temp;
		temp = findViewById(getResources().getIdentifier("title_right_switcher", "id", getPackageName()));
		temp.setVisibility(View.VISIBLE);
		temp = (TextView)findViewById(getResources().getIdentifier("title_right_text", "id", getPackageName()));
		((TextView)temp).setText("联系客服");
		((TextView)temp).setTextColor(getResources().getColor(R.color.app_font_green));
		temp.setOnClickListener(this);

		mListView = (SListView) findViewById(R.id.listview);
		// The adapter starts with no items; the first reply fills it.
		mAdapter = new TakeMoneyHistoryAdapter(null, getContext());

		mListView.setAdapter(mAdapter);

		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			public void onRefresh() {
				AppHttp.getInstance().queryTakeMoneyHistoryData(1);
			}
		});

		mListView.setFooterListener(new FooterListener() {

			@Override
			public void onFooterVisible() {
				// Footer events before any reply are ignored, so page 1 is never skipped.
				if(result == null){
					return;
				}
				// With pageNum 2 and totalPage 3, page 3 is requested; once pageNum reaches 3,
				// nothing more loads.
				if(result.getPageNum() < result.getTotalPage()){
					AppHttp.getInstance().queryTakeMoneyHistoryData(result.getPageNum() + 1);
				}

			}
		});
		// Read after the views are set up; only finish uses it.
		isFrom = getIntent().getIntExtra("isFrom", 0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.title_right_text:
				DialogMgr.showPhoneDialog(getContext(), null);
				break;
		}
	}

	@Override
	public void finish() {
		if(isFrom == 1){
			Intent intent = new Intent();
			// The result carries an empty intent; the caller checks only the OK code.
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// withdrawal history page
			case 1244: {
				cancelLoadingDialog();
				// Every reply, whether from a refresh or a next-page load, stops the refresh
				// spinner.
				onRefreshComplete();
				result = JSON.parseList(msg.obj, BankRequestBean.class);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (checkLoginStatus(result)) {
							// Page 1 replaces the list, so a refresh drops previously appended
							// pages.
							if(result.getPageNum() == 1){
								mAdapter.setItems(result.getResultList(), true);
							}else{
								mAdapter.appendItems(result.getResultList(),true);
							}
							// The footer state follows the current page against the total,
							// matching the check in onFooterVisible.
							mListView.updateFooter(result.getPageNum(),result.getTotalPage());
						} else {
							showToast(result.getMessage());
						}
					}
				});

				return true;
			}
		}
		return super.handleMessage(msg);
	}
}
