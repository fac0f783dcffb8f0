/*
 * Binds wallet fund-record beans to list rows, or shows the empty layout when the base adapter
 * reports one. Rows reuse a tagged ViewHolder to skip repeated view lookups. The record's type
 * picks the row label and the sign in front of the amount; type 1 is also split by account type.
 */
package com.brividor.guojiang.wallet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.guojiang.model.WalletMoneyRecordBean;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.sqlite.DateUtils;

import java.util.ArrayList;

public class WalletMoneyRecordAdapter extends BaseAdapterExt<WalletMoneyRecordBean> {
	public WalletMoneyRecordAdapter(ArrayList<WalletMoneyRecordBean> items, Activity a) {
		super(items, a);
		setEmptyView(R.layout.wallet_money_record_empty);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The empty layout is set up in the constructor and drawn by the base class instead of a
		// record row.
		if (hasEmptyView()) {
			return super.getView(position, convertView, parent);
		}
		ViewHolder holder;
		// Inflates a fresh row when none is given or when the recycled view has no holder tag,
		// such as an empty-layout view.
		if (null == convertView || null == convertView.getTag()) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wallet_money_record_item, parent, false);
			holder = new ViewHolder();

			holder.withDrawCode = (TextView) convertView.findViewById(R.id.with_draw_code_tv);
			holder.timeTV = (TextView) convertView.findViewById(R.id.time_tv);
			holder.montyRecordTV = (TextView) convertView.findViewById(R.id.monty_record_tv);
			holder.brokerageTV = (TextView) convertView.findViewById(R.id.brokerage_tv);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WalletMoneyRecordBean bean = items.get(position);
		holder.timeTV.setText(DateUtils.format(bean.getCreateTime()));
		
		// Type 1 is income shown with "+". Account type 3 is the daily first-order reward with no
		// task number; any other account type is commission with a task number.
		if (bean.getType() == 1) {
			if(bean.getAccountType()==3){
				holder.withDrawCode.setVisibility(View.GONE);
				holder.brokerageTV.setText("每日首单奖励");
				holder.montyRecordTV.setText("+"+bean.getMoney());
			}else {
				holder.withDrawCode.setVisibility(View.VISIBLE);
				holder.brokerageTV.setText("佣金收入");
				holder.withDrawCode.setText("任务编号："+bean.getTaskNo());
				holder.montyRecordTV.setText("+"+bean.getMoney());
			}
		}else if (bean.getType() == 2){
			holder.withDrawCode.setVisibility(View.GONE);
			holder.brokerageTV.setText("提现");
			holder.montyRecordTV.setText("-"+bean.getMoney());
		}else if (bean.getType() == 3){
			holder.withDrawCode.setVisibility(View.VISIBLE);
			holder.brokerageTV.setText("信息费");
			holder.withDrawCode.setText("任务编号："+bean.getTaskNo());
			holder.montyRecordTV.setText("-"+bean.getMoney());
		}else if (bean.getType() == 4){
			holder.withDrawCode.setVisibility(View.GONE);
			holder.brokerageTV.setText("战队周奖励");
			holder.montyRecordTV.setText("+"+bean.getMoney());
		}else if (bean.getType() == 5){
			holder.withDrawCode.setVisibility(View.GONE);
			holder.brokerageTV.setText("战队月奖励");
			holder.montyRecordTV.setText("+"+bean.getMoney());
		}
		return convertView;
	}

	/**
	 * Each holder is stored as its row's tag so that a recycled row can be refilled without
	 * calling findViewById again.
	 */
	class ViewHolder {
		private TextView brokerageTV;
		private TextView timeTV;
		private TextView montyRecordTV;
		private TextView withDrawCode;
	}

}
