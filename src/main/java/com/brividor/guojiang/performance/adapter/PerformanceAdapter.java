/*
 * Binds PerformanceBean records to rows that show a date, three counts and a rise or fall icon.
 * Rows are grouped by month: a month header appears on the first row and on any row whose year and
 * month differ from the row above it. A row view is reused when it carries a ViewHolder tag,
 * otherwise a new one is inflated. The constructor casts its activity to MyPerformanceActivity,
 * and each row's arrow calls that activity's onclick with the row's item.
 */
package com.brividor.guojiang.performance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.guojiang.model.PerformanceBean;
import com.brividor.guojiang.performance.MyPerformanceActivity;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

/**
 * Adapter
 * @note 业绩列表  Adapter
 */
public class PerformanceAdapter extends BaseAdapterExt<PerformanceBean> {
	
	/**
	 * Set by a cast in the constructor, so passing any other Activity type throws
	 * ClassCastException.
	 */
	MyPerformanceActivity activity = null;
	public PerformanceAdapter(ArrayList<PerformanceBean> items, Activity activity) {
		super(items, activity);
		this.activity = (MyPerformanceActivity) activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		//列表为空状态
		if (hasEmptyView()) {
			// When the base class reports an empty state, its own view is returned instead of a
			// data row.
			return super.getView(position, convertView, parent);
		}

		//获取View tag
		View view;
		ViewHolder holder;
		// A recycled view without a tag is treated like no view, so a fresh row is inflated and
		// tagged.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_performance_my, parent, false);
			
			//find view
			holder.dateTV = (TextView) view.findViewById(R.id.dateTV);
			holder.rightIV = (ImageView) view.findViewById(R.id.rightIV);
			holder.takeExpressTV = (TextView) view.findViewById(R.id.take_express_TV);
			holder.entryExpressTV = (TextView) view.findViewById(R.id.entry_express_TV);
			holder.outExpressTV = (TextView) view.findViewById(R.id.out_express_TV);
			holder.performanceStatusIV = (ImageView) view.findViewById(R.id.performance_status_IV);
			holder.month_LL = (LinearLayout) view.findViewById(R.id.month_LL);
			holder.month_TV = (TextView) view.findViewById(R.id.month_TV);
			
			view.setTag(holder);
		}
		else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		// get item
		final PerformanceBean item = items.get(position);
		
		//data
		holder.dateTV.setText(item.getDate());
		holder.takeExpressTV.setText("揽收  " + item.getCollectionCount());
		holder.entryExpressTV.setText("入库  " + item.getPushedCount());
		holder.outExpressTV.setText("出库  " + item.getPopedCount());
		
		// grow -1 shows the decline icon, 0 hides the icon, and any other value shows the up icon.
		if (item.getGrow()==-1) {//下降
			holder.performanceStatusIV.setVisibility(View.VISIBLE);
			holder.performanceStatusIV.setImageResource(R.drawable.decline);
		}else if (item.getGrow()==0) {
			holder.performanceStatusIV.setVisibility(View.GONE);
		}else {//上升
			holder.performanceStatusIV.setVisibility(View.VISIBLE);
			holder.performanceStatusIV.setImageResource(R.drawable.up);
		}
		//当为第一个item或者与上一个item的月是不重复的,那么就加上年月,每个月第一次出现时加上
		if (position==0) {
			holder.month_LL.setVisibility(View.VISIBLE);
			holder.month_TV.setText(item.getDate().substring(0,4) + "年" + item.getDate().substring(5, 7) + "月业绩");
		}else {
			PerformanceBean lastItem = items.get(position-1);
			// The first seven characters cover year and month together, so the same month in
			// different years still gets its own header.
			if (lastItem.getDate().substring(0, 7).equals(item.getDate().substring(0, 7))) {
				holder.month_LL.setVisibility(View.GONE);
			}else {
				holder.month_LL.setVisibility(View.VISIBLE);
				holder.month_TV.setText(item.getDate().substring(0,4) + "年" + item.getDate().substring(5, 7) + "月业绩");
			}
		}
		
		// A new listener is set on every bind, so a recycled row calls back with its current item
		// rather than the one it was first built for.
		holder.rightIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onclick(item);
			}
		});
		
		return view;
	}

	private class ViewHolder {
		TextView dateTV;
		ImageView rightIV;
		TextView takeExpressTV;
		TextView entryExpressTV;
		TextView outExpressTV;
		ImageView performanceStatusIV;//业绩上升下降
		LinearLayout month_LL;
		TextView month_TV;
	}
}
