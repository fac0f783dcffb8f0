/*
 * Shows one courier team's detail screen: a header, actions that depend on the user's role, either
 * operating totals or a countdown, and three pager tabs built from the same fragment class.
 * onCreate reads teamId and type from the intent, picks a layout and requests the detail. The
 * reply arrives in handleMessage, and updateViewForData rebuilds the screen from the
 * CourierTeamDetailBackBean, recomputing type from the team status. onStop and onResume share the
 * isRequest flag, so returning to the screen reloads the detail and the visible tab. The countdown
 * timer is kept in timer and is cancelled on each rebuild and in onDestroy.
 */
package com.brividor.guojiang.team;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.CourierTeamDetailBackBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.team.fragment.TeamCenterDetailMonthOrderNumFragment;
import com.brividor.guojiang.view.AppTab1;
import com.obsavio.station.R;
import com.obsavio.take.utils.DateUtils;
import com.obsavio.take.weight.CircularImage;

import droid.frame.activity.title.TitleRes;
import droid.frame.ui.utils.Utils;
import droid.frame.utils.GlideUtil;
import droid.frame.view.ViewPagerExt;

public class CourierTeamCenterDetailActivity extends BaseActivity2 implements View.OnClickListener {
    
    /**
     * One fragment per tab: index i holds a TeamCenterDetailMonthOrderNumFragment whose type
     * argument is i, which lets onResume pass the pager position as the type.
     */
    private BaseFragment[] mFragments = new BaseFragment[3];
    
    private ViewPagerExt mViewPager = null;
    // 1: team already built (operating), otherwise still being created
    private int type;

    private TextView mOldAchievementTV;
    private ViewGroup mCreatingTeamLayout, mOperateTeamLayout;
    
    /**
     * Entry to the member application list; updateViewForData shows it only when the user is the
     * team leader.
     */
    private ViewGroup mMemberApplyListLayout;
    /**
     * Read from the intent with 0 as the default; onClick and the title actions do nothing while
     * it is 0 or negative.
     */
    private int teamId;
    
    /**
     * Set in onStop and consumed in onResume; true means the screen was hidden and should reload
     * when it is shown again.
     */
    private boolean isRequest = false;
    
    /**
     * Countdown to the team's cancel time; updateViewForData cancels any old timer before starting
     * a new one, so only one runs at a time.
     */
    private CountDownTimer timer = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so that teamId is already set when
        // findViewById builds the fragment arguments; the view fields used just below must be
        // bound by that point.
        teamId = getIntent().getIntExtra("teamId", 0);
        type = getIntent().getIntExtra("type", 0);
        
        super.onCreate(savedInstanceState);
        // Initial layout taken from the intent type before any data arrives; updateViewForData
        // repeats this choice using the server status.
        if (type == 1) {
            mOldAchievementTV.setVisibility(View.VISIBLE);
            mOldAchievementTV.setOnClickListener(this);
            mCreatingTeamLayout.setVisibility(View.GONE);
            mOperateTeamLayout.setVisibility(View.VISIBLE);
        } else {
            mOldAchievementTV.setVisibility(View.GONE);
            mCreatingTeamLayout.setVisibility(View.VISIBLE);
            mOperateTeamLayout.setVisibility(View.GONE);
        }
        
        // The loading dialog is closed in handleMessage when the detail reply comes in.
        showLoadingDialog(null);
        AppHttp.getInstance().getTeamDetail(teamId);
    }
    
    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_courier_team_detail);
        super.findViewById();
        getAppTitle().setCommonTitle("战队中心");
        
        mOldAchievementTV = (TextView) findViewById(R.id.old_achievement_tv);
        mCreatingTeamLayout = (ViewGroup) findViewById(R.id.creating_team_layout);
        mOperateTeamLayout = (ViewGroup) findViewById(R.id.operate_team_layout);
        
        mMemberApplyListLayout = (ViewGroup) findViewById(R.id.team_applylist_layout);
        mMemberApplyListLayout.setOnClickListener(this);
        
        // Three tab labels in the same order as mFragments, so label i selects page i.
        TextView[] views = new TextView[]{(TextView) findViewById(R.id.courier_team_detail_tab1), (TextView) findViewById(R.id.courier_team_detail_tab2), (TextView) findViewById(R.id.courier_team_detail_tab3)};
        
        // Must run before setFragmentItems, which receives the filled array.
        initFragment();
        mViewPager = (ViewPagerExt) findViewById(R.id.view_pager);
        ImageView lineImg = (ImageView) findViewById(R.id.line_img);
        
        mViewPager.setFragmentItems(getSupportFragmentManager(), mFragments);
        mViewPager.setSupportScroll(true);
        
        // Tab strip 45dp high with a 15dp indicator line; the first color passed is the theme
        // color and the second is a gray.
        AppTab1 tab = new AppTab1(getContext(), Utils.dpToPx(45, getResources()));
        tab.setTextColor(getResources().getColor(R.color.app_theme_color1), Color.parseColor("#C7C7CC"));
        tab.setLineWidth(Utils.dpToPx(15, getResources()));
        tab.initPosition(mViewPager, lineImg, views);
        mViewPager.setCurrentItem(0, true);
    }
    
    /**
     * Builds three instances of the same fragment, each given its tab index as type plus the team
     * id; teamId is read at this moment, so it must already hold the intent value.
     */
    private void initFragment() {
        mFragments[0] = new TeamCenterDetailMonthOrderNumFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("type", 0);
        bundle0.putInt("teamId", teamId);
        mFragments[0].setArguments(bundle0);
        
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        bundle1.putInt("teamId", teamId);
        mFragments[1] = new TeamCenterDetailMonthOrderNumFragment();
        mFragments[1].setArguments(bundle1);
        
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        bundle2.putInt("teamId", teamId);
        mFragments[2] = new TeamCenterDetailMonthOrderNumFragment();
        mFragments[2].setArguments(bundle2);
    }
    
    @Override
    public void onClick(View v) {
        // Both targets need a real team id, so clicks are ignored when the intent supplied none.
        if (teamId <= 0)
            return;
        switch (v.getId()) {
            
            case R.id.old_achievement_tv:
                Intent intent = new Intent(getContext(), CourierTeamPastAchievementsActivity.class);
                intent.putExtra("teamId", teamId);
                startActivity(intent);
                break;
            case R.id.team_applylist_layout:
                Intent intent1 = new Intent(getContext(), CourierTeamMemberApplyListActivity.class);
                intent1.putExtra("teamId", teamId);
                startActivity(intent1);
                break;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume after onCreate, which has already requested the detail.
        // After a stop, it reloads the header and refreshes only the tab now shown, passing that
        // tab's position as the type.
        if (isRequest) {
            showLoadingDialog(null);
            AppHttp.getInstance().getTeamDetail(teamId);
            if (mViewPager != null) {
                TeamCenterDetailMonthOrderNumFragment fragment = (TeamCenterDetailMonthOrderNumFragment) mFragments[mViewPager.getCurrentItem()];
                fragment.refreshData(teamId, mViewPager.getCurrentItem());
            }
        }
        // Reset after every resume so that the next reload waits for another onStop.
        isRequest = false;
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        isRequest = true;
        
    }
    
    /**
     * Rebuilds the screen from one detail reply; null data leaves the current views unchanged.
     */
    private void updateViewForData(CourierTeamDetailBackBean data) {
        if (data == null)
            return;
        // The server status is shifted down by one: a teamStatus of 2 gives type 1 and the
        // operating layout, while 1 gives type 0 and the creating layout with a countdown. This
        // overwrites the value that came from the intent.
        type = data.getTeamStatus() - 1;
        
        if (type == 1) {
            mOldAchievementTV.setVisibility(View.VISIBLE);
            mOldAchievementTV.setOnClickListener(this);
            mCreatingTeamLayout.setVisibility(View.GONE);
            mOperateTeamLayout.setVisibility(View.VISIBLE);
        } else {
            mOldAchievementTV.setVisibility(View.GONE);
            mCreatingTeamLayout.setVisibility(View.VISIBLE);
            mOperateTeamLayout.setVisibility(View.GONE);
        }
        TextView teamNameTV = findViewById(R.id.team_detail_name_tv);
        teamNameTV.setText(data.getTeamName());
        
        CircularImage circularImage = findViewById(R.id.team_leader_iv);
        GlideUtil.loadImage(getContext(), data.getImagePath(), R.drawable.setting_head_hover_default, circularImage);
        
        TextView teamLeaderInfoTV = findViewById(R.id.team_leader_info_tv);
        if (isEmpty(data.getName())) {
            // The date-time text is cut at the first space, so only the date part appears before
            // the suffix.
            teamLeaderInfoTV.setText(data.getNickName() + "（" + data.getName() + "）" + DateUtils.getTimeYMDHMSFormat().format(data.getTeamCreateTime()).split(" ")[0] + " 创建");
        } else {
            // Only the first character of the name is shown, followed by a fixed suffix;
            // substring(0, 1) needs a name of at least one character.
            teamLeaderInfoTV.setText(data.getNickName() + "（" + data.getName().substring(0, 1) + "师傅）" + DateUtils.getTimeYMDHMSFormat().format(data.getTeamCreateTime()).split(" ")[0] + " 创建");
        }
        
        // Title actions depend on the role. A leader gets the application list, its new-message
        // marker and a dissolve action. Any other member gets an exit action, but only while the
        // team is operating. A non-member gets a plain title.
        if (data.isMemberFlag()) {
            if (data.isTeamLeader()) {
                findViewById(R.id.team_applylist_layout).setVisibility(View.VISIBLE);
                if (data.isCheckFlag()) {
                    findViewById(R.id.courier_new_message_iv).setVisibility(View.VISIBLE);
                } else findViewById(R.id.courier_new_message_iv).setVisibility(View.GONE);
                getAppTitle().setCommonTitle("战队中心", new TitleRes("解散", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (teamId > 0) {
                            DialogMgr.teamDissolveDialog(getContext(), teamId);
                        }
                    }
                }));
            } else {
                if (type == 1) {
                    getAppTitle().setCommonTitle("战队中心", new TitleRes("退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (teamId > 0) {
                                DialogMgr.teamExitDialog(getContext(), teamId);
                            }
                        }
                    }));
                } else {
                    getAppTitle().setCommonTitle("战队中心");
                }
                // INVISIBLE rather than GONE hides the entry but keeps its space in the layout.
                findViewById(R.id.team_applylist_layout).setVisibility(View.INVISIBLE);
            }
        } else {
            getAppTitle().setCommonTitle("战队中心");
        }
        // Operating teams show the rank and the total for orders, distance and income; other teams
        // show the time left before the cancel time.
        if (type == 1) {
            ((TextView) findViewById(R.id.detail_total_order_top_tv)).setText(data.getTaskCountTop() + "");
            ((TextView) findViewById(R.id.detail_total_order_num_tv)).setText("共" + data.getTaskCount() + "单");
            ((TextView) findViewById(R.id.detail_total_distance_top_tv)).setText(data.getTaskDistinceTop() + "");
            ((TextView) findViewById(R.id.detail_total_distance_tv)).setText("共" + data.getTaskDistince() + "公里");
            ((TextView) findViewById(R.id.detail_total_money_top_tv)).setText(data.getTaskProfitTop() + "");
            ((TextView) findViewById(R.id.detail_total_money_tv)).setText("共收入" + data.getTaskProfit() + "元");
        } else {
            final TextView dayTV = findViewById(R.id.team_detail_day_tv);
            final TextView hourTV = findViewById(R.id.team_detail_hour_tv);
            final TextView minuteTV = findViewById(R.id.team_detail_minute_tv);
            
            // Milliseconds left until the team's cancel time; for example, a cancel time 1.5 days
            // ahead gives 129,600,000.
            long time = data.getTeamCancelTime() - System.currentTimeMillis();
            remaintimeCountdown(dayTV, hourTV, minuteTV, time);
            // A new reply replaces the running timer, so two timers never write into the same
            // three fields.
            if (timer != null) {
                timer.cancel();
            }
            // Ticks every 60,000 ms, so the minute field changes once a minute; onFinish does
            // nothing, which leaves the last values on screen.
            timer = new CountDownTimer(time, 1000 * 60) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remaintimeCountdown(dayTV, hourTV, minuteTV, millisUntilFinished);
                }
                
                @Override
                public void onFinish() {
                    
                }
            };
            timer.start();
        }
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        // Replies from AppHttp arrive here keyed by their what code: 1400 carries the team detail
        // bean, and 1406 is parsed without a bean type.
        switch (msg.what) {
            
            case 1400: {// 战队详情
                cancelLoadingDialog();
                final ReqResult<CourierTeamDetailBackBean> result = JSON.parser(msg.obj, CourierTeamDetailBackBean.class);
                if (checkLoginStatus(result)) {
                    // The view update is posted with runOnUiThread so it runs on the main thread,
                    // whichever thread delivered the message.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            updateViewForData(result.getResult());
                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
            }
            return true;
            case 1406: {
                cancelLoadingDialog();
                ReqResult result = JSON.parser(msg.obj);
                if (checkLoginStatus(result)) {
                    // An accepted reply closes the screen; otherwise the server's message is shown
                    // as a toast.
                    finish();
                } else {
                    showToast(result.getMessage());
                }
            }
            return false;
        }
        return super.handleMessage(msg);
    }
    
    /**
     * Spreads the parts returned by AppLogic.timeDiffDHMSStr over the day, hour and minute fields
     * according to the array length. Four parts fill day, hour and minute from indices 0 to 2;
     * three fill hour and minute; two fill only minute; zero or one leave all three at 00.
     */
    private void remaintimeCountdown(TextView dayTV, TextView hourTV, TextView minuteTV, long time) {
        String[] dateStr = AppLogic.timeDiffDHMSStr(time);
        String str;
        if (dateStr.length == 0) {
            dayTV.setText("00");
            hourTV.setText("00");
            minuteTV.setText("00");
        } else if (dateStr.length == 1) {
            dayTV.setText("00");
            hourTV.setText("00");
            minuteTV.setText("00");
        } else if (dateStr.length == 2) {
            str = "00 天 00 小时 " + dateStr[0] + " 分";
            dayTV.setText("00");
            hourTV.setText("00");
            minuteTV.setText("" + dateStr[0]);
        } else if (dateStr.length == 3) {
            str = "00 天 " + dateStr[0] + " 小时 " + dateStr[1] + " 分";
            dayTV.setText("00");
            hourTV.setText("" + dateStr[0]);
            minuteTV.setText("" + dateStr[1]);
        } else if (dateStr.length == 4) {
            str = dateStr[0] + " 天 " + dateStr[1] + " 小时 " + dateStr[2] + " 分";
            dayTV.setText("" + dateStr[0]);
            hourTV.setText("" + dateStr[1]);
            minuteTV.setText("" + dateStr[2]);
        }
        
    }
    
    @Override
    protected void onDestroy() {
        // Stops the countdown so that its ticks no longer update the views of a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
