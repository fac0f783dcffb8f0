/*
 * Binds withdrawal-history beans to list rows, or shows the empty layout when the base adapter
 * reports one. Rows keep a tagged ViewHolder for reuse. The record's status chooses the status
 * label and the text after the amount.
 */
package com.brividor.guojiang.wallet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.guojiang.model.WalletTakeMoneyHistoryBean;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.sqlite.DateUtils;

import java.util.ArrayList;

public class WalletTakeMoneyHistoryAdapter extends BaseAdapterExt<WalletTakeMoneyHistoryBean> {
	public WalletTakeMoneyHistoryAdapter(ArrayList<WalletTakeMoneyHistoryBean> items, Activity a) {
		super(items, a);
		setEmptyView(R.layout.wallet_take_money_history_empty);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (hasEmptyView()) {
			return super.getView(position, convertView, parent);
		}
		ViewHolder holder;
		// A missing view or a missing holder tag, such as on a recycled empty-layout view, means a
		// fresh row is inflated.
		if (null == convertView || null == convertView.getTag()) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wallet_takem_oney_history_item, parent, false);
			holder = new ViewHolder();

			holder.maneyTV = (TextView) convertView.findViewById(R.id.maney_tv);
			holder.timeTV = (TextView) convertView.findViewById(R.id.time_tv);
			holder.statusTV = (TextView) convertView.findViewById(R.id.status_tv);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WalletTakeMoneyHistoryBean bean = items.get(position);
		holder.timeTV.setText(DateUtils.format(bean.getCreateTime()));
		// Status 1 is under review with the amount frozen. Status 11 is completed and shows the
		// bare amount. Status 21 is a failed review with the amount released.
		if (bean.getStatus() == 1) {
			holder.statusTV.setText("审核中");
			holder.maneyTV.setText(bean.getMoney()+"元    金额冻结中");
		} else if (bean.getStatus() == 11) {
			holder.statusTV.setText("已完成");
			holder.maneyTV.setText(bean.getMoney()+"元");
		} else if (bean.getStatus() == 21) {
			holder.statusTV.setText("审核失败");
			holder.maneyTV.setText(bean.getMoney()+"元    已解冻");

		}
		return convertView;
	}

	class ViewHolder {
		private TextView maneyTV;
		private TextView timeTV;
		private TextView statusTV;
	}

}
