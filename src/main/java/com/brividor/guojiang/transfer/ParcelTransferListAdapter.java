/*
 * Binds parcel handover points to list rows showing distance, name, address, handover hours, an
 * optional time tip and a contact. A row for the default point shows the default badge and hides
 * its "set default" button; other rows do the opposite. The phone icon dials the point's contact,
 * and the "set default" and navigation buttons call back into ParcelTransferListActivity, which
 * must be the adapter's context. An empty layout is registered so that the superclass can draw the
 * empty state.
 */
package com.brividor.guojiang.transfer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.model.ParcelTransferPointBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class ParcelTransferListAdapter extends BaseAdapterExt<ParcelTransferPointBean> {

	public ParcelTransferListAdapter(ArrayList<ParcelTransferPointBean> list, Activity context) {
		super(list, context);
		// Registers the layout that is used for the empty state, so getView can hand that case to
		// the superclass.
		setEmptyView(R.layout.layout_courier_tansfer_parcel_list_empty);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When the superclass reports an empty view, it builds the row and the holder path below
		// is skipped.
		if (hasEmptyView()) {
			return super.getView(position, convertView, parent);
		}
		ViewHolder vh = null;
		// A recycled row reuses its tagged holder; a new row is inflated once and caches its
		// views.
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.transfer_parcel_list_item, parent, false);
			vh = new ViewHolder();
			vh.defaultTransferTV = (TextView) convertView.findViewById(R.id.default_transfer_tv);
			vh.distanceTV = (TextView) convertView.findViewById(R.id.distance_tv);
			vh.transferNameTV = (TextView) convertView.findViewById(R.id.transfer_name_tv);
			vh.transferAddressTV = (TextView) convertView.findViewById(R.id.transfer_address_tv);
			vh.transferTimeTV = (TextView) convertView.findViewById(R.id.transfer_time_tv);
			vh.transferTipsTV = (TextView) convertView.findViewById(R.id.transfer_time_tip_tv);
			vh.contractNameTV = (TextView) convertView.findViewById(R.id.sender_name_tv);
			vh.contractPhoneIV = (ImageView) convertView.findViewById(R.id.sender_phone_tv);
			vh.setDefaultTransferTV = (TextView) convertView.findViewById(R.id.set_default_tansfer_tv);
			vh.navigationTV = (TextView) convertView.findViewById(R.id.navigation_tv);
			convertView.setTag(vh);
		}
		final ParcelTransferPointBean item = getItem(position);
		if (item.isDefaultWareHouse()) {
			vh.defaultTransferTV.setVisibility(View.VISIBLE);
			vh.setDefaultTransferTV.setVisibility(View.GONE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so non-default rows keep the
			// same layout as the default one.
			vh.defaultTransferTV.setVisibility(View.INVISIBLE);
			vh.setDefaultTransferTV.setVisibility(View.VISIBLE);
		}
		// Distance is shown in metres as given, e.g. 350 gives "距您350米".
		vh.distanceTV.setText("距您" + item.getDistance() + "米");
		vh.transferNameTV.setText(item.getWareHouseName());
		vh.transferAddressTV.setText(item.getAddress());
		// The handover start and end times are joined with a dash.
		vh.transferTimeTV.setText(item.getTransStart() + "-" + item.getTransEnd());
		// The tip is filled only when the point has a time message, and it is wrapped in parentheses;
		// otherwise it is cleared.
		if (!StringUtils.isEmpty(item.getTimeMessage())) {
			vh.transferTipsTV.setText("(" + item.getTimeMessage() + ")");
		} else {
			vh.transferTipsTV.setText("");
		}
		vh.contractNameTV.setText("联系人：" + item.getCourierNickName());
		// Listeners are rebound on every bind and capture the final item, so a recycled row dials,
		// sets and navigates for the point it now shows.
		vh.contractPhoneIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intents.dialOrCall(item.getCourierPhone());
			}
		});
		vh.setDefaultTransferTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ParcelTransferListActivity) context).setDefaultTransferPoint(position, item);
			}
		});
		vh.navigationTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ParcelTransferListActivity) context).navigation(item);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView defaultTransferTV;
		TextView distanceTV;
		TextView transferNameTV;
		TextView transferAddressTV;
		TextView transferTimeTV;
		TextView transferTipsTV;
		TextView contractNameTV;
		ImageView contractPhoneIV;
		TextView setDefaultTransferTV;
		TextView navigationTV;
	}

}
