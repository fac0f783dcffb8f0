/*
 * Binds each capital history record to a row showing its type description, a signed amount, its
 * creation time and the remaining balance. Rows are reused through a ViewHolder kept in the view
 * tag, so each row layout is inflated and its text views are looked up only once.
 */
package com.obsavio.take.wallet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.CapitalHistoryBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

/**
 * 资产的适配器
 */
public class CapitalHistoryAdapter extends BaseAdapterExt<CapitalHistoryBean> {

    /**
     * Positional format pattern: the record's balance fills %1$s, so a balance of 100 renders as
     * "剩余  100".
     */
    private String residueMoneyStr = "剩余  %1$s";

    public CapitalHistoryAdapter(ArrayList<CapitalHistoryBean> alist, Activity activity) {
        super(alist, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the base adapter reports its empty state, its own view is returned and no record is
        // read from items.
        if (hasEmptyView()){
            return super.getView(position, convertView, parent);
        }
        ViewHolder holder;
        // A recycled view that carries no holder tag is inflated afresh, so the cast in the else
        // branch never meets a null tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wallet_capitalhistory, parent, false);
            holder.titleTV = (TextView) convertView.findViewById(R.id.title_TV);
            holder.moneyTV = (TextView) convertView.findViewById(R.id.money_TV);
            holder.dateTV = (TextView) convertView.findViewById(R.id.date_TV);//时间
            holder.residueMoneyTV = (TextView) convertView.findViewById(R.id.residue_money_TV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CapitalHistoryBean capitalHistoryBean = items.get(position);
        holder.titleTV.setText(capitalHistoryBean.getTypeDesc());
        // type 为 11、21、31 时显示 +money，其余显示 -money
        if (capitalHistoryBean.getType() == 11 || capitalHistoryBean.getType() == 21 || capitalHistoryBean.getType() == 31) {
            // For money 50, type 21 shows "+50" and type 12 shows "-50"; the amount itself is
            // printed unchanged after the sign.
            holder.moneyTV.setText("+" + capitalHistoryBean.getMoney());
        } else {
            holder.moneyTV.setText("-" + capitalHistoryBean.getMoney() + "");
        }
        holder.dateTV.setText(capitalHistoryBean.getCreateTime());
        holder.residueMoneyTV.setText(String.format(residueMoneyStr, capitalHistoryBean.getBalance()));

        return convertView;
    }

    private class ViewHolder {
        TextView titleTV;
        TextView moneyTV;
        TextView dateTV;
        TextView residueMoneyTV;
    }
}
