/*
 * Shows the package shelves with an edit control on each row, and lets the user add new shelves.
 * The list comes either from the "items" extra or from a server fetch, depending on "isFrom".
 * Server replies arrive in handleMessage by message code. 1438 replaces the list and updates the
 * count. After a successful 1440 or 1442 reply the list is fetched again, which comes back as
 * another 1438. amendData and addData only send requests, and nothing on screen changes until a
 * reply arrives.
 */
package com.obsavio.take.input;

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
import com.obsavio.take.model.ParcelInputShelvesSlectionBean;

import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

/**
* 包裹货架管理
*/
public class ParcelInputShelvesManageActivity extends BaseActivity2 {

	private SListView mListView;
	private ParcelInputShelvesManageAdapter mAdapter = null;

	private TextView mItemNum;
	private ArrayList<ParcelInputShelvesSlectionBean> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate because findViewById builds the adapter from
		// items. The code right after super.onCreate also needs mAdapter and mItemNum, so the base
		// onCreate must already have run findViewById.
		items = (ArrayList<ParcelInputShelvesSlectionBean>) getIntent().getSerializableExtra("items");
		int isFrom = getIntent().getIntExtra("isFrom", 0);
		super.onCreate(savedInstanceState);
		
        // With isFrom 1 the list is fetched, and the count appears when 1438 arrives. Any other
        // value, including the default 0, shows the count of the passed-in items at once.
        if (isFrom == 1) {
        	AppHttp.getInstance().getShelvesSelection();
		} else {
			mItemNum.setText("目前共" + mAdapter.getItemsSize() + "组货架");
		}
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.parcel_input_shelves_manage_activity);
		super.findViewById();
		getAppTitle().setCommonTitle("包裹货架管理"); 
		mItemNum = (TextView)findViewById(R.id.item_num);
		mListView = (SListView)findViewById(R.id.listview);
		
		// The null check keeps a single adapter; the 1438 handler also creates one if none exists
		// yet.
		if (mAdapter == null) {
			mAdapter = new ParcelInputShelvesManageAdapter(items, getContext(), mListView);
			mListView.setAdapter(mAdapter);
		}
		
		findViewById(R.id.add_shelves).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The adapter's edit call passes the row id, 1 and the row's current name and
				// remark. This call passes id 0, 2 and no values.
				DialogMgr.amendShelves(getContext(), 0, 2, null, null);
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
			// The loading dialog and the refresh spinner are stopped before parsing, so they end
			// even when the login check fails.
			cancelLoadingDialog();
			onRefreshComplete();
			final ReqResult result = JSON.parseList(msg.obj, ParcelInputShelvesSlectionBean.class);
			runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					if (checkLoginStatus(result)) {
						ArrayList<ParcelInputShelvesSlectionBean> items = result.getResultList();
						if (mAdapter == null) {
							mAdapter = new ParcelInputShelvesManageAdapter(items, getContext(), mListView);
							mListView.setAdapter(mAdapter);
						}else {
							mAdapter.setItems(result.getResultList(), true);
						}
						// The count is read from the adapter after its items have been replaced,
						// so it matches the list just shown.
						mItemNum.setText("目前共" + mAdapter.getItemsSize() + "组货架");
					}
				}
			});
			return false;

		// 修改货架列表
		case 1440:
			cancelLoadingDialog();
			// Edit and add replies are parsed as a list of String, but only the login and status
			// check is used.
			final ReqResult result1 = JSON.parseList(msg.obj, String.class);
			runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					if (checkLoginStatus(result1)) {
						showToast("修改成功");
						// The refetch comes back as 1438, which refreshes both the list and the
						// count.
						AppHttp.getInstance().getShelvesSelection();
					}
				}
			});
			return true;

		// 新增货架列表
		case 1442:
			cancelLoadingDialog();
			final ReqResult result2 = JSON.parseList(msg.obj, String.class);
			runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					if (checkLoginStatus(result2)) {
						showToast("新增成功");
						AppHttp.getInstance().getShelvesSelection();
					}
				}
			});
			return true;
		}
		return super.handleMessage(msg);
	}
	
	/**
	 * Only sends the edit request; the screen changes when a reply message is handled.
	 */
	public void amendData(final int id, final String hjName, final String hjRemark) {
		AppHttp.getInstance().editShelf(id, hjName, hjRemark);
	}

	public void addData(final String hjName, final String hjRemark) {
		AppHttp.getInstance().addShelf(hjName, hjRemark);
	}
}
