/*
 * Lets a courier report why a task cannot be done by choosing one of three reasons and submitting
 * it. The task comes from the "item" extra, and findViewById decides which reason rows show for
 * the task type. onClick keeps exactly one checkbox ticked and, on submit, sends the matching code
 * through courierTaskException. handleMessage reads the 1312 reply and, on success, returns to the
 * refreshed home screen.
 */
package com.brividor.guojiang.newcabinet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.model.Const;
import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.obsavio.station.R;

public class TaskExceptionActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Used as a single-choice group: each click ticks one box and clears the other two.
     */
    private CheckBox mException1_CB, mException2_CB, mException3_CB;

    private ServiceTaskBean serviceTaskBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // Stored before super.onCreate; findViewById reads it to decide which reason rows to show.
        serviceTaskBean = (ServiceTaskBean) intent.getSerializableExtra("item");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_task_exception);
        super.findViewById();

        getAppTitle().setCommonTitle("选择原因");

        mException1_CB = (CheckBox) findViewById(R.id.exception_checkbox1);
        mException1_CB.setOnClickListener(this);
        mException2_CB = (CheckBox) findViewById(R.id.exception_checkbox2);
        mException2_CB.setOnClickListener(this);
        mException3_CB = (CheckBox) findViewById(R.id.exception_checkbox3);
        mException3_CB.setOnClickListener(this);

        findViewById(R.id.submt_tv).setOnClickListener(this);
        findViewById(R.id.service_phone_tv).setOnClickListener(this);

        // With no task, all rows stay as laid out but no row gets a click listener, so only the
        // checkboxes respond.
        if (null != serviceTaskBean) {
            // Door, station and same-city tasks offer reasons 1 and 2, and only same-city tasks
            // add reason 3. Every other type offers reason 2 alone.
            if (Const.CourierTaskStatus.visitTask == serviceTaskBean.getTaskType() || Const.CourierTaskStatus.stationTask == serviceTaskBean.getTaskType() || Const.CourierTaskStatus.sameCityTask == serviceTaskBean.getTaskType()) {
                if (Const.CourierTaskStatus.visitTask == serviceTaskBean.getTaskType()) {
                    ((TextView)findViewById(R.id.exception_title_tv)).setText("寄件人原因无法取件(无法取得联系，地址无人等)");
                    findViewById(R.id.exception_item3).setVisibility(View.GONE);
                } else if(Const.CourierTaskStatus.stationTask == serviceTaskBean.getTaskType()) {
                    findViewById(R.id.exception_item3).setVisibility(View.GONE);
                }else {
                    ((TextView)findViewById(R.id.exception_title_tv)).setText("寄件人原因无法取件(无法取得联系，地址无人等)");
                    findViewById(R.id.exception_item3).setVisibility(View.VISIBLE);
                    findViewById(R.id.exception_item3).setOnClickListener(this);
                }

                findViewById(R.id.exception_item1).setOnClickListener(this);
                findViewById(R.id.exception_item2).setOnClickListener(this);

            } else {
                findViewById(R.id.exception_item1).setVisibility(View.GONE);
                findViewById(R.id.exception_item2).setOnClickListener(this);
                findViewById(R.id.exception_item3).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_phone_tv:
                // The support number is fixed in code.
                Intents.dialOrCall("400-555-0100");
                break;
            case R.id.exception_checkbox1:
            case R.id.exception_item1:
                // Tapping a row and tapping its checkbox give the same result, so tapping a box
                // that is already ticked leaves it ticked instead of clearing it.
                mException1_CB.setChecked(true);
                mException2_CB.setChecked(false);
                mException3_CB.setChecked(false);
                break;
            case R.id.exception_checkbox2:
            case R.id.exception_item2:
                mException1_CB.setChecked(false);
                mException2_CB.setChecked(true);
                mException3_CB.setChecked(false);
                break;
            case R.id.exception_checkbox3:
            case R.id.exception_item3:
                mException1_CB.setChecked(false);
                mException2_CB.setChecked(false);
                mException3_CB.setChecked(true);
                break;
            case R.id.submt_tv:

                if (null == serviceTaskBean) {
                    return;
                }

                // Submit needs both a task and a chosen reason; otherwise nothing is sent.
                if (!mException1_CB.isChecked() && !mException2_CB.isChecked() && !mException3_CB.isChecked()) {
                    showToast("请选择异常原因");
                    return;
                }

                showLoadingDialog(null);
                // Only one box can be ticked through onClick, so exactly one request goes out:
                // reason 1 sends 5, reason 2 sends 6 and reason 3 sends 7, each with empty extra
                // text.
                if (mException1_CB.isChecked()) {
                    AppHttp.getInstance().courierTaskException(serviceTaskBean.getTaskId(), 5, "");
                }else if (mException2_CB.isChecked()) {
                    AppHttp.getInstance().courierTaskException(serviceTaskBean.getTaskId(), 6, "");
                }else if (mException3_CB.isChecked()) {
                    AppHttp.getInstance().courierTaskException(serviceTaskBean.getTaskId(), 7, "");
                }


                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1312:
                cancelLoadingDialog();
                // A missing or non-Boolean result throws on the cast or unboxing and lands in the
                // catch, which shows the same toast as a false result.
                try {
                    ReqResult result = JSON.parser(msg.obj);
                    if (checkLoginStatus(result)) {
                        boolean bResult = (Boolean) result.getResult();

                        if (bResult) {
                            showToast("任务取消成功");
                            // On success the home screen is refreshed before this screen closes.
                            AppLogic.courierBackToHomeAndRefresh(getContext());//回到首页
                            finish();
                        } else {
                            showToast("任务异常");
                        }
                    } else {
                        showToast(result.getMessage());
                    }
                } catch (Exception e) {
                    showToast("任务异常");
                }

                return true;
        }
        return super.handleMessage(msg);
    }

}
