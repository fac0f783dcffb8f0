/*
 * Shows completed handoffs. Each row gives a parcel image, the bag code, and the arrival and
 * pickup dates. Post and pick times are read as millisecond timestamps and formatted as yyyy-MM-dd
 * by one shared SimpleDateFormat in the device's default time zone.
 */
package com.brividor.dianxiaosan.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.TradFinishBean;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterWithImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TradeFinishAdapter extends BaseAdapterWithImage<TradFinishBean> {

    /**
     * The pattern keeps only the day, so two times on the same day look the same in the row.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public TradeFinishAdapter(ArrayList<TradFinishBean> items, Activity context, ViewGroup listView) {
        super(items, context, listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View view = convertView;
        // A row is inflated only for a null convertView; a recycled row is expected to carry this
        // adapter's ViewHolder tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.trade_finish_item, parent, false);
            viewHolder.code = (TextView)view.findViewById(R.id.trad_finish_code);
            viewHolder.arriveTime = (TextView)view.findViewById(R.id.trade_fiish_store_time);
            viewHolder.takeTime = (TextView)view.findViewById(R.id.trade_fiish_take_time);
            viewHolder.img = (ImageView)view.findViewById(R.id.trad_finish_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }

        TradFinishBean tradFinishBean = items.get(position);
        showImage(tradFinishBean.getImageUrl(), viewHolder.img, null);
        // The bag code is shown as given, so a null value prints as "null".
        viewHolder.code.setText("投递袋编号: " + tradFinishBean.getBagCode());

        // getPostTime is read as epoch milliseconds; a value of 0 shows as 1970-01-01 in UTC, or
        // as the day before in zones west of UTC.
        Date date = new Date(tradFinishBean.getPostTime());//获取一个时间 
        String postTime = sdf.format(date); //进行格式
        viewHolder.arriveTime.setText("到店时间: " + postTime);

        Date date1 = new Date(tradFinishBean.getPickTime());//获取一个时间 
        String pickTime = sdf.format(date1); //进行格式
        viewHolder.takeTime.setText("取走时间: " + pickTime);

        return view;
    }

    private static class ViewHolder {
        TextView code;
        ImageView img;
        TextView arriveTime;
        TextView takeTime;
    }

}
