/*
 * Confirms a finished task and offers the courier's next one. onCreate fires the next-task query,
 * and findViewById builds the page with the next-task button hidden. The 1316 reply stores the
 * returned task and shows the button only when that task has a positive id. Tapping the button
 * opens TaskMainDetailActivity for that task, while the other button refreshes home and closes.
 */
package com.brividor.guojiang.newcabinet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.obsavio.station.R;

public class TaskFinishActivity extends BaseActivity2 implements View.OnClickListener {

    private Button mNextTaskBT;

    /**
     * HTML shown through Html.fromHtml: the time is red and the rest is grey.
     */
    private String content = "<font color=#4a4a4a>需在</font><font color=#EF4040>16点</font><font color=#4a4a4a>前回仓完成包裹交接</font>";

    private ServiceTaskBean serviceTaskBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //请求下一个任务
        showLoadingDialog(null);
        // The next-task button stays hidden until this reply arrives.
        AppHttp.getInstance().courierQueryNextParcels();
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_task_finish);
        super.findViewById();

        getAppTitle().setCommonTitle("任务完成");

        ((TextView)findViewById(R.id.task_content_tv)).setText(Html.fromHtml(content));
        findViewById(R.id.back_home_bt).setOnClickListener(this);

        mNextTaskBT = (Button) findViewById(R.id.next_task_bt);
        mNextTaskBT.setOnClickListener(this);
        mNextTaskBT.setVisibility(View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1316:
                cancelLoadingDialog();
                final ReqResult reqResult = JSON.parser(msg.obj, ServiceTaskBean.class);
                if (checkLoginStatus(reqResult)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //获取下个任务，显示下个任务按钮
                            serviceTaskBean = (ServiceTaskBean)reqResult.getResult();
                            // A task id of 0 or less counts as no next task, for example an empty
                            // bean, so the button stays hidden.
                            if(null != serviceTaskBean && serviceTaskBean.getTaskId() > 0){
                                mNextTaskBT.setVisibility(View.VISIBLE);
                            }else {
                                mNextTaskBT.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    showToast(reqResult.getMessage());
                }

                return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_home_bt:
                //刷新回到首页界面
                AppLogic.courierBackToHomeAndRefresh(getContext());
                finish();
                break;

            case R.id.next_task_bt:
                if(null == serviceTaskBean){
                    return;
                }

                Intent intent = new Intent(getContext(), TaskMainDetailActivity.class);
                intent.putExtra("item", serviceTaskBean);
                // The detail screen is opened with "type" 1, and this screen finishes so Back does
                // not return to it.
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
                break;
        }
    }
}
