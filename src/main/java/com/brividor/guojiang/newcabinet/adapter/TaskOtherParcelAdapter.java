/*
 * Renders the parcels of a task detail screen, one layout_task_detail_parcel_item row per
 * NewParcelBean, with a photo loaded through the base class's showImage and text lines for order
 * number, delivery code, sender code, category and weight, remark and order time. Tapping the
 * photo opens it enlarged through DialogMgr.
 */
package com.brividor.guojiang.newcabinet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.model.NewParcelBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterWithImage;
import droid.frame.utils.sqlite.DateUtils;

import java.util.ArrayList;

public class TaskOtherParcelAdapter extends BaseAdapterWithImage<NewParcelBean> {
    public TaskOtherParcelAdapter(ArrayList<NewParcelBean> items, Activity con, ViewGroup root) {
        super(items, con, root);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Only one layout is used, so any recycled view that carries a tag is taken to hold this
        // adapter's ViewHolder.
        if ( view == null||view.getTag() == null )
        {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_task_detail_parcel_item, parent, false );
            holder.parcelImageIV = (ImageView) view.findViewById(R.id.parcel_image_iv);
            holder.orderNoTV = (TextView) view.findViewById(R.id.order_no_tv);
            holder.bagCodeTV = (TextView) view.findViewById(R.id.bagcode_tv);
            holder.sendCodeTV = (TextView) view.findViewById(R.id.send_code_tv);
            holder.categoryInfoTV = (TextView) view.findViewById(R.id.category_info_tv);
            holder.parcelRemarkTV = (TextView) view.findViewById(R.id.parcel_remark_tv);
            holder.orderTimeTV = (TextView) view.findViewById(R.id.order_time_tv);

            view.setTag( holder );
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final NewParcelBean parcel = getItem(position);
        showImage(parcel.getParcelImgUrl(), holder.parcelImageIV, null);
        // The listener is set on every bind so it captures this position's parcel, replacing the
        // one left from the row's previous use.
        holder.parcelImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogMgr.showLargeStationPhoto(context, parcel.getParcelImgUrl());
            }
        });

        holder.orderNoTV.setText("订单编号：" + parcel.getOrderId());
        // Empty codes show "无" so a recycled row never keeps the previous parcel's code.
        if (StringUtils.isEmpty(parcel.getBagCode())) {
            holder.bagCodeTV.setText("投递编号：无");
        } else {
            holder.bagCodeTV.setText("投递编号：" + parcel.getBagCode());
        }
        if (StringUtils.isEmpty(parcel.getCheckCode())) {
            holder.sendCodeTV.setText("寄件码：无");
        } else {
            holder.sendCodeTV.setText("寄件码：" + parcel.getCheckCode());
        }
        holder.categoryInfoTV.setText(parcel.getCategory() + "/" + parcel.getWeight() + "kg");
        // An empty comment makes the remark INVISIBLE, which keeps its space in the layout; the
        // other branch must set VISIBLE again for recycled rows.
        if (StringUtils.isEmpty(parcel.getComment())) {
            holder.parcelRemarkTV.setVisibility(View.INVISIBLE);
        } else {
            holder.parcelRemarkTV.setVisibility(View.VISIBLE);
            holder.parcelRemarkTV.setText(parcel.getComment());
        }
        // Long.valueOf turns the create time into a Long for DateUtils.format.
        holder.orderTimeTV.setText("下单时间：" + DateUtils.format(Long.valueOf(parcel.getCreateTime())));
        return view;
    }

    private class ViewHolder {
        ImageView parcelImageIV;
        TextView orderNoTV;
        TextView bagCodeTV;
        TextView sendCodeTV;
        TextView categoryInfoTV;
        TextView parcelRemarkTV;
        TextView orderTimeTV;

    }
}
