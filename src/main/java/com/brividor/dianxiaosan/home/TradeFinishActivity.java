/*
 * Lists the parcels handed over in one trade record, which arrives as a serializable "item" extra.
 * The record's station id, courier id and join time are sent in a request on create and again on
 * each pull-to-refresh. Message 802 carries a TradeFinishResultBean whose count fills the header
 * and whose list backs a new adapter.
 */
package com.brividor.dianxiaosan.home;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.home.adapter.TradeFinishAdapter;
import com.brividor.dianxiaosan.model.TradeFinishResultBean;
import com.brividor.dianxiaosan.model.TradeRecordBean;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

import droid.frame.view.SwipeListViewOnScrollListener;
import droid.frame.view.xlist.SListView;

/**
 * 已交接的包裹
 * 
 */
public class TradeFinishActivity extends BaseActivity2 {
	private SListView mListView;
	private TextView mTradFinishNum;


	private TradeFinishAdapter mAdapter;
	private TradeRecordBean item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// TradeRecordActivity puts the tapped row's adapter item under "item", and it is read back
		// here as a TradeRecordBean.
		item = (TradeRecordBean) getIntent().getSerializableExtra("item");
		super.onCreate(savedInstanceState);
		// The refresh listener sends the same three values, so a refresh reloads exactly this
		// record.
		AppHttp.getInstance().stationTradeRecordFinish(item.getPostStationId(),item.getCourierId(),item.getJoinTime());
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.trade_finish);
		super.findViewById();

		getAppTitle().setCommonTitle("已交接的包裹");
		mListView = (SListView) findViewById(R.id.listview);
		mTradFinishNum = (TextView) findViewById(R.id.trad_finish_num);

		mListView.setFooterDividersEnabled(true);

		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				AppHttp.getInstance().stationTradeRecordFinish(item.getPostStationId(),item.getCourierId(),item.getJoinTime());
			}
		});

		mListView.setOnScrollListener(new SwipeListViewOnScrollListener(mSwipeLayout));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 802: {
				// The refresh state ends before parsing, so it ends whether the reply succeeds or
				// fails.
				onRefreshComplete();

				final ReqResult result = JSON.parser(msg.obj, TradeFinishResultBean.class);
				// A null result counts as a failure, so its message is shown as a toast.
				if (checkLoginStatus(result) && result.getResult() != null) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							TradeFinishResultBean resultBean = (TradeFinishResultBean) result.getResult();
							// With 3 handed-over parcels the header reads "共有3个包裹".
							mTradFinishNum.setText("共有" + resultBean.getAlreadyParcelCount() + "个包裹");
							// Each reply builds a new adapter that replaces the previous list
							// rather than adding to it.
							mAdapter = new TradeFinishAdapter(resultBean.getAlreadyJoinList(), getContext(), mListView);
							mListView.setAdapter(mAdapter);
						}
					});
				} else {
					showToast(result.getMessage());
				}

				return true;
			}
		}

		return super.handleMessage(msg);
	}
}
