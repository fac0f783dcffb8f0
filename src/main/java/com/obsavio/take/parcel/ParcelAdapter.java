/*
 * Binds ParcelBean rows to list items for the parcel pages and the code-check list. The from value
 * chosen at construction only selects which empty-state layout the base adapter shows, and getView
 * hands rendering to the base whenever that empty view is active. Each row shows the storage code,
 * the express company with its tracking number, the receiver phone, the shelf, a status with its
 * time, and an optional amount.
 */
package com.obsavio.take.parcel;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.ParcelBean;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

/**
 * @Description 包裹列表适配器
 */
public class ParcelAdapter extends BaseAdapterExt<ParcelBean>
{
	/**
	 * The values 0, 1, 2 and 4 map to empty layouts; any other value, such as -1 from
	 * ParcelCheckListActivity, sets none.
	 */
	private int from;
	
	public ParcelAdapter(ArrayList<ParcelBean> items, Activity context, int from)
    {
	    super(items, context);
	    this.from = from;
	    if(from == 0){
	    	setEmptyView(R.layout.layout_station_parcel1_empty);
	    }else if(from == 1){
	    	setEmptyView(R.layout.layout_station_parcel2_empty);
	    }else if(from == 2){
	    	setEmptyView(R.layout.layout_station_parcel4_empty);
	    }else if(from == 4){
	    	setEmptyView(R.layout.layout_station_parcel5_empty);
	    }
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
		// While the base reports an empty view, its own getView builds the row instead of the item
		// layout.
		if(hasEmptyView()){
			return super.getView(position, convertView, parent);
		}
		
		ViewHolder holder;
		// A recycled view with no holder tag is inflated afresh rather than cast.
		if(convertView == null || convertView.getTag() == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.take_parcel_item, parent, false);
			
			holder.parcelCodeTV = (TextView) convertView.findViewById(R.id.parcelcodeTV);
			holder.parcelDateTV = (TextView) convertView.findViewById(R.id.parceldateTV);
			holder.takeTV = (TextView) convertView.findViewById(R.id.takeTV);
			holder.userInfoTV = (TextView) convertView.findViewById(R.id.userinfoTV);
			holder.postCodeTV = (TextView) convertView.findViewById(R.id.postcodeTV);
			holder.hjNameTV = (TextView) convertView.findViewById(R.id.hj_name_tv);
			holder.moneyTV = (TextView) convertView.findViewById(R.id.moneyTV);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ParcelBean bean = items.get(position);
		// Html.fromHtml colors the label grey and the value brown within a single TextView.
		holder.parcelCodeTV.setText(Html.fromHtml("<font color = '#3f3f3f'>包裹编号：</font><font color = '#9B5A01'>"+bean.getStorageCode()+"</font>"));
		holder.postCodeTV.setText(bean.getExpressCompanyName()+"："+StringUtils.splitNumString(2, bean.getExpressNumber()));
		holder.userInfoTV.setText("收件手机："+StringUtils.splitNumString(1, bean.getReceiverPhone()));
		// Without a shelf name, only the label is shown and the right padding is removed; with
		// one, the text is colored and given 32 px of right padding.
		if(StringUtils.isEmpty(bean.getHjName())){
			holder.hjNameTV.setText("货架：");
			holder.hjNameTV.setPadding(0,0,0,0);
		}else {
			holder.hjNameTV.setText(Html.fromHtml("<font color = '#3f3f3f'>货架：</font><font color = '#9B5A01'>"+bean.getHjName()+"</font>"));
			holder.hjNameTV.setPadding(0,0,32,0);
		}
		// Status 0 or 1 is waiting, 2 taken, 3 overdue and 4 returned. Each shows a different
		// timestamp (create, take, create, ck) with its first five characters cut off by
		// substring(5). A status above 4 sets neither text.
		if(bean.getStatus() <= 1){
			holder.takeTV.setText("待取货");
			holder.parcelDateTV.setText(bean.getCreateTime().substring(5)+" 入库");
		}else if(bean.getStatus() == 2){
			holder.takeTV.setText("已取走");
			holder.parcelDateTV.setText(bean.getTakeTime().substring(5)+" 取走");
		}else if(bean.getStatus() == 3){
			holder.takeTV.setText("已超期");
			holder.parcelDateTV.setText(bean.getCreateTime().substring(5)+"入库");
		}else if(bean.getStatus() == 4){
			holder.takeTV.setText("已退回");
			holder.parcelDateTV.setText(bean.getCkTime().substring(5)+" 退回");
		}

		// takeType 1 hides the amount. Type 2 shows it as cash on delivery and type 3 as
		// collection on delivery, both as takePrice followed by 元. Other values leave the
		// visibility as the recycled view had it.
		if(bean.getTakeType() == 1){
			holder.moneyTV.setVisibility(View.GONE);
		}else if(bean.getTakeType() == 2){
			holder.moneyTV.setVisibility(View.VISIBLE);
			holder.moneyTV.setText(Html.fromHtml("<font color = '#3f3f3f'>到付</font><font color = '#D0021B'>"+bean.getTakePrice()+"</font><font color = '#3f3f3f'>元</font>"));
		}else if(bean.getTakeType() == 3){
			holder.moneyTV.setVisibility(View.VISIBLE);
			holder.moneyTV.setText(Html.fromHtml("<font color = '#3f3f3f'>代收货款</font><font color = '#D0021B'>"+bean.getTakePrice()+"</font><font color = '#3f3f3f'>元</font>"));
		}
		return convertView;
    }

	/**
	 * Caches the row's TextViews in the view tag, so the findViewById lookups run only when a row
	 * is inflated.
	 */
	class ViewHolder
	{
		TextView parcelCodeTV;//包裹编号
		TextView parcelDateTV;//时间
		TextView takeTV;//取货状态
		TextView userInfoTV;//收件手机
		TextView postCodeTV;//快递编号
		TextView hjNameTV;//货架
		TextView moneyTV;//金额
	}
}
