/*
 * Adapter for the parcel rows of a courier task's detail screen, shown with order number, bag
 * code, send code, category and weight. Rows reuse a ViewHolder kept in the view tag. Tapping the
 * photo opens a large view of the same image URL through DialogMgr. An empty bag code or send code
 * is shown as "无" instead of a blank.
 */
package com.brividor.guojiang.task;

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

import java.util.ArrayList;

public class CourierTaskDetailAdapter extends BaseAdapterWithImage<NewParcelBean> {

    public CourierTaskDetailAdapter(ArrayList<NewParcelBean> list, Activity activity, ViewGroup parentView) {
        super(list, activity, parentView);

    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A convertView without a tag is inflated afresh rather than cast, so only views built
        // here are reused.
        if (view == null || view.getTag() == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_task_history_detail_parcel, viewGroup, false);
            viewHolder.parcelImageIV = (ImageView) view.findViewById(R.id.parcel_image_iv);
            viewHolder.orderNoTV = (TextView) view.findViewById(R.id.order_no_tv);
            viewHolder.bagCodeTV = (TextView) view.findViewById(R.id.bagcode_tv);
            viewHolder.sendCodeTV = (TextView) view.findViewById(R.id.send_code_tv);
            viewHolder.categoryInfoTV = (TextView) view.findViewById(R.id.category_info_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final NewParcelBean item = getItem(position);
        showImage(item.getParcelImgUrl(), viewHolder.parcelImageIV, null);
        // The listener is set on every bind so the large photo matches this row's item, not the
        // one the recycled view last showed.
        viewHolder.parcelImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogMgr.showLargeStationPhoto(context, item.getParcelImgUrl());
            }
        });
        viewHolder.orderNoTV.setText("订单编号："+item.getOrderId());

        // StringUtils.isEmpty decides between the code and the "无" placeholder.
        if (StringUtils.isEmpty(item.getBagCode())) {
            viewHolder.bagCodeTV.setText("投递编号：无");
        } else {
            viewHolder.bagCodeTV.setText("投递编号："+item.getBagCode());
        }
        if (StringUtils.isEmpty(item.getCheckCode())) {
            viewHolder.sendCodeTV.setText("寄件码：无");
        } else {
            viewHolder.sendCodeTV.setText("寄件码："+ item.getCheckCode());
        }
        // Shown as "物品：<category>/<weight>kg", with the weight printed as the bean returns it.
        viewHolder.categoryInfoTV.setText("物品："+item.getCategory()+"/"+item.getWeight()+"kg");
        
        return view;
    }

    private class ViewHolder {
    	ImageView parcelImageIV;
        TextView orderNoTV;
        TextView bagCodeTV;
        TextView sendCodeTV;
        TextView categoryInfoTV;
    }
}
