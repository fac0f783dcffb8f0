/*
 * Binds each ParcelBean to a list row showing inbound time, receiver phone, company and number,
 * shelf, storage code, fee and status, and wires the row's check-out button. A free parcel calls
 * the hosting activity's stockRemoval directly, which requires the context to be a
 * ParcelTakeVerifyListActivity. Cash-on-delivery and collect-payment parcels go to
 * DialogMgr.stockRemovalDialog instead, with the price, flag, express number, position and type
 * code.
 */
package com.obsavio.take.newparcel;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.dialog.DialogMgr;
import com.obsavio.station.R;
import com.obsavio.take.model.ParcelBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class ParcelTakeVerifyListAdapter extends BaseAdapterExt<ParcelBean> {

	private String waybillTemplate = "<font color='#232323'>运单号: {0}</font>" + "<font color='#f84343'>{1}</font>";
	private String waybillNumberTemplate = "<font color='#232323'>运单号: </font>" + "<font color='#f84343'>{0}</font>";
	/**
	 * Notification flag given by the activity: 1 when opened from a notification; it is passed on
	 * at check-out.
	 */
	private int notifition;

	public ParcelTakeVerifyListAdapter(ArrayList<ParcelBean> items,
			Activity context,int notifition) {
		super(items, context);
		this.notifition = notifition;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;
		// Rows are recycled through the tag; a new row is inflated when there is no view or it has
		// no holder.
		if (v == null || v.getTag() == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(
					R.layout.parcel_take_verify_list_item, parent, false);

			holder.expressCompanyName = (TextView) v
					.findViewById(R.id.express_company_name);
			holder.time=(TextView) v
					.findViewById(com.zbar.R.id.time);
			holder.waybillNumber = (TextView) v
					.findViewById(R.id.waybill_number);
			holder.shelvesNum = (TextView) v.findViewById(R.id.shelves_num);
			holder.num = (TextView) v.findViewById(R.id.num);
			holder.stockRemoval = (ImageView) v.findViewById(R.id.stock_removal);
			holder.montyTV = (TextView) v.findViewById(R.id.monty_tv);
			holder.status = (TextView) v.findViewById(R.id.status);
			v.setTag(holder);
		}else {
			holder = (ViewHolder) v.getTag();
		}

		final ParcelBean parcel = items.get(position); 
		// Drops the first five characters of createTime, so that text must be at least five
		// characters long.
		holder.time.setText(parcel.getCreateTime().substring(5)+"入库");
		holder.waybillNumber.setText("收件手机："+parcel.getReceiverPhone());
		holder.expressCompanyName
			.setText(parcel.getExpressCompanyName()+"："+parcel.getExpressNumber());
		holder.shelvesNum.setText(Html.fromHtml("<font color='#3f3f3f'>货架： </font>" +
				"<font color='#9B5A01'>"+parcel.getHjName()+"</font>"));
		holder.num.setText(Html.fromHtml("<font color='#3f3f3f'>包裹编号： </font>" +
				"<font color='#9B5A01'>"+parcel.getStorageCode()+"</font>"));
		if (parcel.getTakeType()==1) {
			//免费取件
			holder.montyTV.setVisibility(View.INVISIBLE);
		}else if (parcel.getTakeType()==2) {
			//到付取件
			holder.montyTV.setVisibility(View.VISIBLE);
			holder.montyTV.setText(Html.fromHtml("<font color='#3f3f3f'>到付</font>" 
					+"<font color='#D0021B'>"+parcel.getTakePrice()+"</font>"
					+"<font color='#3f3f3f'>元</font>"));
		}else if (parcel.getTakeType()==3) {
			//代收货款
			holder.montyTV.setVisibility(View.VISIBLE);
			holder.montyTV.setText(Html.fromHtml("<font color='#3f3f3f'>应代收货款</font>" 
					+"<font color='#D0021B'>"+parcel.getTakePrice()+"</font>"
					+"<font color='#3f3f3f'>元</font>"));
		}
		// The status is cleared first so a recycled row drops the previous parcel's text; any
		// status other than 1 or 4, or status 4 with an exception type outside 1–4, shows empty.
		holder.status.setText("");
		if (parcel.getStatus()==1) {
			holder.status.setText("已入库");
		}else if (parcel.getStatus()==4) {
			if (parcel.getExceptionType()==1) {
				holder.status.setText("拒收");
			}else if (parcel.getExceptionType()==2) {
				holder.status.setText("包裹破损");
			}else if (parcel.getExceptionType()==3) {
				holder.status.setText("错分");
			}else if (parcel.getExceptionType()==4) {
				holder.status.setText("其他");
			}
		}
		
		// The listener is set again on every bind so it captures this row's parcel and position
		// rather than a recycled row's.
		holder.stockRemoval.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (parcel.getTakeType()==1) {//1：免费取件 2：到付取件 3:代收货款
					// Only a flag of exactly 1 is passed as 1; any other value, for example 2, is
					// passed as 0.
					if (notifition ==1) {
						((ParcelTakeVerifyListActivity)context).stockRemoval(parcel.getExpressNumber(),position,1);
					}else {
						((ParcelTakeVerifyListActivity)context).stockRemoval(parcel.getExpressNumber(),position,0);
					}
				}else if(parcel.getTakeType()==2){
					// Paid types open a confirmation dialog with the price; the last argument
					// repeats the type code.
					DialogMgr.stockRemovalDialog(context, parcel.getTakePrice(), notifition,
							parcel.getExpressNumber(),position,2);
				}else if(parcel.getTakeType()==3){
					DialogMgr.stockRemovalDialog(context, parcel.getTakePrice(), notifition,
							parcel.getExpressNumber(),position,3);
				}
			}
		});

		return v;
	}

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView expressCompanyName;
		TextView waybillNumber;
		ImageView expressCompanyIcon;
		TextView shelvesNum;
		TextView num;
		TextView time;
		TextView montyTV;
		ImageView stockRemoval;
		TextView status;
	}

}
