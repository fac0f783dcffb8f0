/*
 * Row adapter listing express companies by name, each with a setup text that opens
 * SendSurfaceSingleManagementSetupActivity. The row's bean travels in the "item" extra, so the
 * bean's type must match a putExtra overload such as Serializable or Parcelable. Only the name is
 * bound from the bean; the second text view serves purely as the click target.
 */
package com.obsavio.take.send;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.SendSurfaceSingleManagementCanBeOpenedBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class SendSurfaceSingleManagementCanBeOpenedAdapter extends BaseAdapterExt<SendSurfaceSingleManagementCanBeOpenedBean> {
    public SendSurfaceSingleManagementCanBeOpenedAdapter(ArrayList<SendSurfaceSingleManagementCanBeOpenedBean> items, Activity ctx) {
        super(items, ctx);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A tagged recycled view reuses its holder; otherwise the row is inflated and its two text
        // views cached in a new holder.
        if (view != null && view.getTag() != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.send_surface_single_management_can_be_opened_item, parent, false);
            holder.expressCompanyName = (TextView) view.findViewById(R.id.express_company_name);
            holder.instantAccountSetup = (TextView) view.findViewById(R.id.instant_account_setup);
            view.setTag(holder);
        }
        final SendSurfaceSingleManagementCanBeOpenedBean item = getItem(position);
        holder.expressCompanyName.setText(item.getName());

        // A new listener on every bind captures the bean of the row now shown, so a recycled view
        // opens setup for the right company.
        holder.instantAccountSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SendSurfaceSingleManagementSetupActivity.class);
                intent.putExtra("item", item);
                // Started from the adapter's context, leaving this list beneath the setup screen
                // so back returns to it.
                context.startActivity(intent);
            }
        });

        return view;
    }
    class ViewHolder{
        private TextView expressCompanyName;
        private TextView instantAccountSetup;
    }
}
