/*
 * Shows today's storage entries and the total number of parcels across them. Data is fetched on
 * create and on pull-to-refresh. Each 1436 reply replaces the adapter's list, refreshes mList and
 * sums the parcel counts into the total label. One button opens ParcelActivity with "item" set to
 * 0, and the other closes the screen.
 */
package com.obsavio.take.input;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.ParcelInputWarehousingTodayBean;
import com.obsavio.take.parcel.ParcelActivity;

import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

/**
* 今日入库
*/
public class ParcelInputWarehousingTodayActivity extends BaseActivity2 implements View.OnClickListener {
	private SListView mListView = null;
	private ParcelInputWarehousingTodayAdapter mAdapter = null;
	/**
	 * Holds a copy of the latest reply's list; it is cleared and refilled on each 1436.
	 */
	private ArrayList<ParcelInputWarehousingTodayBean> mList = new ArrayList<ParcelInputWarehousingTodayBean>();
	
	private TextView mTotalParcelTV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHttp.getInstance().bePutInStorageDetail();
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.warehousing_today_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("今日入库"); 
		findViewById(R.id.look_at_the_parcel).setOnClickListener(this);
		findViewById(R.id.finish).setOnClickListener(this);
		
		mTotalParcelTV = (TextView)findViewById(R.id.total_parcel_tv);
		mListView = (SListView)findViewById(R.id.listview);
		
		// The adapter starts empty and is filled when the 1436 reply arrives.
		mAdapter = new ParcelInputWarehousingTodayAdapter(null, getContext(), mListView);
		mListView.setAdapter(mAdapter);
		
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				AppHttp.getInstance().bePutInStorageDetail();
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1436:
			cancelLoadingDialog();
			onRefreshComplete();
			final ReqResult result = JSON.parseList(msg.obj, ParcelInputWarehousingTodayBean.class);
			// The login check runs before anything is posted to the UI thread. On failure the
			// reply's message is toasted, and the previous list and total stay on screen.
			if (checkLoginStatus(result)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mAdapter == null) {
							mAdapter = new ParcelInputWarehousingTodayAdapter(result.getResultList(), getContext(), mListView);
							mListView.setAdapter(mAdapter);
						}else {
							mAdapter.setItems(result.getResultList(), true);
						}
						
						mList.clear();
						// A null or empty reply leaves mList empty after the clear.
						if (result.getResultList() != null && result.getResultList().size() > 0) {
							mList.addAll(result.getResultList());
						}
						
						// The total adds up getParcelCnt over the adapter's items. For example,
						// rows of 3 and 5 give "8件", while no items give "0件".
						ArrayList<ParcelInputWarehousingTodayBean> items = mAdapter.getItems();
						if (items != null && items.size() > 0) {
							int total = 0;
							for (ParcelInputWarehousingTodayBean item : items) {
								total += item.getParcelCnt();
							}
							mTotalParcelTV.setText(total + "件");
						}else {
							mTotalParcelTV.setText("0件");
						}
					}
				});
			}else {
				showToast(result.getMessage());
			}
			// 1436 is reported as handled whether the login check passed or failed.
			return true;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.look_at_the_parcel:
			Intent intent = new Intent();
			intent.setClass(ParcelInputWarehousingTodayActivity.this, ParcelActivity.class);
			intent.putExtra("item", 0);
			startActivity(intent);
			break;
		case R.id.finish:
			finish();
			break;
		}
	}
}
