/*
 * Shows the wallet's fund records as a paged, filterable list. loadData stores the filter type and
 * requests a page; swipe refresh and the list footer request more pages with that same type. The
 * replies arrive in handleMessage as message 1338. It parses them into the shared result field,
 * then fills WalletMoneyRecordAdapter on the UI thread. The footer listener reads result to decide
 * whether another page exists.
 */
package com.brividor.guojiang.wallet;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.WalletMoneyRecordBean;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;
import droid.frame.ui.utils.Utils;
import droid.frame.view.xlist.FooterListener;
import droid.frame.view.xlist.SListView;

public class WalletMoneyRecordActivity extends BaseActivity2{
	private SListView mListView;
	/**
	 * Current filter type, set by loadData and reused by every later refresh, footer and
	 * filter-popup request.
	 */
	private int type ;

	private WalletMoneyRecordAdapter mAdapter;
	/**
	 * Last parsed page; null until the first reply, which keeps the footer from paging before any
	 * data is known.
	 */
	private ReqResult<WalletMoneyRecordBean> result = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts with page 1 and filter type 0.
		loadData(1, 0);
	}
	
	@Override
	protected void findViewById() {
		setContentView(R.layout.wallet_money_record);
		super.findViewById();
		getAppTitle().setCommonTitle("资金记录", new TitleRes("筛选", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WalletMoneyFilterPopwin walletMoneyFilterPopwin = new WalletMoneyFilterPopwin(WalletMoneyRecordActivity.this, type);

				View view = findViewById(R.id.title_right_text);
				int[] locations = new int[2];
				view.getLocationOnScreen(locations);
				// Anchors the popup 16 dp from the right edge, scaled by screen density (density 3
				// gives 48 px). It sits just below the title's right text, plus a 10 dp gap.
				walletMoneyFilterPopwin.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, (int) (16*getResources().getDisplayMetrics().density), locations[1] + view.getHeight() + Utils.dpToPx(10, getResources()));

			}
		}));
		mListView = (SListView) findViewById(R.id.listView);
		mAdapter = new WalletMoneyRecordAdapter(null, getContext());
		mListView.setAdapter(mAdapter);
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh always asks for page 1, so handleMessage replaces the list instead of
				// appending.
				AppHttp.getInstance().walletMoneyRecord(1, type); 
			}
		});
		mListView.setFooterListener(new FooterListener() {
			@Override
			public void onFooterVisible() {
				// Pages only while more remain: on page 2 of 3 it asks for page 3, and on page 3
				// of 3 it does nothing.
				if(result != null && result.getPageNum() < result.getTotalPage())
					AppHttp.getInstance().walletMoneyRecord(result.getPageNum() + 1, type); 
			}
		});
	}
	public void loadData(int page, int type) {
		this.type = type;
		showLoadingDialog(null);
		AppHttp.getInstance().walletMoneyRecord(page, type);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1338:
			cancelLoadingDialog();
			onRefreshComplete();
			result = JSON.parseList(msg.obj, WalletMoneyRecordBean.class);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (checkLoginStatus(result)) {
						// Rebuilds the adapter if it was never created, so the next lines cannot
						// hit a null adapter.
						if(mAdapter == null){
							mAdapter = new WalletMoneyRecordAdapter(null, getContext());
							mListView.setAdapter(mAdapter);
						}
						// Page 1 replaces the rows, which covers the first load, refresh and a new
						// filter; later pages append.
						if(result.getPageNum() == 1)
							mAdapter.setItems(result.getResultList(), true);
						else
							mAdapter.appendItems(result.getResultList(), true);
						mListView.updateFooter(result.getPageNum(), result.getTotalPage());
					} else {
						// Failed login check: shows the server's message and leaves the list
						// unchanged.
						showToast(result.getMessage());
					}
				}
			});
			return true;

		default:
			return super.handleMessage(msg);
		}
	}

}
