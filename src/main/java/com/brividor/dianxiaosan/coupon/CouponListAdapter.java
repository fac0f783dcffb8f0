/*
 * Builds coupon rows for both coupon screens. Each row's look depends on the coupon's isUse value:
 * 1 draws it as usable and marks the coupon whose id equals selectId, while 2 and 3 grey it out
 * with a used or expired label. When showFooter is set, the row after the last coupon hides the
 * coupon layout and shows a link instead. That link, like the one in the empty view, opens
 * StampStoreActivity through the shared clickListener. The constructor picks the empty layout
 * according to which of the two activities owns the adapter.
 */
package com.brividor.dianxiaosan.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.CouponBean;
import com.brividor.dianxiaosan.stamp.StampStoreActivity;
import com.brividor.guojiang.logic.AppLogic;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.android.Log;
import droid.frame.utils.lang.Str;
import droid.frame.utils.sqlite.DateUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public class CouponListAdapter extends BaseAdapterExt<CouponBean> {
	
	/**
	 * fontColor1 colours the name and series of usable coupons; fontColor2 colours secondary text
	 * and the whole text of used or expired coupons.
	 */
	private int fontColor1,fontColor2;
	private DateFormat sdf = DateUtils.getDateFormat("yyyy-MM-dd");
	private boolean showFooter = false;
	/**
	 * Id of the coupon drawn with the selected badge; it is compared with the id of each usable
	 * coupon.
	 */
	private int selectId;
	/**
	 * 构造函数
	 */
	public CouponListAdapter(ArrayList<CouponBean> items, Activity context) {
		super(items, context);
		fontColor2 = context.getResources().getColor(R.color.app_font_2);
		fontColor1 = context.getResources().getColor(R.color.app_font_1);
		// The empty layout depends on the concrete activity class; any other context gets no empty
		// layout here.
		if (context instanceof CouponListActivity) {
			setEmptyView(R.layout.coupon_empty);
		} else if(context instanceof CouponExpireListActivity){
			setEmptyView(R.layout.coupon_expire_empty);
		}
	}
	public int getSelectId() {
		return selectId;
	}
	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}
	public void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
	}
	
	/**
	 * Shared by the empty view's link and the footer row; it starts the stamp store from the
	 * adapter's context.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(context, StampStoreActivity.class);
			context.startActivity(intent);
		}
	};
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// While the base adapter reports an empty view, its view is returned as is. The
		// stamp-store link is wired only if that layout contains coupon_expired_click_1.
		if (hasEmptyView()) {
			View view = super.getView(position, contentView, parent);
			View expiredclickLayout = view.findViewById(R.id.coupon_expired_click_1);
			if (expiredclickLayout != null) {
				expiredclickLayout.setOnClickListener(clickListener);
			}
			return view;
		}
		ViewHolder viewHolder = null;
		// A recycled view with no tag is not a coupon row, so a fresh coupon_item is inflated and
		// its children are cached in a ViewHolder.
		if (contentView == null || contentView.getTag() == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.coupon_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.couponLayout = contentView.findViewById(R.id.coupon_layout_1);
			viewHolder.stateImage = (ImageView) contentView.findViewById(R.id.coupon_state_image);
			viewHolder.useCondition = (TextView) contentView.findViewById(R.id.stamp_use_conditions);
			viewHolder.icon = (ImageView) contentView.findViewById(R.id.coupon_icon);
			viewHolder.name = (TextView) contentView.findViewById(R.id.stamp_name);
			viewHolder.catagory = (TextView) contentView.findViewById(R.id.stamp_category);
			viewHolder.deadline = (TextView) contentView.findViewById(R.id.stamp_deadline);
			
			viewHolder.buttonstyle = (TextView) contentView.findViewById(R.id.coupon_button_style);
			
			viewHolder.footerLayout = contentView.findViewById(R.id.coupon_footer_layout);
			viewHolder.clickView2 = contentView.findViewById(R.id.coupon_expired_click_2);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		Log.d("11111", getItemsSize());
		// the last row serves as the footer linking to the stamp store
		if(showFooter && position == (getItemsSize() + (showFooter ? 1 : 0) -1 ) ) {
			viewHolder.couponLayout.setVisibility(View.GONE);
			viewHolder.clickView2.setOnClickListener(clickListener);
			// With no coupons, the only row is position 0 and the sum is 1, so the footer layout
			// is hidden as well.
			if (position == 0 && getItemsSize() + (showFooter ? 1 : 0) == 1) {
				viewHolder.footerLayout.setVisibility(View.GONE);
			} else {
				viewHolder.footerLayout.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.couponLayout.setVisibility(View.VISIBLE);
			viewHolder.footerLayout.setVisibility(View.GONE);
			CouponBean item = getItem(position);
			// Each branch sets every style because views are recycled; an isUse outside 1 to 3
			// leaves the badge, label and colours as the previous row left them.
			if(item.getIsUse() == 1){
				viewHolder.buttonstyle.setVisibility(View.GONE);
				// The badge appears only on the coupon whose id equals selectId, such as the
				// couponId the list screen was opened with.
				if (selectId == item.getId()) {
					viewHolder.stateImage.setImageResource(R.drawable.coupon_selected);
					viewHolder.stateImage.setVisibility(View.VISIBLE);
				} else {
					viewHolder.stateImage.setVisibility(View.GONE);
				}
				viewHolder.catagory.setTextColor(fontColor1);
				viewHolder.name.setTextColor(fontColor1);
				viewHolder.useCondition.setTextColor(fontColor2);
				viewHolder.deadline.setTextColor(fontColor2);
			}else if(item.getIsUse() == 2 || item.getIsUse() == 3 ){
				viewHolder.buttonstyle.setVisibility(View.VISIBLE);
				viewHolder.stateImage.setVisibility(View.GONE);
				if(item.getIsUse() == 2){
					viewHolder.buttonstyle.setText("已使用");
				}else{
					viewHolder.buttonstyle.setText("已失效");
				}
				viewHolder.catagory.setTextColor(fontColor2);
				viewHolder.name.setTextColor(fontColor2);
				viewHolder.useCondition.setTextColor(fontColor2);
				viewHolder.deadline.setTextColor(fontColor2);
			}
			// The icon is loaded only when the coupon has a non-empty image string.
			if(item != null && !Str.isEmpty(item.getImage())){
				AppLogic.loadImage(item.getImage(), viewHolder.icon);
			}
			viewHolder.name.setText(item.getName());
			viewHolder.catagory.setText(item.getSeries());
			viewHolder.useCondition.setText("使用条件:" + item.getCondition());
			viewHolder.deadline.setText("有效期至" + item.getExpireDate());
		}
		return contentView;
	}

	/**
	 * Holds a row's child views in its tag, so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		private View couponLayout;
		private ImageView stateImage;
		private TextView useCondition;
		private ImageView icon;
		private TextView name;
		private TextView catagory;
		private TextView deadline;

		private TextView buttonstyle;
		private View footerLayout;
		private View clickView2;
	}
}
