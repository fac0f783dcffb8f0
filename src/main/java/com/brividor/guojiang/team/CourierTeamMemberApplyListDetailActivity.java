/*
 * Shows one applicant's details and sends an approve or reject decision for them. The applicant
 * arrives as a Serializable extra read before super.onCreate, and findViewById fills the views
 * from it. Each button calls AppHttp.teamMemberCheck with the team id, the applicant id and a
 * status code. When the 1410 reply is accepted the screen closes; otherwise the server's message
 * is shown.
 */
package com.brividor.guojiang.team;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.CourierTeamMemberApplyListBean;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.utils.DateUtils;
import com.obsavio.take.weight.CircularImage;

import droid.frame.utils.GlideUtil;
import droid.frame.utils.lang.Str;

public class CourierTeamMemberApplyListDetailActivity extends BaseActivity2 implements View.OnClickListener {

    private CourierTeamMemberApplyListBean item = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because findViewById reads item to fill the views.
        item = (CourierTeamMemberApplyListBean) getIntent().getSerializableExtra("item");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.courier_team_member_apply_detail_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("申请人详情");
        // With no item, the views stay empty and the two buttons get no listener, so no decision
        // can be sent.
        if (item != null) {
            CircularImage titleImage = (CircularImage) findViewById(R.id.courier_title_image);
            TextView courierNameTV = (TextView) findViewById(R.id.courier_name_tv);
            TextView timeTV = (TextView) findViewById(R.id.join_time_tv);
            TextView messageTV = (TextView) findViewById(R.id.courier_message_tv);
            TextView orderTV = (TextView) findViewById(R.id.order_quantity_tv);
            TextView introTV = (TextView) findViewById(R.id.courier_intro_tv);
            findViewById(R.id.turn_down_tv).setOnClickListener(this);
            findViewById(R.id.consent_tv).setOnClickListener(this);
            GlideUtil.loadImage(getContext(), item.getImagePath(), R.drawable.setting_head_hover_default, titleImage);
            if (Str.isEmpty(item.getName())) {
                courierNameTV.setText(item.getNickName() + "（）");
            } else {
                // Only the first character of the name is shown, with a fixed suffix; an empty
                // name leaves the brackets empty.
                courierNameTV.setText(item.getNickName() + "（" + item.getName().substring(0, 1) + "师傅）");
            }

            // The date-time text is cut at the first space to keep only the date.
            timeTV.setText(DateUtils.getTimeYMDHMSFormat().format(item.getCreateTime()).split(" ")[0] + " 申请加入");
            // Joins sex, province, age and score into one line, in that order.
            messageTV.setText(item.getSex() + "，" + item.getProvinceName() + "人，" + item.getAge() + "岁   " + item.getScore() + "分");
            orderTV.setText("累计完成" + item.getTaskCount() + "单，本月总收入" + item.getTaskProfit() + "元");
            introTV.setText(item.getIntroduce());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The turn-down button sends status code 3 and the consent button sends 2, each for
            // this applicant's id within its team.
            case R.id.turn_down_tv:
                AppHttp.getInstance().teamMemberCheck(item.getTeamId(), item.getId(),3);
                break;
            case R.id.consent_tv:
                AppHttp.getInstance().teamMemberCheck(item.getTeamId(), item.getId(),2);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 1410: {// 战队申请审核
                cancelLoadingDialog();
                final ReqResult result = JSON.parser(msg.obj);
                runOnUiThread(new Runnable() {
                    public void run() {
                        // An accepted reply closes the screen; otherwise the server's message is
                        // shown as a toast.
                        if (checkLoginStatus(result)) {
                            finish();
                        } else {
                            showToast(result.getMessage());
                        }
                    }
                });
            }
            return false;
        }
        return super.handleMessage(msg);
    }
}
