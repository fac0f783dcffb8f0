/*
 * Shows waiting-parcel summaries split by payment method. Each row gives the counts of online-paid
 * and pay-at-shop parcels, and tapping either area opens ParcelWaitActivity with the matching
 * list. The two counts are adapter-wide fields set through their setters, so every row shows the
 * same numbers. Callers must set the counts before the list draws, or refresh the list afterwards.
 * Rows are recycled through a ViewHolder tag.
 */
package com.brividor.dianxiaosan.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.dianxiaosan.home.parcel.ParcelWaitActivity;
import com.brividor.dianxiaosan.model.ParcelWaitResultBean;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

/**
 *  待取快递按支付方式汇总
 */

public class ParcelWaitMainAdapter extends BaseAdapterExt<ParcelWaitResultBean> {
    /**
     * Count shown in each row's online-paid text. It is read when a row is bound, so a change
     * shows only after rows are bound again.
     */
    public int getOnLinePayNum() {
        return onLinePayNum;
    }

    public void setOnLinePayNum(int onLinePayNum) {
        this.onLinePayNum = onLinePayNum;
    }

    /**
     * Count shown in each row's pay-at-shop text; it is read at bind time, like the online count.
     */
    public int getCashPayedNum() {
        return cashPayedNum;
    }

    public void setCashPayedNum(int cashPayedNum) {
        this.cashPayedNum = cashPayedNum;
    }

    private int onLinePayNum;
    private int cashPayedNum;

    public ParcelWaitMainAdapter(ArrayList<ParcelWaitResultBean> items, Activity context, ViewGroup listView) {
        super(items, context, listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_parcel_waitmain, parent, false);
            viewHolder.expressnameTV = (TextView) view.findViewById(R.id.expressnameTV);
            viewHolder.onlinepaynumTV = (TextView) view.findViewById(R.id.onlinepaynumTV);
            viewHolder.onlinepaynumRL = (RelativeLayout) view.findViewById(R.id.onlinepaynumRL);
            viewHolder.reachshoppayRL= (RelativeLayout) view.findViewById(R.id.reachshoppayRL);
            viewHolder.reachshoppayTV= (TextView) view.findViewById(R.id.reachshoppayTV);
            viewHolder.tipsTV= (TextView) view.findViewById(R.id.tipsTV);
            viewHolder.payBT= (Button) view.findViewById(R.id.payBT);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Both texts come from the adapter fields, not from the item, so every row repeats the
        // same totals. For onLinePayNum 3 the text is "用户在线支付3个".
        viewHolder.onlinepaynumTV.setText("用户在线支付"+ onLinePayNum+"个");
        viewHolder.reachshoppayTV.setText("用户到店支付"+cashPayedNum+"个");
        // Declared final so both listeners below capture this row's bean.
        final ParcelWaitResultBean resultBean = getItems().get(position);
        viewHolder.onlinepaynumRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,ParcelWaitActivity.class);
                        // The paid part of the bean goes to ParcelWaitActivity under the key
                        // "bean". The unpaid part below uses the same key, so the target can tell
                        // them apart only by their content.
                        intent.putExtra("bean",resultBean.getPayed());
                context.startActivity(intent);
            }
        });
        viewHolder.reachshoppayRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,ParcelWaitActivity.class);
                intent.putExtra("bean",resultBean.getUnPayed());
                context.startActivity(intent);
            }
        });
        viewHolder.payBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    private static class ViewHolder {
        TextView expressnameTV;
        TextView onlinepaynumTV;
        RelativeLayout onlinepaynumRL;
        RelativeLayout reachshoppayRL;
        TextView reachshoppayTV;
        TextView tipsTV;
        Button payBT;
    }
}
