/*
 * Supplies rows for a list of delivery tasks backed by OrderBean items. Each row is the
 * cabinet_deliver_task_item layout, inflated once and then recycled through a ViewHolder kept in
 * the view's tag. The holder's views are looked up but never filled with order data, so every row
 * shows the layout's own content.
 */
package com.brividor.guojiang.cabinet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.model.OrderBean;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class CabinetDeliverTaskAdapter extends BaseAdapterExt<OrderBean> {

    private int size;

    public CabinetDeliverTaskAdapter(ArrayList<OrderBean> items, Activity context) {
        super(items, context);
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int getCount() {
        // Reports ten rows more than the backing list holds, so three orders give a count of 13.
        // getView never indexes items by position, so the extra rows stay in range and render like
        // the others.
        return super.getCount() + 10;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.cabinet_deliver_task_item, parent, false);

            holder.time = ((TextView) convertView.findViewById(R.id.cabinet_deliver_task_time));
            holder.number = ((TextView) convertView.findViewById(R.id.cabinet_deliver_task_number));
            holder.evaluate = ((TextView) convertView.findViewById(R.id.cabinet_deliver_task_evaluate));
            holder.express = ((TextView) convertView.findViewById(R.id.cabinet_deliver_task_express));
            holder.img = ((ImageView) convertView.findViewById(R.id.cabinet_detail_img));

            // Keeping the holder in the tag lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView time;
        TextView number;
        TextView evaluate;
        TextView express;
        ImageView img;
    }
}
