/*
 * Binds material entries to list rows: each row shows the entry's image, name and description, and
 * tapping the image opens a pager over the entry's image list.
 */
package com.brividor.guojiang.register;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.model.RegisterCourierMaterialBean;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.GlideUtil;

import java.util.ArrayList;

public class RegisterCourierMaterialAdapter extends
		BaseAdapterExt<RegisterCourierMaterialBean.MaterialBean> {

	public RegisterCourierMaterialAdapter(ArrayList<RegisterCourierMaterialBean.MaterialBean> result,
			Activity context) {
		super(result, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view without a holder tag is treated like a new one and inflated again, so
		// the cast below only sees views this adapter tagged.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.register_courier_material_adapter, parent, false);
			holder = new ViewHolder();
			holder.mPhotoImageView = (ImageView) convertView
					.findViewById(R.id.photo_image_view);// 物料图片
			holder.mMaterialTitleTV = (TextView) convertView
					.findViewById(R.id.material_title_tv);// 物料标题
			holder.mMaterialContentTV = (TextView) convertView
					.findViewById(R.id.material_content_tv);// 物料内容
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener captures this row's entry. The listener is set on
		// every bind, so a recycled row never opens a previous entry's images.
		final RegisterCourierMaterialBean.MaterialBean item = getItem(position);
		GlideUtil.loadImage(context, item.getImage(), 0, holder.mPhotoImageView);
		holder.mMaterialTitleTV.setText(item.getName());
		holder.mMaterialContentTV.setText(item.getDescription());
		holder.mPhotoImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty image list makes the tap do nothing.
				if(item.getImages() != null && item.getImages().size() > 0){
					DialogMgr.registerPhotoViewPager(context, item.getImages());
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so rebinding skips the findViewById lookups.
	 */
	class ViewHolder {
		private ImageView mPhotoImageView;// 物料图片
		private TextView mMaterialTitleTV;// 物料标题
		private TextView mMaterialContentTV;// 物料内容
	}

}
