/*
 * Shows the type-0 activity list: setup installs an empty adapter, shows a loading dialog and
 * requests type-0 data, and reply 1260 is parsed by BaseActiveFragment.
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
public class Active1Fragment extends BaseActiveFragment {

	@Override
	protected void findViewById() {
		setContentView(R.layout.fragment_active);
		super.findViewById();
		mAdapter = new ActiveAdapter(null, getActivityContext());
		mListView.setAdapter(mAdapter);
		activeType = 0;
		showLoadingDialog(null);
		AppHttp.getInstance().queryActiveData(0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1260:
			// Passes msg.obj, so the Object overload in BaseActiveFragment parses the reply and
			// fills the list.
			super.handleMessage(msg.obj);
			break;
		default:
			return super.handleMessage(msg);
		}
		return true;
	}
}
