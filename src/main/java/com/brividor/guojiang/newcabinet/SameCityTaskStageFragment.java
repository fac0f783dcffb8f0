/*
 * Shows the courier's current stage of a same-city task and moves it forward. onCreate reads the
 * task from the "item" argument and requests its stage detail. handleMessage parses each server
 * reply into a TaskStageBean, stores it in stageBean and redraws the screen: updateViewForStep
 * sets which step rows are highlighted, enabled or hidden, and for the first detail reply
 * updateView sets the remark and a countdown that changes once a minute. onClick, onActivityResult
 * and setSendCode send contact, code and arrival requests, and the step type decides whether
 * pickup or delivery data is used; onDestroy stops the timer and the resend runnable.
 */
package com.brividor.guojiang.newcabinet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.Const;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.NewParcelBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.model.TaskResultPriceBean;
import com.brividor.guojiang.model.TaskStageBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.App;
import droid.frame.utils.Android;

import java.util.ArrayList;

/**
 * 同城任务阶段
 */
public class SameCityTaskStageFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Task read from the "item" argument. It stays null when no arguments were given; updateView
	 * then returns at once and the contact, map and resend clicks do nothing.
	 */
	private ServiceTaskBean serviceTaskBean = null;
	private TextView mSurplusTimeTV;
	private TextView mAddressNameTV;
	private TextView mAddressDetailsTV;
	private TextView mRemarkTV;
	private TextView mNameTV;
	private ImageView mTaskStepIconIV;
	private ImageView mStepImageView1;
	private TextView mStepTextView1;
	private ImageView mStepImageView2;
	private TextView mStepTextView2;
	private LinearLayout mFirstStepLL;
	private ImageView mFirstStepImageIV;
	private TextView mFirstStepTitleTV;
	private TextView mFirstStepTipTV;
	private TextView mFirstStepRightTV;
	private LinearLayout mSecondStepLL;
	private ImageView mSecondStepImageIV;
	private TextView mSecondStepTitleTV;
	private TextView mSecondStepTipTV;
	private TextView mSecondStepRightTV1;
	private TextView mSecondStepRightTV2;
	private LinearLayout mThirdStepLL;
	private ImageView mThirdStepImageIV;
	private TextView mThirdStepTitleTV;
	private TextView mThirdStepTipTV;
	private TextView mThirdStepRightTV1;
	private LinearLayout mFourthStepLL;
	private ImageView mFourthStepImageIV;
	private TextView mFourthStepTitleTV;
	private TextView mFourthStepTipTV;
	private LinearLayout mQrcodeSendcodeLL;
	private TextView mFourthStepRightTV1;
	private TextView mFourthStepRightTV2;
	private TextView mAffirmArrivedTV;

	/**
	 * Countdown created by updateView. Only the latest one is kept here, and that is the one
	 * onDestroy cancels.
	 */
	private CountDownTimer timer = null;
	/**
	 * Latest stage returned by the server. onClick reads its step type to choose between pickup
	 * and delivery actions, and ignores phone, map and navigation clicks while it is null.
	 */
	private TaskStageBean stageBean = null;
	/**
	 * Set just before a contact request so that the reply in handleMessage opens the call dialog.
	 * It is cleared after the reply, whether the reply succeeds or fails.
	 */
	private boolean isCallPhone = false;

	/** 是否开始计时 **/
	private boolean isStart;
	/**
	 * Seconds left before the receive code can be sent again. The runnable lowers it and resets it
	 * to 45.
	 */
	private int recLen = 45;
	/**
	 * Runs once a second after countDownStart. The first run finds 45 and lowers it to 44, showing
	 * 44秒后重新发送. The second run finds 44, shows the sent toast, then lowers it to 43. The run that
	 * finds 1 clears isStart, restores 45, re-enables the button and resets its text.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if (recLen == 1) {
				isStart = false;
				recLen = 45;
				mFourthStepRightTV1.setEnabled(true);
				mFourthStepRightTV1.getPaint().setFlags(0);
				mFourthStepRightTV1.setText("重新发送收件码");
			}
			if (recLen == 44) {
				showToast("收件码已发送");
			}
			// The runnable posts itself again only while isStart is true, and this is what ends
			// the loop after the reset above.
			if (isStart) {
				recLen--;
				mFourthStepRightTV1.setFocusable(false);
				mFourthStepRightTV1.getPaint().setFlags(0);
				mFourthStepRightTV1.setText(recLen + "秒后重新发送");
				App.getHandler().postDelayed(this, 1000);
			}
		}
	};

	/**
	 * The stage request starts as soon as the task is known, with the loading dialog that
	 * handleMessage cancels. Without arguments nothing is requested and the screen keeps its
	 * default layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			serviceTaskBean = (ServiceTaskBean) bundle.getSerializable("item");
			showLoadingDialog(null);
			AppHttp.getInstance().getTaskStageDetail(serviceTaskBean.getTaskId());
		}
	}

	/**
	 * Binds every view and registers this fragment as the click listener for the action buttons.
	 * It ends with updateView(null), so the remark and an expired deadline show before any stage
	 * arrives. With a null bean updateView stops before it creates a timer.
	 */
	@Override
	protected void findViewById() {
		setContentView(R.layout.fragment_samecity_task_stage);
		super.findViewById();
		mSurplusTimeTV = (TextView) findViewById(R.id.surplus_time_tv);
		mAddressNameTV = (TextView) findViewById(R.id.address_name_tv);
		mAddressDetailsTV = (TextView) findViewById(R.id.address_details_tv);
		mRemarkTV = (TextView) findViewById(R.id.remark_tv);
		mNameTV = (TextView) findViewById(R.id.name_tv);
		findViewById(R.id.phone_tv).setOnClickListener(this);
		mTaskStepIconIV = (ImageView) findViewById(R.id.task_step_icon_iv);
		findViewById(R.id.map_tv).setOnClickListener(this);
		findViewById(R.id.navigation_tv).setOnClickListener(this);

		mStepImageView1 = (ImageView) findViewById(R.id.step_image_iv);
		mStepTextView1 = (TextView) findViewById(R.id.step_tv);
		mStepImageView2 = (ImageView) findViewById(R.id.step_image2_iv);
		mStepTextView2 = (TextView) findViewById(R.id.step2_tv);

		mFirstStepLL = (LinearLayout) findViewById(R.id.step_first_ll);
		mFirstStepImageIV = (ImageView) findViewById(R.id.first_step_image_iv);
		mFirstStepTitleTV = (TextView) findViewById(R.id.first_title_tv);
		mFirstStepTipTV = (TextView) findViewById(R.id.first_step_tip_tv);
		mFirstStepRightTV = (TextView) findViewById(R.id.first_step_right_tv);
		mFirstStepRightTV.setOnClickListener(this);

		mSecondStepLL = (LinearLayout) findViewById(R.id.step_second_ll);
		mSecondStepImageIV = (ImageView) findViewById(R.id.second_step_image_iv);
		mSecondStepTitleTV = (TextView) findViewById(R.id.second_step_title_tv);
		mSecondStepTipTV = (TextView) findViewById(R.id.second_step_tip_tv);
		mSecondStepRightTV1 = (TextView) findViewById(R.id.scan_qrcode_tv);
		mSecondStepRightTV1.setOnClickListener(this);
		mSecondStepRightTV2 = (TextView) findViewById(R.id.confirm_send_code_tv);
		mSecondStepRightTV2.setOnClickListener(this);

		mThirdStepLL = (LinearLayout) findViewById(R.id.step_third_ll);
		mThirdStepImageIV = (ImageView) findViewById(R.id.third_step_image_iv);
		mThirdStepTitleTV = (TextView) findViewById(R.id.third_step_title_tv);
		mThirdStepTipTV = (TextView) findViewById(R.id.third_step_tip_tv);
		mThirdStepRightTV1 = (TextView) findViewById(R.id.third_step_right_tv);
		mThirdStepRightTV1.setOnClickListener(this);

		mFourthStepLL = (LinearLayout) findViewById(R.id.step_fourth_ll);
		mFourthStepImageIV = (ImageView) findViewById(R.id.fourth_step_image_iv);
		mFourthStepTitleTV = (TextView) findViewById(R.id.fourth_step_title_tv);
		mFourthStepTipTV = (TextView) findViewById(R.id.fourth_step_tip_tv);
		mQrcodeSendcodeLL = (LinearLayout) findViewById(R.id.qrcode_sendcode_ll);
		mFourthStepRightTV1 = (TextView) findViewById(R.id.fourth_resend_code_tv);
		mFourthStepRightTV1.setOnClickListener(this);
		mFourthStepRightTV2 = (TextView) findViewById(R.id.fourth_confirm_send_code_tv);
		mFourthStepRightTV2.setOnClickListener(this);

		mAffirmArrivedTV = (TextView) findViewById(R.id.affirm_arrived_tv);
		mAffirmArrivedTV.setOnClickListener(this);

		updateView(null);
	}

	/**
	 * Fills the remark and the remaining-time line. Once overTime has passed it shows 已超时 and does
	 * nothing more. Otherwise it needs a stage: steps 2 and 6 count down to doorTime and every
	 * other type to overTime. It draws the value at once, redraws it on each 60000 ms tick, and
	 * shows 已超时 when the countdown finishes.
	 */
	public void updateView(TaskStageBean bean) {
		if (serviceTaskBean == null)
			return;

		if (isEmpty(serviceTaskBean.getRemark())) {
			mRemarkTV.setVisibility(View.GONE);
		} else {
			mRemarkTV.setVisibility(View.VISIBLE);
			mRemarkTV.setText("备注：" + serviceTaskBean.getRemark());
		}

		// 截止时间
		long overTime = serviceTaskBean.getOverTime();
		// 发单时间
		long createTime = serviceTaskBean.getCreateTime();
		// Deadline used in place of overTime for the pickup steps 2 and 6.
		long doorTime = serviceTaskBean.getDoorTime();

		if (System.currentTimeMillis() > overTime) {
			mSurplusTimeTV.setText("已超时");
		} else {
			if (isEmpty(bean)) {
				return;
			}
			if (2 == bean.getStepType() || 6 == bean.getStepType()) {
				remaintimeCountdown(mSurplusTimeTV, doorTime - System.currentTimeMillis());
				// The 60000 ms interval fits the hour-and-minute display. For example, 90 minutes
				// left shows 01小时30分 at the start, then drops by about one minute per tick.
				this.timer = new CountDownTimer(doorTime - System.currentTimeMillis(), 60000) {
					public void onTick(long millisUntilFinished) {
						remaintimeCountdown(mSurplusTimeTV, millisUntilFinished);
					}

					public void onFinish() {
						mSurplusTimeTV.setText("已超时");
					}
				};
			} else {
				remaintimeCountdown(mSurplusTimeTV, overTime - System.currentTimeMillis());
				this.timer = new CountDownTimer(overTime - System.currentTimeMillis(), 60000) {
					public void onTick(long millisUntilFinished) {
						remaintimeCountdown(mSurplusTimeTV, millisUntilFinished);
					}

					public void onFinish() {
						mSurplusTimeTV.setText("已超时");
					}
				};
			}

			this.timer.start();
		}
	}

	/**
	 * Formats a span of milliseconds through AppLogic.timeDiffStr and picks the layout from the
	 * array length. With 0 or 1 parts it shows 00小时00分, and with 2 parts the first part is the
	 * minutes. With 3 parts the first two are hours and minutes, so a result starting "02","15"
	 * gives 02小时15分. Any other length leaves the text empty.
	 */
	private void remaintimeCountdown(TextView textView, long time) {
		String[] times = AppLogic.timeDiffStr(time);
		String timeStr = "";
		if (times.length == 0)
			timeStr = "00小时00分";
		else if (times.length == 1)
			timeStr = "00小时00分";
		else if (times.length == 2)
			timeStr = "00小时" + times[0] + "分";
		else if (times.length == 3)
			timeStr = times[0] + "小时" + times[1] + "分";

		// 找出":"在字符串里的位置
		int indexOfSpan = timeStr.indexOf(":");
		// 创建一个要改变字号的字符串
		SpannableString span = new SpannableString(timeStr);
		// The style covers the text from just after the first colon to the end. When there is no
		// colon, indexOf returns -1, so the style starts at index 0 and covers the whole time
		// string.
		span.setSpan(new TextAppearanceSpan(getActivityContext(), R.style.task_count_down_style1), indexOfSpan + 1,
				timeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The 剩余时间： prefix is joined outside the span, so it keeps the view's own text appearance.
		textView.setText(TextUtils.concat("剩余时间：", span), TextView.BufferType.SPANNABLE);
	}

	/**
	 * Each action that contacts the server first shows the loading dialog, which the matching case
	 * in handleMessage cancels. Scanning and manual code entry go through a scanner activity or a
	 * dialog instead.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.phone_tv:
			if (serviceTaskBean == null || stageBean == null)
				return;
			// Marks this request as a call, so the reply opens the dial dialog.
			isCallPhone = true;
			showLoadingDialog(null);
			// The pickup steps 2 and 6 use the sender contact request, and all other steps use the
			// receiver one.
			if (2 == stageBean.getStepType() || 6 == stageBean.getStepType()) {
				AppHttp.getInstance().updateTaskStepContractData(serviceTaskBean.getTaskId());
			} else {
				// 联系收件人按钮请求finishReceiverContractData
				AppHttp.getInstance().finishReceiverContractData(serviceTaskBean.getTaskId());
			}

			break;
		case R.id.map_tv:
			// Both branches require positive pickup coordinates, even when the delivery
			// coordinates are the ones sent.
			if (serviceTaskBean == null || serviceTaskBean.getLatitude() <= 0 || serviceTaskBean.getLongitude() <= 0
					|| stageBean == null)
				return;
			intent = new Intent(getActivityContext(), BaiDuMapActivity.class);
			// type 0 sends the pickup point and type 1 the delivery point, each as two coordinate
			// pairs (lat/lon and gdLat/gdLon).
			if (2 == stageBean.getStepType() || 6 == stageBean.getStepType()) {
				intent.putExtra("lat", serviceTaskBean.getLatitude());
				intent.putExtra("lon", serviceTaskBean.getLongitude());
				intent.putExtra("gdLat", serviceTaskBean.getGdLatitude());
				intent.putExtra("gdLon", serviceTaskBean.getGdLongitude());
				intent.putExtra("type", 0);
			} else {
				intent.putExtra("lat", serviceTaskBean.getGiveLatitude());
				intent.putExtra("lon", serviceTaskBean.getGiveLongitude());
				intent.putExtra("gdLat", serviceTaskBean.getGiveGdLatitude());
				intent.putExtra("gdLon", serviceTaskBean.getGiveGdLongitude());
				intent.putExtra("type", 1);
			}
			intent.putExtra("taskType", serviceTaskBean.getTaskType());
			startActivity(intent);

			break;
		case R.id.navigation_tv:
			if (serviceTaskBean == null || serviceTaskBean.getLatitude() <= 0 || serviceTaskBean.getLongitude() <= 0
					|| stageBean == null)
				return;
			// Uses the same pickup or delivery choice as the map button and passes it to a map
			// selection dialog anchored on this button.
			if (2 == stageBean.getStepType() || 6 == stageBean.getStepType()) {
				DialogMgr.showSelectMapToNavigation(getActivityContext(), findViewById(R.id.navigation_tv),
						serviceTaskBean.getLatitude(), serviceTaskBean.getLongitude(), serviceTaskBean.getGdLatitude(),
						serviceTaskBean.getGdLongitude());
			} else {
				DialogMgr.showSelectMapToNavigation(getActivityContext(), findViewById(R.id.navigation_tv),
						serviceTaskBean.getGiveLatitude(), serviceTaskBean.getGiveLongitude(),
						serviceTaskBean.getGiveGdLatitude(), serviceTaskBean.getGiveGdLongitude());
			}
			break;
		case R.id.first_step_right_tv:// 联系寄件人
			if (serviceTaskBean == null)
				return;
			isCallPhone = true;
			showLoadingDialog(null);
			AppHttp.getInstance().updateTaskStepContractData(serviceTaskBean.getTaskId());
			break;
		case R.id.scan_qrcode_tv:// 扫码
			intent = new Intent(getActivityContext(), TaskCaptureActivity.class);
			intent.setAction("火箭侠任务扫描二维码");
			// The scanned text comes back in onActivityResult under this request code.
			startActivityForResult(intent, Const.RequestCode.courier_scan_task);
			break;
		case R.id.confirm_send_code_tv:// 手动录入寄件码
			// The last argument 0 marks a send code; the receive-code button passes 1. setSendCode
			// uses the same rule, treating 1 as receive and anything else as send.
			DialogMgr.confirmSendCodeDialog(getActivityContext(), serviceTaskBean, 0);
			break;
		case R.id.third_step_right_tv:// 联系收件人
			if (serviceTaskBean == null)
				return;
			isCallPhone = true;
			showLoadingDialog(null);
			AppHttp.getInstance().finishReceiverContractData(serviceTaskBean.getTaskId());
			break;
		case R.id.fourth_resend_code_tv:// 重新发送收件码
			if (serviceTaskBean == null)
				return;
			showLoadingDialog(null);
			AppHttp.getInstance().sameCityGetReceiveCode(serviceTaskBean.getTaskId());
			break;
		case R.id.fourth_confirm_send_code_tv:// 手动录入收件码
			DialogMgr.confirmSendCodeDialog(getActivityContext(), serviceTaskBean, 1);
			break;
		case R.id.affirm_arrived_tv:// 确认已送达
			// The dialog gets this fragment; affirmArrivedData is the method here that sends the
			// arrival confirmation.
			DialogMgr.affirmArrived(this);

			break;

		default:
			break;
		}
	}

	/**
	 * Starts the 45-second lock on the resend button. The runnable first runs one second later, so
	 * isStart, set after posting, is already true when it is read.
	 */
	private void countDownStart() {
		App.getHandler().postDelayed(runnable, 1000);
		isStart = true;
		mFourthStepRightTV1.setEnabled(false);
	}

	/**
	 * Restyles the step rows for the stage. Steps 2 and 6 show the pickup address, sender name and
	 * take icon; every other type shows the delivery side. At 2 and 6 the first two rows show,
	 * with the current row highlighted in #FFE226, and the second row's buttons are enabled only
	 * at 6. Steps 5 and 7 hide those rows and show the third and fourth; any other type only
	 * updates the address block.
	 */
	private void updateViewForStep(TaskStageBean bean) {
		if (2 == bean.getStepType() || 6 == bean.getStepType()) {
			mAddressNameTV.setText(serviceTaskBean.getBuildName());
			mAddressDetailsTV.setText(serviceTaskBean.getAddress());
			mTaskStepIconIV.setImageResource(R.drawable.samecity_take_icon);
			mNameTV.setText("寄件人：" + serviceTaskBean.getContactName());
		} else {
			mAddressNameTV.setText(serviceTaskBean.getGiveBuildName());
			mAddressDetailsTV.setText(serviceTaskBean.getGiveAddress());
			mTaskStepIconIV.setImageResource(R.drawable.samecity_send_icon);
			mNameTV.setText("收件人：" + serviceTaskBean.getGiveContactName());
		}

		if (2 == bean.getStepType()) {// 第一步待联系寄件人
			mStepImageView1.setImageResource(R.drawable.samecity_yellow_icon);
			mStepTextView1.setTextColor(Color.parseColor("#FFCC00"));
			mStepImageView2.setImageResource(R.drawable.samecity_gray_icon);
			mStepTextView2.setTextColor(Color.parseColor("#C8C8C8"));

			mFirstStepLL.setVisibility(View.VISIBLE);
			mFirstStepLL.setBackgroundColor(Color.parseColor("#FFE226"));
			mFirstStepImageIV.setImageResource(R.drawable.samecity_step_first_icon);
			mFirstStepTitleTV.setTextColor(getResources().getColor(R.color.app_font_1));
			mFirstStepTipTV.setTextColor(getResources().getColor(R.color.app_font_1));
			mFirstStepRightTV.setBackgroundResource(R.drawable.samecity_contract_sneder_bg);

			mSecondStepLL.setVisibility(View.VISIBLE);
			mSecondStepLL.setBackgroundColor(getResources().getColor(com.zbar.R.color.white));
			mSecondStepImageIV.setImageResource(R.drawable.task_second_step_gray_icon);
			mSecondStepTitleTV.setTextColor(Color.parseColor("#D7D7D7"));
			mSecondStepTipTV.setTextColor(Color.parseColor("#D7D7D7"));
			mSecondStepRightTV1.setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
			mSecondStepRightTV1.setTextColor(Color.parseColor("#d7d7d7"));
			mSecondStepRightTV1.setEnabled(false);
			mSecondStepRightTV2.setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
			mSecondStepRightTV2.setTextColor(Color.parseColor("#d7d7d7"));
			mSecondStepRightTV2.setEnabled(false);

			mThirdStepLL.setVisibility(View.GONE);
			mFourthStepLL.setVisibility(View.GONE);

		} else if (6 == bean.getStepType()) {// 第二步 待收集寄件码
			mStepImageView1.setImageResource(R.drawable.samecity_yellow_icon);
			mStepTextView1.setTextColor(Color.parseColor("#FFCC00"));
			mStepImageView2.setImageResource(R.drawable.samecity_gray_icon);
			mStepTextView2.setTextColor(Color.parseColor("#C8C8C8"));

			mFirstStepLL.setVisibility(View.VISIBLE);
			mFirstStepLL.setBackgroundColor(getResources().getColor(com.zbar.R.color.white));
			mFirstStepImageIV.setImageResource(R.drawable.task_finish_green_icon);
			mFirstStepTitleTV.setTextColor(getResources().getColor(R.color.app_font_1));
			mFirstStepTipTV.setTextColor(getResources().getColor(R.color.app_font_1));
			mFirstStepRightTV.setBackgroundResource(R.drawable.samecity_contract_sneder_bg);

			mSecondStepLL.setVisibility(View.VISIBLE);
			mSecondStepLL.setBackgroundColor(Color.parseColor("#FFE226"));
			mSecondStepImageIV.setImageResource(R.drawable.samecity_step_second_icon);
			mSecondStepTitleTV.setTextColor(getResources().getColor(R.color.app_font_1));
			mSecondStepTipTV.setTextColor(getResources().getColor(R.color.app_font_1));
			mSecondStepRightTV1.setBackgroundResource(R.drawable.samecity_contract_sneder_bg);
			mSecondStepRightTV1.setTextColor(getResources().getColor(R.color.app_font_1));
			mSecondStepRightTV1.setEnabled(true);
			mSecondStepRightTV2.setBackgroundResource(R.drawable.samecity_contract_sneder_bg);
			mSecondStepRightTV2.setTextColor(getResources().getColor(R.color.app_font_1));
			mSecondStepRightTV2.setEnabled(true);

			mThirdStepLL.setVisibility(View.GONE);
			mFourthStepLL.setVisibility(View.GONE);
		} else if (5 == bean.getStepType()) {// 第三步待送收件人
			mStepImageView1.setImageResource(R.drawable.samecity_yellow_finish_icon);
			mStepTextView1.setTextColor(Color.parseColor("#FFCC00"));
			mStepImageView2.setImageResource(R.drawable.samecity_gray_icon);
			mStepTextView2.setTextColor(Color.parseColor("#C8C8C8"));

			mFirstStepLL.setVisibility(View.GONE);
			mSecondStepLL.setVisibility(View.GONE);

			mThirdStepLL.setVisibility(View.VISIBLE);
			mThirdStepLL.setBackgroundColor(Color.parseColor("#FFE226"));
			mThirdStepImageIV.setImageResource(R.drawable.samecity_step_first_icon);
			mThirdStepTitleTV.setTextColor(getResources().getColor(R.color.app_font_1));
			mThirdStepTipTV.setTextColor(getResources().getColor(R.color.app_font_1));
			mThirdStepRightTV1.setBackgroundResource(R.drawable.samecity_contract_sneder_bg);

			// When the task uses receive codes, the scan and entry buttons show but stay disabled
			// until step 7. Otherwise the confirm-arrival button shows, also disabled at this
			// step.
			if (serviceTaskBean.getReceiveCode()) {
				mQrcodeSendcodeLL.setVisibility(View.VISIBLE);
				mFourthStepRightTV1.setEnabled(false);
				mFourthStepRightTV2.setEnabled(false);
				mAffirmArrivedTV.setVisibility(View.GONE);
			} else {
				mQrcodeSendcodeLL.setVisibility(View.GONE);
				mAffirmArrivedTV.setVisibility(View.VISIBLE);
				mAffirmArrivedTV.setEnabled(false);
			}

			mFourthStepLL.setVisibility(View.VISIBLE);
			mFourthStepLL.setBackgroundColor(getResources().getColor(com.zbar.R.color.white));
			mFourthStepImageIV.setImageResource(R.drawable.task_second_step_gray_icon);
			mFourthStepTitleTV.setTextColor(Color.parseColor("#D7D7D7"));
			mFourthStepTipTV.setTextColor(Color.parseColor("#D7D7D7"));
			mFourthStepRightTV1.setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
			mFourthStepRightTV1.setTextColor(Color.parseColor("#d7d7d7"));
			mFourthStepRightTV2.setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
			mFourthStepRightTV2.setTextColor(Color.parseColor("#d7d7d7"));

		} else if (7 == bean.getStepType()) {// 第四步待录入收件码
			mStepImageView1.setImageResource(R.drawable.samecity_yellow_finish_icon);
			mStepTextView1.setTextColor(Color.parseColor("#FFCC00"));
			mStepImageView2.setImageResource(R.drawable.samecity_yellow_icon);
			mStepTextView2.setTextColor(Color.parseColor("#FFCC00"));

			mFirstStepLL.setVisibility(View.GONE);
			mSecondStepLL.setVisibility(View.GONE);

			mThirdStepLL.setVisibility(View.VISIBLE);
			mThirdStepLL.setBackgroundColor(getResources().getColor(com.zbar.R.color.white));
			mThirdStepImageIV.setImageResource(R.drawable.task_finish_green_icon);
			mThirdStepTitleTV.setTextColor(getResources().getColor(R.color.app_font_1));
			mThirdStepTipTV.setTextColor(getResources().getColor(R.color.app_font_1));
			mThirdStepRightTV1.setBackgroundResource(R.drawable.samecity_contract_sneder_bg);

			// Disabled first, and enabled again below only when the task uses no receive code.
			mAffirmArrivedTV.setEnabled(false);

			if (serviceTaskBean.getReceiveCode()) {
				mQrcodeSendcodeLL.setVisibility(View.VISIBLE);
				mFourthStepRightTV1.setEnabled(true);
				mFourthStepRightTV2.setEnabled(true);
				mAffirmArrivedTV.setVisibility(View.GONE);
			} else {
				mFourthStepTipTV.setText("请收件人签收后再点击确认已送达，提前点击会有相应惩罚");
				mQrcodeSendcodeLL.setVisibility(View.GONE);
				mAffirmArrivedTV.setVisibility(View.VISIBLE);
				mAffirmArrivedTV.setEnabled(true);
				mAffirmArrivedTV.setTextColor(getResources().getColor(R.color.app_font_1));
				mAffirmArrivedTV.setBackgroundResource(R.drawable.samecity_contract_sneder_bg);
			}

			mFourthStepLL.setVisibility(View.VISIBLE);
			mFourthStepLL.setBackgroundColor(Color.parseColor("#FFE226"));
			mFourthStepImageIV.setImageResource(R.drawable.samecity_step_second_icon);
			mFourthStepTitleTV.setTextColor(getResources().getColor(R.color.app_font_1));
			mFourthStepTipTV.setTextColor(getResources().getColor(R.color.app_font_1));
			mFourthStepRightTV1.setBackgroundResource(R.drawable.samecity_contract_sneder_bg);
			mFourthStepRightTV1.setTextColor(getResources().getColor(R.color.app_font_1));
			mFourthStepRightTV2.setBackgroundResource(R.drawable.samecity_contract_sneder_bg);
			mFourthStepRightTV2.setTextColor(getResources().getColor(R.color.app_font_1));
		}
	}

	/**
	 * Confirms delivery with a null code. It is the same request that onActivityResult sends with
	 * a typed receive code.
	 */
	public void affirmArrivedData() {
		AppHttp.getInstance().confirmReceiverCodeData(null, serviceTaskBean.getTaskId());
	}

	/**
	 * Handles server replies by msg.what. Each handled case parses msg.obj, checks the login
	 * status and shows the result message on failure. Case 1288 returns false and the other
	 * handled cases return true. Any other code goes to the superclass.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1288: {
			cancelLoadingDialog();
			// This first detail reply also runs updateView, which starts the countdown. The
			// contact replies below only restyle the steps.
			final ReqResult result = JSON.parser(msg.obj, TaskStageBean.class);
			if (checkLoginStatus(result)) {
				// View updates go through runOnUiThread so they run on the main thread.
				getActivityContext().runOnUiThread(new Runnable() {
					public void run() {
						stageBean = (TaskStageBean) result.getResult();
						if (stageBean == null)
							return;
						updateViewForStep(stageBean);
						updateView(stageBean);
					}
				});
			} else {
				this.isCallPhone = false;
				showToast(result.getMessage());
			}
			return false;
		}
		case 1290: // 联系寄件人按钮请求updateTaskStepContractData
		case 1320: {// 联系收件人按钮请求finishReceiverContractData
			cancelLoadingDialog();
			final ReqResult result = JSON.parser(msg.obj, TaskStageBean.class);
			if (checkLoginStatus(result)) {
				getActivityContext().runOnUiThread(new Runnable() {
					public void run() {
						stageBean = (TaskStageBean) result.getResult();
						if (stageBean == null)
							return;

						// The call dialog opens only for replies to a contact click. At step 6 it
						// dials the task phone with the pickup address in mode 1. At step 7 it
						// dials the delivery phone with the delivery address and the contact name
						// in mode 2.
						if (6 == stageBean.getStepType() && isCallPhone) {
							DialogMgr.receiverOrSendCall(getActivity(), serviceTaskBean.getPhone(), 1,
									serviceTaskBean.getAddress(), null);
						}
						if (7 == stageBean.getStepType() && isCallPhone) {
							DialogMgr.receiverOrSendCall(getActivity(), serviceTaskBean.getGivePhone(), 2,
									serviceTaskBean.getGiveAddress(), serviceTaskBean.getContactName());
						}
						// Cleared on every successful reply, so a later stage refresh does not
						// reopen the dial dialog.
						isCallPhone = false;
						updateViewForStep(stageBean);
					}
				});
			} else {
				this.isCallPhone = false;
				showToast(result.getMessage());
			}
			return true;
		}
		case 1296:
		case 1298: {
			cancelLoadingDialog();
			// A null list opens nothing. Otherwise the list goes to ParcelListActivity as the
			// "items" extra.
			ReqResult result = JSON.parseList(msg.obj, NewParcelBean.class);
			if (checkLoginStatus(result)) {
				ArrayList<NewParcelBean> items = (ArrayList<NewParcelBean>) result.getResultList();
				if (items != null) {
					Intent intent = new Intent(getActivityContext(), ParcelListActivity.class);
					intent.putExtra("items", items);
					startActivity(intent);
				}
			} else {
				showToast(result.getMessage());
			}

			return true;
		}
		// A price result closes this screen: it starts the completion activity with the result,
		// then finishes the host activity.
		case 1322: {
			ReqResult result = JSON.parser(msg.obj, TaskResultPriceBean.class);
			if (checkLoginStatus(result)) {
				TaskResultPriceBean resultBean = (TaskResultPriceBean) result.getResult();
				if (resultBean != null) {
					Intent intent = new Intent(getActivityContext(), SameCityCompleteTheTaskActivity.class);
					intent.putExtra("item", resultBean);
					startActivity(intent);
					getActivityContext().finish();
				}
			} else {
				showToast(result.getMessage());
			}
			return true;
		}

		// A successful send shows a toast and locks the resend button through countDownStart.
		case 1326: {
			cancelLoadingDialog();
			final ReqResult result = JSON.parser(msg.obj);
			if (checkLoginStatus(result)) {
				getActivityContext().runOnUiThread(new Runnable() {
					public void run() {
						showToast("发送成功");
						countDownStart();

					}
				});
			} else {
				showToast(result.getMessage());
			}

			return true;
		}
		default:
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// courier_scan_task is the request code used by the scan button. 1001 and 1002 bring manually entered
		// send and receive codes in the "code" extra.
		if (resultCode == Activity.RESULT_OK && Const.RequestCode.courier_scan_task == requestCode) {
			String result = data.getStringExtra("result");
			if (StringUtils.isEmpty(result))
				return;
			// Keeps only the text after the last '=', so a scan of x?id=ABC sends ABC. Text
			// without '=' is sent whole.
			int startIndex = result.lastIndexOf("=");
			if (startIndex > -1) {
				String qrCode = result.substring(startIndex + 1, result.length());
				showLoadingDialog(null);
				AppHttp.getInstance().scanUserQrCodeData(qrCode, serviceTaskBean.getTaskId());
			} else {
				showLoadingDialog(null);
				AppHttp.getInstance().scanUserQrCodeData(result, serviceTaskBean.getTaskId());
			}

		} else if (resultCode == Activity.RESULT_OK && 1001 == requestCode) {// 手动录入的寄件码
			// Hides the keyboard left open by manual entry before the code is submitted.
			Android.hideSoftInput(getActivityContext());
			String qrCode = data.getStringExtra("code");
			showLoadingDialog(null);
			AppHttp.getInstance().confirmSendCodeData(qrCode, serviceTaskBean.getTaskId());
		} else if (resultCode == Activity.RESULT_OK && 1002 == requestCode) {// 手动录入的收件码
			Android.hideSoftInput(getActivityContext());
			String qrCode = data.getStringExtra("code");
			AppHttp.getInstance().confirmReceiverCodeData(qrCode, serviceTaskBean.getTaskId());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * type 1 submits a receive code and any other value a send code. Both paths show the loading
	 * dialog first.
	 */
	public void setSendCode(int type, String code) {
		showLoadingDialog(null);
		if (type == 1) {
			AppHttp.getInstance().confirmReceiverCodeData(code, serviceTaskBean.getTaskId());
		} else {
			AppHttp.getInstance().confirmSendCodeData(code, serviceTaskBean.getTaskId());
		}

	}

	/**
	 * Stops the countdown and removes any pending resend tick, so neither updates views after the
	 * fragment is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != timer) {
			timer.cancel();
		}
		App.getHandler().removeCallbacks(runnable);
	}
}
