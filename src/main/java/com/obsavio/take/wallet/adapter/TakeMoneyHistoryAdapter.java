/*
 * Binds each bank request record to a row showing its description, creation time, amount after a
 * yuan sign and a status text. Rows are reused through a ViewHolder kept in the view tag, and the
 * status text color is picked from the record's numeric status.
 */
package com.obsavio.take.wallet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.BankRequestBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

/**
 * 资产的适配器
 */
public class TakeMoneyHistoryAdapter extends BaseAdapterExt<BankRequestBean> {

    public TakeMoneyHistoryAdapter(ArrayList<BankRequestBean> alist, Activity activity) {
        super(alist, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // In the base adapter's empty state its own view is returned and no record is read.
        if (hasEmptyView()){
            return super.getView(position, convertView, parent);
        }
        ViewHolder holder;
        // A recycled view without a holder tag is inflated again instead of being cast.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wallet_take_history, parent, false);
            holder.titleTV = (TextView) convertView.findViewById(R.id.title_TV);
            holder.moneyTV = (TextView) convertView.findViewById(R.id.money_TV);
            holder.dateTV = (TextView) convertView.findViewById(R.id.date_TV);//时间
            holder.statusTV = (TextView) convertView.findViewById(R.id.status_TV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BankRequestBean bankRequestBean = items.get(position);
        holder.titleTV.setText(bankRequestBean.getDesc());
        holder.dateTV.setText(bankRequestBean.getCreateTime());
        // An amount of 200 shows as "¥200".
        holder.moneyTV.setText("¥" + bankRequestBean.getMoney());
        // The color is set on every bind because a reused row keeps the color of the record it
        // showed before; status 1 uses list_item_bg and every other status uses app_font_blue.
        if (bankRequestBean.getStatusInt() == 1){
            holder.statusTV.setTextColor(context.getResources().getColor(R.color.list_item_bg));
        }else if(bankRequestBean.getStatusInt() == 11){
            holder.statusTV.setTextColor(context.getResources().getColor(R.color.app_font_blue));
        }else {
            holder.statusTV.setTextColor(context.getResources().getColor(R.color.app_font_blue));
        }

        holder.statusTV.setText(bankRequestBean.getStatus());

        return convertView;
    }

    private class ViewHolder {
        TextView titleTV;
        TextView statusTV;
        TextView moneyTV;
        TextView dateTV;
    }
}
