/*
 * Lists the parcel orders held in one cabinet, passed in as "item". They are loaded with
 * cabinetGetById on create, on pull-to-refresh and after a successful bind, and the server replies
 * arrive in handleMessage keyed by msg.what. Tapping a row opens the detail screen. The row's
 * cabinet_check button starts a scan: a row without a bag code scans one to bind (request 103),
 * and a row with one scans to verify pickup (request 102). clickItem and parcelId are set in
 * onClick, so they still name the chosen row when the scan result and the later server reply come
 * back.
 */
package com.brividor.guojiang.cabinet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCaptureActivity;
import com.brividor.guojiang.cabinet.adapter.CabinetParcelsListAdapter;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.CabinetBean;
import com.brividor.guojiang.model.OrderBean;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

/**
 * @ClassName: CabinetParcelsListActivity
 * @Description: 集包列表
 * 
 */
public class CabinetParcelsListActivity extends BaseActivity2 implements View.OnClickListener{
	/**
	 * Cabinet whose id and check code key every reload of the list.
	 */
	private CabinetBean.StationCabubetBean item;
	
	private SListView mListView;
	private CabinetParcelsListAdapter mAdapter;
	/**
	 * Last row chosen by a tap or the check button; the pickup (136) and unbind (503) replies
	 * remove this exact object from the adapter's list.
	 */
	private OrderBean clickItem;
	/**
	 * Parcel id kept from onClick and read when the bind scan (103) returns.
	 */
	private String parcelId;

	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate because the reload below and the refresh listener both use
		// item.
		item = (CabinetBean.StationCabubetBean) getIntent().getSerializableExtra("item");
		super.onCreate(savedInstanceState);
		showLoadingDialog(null);
		AppHttp.getInstance().cabinetGetById(item.getId(),item.getCheckCode());
	}
	
	@Override
	protected void findViewById() {
		setContentView(R.layout.cabinet_grid);
		super.findViewById();
		getAppTitle().setCommonTitle("包裹列表");
		mListView = (SListView) findViewById(R.id.listview);
		mListView.setFooterDividersEnabled(true);
		// The adapter starts with no items; rows appear only once the 502 reply arrives.
		mAdapter = new CabinetParcelsListAdapter(null, this, mListView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				clickItem = (OrderBean) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(getContext(), CabinetParcelDetailActivity.class);
				intent.putExtra("item", clickItem);
				// Request 101 has no case in onActivityResult; with RESULT_OK it falls through to
				// the base class.
				startActivityForResult(intent, 101);
			}
		});
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				AppHttp.getInstance().cabinetGetById(item.getId(),item.getCheckCode());
			}
		});
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		//绑定包裹
		if (1210==msg.what) {
			// Bind reply: on success the list is reloaded under a loading dialog, so the row shows
			// its new bag code.
			cancelLoadingDialog();
			ReqResult result = JSON.parser(msg.obj);
			if (checkLoginStatus(result)) {
				showToast("绑定成功");
				showLoadingDialog(null);
				AppHttp.getInstance().cabinetGetById(item.getId(),item.getCheckCode());
			}else{
				showToast(result.getMessage());
			}
			return true;
		
			// 扫码取件
		}else if (136==msg.what) {
			// Pickup reply: the collected row is dropped locally instead of reloading, and the
			// list change runs on the UI thread; unlike the other branches this one returns false.
			ReqResult result = JSON.parser(msg.obj, String.class);
			if (checkLoginStatus(result)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter.getItems().remove(clickItem);
						mAdapter.notifyDataSetChanged();
					}
				});
				
			}
			return false;
		
			// 小柜子个订单列表
		}else if (502==msg.what) {
			// The refresh spinner and the dialog are stopped before the result is checked, so a
			// failed load also ends them.
			onRefreshComplete();
			cancelLoadingDialog();
			ReqResult result = JSON.parseList(msg.obj, OrderBean.class);
			if (checkLoginStatus(result)) {
				// A final copy is needed so the Runnable can capture the result.
				final ReqResult result2 = result;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter.setItems(result2.getResultList(), true);
					}
				});
			}else{
				showToast(result.getMessage());
			}
			return true;
		
			// 集包解绑
		}else if (503==msg.what) {
			cancelLoadingDialog();
			ReqResult result = (ReqResult) JSON.parser(msg.obj, String.class);
			if (checkLoginStatus(result)) {
				showToast(result.getMessage());
				mAdapter.getItems().remove(clickItem);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
					}
				});
			}else{
				showToast(result.getMessage());
			}
			return true;
		
		}else
			return super.handleMessage(msg);
	}
	
	@Override
	public void onClick(View v) {
		// The button's tag must hold that row's OrderBean. A bag code that is empty or the literal
		// text "null" counts as unbound.
		if (v.getId()==R.id.cabinet_check) {
			clickItem = (OrderBean) v.getTag();
			Intent intent = new Intent();
			//集包绑定
			if (TextUtils.isEmpty(clickItem.getBagCode()) ||"null".equals(clickItem.getBagCode())) {
				parcelId = clickItem.getParcelId();
				intent.setClass(getContext(), AppCaptureActivity.class);
				startActivityForResult(intent, 103);
			//扫码验证取件
			}else {
				intent.setClass(getContext(), AppCaptureActivity.class);
				startActivityForResult(intent, 102);
			}
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled scans return here, so data is read only after RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		
		switch (requestCode) {
		case 102:
			String code = data.getStringExtra("result");
			if (isEmpty(code)) {return;}
			//截取
			int index2 = code.lastIndexOf("=");
			if (index2>-1) {
				code = code.substring(index2+1, code.length());
			}
			//包裹验证成功
			// A pickup is requested only when the scan matches this row's bag code exactly.
			if (code.equals(clickItem.getBagCode())) {
				showLoadingDialog(null);
				// The server call carries both the verified bag code and the row's parcel id.
				AppHttp.getInstance().collectBoxParcel(clickItem.getBagCode(), clickItem.getParcelId());
			//验证失败
			}else {
				showToast("验证失败");
			}
			break;
			
			//集包绑定
		case 103:
			String bagCode = data.getStringExtra("result");
			if (isEmpty(bagCode)) {return;}
			//截取集包码
			int equalsIndex = bagCode.lastIndexOf("=");
			if (equalsIndex>-1) {
				bagCode = bagCode.substring(equalsIndex+1, bagCode.length());
			}
			showLoadingDialog(null);
			// Pairs the scanned bag code with the parcelId saved in onClick, not with clickItem.
			AppHttp.getInstance().bagCodeBindParcel(bagCode, parcelId);
			
			break;
			
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	

}
