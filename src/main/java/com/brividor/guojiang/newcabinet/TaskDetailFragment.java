/*
 * Shows the detail of one courier task and the list of parcels in it. The task arrives as the
 * Serializable "item" argument, and onCreate starts the detail request. findViewById binds the
 * views and fills the header from the bean through updateView. The reply with message code 1294
 * fills the parcel adapter and the parcel count. refreshDataToView lets the host swap in another
 * task, repeating the request and the header update, and clicks on the phone and station icons act
 * on the same bean.
 */
package com.brividor.guojiang.newcabinet;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.Const;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.model.TaskDetailBackBean;
import com.brividor.guojiang.newcabinet.adapter.TaskOtherParcelAdapter;
import com.obsavio.station.R;

import droid.frame.utils.lang.Str;
import droid.frame.utils.sqlite.DateUtils;

import java.text.MessageFormat;

/**
 * Function: 拣件任务详情 及 回仓任务详情
 */
public class TaskDetailFragment extends BaseFragment implements View.OnClickListener{

    private TextView mParcelNumTV, mAddressNameTV;
    private TextView mTaskDetailDescTV, mTaskTypeTV, mSendOrderTimeTV;
    private TextView mContractNameTV, mTaskCodeTV;
    private TextView mAddressDetailsTV;
    private ImageView mContractStationTV;
    private LinearLayout mContractLayoutLL;
    private ListView mListView;

    private TaskOtherParcelAdapter mAdapter = null;
    /**
     * The task on screen; updateView and the phone click return early while it is null.
     */
    private ServiceTaskBean serviceTaskBean = null;
    /**
     * MessageFormat pattern: {0} becomes the adapter's item count, so 3 renders as "3个包裹" in grey
     * after Html.fromHtml.
     */
    private String parcelNumStr = "<font color=#4A4A4A>{0}个包裹</font>";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments no request is made, and the header stays empty until refreshDataToView
        // supplies a task.
        Bundle data = getArguments();
        if (null != data) {
            serviceTaskBean = (ServiceTaskBean) data.getSerializable("item");
            showLoadingDialog(null);
            AppHttp.getInstance().getCourierTaskDetailData(serviceTaskBean.getTaskId());
        }
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.fragment_task_detail);
        super.findViewById();

        mTaskTypeTV = (TextView) findViewById(R.id.task_type_tv);
        mSendOrderTimeTV = (TextView) findViewById(R.id.send_order_time_tv);
        mTaskDetailDescTV = (TextView) findViewById(R.id.task_desc_tv);
        mAddressNameTV = (TextView) findViewById(R.id.address_name_tv);
        mAddressDetailsTV = (TextView) findViewById(R.id.address_details_tv);

        mContractLayoutLL = (LinearLayout) findViewById(R.id.contract_layout_ll);
        mContractNameTV = (TextView) findViewById(R.id.contract_name_tv);
        findViewById(R.id.contract_phone_tv).setOnClickListener(this);
        mContractStationTV = (ImageView) findViewById(R.id.contract_station_tv);
        mContractStationTV.setOnClickListener(this);

        mTaskCodeTV = (TextView) findViewById(R.id.task_code_tv);

        mParcelNumTV = (TextView) findViewById(R.id.parcel_num_tv);

        mListView = (ListView) findViewById(R.id.listview);

        // The adapter starts with no items; the 1294 reply fills it.
        mAdapter = new TaskOtherParcelAdapter(null, getActivityContext(), mListView);
        mListView.setAdapter(mAdapter);

        // Runs only after every view is bound, because updateView writes into them using the bean
        // stored in onCreate.
        updateView();
    }

    private void updateView() {
        if (null == serviceTaskBean) {
            return;
        }

        // Transfer tasks show the warehouse name and a contact, with no task number. Every other
        // type shows the building name and task number, then the per-type branch below adjusts the
        // labels.
        if (Const.CourierTaskStatus.transferTask == serviceTaskBean.getTaskType()) {//回仓
            ((ImageView) findViewById(R.id.contract_phone_tv)).setImageResource(R.drawable.task_phone_icon);

            mContractLayoutLL.setVisibility(View.VISIBLE);
            mTaskCodeTV.setVisibility(View.GONE);
            mTaskTypeTV.setText("回仓交接");
            mTaskTypeTV.setBackgroundResource(R.drawable.parcel_to_step_5c7cd8_bg);
            mSendOrderTimeTV.setText("派单时间：" + DateUtils.format(serviceTaskBean.getTaskPostTime()));
            mAddressNameTV.setText(serviceTaskBean.getWareHouseName());
            mAddressDetailsTV.setText(serviceTaskBean.getAddress());
            mContractNameTV.setText("联系人：" + serviceTaskBean.getContactName());
            // Distance is divided by 1000 to show kilometres, so 2500 becomes 2.5 before
            // Str.formatDoubleData formats it.
            mTaskDetailDescTV.setText("￥" + serviceTaskBean.getTaskLucre() + "/" + Str.formatDoubleData(serviceTaskBean.getDistance() / 1000d) + "km");

        }else {
            ((ImageView) findViewById(R.id.contract_phone_tv)).setImageResource(R.drawable.task_recivier_phone_icon);

            mTaskCodeTV.setVisibility(View.VISIBLE);
            mContractLayoutLL.setVisibility(View.VISIBLE);

            mTaskTypeTV.setBackgroundResource(R.drawable.parcel_to_step_bg);
            mSendOrderTimeTV.setText("派单时间：" + DateUtils.format(serviceTaskBean.getTaskPostTime()));
            mAddressNameTV.setText(serviceTaskBean.getBuildName());
            mAddressDetailsTV.setText(serviceTaskBean.getAddress());
            mTaskCodeTV.setText("任务编号：" + serviceTaskBean.getTaskNo());
            mTaskDetailDescTV.setText("￥" + serviceTaskBean.getTaskLucre() + "/" + Str.formatDoubleData(serviceTaskBean.getDistance() / 1000d) + "km");

            if (Const.CourierTaskStatus.stationTask == serviceTaskBean.getTaskType()) {//站点揽收
                mTaskTypeTV.setText("驿站揽收");
                mContractNameTV.setText("商户：" + serviceTaskBean.getContactName());

            } else if (Const.CourierTaskStatus.cabinetTask == serviceTaskBean.getTaskType()) {//快递柜取件
                // Cabinet pickups hide the contact row that was made visible just above.
                mContractLayoutLL.setVisibility(View.GONE);
                mTaskTypeTV.setText("快递柜取件");
            } else {//上门取件
                mTaskTypeTV.setText("上门取件");
                mContractNameTV.setText("寄件人：" + serviceTaskBean.getContactName());
                // The station icon appears only when the task has a station name; tapping it opens
                // the station dialog.
                if (Str.isNotEmpty(serviceTaskBean.getStationName())) {
                    mContractStationTV.setVisibility(View.VISIBLE);
                } else {
                    mContractStationTV.setVisibility(View.GONE);
                }
            }
        }
    }

    public void refreshDataToView(ServiceTaskBean serviceTaskBean) {

        this.serviceTaskBean = serviceTaskBean;

        // updateView refreshes the header from the new bean at once; the parcel list changes only
        // when the 1294 reply arrives.
        showLoadingDialog(null);
        AppHttp.getInstance().getCourierTaskDetailData(this.serviceTaskBean.getTaskId());

        updateView();
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what){
            case 1294:
                cancelLoadingDialog();
                // Parsed as TaskDetailBackBean; checkLoginStatus decides between showing the data
                // and toasting the server message.
                final ReqResult result = JSON.parser(msg.obj, TaskDetailBackBean.class);
                if (checkLoginStatus(result)) {
                    getActivityContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TaskDetailBackBean resultObj = (TaskDetailBackBean)result.getResult();
                            if(null != resultObj){
                                resultObj.getTask();
                                mAdapter.setItems(resultObj.getDetails(), true);

                                // The count is read back from the adapter after setItems, so it
                                // matches the rows the list shows.
                                mParcelNumTV.setText(Html.fromHtml(MessageFormat.format(parcelNumStr, mAdapter.getItemsSize())));
                            }
                        }
                    });
                }else {
                    showToast(result.getMessage());
                }
                // Message 1294 is consumed whether or not the login check passed; any other code
                // goes to the base handler.
                return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.contract_phone_tv:
                if(null == serviceTaskBean){
                    return;
                }

                // Door pickups go through a dialog that also gets the address and the literal 3;
                // every other type dials the number directly.
                if(Const.CourierTaskStatus.visitTask == serviceTaskBean.getTaskType()){
                    DialogMgr.receiverOrSendCall(getActivityContext(), serviceTaskBean.getPhone(), 3, serviceTaskBean.getAddress(), null);
                }else {
                    Intents.dialOrCall(serviceTaskBean.getPhone());
                }
                break;
            case R.id.contract_station_tv://上门站点
                DialogMgr.stationShow(getActivityContext(), serviceTaskBean);//站点弹出框
                break;
        }
    }
}
