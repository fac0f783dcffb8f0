/*
 * Turns parcels into handover rows showing the photo, the orderer's phone, the bag code, the order
 * time and a status label. The label's text, colour and left-side shape depend on parcelStatus.
 * Tapping the photo enlarges it, and tapping the label calls updateParcelStatus on the hosting
 * ParcelHandoverDetailsListActivity, so that activity must be the adapter's context.
 * updateItemView swaps a changed bean into the list and, when its row is on screen, redraws that
 * row in place instead of rebinding the whole list.
 */
package com.brividor.guojiang.transfer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.model.NewParcelBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterWithImage;
import droid.frame.utils.sqlite.DateUtils;

import java.util.ArrayList;

public class ParcelHandoverDetailsListAdapter extends BaseAdapterWithImage<NewParcelBean> {
	/**
	 * The list view is kept so that updateItemView can find the on-screen row for a position.
	 */
	private ListView mListView;

	public ParcelHandoverDetailsListAdapter(ArrayList<NewParcelBean> list, Activity context, ListView listView) {
		super(list, context, listView);
		this.mListView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A recycled row reuses its tagged holder; a new row is inflated once and its views are
		// cached in the holder.
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.parcel_handover_details_item, parent, false);
			vh = new ViewHolder();
			vh.photoImg = (ImageView) convertView.findViewById(R.id.photo_img);
			vh.phoneTV = (TextView) convertView.findViewById(R.id.phone_tv);
			vh.codeTV = (TextView) convertView.findViewById(R.id.code_tv);
			vh.timeTV = (TextView) convertView.findViewById(R.id.time_tv);
			vh.statusTV = (TextView) convertView.findViewById(R.id.status_tv);
			convertView.setTag(vh);
		}
		NewParcelBean bean = getItem(position);
		setDataToView(vh, bean, position);
		return convertView;
	}

	private void setDataToView(ViewHolder vh, final NewParcelBean bean, final int position) {
		showImage(bean.getParcelImgUrl(), vh.photoImg, null);
		// Listeners are set again on every bind, so a recycled row acts on the bean and position
		// it now shows.
		vh.photoImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap does nothing when the parcel has no image URL.
				if (!StringUtils.isEmpty(bean.getParcelImgUrl())) {
					DialogMgr.showLargeStationPhoto(context, bean.getParcelImgUrl());
				}
			}
		});
		vh.phoneTV.setText("下单人手机号：" + bean.getUserPhone());
		// An empty bag code is shown as "无" rather than as blank text.
		if (StringUtils.isEmpty(bean.getBagCode())) {
			vh.codeTV.setText("投递编号：无");
		} else {
			vh.codeTV.setText("投递编号：" + bean.getBagCode());
		}
		// createTime must hold the text of a long number; Long.valueOf throws
		// NumberFormatException for anything else, including an empty string.
		vh.timeTV.setText("下单时间：" + DateUtils.format(Long.valueOf(bean.getCreateTime())));
		vh.statusTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ParcelHandoverDetailsListActivity) context).updateParcelStatus(position);
			}
		});

		// Status 2 and 3 show red labels, 4 shows orange, and any other value, such as 0 or 1,
		// shows blue "完整".
		if (bean.getParcelStatus() == 2) {
			vh.statusTV.setText("破损");
			vh.statusTV.setTextColor(Color.parseColor("#FF001F"));
			Drawable drawable = context.getResources().getDrawable(R.drawable.courier_handover_warehous_ff001f_shape);
			// setCompoundDrawables draws with the bounds it is given, so each shape is first sized
			// to its own minimum width and height.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			vh.statusTV.setCompoundDrawables(drawable, null, null, null);
			vh.statusTV.setCompoundDrawablePadding(5);
		} else if (bean.getParcelStatus() == 3) {
			vh.statusTV.setText("缺失");
			vh.statusTV.setTextColor(Color.parseColor("#FF001F"));
			Drawable drawable = context.getResources().getDrawable(R.drawable.courier_handover_warehous_ff001f_shape);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			vh.statusTV.setCompoundDrawables(drawable, null, null, null);
			vh.statusTV.setCompoundDrawablePadding(5);
		} else if (bean.getParcelStatus() == 4) {
			vh.statusTV.setText("其他");
			vh.statusTV.setTextColor(Color.parseColor("#FF9500"));
			Drawable drawable = context.getResources().getDrawable(R.drawable.courier_handover_warehou_ff9500_shape);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			vh.statusTV.setCompoundDrawables(drawable, null, null, null);
			vh.statusTV.setCompoundDrawablePadding(5);
		} else {
			vh.statusTV.setText("完整");
			vh.statusTV.setTextColor(Color.parseColor("#6783D8"));
			Drawable drawable = context.getResources().getDrawable(R.drawable.courier_handover_warehous_shape);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			vh.statusTV.setCompoundDrawables(drawable, null, null, null);
			vh.statusTV.setCompoundDrawablePadding(5);
		}
	}

	/**
	 * 更新某一条的Item
	 */
	public void updateItemView(int position, NewParcelBean listItem) {
		// A row is on screen when its position lies between the first and last visible positions.
		int visiblePosition = mListView.getFirstVisiblePosition();
		int visiabeLastPosition = mListView.getLastVisiblePosition();

		if (position >= visiblePosition && position <= visiabeLastPosition) {
			// getChildAt counts only the children on screen, so the position is shifted by the
			// first visible one, e.g. first visible 3 and position 5 give child 2.
			final int index = position - visiblePosition;
			if (index >= 0) {
				View view = mListView.getChildAt(index);
				ViewHolder vh = (ViewHolder) view.getTag();
				setDataToView(vh, listItem, position);
				// Removing and then adding at the same index replaces the bean and leaves the list
				// size unchanged.
				getItems().remove(position);
				getItems().add(position, listItem);
			}
		} else {
			// Off-screen rows are only replaced in the list; getView shows the new bean when the
			// row scrolls into view.
			getItems().remove(position);
			getItems().add(position, listItem);
		}
	}

	class ViewHolder {
		private ImageView photoImg;
		private TextView phoneTV, codeTV, timeTV, statusTV;
	}

}
