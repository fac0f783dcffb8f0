/*
 * Shows one finished courier task of any type, together with its parcel list and a parcel count.
 * The task comes from the intent extra "item" and is used to request the detail by task id. The
 * reply arrives as message 1336 and, on the UI thread, replaces the stored task. updateView then
 * sets the status, price, address, times, and a type label whose text, background and contact line
 * depend on the task type. The parcel details fill the list adapter, and the count line is built
 * from the adapter's size.
 */
package com.brividor.guojiang.task;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.model.Const;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.model.TaskDetailBackBean;
import com.obsavio.station.R;

import droid.frame.utils.sqlite.DateUtils;

import java.text.MessageFormat;

public class CourierTaskDetailActivity extends BaseActivity2 {

	private TextView mTaskCodeTV;

	private TextView mTaskSendTimeTV;

	private TextView mTaskFinishTimeTV;

	private TextView mBuildNameTV;

	private TextView mTaskAddressTV;

	private TextView mContractTV;

	private TextView mTaskStatusDescTV;

	private TextView mTaskTypeDescTV;

	private TextView mTaskDescTV;

	private CourierTaskDetailAdapter mAdapter = null;

	private ServiceTaskBean historyTaskBean = null;

	private TextView mParcelNumTV;


	/**
	 * MessageFormat replaces {0} with the count and Html.fromHtml colours the result. A count of 3
	 * gives "3个包裹", while 1234 is grouped as "1,234个包裹".
	 */
	private String parcelNumStr = "<font color=#4A4A4A>{0}个包裹</font>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the task is already set for anything the base class runs
		// during creation.
		historyTaskBean = (ServiceTaskBean) getIntent().getSerializableExtra("item");
		super.onCreate(savedInstanceState);
		// No request and no loading dialog without a task; the dialog is closed in handleMessage.
		if(historyTaskBean!=null){
			showLoadingDialog(null);
			AppHttp.getInstance().getHistoryTaskDetail(historyTaskBean.getTaskId());
		}

	}

	@Override
	protected void findViewById() {
		// The layout is set before super.findViewById and getAppTitle so they find this screen's
		// views.
		setContentView(R.layout.activity_task_detail);
		super.findViewById();
		getAppTitle().setCommonTitle("任务详情");

		mTaskTypeDescTV = (TextView)findViewById(R.id.task_type_tv);
		mTaskStatusDescTV = (TextView)findViewById(R.id.task_status_desc_tv);
		mTaskDescTV = (TextView)findViewById(R.id.task_desc_tv);
		mBuildNameTV = (TextView)findViewById(R.id.address_name_tv);
		mTaskAddressTV = (TextView)findViewById(R.id.address_details_tv);
		mContractTV = (TextView)findViewById(R.id.contract_name_tv);
		mTaskCodeTV = (TextView) findViewById(R.id.task_code_tv);
		mTaskSendTimeTV = (TextView) findViewById(R.id.send_order_time_tv);
		mTaskFinishTimeTV = (TextView) findViewById(R.id.task_finish_time_tv);
		mParcelNumTV = (TextView) findViewById(R.id.parcel_num_tv);

		ListView lvParcelList = (ListView) findViewById(R.id.listview);
		mAdapter = new CourierTaskDetailAdapter(null, getContext(), lvParcelList);
		lvParcelList.setAdapter(mAdapter);

	}

	private void updateView() {
		if (historyTaskBean == null) {
			return;
		}
		// Statuses other than these five leave the status text unchanged.
		if (historyTaskBean.getStatus() == Const.CourierTaskDoingStatus.TaskFinished) {
			mTaskStatusDescTV.setText("已完成");
		} else if (historyTaskBean.getStatus() == Const.CourierTaskDoingStatus.TaskCancel) {
			mTaskStatusDescTV.setText("支付超时已取消");
		} else if (historyTaskBean.getStatus() == Const.CourierTaskDoingStatus.TaskException) {
			mTaskStatusDescTV.setText("任务异常");
		} else if (historyTaskBean.getStatus() == Const.CourierTaskDoingStatus.TaskCanelForUser) {
			mTaskStatusDescTV.setText("用户取消");
		} else if (historyTaskBean.getStatus() == Const.CourierTaskDoingStatus.TaskCanelForCourier) {
			mTaskStatusDescTV.setText("火箭侠取消");
		}
		mTaskDescTV.setText("￥" + historyTaskBean.getTaskLucre());
		mBuildNameTV.setText(historyTaskBean.getBuildName());
		mTaskAddressTV.setText(historyTaskBean.getAddress());
		mTaskCodeTV.setText("任务编号："+historyTaskBean.getTaskNo());
		mTaskSendTimeTV.setText("派单时间："+DateUtils.format(historyTaskBean.getTaskPostTime()));
		mTaskFinishTimeTV.setText("完成时间："+DateUtils.format(historyTaskBean.getCompleteTime()));

		// Made visible on every update because the cabinet branch below hides it. INVISIBLE keeps
		// its space in the layout.
		mContractTV.setVisibility(View.VISIBLE);

		// 回仓交接
		if (Const.CourierTaskStatus.transferTask == historyTaskBean.getTaskType()) {
			mTaskTypeDescTV.setText("回仓交接");
			mTaskTypeDescTV.setBackgroundResource(R.drawable.parcel_to_step_5c7cd8_bg);
			mContractTV.setText("联系人：" + historyTaskBean.getContactName());
		} else {
			mTaskTypeDescTV.setBackgroundResource(R.drawable.parcel_to_step_bg);
			if (Const.CourierTaskStatus.stationTask == historyTaskBean.getTaskType()) {
				mTaskTypeDescTV.setText("驿站揽收");
				mContractTV.setText("商户：" + historyTaskBean.getContactName());
			} else if (Const.CourierTaskStatus.cabinetTask == historyTaskBean.getTaskType()) {
				mTaskTypeDescTV.setText("快递柜取件");
				mContractTV.setVisibility(View.INVISIBLE);
			} else {
				mTaskTypeDescTV.setText("上门取件");
				mContractTV.setText("寄件人：" + historyTaskBean.getContactName());
			}				
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 任务详情
		case 1336: {
			// Closed before parsing so the dialog goes away even when the reply is rejected.
			cancelLoadingDialog();
			final ReqResult result = JSON.parser(msg.obj, TaskDetailBackBean.class);
			if (checkLoginStatus(result)) {
				// Posted to the UI thread because it touches views and the adapter.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TaskDetailBackBean resultData = (TaskDetailBackBean) result.getResult();
						if (resultData != null) {
							historyTaskBean = resultData.getTask();
							updateView();
							mAdapter.setItems(resultData.getDetails(), true);
							// The count is read from the adapter after setItems, so it matches the
							// list just shown.
							mParcelNumTV.setText(Html.fromHtml(MessageFormat.format(parcelNumStr, mAdapter.getItemsSize())));
						}
					}
				});
			} else {
				showToast(result.getMessage());
			}
			return true;
		}
		}
		// Any other message code is left to the base class.
		return super.handleMessage(msg);
	}

}
