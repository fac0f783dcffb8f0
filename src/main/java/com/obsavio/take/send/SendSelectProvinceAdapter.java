/*
 * Adapter for the province picker: each row shows a province name and a checkbox driven by the
 * bean's chack flag. Clicking an ordinary row flips chack and refreshes the list, while rows with
 * otherFocus set are locked. On a locked row a click only restores the box to its stored state,
 * and the box gets a distinct background.
 */
package com.obsavio.take.send;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.ProvinceBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class SendSelectProvinceAdapter extends BaseAdapterExt<ProvinceBean> {
    public SendSelectProvinceAdapter(ArrayList<ProvinceBean> items, Activity ctx) {
        super(items, ctx);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view != null && view.getTag() != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.send_selecter_province_item, parent, false);
            holder.provinceName = (TextView) view.findViewById(R.id.province_name);
            holder.provinceCB = (CheckBox) view.findViewById(R.id.province_cb);
            view.setTag(holder);
        }

        final ProvinceBean item = getItem(position);
        holder.provinceName.setText(item.getResult());
        // Rebound on every getView so the listener acts on the bean of the row currently shown.
        holder.provinceCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before onClick runs; setting it back to the stored
                // chack undoes that toggle for locked rows.
                if (item.getOtherFocus()) {
                    ((CheckBox) v).setChecked(item.getChack());
                    return;
                }
                if (item.getChack()) {
                    item.setChack(false);
                } else {
                    item.setChack(true);
                }
                // The refresh makes getView reapply checked state and background from the beans.
                notifyDataSetChanged();
            }
        });
        // Checked state is taken from the bean, not the recycled view, so a reused row does not
        // keep another province's tick.
        if (item.getChack()) {
            holder.provinceCB.setChecked(true);
        } else {
            holder.provinceCB.setChecked(false);
        }

        // Locked rows get oval_selected_icon; every other row gets app_checkbox_selector whatever
        // facus holds.
        if (item.getOtherFocus()) {
            holder.provinceCB.setBackgroundResource(R.drawable.oval_selected_icon);
        } else {
            if (item.getFacus()) {
                holder.provinceCB.setBackgroundResource(R.drawable.app_checkbox_selector);
            } else {
                holder.provinceCB.setBackgroundResource(R.drawable.app_checkbox_selector);
            }
        }


        return view;
    }

    class ViewHolder {
        private TextView provinceName;
        private CheckBox provinceCB;
    }
}
