/*
 * Follows the same flow as the type-0 list but for type 1: activeType and the query both use 1,
 * and reply 1262 goes to the shared parser in BaseActiveFragment.
 */
package com.obsavio.take.active;

import android.os.Message;

import com.brividor.guojiang.logic.AppHttp;
import com.obsavio.station.R;
import com.obsavio.take.active.adapter.ActiveAdapter;

/**
 * 活动
 *
 */
public class Active2Fragment extends BaseActiveFragment {

	@Override
	protected void findViewById() {
		setContentView(R.layout.fragment_active);
		// Must run after setContentView, because the base lookup of the list and refresh views
		// needs the inflated layout.
		super.findViewById();
		mAdapter = new ActiveAdapter(null, getActivityContext());
		mListView.setAdapter(mAdapter);
		activeType = 1;
		showLoadingDialog(null);
		AppHttp.getInstance().queryActiveData(1);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1262:
			super.handleMessage(msg.obj);
			break;
		default:
			return super.handleMessage(msg);
		}
		return true;
	}

}
