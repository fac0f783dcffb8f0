/*
 * Read-only list adapter for same-city parcels. Each row shows the parcel photo, which can be
 * tapped to enlarge, plus order and task numbers, an optional remark, category and weight, check
 * code, bag code and order time. An empty check or bag code shows "无". An empty remark is hidden
 * but keeps its space. Image loading goes through the base class's showImage.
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

/**
 * 同城包裹适配器
 */
public class SameCityTaskDetailAdapter extends BaseAdapterWithImage<NewParcelBean> {

    public SameCityTaskDetailAdapter(ArrayList<NewParcelBean> items, Activity context, ViewGroup itemLayout) {
        super(items, context, itemLayout);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled views without a holder tag are inflated again, so the holder cast below always
        // applies.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_samecity_task_detail_parcel, parent, false);
            holder = new ViewHolder();
            holder.parcelImageIV = (ImageView) convertView.findViewById(R.id.parcel_image_iv);
            holder.orderNoTV = (TextView) convertView.findViewById(R.id.order_no_tv);
            holder.parcelNoTV = (TextView) convertView.findViewById(R.id.parcel_no_tv);
            holder.remarkTV = (TextView) convertView.findViewById(R.id.remark_tv);
            holder.categoryInfoTV = (TextView) convertView.findViewById(R.id.category_info_tv);
            holder.sendCodeTV = (TextView) convertView.findViewById(R.id.send_code_tv);
            holder.bagCodeTV = (TextView) convertView.findViewById(R.id.bagcode_tv);
            holder.orderTimeTV = (TextView) convertView.findViewById(R.id.order_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NewParcelBean item = getItem(position);
        // The parcel photo is drawn through the base class.
        showImage(item.getParcelImgUrl(), holder.parcelImageIV, null);
        // The enlarge handler is set on every row, whatever the URL.
        holder.parcelImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogMgr.showLargeStationPhoto(context, item.getParcelImgUrl());
            }
        });
        holder.orderNoTV.setText("订单编号：" + item.getOrderId());
        holder.parcelNoTV.setText(item.getTaskNo());
        // INVISIBLE rather than GONE, so rows with and without a remark keep the same layout.
        if (StringUtils.isEmpty(item.getComment())) {
            holder.remarkTV.setVisibility(View.INVISIBLE);
        } else {
            holder.remarkTV.setVisibility(View.VISIBLE);
            holder.remarkTV.setText("备注：" + item.getComment());
        }
        // Shown as category/weight followed by "kg", for example "文件/1.5kg".
        holder.categoryInfoTV.setText(item.getCategory() + "/" + item.getWeight() + "kg");
        if (StringUtils.isEmpty(item.getCheckCode())) {
            holder.sendCodeTV.setText("寄件码：无");
        } else {
            holder.sendCodeTV.setText("寄件码：" + item.getCheckCode());
        }
        if (StringUtils.isEmpty(item.getBagCode())){
            holder.bagCodeTV.setText("投递编号：无");
        }else {
            holder.bagCodeTV.setText("投递编号：" + item.getBagCode());
        }
        // The creation time is converted with Long.valueOf before DateUtils formats it.
        holder.orderTimeTV.setText("下单时间："+ DateUtils.format(Long.valueOf(item.getCreateTime())));
        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    private class ViewHolder {
        ImageView parcelImageIV;    //包裹图片
        TextView orderNoTV;    //订单编号

        TextView parcelNoTV; //包裹编号

        TextView remarkTV;    //备注
        TextView categoryInfoTV;      //类别
        TextView sendCodeTV;  //寄件码
        TextView bagCodeTV;//投递编号
        TextView orderTimeTV;//下单时间
    }
}
