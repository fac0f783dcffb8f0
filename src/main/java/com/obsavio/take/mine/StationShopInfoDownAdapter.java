/*
 * Binds each materials entry to a row with a title, usage text, preview image and download button.
 * Rows are reused through a ViewHolder kept in the view tag. A tap on download calls back into
 * StationShopInfoDownActivity with that item's type.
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

public class StationShopInfoDownAdapter extends BaseAdapterWithImage<ShopInfoBean> {


    public StationShopInfoDownAdapter(ArrayList<ShopInfoBean> dataset, Activity context, ViewGroup waterfall) {
        super(dataset, context, waterfall);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the base class reports an empty view, its own view is returned and no row is built.
        if (hasEmptyView()) {
            return super.getView(position, convertView, parent);
        }
        View v;
        ViewHolder holder;
        // A recycled view without a tag has no holder, so it is treated like a missing view and a
        // fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.adapter_shop_info_down, parent, false);
            holder.titleTV= (TextView) v.findViewById(R.id.title_tv);
            holder.downTV= v.findViewById(R.id.down_tv);
            holder.detailTV= (TextView) v.findViewById(R.id.detail_tv);
            holder.shopImageIV= (ImageView) v.findViewById(R.id.shop_image_iv);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        final ShopInfoBean shopInfoBean=getItem(position);
        holder.titleTV.setText(shopInfoBean.getShopTitle());
        holder.detailTV.setText("使用场景："+shopInfoBean.getShopDescription());
        // The bean's image field holds a drawable resource id, so it goes to setImageResource
        // rather than to a URL loader.
        holder.shopImageIV.setImageResource(shopInfoBean.getShopImageUrl());
        // The listener is set on every bind so that a reused row downloads for the item it now
        // shows, not the one it showed before.
        holder.downTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StationShopInfoDownActivity)context).downShopImage(shopInfoBean.getType());
            }
        });
        return v;
    }
    class ViewHolder{
        TextView titleTV,detailTV;
        View downTV;
        ImageView shopImageIV;
    }
}
