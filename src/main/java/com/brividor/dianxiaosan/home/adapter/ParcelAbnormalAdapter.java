/*
 * Binds abnormal parcel records to list rows that show both the orderer's details and the
 * courier's details, with a dial button for each phone number. getView reuses child views cached
 * in a ViewHolder on the row tag and loads the parcel photo through showImage from
 * BaseAdapterWithImage. It formats the arrival and abnormal-report timestamps as dates with one
 * SimpleDateFormat shared by every row.
 */
package com.brividor.dianxiaosan.home.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.ParcelAbnormalBean;
import com.brividor.guojiang.app.Intents;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterWithImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ParcelAbnormalAdapter extends BaseAdapterWithImage<ParcelAbnormalBean>
{
    /**
     * Keeps only the date part, in the device's default time zone. For example, epoch milliseconds
     * 86400000 print as 1970-01-02 in a UTC zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The first text group holds the orderer's fields, and the second holds the courier and
     * abnormal-report fields.
     */
    private static class ViewHolder
    {
        TextView code, name, number, time;
        TextView parcelNumber, parcelName, parcelTime, parcelCause;
        ImageView photo, telePhone, parcelPhone;
    }

    public ParcelAbnormalAdapter(ArrayList<ParcelAbnormalBean> parcelAbnormalBeans, Activity context, ViewGroup parentView)
    {
        super(parcelAbnormalBeans, context, parentView);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.parcel_abnormal_item, parent, false);
            holder.code = (TextView) convertView.findViewById(R.id.parcel_wait_code);
            holder.number = (TextView) convertView.findViewById(R.id.parcel_wait_sender_phone);
            holder.name = (TextView) convertView.findViewById(R.id.parcel_wait_sender_name);
            holder.time = (TextView) convertView.findViewById(R.id.parcel_wait_arrival_time);
            holder.photo = (ImageView) convertView.findViewById(R.id.parcel_wait_photo);
            holder.telePhone = (ImageView) convertView.findViewById(R.id.parcel_wait_phone);
            holder.parcelCause = (TextView) convertView.findViewById(R.id.parcel_abnormal_cause);
            holder.parcelNumber = (TextView) convertView.findViewById(R.id.parcel_abnormal_phone);
            holder.parcelName = (TextView) convertView.findViewById(R.id.parcel_abnormal_name);
            holder.parcelTime = (TextView) convertView.findViewById(R.id.parcel_abnormal_time);
            holder.parcelPhone = (ImageView) convertView.findViewById(R.id.parcel_abnormal_phone_img);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        final ParcelAbnormalBean bean = items.get(pos);
        // 图片路径
        showImage(bean.getParcelImgUrl(), holder.photo, null);
        holder.number.setText(Html.fromHtml("<font color=#888888>电话: </font>" + bean.getUserPhone()));
        // A bag code that is empty, null or the literal text "null" falls back to the
        // parcel_nobag_code string resource.
        if (!TextUtils.isEmpty(bean.getBagCode()) && !"null".equals(bean.getBagCode()))
        {
            holder.code.setText(Html.fromHtml("<font color=#888888>投递编号: </font>" + bean.getBagCode()));
        }
        else
        {
            holder.code.setText(Html.fromHtml("<font color=#888888>投递编号: </font>" + context.getString(R.string.parcel_nobag_code)));
        }
        holder.name.setText(Html.fromHtml("<font color=#888888>下单人: </font>" + bean.getUserName()));
        // getPostTime is read as epoch milliseconds, the unit java.util.Date expects.
        Date date = new Date(bean.getPostTime());
        String strTime = sdf.format(date);
        holder.time.setText(Html.fromHtml("<font color=#888888>到店时间: </font>" + strTime));

        // 包裹将电话号码
        holder.parcelNumber.setText(Html.fromHtml("<font color=#888888>电话: </font>" + bean.getCourierPhone()));
        // 异常原因
        if (StringUtils.isEmpty(bean.getAbnormalCause()))
        {
            // An empty cause still writes the label, so a reused row does not keep the previous
            // record's cause.
            holder.parcelCause.setText(Html.fromHtml("<font color=#888888>异常原因: </font>"));
        }
        else
        {
            holder.parcelCause.setText(Html.fromHtml("<font color=#888888>异常原因: </font>" + bean.getAbnormalCause()));
        }
        // 包将姓名
        holder.parcelName.setText(Html.fromHtml("<font color=#888888>裹将: </font>" + bean.getCourierName()));
        // 申报异常时间
        Date date1 = new Date(bean.getAbnormalTime());
        // The abnormal-report time goes through the same milliseconds-to-date formatting as the
        // arrival time.
        String strTime1 = sdf.format(date1);
        holder.parcelTime.setText(Html.fromHtml("<font color=#888888>申报异常时间: </font>" + strTime1));
        // Listeners are replaced on every bind and capture bean. The orderer button passes the
        // current record's user phone to Intents.dialOrCall, and the courier button passes its
        // courier phone.
        holder.telePhone.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 将下单人电话
                Intents.dialOrCall(bean.getUserPhone());

            }
        });
        holder.parcelPhone.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 包将将电话
                Intents.dialOrCall(bean.getCourierPhone());

            }
        });

        return convertView;
    }
}
