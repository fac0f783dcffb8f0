/*
 * Shows the current station's handover history, with totals in three labels and one row per
 * record. The cached station id is sent with 0 in a stationTradeRecord request on create and on
 * each pull-to-refresh. Message 800 parses a TradeRecordResultBean, rebuilds the adapter and
 * labels, and sets the row click listener, which opens TradeFinishActivity for the tapped record.
 */
package com.brividor.dianxiaosan.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.home.adapter.TradeRecordAdapter;
import com.brividor.dianxiaosan.model.TradeRecordResultBean;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.UserBean;
import com.obsavio.station.R;

import droid.frame.view.SwipeListViewOnScrollListener;
import droid.frame.view.xlist.SListView;

import java.io.Serializable;

/**
 * 交接记录
 * 
 */
public class TradeRecordActivity extends BaseActivity2 {

	private SListView mListView;
	private TextView mTradeRecordNum;
	private TextView mTradeRecordCount;
	private TextView mTradeRecordContent;

	/**
	 * Replaced on every 800 reply, and the click listener reads whichever adapter is current when
	 * a row is tapped.
	 */
	private TradeRecordAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UserBean user = AppCache.getUser();
		super.onCreate(savedInstanceState);
		// The second argument is 0 here and in the refresh listener, so both loads send the same
		// request.
		AppHttp.getInstance().stationTradeRecord(user.getStationId(),0);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.trade_record);
		super.findViewById();
		getAppTitle().setCommonTitle("交接记录");
		mListView = (SListView) findViewById(R.id.listview);
		mTradeRecordNum = (TextView) findViewById(R.id.trade_record_num);
		mTradeRecordCount = (TextView) findViewById(R.id.trade_record_count);
		mTradeRecordContent = (TextView) findViewById(R.id.trade_record_content);

		mListView.setFooterDividersEnabled(true);

		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The user is read from the cache again on each refresh, so a changed station id
				// is picked up.
				UserBean user = AppCache.getUser();
				AppHttp.getInstance().stationTradeRecord(user.getStationId(),0);
			}
		});

		mListView.setOnScrollListener(new SwipeListViewOnScrollListener(mSwipeLayout));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 800: {
				// The refresh state ends before parsing, so it ends whether the reply succeeds or
				// fails.
				onRefreshComplete();

				final ReqResult result = JSON.parser(msg.obj, TradeRecordResultBean.class);
				// A null result counts as a failure, so its message is shown as a toast.
				if (checkLoginStatus(result) && result.getResult() != null) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							TradeRecordResultBean resultBean = (TradeRecordResultBean) result.getResult();
							mAdapter = new TradeRecordAdapter(resultBean.getJoinList(), getContext());
							// With parcelCount 12 and joinCount 4, the labels read "12", "共12个包裹"
							// and "累计交易4次".
							mTradeRecordNum.setText(resultBean.getParcelCount() + "");
							mTradeRecordCount.setText("共" + resultBean.getParcelCount() + "个包裹");
							mTradeRecordContent.setText("累计交易" + resultBean.getJoinCount() + "次");
							mListView.setAdapter(mAdapter);
							// The listener is set only after the adapter is attached, so a tap
							// before the first reply does nothing, and each reply sets it again.
							setListViewListener();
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

	protected void setListViewListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index, long id) {
				Intent intent = new Intent();
				intent.setClass(getContext(),TradeFinishActivity.class);
				// The item is cast to Serializable for the extra, and TradeFinishActivity casts it
				// back to TradeRecordBean, so adapter items must be of that type.
				intent.putExtra("item", (Serializable) mAdapter.getItem(index));
				startActivity(intent);
			}
		});
	}
}
