/*
 * Renders award ranking rows, each with a rank badge or number, team name, accumulated total and
 * prize label. The item's sort picks the period and metric: 1 and 2 are weekly, 3 and 4 monthly,
 * odd values income and even values distance. Text comes from HTML templates filled by
 * MessageFormat and turned into styled text with Html.fromHtml. The user's own team gets extra
 * wording: an encouragement at position 0, otherwise the gap to first place. Position also decides
 * badge images and prize visibility, for the top two weekly rows and the top three monthly rows.
 */
package com.brividor.guojiang.team.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.model.RankingAwardListBean;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;

import java.text.MessageFormat;
import java.util.ArrayList;

public class RankingAwardListAdapter extends BaseAdapterExt<RankingAwardListBean> {

    /**
     * Plain templates for teams the user has not joined: {0} is the total, drawn in red between
     * grey labels.
     */
    private String weekIncomeStr = "<font color=#828c99>本周已累计赚取</font><font color=#FF001F>{0}</font><font color=#828c99>元</font>";
    private String weekKilometerStr = "<font color=#828c99>本周已累计完成</font><font color=#FF001F>{0}</font><font color=#828c99>公里</font>";
    private String monthIncomeStr = "<font color=#828c99>本月已累计赚取</font><font color=#FF001F>{0}</font><font color=#828c99>元</font>";
    private String monthKilometerStr = "<font color=#828c99>本月已累计完成</font><font color=#FF001F>{0}</font><font color=#828c99>公里</font>";

    /**
     * Gap templates for the user's team when it is not first: {0} is its total and {1} its
     * difference from first place.
     */
    private String weekIncomeCStr = "<font color=#828c99>本周已累计赚取</font><font color=#FF001F>{0}</font><font color=#828c99>元</font><font color=#828c99>，与第1名仅差</font><font color=#FF001F>{1}</font><font color=#828c99>元哦~</font>";
    private String weekKilometerCStr = "<font color=#828c99>本周已累计完成</font><font color=#FF001F>{0}</font><font color=#828c99>公里</font><font color=#828c99>，与第1名仅差</font><font color=#FF001F>{1}</font><font color=#828c99>公里哦~</font>";
    private String monthIncomeCStr = "<font color=#828c99>本月已累计赚取</font><font color=#FF001F>{0}</font><font color=#828c99>元</font><font color=#828c99>，与第1名仅差</font><font color=#FF001F>{1}</font><font color=#828c99>元哦~</font>";
    private String monthKilometerCStr = "<font color=#828c99>本月已累计完成</font><font color=#FF001F>{0}</font><font color=#828c99>公里</font><font color=#828c99>，与第1名仅差</font><font color=#FF001F>{1}</font><font color=#828c99>公里哦~</font>";

    /**
     * Templates for the user's team at position 0, where the text praises the lead instead of
     * showing a gap.
     */
    private String weekIncome1Str = "<font color=#828c99>本周已累计赚取</font><font color=#FF001F>{0}</font><font color=#828c99>元</font><font color=#828c99>，继续保持哦~</font>";
    private String weekKilometer1Str = "<font color=#828c99>本周已累计完成</font><font color=#FF001F>{0}</font><font color=#828c99>公里</font><font color=#828c99>，继续保持哦~</font>";
    private String monthIncome1Str = "<font color=#828c99>本月已累计赚取</font><font color=#FF001F>{0}</font><font color=#828c99>元</font><font color=#828c99>，继续保持哦~</font>";
    private String monthKilometer1Str = "<font color=#828c99>本月已累计完成</font><font color=#FF001F>{0}</font><font color=#828c99>公里</font><font color=#828c99>，继续保持哦~</font>";

    /**
     * Puts a small grey "(已加入)" after the team name; {0} is the name.
     */
    private String joinStr = "<font>{0}</font><font color=#828c99><small> (已加入)</small></font>";

    public RankingAwardListAdapter(ArrayList<RankingAwardListBean> itemList, Activity context) {
        super(itemList, context);
        // Registering an empty layout lets getView return the base adapter's placeholder when
        // there are no items.
        setEmptyView(R.layout.ranking_award_list_empty);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // In the empty state no item is read, so getItem is never called on an empty list.
        if (hasEmptyView())
            return super.getView(position, convertView, parent);

        ViewHolder holder;
        View view;
        // An untagged recycled view has no holder, so a fresh row is inflated for it.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.ranking_award_item, parent, false);
            holder.numImg = (ImageView) view.findViewById(R.id.num_img);
            holder.numTV = (TextView) view.findViewById(R.id.num_tv);
            holder.teamNameTV = (TextView) view.findViewById(R.id.team_name_tv);
            holder.addUpTV = (TextView) view.findViewById(R.id.add_up_tv);
            holder.awardTV = (TextView) view.findViewById(R.id.award_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final RankingAwardListBean item = getItem(position);
        // Each period and metric is split into three cases: joined team at position 0, joined team
        // further down, and teams the user has not joined.
        if (item.getSort() == 1 || item.getSort() == 2) {
            //周收入和里程
            if (item.getSort() == 1) {
                //周收入
                if (item.getJoinFlag()) {
                    //自己加入的团队
                    if (position == 0) {
                        // If the getters return numbers, MessageFormat applies locale grouping, so
                        // 1234.5 prints as "1,234.5".
                        holder.addUpTV.setText(Html.fromHtml(MessageFormat.format(weekIncome1Str, item.getProfitTotal())));
                    } else {
                        // Example: the joined team at position 3 with profit 80 and difMoney 20
                        // reads "本周已累计赚取80元，与第1名仅差20元哦~".
                        holder.addUpTV.setText(Html.fromHtml(MessageFormat.format(weekIncomeCStr, item.getProfitTotal(), item.getDifMoney())));
                    }
                } else {
                    //非自己加入的团
                    holder.addUpTV.setText(Html.fromHtml(MessageFormat.format(weekIncomeStr, item.getProfitTotal())));
                }
            } else if (item.getSort() == 2) {
                //周里程
                if (item.getJoinFlag()) {
                    //自己加入的团队
                    if (position == 0) {
                        holder.addUpTV.setText(Html.fromHtml(MessageFormat.format(weekKilometer1Str, item.getDistinceTotal())));
                    } else {
                        // Distance uses getDifDistance for the gap, in the same layout as the
                        // income case.
                        holder.addUpTV.setText(Html.fromHtml(MessageFormat.format(weekKilometerCStr, item.getDistinceTotal(), item.getDifDistance())));
                    }
                } else {
                    //非自己加入的团
                    holder.addUpTV.setText(Html.fromHtml(MessageFormat.format(weekKilometerStr, item.getDistinceTotal())));
                }
            }

            // 判断名次 1，2用图片，其余用文本
            if (position == 0) {
                // Every rank branch sets the visibility of the badge, number and prize views, so a
                // recycled row never keeps views from its previous rank.
                holder.numImg.setVisibility(View.VISIBLE);
                holder.numImg.setBackgroundResource(R.drawable.ph_one);
                holder.numTV.setVisibility(View.GONE);

                holder.awardTV.setVisibility(View.VISIBLE);
                // Example: prizeMoney 100 shows "100元奖励".
                holder.awardTV.setText(item.getPrizeMoney() + "元奖励");
            } else if (position == 1) {
                holder.numImg.setVisibility(View.VISIBLE);
                holder.numImg.setBackgroundResource(R.drawable.ph_one1);
                holder.numTV.setVisibility(View.GONE);

                holder.awardTV.setVisibility(View.VISIBLE);
                holder.awardTV.setText(item.getPrizeMoney() + "元奖励");
            } else {
                // Weekly rows from position 2 on show position+1 as text, e.g. "3", and hide the
                // prize.
                holder.numImg.setVisibility(View.GONE);
                holder.numTV.setVisibility(View.VISIBLE);
                holder.numTV.setText((position + 1) + "");

                holder.awardTV.setVisibility(View.GONE);
            }

        } else if (item.getSort() == 3 || item.getSort() == 4) {
            //月收入和里程
            if (item.getSort() == 3) {
                //月收入
                if (item.getJoinFlag()) {
                    //自己加入的团队
                    if (position == 0) {
                        // Monthly rows reuse the weekly logic with the month templates.
                        holder.addUpTV.setText(Html.fromHtml(MessageFormat.format(monthIncome1Str, item.getProfitTotal())));
                    } else {
                        holder.addUpTV.setText(Html.fromHtml(MessageFormat.format(monthIncomeCStr, item.getProfitTotal(), item.getDifMoney())));
                    }
                } else {
                    //非自己加入的团
                    holder.addUpTV.setText(Html.fromHtml(MessageFormat.format(monthIncomeStr, item.getProfitTotal())));
                }
            } else if (item.getSort() == 4) {
                //月里程
                if (item.getJoinFlag()) {
                    //自己加入的团队
                    if (position == 0) {
                        holder.addUpTV.setText(Html.fromHtml(MessageFormat.format(monthKilometer1Str, item.getDistinceTotal())));
                    } else {
                        holder.addUpTV.setText(Html.fromHtml(MessageFormat.format(monthKilometerCStr, item.getDistinceTotal(), item.getDifDistance())));
                    }
                } else {
                    //非自己加入的团
                    holder.addUpTV.setText(Html.fromHtml(MessageFormat.format(monthKilometerStr, item.getDistinceTotal())));
                }
            }

            // 判断名次 1，2，3用图片，其余用文本
            if (position == 0) {
                holder.numImg.setVisibility(View.VISIBLE);
                holder.numImg.setBackgroundResource(R.drawable.ph_one);
                holder.numTV.setVisibility(View.GONE);

                holder.awardTV.setVisibility(View.VISIBLE);
                holder.awardTV.setText(item.getPrizeMoney() + "元奖励");
            } else if (position == 1) {
                holder.numImg.setVisibility(View.VISIBLE);
                holder.numImg.setBackgroundResource(R.drawable.ph_one1);
                holder.numTV.setVisibility(View.GONE);

                holder.awardTV.setVisibility(View.VISIBLE);
                holder.awardTV.setText(item.getPrizeMoney() + "元奖励");
            } else if (position == 2) {
                // Monthly boards add a third badge and prize at position 2, one more than weekly
                // boards.
                holder.numImg.setVisibility(View.VISIBLE);
                holder.numImg.setBackgroundResource(R.drawable.ph_one2);
                holder.numTV.setVisibility(View.GONE);

                holder.awardTV.setVisibility(View.VISIBLE);
                holder.awardTV.setText(item.getPrizeMoney() + "元奖励");
            } else {
                // Monthly rows from position 3 on show position+1, e.g. "4", with no prize.
                holder.numImg.setVisibility(View.GONE);
                holder.numTV.setVisibility(View.VISIBLE);
                holder.numTV.setText((position + 1) + "");

                holder.awardTV.setVisibility(View.GONE);
            }
        }

        // The joined marker goes on the team name in every sort, whatever the position.
        if (item.getJoinFlag()) {
            holder.teamNameTV.setText(Html.fromHtml(MessageFormat.format(joinStr, item.getTeamName())));
        } else {
            holder.teamNameTV.setText(item.getTeamName());
        }


        return view;
    }

    /**
     * Caches the five row views found at inflation.
     */
    class ViewHolder {
        private ImageView numImg;
        private TextView numTV;
        private TextView teamNameTV;
        private TextView addUpTV;
        private TextView awardTV;
    }
}
