/*
 * Team center with two tabs: created teams in fragment_operate and teams being created in
 * fragment_creating. After super.onCreate, setFragmentIndicator looks up both fragments and shows
 * only tab 0. Switching to the second tab calls refreshData on its CreatingTeamFragment before it
 * is shown. handleMessage handles reply 1412 for a team application. It cancels the loading
 * dialog, hides the soft keyboard after 200 ms, and shows either a success toast or the server's
 * message.
 */
package com.brividor.guojiang.team;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.team.fragment.CreatingTeamFragment;
import com.obsavio.station.R;

import droid.frame.fragmentation.SupportFragment;
import droid.frame.utils.Android;

/**
 * 描述:战队中心
 */
public class TeamCenterZoneListActivity extends BaseActivity2 implements View.OnClickListener {
    private TextView createdTeamTV, creatingTeamTV;

    public TeamCenterZoneListActivity() {
        mFragments = new SupportFragment[2];
    }

    private SupportFragment[] mFragments;
    /**
     * position is the visible tab, 0 for created and 1 for creating. Each click assigns
     * prePosition before comparing it.
     */
    int position = 0, prePosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentIndicator(position);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_team_center_zone_list);
        super.findViewById();

        getAppTitle().setCommonTitle("战队中心");

        createdTeamTV = (TextView) findViewById(R.id.created_team_tv);
        createdTeamTV.setOnClickListener(this);
        creatingTeamTV = (TextView) findViewById(R.id.creating_team_tv);
        creatingTeamTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.created_team_tv:
                prePosition = position;
                position = 0;
                // A tap on the tab already shown breaks out here, with no restyle or swap.
                if (position == prePosition) {
                    break;
                }
                createdTeamTV.setBackgroundResource(R.drawable.courier_all_team_left_checked_bg);
                creatingTeamTV.setBackgroundColor(getResources().getColor(com.zbar.R.color.transparent));
                createdTeamTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
                creatingTeamTV.setTextColor(getResources().getColor(R.color.app_theme_color1));
                showHideFragment(mFragments[position], mFragments[prePosition]);
                break;

            case R.id.creating_team_tv:
                prePosition = position;
                position = 1;
                if (position == prePosition) {
                    break;
                }
                ((CreatingTeamFragment) mFragments[position]).refreshData();
                // The label styles mirror the first case: the right-hand tab gets the checked
                // background and white text.
                createdTeamTV.setBackgroundColor(getResources().getColor(com.zbar.R.color.transparent));
                creatingTeamTV.setBackgroundResource(R.drawable.courier_all_team_right_checked_bg);
                createdTeamTV.setTextColor(getResources().getColor(R.color.app_theme_color1));
                creatingTeamTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
                showHideFragment(mFragments[position], mFragments[prePosition]);
                break;

        }

    }

    /**
     * 设置 Fragment 初始化
     *
     * @param index
     */
    private void setFragmentIndicator(int index) {

        FragmentManager fm = getSupportFragmentManager();
        mFragments[0] = (SupportFragment) fm.findFragmentById(R.id.fragment_operate);
        mFragments[1] = (SupportFragment) fm.findFragmentById(R.id.fragment_creating);
        // This transaction hides both fragments and then shows the one at index, so exactly one is
        // visible.
        fm.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).show(mFragments[index]).commit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1412: {
                cancelLoadingDialog();
                // The keyboard is hidden by a runnable posted on the activity handler, which runs
                // 200 ms after this message is handled.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Android.hideSoftInput(getContext());
                    }
                }, 200);

                ReqResult reqResult = JSON.parser(msg.obj);
                if (checkLoginStatus(reqResult)) {
                    // A successful application waits for the team's owner to review it. Failures
                    // show the server's message instead.
                    showToast("申请成功！请等待战队负责人审核");
                } else
                    showToast(reqResult.getMessage());
                // The 1412 reply is consumed here and does not reach super.handleMessage.
                return false;
            }
        }
        return super.handleMessage(msg);

    }
}
