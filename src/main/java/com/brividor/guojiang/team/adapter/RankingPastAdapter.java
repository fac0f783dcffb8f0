/*
 * Lists past ranking periods, one row per RankingPastListBean, showing the period's date range and
 * the board title chosen by sort. getView reuses rows through a ViewHolder kept in the view tag
 * and, like the other adapters, returns the base placeholder when the list is empty.
 */
package com.brividor.guojiang.team.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.guojiang.model.RankingPastListBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.DateUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class RankingPastAdapter extends BaseAdapterExt<RankingPastListBean> {
    public RankingPastAdapter(ArrayList<RankingPastListBean> itemList, Activity context) {
        super(itemList, context);
        setEmptyView(R.layout.ranking_award_list_empty);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // In the empty state the base adapter supplies the view and no item is read.
        if (hasEmptyView())
            return super.getView(position, convertView, parent);

        ViewHolder holder;
        View view;
        // An untagged recycled view has no holder, so a new row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.ranking_past_item, parent, false);
            holder.dataTV = (TextView) view.findViewById(R.id.data_tv);
            holder.weekOrMonthTV = (TextView) view.findViewById(R.id.week_or_month_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        RankingPastListBean item = getItem(position);
        // Sorts 1 and 2 use the week bounds and 3 and 4 the month bounds. Each bound is boxed as a
        // Double, which DateFormat.format takes as epoch milliseconds. The start uses the full
        // date format, the end the month-day format, joined by " - ".
        if (item.getSort() == 1 || item.getSort() == 2){
            holder.dataTV.setText(DateUtils.getDateFormat().format(Double.valueOf(item.getWeekStartTime())) + " - " + DateUtils.getDateMMDDFormat().format(Double.valueOf(item.getWeekEndTime())));
        }else if (item.getSort() == 3 || item.getSort() == 4){
            holder.dataTV.setText(DateUtils.getDateFormat().format(Double.valueOf(item.getMonthStartTime())) + " - " + DateUtils.getDateMMDDFormat().format(Double.valueOf(item.getMonthEndTime())));
        }

        // sort = 1周收入  2周里程 3月收入 4月里程
        if (item.getSort() == 1){
            // Each of the four sorts maps to one board title: weekly or monthly, income or
            // distance.
            holder.weekOrMonthTV.setText("周总收入排行榜");
        }else if (item.getSort() == 2){
            holder.weekOrMonthTV.setText("周总里程排行榜");
        }else if (item.getSort() == 3){
            holder.weekOrMonthTV.setText("月总收入排行榜");
        }else if (item.getSort() == 4){
            holder.weekOrMonthTV.setText("月总里程排行榜");
        }
        return view;
    }
    /**
     * Caches the two text views found once at inflation.
     */
    class ViewHolder {
        private TextView dataTV;
        private TextView weekOrMonthTV;
    }
}
