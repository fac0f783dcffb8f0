/*
 * Renders one row per collection record: courier avatar, name with card, collection time, parcel
 * count and a phone icon that dials the courier. Under each row, one child view per parcel is
 * inflated on every bind into parcelParentLayout. Each child shows a photo (tap to enlarge), the
 * orderer's phone, the order time and the bag code. When there are no items, the base class shows
 * layout_transfer_today_empty instead.
 */
package com.brividor.guojiang.transfer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.guojiang.app.Intents;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.model.NewParcelBean;
import com.brividor.guojiang.model.TransferTodayParcelBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;
import com.obsavio.take.weight.CircularImage;

import droid.frame.activity.base.BaseAdapterWithImage;
import droid.frame.utils.sqlite.DateUtils;

import java.util.ArrayList;

public class TransferTodayParcelListAdapter extends BaseAdapterWithImage<TransferTodayParcelBean> {

    public TransferTodayParcelListAdapter(ArrayList<TransferTodayParcelBean> list, Activity context,
        ViewGroup listView) {
        super(list, context, listView);
        setEmptyView(R.layout.layout_transfer_today_empty);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // In the empty state, the base class renders the empty layout rather than a record row.
        if (hasEmptyView())
            return super.getView(position, convertView, parent);
        ViewHolder holder = null;
        // A recycled view with no holder tag was not inflated here, for example the empty layout,
        // so a fresh row is inflated instead of reusing it.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.transfer_today_parcel_item, parent, false);
            holder = new ViewHolder();
            holder.courierHeadIV = (CircularImage)convertView.findViewById(R.id.courier_head_iv);
            holder.parcelParentLayout = (LinearLayout)convertView.findViewById(R.id.parcel_parent_layout);
            holder.courierNameTV = (TextView)convertView.findViewById(R.id.courier_name_tv);
            holder.courierCardTV = (TextView)convertView.findViewById(R.id.courier_card_tv);
            holder.courierPhoneIV = (ImageView)convertView.findViewById(R.id.courier_phone_iv);
            holder.parcelDescTV = (TextView)convertView.findViewById(R.id.desc_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final TransferTodayParcelBean item = getItem(position);
        showImage(item.getImagePath(), holder.courierHeadIV, null);
        holder.courierNameTV.setText(item.getCourierNickName() + "（" + item.getCourierName() + "）");
        holder.courierCardTV.setText(item.getCourierCard());
        // Only the formatted creation time from character 11 onward is shown in front of the
        // parcel count.
        holder.parcelDescTV
            .setText(DateUtils.format(Long.valueOf(item.getCreateTime())).substring(11) + " 共收到该火箭侠" + item.getParcelCnt() + "个包裹");
        // The listener is replaced on every bind so it dials the courier of the row's current
        // item, not of a recycled one.
        holder.courierPhoneIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intents.dialOrCall(item.getCourierPhone());
            }

        });
        //移除所有控件
        holder.parcelParentLayout.removeAllViews();
        //动态添加包裹信息
        if (item.getParcelDtos().size() > 0) {
            for (int i = 0; i < item.getParcelDtos().size(); i++) {
                final NewParcelBean parcelBean = item.getParcelDtos().get(i);
                // Each parcel view is inflated with no parent and then added to parcelParentLayout
                // below.
                View parcelView = LayoutInflater.from(context).inflate(R.layout.transfer_today_parcel_item1, null);
                ImageView parcelHeadIV = (ImageView)parcelView.findViewById(R.id.parcel_head_iv);
                TextView orderPhoneTV = (TextView)parcelView.findViewById(R.id.order_phone_tv);
                TextView bagCodeTV = (TextView)parcelView.findViewById(R.id.bag_code_tv);
                TextView orderTimeTV = (TextView)parcelView.findViewById(R.id.order_time_tv);
                View bottomLine = parcelView.findViewById(R.id.bootom_line);

                showImage(parcelBean.getParcelImgUrl(), parcelHeadIV, null);
                parcelHeadIV.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Tapping a parcel photo opens the large view only when the parcel has an
                        // image URL.
                        if (!StringUtils.isEmpty(parcelBean.getParcelImgUrl())) {
                            DialogMgr.showLargeStationPhoto(context, parcelBean.getParcelImgUrl());
                        }
                    }
                });

                orderPhoneTV.setText("下单人手机号：" + parcelBean.getUserPhone());
                orderTimeTV.setText("下单时间：" + DateUtils.format(Long.valueOf(parcelBean.getCreateTime())));
                if (StringUtils.isEmpty(parcelBean.getBagCode())) {
                    bagCodeTV.setText("投递编号：无");
                } else {
                    bagCodeTV.setText("投递编号：" + parcelBean.getBagCode());
                }
                // The divider is hidden under the last parcel only. With 3 parcels, the first two
                // show it.
                if (i == item.getParcelDtos().size() - 1) {
                    bottomLine.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                }
                holder.parcelParentLayout.addView(parcelView);
            }
        }

        return convertView;
    }

    /**
     * Caches the row's fixed child views in the row's tag, so recycled rows skip the lookups. The
     * per-parcel child views are not cached.
     */
    class ViewHolder {
        CircularImage courierHeadIV;
        LinearLayout parcelParentLayout;
        TextView courierNameTV;
        TextView courierCardTV;
        TextView parcelDescTV;
        ImageView courierPhoneIV;
    }

}
