/*
 * Shows booked parcels that wait for pickup. Each row carries a parcel photo, the sender phone, a
 * delivery bag code and a time, plus a phone icon that dials the sender. Rows are recycled through
 * a ViewHolder tag, and the photo loads through the base adapter's showImage. The bag code and the
 * time each fall back to other text when the value is empty or is the literal string "null".
 */
package com.brividor.dianxiaosan.home.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.ParcelOrderedBean;
import com.brividor.guojiang.app.Intents;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterWithImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 *    已预约的等待取件邮包
 */

public class ParcelOrderedAdapter extends BaseAdapterWithImage<ParcelOrderedBean> {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public ParcelOrderedAdapter(ArrayList<ParcelOrderedBean> items, Activity context, ViewGroup listView) {
        super(items, context, listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View view = convertView;
        // Only a null convertView leads to inflation; any recycled row must already carry this
        // adapter's ViewHolder tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.parcel_ordered_item, parent, false);
            viewHolder.code = (TextView)view.findViewById(R.id.parcel_wait_code);
            viewHolder.number = (TextView)view.findViewById(R.id.parcel_wait_sender_phone);
            viewHolder.time = (TextView)view.findViewById(R.id.parcel_wait_arrival_time);
            viewHolder.photo = (ImageView)view.findViewById(R.id.parcel_wait_photo);
            viewHolder.telePhone = (ImageView)view.findViewById(R.id.parcel_wait_phone);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }

        // Declared final so the click listener below can read this row's phone number when it is
        // tapped.
        final ParcelOrderedBean parcelixed = items.get(position);
        showImage(parcelixed.getParcelImgUrl(), viewHolder.photo, null);

        viewHolder.number.setText(Html.fromHtml("<font color=#888888>电话: </font>" + parcelixed.getSenderPhone()));

        // An empty value and the literal text "null" both count as no bag code, and the
        // parcel_nobag_code string is shown after the same label.
        if (!TextUtils.isEmpty(parcelixed.getBagCode()) && !"null".equals(parcelixed.getBagCode())) {
            viewHolder.code.setText(Html.fromHtml("<font color=#888888>投递编号: </font>" + parcelixed.getBagCode()));
        } else {
            viewHolder.code.setText(Html.fromHtml("<font color=#888888>投递编号: </font>" + context.getString(R.string.parcel_nobag_code)));
        }

        // With a usable post time the row shows the arrival time. Otherwise both the label and the
        // value switch to the order creation time, which is shown without any check.
        if (!TextUtils.isEmpty(parcelixed.getPostTime()) && !"null".equals(parcelixed.getPostTime())) {
            viewHolder.time.setText(Html.fromHtml("<font color=#888888>到店时间: </font>" + parcelixed.getPostTime()));
        } else {
            viewHolder.time.setText(Html.fromHtml("<font color=#888888>下单时间: </font>" + parcelixed.getCreateTime()));
        }

        // A new listener is set on each bind and replaces the one left from the row's previous
        // item.
        viewHolder.telePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intents.dialOrCall(parcelixed.getSenderPhone());
            }
        });

        return view;
    }

    private static class ViewHolder {
        TextView code;
        TextView number;
        TextView time;
        ImageView photo;
        ImageView telePhone;
    }
    
}
