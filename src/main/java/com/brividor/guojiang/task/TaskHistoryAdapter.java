/*
 * Renders each past courier task as one list row. The row shows a status label mapped from the
 * status code, the formatted post time, the address, a type badge, and either a price or a parcel
 * count. Same-city tasks show separate pickup and drop-off lines and hide the single address line,
 * while other types do the reverse. Transfer tasks show a parcel count instead of money. An
 * empty-state layout is registered in the constructor, and while the base reports it active,
 * getView hands row creation to the base class.
 */
package com.brividor.guojiang.task;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.Const;
import com.brividor.guojiang.model.ServiceTaskBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.sqlite.DateUtils;

import java.util.ArrayList;

public class TaskHistoryAdapter  extends BaseAdapterExt<ServiceTaskBean> {

	public TaskHistoryAdapter(ArrayList<ServiceTaskBean> items, Activity context) {
		super(items, context);
		// Registers the empty-state layout; getView below defers to the base class whenever it is
		// active.
		setEmptyView(R.layout.wallet_money_record_empty);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// While the empty view is active, nothing below runs, so items is never indexed.
		if (hasEmptyView()) {
			return super.getView(position, convertView, parent);
		}
		ViewHolder holder = null;
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the XML root's layout attributes are not resolved
			// against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.wallet_history_task_item, null);
			holder.taskCodeTV = (TextView) convertView.findViewById(R.id.task_code_tv);
			holder.completeOrCancelTV = (TextView) convertView.findViewById(R.id.complete_or_cancel);
			holder.timeTV = (TextView) convertView.findViewById(R.id.time_tv);
			holder.addressTV = (TextView) convertView.findViewById(R.id.address_tv);
			holder.typeTV = (TextView) convertView.findViewById(R.id.type_tv);
			holder.moneyTV = (TextView) convertView.findViewById(R.id.money_tv);
			holder.sameCityLayout=(LinearLayout) convertView.findViewById(R.id.same_city_ll);
			holder.takeTV=(TextView) convertView.findViewById(R.id.take_tv);
			holder.sendTV=(TextView) convertView.findViewById(R.id.send_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ServiceTaskBean item = items.get(position);
		holder.taskCodeTV.setText("任务编号：" + item.getTaskNo());
		// Only five status codes get a label. Any other code sets empty text, which also clears
		// text left on a recycled row.
		if (item.getStatus() == Const.CourierTaskDoingStatus.TaskFinished) {
			holder.completeOrCancelTV.setText("已完成");
		} else if (item.getStatus() == Const.CourierTaskDoingStatus.TaskCancel) {
			holder.completeOrCancelTV.setText("支付超时已取消");
		} else if (item.getStatus() == Const.CourierTaskDoingStatus.TaskException) {
			holder.completeOrCancelTV.setText("任务异常");
		}else if (item.getStatus() == Const.CourierTaskDoingStatus.TaskCanelForUser) {
			holder.completeOrCancelTV.setText("用户取消");
		}else if (item.getStatus() == Const.CourierTaskDoingStatus.TaskCanelForCourier) {
			holder.completeOrCancelTV.setText("火箭侠取消");
		}else{
			holder.completeOrCancelTV.setText("");
		}
		holder.timeTV.setText(DateUtils.format(Long.valueOf(item.getTaskPostTime())));
		// Each branch sets both visibilities and the badge text color, so a recycled row from the
		// other kind of task does not keep the wrong layout.
		if (item.getTaskType()==Const.CourierTaskStatus.sameCityTask){
			holder.addressTV.setVisibility(View.GONE);
			holder.sameCityLayout.setVisibility(View.VISIBLE);
			holder.typeTV.setTextColor(Color.parseColor("#0F0F0F"));
			// For example, build "A栋" with address "3楼" gives "取：A栋（3楼）", and an empty address
			// gives just "取：A栋".
			if (StringUtils.isEmpty(item.getAddress())){
				holder.takeTV.setText("取："+ item.getBuildName());
			}else{
				holder.takeTV.setText("取："+ item.getBuildName()+"（"+item.getAddress()+"）");
			}

			if (StringUtils.isEmpty(item.getGiveAddress())){
				holder.sendTV.setText("送："+ item.getGiveBuildName() );
			}else{
				holder.sendTV.setText("送："+ item.getGiveBuildName()+"（"+item.getGiveAddress()+"）");
			}
		}else{
			holder.addressTV.setVisibility(View.VISIBLE);
			holder.sameCityLayout.setVisibility(View.GONE);
			// The non-same-city branch uses the same rule on the single address line: the build
			// name, with the address in brackets only when it is non-empty.
			if (StringUtils.isEmpty(item.getAddress())){
				holder.addressTV.setText(item.getBuildName());
			}else{
				holder.addressTV.setText(item.getBuildName()+"（"+item.getAddress()+"）");
			}

			// Non-same-city badges use white text from a color resource in the zbar library's R
			// class.
			holder.typeTV.setTextColor(context.getResources().getColor(com.zbar.R.color.white));
		}

		// For transfer tasks the money field holds a parcel count, e.g. bag count 4 shows "4包裹".
		// All other types show the task price after a ￥ sign.
		if (item.getTaskType()==Const.CourierTaskStatus.transferTask){
			holder.moneyTV.setText(item.getBagCount()+"包裹");
			holder.typeTV.setText("包裹回仓");
			holder.typeTV.setBackgroundResource(R.drawable.parcel_to_step_5c7cd8_bg);
		}else{
			holder.moneyTV.setText("￥" + item.getTaskLucre()+"");
			// A type matching none of these branches sets no badge text or background, so the
			// badge keeps whatever the view showed before.
			if (item.getTaskType()==Const.CourierTaskStatus.visitTask) {
				holder.typeTV.setText("上门取件");
				holder.typeTV.setBackgroundResource(R.drawable.parcel_to_step_bg);
			} else if (item.getTaskType()==Const.CourierTaskStatus.stationTask) {
				holder.typeTV.setText("驿站揽收");
				holder.typeTV.setBackgroundResource(R.drawable.parcel_to_step_bg);
			} else if (item.getTaskType()==Const.CourierTaskStatus.sameCityTask){
				holder.typeTV.setText("同城直送");
				holder.typeTV.setBackgroundResource(R.drawable.samecity_task_type_bg);
			}else if (item.getTaskType()==Const.CourierTaskStatus.cabinetTask){
				holder.typeTV.setText("快递柜取件");
				holder.typeTV.setBackgroundResource(R.drawable.parcel_to_step_bg);
			}
		}
		return convertView;
	}
	
	class ViewHolder {
		private TextView taskCodeTV;
		private TextView completeOrCancelTV;
		private TextView timeTV;
		private TextView addressTV;
		private TextView typeTV;
		private TextView moneyTV;
		private LinearLayout sameCityLayout;
		private TextView takeTV;
		private TextView sendTV;
	}
}
