/*
 * Shows contact suggestions, one name and phone per row, filtered by the phone digits typed so
 * far. The filter reads the full contact list from the host activity, which is either
 * StationParcelStandardEnteringScanActivity or is otherwise cast to ParcelInputActivity. Matches
 * go back to that host through setAdapterData, and this adapter's own items are left untouched.
 * Work follows the standard Filter pipeline: matching runs off the main thread and publishing runs
 * on it.
 */
package com.obsavio.take.parcel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.delivery.activity.StationParcelStandardEnteringScanActivity;
import com.obsavio.take.input.ParcelInputActivity;
import com.obsavio.take.model.ContactPeopleBean;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class ParcelInputPhoneAdapter extends BaseAdapterExt<ContactPeopleBean> implements Filterable {

    private ArrayFilter mFilter;

    public ParcelInputPhoneAdapter(ArrayList<ContactPeopleBean> data, Activity context){
        super(data, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup root) {
        ViewHolder holder = null;
        // Reuses a recycled row only when it carries a holder tag from an earlier call.
        if (view != null && view.getTag() != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_parcel_input_popwin, root, false);
            holder.nameTV = (TextView) view.findViewById(R.id.name_TV);
            holder.phoneTV = (TextView) view.findViewById(R.id.phone_TV);
            view.setTag(holder);
        }
        ContactPeopleBean item = items.get(position);
        holder.nameTV.setText(item.getName());
        holder.phoneTV.setText(item.getPhone());
        return view;
    }

    class ViewHolder {

        TextView nameTV, phoneTV;

    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused for the adapter's lifetime.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Null or empty input yields a zero-count result, which publishResults turns into an
            // invalidated list.
            if (prefix == null || prefix.length() == 0) {
                results.values = null;
                results.count = 0;
            } else {
                String prefixString = prefix.toString();
                if (prefixString.length() >= 1) {
                    ArrayList<ContactPeopleBean> newValues = new ArrayList<ContactPeopleBean>();

                    // Spaces are removed from the typed text only for the scan screen, so typing
                    // 138 0 there matches phones containing 1380; the other host matches the text
                    // exactly as typed.
                    if (context instanceof StationParcelStandardEnteringScanActivity) {
                        for (int i = 0; i < ((StationParcelStandardEnteringScanActivity) context).allList.size(); i++) {
                            ContactPeopleBean value = ((StationParcelStandardEnteringScanActivity) context).allList.get(i);
                            if (value != null && !StringUtils.isEmpty(value.getPhone()) && value.getPhone().contains(prefixString.replace(" ", ""))) {
                                newValues.add(value);
                            }
                        }
                    } else {
                        for (int i = 0; i < ((ParcelInputActivity) context).allList.size(); i++) {
                            ContactPeopleBean value = ((ParcelInputActivity) context).allList.get(i);
                            if (value != null && !StringUtils.isEmpty(value.getPhone()) && value.getPhone().contains(prefixString)) {
                                newValues.add(value);
                            }
                        }
                    }

                    // The count drives publishResults: any match updates the host's list.
                    results.values = newValues;
                    results.count = newValues.size();
                }
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.count > 0) {
                // Matches are handed to the host's own list through setAdapterData before this
                // adapter is notified.
                ArrayList<ContactPeopleBean> items = (ArrayList<ContactPeopleBean>) results.values;
                if (items != null) {
                    if (context instanceof ParcelInputActivity) {
                        ((ParcelInputActivity) context).setAdapterData(items);
                    } else {
                        ((StationParcelStandardEnteringScanActivity) context).setAdapterData(items);
                    }
                    notifyDataSetChanged();
                }
            } else {
                // With no matches, the view is told that its current data is no longer valid.
                notifyDataSetInvalidated();
            }
        }
    }

}
