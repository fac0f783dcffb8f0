/*
 * Shows one courier task and walks the courier through its steps. onCreate reads the task from the
 * fragment arguments and requests its stage detail, and for cabinet tasks it also starts a
 * location request. findViewById binds the views and calls updateView, which lays the screen out
 * by task type and starts a countdown to the task deadline. handleMessage takes the replies by
 * message code: stage replies go through updateViewForStep to restyle the steps, parcel-list
 * replies open a list screen, and a location reply is stored for the cabinet pickup. onClick and
 * onActivityResult turn the courier's taps and scan results into further requests, and their
 * replies flow back through handleMessage.
 */
package com.brividor.guojiang.newcabinet;

import android.content.Intent;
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

import com.baidu.location.BDLocation;
import com.brividor.dianxiaosan.model.Const;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.NewParcelBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.model.TaskStageBean;
import com.brividor.guojiang.transfer.ParcelTransferListActivity;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.utils.Android;
import droid.frame.utils.lang.Str;

import java.util.ArrayList;

/**
 * The fragment is its own click listener for every clickable view wired in findViewById, so one
 * switch on the view id in onClick routes all taps.
 */
public class TaskStageFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTaskTypeTV, mSurplusTimeTV, mAddressNameTV, mAddressDetailsTV, mRemarkTV,
            mSenderNameTV, mTransferTimeTV, mTransferTimeTipsTV, mAllTransferTV,
            mFirstStepNameTV, mFirstStepTipTV, mFirstStepContentTV, mFirstStepRightTV,
            mSecondStepNameTV, mSecondStepTipTV, mSecondStepContentTV, mSecondStepRightTV1, mSecondStepRightTV2;
    private LinearLayout mFirstStepLL, mSecondStepLL;
    private ImageView mSenderPhoneIV, mSenderStationIV, mFirstStepImageIV, mSecondStepImageIV;
    private View mContractLayout;
    /**
     * This is the task being shown, set from the arguments in onCreate or by refreshDataToView.
     * updateView and onClick both return early while it is null.
     */
    private ServiceTaskBean serviceTaskBean = null;
    /**
     * This holds the stage from the latest 1288 or 1290 reply and stays null until a reply carries
     * a result. The second-step buttons refuse to act unless it is present with step type 3.
     */
    private TaskStageBean stageBean = null;
    /**
     * This is the deadline countdown. updateView cancels and nulls it before building a new one,
     * so only one timer writes to the remaining-time label at a time.
     */
    private CountDownTimer timer = null;
    /**
     * This is filled only by the 1302 location message. The cabinet pickup in onClick does nothing
     * until it is set, and each later location message overwrites it.
     */
    private BDLocation mBdLocation;
    /**
     * This is set just before the contact-step request so that the 1290 reply knows to open the
     * call dialog. It is cleared after every 1290 reply, whether the reply succeeds or fails.
     */
    private boolean isCallPhone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            serviceTaskBean = (ServiceTaskBean) bundle.getSerializable("item");
            // The loading dialog shown here is cancelled when the 1288 reply reaches
            // handleMessage.
            showLoadingDialog(null);
            AppHttp.getInstance().getTaskStageDetail(serviceTaskBean.getTaskId());
            //定位
            if (Const.CourierTaskStatus.cabinetTask == serviceTaskBean.getTaskType()) {
                // The request code 1302 matches the case in handleMessage that stores the
                // location. Only cabinet tasks ask for it, because only their first step sends
                // coordinates.
                Intents.startBaiduLocation(getActivityContext(), 1302);
            }
        }
    }

    @Override
    protected void findViewById() {
        // The layout is set before any lookup so that every id below resolves against this layout.
        setContentView(R.layout.fragment_task_stage);
        super.findViewById();
        mTaskTypeTV = (TextView) findViewById(R.id.task_type_tv);
        mSurplusTimeTV = (TextView) findViewById(R.id.surplus_time_tv);
        mAddressNameTV = (TextView) findViewById(R.id.address_name_tv);
        mAddressDetailsTV = (TextView) findViewById(R.id.address_details_tv);
        mRemarkTV = (TextView) findViewById(R.id.remark_tv);
        //联系人
        mContractLayout = findViewById(R.id.contract_layout_ll);
        mSenderNameTV = (TextView) findViewById(R.id.sender_name_tv);
        mSenderPhoneIV = (ImageView) findViewById(R.id.sender_phone_tv);
        mSenderPhoneIV.setOnClickListener(this);
        //分站
        mSenderStationIV = (ImageView) findViewById(R.id.sender_station_tv);
        mSenderStationIV.setOnClickListener(this);
        //交接时间
        mTransferTimeTV = (TextView) findViewById(R.id.transfer_time_tv);
        mTransferTimeTipsTV = (TextView) findViewById(R.id.transfer_time_tip_tv);
        //交接点
        mAllTransferTV = (TextView) findViewById(R.id.all_transfer_tv);
        mAllTransferTV.setOnClickListener(this);
        //地图
        findViewById(R.id.map_tv).setOnClickListener(this);
        //导航
        findViewById(R.id.navigation_tv).setOnClickListener(this);
        //第一步
        mFirstStepLL = (LinearLayout) findViewById(R.id.step_first_ll);
        mFirstStepImageIV = (ImageView) findViewById(R.id.first_step_image_iv);
        mFirstStepNameTV = (TextView) findViewById(R.id.first_step_name_tv);
        mFirstStepTipTV = (TextView) findViewById(R.id.first_step_tip_tv);
        mFirstStepContentTV = (TextView) findViewById(R.id.first_step_content_tv);
        mFirstStepRightTV = (TextView) findViewById(R.id.first_step_right_tv);
        mFirstStepRightTV.setOnClickListener(this);
        //第二步
        mSecondStepLL = (LinearLayout) findViewById(R.id.step_second_ll);
        mSecondStepImageIV = (ImageView) findViewById(R.id.second_step_image_iv);
        mSecondStepNameTV = (TextView) findViewById(R.id.second_step_name_tv);
        mSecondStepTipTV = (TextView) findViewById(R.id.second_step_tip_tv);
        mSecondStepContentTV = (TextView) findViewById(R.id.second_step_content_tv);
        mSecondStepRightTV1 = (TextView) findViewById(R.id.scan_qrcode_tv);
        mSecondStepRightTV1.setOnClickListener(this);
        mSecondStepRightTV2 = (TextView) findViewById(R.id.confirm_send_code_tv);
        mSecondStepRightTV2.setOnClickListener(this);

        // updateView runs last because it writes to the views bound above. If no task has arrived
        // yet, it returns without changes.
        updateView();
    }

    /**
     * This swaps in a new task and redraws from the task fields right away, then fetches the stage
     * again. The step styling is applied later, when the 1288 reply arrives. It must be called
     * only after findViewById has bound the views.
     */
    public void refreshDataToView(ServiceTaskBean serviceTaskBean) {
        this.serviceTaskBean = serviceTaskBean;
        updateView();
        showLoadingDialog(null);
        AppHttp.getInstance().getTaskStageDetail(this.serviceTaskBean.getTaskId());
    }

    /**
     * 显示
     */
    private void updateView() {
        // Without a task there is nothing to draw. This also covers findViewById running before
        // onCreate found any arguments.
        if (this.serviceTaskBean == null) return;
        // Repeated calls, such as those from refreshDataToView, would otherwise leave an older
        // timer still ticking into the same label.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Return-to-warehouse handover has a single step and no countdown. It shows the handover
        // window, contact, and handover-point views, which the other task types hide.
        if (Const.CourierTaskStatus.transferTask == serviceTaskBean.getTaskType()) {//回仓交接
            mSecondStepLL.setVisibility(View.GONE);
            mContractLayout.setVisibility(View.VISIBLE);
            //交接时间
            findViewById(R.id.transfer_time_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.default_transfer_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.transfer_all_ll).setVisibility(View.VISIBLE);

            // The handover window is shown as start and end joined by a dash, exactly as the task
            // supplies them.
            mTransferTimeTV.setText(serviceTaskBean.getTransStart() + "-" + serviceTaskBean.getTransEnd());
            // The time tip is wrapped in full-width parentheses only when it is non-empty, so an
            // empty message leaves the tip line blank.
            if (isEmpty(serviceTaskBean.getTimeMessage())) {
                mTransferTimeTipsTV.setText("");
            } else {
                mTransferTimeTipsTV.setText("（" + serviceTaskBean.getTimeMessage() + "）");
            }

            //设置样式
            mFirstStepImageIV.setImageResource(R.drawable.task_first_unfinish_blue);
            mFirstStepLL.setBackgroundColor(getResources().getColor(R.color.app_theme_color1));
            mSenderPhoneIV.setImageResource(R.drawable.task_phone_icon);
            mTaskTypeTV.setText("回仓交接");
            mTaskTypeTV.setBackgroundResource(R.drawable.parcel_to_step_5c7cd8_bg);
            mSurplusTimeTV.setVisibility(View.GONE);

            // The nearest handover distance is appended as given and labelled in metres.
            mAllTransferTV.setText("查看所有交接点（最近交接点" + serviceTaskBean.getDistance1() + "米）");
            mAddressNameTV.setText(serviceTaskBean.getWareHouseName());
            mAddressDetailsTV.setText(serviceTaskBean.getAddress());
            mRemarkTV.setText("温馨提示：减少回仓次数，可有效减少路程耗费");
            mRemarkTV.setTextColor(getResources().getColor(R.color.app_theme_color1));

            mSenderNameTV.setText("联系人：" + serviceTaskBean.getContactName());
            mFirstStepRightTV.setText("出示二维码");
            mFirstStepNameTV.setText("包裹回仓");
            mFirstStepTipTV.setVisibility(View.GONE);
            mFirstStepContentTV.setText("出示火箭侠二维码，交接包裹");
        } else {
            findViewById(R.id.transfer_time_ll).setVisibility(View.GONE);
            findViewById(R.id.default_transfer_tv).setVisibility(View.GONE);
            findViewById(R.id.transfer_all_ll).setVisibility(View.GONE);
            //地址
            mAddressNameTV.setText(serviceTaskBean.getBuildName());
            mAddressDetailsTV.setText(serviceTaskBean.getAddress());
            //时间
            mSurplusTimeTV.setVisibility(View.VISIBLE);
            //样式
            mFirstStepLL.setBackgroundColor(getResources().getColor(R.color.app_color_ef4040));
            mTaskTypeTV.setBackgroundResource(R.drawable.parcel_to_step_bg);
            mSenderPhoneIV.setImageResource(R.drawable.task_recivier_phone_icon);
            //备注
            if (isEmpty(serviceTaskBean.getRemark())) {
                mRemarkTV.setVisibility(View.INVISIBLE);
            } else {
                mRemarkTV.setVisibility(View.VISIBLE);
                mRemarkTV.setText("备注：" + serviceTaskBean.getRemark());
                mRemarkTV.setTextColor(getResources().getColor(R.color.app_color_ef4040));
            }

            if (Const.CourierTaskStatus.stationTask == serviceTaskBean.getTaskType()) {
                mSecondStepLL.setVisibility(View.GONE);
                mContractLayout.setVisibility(View.VISIBLE);
                mSenderNameTV.setVisibility(View.VISIBLE);
                mTaskTypeTV.setText("驿站揽收");
                mSenderNameTV.setText("商户：" + serviceTaskBean.getContactName());
                mFirstStepRightTV.setText("扫描二维码");
                mFirstStepNameTV.setText("揽收包裹");
                mFirstStepTipTV.setVisibility(View.GONE);
                mFirstStepContentTV.setText("扫描驿站二维码，揽收包裹");
            } else if (Const.CourierTaskStatus.cabinetTask == serviceTaskBean.getTaskType()) {
                mSecondStepLL.setVisibility(View.GONE);
                mContractLayout.setVisibility(View.GONE);
                mTaskTypeTV.setText("快递柜取件");
                mFirstStepRightTV.setText("揽收");
                mFirstStepNameTV.setText("验收包裹");
                mFirstStepTipTV.setVisibility(View.GONE);
                mFirstStepContentTV.setText("在距快递柜200米内才可点击");
            } else {
                // Any type not matched above is drawn as the two-step door pickup. The station
                // icon appears only when the task names a station.
                if (Str.isNotEmpty(serviceTaskBean.getStationName())) {//分站
                    mSenderStationIV.setVisibility(View.VISIBLE);
                } else {
                    mSenderStationIV.setVisibility(View.GONE);
                }
                mContractLayout.setVisibility(View.VISIBLE);
                mSenderNameTV.setVisibility(View.VISIBLE);
                mSecondStepLL.setVisibility(View.VISIBLE);
                mFirstStepTipTV.setVisibility(View.VISIBLE);
                mSenderNameTV.setText("寄件人：" + serviceTaskBean.getContactName());
                mTaskTypeTV.setText("上门取件");
                mFirstStepRightTV.setText("联系寄件人");
                mFirstStepNameTV.setText("上门确认");
                mFirstStepTipTV.setText("(第一步）");
                mFirstStepContentTV.setText("请在通话中确认寄件人地址与时间");
                mSecondStepNameTV.setText("验收包裹");
                mSecondStepTipTV.setText("(第二步）");
                mSecondStepContentTV.setText("根据实际情况选择验证方式");
            }
            // 剩余时间
            long beforeTime = serviceTaskBean.getOverTime();
            long currentTime = System.currentTimeMillis();
            if (System.currentTimeMillis() > beforeTime) {
                mSurplusTimeTV.setText("已超时");
            } else {
                //计时器
                remaintimeCountdown(mSurplusTimeTV, beforeTime - currentTime);
                timer = new CountDownTimer(beforeTime - currentTime, 1000 * 60) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        remaintimeCountdown(mSurplusTimeTV, millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown reaches zero, the label switches to the same
                        // timed-out text used for a deadline already passed.
                        mSurplusTimeTV.setText("已超时");
                    }
                };
                timer.start();
            }
        }
    }

    /**
     * This reapplies the step styling after a stage reply. The three single-step types ignore the
     * stage and repeat their fixed text. For door pickup, step type 2 marks the first step active,
     * with a red first step and a grey second step, and step type 3 marks it done, with green text
     * on the first step and a red second step. Any other step type leaves the previous styling in
     * place.
     */
    private void updateViewForStep(TaskStageBean stageBean) {
        if (Const.CourierTaskStatus.transferTask == serviceTaskBean.getTaskType()) {
            //样式
            mFirstStepLL.setBackgroundColor(getResources().getColor(R.color.app_theme_color1));
            mSecondStepLL.setVisibility(View.GONE);
            mFirstStepRightTV.setText("出示二维码");
            mFirstStepNameTV.setText("包裹回仓");
            mFirstStepTipTV.setVisibility(View.GONE);
            mFirstStepContentTV.setText("出示火箭侠二维码，交接包裹");
        } else if (Const.CourierTaskStatus.stationTask == serviceTaskBean.getTaskType()) {//驿站揽收
            //样式
            mFirstStepLL.setBackgroundColor(getResources().getColor(R.color.app_color_ef4040));
            mSecondStepLL.setVisibility(View.GONE);
            mFirstStepRightTV.setText("扫描二维码");
            mFirstStepNameTV.setText("收包裹");
            mFirstStepTipTV.setVisibility(View.GONE);
            mFirstStepContentTV.setText("扫描驿站二维码，揽收包裹");
        } else if (Const.CourierTaskStatus.cabinetTask == serviceTaskBean.getTaskType()) {
            //样式
            mFirstStepLL.setBackgroundColor(getResources().getColor(R.color.app_color_ef4040));
            mSecondStepLL.setVisibility(View.GONE);
            mFirstStepRightTV.setText("揽收");
            mFirstStepNameTV.setText("验收包裹");
            mFirstStepTipTV.setVisibility(View.GONE);
            mFirstStepContentTV.setText("在距快递柜200米内才可点击");
        } else {
            mSecondStepLL.setVisibility(View.VISIBLE);
            // stageBean is non-null here because both callers return before calling when the reply
            // carried no stage.
            if (2 == stageBean.getStepType()) {
                //颜色
                mFirstStepImageIV.setImageResource(R.drawable.task_first_step_red_icon);
                mSecondStepImageIV.setImageResource(R.drawable.task_second_step_gray_icon);
                mFirstStepLL.setBackgroundColor(getResources().getColor(R.color.app_color_ef4040));
                mSecondStepLL.setBackgroundColor(getResources().getColor(com.zbar.R.color.white));
                //字体 (第一步)
                mFirstStepTipTV.setVisibility(View.VISIBLE);
                mFirstStepNameTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
                mFirstStepTipTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
                mFirstStepContentTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
                mFirstStepRightTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
                mFirstStepRightTV.setBackgroundResource(R.drawable.task_contact_sender_phone_e84f4f_bg);
                //(第二步骤)
                mSecondStepNameTV.setTextColor(getResources().getColor(R.color.task_unfinish_color));
                mSecondStepTipTV.setTextColor(getResources().getColor(R.color.task_unfinish_color));
                mSecondStepContentTV.setTextColor(getResources().getColor(R.color.task_unfinish_color));
                mSecondStepRightTV1.setTextColor(getResources().getColor(R.color.task_unfinish_color));
                mSecondStepRightTV1.setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);
                mSecondStepRightTV2.setTextColor(getResources().getColor(R.color.task_unfinish_color));
                mSecondStepRightTV2.setBackgroundResource(R.drawable.task_contact_sender_phone_d7d7d7_bg);


                // The step texts are set again in both stage branches, so the labels stay right
                // even if updateView has not drawn the door-pickup layout.
                mFirstStepRightTV.setText("联系寄件人");
                mFirstStepNameTV.setText("上门确认");
                mFirstStepTipTV.setText("(第一步）");
                mFirstStepContentTV.setText("请在通话中确认寄件人地址与时间");
                mSecondStepNameTV.setText("验收包裹");
                mSecondStepTipTV.setText("(第二步）");
                mSecondStepContentTV.setText("根据实际情况选择验证方式");
            } else if (3 == stageBean.getStepType()) {
                //颜色
                mFirstStepImageIV.setImageResource(R.drawable.task_finish_green_icon);
                mSecondStepImageIV.setImageResource(R.drawable.task_second_step_red_icon);
                mFirstStepLL.setBackgroundColor(getResources().getColor(com.zbar.R.color.white));
                mSecondStepLL.setBackgroundColor(getResources().getColor(R.color.app_color_ef4040));
                //字体 (第一步)
                mFirstStepTipTV.setVisibility(View.VISIBLE);
                mFirstStepNameTV.setTextColor(getResources().getColor(R.color.task_finish_color));
                mFirstStepTipTV.setTextColor(getResources().getColor(R.color.task_finish_color));
                mFirstStepContentTV.setTextColor(getResources().getColor(R.color.task_finish_color));
                mFirstStepRightTV.setTextColor(getResources().getColor(R.color.app_color_ef4040));
                mFirstStepRightTV.setBackgroundResource(R.drawable.task_ef4040_radius3_shape);
                //(第二步骤)
                mSecondStepNameTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
                mSecondStepTipTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
                mSecondStepContentTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
                mSecondStepRightTV1.setTextColor(getResources().getColor(com.zbar.R.color.white));
                mSecondStepRightTV1.setBackgroundResource(R.drawable.task_contact_sender_phone_e84f4f_bg);
                mSecondStepRightTV2.setTextColor(getResources().getColor(com.zbar.R.color.white));
                mSecondStepRightTV2.setBackgroundResource(R.drawable.task_contact_sender_phone_e84f4f_bg);

                mFirstStepRightTV.setText("联系寄件人");
                mFirstStepNameTV.setText("上门确认");
                mFirstStepTipTV.setText("(第一步）");
                mFirstStepContentTV.setText("请在通话中确认寄件人地址与时间");
                mSecondStepNameTV.setText("验收包裹");
                mSecondStepTipTV.setText("(第二步）");
                mSecondStepContentTV.setText("根据实际情况选择验证方式");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every action below needs the task, so taps before a task is set are ignored.
        if (serviceTaskBean == null) return;
        switch (v.getId()) {
            case R.id.sender_station_tv://去分站
                if (serviceTaskBean == null) {
                    return;
                }
                DialogMgr.stationShow(getActivityContext(), serviceTaskBean);
                break;
            case R.id.sender_phone_tv://联系寄件人
                // For door pickup, the phone icon does not dial directly. It records the contact
                // step on the server first, and the 1290 reply opens the call dialog and advances
                // the step. Other task types dial the stored phone number at once.
                if (Const.CourierTaskStatus.visitTask == serviceTaskBean.getTaskType()) {//上门取件
                    isCallPhone = true;
                    showLoadingDialog(null);
                    AppHttp.getInstance().updateTaskStepContractData(serviceTaskBean.getTaskId());
                } else {
                    Intents.dialOrCall(serviceTaskBean.getPhone());
                }
                break;

            case R.id.map_tv://地图
                // The map opens only when both coordinates are positive; otherwise the tap does
                // nothing. Both coordinate pairs are passed, the plain pair and the Gd pair, along
                // with the task type.
                if (serviceTaskBean != null && serviceTaskBean.getLatitude() > 0 && serviceTaskBean.getLongitude() > 0) {
                    Intent intent = new Intent(getActivityContext(), BaiDuMapActivity.class);
                    intent.putExtra("lat", this.serviceTaskBean.getLatitude());
                    intent.putExtra("lon", this.serviceTaskBean.getLongitude());
                    intent.putExtra("gdLat", this.serviceTaskBean.getGdLatitude());
                    intent.putExtra("gdLon", this.serviceTaskBean.getGdLongitude());
                    intent.putExtra("taskType", this.serviceTaskBean.getTaskType());
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
                break;
            case R.id.navigation_tv://导航
                // The navigation chooser is anchored on the navigation view itself and receives
                // both coordinate pairs.
                DialogMgr.showSelectMapToNavigation(getActivityContext(), findViewById(R.id.navigation_tv),
                        serviceTaskBean.getLatitude(), serviceTaskBean.getLongitude(),
                        serviceTaskBean.getGdLatitude(), serviceTaskBean.getGdLongitude());
                break;
            case R.id.all_transfer_tv://有哪些交接点
                startActivity(ParcelTransferListActivity.class);
                break;
            case R.id.first_step_right_tv://第一步操作
                if (Const.CourierTaskStatus.cabinetTask == serviceTaskBean.getTaskType()) {
                    //快递柜取件
                    if (mBdLocation == null) return;
                    showLoadingDialog(null);
                    AppHttp.getInstance().courierCabinetTakeParcelData(serviceTaskBean.getTaskId(),
                            mBdLocation.getLatitude(), mBdLocation.getLongitude());
                } else if (Const.CourierTaskStatus.transferTask == serviceTaskBean.getTaskType()) {//回仓交接
                    startActivity(CourierQRCodeActivity.class);
                } else if (Const.CourierTaskStatus.stationTask == serviceTaskBean.getTaskType()) {//驿站扫码
                    Intent intent = new Intent(getActivityContext(), TaskCaptureActivity.class);
                    intent.setAction("火箭侠任务扫描二维码");
                    // Request code courier_scan_task is shared with the second-step scan. Both results go to
                    // scanUserQrCodeData in onActivityResult.
                    startActivityForResult(intent, Const.RequestCode.courier_scan_task);
                } else if (Const.CourierTaskStatus.visitTask == serviceTaskBean.getTaskType()) {
                    isCallPhone = true;
                    showLoadingDialog(null);
                    AppHttp.getInstance().updateTaskStepContractData(serviceTaskBean.getTaskId());
                }
                break;
            case R.id.scan_qrcode_tv://扫描二维码
                // Both second-step actions require step type 3, meaning the contact step was
                // confirmed; a null stage is treated the same as unconfirmed.
                if (stageBean == null || 3 != stageBean.getStepType()) {
                    showToast("请先进行第一步操作");
                    return;
                }
                Intent intent = new Intent(getActivityContext(), TaskCaptureActivity.class);
                intent.setAction("火箭侠任务扫描二维码");
                startActivityForResult(intent, Const.RequestCode.courier_scan_task);
                break;
            case R.id.confirm_send_code_tv://确认寄件码
                if (stageBean == null || 3 != stageBean.getStepType()) {
                    showToast("请先进行第一步操作");
                    return;
                }

                // The dialog receives the whole task and the literal 0.
                DialogMgr.confirmSendCodeDialog(getActivityContext(), serviceTaskBean, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 计时器
     */
    private void remaintimeCountdown(TextView tv, long millisUntilFinished) {
        // The result of timeDiffStr is formatted by its length. Length 0 or 1 shows zero hours and
        // zero minutes, length 2 puts its first entry in the minutes, and length 3 uses its first
        // two entries as hours and minutes. Any other length leaves the text empty.
        String[] times = AppLogic.timeDiffStr(millisUntilFinished);
        String timerText = "";
        if (times.length == 0) {
            timerText = "00小时00分";
        } else if (times.length == 1) {
            timerText = "00小时00分";
        } else if (times.length == 2) {
            timerText = "00小时" + times[0] + "分";
        } else if (times.length == 3) {
            timerText = times[0] + "小时" + times[1] + "分";
        }
        // When the text holds no colon, indexOf returns -1 and the span starts at 0, so the style
        // covers the whole value. For example, entries "01" and "30" give 01小时30分, styled in full
        // after the unstyled 剩余时间： prefix.
        int start = timerText.indexOf(":");
        SpannableString text = new SpannableString(timerText);
        text.setSpan(new TextAppearanceSpan(getActivityContext(), R.style.task_count_down_style), start + 1,
                timerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(TextUtils.concat("剩余时间：", text), TextView.BufferType.SPANNABLE);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // The result is final so the Runnables posted below can read it.
        final ReqResult reqResult;
        switch (msg.what) {
            // This is the reply to the contact-step request. The loading dialog is closed before
            // parsing, so it closes on both success and failure.
            case 1290://确认联系人
                cancelLoadingDialog();
                reqResult = JSON.parser(msg.obj, TaskStageBean.class);
                if (checkLoginStatus(reqResult)) {
                    // The stage update and any dialog are posted with runOnUiThread, so view
                    // changes run on the main thread whichever thread delivers the message.
                    getActivityContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stageBean = (TaskStageBean) reqResult.getResult();
                            if (stageBean == null) return;
                            // Only a reply to a request made with the flag set opens the call
                            // dialog, using the task phone and address. Clearing the flag
                            // afterwards stops a later reply from dialing again.
                            if (isCallPhone) {
                                //调用电话
                                DialogMgr.receiverOrSendCall(getActivityContext(), serviceTaskBean.getPhone(), 3,
                                        serviceTaskBean.getAddress(), null);
                            }
                            isCallPhone = false;
                            updateViewForStep(stageBean);
                        }
                    });
                } else {
                    // A failed reply also clears the flag, so the next 1290 reply does not open a
                    // stale call.
                    isCallPhone = false;
                    showToast(reqResult.getMessage());
                }
                break;
            // This is the reply to the stage fetch sent from onCreate or refreshDataToView. It
            // updates the stage the same way as 1290 but never opens a call.
            case 1288: //获取步骤
                cancelLoadingDialog();
                reqResult = JSON.parser(msg.obj, TaskStageBean.class);
                if (checkLoginStatus(reqResult)) {
                    getActivityContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stageBean = (TaskStageBean) reqResult.getResult();
                            if (stageBean == null) return;
                            updateViewForStep(stageBean);
                        }
                    });
                } else {
                    showToast(reqResult.getMessage());
                }
                break;
            // Three reply codes share one path that parses a list of parcels. Any non-null list
            // opens ParcelListActivity, including an empty one, while a null list does nothing.
            case 1296:
            case 1298:
            case 1300:
                cancelLoadingDialog();
                // The soft keyboard is hidden before a new screen may open.
                Android.hideSoftInput(getActivityContext());
                final ReqResult parcelReqResult = JSON.parseList(msg.obj, NewParcelBean.class);
                if (checkLoginStatus(parcelReqResult)) {
                    final ArrayList<NewParcelBean> resultList = parcelReqResult.getResultList();
                    if (resultList != null) {
                        Intent intent = new Intent(getActivityContext(), ParcelListActivity.class);
                        intent.putExtra("items", resultList);
                        startActivity(intent);
                    }
                } else {
                    showToast(parcelReqResult.getMessage());
                }
                break;
            case 1302://定位结果
                // Storing the location changes no views; it only enables the cabinet pickup tap.
                mBdLocation = (BDLocation) msg.obj;
                break;
            default:
                // Codes not handled here go to the base class, and every handled code returns
                // true.
                return super.handleMessage(msg);
        }
        return true;
    }


    /**
     * 扫码及寄件码的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A scan result is read from the result extra, and an empty result is dropped before any
        // dialog appears. Both scan buttons share this request code, so both scans end here.
        if (resultCode == getActivityContext().RESULT_OK && Const.RequestCode.courier_scan_task == requestCode) {
            String result = data.getStringExtra("result");
            if (StringUtils.isEmpty(result)) return;
            showLoadingDialog(null);
            AppHttp.getInstance().scanUserQrCodeData(result, serviceTaskBean.getTaskId());
        } else if (resultCode == getActivityContext().RESULT_OK && 101 == requestCode) {
            String confirmCode = data.getStringExtra("code");
            showLoadingDialog(null);
            AppHttp.getInstance().confirmSendCodeData(confirmCode, serviceTaskBean.getTaskId());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * This submits a send code for the current task through the same request as the 101 result
     * path. With no task set, it shows the loading dialog and sends nothing.
     */
    public void setSendCode(String sendCode){
        showLoadingDialog(null);
        if (this.serviceTaskBean == null) return;
        AppHttp.getInstance().confirmSendCodeData(sendCode, serviceTaskBean.getTaskId());
    }


    @Override
    public void onDestroy() {
        // Cancelling stops onTick from writing to the label after the fragment is destroyed.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
