/*
 * Lists express companies as rows that show a name and a logo found by drawable name. When the
 * base adapter reports an empty view, getView hands the call to the base implementation instead of
 * building a company row. Otherwise it reuses a recycled row through its ViewHolder tag.
 */
package com.brividor.dianxiaosan.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.SelectExpressCompanyBean;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.lang.Str;

import java.util.ArrayList;

/**
 * 
 * 类描述： 快递公司 adapter 
 */
public class ParcelDeliveryExpressCompanyAdapter extends BaseAdapterExt<SelectExpressCompanyBean> {

    /**
     * Holds the holder of the row bound most recently; each getView call overwrites it.
     */
    private ViewHolder viewHolder;

    private int commonSize = 0;

    public ParcelDeliveryExpressCompanyAdapter(ArrayList<SelectExpressCompanyBean> items, Activity context) {
        super(items, context);
        this.commonSize = commonSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // When hasEmptyView returns true, the base class builds the row and nothing is read from
        // items.
        if (hasEmptyView()) {
            return super.getView(position, convertView, parent);
        }

        // A new holder is made on every call, but it is kept only when a row is inflated; a
        // recycled row swaps in its own stored holder.
        viewHolder = new ViewHolder();
        View view = convertView;
        SelectExpressCompanyBean kangarooCompanyItem = items.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.kangaroo_adapter_selectcompany_item, parent, false);
            viewHolder.itemTv = (TextView)view.findViewById(R.id.itemTv);
            viewHolder.companyphotoIV = (ImageView)view.findViewById(R.id.companyphotoIV);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        viewHolder.itemTv.setText(kangarooCompanyItem.getName());
        // The image value is a drawable resource name looked up in this app's package. An empty
        // name clears the ImageView, so a reused row does not keep its earlier picture.
        if (Str.isNotEmpty(kangarooCompanyItem.getImage())) {
            viewHolder.companyphotoIV.setImageResource(context.getResources().getIdentifier(kangarooCompanyItem.getImage(), "drawable", context.getPackageName()));
        } else {
            viewHolder.companyphotoIV.setImageDrawable(null);
        }
        return view;
    }

    private class ViewHolder {
        private TextView itemTv;
        private ImageView companyphotoIV;
    }
}
