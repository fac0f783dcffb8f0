/*
 * Binds a list of award records to rows showing the reward period with its parcel count, the
 * creation time and the amount earned. Rows reuse an inflated layout through a holder kept in the
 * view tag. An empty-list layout is registered at construction and handed to the base class
 * whenever it is active.
 */
package com.brividor.guojiang.wallet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.guojiang.model.AwardDetailBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.DateUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class AwardSameCityAmountDetailAdapter extends BaseAdapterExt<AwardDetailBean> {
	public AwardSameCityAmountDetailAdapter(ArrayList<AwardDetailBean> mlist, Activity ac) {
		super(mlist, ac);
		// Registered once here so getView can defer to the base class whenever it reports an empty
		// view.
		setEmptyView(R.layout.award_same_city_amount_empty);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (hasEmptyView()) {
			return super.getView(position, convertView, parent);
		}
		ViewHolder vh;
		// A recycled view without a holder tag, such as the empty layout, is inflated again rather
		// than cast.
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.award_same_city_amount_detail_item, parent, false);
			vh = new ViewHolder();
			vh.amountTV = (TextView) convertView.findViewById(R.id.amount_tv);
			vh.timeTV = (TextView) convertView.findViewById(R.id.time_tv);
			vh.montyTV = (TextView) convertView.findViewById(R.id.monty_tv);
			convertView.setTag(vh);
		}
		final AwardDetailBean mAwardMonth = getItem(position);
		// Types 1 and 2 give the daily text, 3 and 4 the weekly and 5 and 6 the monthly, each
		// followed by the parcel count; type 3 with 5 parcels ends in "5单". Any other type leaves
		// the text as the reused row had it.
		if (mAwardMonth.getRewardType() == 1) {
			vh.amountTV.setText("每日奖励" + mAwardMonth.getRewardParcelCnt() + "单");
		} else if (mAwardMonth.getRewardType() == 2) {
			vh.amountTV.setText("每日奖励" + mAwardMonth.getRewardParcelCnt() + "单");
		} else if (mAwardMonth.getRewardType() == 3) {
			vh.amountTV.setText("每周奖励" + mAwardMonth.getRewardParcelCnt() + "单");
		} else if (mAwardMonth.getRewardType() == 4) {
			vh.amountTV.setText("每周奖励" + mAwardMonth.getRewardParcelCnt() + "单");
		} else if (mAwardMonth.getRewardType() == 5) {
			vh.amountTV.setText("每月奖励" + mAwardMonth.getRewardParcelCnt() + "单");
		} else if (mAwardMonth.getRewardType() == 6) {
			vh.amountTV.setText("每月奖励" + mAwardMonth.getRewardParcelCnt() + "单");
		}
		// The time is converted to a Double so the formatter receives a Number rather than a
		// String.
		vh.timeTV.setText(DateUtils.getTimeYMDHMSFormat().format(Double.valueOf(mAwardMonth.getCreateTime())));
		vh.montyTV.setText("+" + mAwardMonth.getRewardVal() + "元");
		return convertView;
	}

	class ViewHolder {
		private TextView amountTV, timeTV, montyTV;
	}
}
