/*
 * Lists BluetoothDevice items by name for the Bluetooth settings screen, reusing each row's
 * ViewHolder through the view tag.
 */
package com.brividor.guojiang.print.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

// 蓝牙设置列表
public class BluetoothSettingAdapter extends BaseAdapterExt<BluetoothDevice> {

    public BluetoothSettingAdapter(ArrayList<BluetoothDevice> items, Activity context) {
        super(items, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // While the base adapter is showing its empty view, that view is returned and no row is
        // built.
        if (hasEmptyView()) {
            return super.getView(position, view, parent);
        }

        ViewHolder holder = null;
        // A recycled view without a tag is inflated again, so the cast below only ever sees a
        // ViewHolder.
        if (view == null || view.getTag() == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.adapter_bluetoothsetting, parent, false);

            holder.deviceNameTV = (TextView) view.findViewById(R.id.devicename_TV);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        BluetoothDevice model = items.get(position);

        holder.deviceNameTV.setText(model.getName());

        return view;
    }

    private class ViewHolder {
        TextView deviceNameTV;
    }

}
