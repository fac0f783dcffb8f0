/*
 * Lists parcel handover points near the courier and lets the courier set one as default. onCreate
 * and pull-to-refresh both start a location request, and the location message then requests the
 * point list with its latitude and longitude. The list reply fills the adapter. Tapping "set
 * default" on a row stores that point in item and opens a confirm dialog, and setDefaultTransfer
 * sends the request for it. On success the stored point is passed to TaskMainDetailActivity and
 * this screen closes.
 */
package com.brividor.guojiang.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;

import com.baidu.location.BDLocation;
import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ParcelTransferPointBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.newcabinet.TaskMainDetailActivity;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

public class ParcelTransferListActivity extends BaseActivity2 {
	private ParcelTransferListAdapter mAdapter = null;
	private SListView mListView;
	/**
	 * Holds the point picked in setDefaultTransferPoint; it stays null until a pick and is sent on
	 * to the next screen.
	 */
	private ParcelTransferPointBean item = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loading dialog is cancelled when the location message arrives in handleMessage.
		showLoadingDialog("正在定位");
		Intents.startBaiduLocation(getContext(), null);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.transfer_parcel_list);
		super.findViewById();
		getAppTitle().setCommonTitle("包裹交接点列表");
		mListView = (SListView) findViewById(R.id.listview);
		mAdapter = new ParcelTransferListAdapter(null, getContext());
		mListView.setAdapter(mAdapter);
		// A pull gets a new location first and then reloads the list, so the distances reflect
		// where the courier is now.
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				showLoadingDialog("正在定位");
				Intents.startBaiduLocation(getContext(), null);
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 400:// 定位
			cancelLoadingDialog();
			BDLocation location = (BDLocation) msg.obj;
			// With no location the refresh spinner is stopped and no list request is made.
			if (location == null) {
				onRefreshComplete();
				showToast("定位失败");
				return false;
			}
			// A second loading dialog covers the list request until message 1356 cancels it.
			showLoadingDialog(null);
			// 调用接口获取交接点列表
			AppHttp.getInstance().courierTransferList(location.getLatitude(), location.getLongitude());
			return false;
		case 1356:
			cancelLoadingDialog();
			onRefreshComplete();
			// The reply is parsed as a list of ParcelTransferPointBean, and the adapter is updated
			// inside runOnUiThread.
			final ReqResult reqResult = JSON.parseList(msg.obj, ParcelTransferPointBean.class);
			if (checkLoginStatus(reqResult)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Creates the adapter if none exists; otherwise it swaps in the new list.
						if (mAdapter == null) {
							mAdapter = new ParcelTransferListAdapter(reqResult.getResultList(), getContext());
							mListView.setAdapter(mAdapter);
						} else {
							mAdapter.setItems(reqResult.getResultList(), true);
						}
					}
				});
			} else {
				showToast(reqResult.getMessage());
			}
			return true;
		case 1358:
			cancelLoadingDialog();
			ReqResult reqResult2 = JSON.parser(msg.obj);
			if (checkLoginStatus(reqResult2)) {
				showToast("设置成功!");
				Intent intent = new Intent(getContext(), TaskMainDetailActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// With CLEAR_TOP, an existing TaskMainDetailActivity in the task gets the new
				// extras and the activities above it are closed.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", item);
				// The chosen point goes out as "item" together with type 2.
				bundle.putInt("type", 2);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else {
				showToast(reqResult2.getMessage());
			}
			return true;
		default:
			break;
		}
		return super.handleMessage(msg);
	}

	public void navigation(ParcelTransferPointBean item) {
		// Passes both the bd and gd coordinate pairs of the point to the map chooser dialog.
		DialogMgr.showSelectMapToNavigation(getContext(), mListView, item.getBdLatitude(), item.getBdLongitude(),
				item.getGdLatitude(), item.getGdLongitude());
	}

	/**
	 * 设置默认交接点
	 */
	public void setDefaultTransferPoint(final int position, ParcelTransferPointBean transferPoint) {
		if (transferPoint == null) {
			return;
		}
		// The point is stored first so that setDefaultTransfer, run from the dialog, knows which
		// point to send.
		item = transferPoint;
		DialogMgr.setDefaultTransferDialog(getContext());
	}

	/**
	 * 设为默认交接点
	 */
	public void setDefaultTransfer() {
		// Does nothing until a point has been picked through setDefaultTransferPoint.
		if (item == null) {
			return;
		}
		showLoadingDialog(null);
		AppHttp.getInstance().courierSetDefaultTransfer(item.getId());
	}

}
