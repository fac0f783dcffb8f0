/*
 * Shows the rows of a {name, code} table as a grid of names, one row per cell, so a grid position
 * is also the table row index. Cells are recycled and hold their TextView in a ViewHolder tag.
 */
package com.app.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsavio.station.R;

/**
 * 选择省份的适配器
 */
public class CityAdapter extends BaseAdapter {
	private String[][] mArr;
	private LayoutInflater mInflater;

	public CityAdapter(Context context, String[][] arr) {
		mArr = arr;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mArr.length;
	}

	@Override
	public Object getItem(int position) {
		// Only the name column is exposed; callers needing the code read the table by position
		// themselves.
		return mArr[position][0];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh cell is inflated and tagged with its holder once; a recycled cell reuses that
		// holder and only its text changes.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.app_city_item, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.city_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(mArr[position][0]);
		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
	}
}
