/*
 * Lists a team's past monthly results, one row per month, each with a year header, a month label
 * and nine rank values. The constructor registers an empty-state layout that the base adapter
 * serves while hasEmptyView() reports true. Whether the year header shows depends on comparing
 * each item's year with the current year and with the previous item's year. Items are therefore
 * expected to arrive grouped by year.
 */
package com.brividor.guojiang.team.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.guojiang.model.CourierTeamPastAchievementsBean;
import com.brividor.guojiang.util.HandlerTime;
import com.obsavio.station.R;
import com.obsavio.take.utils.DateUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;
import java.util.Date;

/**
 * 往期成绩
 */

public class CourierTeamPastAchievementsAdapter extends BaseAdapterExt<CourierTeamPastAchievementsBean> {

    public CourierTeamPastAchievementsAdapter(ArrayList<CourierTeamPastAchievementsBean> mList, Activity activity) {
        super(mList, activity);
        setEmptyView(R.layout.courier_team_past_achievements_empty);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (hasEmptyView()) {
            return super.getView(position, convertView, parent);
        }
        final ViewHolder vh;

        // Views without a ViewHolder tag are inflated from the rank item layout; tagged ones are
        // reused as they are.
        if (convertView == null || convertView.getTag() == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.courier_team_rank_item, parent, false);
            vh.mYearTV = (TextView)convertView.findViewById(R.id.year_tv);
            vh.mMonthTV = (TextView)convertView.findViewById(R.id.month_tv);
            vh.mAmountWarZoneTV = (TextView)convertView.findViewById(R.id.amount_war_zone_tv);
            vh.mAmountProvinceTV = (TextView)convertView.findViewById(R.id.amount_province_tv);
            vh.mAmountCountryTV = (TextView)convertView.findViewById(R.id.amount_country_tv);
            vh.mMileageWarZoneTV = (TextView)convertView.findViewById(R.id.mileage_war_zone_tv);
            vh.mMileageProvinceTV = (TextView)convertView.findViewById(R.id.mileage_province_tv);
            vh.mMileageCountryTV = (TextView)convertView.findViewById(R.id.mileage_country_tv);
            vh.mMincomeWarZoneTV = (TextView)convertView.findViewById(R.id.income_war_zone_tv);
            vh.mMincomeProvinceTV = (TextView)convertView.findViewById(R.id.income_province_tv);
            vh.mMincomeCountryTV = (TextView)convertView.findViewById(R.id.income_country_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        CourierTeamPastAchievementsBean pastAchievementsBean = getItem(position);
        // The current year is taken as the first four characters of today's date, as formatted by
        // getDateYYYYMMFormat. Rows of that year never show a header, and their header text is
        // left unset.
        if (pastAchievementsBean.getYear().equals(DateUtils.getDateYYYYMMFormat().format(new Date()).substring(0,4))) {
            vh.mYearTV.setVisibility(View.GONE);
        }else {
            // For earlier years, only the first row of a run gets the header: if positions 4 and 5
            // both carry year A, row 4 shows "A年" and row 5 hides it. The header is set to VISIBLE
            // explicitly because a recycled view may have been hidden before.
            if(position > 0 && getItem(position).getYear().equals(getItem(position - 1).getYear())){
                vh.mYearTV.setVisibility(View.GONE);
            }else {
                vh.mYearTV.setVisibility(View.VISIBLE);
            }
            vh.mYearTV.setText(pastAchievementsBean.getYear() + "年");
        }
        // The month text is produced by HandlerTime.monthStr from the item's month value.
        vh.mMonthTV.setText(HandlerTime.monthStr(pastAchievementsBean.getMonth()));
        // The Amount* views receive the store-level ranks for order count, distance and profit, in
        // that order. Each value is turned into text by appending an empty string.
        vh.mAmountWarZoneTV.setText(pastAchievementsBean.getStoreOrderCntTop() + "");
        vh.mAmountProvinceTV.setText(pastAchievementsBean.getStoreDistinceTop() + "");
        vh.mAmountCountryTV.setText(pastAchievementsBean.getStoreProfitTop() + "");

        // The Mileage* views receive the province-level ranks, in the same order of order count,
        // distance and profit.
        vh.mMileageWarZoneTV.setText(pastAchievementsBean.getProvinceOrderCntTop() + "");
        vh.mMileageProvinceTV.setText(pastAchievementsBean.getProvinceDistinceTop() + "");
        vh.mMileageCountryTV.setText(pastAchievementsBean.getProvinceProfitTop() + "");

        // The Mincome* views receive the country-level ranks, in the same order of order count,
        // distance and profit.
        vh.mMincomeWarZoneTV.setText(pastAchievementsBean.getCountryOrderCntTop() + "");
        vh.mMincomeProvinceTV.setText(pastAchievementsBean.getCountryDistinceTop() + "");
        vh.mMincomeCountryTV.setText(pastAchievementsBean.getCountryProfitTop() + "");
        return convertView;
    }

    class ViewHolder {
        private TextView mYearTV;
        private TextView mMonthTV;
        private TextView mAmountWarZoneTV;
        private TextView mAmountProvinceTV;
        private TextView mAmountCountryTV;
        private TextView mMileageWarZoneTV;
        private TextView mMileageProvinceTV;
        private TextView mMileageCountryTV;
        private TextView mMincomeWarZoneTV;
        private TextView mMincomeProvinceTV;
        private TextView mMincomeCountryTV;
    }

}
