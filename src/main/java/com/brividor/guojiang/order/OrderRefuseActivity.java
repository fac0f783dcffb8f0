/*
 * Collects a refusal reason and sends it to the server with the order id. The submit click starts
 * the request under a loading dialog. handleMessage receives the reply and closes that dialog
 * first. It then either finishes with RESULT_OK or shows the server's message.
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
import com.obsavio.station.R;

import java.io.Serializable;

/**
 * 拒绝接单: the courier refuses a parcel order (extra "itemId") with a reason. A confirmed refusal
 * returns RESULT_OK, which closes the detail screen that opened this one.
 */
public class OrderRefuseActivity extends BaseActivity2 implements View.OnClickListener {
	private Serializable itemId;
	private EditText mReasonEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		itemId = getIntent().getSerializableExtra("itemId");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.order_refuse);
		super.findViewById();
		getAppTitle().setCommonTitle("拒绝接单");
		mReasonEdit = (EditText) findViewById(R.id.order_reason_et);
		findViewById(R.id.order_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.order_submit) {
			String reason = mReasonEdit.getText().toString().trim();
			// A blank or whitespace-only reason is rejected here without any request, because trim
			// runs first.
			if (isEmpty(reason)) {
				showToast("请填写拒绝原因");
				return;
			}
			showLoadingDialog(null);
			AppHttp.getInstance().orderReject(itemId, reason);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 136) {
			cancelLoadingDialog();
			final ReqResult<?> result = JSON.parser(msg.obj);
			// The toast, setResult and finish are posted to the main thread, whichever thread
			// delivered the message.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (checkLoginStatus(result)) {
						showToast("已拒绝接单");
						setResult(RESULT_OK);
						finish();
					} else {
						showToast(result.getMessage());
					}
				}
			});
			return true;
		}
		return super.handleMessage(msg);
	}
}
