/*
 * Builds one row per PrintParcelBean for the print list: a parcel image loaded through the base
 * class's showImage, the bag code, sender phone, express company and number, and order time. Views
 * are recycled through a ViewHolder kept in the view tag, and an empty view from the base adapter
 * takes the place of rows when it is active. A status line is added only when the adapter runs
 * inside PerformanceDetailActivity.
 */
package com.brividor.guojiang.print.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.model.PrintParcelBean;
import com.brividor.guojiang.performance.PerformanceDetailActivity;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterWithImage;

import java.util.ArrayList;

// 打印
public class PrintAdapter extends BaseAdapterWithImage<PrintParcelBean> {

    public PrintAdapter(ArrayList<PrintParcelBean> items, Activity context, ViewGroup parentView) {
        super(items, context, parentView);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (hasEmptyView()) {
            return super.getView(position, view, parent);
        }

        ViewHolder holder = null;
        // A view with no tag is inflated afresh, so the cast in the else branch only ever sees a
        // ViewHolder.
        if (view == null || view.getTag() == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.adapter_orderprint, parent, false);

            holder.goodsImageIV = (ImageView) view.findViewById(R.id.goodsImage_IV);
            holder.bagcodeTV = (TextView) view.findViewById(R.id.bagcode_TV);
            holder.senderPhoneTV = (TextView) view.findViewById(R.id.senderphone_TV);
            holder.senderTimeTV = (TextView) view.findViewById(R.id.sendertime_TV);
            holder.expressInfoTV = (TextView) view.findViewById(R.id.expressinfo_TV);
            holder.parcelStatusTV = (TextView) view.findViewById(R.id.parcelstatus_TV);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        PrintParcelBean model = items.get(position);

        showImage(model.getParcelImgUrl(), holder.goodsImageIV, null);

        holder.bagcodeTV.setText("投递编号: " + model.getBagCode());
        holder.senderPhoneTV.setText("下单人手机号: " + model.getSenderPhone());
        holder.expressInfoTV.setText(model.getExpressCompanyName() + ": " + model.getExpressNumber());
        holder.senderTimeTV.setText("下单时间: " + model.getCreateTime());

        // The status text appears only inside PerformanceDetailActivity and only when non-empty;
        // every other case sets it to GONE explicitly, because a recycled row may still have it
        // visible from an earlier item.
        if (context instanceof PerformanceDetailActivity) {
            if (StringUtils.isEmpty(model.getParcelStatusStr())) {
                holder.parcelStatusTV.setVisibility(View.GONE);
            } else {
                holder.parcelStatusTV.setVisibility(View.VISIBLE);
                holder.parcelStatusTV.setText(model.getParcelStatusStr());
            }
        } else {
            holder.parcelStatusTV.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder {
        ImageView goodsImageIV;
        TextView bagcodeTV, senderPhoneTV, expressInfoTV, senderTimeTV, parcelStatusTV;
    }

}
