/*
 * Binds bulk-storage scan records to rows showing the express number, phone and code, reusing row
 * views through a ViewHolder kept in the view tag and resetting the row margins on every bind.
 */
package com.obsavio.take.delivery.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.StationParcelBulkStorageListBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class StationParcelBulkStorageScanAdapter extends BaseAdapterExt<StationParcelBulkStorageListBean> {

    public StationParcelBulkStorageScanAdapter(ArrayList<StationParcelBulkStorageListBean> items, Activity ctx) {
        super(items, ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.parcel_delivery_capture_item, parent, false);
            holder.surfaceNumberTV = (TextView) view.findViewById(R.id.surface_number_tv);
            holder.phoneTV = (TextView) view.findViewById(R.id.phone_tv);
            holder.codeTV = (TextView) view.findViewById(R.id.code_tv);
            holder.layout = (LinearLayout) view.findViewById(R.id.layout);

            view.setTag(holder);
        }

        final StationParcelBulkStorageListBean item = items.get(position);
        holder.surfaceNumberTV.setText(item.getExpressNumber());
        holder.phoneTV.setText(item.getPhone());
        holder.codeTV.setText(item.getCode());

        // Margins are set on every bind because a recycled row can move between the first position
        // and later ones. The first row gets 28 px above and below, later rows 0 above, so
        // consecutive rows sit 28 px apart rather than 56, with 36 px on each side. The cast
        // requires the row layout's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();

        if (position == 0) {
            params.setMargins(36, 28, 36, 28);
        } else {
            params.setMargins(36, 0, 36, 28);
        }
        holder.layout.setLayoutParams(params);

        return view;
    }

    /**
     * Holds the row views, looked up once when the row is inflated.
     */
    class ViewHolder {
        private TextView surfaceNumberTV;
        private TextView phoneTV;
        private TextView codeTV;
        private LinearLayout layout;
    }
}
