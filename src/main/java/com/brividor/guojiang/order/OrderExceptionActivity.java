/*
 * Sends the courier's typed reason as an exception report for the parcel passed in extra "item",
 * together with that parcel's id, station id, station mobile and bag code. A submit tap shows a
 * loading dialog and calls AppHttp.orderException, and the reply arrives in handleMessage as
 * message 138.
 */
package com.brividor.guojiang.order;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.StationParcelBean;
import com.obsavio.station.R;

/**
 * 异常反馈: the courier reports a problem with a station parcel (extra "item"). A report the
 * server accepts returns RESULT_OK, which closes the detail screen that opened this one.
 */
public class OrderExceptionActivity extends BaseActivity2 implements View.OnClickListener {
	private StationParcelBean item;
	private EditText mReasonEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		item = (StationParcelBean) getIntent().getSerializableExtra("item");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.order_exception);
		super.findViewById();
		getAppTitle().setCommonTitle("异常反馈");
		mReasonEdit = (EditText) findViewById(R.id.order_reason_et);
		findViewById(R.id.order_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.order_submit) {
			String reason = mReasonEdit.getText().toString().trim();
			// trim runs first, so a reason of only spaces counts as empty and nothing is sent.
			if (isEmpty(reason)) {
				showToast("请填写异常原因");
				return;
			}
			// With no item, nothing is sent and no dialog is shown.
			if (item == null) {
				return;
			}
			showLoadingDialog(null);
			AppHttp.getInstance().orderException(item.getParcelId(), item.getPostStationId(), item.getStationMobile(),
					item.getBagCode(), reason);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 138) {
			cancelLoadingDialog();
			final ReqResult<?> result = JSON.parser(msg.obj);
			// The toast, setResult and finish run on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (checkLoginStatus(result)) {
						showToast("提交成功");
						setResult(RESULT_OK);
						finish();
					} else {
						// On failure the screen stays open with the typed reason, so the user can
						// submit again.
						showToast(result.getMessage());
					}
				}
			});
			return true;
		}
		return super.handleMessage(msg);
	}
}
