/*
 * Shows one service task as two swipeable pages, a stage page and a detail page, and both receive
 * the task read from the launching intent under "item". The task is read in onCreate before
 * super.onCreate, so it is already set if the view setup in findViewById runs during that call.
 * That setup builds the fragments, links the tab labels to the pager and decides whether the
 * title-bar exception-report button is shown. An intent delivered to the running activity carries
 * either a task or a transfer-point object, and some of its fields are copied into the held task
 * before both pages redraw. Message 1308 closes the screen when its parsed result is true.
 */
package com.brividor.guojiang.newcabinet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.model.Const;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.MainActivity;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ParcelTransferPointBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.AppTab;

import droid.frame.ui.utils.Utils;
import droid.frame.view.ViewPagerExt;

/**
 * @Description: 任务详情
 */
public class TaskMainDetailActivity extends BaseActivity2 implements View.OnClickListener {

	/**
	 * Title-bar right text. Tapping it opens the exception report screen, and the task type
	 * decides whether it is visible.
	 */
	private TextView mRightTV;// 异常上报
	/**
	 * Task from the launching intent. When the extra is absent it stays null: the right button
	 * then keeps its layout visibility, and taps on it do nothing.
	 */
	private ServiceTaskBean serviceTaskBean = null;// item

	/**
	 * First page, built in initFragment. onNewIntent casts it to TaskStageFragment, and mFragment2
	 * to TaskDetailFragment, so initFragment must keep creating those types.
	 */
	public BaseFragment mFragment1;
	public BaseFragment mFragment2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the task is already available to any view setup that call
		// triggers.
		serviceTaskBean = (ServiceTaskBean) getIntent().getSerializableExtra("item");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		 // The layout must be set before super.findViewById and before every lookup below.
		 setContentView(R.layout.activity_task_detail_main);
		super.findViewById();

		findViewById(R.id.title_left_image).setOnClickListener(this);
		mRightTV = (TextView) findViewById(R.id.title_right_text);
		mRightTV.setOnClickListener(this);
		TextView[] viewArray = new TextView[] { (TextView) findViewById(R.id.task_tab1), (TextView) findViewById(R.id.task_tab2) };

		// The fragments must exist before setFragmentItems hands them to the pager.
		initFragment();

		ViewPagerExt vpReceive = (ViewPagerExt) findViewById(R.id.viewpager);
		ImageView drawImg = (ImageView) findViewById(R.id.task_line_img);
		vpReceive.setFragmentItems(getSupportFragmentManager(), mFragment1, mFragment2);
		vpReceive.setSupportScroll(true);
		// AppTab ties the two tab labels and the indicator image to the pager. The selected label
		// is white and the others #D1D1D6, with a 150dp width margin.
		AppTab mAppTab = new AppTab(getContext(), 0);
		mAppTab.setWidthMargin(Utils.dpToPx(150, getResources()));
		mAppTab.setTextColor(getResources().getColor(com.zbar.R.color.white), Color.parseColor("#D1D1D6"));
		mAppTab.initPosition(vpReceive, drawImg, viewArray);
		vpReceive.setCurrentItem(0, true);

		// Only station, visit and cabinet tasks may report exceptions. Transfer tasks and any
		// other type hide the button with INVISIBLE, so the title bar keeps its space.
		if (serviceTaskBean != null) {
			if (Const.CourierTaskStatus.transferTask == serviceTaskBean.getTaskType()) {
				mRightTV.setVisibility(View.INVISIBLE);
			} else if (Const.CourierTaskStatus.stationTask == serviceTaskBean.getTaskType() || Const.CourierTaskStatus.visitTask == serviceTaskBean.getTaskType()
					|| Const.CourierTaskStatus.cabinetTask == serviceTaskBean.getTaskType()) {
				mRightTV.setVisibility(View.VISIBLE);
			} else {
				mRightTV.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * @Title: initFragment
	 * @Description: 初始化fragment
	 */
	private void initFragment() {
		mFragment1 = new TaskStageFragment();
		Bundle bundle1 = new Bundle();
		// "type" tells each page which one it is: 0 for the stage page, 1 for the detail page.
		// Both get the task under "item".
		bundle1.putInt("type", 0);
		bundle1.putSerializable("item", serviceTaskBean);
		mFragment1.setArguments(bundle1);
		// 配送
		mFragment2 = new TaskDetailFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("type", 1);
		bundle2.putSerializable("item", serviceTaskBean);
		mFragment2.setArguments(bundle2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:// 返回
			finish();
			break;
		case R.id.title_right_text:// 异常上报
			if (null == serviceTaskBean) {
				return;
			}

			// Passes the current task to the report screen, started for a result with request code
			// 1100.
			Intent intent = new Intent(getContext(), TaskExceptionActivity.class);
			intent.putExtra("item", serviceTaskBean);
			startActivityForResult(intent, 1100);
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it rather than the launching
		// one.
		setIntent(intent);
		Bundle bundle = intent.getExtras();
		if (null == bundle)
			return;
		ServiceTaskBean taskMainDetailBean = null;
		ParcelTransferPointBean ptpBean = null;
		// A "type" of 1 means the "item" extra is a ServiceTaskBean. Any other value, including 0
		// when the key is absent, means a ParcelTransferPointBean.
		int type = bundle.getInt("type");
		if (type == 1) {
			taskMainDetailBean = (ServiceTaskBean) bundle.getSerializable("item");
		} else {
			ptpBean = (ParcelTransferPointBean) bundle.getSerializable("item");
		}
		// Home data is refreshed for every new intent that has extras, even when it holds neither
		// bean.
		MainActivity.instance.refreshHomeData();
		if (null != taskMainDetailBean) {
			// Only location, distance, contact, time and warehouse fields are copied into the held
			// task; its other fields stay as they were. Both pages then redraw from the updated
			// task.
			serviceTaskBean.setLatitude(taskMainDetailBean.getLatitude());
			serviceTaskBean.setLongitude(taskMainDetailBean.getLongitude());
			serviceTaskBean.setGdLatitude(taskMainDetailBean.getGdLatitude());
			serviceTaskBean.setGdLongitude(taskMainDetailBean.getGdLongitude());
			serviceTaskBean.setDistance1(taskMainDetailBean.getDistance1());
			serviceTaskBean.setContactName(taskMainDetailBean.getContactName());
			serviceTaskBean.setPhone(taskMainDetailBean.getPhone());

			serviceTaskBean.setTimeMessage(taskMainDetailBean.getTimeMessage());
			serviceTaskBean.setTransStart(taskMainDetailBean.getTransStart());
			serviceTaskBean.setTransEnd(taskMainDetailBean.getTransEnd());
			serviceTaskBean.setWareHouseName(taskMainDetailBean.getWareHouseName());
			// 准备工作
			((TaskStageFragment) mFragment1).refreshDataToView(serviceTaskBean);
			// 配送
			((TaskDetailFragment) mFragment2).refreshDataToView(serviceTaskBean);
		} else if (null != ptpBean) {
			// The transfer point's Bd coordinates become the plain latitude and longitude. The
			// courier's nickname and phone become the contact.
			serviceTaskBean.setLatitude(ptpBean.getBdLatitude());
			serviceTaskBean.setLongitude(ptpBean.getBdLongitude());
			serviceTaskBean.setGdLatitude(ptpBean.getGdLatitude());
			serviceTaskBean.setGdLongitude(ptpBean.getGdLongitude());
			serviceTaskBean.setDistance1(ptpBean.getDistance());
			serviceTaskBean.setContactName(ptpBean.getCourierNickName());
			serviceTaskBean.setPhone(ptpBean.getCourierPhone());

			serviceTaskBean.setTimeMessage(ptpBean.getTimeMessage());
			serviceTaskBean.setTransStart(ptpBean.getTransStart());
			serviceTaskBean.setTransEnd(ptpBean.getTransEnd());
			serviceTaskBean.setWareHouseName(ptpBean.getWareHouseName());
			// 准备工作
			((TaskStageFragment) mFragment1).refreshDataToView(serviceTaskBean);
			// 配送
			((TaskDetailFragment) mFragment2).refreshDataToView(serviceTaskBean);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1308:

			// The response is parsed first; if checkLoginStatus rejects it, handling stops there.
			ReqResult req = JSON.parser(msg.obj);
			if (!checkLoginStatus(req)) {
				return false;
			}
			// A true result closes the screen. A false result falls through and still returns
			// false.
			Boolean suc = (Boolean) req.getResult();
			if (suc) {
				finish();
				return false;
			}
			break;

		default:
			// Other message codes are left to the base class.
			return super.handleMessage(msg);
		}
		return false;
	}
}
