/*
 * Binds ranking entries into list rows that show rank, station name and parcel count, reusing rows
 * through a ViewHolder stored in the view tag. Text colour is chosen by list position, so the
 * first three rows stand out from the rest. When the base class reports an empty view, it builds
 * the row instead.
 */
package com.obsavio.take.active.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.ActiveRankListBean;
import com.obsavio.take.model.ActiveRankListBean.RankListBean;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class ActiveRankListAdapter extends BaseAdapterExt<ActiveRankListBean.RankListBean> {

	public ActiveRankListAdapter(ArrayList<RankListBean> items, Activity context) {
		super(items, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// In the empty state no RankListBean is read.
		if (hasEmptyView())
			return super.getView(position, convertView, parent);

		ViewHolder holder;
		// 1.convertView为空，inflate布局创建view，findViewById，创建holder，保存holder，设置数据
		// 2.convertView不为空，检查tag是否为空，不空就取出holder，从holder取出每个widget，设置数据
		if (convertView == null || convertView.getTag() == null) {
			// 如果缓存为空
			holder = new ViewHolder();
			// A view with no tag is inflated again, because only the holder gives access to its
			// three TextViews.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_active_list, parent, false);
			holder.rankingTV = (TextView) convertView
					.findViewById(R.id.ranking_tv);
			holder.storeNameTV = (TextView) convertView
					.findViewById(R.id.store_name_tv);
			holder.parcelNum_TV = (TextView) convertView
					.findViewById(R.id.parcel_num_tv);
			convertView.setTag(holder);
		} else {
			// 如果缓存不为空，直接取出holder中的数据
			holder = (ViewHolder) convertView.getTag();
		}
		RankListBean rankListBean = items.get(position);
		// A null or empty count is shown as "0个" instead of blank text, and the bean itself is
		// left unchanged.
		String parcelNum = rankListBean.getParcelCount();
		if (StringUtils.isEmpty(parcelNum)){
			parcelNum="0个";
		}
		// Colour follows the position in the list, not the rank value: positions 0 and 1 use fixed
		// hex colours, 2 uses app_font_blue, and every later position uses app_font. The final
		// else resets recycled rows, so a row first shown at position 1 and reused at position 7
		// goes back to app_font.
		if (position==0){
			holder.rankingTV.setTextColor(Color.parseColor("#FF3939"));
			holder.storeNameTV.setTextColor(Color.parseColor("#FF3939"));
			holder.parcelNum_TV.setTextColor(Color.parseColor("#FF3939"));
		}else if (position==1){
			holder.rankingTV.setTextColor(Color.parseColor("#F5A623"));
			holder.storeNameTV.setTextColor(Color.parseColor("#F5A623"));
			holder.parcelNum_TV.setTextColor(Color.parseColor("#F5A623"));
		}else if (position==2){
			holder.rankingTV.setTextColor(context.getResources().getColor(R.color.app_font_blue));
			holder.storeNameTV.setTextColor(context.getResources().getColor(R.color.app_font_blue));
			holder.parcelNum_TV.setTextColor(context.getResources().getColor(R.color.app_font_blue));
		}else{
			holder.rankingTV.setTextColor(context.getResources().getColor(R.color.app_font));
			holder.storeNameTV.setTextColor(context.getResources().getColor(R.color.app_font));
			holder.parcelNum_TV.setTextColor(context.getResources().getColor(R.color.app_font));
		}
		// The rank text is shown exactly as the bean supplies it.
		holder.rankingTV.setText(rankListBean.getRank());
		holder.storeNameTV.setText(rankListBean.getStationName());
		holder.parcelNum_TV.setText(parcelNum);

		return convertView;
	}

	private class ViewHolder {
		TextView rankingTV; // 排名
		TextView storeNameTV; // 店铺名字
		TextView parcelNum_TV; // 包裹数量
	}
}
