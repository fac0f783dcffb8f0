/*
 * Renders each parcel of a task as one list row. A row layout is inflated only when no tagged view
 * can be recycled, and its child views are cached in a holder kept in the view's tag. Binding
 * fills in the order number, delivery code, send code, category and weight, and loads the parcel
 * photo. Tapping the photo opens it in a large dialog through DialogMgr.
 */
package com.brividor.guojiang.task;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.model.NewParcelBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterWithImage;

import java.util.ArrayList;

public class CourierTaskSameCityDetailAdapter extends BaseAdapterWithImage<NewParcelBean> {
	
	/**
	 * Items, the host activity and the empty-state group all go straight to the base adapter, so
	 * the base class decides how an empty list looks.
	 */
	public CourierTaskSameCityDetailAdapter(ArrayList<NewParcelBean> items, Activity context, ViewGroup empty) {
		super(items, context, empty);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view with no holder tag is treated as new, so only views built here are ever
		// cast to ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			// Passing the parent with false applies the parent's layout params without attaching
			// the row; the list attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_courier_task_samecity_detail_parcel, parent, false);
			holder.parcelNoTV = (TextView) convertView.findViewById(R.id.parcel_no_tv);
			holder.parcelImageIV = (ImageView) convertView.findViewById(R.id.parcel_image_iv);
			holder.orderNoTV = (TextView) convertView.findViewById(R.id.order_no_tv);
			holder.bagCodeTV = (TextView) convertView.findViewById(R.id.bagcode_tv);
			holder.sendCodeTV = (TextView) convertView.findViewById(R.id.send_code_tv);
			holder.categoryInfoTV = (TextView) convertView.findViewById(R.id.category_info_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NewParcelBean item = getItem(position);
		// Every row shows the same fixed one-parcel label, whatever the item holds.
		holder.parcelNoTV.setText("1个包裹");
		showImage(item.getParcelImgUrl(),holder.parcelImageIV, null);
		// The listener is replaced on every bind, so a recycled row opens the photo of the item it
		// now shows, which the final item captures.
		holder.parcelImageIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogMgr.showLargeStationPhoto(context,  item.getParcelImgUrl());
			}
		});
		holder.orderNoTV.setText("订单编号："+item.getOrderId());
		// An empty code shows an explicit "none" label, and this also overwrites text left over
		// from a recycled row.
		if (StringUtils.isEmpty(item.getBagCode())) {
			holder.bagCodeTV.setText("投递编号：无");
		}else {
			holder.bagCodeTV.setText("投递编号："+item.getBagCode());
		}

		if (StringUtils.isEmpty(item.getCheckCode())) {
			holder.sendCodeTV.setText("寄件码：无");
		}else {
			holder.sendCodeTV.setText("寄件码："+item.getCheckCode());
		}
		// For example, category "Books" with weight 1.5 gives "物品：Books/1.5kg"; a null value is
		// concatenated as the text "null".
		holder.categoryInfoTV.setText("物品："+ item.getCategory()+"/"+item.getWeight()
				+ "kg");
		return convertView;
	}
	
	private class ViewHolder {
		TextView parcelNoTV;
		ImageView parcelImageIV;
		TextView orderNoTV;
		TextView bagCodeTV;
		TextView sendCodeTV;
		TextView categoryInfoTV;
	}
}
