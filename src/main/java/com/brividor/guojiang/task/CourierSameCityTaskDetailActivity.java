/*
 * Shows one finished same-city courier task: pickup and delivery buildings, contacts, price,
 * weight, distance, times and its parcel list. onCreate takes the task from the intent extra
 * "item" and, if present, shows a loading dialog and requests the task detail by id. The reply
 * arrives as message 1336 in handleMessage. On the UI thread, the server's task replaces the
 * intent's one, updateView fills the text views, and the parcel details go into the list adapter.
 */
package com.brividor.guojiang.task;

import android.os.Bundle;
import android.os.Message;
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

import droid.frame.utils.lang.Str;
import droid.frame.utils.sqlite.DateUtils;

public class CourierSameCityTaskDetailActivity extends BaseActivity2 {

	private TextView mTaskCodeTV;

	private TextView mTaskSendTimeTV;

	private TextView mTaskFinishTimeTV;

	private TextView mTakeBuildNameTV;

	private TextView mTakeAddressTV;

	private TextView mReceiverBuildNameTV;

	private TextView mReceiverAddressTV;

	private TextView mSendContractTV;

	private TextView mReceiverContractTV;

	private TextView mTaskStatusDescTV;

	private TextView mTaskDescTV;

	private ServiceTaskBean historyTaskBean = null;

	private CourierTaskSameCityDetailAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extra is read before super.onCreate, so it is already set for any code the base
		// class runs during creation.
		historyTaskBean = (ServiceTaskBean) getIntent().getSerializableExtra("item");
		super.onCreate(savedInstanceState);
		// Without a task no request is made and the loading dialog is never shown.
		if (historyTaskBean != null) {
			showLoadingDialog(null);
			AppHttp.getInstance().getHistoryTaskDetail(historyTaskBean.getTaskId());
		}

	}

	@Override
	protected void findViewById() {
		// The layout is set before super.findViewById and getAppTitle so they work against this
		// screen's views.
		setContentView(R.layout.activity_courier_samecity_task_detail);
		super.findViewById();
		getAppTitle().setCommonTitle("任务详情");

		mTaskStatusDescTV = (TextView)findViewById(R.id.task_status_desc_tv);
		mTaskDescTV = (TextView)findViewById(R.id.task_desc_tv);
		mTakeBuildNameTV = (TextView)findViewById(R.id.take_build_name_tv);
		mTakeAddressTV = (TextView)findViewById(R.id.take_address_details_tv);
		mReceiverBuildNameTV = (TextView)findViewById(R.id.send_build_name_tv);
		mReceiverAddressTV = (TextView)findViewById(R.id.send_address_details_tv);
		mSendContractTV = (TextView)findViewById(R.id.send_contract_tv);
		mReceiverContractTV = (TextView)findViewById(R.id.receiver_contract_tv);
		mTaskCodeTV = (TextView) findViewById(R.id.task_code_tv);
		mTaskSendTimeTV = (TextView) findViewById(R.id.send_order_time_tv);
		mTaskFinishTimeTV = (TextView) findViewById(R.id.task_finish_time_tv);

		ListView lvParcelList = (ListView) findViewById(R.id.listview);
		// Starts with no items; the list is filled once the detail reply arrives.
		mAdapter = new CourierTaskSameCityDetailAdapter(null, getContext(), lvParcelList);
		lvParcelList.setAdapter(mAdapter);

	}

	private void updateView() {
		if (historyTaskBean == null) {
			return;
		}
		// Only these five statuses get a label; any other status leaves the status text as it was.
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
		// Distance is divided by 1000 to get kilometres, so 2500 becomes 2.5 before
		// Str.formatDoubleData.
		mTaskDescTV.setText("￥" + historyTaskBean.getTaskLucre() + "/" + historyTaskBean.getWeight() + "公斤/" + Str.formatDoubleData(historyTaskBean.getDistance() / 1000.0d) + "km");
		mTakeBuildNameTV.setText(historyTaskBean.getBuildName());
		mTakeAddressTV.setText(historyTaskBean.getAddress());
		mReceiverBuildNameTV.setText(historyTaskBean.getGiveBuildName());
		mReceiverAddressTV.setText(historyTaskBean.getGiveAddress());
		mSendContractTV.setText("寄件人：" + historyTaskBean.getContactName());
		mReceiverContractTV.setText("收件人：" + historyTaskBean.getGiveContactName());
		mTaskCodeTV.setText("任务编号：" + historyTaskBean.getTaskNo());
		mTaskSendTimeTV.setText("派单时间：" + DateUtils.format(historyTaskBean.getTaskPostTime()));
		mTaskFinishTimeTV.setText("完成时间：" + DateUtils.format(historyTaskBean.getCompleteTime()));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 任务详情
		case 1336: {
			// The dialog is closed before parsing, so it closes whether or not the reply is
			// accepted.
			cancelLoadingDialog();
			final ReqResult result = JSON.parser(msg.obj, TaskDetailBackBean.class);
			if (checkLoginStatus(result)) {
				// View and adapter updates are posted with runOnUiThread so they run on the UI
				// thread whatever thread delivered the message.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TaskDetailBackBean resultData = (TaskDetailBackBean) result.getResult();
						if (resultData != null) {
							historyTaskBean = resultData.getTask();
							updateView();
							mAdapter.setItems(resultData.getDetails(), true);
						}
					}
				});
			} else {
				// Any reply that fails checkLoginStatus only shows the server's message as a
				// toast.
				showToast(result.getMessage());
			}
			return true;
		}
		}
		// Message codes other than 1336 go to the base class.
		return super.handleMessage(msg);
	}

}
