/*
 * Lists courier handoff records. Each row gives the courier's phone and name, the number of
 * parcels handed over and the handoff time, with a phone icon that dials the courier. Rows are
 * recycled through a ViewHolder tag, and the join time, an epoch-millisecond value, is formatted
 * to the second.
 */
package com.brividor.dianxiaosan.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.TradeRecordBean;
import com.brividor.guojiang.app.Intents;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TradeRecordAdapter extends BaseAdapterExt<TradeRecordBean> {

    /**
     * Shared by every row; it formats in the device's default time zone, down to the second.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public TradeRecordAdapter(ArrayList<TradeRecordBean> items, Activity context) {
        super(items, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View view = convertView;
        // Only a null convertView is inflated; recycled rows reuse the ViewHolder stored in their
        // tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.trade_record_item, parent, false);
            viewHolder.number = (TextView)view.findViewById(R.id.guojiang_phone);
            viewHolder.name = (TextView)view.findViewById(R.id.guojiang_name);
            viewHolder.time = (TextView)view.findViewById(R.id.trade_parcel_time);
            viewHolder.num = (TextView)view.findViewById(R.id.trade_parcel_num);
            viewHolder.phone = (ImageView)view.findViewById(R.id.trade_phone);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }

        // Declared final so the dial listener can capture this row's record and call its mobile
        // number when tapped.
        final TradeRecordBean tradeRecordBean = items.get(position);
        viewHolder.number.setText("电话: " + tradeRecordBean.getMobile());
        viewHolder.name.setText("火箭侠: " + tradeRecordBean.getCourierName());
        viewHolder.num.setText("交接包裹数: " + tradeRecordBean.getParcelCount());

        // getJoinTime is read as milliseconds since the epoch, so a value counted in seconds would
        // show a time near the start of the epoch.
        Date date = new Date(tradeRecordBean.getJoinTime());//获取一个时间 
        String time = sdf.format(date); //进行格式
        viewHolder.time.setText("交接时间: " + time);

        // The listener is replaced on each bind, so a recycled row calls the mobile number of its
        // current record.
        viewHolder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intents.dialOrCall(tradeRecordBean.getMobile());
            }
        });
        return view;
    }

    private static class ViewHolder {
        TextView number;
        TextView name;
        TextView time;
        TextView num;
        ImageView phone;
    }

}
