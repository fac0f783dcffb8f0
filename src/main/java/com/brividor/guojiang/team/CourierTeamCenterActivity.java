/*
 * Builds the team centre home page from two server replies: home data that picks which of three
 * team layouts to show, and banner data that fills the image carousel and the scrolling notice
 * line. onCreate sends both requests, and handleMessage parses each reply. It then passes the
 * result to updataView or setBannerData on the UI thread, and onStop/onResume re-send both
 * requests whenever the page comes back into view. For a team still being formed, a CountDownTimer
 * kept in a field redraws the remaining time each minute and switches to the no-team layout when
 * time runs out; it is cancelled on every refresh and in onDestroy.
 */
package com.brividor.guojiang.team;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.AppLogic;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.CourierTeamCenterHomeBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.TeamHomeBannerBackBean;
import com.obsavio.station.R;
import com.obsavio.take.model.BannerBean;
import com.obsavio.take.utils.StringUtils;
import com.obsavio.take.weight.banner.Banner;
import com.obsavio.take.weight.banner.Transformer;
import com.obsavio.take.weight.banner.listener.OnBannerListener;
import com.obsavio.take.weight.banner.loader.GlideImageLoader;

import droid.frame.ui.view.VerticalTextview;

import java.util.ArrayList;

public class CourierTeamCenterActivity extends BaseActivity2 implements View.OnClickListener, OnBannerListener {

    private ViewGroup mUnCreateTeamLayout;//未创建战队  布局
    private ViewGroup mCreatingTeamLayout;//创建中战队布局
    private ViewGroup mCreatedTeamLayout;//已创建战队布局
    private Banner mBanner;
    private VerticalTextview mTeamDynamicMsgTV;
    /**
     * At most one countdown runs at a time: updataView cancels and clears this before it may start
     * a new one, and onDestroy cancels it.
     */
    private CountDownTimer timer = null;
    private CourierTeamCenterHomeBean teamCenterHomeBean = null;

    /**
     * False until the first onStop, so the first onResume after onCreate does not repeat the
     * requests onCreate already sent.
     */
    private boolean isRequest = false;   //页面再次显示时是否需要刷新


    @Override
    protected void onCreate(Bundle savedInstanceState) {   // 在onCreate 当中处理业务逻辑
        super.onCreate(savedInstanceState);

        if (!AppCache.getUser().isSure()) {
            DialogMgr.rankingShow(getContext());
        }

        // Only the home-data reply closes this dialog in handleMessage; the banner reply leaves it
        // open.
        showLoadingDialog(null);

        AppHttp.getInstance().teamCenterHoneData();  //战队中心首页界面内容
        AppHttp.getInstance().getTeamHomeBannerData();
    }

    // 获得xml中的控件
    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_courier_team_center);
        super.findViewById();

        getAppTitle().setCommonTitle("战队中心");

        mBanner = (Banner) findViewById(R.id.banner);

        mTeamDynamicMsgTV = (VerticalTextview) findViewById(R.id.team_dynamic_msg_tv);
        mTeamDynamicMsgTV.setText(12, 0, Color.parseColor("#3E648C"));
        mTeamDynamicMsgTV.setTextStillTime(3000);
        mTeamDynamicMsgTV.setAnimTime(300);

        mUnCreateTeamLayout = (ViewGroup) findViewById(R.id.create_team_layout);
        mUnCreateTeamLayout.setOnClickListener(this);

        mCreatingTeamLayout = (ViewGroup) findViewById(R.id.creating_team_layout);
        mCreatingTeamLayout.setOnClickListener(this);

        mCreatedTeamLayout = (ViewGroup) findViewById(R.id.my_team_layout);
        mCreatedTeamLayout.setOnClickListener(this);

        findViewById(R.id.team_zone_layout).setOnClickListener(this);
        findViewById(R.id.all_team_zone_layout).setOnClickListener(this);

        // Sets the carousel up with no list so it runs before any data arrives; setBannerData is
        // called again with the server list when the banner reply comes, which reconfigures and
        // restarts the banner.
        setBannerData(null);  //轮播图
    }


    //轮播图
    public void setBannerData(ArrayList<BannerBean> bannerList) {
        if (mBanner == null) return;
        //轮播图
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setBannerList(bannerList);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(5000);
        mBanner.setIndicatorGravity(6);
        //设置点击事件
        mBanner.setOnBannerListener(this);
        mBanner.start();
    }

    /**
     * Chooses the layout from getTeamFlag: 1 is a team being formed, 2 a formed team, and anything
     * else the no-team layout. The zone and nationwide team counts at the end are set in every
     * case.
     */
    private void updataView(CourierTeamCenterHomeBean bean) {
        // Stored before the null check, so a null result clears the bean and taps on the two team
        // layouts then do nothing.
        teamCenterHomeBean = bean;
        if (bean == null) {
            return;
        }
        // A refresh from onResume must stop the old countdown first, or its onFinish would later
        // switch to the no-team layout from stale data.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (bean.getTeamFlag() == 1) {//1.创建中0未入队
            mUnCreateTeamLayout.setVisibility(View.GONE);
            mCreatingTeamLayout.setVisibility(View.VISIBLE);
            mCreatedTeamLayout.setVisibility(View.GONE);

            ((TextView) findViewById(R.id.team_name_tv)).setText(bean.getTeamName());  //队名

            if (bean.isTeamLeader()) {   //是否是队长
                findViewById(R.id.team_leader_layout).setVisibility(View.VISIBLE);
                if (bean.isCheckFlag()) {  //是否有未处理的审核
                    findViewById(R.id.courier_new_message_iv).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.courier_new_message_iv).setVisibility(View.GONE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the space of the leader area, so the layout
                // keeps its size for ordinary members.
                findViewById(R.id.team_leader_layout).setVisibility(View.INVISIBLE);
            }
            ((TextView) findViewById(R.id.team_member_tv)).setText("差" + bean.getOtherCourierNum() + "个人组队成功");

            // A deadline already past shows the no-team layout at once and starts no timer, after
            // the texts of the creating layout have been filled.
            if (System.currentTimeMillis() > bean.getTeamCancelTime()) {//组队时间已过，战队解散
                mUnCreateTeamLayout.setVisibility(View.VISIBLE);
                mCreatingTeamLayout.setVisibility(View.GONE);
                mCreatedTeamLayout.setVisibility(View.GONE);
            } else {
                final TextView teamResidueTimeTV = (TextView) findViewById(R.id.team_residue_time_tv);

                // With a deadline 90 minutes away, time is 5,400,000 ms; the text is drawn once
                // now and then by onTick every 60,000 ms until onFinish.
                long time = bean.getTeamCancelTime() - System.currentTimeMillis();
                remaintimeCountdown(teamResidueTimeTV, time);   //组队剩余时间
                timer = new CountDownTimer(time, 60000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        remaintimeCountdown(teamResidueTimeTV, millisUntilFinished);   //组队剩余时间
                    }

                    @Override
                    public void onFinish() {
                        // When the deadline passes while the page is open, the no-team layout is
                        // shown without a new request.
                        mUnCreateTeamLayout.setVisibility(View.VISIBLE);
                        mCreatingTeamLayout.setVisibility(View.GONE);
                        mCreatedTeamLayout.setVisibility(View.GONE);
                    }
                };
                timer.start();
            }
        } else if (bean.getTeamFlag() == 2) {//2已创建
            mUnCreateTeamLayout.setVisibility(View.GONE);
            mCreatingTeamLayout.setVisibility(View.GONE);
            mCreatedTeamLayout.setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.my_team_name_tv)).setText(bean.getTeamName());
            ((TextView) findViewById(R.id.my_team_total_order_num_tv)).setText("总单量：" + bean.getTaskCount() + "单");
            ((TextView) findViewById(R.id.my_team_total_distance_tv)).setText("总里程：" + bean.getTaskDistince() + "公里");
            ((TextView) findViewById(R.id.my_team_total_money_tv)).setText("累计总收入：" + bean.getTaskProfit() + "元");
            ((TextView) findViewById(R.id.my_team_member_tv)).setText("" + bean.getCourierNum());

            if (bean.isTeamLeader()) {   //是否是队长
                findViewById(R.id.my_team_leader_layout).setVisibility(View.VISIBLE);
                if (bean.isCheckFlag()) {  //是否有未处理的审核
                    findViewById(R.id.my_team_new_message_iv).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.my_team_new_message_iv).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.my_team_leader_layout).setVisibility(View.INVISIBLE);
            }
        } else {//0未入队
            mUnCreateTeamLayout.setVisibility(View.VISIBLE);
            mCreatingTeamLayout.setVisibility(View.GONE);
            mCreatedTeamLayout.setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.this_zone_team_num)).setText(bean.getStoreTeamCount() + "");
        ((TextView) findViewById(R.id.all_team_num_tv)).setText(bean.getTotalTeamCount() + "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Carousel and notice scrolling run only while the page is visible; onStop pauses both.
        mBanner.startAutoPlay();
        mTeamDynamicMsgTV.startAutoScroll();  //开启文本角标的自动滚动
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true by onStop, so both requests are re-sent each time the page returns from the
        // background or from a page it opened, such as the team detail page.
        if (isRequest) {    //页面再次显示时刷新页面
            AppHttp.getInstance().teamCenterHoneData();  //战队中心首页界面内容
            AppHttp.getInstance().getTeamHomeBannerData();
        }

        isRequest = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isRequest = true;
        mBanner.stopAutoPlay();
        mTeamDynamicMsgTV.stopAutoScroll();   //停止文本角标的自动滚动
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.create_team_layout:   //创建战队
                DialogMgr.createATeamRuleDialog(getContext());
                break;
            case R.id.creating_team_layout:  //创建中战队
                // Detail pages need a team id, so taps before the home data has loaded, or after a
                // null result, are ignored.
                if (teamCenterHomeBean == null) return;

                intent = new Intent(getContext(), CourierTeamCenterDetailActivity.class);
                // type 0 is sent from the layout of a team being formed and type 1, below, from
                // the layout of a formed team; both pass the same teamId.
                intent.putExtra("type", 0);
                intent.putExtra("teamId", teamCenterHomeBean.getTeamId());
                startActivity(intent);
                break;
            case R.id.my_team_layout:
                if (teamCenterHomeBean == null) return;
                intent = new Intent(getContext(), CourierTeamCenterDetailActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("teamId", teamCenterHomeBean.getTeamId());
                startActivity(intent);
                break;
            case R.id.team_zone_layout:   //本区战队
                startActivity(TeamCenterZoneListActivity.class);
                break;
            case R.id.all_team_zone_layout:    //全国战队
                startActivity(CourierAllTeamRankingListActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 轮播图点击回调
     */
    @Override
    public void OnBannerClick(int position) {    //轮播图点击
        // Nothing happens with no list or for an item without an open type; position indexes the
        // carousel's own list, the one last set in setBannerData.
        if (mBanner.getBannerBeanList() == null || mBanner.getBannerBeanList().size() == 0) {
            return;
        }

        if (mBanner.getBannerBeanList().get(position).getOpenType() == null) {
            return;
        }

        // An item with no image URL is passed on only when it has a non-zero resource; otherwise
        // either path hands the item to AppLogic.disposeBannerData.
        if (StringUtils.isEmpty(mBanner.getBannerBeanList().get(position).getImgUrl())) {
            if (mBanner.getBannerBeanList().get(position).getImgRes() == 0) {
                return;
            }
            // 本地图片处理
            AppLogic.disposeBannerData(getContext(), mBanner.getBannerBeanList().get(position));
            return;
        }

        // 网络图片处理
        AppLogic.disposeBannerData(getContext(), mBanner.getBannerBeanList().get(position));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // For the home-data reply, the loading dialog is closed, then the views are updated if
            // checkLoginStatus passes, and otherwise the server message is shown as a toast.
            case 1396:
                cancelLoadingDialog();
                final ReqResult result = JSON.parser(msg.obj, CourierTeamCenterHomeBean.class);  //战队中心首页界面内容
                if (checkLoginStatus(result)) {
                    // updataView touches views, so it is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updataView((CourierTeamCenterHomeBean) result.getResult());
                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
                return true;
            case 1418:
                final ReqResult reqResult = JSON.parser(msg.obj, TeamHomeBannerBackBean.class);  //请求获取首页轮播图
                if (checkLoginStatus(reqResult)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TeamHomeBannerBackBean teamHomeBannerBackBean = (TeamHomeBannerBackBean) reqResult.getResult();
                            if (teamHomeBannerBackBean != null) {
                                setBannerData(teamHomeBannerBackBean.getBannList());

                                ArrayList<String> messageList = new ArrayList<>();
                                // The content of each notice becomes one line of the vertically
                                // scrolling text view, in the order the server sent them.
                                for (TeamHomeBannerBackBean.NoticeDto dto : teamHomeBannerBackBean.getNoticeList()) {
                                    messageList.add(dto.getNoticeContent());
                                }
                                mTeamDynamicMsgTV.setTextList(messageList);  //动态消息的角标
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

    private void remaintimeCountdown(TextView tv, long time) {   //组队剩余时间显示设置
        String str = "";
        // Parts from timeDiffDHMSStr are placed by count. With four, the first three become days,
        // hours and minutes; with three, the first two become hours and minutes; with two, the
        // first becomes minutes; with one or none, all show 00. The last part of each array is
        // never shown.
        String[] arr = AppLogic.timeDiffDHMSStr(time);
        if (arr.length == 0) {
            str = "00 天 00 小时 00 分";
        } else if (arr.length == 1) {
            str = "00 天 00 小时 00 分";
        } else if (arr.length == 2) {
            str = "00 天 00 小时 " + arr[0] + " 分";
        } else if (arr.length == 3) {
            str = "00 天 " + arr[0] + " 小时 " + arr[1] + " 分";
        } else if (arr.length == 4) {
            str = arr[0] + " 天 " + arr[1] + " 小时 " + arr[2] + " 分";
        }

        // None of the strings built above contains ':', so len is -1 and the span runs from index
        // 0 over the whole countdown text.
        int len = str.indexOf(":");

        SpannableString spannableString = new SpannableString(str);
        TextAppearanceSpan what = new TextAppearanceSpan(getContext(), R.style.team_count_down_style);
        spannableString.setSpan(what, len + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The label is prepended outside the spannable, so only the countdown takes
        // team_count_down_style.
        tv.setText(TextUtils.concat("组队剩余组队时间：", spannableString), TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks and onFinish cannot update views after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
