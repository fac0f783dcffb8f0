/*
 * Binds recharge records to list rows, showing each record's channel name, creation time, total
 * price and count. A dedicated layout is used when there are no records.
 */
package com.obsavio.take.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.SmsRechargeRecordBean;
import com.obsavio.take.utils.DateUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class SmsRechargeRecordAdapter extends BaseAdapterExt<SmsRechargeRecordBean> {

    public SmsRechargeRecordAdapter(ArrayList<SmsRechargeRecordBean> items, Activity context) {
        super(items, context);
        setEmptyView(R.layout.layout_sms_recharge_empty);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the base reports its empty view, the row comes from the base class and no holder is
        // used.
        if (hasEmptyView()) {
            return super.getView(position, convertView, parent);
        }
        ViewHolder holder;
        // A recycled view without a holder tag is inflated afresh instead of cast, so a view
        // without a holder is never reused as a record row.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sms_recharge_record_item, parent,false);
            holder = new ViewHolder();
            holder.smsName = (TextView) convertView.findViewById(R.id.sms_name);
            holder.smsTime = (TextView) convertView.findViewById(R.id.sms_time);
            holder.smsMoney = (TextView) convertView.findViewById(R.id.sms_money);
            holder.smsNum= (TextView) convertView.findViewById(R.id.sms_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SmsRechargeRecordBean bean = items.get(position);
        // Type 1 is labelled as SMS recharge and type 2 as WeChat message recharge.
        if (bean.getSmsType()==1) {
            holder.smsName.setText("短信充值");
        } else if(bean.getSmsType() == 2){
            holder.smsName.setText("微信消息充值");
        }

        // createTime is formatted with the year-month-day hour-minute-second pattern from
        // DateUtils.
        holder.smsTime.setText(DateUtils.getTimeYMDHMSFormat().format(bean.getCreateTime()));
        // totalPrice is shown through plain string concatenation, with no currency formatting.
        holder.smsMoney.setText(bean.getTotalPrice()+"");
        holder.smsNum.setText("充值条数："+bean.getSmsCount()+"条");
        return convertView;
    }

    class ViewHolder {
        private TextView smsName;
        private TextView smsTime;
        private TextView smsMoney;
        private TextView smsNum;
    }
}
