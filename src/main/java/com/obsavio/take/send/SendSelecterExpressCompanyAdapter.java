/*
 * Row adapter for the express company picker, built on the raw BaseAdapterExt type so its items
 * are untyped. getView inflates send_selecter_express_company_item only when no tagged view can be
 * reused. It caches the icon, name and checkbox views in a ViewHolder stored as the view's tag,
 * then returns the row.
 */
package com.obsavio.take.send;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class SendSelecterExpressCompanyAdapter extends BaseAdapterExt {
    public SendSelecterExpressCompanyAdapter(ArrayList items, Activity ctx) {
        super(items, ctx);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view that carries a tag reuses its holder and skips inflation and the
        // findViewById lookups.
        if (view != null && view.getTag() != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.send_selecter_express_company_item, parent, false);
            holder.expressCompanyIcon = (ImageView) view.findViewById(R.id.express_company_icon);
            holder.expressCompanyName = (TextView) view.findViewById(R.id.express_company_name);
            holder.expressSelector = (CheckBox) view.findViewById(R.id.express_selector_cb);
            view.setTag(holder);
        }

        return view;
    }

    /**
     * Holds the row's three child views so recycled rows need no repeated findViewById calls.
     */
    class ViewHolder {
        private ImageView expressCompanyIcon;
        private TextView expressCompanyName;
        private CheckBox expressSelector;
    }
}
