/*
 * Adapts a list of CityUtils.Area for a list view, with one app_city_item row per area that shows
 * the area's name. notifyDataSetChanged(ArrayList) replaces the whole list and redraws it.
 */
package com.app.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.city.util.CityUtils;
import com.obsavio.station.R;

import java.util.ArrayList;

/**
 * 选择城市、地区的适配器
 */
public class AreaAdapter extends BaseAdapter {
	/**
	 * The areas shown; AreaChooseActivity reads the chosen one from here by position.
	 */
	public ArrayList<CityUtils.Area> mArr;
	private LayoutInflater mInflater;

	public AreaAdapter(Context context, ArrayList<CityUtils.Area> arr) {
		mArr = arr;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Shows a new list in place of the old one.
	 */
	public void notifyDataSetChanged(ArrayList<CityUtils.Area> arr) {
		mArr = arr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view never calls getItem or getView while no
		// areas are set.
		return mArr == null ? 0 : mArr.size();
	}

	@Override
	public Object getItem(int position) {
		return mArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id stops matching its area once the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only its text is set again below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.app_city_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.city_item_name)).setText(mArr.get(position).getName());
		return convertView;
	}
}
