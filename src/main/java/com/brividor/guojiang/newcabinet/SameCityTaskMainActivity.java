/*
 * Shows one same-city service task in two swipeable tabs, a stage fragment and a detail fragment,
 * both built from the ServiceTaskBean passed in the "item" extra. The title's right text does
 * nothing on click until a message with what 1288 delivers a TaskStageBean. Its step type then
 * sets the label to task exception or contact customer service, and a click opens
 * TaskExceptionActivity or the phone dialog to match. A message with what 1324 whose parsed result
 * passes the login check closes the screen.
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
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.brividor.guojiang.model.TaskStageBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.AppTab;

import droid.frame.ui.utils.Utils;
import droid.frame.view.ViewPagerExt;

public class SameCityTaskMainActivity extends BaseActivity2 implements View.OnClickListener {

    public BaseFragment mFragment1;
    public BaseFragment mFragment2;
    private TextView mRightTV;

    private ServiceTaskBean serviceTaskBean = null;
    private TaskStageBean stageBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so serviceTaskBean is already set should the base class run
        // the view setup there, since initFragment copies it into both fragments' arguments.
        serviceTaskBean = (ServiceTaskBean) getIntent().getSerializableExtra("item");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_task_detail_main);
        super.findViewById();

        findViewById(R.id.title_left_image).setOnClickListener(this);
        mRightTV = (TextView) findViewById(R.id.title_right_text);
        mRightTV.setOnClickListener(this);

        // Tab views are listed in the same order as the fragments given to the pager, stage first
        // and detail second, so AppTab pairs each tab with its page.
        TextView[] tabs = {(TextView) findViewById(R.id.task_tab1), (TextView) findViewById(R.id.task_tab2)};

        initFragment();

        ViewPagerExt viewpager = (ViewPagerExt) findViewById(R.id.viewpager);
        ImageView mUnderLineIV = (ImageView) findViewById(R.id.task_line_img);
        viewpager.setSupportScroll(false);
        viewpager.setFragmentItems(getSupportFragmentManager(), mFragment1, mFragment2);
        viewpager.setSupportScroll(true);
        AppTab tab = new AppTab(getContext(), 0);
        tab.setWidthMargin(Utils.dpToPx(150.0F, getResources()));
        tab.setTextColor(getResources().getColor(com.zbar.R.color.white), Color.parseColor("#D1D1D6"));
        tab.initPosition(viewpager, mUnderLineIV, tabs);
        viewpager.setCurrentItem(0, true);

    }

    /**
     * Both fragments get the same task bean under "item", plus a "type" of 0 or 1 that matches
     * their tab position.
     */
    private void initFragment() {
        mFragment1 = new SameCityTaskStageFragment();
        Bundle data1 = new Bundle();
        data1.putInt("type", 0);
        data1.putSerializable("item", serviceTaskBean);
        mFragment1.setArguments(data1);

        mFragment2 = new SameCityTaskDetailFragment();
        Bundle data2 = new Bundle();
        data2.putInt("type", 1);
        data2.putSerializable("item", serviceTaskBean);
        mFragment2.setArguments(data2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.title_right_text:
                // Clicks are ignored until both task and stage are known; stageBean stays null
                // until a 1288 message yields a non-null result.
                if (serviceTaskBean == null || stageBean == null) return;
                // Step types 2 and 6 are the pair that handleMessage labels as a task exception,
                // so the action matches the visible text.
                if (2 == stageBean.getStepType() || 6 == stageBean.getStepType()) {
                    Intent intent = new Intent(getContext(), TaskExceptionActivity.class);
                    intent.putExtra("item", serviceTaskBean);
                    startActivityForResult(intent, 1100);
                } else {
                    DialogMgr.showPhoneDialog(getContext(), null);
                }
                break;
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1288:
                cancelLoadingDialog();
                // The loading dialog is closed before parsing, so it goes away whether or not the
                // result passes the login check.
                final ReqResult result = JSON.parser(msg.obj, TaskStageBean.class);
                if (checkLoginStatus(result)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The field is replaced even with null, which makes onClick ignore
                            // clicks again while the label keeps its last text.
                            stageBean = (TaskStageBean) result.getResult();
                            if (stageBean == null) return;
                            if (2 == stageBean.getStepType() || 6 == stageBean.getStepType()) {
                                mRightTV.setText("任务异常");
                            } else {
                                mRightTV.setText("联系客服");
                            }
                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
                break;
            case 1324:

                // A result that passes checkLoginStatus finishes the activity; otherwise nothing
                // is shown.
                final ReqResult result11 = JSON.parser(msg.obj, ServiceTaskBean.class);
                if (checkLoginStatus(result11)) {
                    finish();
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        // Handled cases return false; unknown codes go to the base handler.
        return false;
    }
}
