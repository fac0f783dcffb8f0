/*
 * Binds team monthly results into ranking rows, each showing the team name, the month-to-date
 * order count, task mileage, rank and store name. The constructor registers an empty-state layout
 * with the base adapter, and getView hands over to the base class whenever hasEmptyView() reports
 * true. Otherwise each row reuses a tagged ViewHolder. The rank is the row position plus one, so
 * the list must already be sorted in ranking order.
 */
package com.brividor.guojiang.team.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.guojiang.model.CourierTeamMonthBean;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class CourierAllTeamRankingListAdapter extends BaseAdapterExt<CourierTeamMonthBean> {

    public CourierAllTeamRankingListAdapter(ArrayList<CourierTeamMonthBean> userMessageList, Activity activity) {
        super(userMessageList, activity);
        setEmptyView(R.layout.courier_team_center_list_empty);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (hasEmptyView()) {
            return super.getView(position, convertView, parent);
        }
        final ViewHolder vh;
        // A recycled view without a tag did not come from this row layout, so it is inflated again
        // rather than cast to ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.courier_all_team_ranking_item, parent, false);
            vh.mTeamNameTV = (TextView) convertView.findViewById(R.id.team_name_tv);
            vh.mOrderSizeTV = (TextView) convertView.findViewById(R.id.order_size_tv);
            vh.mMileageTV = (TextView) convertView.findViewById(R.id.mileage_tv);
            vh.mRankingTV = (TextView) convertView.findViewById(R.id.ranking_tv);
            vh.mWarZoneNameTV = (TextView) convertView.findViewById(R.id.war_zone_name_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        CourierTeamMonthBean rankingBean = getItem(position);
        vh.mTeamNameTV.setText(rankingBean.getTeamName());
        vh.mOrderSizeTV.setText("本月累计完成：" + rankingBean.getOrderCntTotal() + "单");
        vh.mMileageTV.setText("任务里程：" + rankingBean.getDistinceTotal() + "公里");
        // Position 0 shows "1". Concatenating with "" passes a String, because setText(int) would
        // treat the number as a resource id.
        vh.mRankingTV.setText("" + (position + 1));
        vh.mWarZoneNameTV.setText(rankingBean.getStoreName());
        return convertView;
    }

    class ViewHolder {
        private TextView mTeamNameTV;
        private TextView mOrderSizeTV;
        private TextView mMileageTV;
        private TextView mRankingTV;
        private TextView mWarZoneNameTV;
    }

}
