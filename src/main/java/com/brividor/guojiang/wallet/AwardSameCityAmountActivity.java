/*
 * Shows progress toward six same-city parcel-count rewards, two tiers each for the day, the week
 * and the month. onCreate sends the request through AppHttp. handleMessage parses the reply,
 * stores the bean in item and calls loadData on the UI thread. loadData writes targets, counts,
 * amounts and range labels into the views bound in findViewById, and drives each bar and its
 * marker through progressBar. The second tier of each period measures only the stretch from the
 * first-tier target to its own, so its bar starts where the first tier ends, and the title button
 * hands item to the detail screen.
 */
package com.brividor.guojiang.wallet;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.AwardSameCityAmountBean;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;
import droid.frame.utils.android.Log;
import droid.frame.utils.android.MathUtils;

import java.text.MessageFormat;

/***
 * 同城单量奖励
 */
public class AwardSameCityAmountActivity extends BaseActivity2 {
    /**
     * Each of the six stages owns these labels: a target line, a "(done/target)" count, an amount,
     * a status text and start/end labels; findViewById binds them and loadData fills them.
     */
    private TextView mShouldDay1NumTV, mSingleAmountTV,
            mAwardMoneyTV, mCompletionStatusTV, mDay1StartTV, mDay1EndTV,
            mShouldDay2NumTV, mSingleAmount20TV, mAwardMoney20TV, mCompletionStatus20TV, mDay2StartTV, mDay2EndTV,
            mShouldWeek1NumTV, mSingleAmount90TV, mAwardMoney90TV, mCompletionStatus90TV,
            mWeek1StartTV, mWeek1EndTV,
            mShouldWeek2NumTV, mSingleAmount140TV, mAwardMoney140TV, mCompletionStatus140TV,
            mWeek2StartTV, mWeek2EndTV,
            mShouldMonth1NumTV, mSingleAmount200TV, mAwardMoney200TV, mCompletionStatus200TV,
            mMonth1StartTV, mMonth1EndTV,
            mShouldMonth2NumTV, mSingleAmount400TV, mAwardMoney400TV, mCompletionStatus400TV,
            mMonth2StartTV, mMonth2EndTV;
    /**
     * For each stage these are the completion image, which replaces the status text once the count
     * passes the target, and the marker image that progressBar slides along the bar.
     */
    private ImageView mCompletionStatusIV, mProgressIV10, //完成图片,完成进度图片
            mCompletionStatus20IV, mProgressIV20, //完成图片,完成进度图片
            mCompletionStatus90IV, mProgressIV90, //完成图片,完成进度图片
            mCompletionStatus140IV, mProgressIV140, //完成图片,完成进度图片
            mCompletionStatus200IV, mProgressIV200, //完成图片,完成进度图片
            mCompletionStatus400IV, mProgressIV400; //完成图片,完成进度图片
    private ProgressBar mProgressBar10, //第一阶段每日单量奖励进度条
            mProgressBar20, //第二阶段每日单量奖励进度条
            mProgressBar90, //第一阶段每周单量奖励进度条
            mProgressBar140, //第二阶段每周单量奖励进度条
            mProgressBar200, //第一阶段每月单量奖励进度条
            mProgressBar400; //第二阶段每月单量奖励进度条
    /**
     * Parsed server result; it stays null until handleMessage gets a result that checkLoginStatus
     * accepts, so before then loadData draws nothing and the detail screen receives null.
     */
    private AwardSameCityAmountBean item;
    /**
     * MessageFormat pattern whose {0} is replaced by a reward amount; Html.fromHtml then renders
     * the surrounding text and the amount in different font colors.
     */
    private String awardMoneyFormat = "<font color=#828c99>奖励</font>" +
            "<font color=#FF001F>{0}</font>" +
            "<font color=#828c99>元</font>";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is shown until handleMessage parses a result and calls loadData, which only
        // happens there.
        AppHttp.getInstance().awardSameCityAmount();
    }

    @Override
    protected void findViewById() {
        // The layout is set first because every findViewById lookup below searches the inflated
        // content.
        setContentView(R.layout.award_same_city_amount_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("同城单量奖励",
                new TitleRes("奖励明细", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AwardSameCityAmountActivity.this, AwardSameCityAmountDetailActivity.class);
                        // item is read at click time, so a tap before a result arrives sends a
                        // null extra and the detail screen builds no adapter.
                        intent.putExtra("items", item);
                        startActivity(intent);
                    }
                }));
        //最底部的规则文字
        TextView rewardRulesTV = (TextView) findViewById(R.id.reward_rules_tv);
        // OR-ing keeps the paint's existing flags and only adds underlining.
        rewardRulesTV.getPaint().setFlags(rewardRulesTV.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);//设置有下划线
        // Day tier 1 views; each block below binds one stage the same way and must stay matched
        // with the block in loadData that fills it.
        mShouldDay1NumTV = (TextView) findViewById(R.id.should_day1_num_tv);//需完成配送量
        mSingleAmountTV = (TextView) findViewById(R.id.single_amount_tv);//当前单量进度
        mAwardMoneyTV = (TextView) findViewById(R.id.award_money_tv);//第一阶段每日单量奖励金额
        mCompletionStatusIV = (ImageView) findViewById(R.id.completion_status_img);//完成状态图片
        mCompletionStatusTV = (TextView) findViewById(R.id.completion_status_tv);//未完成状态文字
        mProgressBar10 = (ProgressBar) findViewById(R.id.progress_bar);//进度条
        mProgressIV10 = (ImageView) findViewById(R.id.progress_img);//第一阶段带背景背景图片
        mDay1StartTV = (TextView) findViewById(R.id.day1_start_tv);//第一阶段每日单量奖励开始单量
        mDay1EndTV = (TextView) findViewById(R.id.day1_end_tv);//第一阶段每日单量奖励结束单量

        mShouldDay2NumTV = (TextView) findViewById(R.id.should_day2_num_tv);//第二阶段每日单量奖励需完成配送量
        mSingleAmount20TV = (TextView) findViewById(R.id.single_amount20_tv);//当前单量进度
        mAwardMoney20TV = (TextView) findViewById(R.id.award_money20_tv);//第二阶段每日单量奖励金额
        mCompletionStatus20IV = (ImageView) findViewById(R.id.completion_status20_img);//完成状态图片
        mCompletionStatus20TV = (TextView) findViewById(R.id.completion_status20_tv);//未完成状态文字
        mProgressBar20 = (ProgressBar) findViewById(R.id.progress_bar20);//进度条
        mProgressIV20 = (ImageView) findViewById(R.id.progress_img20);//带背景背景图片
        mDay2StartTV = (TextView) findViewById(R.id.day2_start_tv);//第二阶段每日单量奖励开始单量
        mDay2EndTV = (TextView) findViewById(R.id.day2_end_tv);//第二阶段每日单量奖励结束单量

        mShouldWeek1NumTV = (TextView) findViewById(R.id.should_week1_num_tv);//第一阶段每周单量奖励需完成配送量
        mSingleAmount90TV = (TextView) findViewById(R.id.single_amount_week90_tv);//当前单量进度
        mAwardMoney90TV = (TextView) findViewById(R.id.award_money_week90_tv);//第一阶段每周单量奖励金额
        mCompletionStatus90IV = (ImageView) findViewById(R.id.completion_status_week90_img);//完成状态图片
        mCompletionStatus90TV = (TextView) findViewById(R.id.completion_status_week90_tv);//未完成状态文字
        mProgressBar90 = (ProgressBar) findViewById(R.id.progress_bar_week90);//进度条
        mProgressIV90 = (ImageView) findViewById(R.id.progress_img_week90);//带背景背景图片
        mWeek1StartTV = (TextView) findViewById(R.id.week1_start_tv);//第一阶段每周单量奖励开始单量
        mWeek1EndTV = (TextView) findViewById(R.id.week1_end_tv);//第一阶段每周单量奖励结束单量

        mShouldWeek2NumTV = (TextView) findViewById(R.id.should_week2_num_tv);//第二阶段每周单量奖励需完成配送量
        mSingleAmount140TV = (TextView) findViewById(R.id.single_amount_week140_tv);//当前单量进度
        mAwardMoney140TV = (TextView) findViewById(R.id.award_money_week140_tv);//第二阶段每周单量奖励金额
        mCompletionStatus140IV = (ImageView) findViewById(R.id.completion_status_week140_img);//完成状态图片
        mCompletionStatus140TV = (TextView) findViewById(R.id.completion_status_week140_tv);//未完成状态文字
        mProgressBar140 = (ProgressBar) findViewById(R.id.progress_bar_week140);//进度条
        mProgressIV140 = (ImageView) findViewById(R.id.progress_img_week140);//带背景背景图片
        mWeek2StartTV = (TextView) findViewById(R.id.week2_start_tv);//第二阶段每周单量奖励开始单量
        mWeek2EndTV = (TextView) findViewById(R.id.week2_end_tv);//第二阶段每周单量奖励结束单量

        mShouldMonth1NumTV = (TextView) findViewById(R.id.should_month1_num_tv);//第一阶段每月单量奖励需完成配送量
        mSingleAmount200TV = (TextView) findViewById(R.id.single_amount_month200_tv);//当前单量进度
        mAwardMoney200TV = (TextView) findViewById(R.id.award_money_month200_tv);//第一阶段每月单量奖励金额
        mCompletionStatus200IV = (ImageView) findViewById(R.id.completion_status_month200_img);//完成状态图片
        mCompletionStatus200TV = (TextView) findViewById(R.id.completion_status_month200_tv);//未完成状态文字
        mProgressBar200 = (ProgressBar) findViewById(R.id.progress_bar_month200);//进度条
        mProgressIV200 = (ImageView) findViewById(R.id.progress_img_month200);//带背景背景图片
        mMonth1StartTV = (TextView) findViewById(R.id.month1_start_tv);//第一阶段每月单量奖励开始单量
        mMonth1EndTV = (TextView) findViewById(R.id.month1_end_tv);//第一阶段每月单量奖励结束单量

        mShouldMonth2NumTV = (TextView) findViewById(R.id.should_month2_num_tv);//第二阶段每月单量奖励需完成配送量
        mSingleAmount400TV = (TextView) findViewById(R.id.single_amount_month400_tv);//当前单量进度
        mAwardMoney400TV = (TextView) findViewById(R.id.award_money_month400_tv);//第二阶段每月单量奖励金额
        mCompletionStatus400IV = (ImageView) findViewById(R.id.completion_status_month400_img);//完成状态图片
        mCompletionStatus400TV = (TextView) findViewById(R.id.completion_status_month400_tv);//未完成状态文字
        mProgressBar400 = (ProgressBar) findViewById(R.id.progress_bar_month400);//进度条
        mProgressIV400 = (ImageView) findViewById(R.id.progress_img_month400);//带背景背景图片
        mMonth2StartTV = (TextView) findViewById(R.id.month2_start_tv);//第二阶段每月单量奖励开始单量
        mMonth2EndTV = (TextView) findViewById(R.id.month2_end_tv);//第二阶段每月单量奖励结束单量

    }

    /**
     * 进度条的处理
     *
     * @param start 进度条起始位置
     * @param num   要完成的单量
     */
    public void progressBar(int start, int num, int progressNum, ProgressBar bar, ImageView imgView) {
        // With a real range (num above start) the max is the range width, so a second-tier bar
        // counts only parcels beyond start; start 10, num 20 and progressNum 15 give max 10 and
        // progress 5.
        if (num > start) {
            bar.setMax(num - start);
        } else {
            // Without a range the max falls back to num; loadData reaches this for a second tier
            // not yet started, passing (cnt1, cnt1, cnt1), which yields progress 0 and an empty
            // bar.
            bar.setMax(num);
        }
        // ProgressBar clamps progress to 0..max; callers keep progressNum between start and num,
        // capping it at num once the target is passed.
        bar.setProgress(progressNum - start);
        //计算圆圈的移动位置
        int width = bar.getWidth();
        Log.d("66666", width);
        int left = 0;//设置成左边距离为0，就是在进度条的开始位置
        if (num > start) {
            // The offset is the bar width times MathUtils.div of progress over range; with width
            // 300 and the 5-of-10 case, a plain quotient of 0.5 puts the marker 150 pixels in.
            // Without a range it stays at 0.
            left = (int) (width * MathUtils.div(progressNum - start, num - start));
        }
        Log.d("66666", left);
        // The cast requires imgView to sit in a FrameLayout; its leftMargin then positions it
        // along the bar.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imgView.getLayoutParams();
        lp.leftMargin = left;
        imgView.setLayoutParams(lp);

    }

    /**
     * 加载数据填充页面
     */
    private void loadData() {
        // With item null nothing is drawn. Each of the six blocks below follows one pattern: set
        // the target line, choose complete or in-progress state, drive the bar, format the amount
        // and set the range labels.
        if (item != null) {
            mShouldDay1NumTV.setText("每日完成" + item.getDayLevelCnt1() + "单");
            //显示进度条和图片
            if (item.getParcelDayCnt() > item.getDayLevelCnt1()) {
                mSingleAmountTV.setText("(" + item.getDayLevelCnt1() + "/" + item.getDayLevelCnt1() + ")");
                mCompletionStatusIV.setVisibility(View.VISIBLE);
                mCompletionStatusTV.setVisibility(View.GONE);
                progressBar(0, item.getDayLevelCnt1(),
                        item.getDayLevelCnt1(), mProgressBar10, mProgressIV10);
            } else {
                // Otherwise the raw count is shown; 7 parcels against a target of 10 gives
                // "(7/10)" and a bar at 7 of max 10.
                mSingleAmountTV.setText("(" + item.getParcelDayCnt() + "/" + item.getDayLevelCnt1() + ")");
                mCompletionStatusIV.setVisibility(View.GONE);
                mCompletionStatusTV.setVisibility(View.VISIBLE);
                progressBar(0, item.getDayLevelCnt1(),
                        item.getParcelDayCnt(), mProgressBar10, mProgressIV10);
            }
            // The day tier 1 amount fills {0} before Html.fromHtml renders the colored text.
            String html10 = MessageFormat.format(awardMoneyFormat, item.getDayLevel1());
            mAwardMoneyTV.setText(Html.fromHtml(html10));
            // These labels match the start and num passed to progressBar, so the bar's ends read 0
            // and the target.
            mDay1StartTV.setText("0");
            mDay1EndTV.setText(item.getDayLevelCnt1() + "");

            //第二
            mShouldDay2NumTV.setText("每日完成" + item.getDayLevelCnt2() + "单");
            //显示进度条和图片
            if (item.getParcelDayCnt() < item.getDayLevelCnt1()) {
                mSingleAmount20TV.setText("(" + item.getDayLevelCnt1() + "/" + item.getDayLevelCnt2() + ")");
                mCompletionStatus20IV.setVisibility(View.GONE);
                mCompletionStatus20TV.setVisibility(View.VISIBLE);
                progressBar(item.getDayLevelCnt1(), item.getDayLevelCnt1(),
                        item.getDayLevelCnt1(), mProgressBar20, mProgressIV20);
            } else
                if (item.getParcelDayCnt() > item.getDayLevelCnt2()) {//完成状态
                    // Above the second target the tier is complete, and the bar spanning cnt1 to
                    // cnt2 is drawn full.
                    mSingleAmount20TV.setText("(" + item.getDayLevelCnt2() + "/" + item.getDayLevelCnt2() + ")");
                    mCompletionStatus20IV.setVisibility(View.VISIBLE);
                    mCompletionStatus20TV.setVisibility(View.GONE);
                    progressBar(item.getDayLevelCnt1(), item.getDayLevelCnt2(),
                            item.getDayLevelCnt2(), mProgressBar20, mProgressIV20);
                } else {
                    // Between the targets, progress is measured from the first one; with targets
                    // 10 and 20 and 15 parcels the label reads "(15/20)" while the bar shows 5 of
                    // max 10.
                    mSingleAmount20TV.setText("(" + item.getParcelDayCnt() + "/" + item.getDayLevelCnt2() + ")");
                    mCompletionStatus20IV.setVisibility(View.GONE);
                    mCompletionStatus20TV.setVisibility(View.VISIBLE);
                    progressBar(item.getDayLevelCnt1(), item.getDayLevelCnt2(),
                            item.getParcelDayCnt(), mProgressBar20, mProgressIV20);
                }


            String html20 = MessageFormat.format(awardMoneyFormat, item.getDayLevel2());
            mAwardMoney20TV.setText(Html.fromHtml(html20));
            // The range starts at the first target, the same start given to progressBar for this
            // bar.
            mDay2StartTV.setText(item.getDayLevelCnt1() + "");
            mDay2EndTV.setText(item.getDayLevelCnt2() + "");
            //第三阶段每周单量奖励
            mShouldWeek1NumTV.setText("每周完成" + item.getWeekLevelCnt1() + "单");
            if (item.getParcelWeekCnt() > item.getWeekLevelCnt1()) {
                mSingleAmount90TV.setText("(" + item.getWeekLevelCnt1() + "/" + item.getWeekLevelCnt1() + ")");
                mCompletionStatus90IV.setVisibility(View.VISIBLE);
                mCompletionStatus90TV.setVisibility(View.GONE);
                progressBar(0, item.getWeekLevelCnt1(),
                        item.getWeekLevelCnt1(), mProgressBar90, mProgressIV90);
            } else {
                mSingleAmount90TV.setText("(" + item.getParcelWeekCnt() + "/" + item.getWeekLevelCnt1() + ")");
                mCompletionStatus90IV.setVisibility(View.GONE);
                mCompletionStatus90TV.setVisibility(View.VISIBLE);
                progressBar(0, item.getWeekLevelCnt1(),
                        item.getParcelWeekCnt(), mProgressBar90, mProgressIV90);
            }
            String html90 = MessageFormat.format(awardMoneyFormat, item.getWeekLevel1());
            mAwardMoney90TV.setText(Html.fromHtml(html90));
            mWeek1StartTV.setText("0");
            mWeek1EndTV.setText(item.getWeekLevelCnt1() + "");

            //第四阶段每周单量奖励
            mShouldWeek2NumTV.setText("每周完成" + item.getWeekLevelCnt2() + "单");
            // Week tier 2 mirrors day tier 2: not started below getWeekLevelCnt1, complete above
            // getWeekLevelCnt2, otherwise measured from the first target.
            if (item.getParcelWeekCnt() < item.getWeekLevelCnt1()) {
                mSingleAmount140TV.setText("(" + item.getWeekLevelCnt1() + "/" + item.getWeekLevelCnt2() + ")");
                mCompletionStatus140IV.setVisibility(View.GONE);
                mCompletionStatus140TV.setVisibility(View.VISIBLE);
                progressBar(item.getWeekLevelCnt1(), item.getWeekLevelCnt1(),
                        item.getWeekLevelCnt1(), mProgressBar140, mProgressIV140);
            } else {
                if (item.getParcelWeekCnt() > item.getWeekLevelCnt2()) {//完成状态
                    mSingleAmount140TV.setText("(" + item.getWeekLevelCnt2() + "/" + item.getWeekLevelCnt2() + ")");
                    mCompletionStatus140IV.setVisibility(View.VISIBLE);
                    mCompletionStatus140TV.setVisibility(View.GONE);
                    progressBar(item.getWeekLevelCnt1(), item.getWeekLevelCnt2(),
                            item.getWeekLevelCnt2(), mProgressBar140, mProgressIV140);
                } else {
                    mSingleAmount140TV.setText("(" + item.getParcelWeekCnt() + "/" + item.getWeekLevelCnt2() + ")");
                    mCompletionStatus140IV.setVisibility(View.GONE);
                    mCompletionStatus140TV.setVisibility(View.VISIBLE);
                    progressBar(item.getWeekLevelCnt1(), item.getWeekLevelCnt2(),
                            item.getParcelWeekCnt(), mProgressBar140, mProgressIV140);
                }

            }
            String html140 = MessageFormat.format(awardMoneyFormat, item.getWeekLevel2());
            mAwardMoney140TV.setText(Html.fromHtml(html140));
            // The labels span the first to the second weekly target, matching the bar's range.
            mWeek2StartTV.setText(item.getWeekLevelCnt1() + "");
            mWeek2EndTV.setText(item.getWeekLevelCnt2() + "");
            //第五阶段每月单量奖励
            mShouldMonth1NumTV.setText("每月完成" + item.getMonthRewardTotalCnt1() + "单");
            if (item.getParcelMonthCnt() > item.getMonthRewardTotalCnt1()) {//完成状态
                mSingleAmount200TV.setText("(" + item.getMonthRewardTotalCnt1() + "/" + item.getMonthRewardTotalCnt1() + ")");
                mCompletionStatus200IV.setVisibility(View.VISIBLE);
                mCompletionStatus200TV.setVisibility(View.GONE);
                progressBar(0, item.getMonthRewardTotalCnt1(),
                        item.getMonthRewardTotalCnt1(), mProgressBar200, mProgressIV200);
            } else {
                mSingleAmount200TV.setText("(" + item.getParcelMonthCnt() + "/" + item.getMonthRewardTotalCnt1() + ")");
                mCompletionStatus200IV.setVisibility(View.GONE);
                mCompletionStatus200TV.setVisibility(View.VISIBLE);
                progressBar(0, item.getMonthRewardTotalCnt1(),
                        item.getParcelMonthCnt(), mProgressBar200, mProgressIV200);
            }
            String html200 = MessageFormat.format(awardMoneyFormat, item.getMonthReward1());
            mAwardMoney200TV.setText(Html.fromHtml(html200));
            mMonth1StartTV.setText("0");
            mMonth1EndTV.setText(item.getMonthRewardTotalCnt1() + "");

            //第六阶段每月单量奖励
            mShouldMonth2NumTV.setText("每月完成" + item.getMonthRewardTotalCnt2() + "单");
            // Month tier 2 mirrors the other second tiers, using getMonthRewardTotalCnt1 as its
            // start and getMonthRewardTotalCnt2 as its end.
            if (item.getParcelMonthCnt() < item.getMonthRewardTotalCnt1()) {
                mSingleAmount400TV.setText("(" + item.getMonthRewardTotalCnt1() + "/" + item.getMonthRewardTotalCnt2() + ")");
                mCompletionStatus400IV.setVisibility(View.GONE);
                mCompletionStatus400TV.setVisibility(View.VISIBLE);
                progressBar(item.getMonthRewardTotalCnt1(), item.getMonthRewardTotalCnt1(),
                        item.getMonthRewardTotalCnt1(), mProgressBar400, mProgressIV400);
            } else {
                if (item.getParcelMonthCnt() > item.getMonthRewardTotalCnt2()) {//完成状态
                    mSingleAmount400TV.setText("(" + item.getMonthRewardTotalCnt2() + "/" + item.getMonthRewardTotalCnt2() + ")");
                    mCompletionStatus400IV.setVisibility(View.VISIBLE);
                    mCompletionStatus400TV.setVisibility(View.GONE);
                    progressBar(item.getMonthRewardTotalCnt1(), item.getMonthRewardTotalCnt2(),
                            item.getMonthRewardTotalCnt2(), mProgressBar400, mProgressIV400);
                } else {
                    mSingleAmount400TV.setText("(" + item.getParcelMonthCnt() + "/" + item.getMonthRewardTotalCnt2() + ")");
                    mCompletionStatus400IV.setVisibility(View.GONE);
                    mCompletionStatus400TV.setVisibility(View.VISIBLE);
                    progressBar(item.getMonthRewardTotalCnt1(), item.getMonthRewardTotalCnt2(),
                            item.getParcelMonthCnt(), mProgressBar400, mProgressIV400);
                }

            }
            String html400 = MessageFormat.format(awardMoneyFormat, item.getMonthReward2());
            mAwardMoney400TV.setText(Html.fromHtml(html400));
            // The labels span the first to the second monthly target, matching the bar's range.
            mMonth2StartTV.setText(item.getMonthRewardTotalCnt1() + "");
            mMonth2EndTV.setText(item.getMonthRewardTotalCnt2() + "");

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1424 is handled here, its payload parsed as AwardSameCityAmountBean; every
        // other message goes to the base class.
        switch (msg.what) {
            case 1424:
                // The loading dialog is closed before parsing, so it closes whether or not the
                // result is usable.
                cancelLoadingDialog();
                final ReqResult result = JSON.parser(msg.obj, AwardSameCityAmountBean.class);
                // Storing item and calling loadData, which updates views, both run through
                // runOnUiThread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // If checkLoginStatus accepts the result, item is replaced and all six
                        // stages are redrawn; otherwise only the result's message is toasted and
                        // the views keep what they showed before.
                        if (checkLoginStatus(result)) {
                            item = (AwardSameCityAmountBean) result.getResult();
                            loadData();
                        } else {
                            showToast(result.getMessage());
                        }
                    }
                });
                // Returning true marks the message as consumed.
                return true;
            default:
                return super.handleMessage(msg);
        }
    }
}
