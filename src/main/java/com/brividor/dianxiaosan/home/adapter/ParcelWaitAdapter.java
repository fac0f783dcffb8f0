/*
 * Shows parcels waiting to be taken out. Each row gives a photo, the sender phone, a bag code, a
 * check code and the arrival time, with a phone icon that dials the sender. Recycled rows are
 * reused through a ViewHolder tag, and photos load through the base adapter's showImage.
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

import com.brividor.dianxiaosan.model.ParcelWaitBean;
import com.brividor.guojiang.app.Intents;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterWithImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 待取出的包裹
 */

public class ParcelWaitAdapter extends BaseAdapterWithImage<ParcelWaitBean> {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public ParcelWaitAdapter(ArrayList<ParcelWaitBean> items, Activity context, ViewGroup listView) {
        super(items, context, listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View view = convertView;
        // A row is inflated only for a null convertView; a recycled row must already hold this
        // adapter's ViewHolder tag, or the cast below fails.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.parcel_wait_item, parent, false);
            viewHolder.code = (TextView)view.findViewById(R.id.parcel_wait_code);
            viewHolder.number = (TextView)view.findViewById(R.id.parcel_wait_sender_phone);
            viewHolder.name = (TextView)view.findViewById(R.id.parcel_wait_sender_name);
            viewHolder.time = (TextView)view.findViewById(R.id.parcel_wait_arrival_time);
            viewHolder.photo = (ImageView)view.findViewById(R.id.parcel_wait_photo);
            viewHolder.telePhone = (ImageView)view.findViewById(R.id.parcel_wait_phone);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }

        // Declared final so the dial listener can capture it and use this row's phone number when
        // tapped.
        final ParcelWaitBean parcelWaitBean = items.get(position);
        showImage(parcelWaitBean.getParcelImgUrl(), viewHolder.photo, null);

        viewHolder.number.setText(Html.fromHtml("<font color=#888888>电话: </font>" + parcelWaitBean.getSenderPhone()));

        // An empty bag code, or the literal text "null", shows the parcel_nobag_code string after
        // the same label.
        if (!TextUtils.isEmpty(parcelWaitBean.getBagCode()) && !"null".equals(parcelWaitBean.getBagCode())) {
            viewHolder.code.setText(Html.fromHtml("<font color=#888888>投递编号: </font>" + parcelWaitBean.getBagCode()));
        } else {
            viewHolder.code.setText(Html.fromHtml("<font color=#888888>投递编号: </font>" + context.getString(R.string.parcel_nobag_code)));
        }

        // Unlike the bag code, the check code and the post time are shown as given, so a null
        // value appears as the text "null".
        viewHolder.name.setText(Html.fromHtml("<font color=#888888>寄件码: </font>" + parcelWaitBean.getCheckCode()));
        viewHolder.time.setText(Html.fromHtml("<font color=#888888>到店时间: </font>" + parcelWaitBean.getPostTime()));
        // Each bind replaces the listener, so a recycled row dials the phone of its current item.
        viewHolder.telePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intents.dialOrCall(parcelWaitBean.getSenderPhone());
            }
        });

        return view;
    }

    private static class ViewHolder {
        TextView code;
        TextView number;
        TextView name;
        TextView time;
        ImageView photo;
        ImageView telePhone;
    }
}
