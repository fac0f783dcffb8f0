/*
 * Shows the parcels passed in the "items" extra and, on submit, marks them all as picked up in one
 * request with a comma-joined id string. A 1112 reply opens ParcelCheckResultActivity, and when
 * that returns OK this activity also returns OK and closes.
 */
package com.obsavio.take.parcel;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.ParcelBean;

import java.util.ArrayList;

/**
 * 验证码取件中的待取货
 */
public class ParcelCheckListActivity extends BaseActivity2 implements View.OnClickListener
{
	private ParcelAdapter mAdapter;
	
	private ListView mListView;
    @Override
	protected void findViewById()
	{
    	setContentView(R.layout.take_parcel_checklist);
		
		super.findViewById();
		getAppTitle().setCommonTitle("取货验证");
		mListView = (ListView) findViewById(R.id.listview);
		ArrayList<ParcelBean> items = (ArrayList<ParcelBean>) getIntent().getSerializableExtra("items");
		// A from value of -1 sets no empty layout in the adapter.
		mAdapter = new ParcelAdapter(items, getContext(),-1);
		mListView.setAdapter(mAdapter);
		findViewById(R.id.submit).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view)
	{
		if(view.getId() == R.id.submit)
		{
			// This is null only when the adapter has no item list; an empty list gives "" and is
			// still submitted.
			String pids = getParcelIds();
			if(pids != null){
				showLoadingDialog(null);
				AppHttp.getInstance().takeParcelAway(pids,null);
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1112:
				cancelLoadingDialog();
				// On success, the result screen is opened on the main thread; otherwise the
				// server's message is shown as a toast.
				final ReqResult result = JSON.parser(msg.obj);
				if(checkLoginStatus(result)){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent();
							intent.setClass(getContext(), ParcelCheckResultActivity.class);
							startActivityForResult(intent, 102);
						}
					});
				}else{
					showToast(result.getMessage());
				}
			return false;
		}
		return super.handleMessage(msg);
	}
	
	/**
	 * 获取列表中的所有包裹id
	 * @return
	 */
	private String getParcelIds(){
		// Each id is followed by a comma, so ids 7 and 9 give "7,9," with a trailing comma.
		ArrayList<ParcelBean> items = mAdapter.getItems();
		if(items == null){
			return null;
		}
		StringBuilder ids = new StringBuilder();
		for(ParcelBean item : items){
			ids.append(item.getId());
			ids.append(",");
		}
		return ids.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK &&
				requestCode == 102){
			// Passes OK back to the starter and closes, so the result screen's success travels one
			// level further up.
			setResult(Activity.RESULT_OK);
			finish();
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
