/*
 * Fragment showing the details of one same-city task. Header fields, such as the pickup and
 * delivery addresses, contacts, price, weight, distance and task number, come straight from the
 * ServiceTaskBean argument through updateView. The detail rows come from a server request sent in
 * onCreate, and its reply, message 1294, loads them into the list adapter. The two phone icons
 * open a call dialog for the sender or the receiver side.
 */
package com.brividor.guojiang.newcabinet;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.model.TaskDetailBackBean;
import com.brividor.guojiang.newcabinet.adapter.SameCityTaskDetailAdapter;
import com.obsavio.station.R;

import droid.frame.utils.lang.Str;
import droid.frame.utils.sqlite.DateUtils;

public class SameCityTaskDetailFragment extends BaseFragment implements View.OnClickListener {

    private TextView mSendOrderTimeTV, mTaskDetailDescTV, mTakeAddressNameTV, mTakeAddressDetailsTV, mReceiverContractTV, mSendContractTV;
    private TextView mTaskCodeTV, mSendAddressNameTV, mSendAddressDetailsTV;
    private ListView mListView;
    private SameCityTaskDetailAdapter mAdapter = null;

    /**
     * Read from the "item" argument; every view update and click handler checks it for null first.
     */
    private ServiceTaskBean serviceTaskBean = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取所有传过来的数据
        Bundle args = getArguments();
        if (args != null) {
            serviceTaskBean = (ServiceTaskBean) args.getSerializable("item");
            // The request goes out before the views exist; the reply writes to mAdapter, which is
            // created in findViewById.
            showLoadingDialog(null);
            AppHttp.getInstance().getCourierTaskDetailData(serviceTaskBean.getTaskId());//获取任务详情
        }
    }

    protected void findViewById() {

        this.setContentView(R.layout.fragment_samecity_task_detail);

        super.findViewById();

        mSendOrderTimeTV = (TextView) findViewById(R.id.send_order_time_tv);
        mTaskDetailDescTV = (TextView) findViewById(R.id.task_desc_tv);
        mTakeAddressNameTV = (TextView) findViewById(R.id.take_build_name_tv);
        mTakeAddressDetailsTV = (TextView) findViewById(R.id.take_address_details_tv);
        mSendAddressNameTV = (TextView) findViewById(R.id.send_build_name_tv);
        mSendAddressDetailsTV = (TextView) findViewById(R.id.send_address_details_tv);

        mSendContractTV = (TextView) findViewById(R.id.send_contract_tv);
        findViewById(R.id.send_phone_iv).setOnClickListener(this);

        mReceiverContractTV = (TextView) findViewById(R.id.receiver_contract_tv);
        findViewById(R.id.receiver_phone_iv).setOnClickListener(this);

        mTaskCodeTV = (TextView) findViewById(R.id.task_code_tv);

        mListView = (ListView) findViewById(R.id.listview);

        // Starts with no rows; the rows arrive later from the 1294 reply.
        mAdapter = new SameCityTaskDetailAdapter(null, getActivityContext(), mListView);
        mListView.setAdapter(mAdapter);

        // The header can be filled right away because it needs only the bean, not the server
        // reply.
        updateView();
    }

    /**
     * 更新页面显示
     */
    public void updateView() {
        if (serviceTaskBean != null) {
            mSendOrderTimeTV.setText("派单时间：" + DateUtils.format(serviceTaskBean.getTaskPostTime()));
            // Distance is divided by 1000 before formatting and labelled km: 2500 becomes 2.5.
            // Price and weight are added to the text unchanged.
            mTaskDetailDescTV.setText("￥" + serviceTaskBean.getTaskLucre() + "/" + serviceTaskBean.getWeight() + "公斤/" + Str.formatDoubleData(serviceTaskBean.getDistance() / 1000d) + "km");

            mTakeAddressNameTV.setText(serviceTaskBean.getBuildName());
            mTakeAddressDetailsTV.setText(serviceTaskBean.getAddress());

            mSendAddressNameTV.setText(serviceTaskBean.getGiveBuildName());
            mSendAddressDetailsTV.setText(serviceTaskBean.getGiveAddress());

            mSendContractTV.setText("寄件人：" + serviceTaskBean.getContactName());
            mReceiverContractTV.setText("收件人：" + serviceTaskBean.getGiveContactName());
            mTaskCodeTV.setText("任务编号：" + serviceTaskBean.getTaskNo());
        }
    }

    @Override
    public void onClick(View v) {
        if (serviceTaskBean == null) {
            return;
        }
        switch (v.getId()) {
            // Passes the delivery-side phone and address with type 2, plus the bean's contact
            // name.
            case R.id.receiver_phone_iv:
                //寄件人或收件人服务电话
                DialogMgr.receiverOrSendCall(getActivityContext(), serviceTaskBean.getGivePhone(), 2, serviceTaskBean.getGiveAddress(), serviceTaskBean.getContactName());
                break;
            // Passes the pickup-side phone and address with type 1 and no name.
            case R.id.send_phone_iv:
                //寄件人或收件人服务电话
                DialogMgr.receiverOrSendCall(getActivityContext(), serviceTaskBean.getPhone(), 1, serviceTaskBean.getAddress(), null);
                break;
            default:
                break;
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1294://获取任务详情
                cancelLoadingDialog();
                // The result payload is parsed as a TaskDetailBackBean, so getResult can be cast
                // to that type below.
                final ReqResult result = JSON.parser(msg.obj, TaskDetailBackBean.class);
                if (checkLoginStatus(result)) {
                    // The adapter is updated on the UI thread because it drives the ListView.
                    getActivityContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TaskDetailBackBean backBean = (TaskDetailBackBean) result.getResult();
                            // A reply with no payload leaves the list empty.
                            if (backBean != null) {
                                backBean.getTask();
                                mAdapter.setItems(backBean.getDetails(), true);
                            }
                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        // Returns true for a handled 1294 reply; other messages go to the base class.
        return true;
    }
}
