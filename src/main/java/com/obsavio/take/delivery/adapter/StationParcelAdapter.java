/*
 * Binds parcel records to list rows for one of three station lists, chosen by the form value given
 * at construction: 1 and 3 show the storage time, 2 shows the pickup time, and 3 also shows how
 * many days the parcel has stayed. The constructor picks a matching empty layout, and getView
 * hands off to the base adapter whenever that empty view is in use. Otherwise each row is inflated
 * once, its text views are cached in a ViewHolder stored as the view tag, and every field is
 * rewritten on each bind because rows are recycled.
 */
package com.obsavio.take.delivery.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.ParcelBean;
import com.obsavio.take.parcel.ParcelCheckListActivity;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class StationParcelAdapter extends BaseAdapterExt<ParcelBean> {
    /**
     * Selects the list variant. Only 1, 2 and 3 get an empty layout and row status text; any other
     * value leaves the status and date views unset.
     */
    private int form;

    public StationParcelAdapter(ArrayList<ParcelBean> items, Activity ctx, int form) {
        super(items, ctx);
        this.form = form;
        if (form == 1) {
            setEmptyView(R.layout.layout_station_parcel1_empty);
        } else if (form == 2) {
            setEmptyView(R.layout.layout_station_parcel2_empty);
        } else if (form == 3) {
            setEmptyView(R.layout.layout_station_parcel3_empty);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (hasEmptyView()) {
            return super.getView(position, convertView, parent);
        }

        View view = null;
        ViewHolder holder = null;
        // A recycled view is reused only if it carries a holder tag; a view without one is
        // inflated fresh, so the holder is never null below.
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.station_parcel_item, parent, false);

            holder.parcelDateTV = (TextView) view.findViewById(R.id.parceldateTV);
            holder.parcelCodeTV = (TextView) view.findViewById(R.id.parcelcodeTV);
            holder.postCodeTV = (TextView) view.findViewById(R.id.postcodeTV);
            holder.userInfoTV = (TextView) view.findViewById(R.id.userinfoTV);
            holder.takeTV = (TextView) view.findViewById(R.id.takeTV);
            holder.hjNameTV = (TextView) view.findViewById(R.id.hj_name_tv);
            holder.moneyTV = (TextView) view.findViewById(R.id.moneyTV);

            view.setTag(holder);
        }

        ParcelBean item = items.get(position);
        // Inside the check-list screen the storage code is shown bare; everywhere else it gets a
        // colored label prefix.
        if (context instanceof ParcelCheckListActivity) {
            holder.parcelCodeTV.setText(item.getStorageCode());
        } else {
            holder.parcelCodeTV.setText(Html.fromHtml("<font color = '#3f3f3f'>包裹编号：</font>" + "<font color = '#9B5A01'>" + item.getStorageCode() + "</font>"));
        }
        holder.postCodeTV.setText(item.getExpressCompanyName() + "：" + item.getExpressNumber());
        holder.userInfoTV.setText("收件手机：" + StringUtils.splitNumString(1, item.getReceiverPhone()));
        if (StringUtils.isEmpty(item.getHjName())) {
            holder.hjNameTV.setText("货架：");
        } else {
            holder.hjNameTV.setText(Html.fromHtml("<font color = '#3f3f3f'>货架：</font>" + "<font color = '#9B5A01'>" + item.getHjName() + "</font>"));
        }
        // Type 1 hides the amount, while types 2 and 3 show it with a red or brown value color.
        // Any other type sets nothing, so the row keeps whatever visibility and text its recycled
        // view had.
        if (item.getTakeType() == 1) {
            holder.moneyTV.setVisibility(View.GONE);
        } else if (item.getTakeType() == 2) {  //2 到付
            holder.moneyTV.setVisibility(View.VISIBLE);
            holder.moneyTV.setText(Html.fromHtml("<font color = '#3f3f3f'>到付</font>" + "<font color = '#D0021B'>" + item.getTakePrice() + "</font>" + "<font color = '#3f3f3f'>元</font>"));
        } else if (item.getTakeType() == 3) {  //3 代收
            holder.moneyTV.setVisibility(View.VISIBLE);
            holder.moneyTV.setText(Html.fromHtml("<font color = '#3f3f3f'>代收货款</font>" + "<font color = '#9B5A01'>" + item.getTakePrice() + "</font>" + "<font color = '#3f3f3f'>元</font>"));
        }
        if (form == 1) {
            holder.takeTV.setText("已入库");
            // substring(5) drops the first five characters of the time string, so the time must be
            // non-null and at least five characters long.
            holder.parcelDateTV.setText(item.getCreateTime().substring(5,item.getCreateTime().length()) + "入库");
        } else if (form == 2) {
            holder.takeTV.setText("已取走");
            holder.parcelDateTV.setText(item.getTakeTime().substring(5,item.getTakeTime().length()) + "取走");
        } else if (form == 3) {
            holder.takeTV.setText(Html.fromHtml("<font color = '#3f3f3f'>滞留</font>" + "<font color = '#D0021B'>" + item.getOverDays() + "</font>" + "<font color = '#3f3f3f'>天</font>"));
            holder.parcelDateTV.setText(item.getCreateTime().substring(5,item.getCreateTime().length()) + "入库");
        }


        return view;
    }


    /**
     * Caches the row's text views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView parcelDateTV;
        TextView takeTV;
        TextView moneyTV;
        TextView parcelCodeTV;
        TextView postCodeTV;
        TextView userInfoTV;
        TextView hjNameTV;
    }
}
