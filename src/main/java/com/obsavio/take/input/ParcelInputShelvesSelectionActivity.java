/*
 * Lets the user pick a shelf and returns its name as "result" and its id as "id" to the caller.
 * The list is fetched on create and on pull-to-refresh, and the 1438 reply fills the adapter. Each
 * 1438 reply also stores the list in items. The title's "货架设置" button opens the management screen
 * with that list.
 */
package com.obsavio.take.input;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.ParcelInputShelvesSlectionBean;

import droid.frame.activity.title.TitleRes;
import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

public class ParcelInputShelvesSelectionActivity extends BaseActivity2 {

	private SListView mListView;
	private ParcelInputShelvesSelectionAdapter mAdapter = null;

	private ArrayList<ParcelInputShelvesSlectionBean> items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fetch is sent after super.onCreate, so the adapter and list view exist when the
		// reply is handled.
		AppHttp.getInstance().getShelvesSelection();
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.parcel_input_shelves_selection_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("货架选择", new TitleRes("货架设置", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(ParcelInputShelvesSelectionActivity.this, ParcelInputShelvesManageActivity.class);
				// This forwards the list from the latest 1438 reply, and items stays null until
				// one arrives. No "isFrom" extra is sent, so the management screen shows this list
				// without fetching.
				intent.putExtra("items", items);
				startActivity(intent);
			}
		}));
		
		mListView = (SListView)findViewById(R.id.listview);

		// The adapter starts with a null list and is filled later through setItems when 1438
		// arrives.
		mAdapter = new ParcelInputShelvesSelectionAdapter(null, getContext(), mListView);
		mListView.setAdapter(mAdapter);
		
		//列表点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ParcelInputShelvesSlectionBean item = (ParcelInputShelvesSlectionBean) mListView
						.getAdapter().getItem(position);
				// A null item is ignored and the screen stays open.
				if (item != null) {
					Intent intnet = new Intent();
					// The caller receives RESULT_OK with the shelf name under "result" and the
					// shelf id under "id".
					intnet.putExtra("result", item.getHjName());
					intnet.putExtra("id", item.getId());
					setResult(RESULT_OK, intnet);
					finish();
				}
			}
		});
		
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				AppHttp.getInstance().getShelvesSelection();
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 货架列表
		case 1438:
			cancelLoadingDialog();
			onRefreshComplete();
			final ReqResult result = JSON.parseList(msg.obj, ParcelInputShelvesSlectionBean.class);
			runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					if (checkLoginStatus(result)) {
						// The list is kept so the title button can pass the same data to the
						// management screen.
						items = result.getResultList();
						if (mAdapter == null) {
							mAdapter = new ParcelInputShelvesSelectionAdapter(items, getContext(), mListView);
							mListView.setAdapter(mAdapter);
						}else {
							mAdapter.setItems(result.getResultList(), true);
						}
					}
				}
			});
			return false;
		}
		return super.handleMessage(msg);
	}
}
