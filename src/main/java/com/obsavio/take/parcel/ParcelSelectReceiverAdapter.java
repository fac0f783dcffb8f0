/*
 * Renders the receiver list: header rows (item_type 0) show their name as the group letter in one
 * layout, and contact rows show name and formatted phone in another.
 */
package com.obsavio.take.parcel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.ContactPeopleBean;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class ParcelSelectReceiverAdapter extends
		BaseAdapterExt<ContactPeopleBean> {

	private ViewHolder viewHolder;

	private class ViewHolder {
		private TextView nameTV;
		private TextView phoneTV;
		// 索引
		private TextView indexTv;
	}

	public ParcelSelectReceiverAdapter(ArrayList<ContactPeopleBean> items,
			Activity context) {
		super(items, context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (hasEmptyView()) {
			return super.getView(position, convertView, parent);
		}
		// A new holder and a freshly inflated view are made on every call, so a recycled
		// convertView of the other row type is never shown with the wrong layout.
		viewHolder = new ViewHolder();
		final ContactPeopleBean bean = items.get(position);
		if (bean.getItem_type() == 0) {
			// 首字母分组标题
			convertView = LayoutInflater.from(context).inflate(
					R.layout.take_companycompany_item, parent, false);
			viewHolder.indexTv = (TextView) convertView
					.findViewById(R.id.indexTv);
			viewHolder.indexTv.setText(bean.getName());
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_parcel_receiver, parent, false);
			viewHolder.nameTV = (TextView) convertView
					.findViewById(R.id.name_TV);
			viewHolder.phoneTV = (TextView) convertView
					.findViewById(R.id.phone_TV);
			// 填充数据
			if ("#".equals(bean.getName())) {
				// The "#" placeholder that initData gives to nameless contacts is shown as a blank
				// name.
				viewHolder.nameTV.setText("");
			} else {
				viewHolder.nameTV.setText(bean.getName());
			}
			viewHolder.phoneTV.setText(StringUtils.splitNumString(1,
					bean.getPhone()));
		}
		return convertView;
	}
}
