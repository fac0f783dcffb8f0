/*
 * Binds each express waybill record to a one-line row that shows the waybill number with its last
 * four characters in red. getView reuses a recycled row only when it carries a ViewHolder tag;
 * otherwise it inflates a fresh one.
 */
package com.brividor.dianxiaosan.home.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.KangarooParcelChackBean;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

/**
 * 快递寄件面单adapter
 * 
 */
public class ParcelDeliveryCaptureAdapter extends BaseAdapterExt<KangarooParcelChackBean> {
    public ParcelDeliveryCaptureAdapter(ArrayList<KangarooParcelChackBean> items, Activity context) {
        super(items, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View view = convertView;
        // A recycled view without a tag counts as no view at all, so the cast in the else branch
        // never meets an untagged row.
        if (view == null || view.getTag() == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.parcel_delivery_capture_item, parent, false);
            viewHolder.surfaceNumberTV = (TextView)view.findViewById(R.id.surface_number_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        KangarooParcelChackBean kangarooParcelcHeckItem = items.get(position);
        // For the number "1234567890" the text becomes "面单号：123456" followed by a red "7890". The
        // number needs at least four characters, because a shorter one gives substring a negative
        // index and it throws.
        viewHolder.surfaceNumberTV.setText(Html.fromHtml("面单号："+kangarooParcelcHeckItem.getExpressNumber().substring(0,kangarooParcelcHeckItem.getExpressNumber().length() - 4)+
                "<font color=#F84343>"+kangarooParcelcHeckItem.getExpressNumber().substring(kangarooParcelcHeckItem.getExpressNumber().length() - 4)+"</font>"));
        return view;
    }

    class ViewHolder {
        private TextView surfaceNumberTV;  //面单号
    }
}
