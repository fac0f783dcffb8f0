/*
 * Binds each material entry to a row showing its title, usage description and preview image, plus
 * a download label. Tapping the label asks the hosting activity to download that entry's image.
 */
package com.obsavio.take.mine;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.ShopInfoBean;

import droid.frame.activity.base.BaseAdapterWithImage;

import java.util.ArrayList;

public class ShopInfoDownAdapter extends BaseAdapterWithImage<ShopInfoBean> {

    public ShopInfoDownAdapter(ArrayList<ShopInfoBean> items, Activity context, ViewGroup listView) {
        super(items, context, listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When hasEmptyView() is true, the base class's row is returned instead.
        if(hasEmptyView()) return super.getView(position, convertView, parent);

        ViewHolder holder = null;
        // Views that already carry a holder tag are reused, and any others are inflated and tagged
        // once.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shop_info_down, parent, false);
            holder.titleTV = (TextView) convertView.findViewById(R.id.title_tv);
            holder.downTV = (TextView) convertView.findViewById(R.id.down_tv);
            holder.detailTV = (TextView) convertView.findViewById(R.id.detail_tv);
            holder.shopImageIV = (ImageView) convertView.findViewById(R.id.shop_image_iv);

            convertView.setTag(holder);
        }

        final ShopInfoBean shopInfoBean = getItem(position);

        holder.titleTV.setText(shopInfoBean.getShopTitle());
        holder.detailTV.setText("使用场景：" + shopInfoBean.getShopDescription());
        // The bean's image field holds a drawable resource id, which is set directly.
        holder.shopImageIV.setImageResource(shopInfoBean.getShopImageUrl());

        // The listener is set on every bind so it captures this row's bean. The cast needs the
        // adapter's context to be a ShopInfoDownActivity, which is what that activity passes in.
        holder.downTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShopInfoDownActivity)context).downShopImage(shopInfoBean.getType());
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView titleTV;
        TextView downTV;
        TextView detailTV;
        ImageView shopImageIV;
    }

}
