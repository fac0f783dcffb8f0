/*
 * Renders the station's parcel rows and tracks which parcel ids the user has ticked. The caller
 * supplies the paid and unpaid counts through the setters, and getView uses them to choose between
 * two modes. With no unpaid parcels, every row shows a check box and row 0 carries a "paid"
 * header. Otherwise the check boxes are hidden and headers sit at row 0 and row unPayCount. Rows
 * without a bag code offer a bind link, and ticking a box toggles its id and asks the hosting
 * StationParcelListActivity to refresh its count.
 */
package com.brividor.guojiang.station;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.app.AppCaptureActivity;
import com.brividor.guojiang.model.StationParcelBean;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterWithImage;
import droid.frame.utils.lang.Str;

import java.util.ArrayList;
import java.util.HashSet;

public class StationParcelListAdapter extends BaseAdapterWithImage<StationParcelBean> {

    /**
     * Keyed by parcel id, not by row position. Only setChecked and checkAlls change it, so
     * replacing the items does not clear it.
     */
    private HashSet<Integer> checkedIds = new HashSet<Integer>();
    /**
     * Both counts are only stored by their setters, not worked out from items. The setters do not
     * redraw, so new values appear on the next getView.
     */
    private int              payedCount;
    private int              unPayCount;

    public StationParcelListAdapter(ArrayList<StationParcelBean> list, Activity activity, ViewGroup parentView) {
        super(list, activity, parentView);

        // A null list becomes an empty one, so later items.size() calls have a list to read.
        if (list == null) {
            items = new ArrayList<StationParcelBean>();
        } else {
            items = list;
        }
    }

    public int getUnPayCount() {
        return unPayCount;
    }

    public void setUnPayCount(int unPayCount) {
        this.unPayCount = unPayCount;
    }

    public int getPayedCount() {
        return payedCount;
    }

    public void setPayedCount(int payedCount) {
        this.payedCount = payedCount;
    }

    /**
     * Toggles membership and then redraws. Calling it twice with the same id leaves the set as it
     * was.
     */
    public void setChecked(int parcelId) {
        if (checkedIds.contains(parcelId)) {
            checkedIds.remove(parcelId);
        } else {
            checkedIds.add(parcelId);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds every current item's id without clearing first. Ids already in the set stay in it.
     * While a parcel is unpaid it clears the set instead, as the rows' check boxes are hidden then.
     */
    public void checkAlls(boolean isCheck) {
        if (items == null) return;
        if (!isCheck || unPayCount > 0) {
            checkedIds.clear();
        } else {
            // Ids are added to a set, so a parcel id that appears on several rows is stored once.
            for (int i = 0; i < items.size(); i++) {
                StationParcelBean item = getItem(i);
                checkedIds.add(item.getParcelId());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new holder is built only when a row is inflated. Recycled rows reuse the holder stored
        // in their tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.station_check_item, viewGroup, false);
            viewHolder.goodsImg = ((ImageView) view.findViewById(R.id.station_parcel_goodsImage));
            viewHolder.bagCode = ((TextView) view.findViewById(R.id.station_parcel_bagCode));
            viewHolder.goodsType = ((TextView) view.findViewById(R.id.station_parcel_goodsType));
            viewHolder.time = ((TextView) view.findViewById(R.id.station_parcel_time));
            viewHolder.checked = ((CheckBox) view.findViewById(R.id.station_parcel_checkbox));
            viewHolder.payCount = (TextView) view.findViewById(R.id.parcel_pay_count);
            viewHolder.sendCode = (TextView) view.findViewById(R.id.station_parcel_sendcode);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final StationParcelBean item = getItem(position);
        // The header is hidden first on every bind, so a recycled row does not keep a header from
        // its old position.
        viewHolder.payCount.setVisibility(View.GONE);
        if (unPayCount == 0) {
            // 全部已支付，可选择条目
            if (position == 0) {
                viewHolder.payCount.setVisibility(View.VISIBLE); // 显示 已支付x个
                viewHolder.payCount.setText("已支付" + payedCount + "个");
            }
            viewHolder.checked.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checked.setVisibility(View.GONE);// 有未支付，不能选择条目
            if (position == 0) {// 未支付
                viewHolder.payCount.setVisibility(View.VISIBLE); // 显示 未支付x个
                viewHolder.payCount.setText("未支付" + unPayCount + "个");
            } else if (position == unPayCount && payedCount > 0) {// 已支付
                viewHolder.payCount.setVisibility(View.VISIBLE); // 显示 已支付x个
                viewHolder.payCount.setText("已支付" + payedCount + "个");
            }
        }

        if (!Str.isEmpty(item.getParcelImgUrl())) {
            showImage(item.getParcelImgUrl(), viewHolder.goodsImg, null);
        }

        // A bag code counts as missing when it is empty or is the literal text "null".
        if (!TextUtils.isEmpty(item.getBagCode()) && !"null".equals(item.getBagCode())) {
            viewHolder.bagCode.setText("投递编号: " + item.getBagCode());
            // The listener is cleared here so a recycled row does not keep the bind click from
            // another parcel.
            viewHolder.bagCode.setOnClickListener(null);
        } else {
            viewHolder.bagCode.setText("投递编号: 立即绑定");
            viewHolder.bagCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((StationParcelListActivity) context).setBindParcelId(item.getParcelId() + "");
                    Intent intent = new Intent();
                    intent.setClass(context, AppCaptureActivity.class);
                    context.startActivityForResult(intent, 103);
                }
            });
        }
        viewHolder.sendCode.setText("寄件码: " + item.getCheckCode());
        viewHolder.goodsType.setText("物品类型: " + item.getCategory());
        viewHolder.time.setText("到店时间: " + item.getPostTime());

        // The box state is taken from checkedIds on every bind rather than left from the recycled
        // view.
        if (checkedIds.contains(item.getParcelId())) {
            viewHolder.checked.setChecked(true);
        } else {
            viewHolder.checked.setChecked(false);
        }

        // A new listener is created on each bind so it captures this row's item. It toggles the id
        // and then asks the activity to update its count.
        viewHolder.checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(item.getParcelId());
                ((StationParcelListActivity) context).updateCount();
            }
        });

        return view;
    }

    private class ViewHolder {
        ImageView goodsImg;
        TextView  bagCode;
        TextView  goodsType;
        TextView  time;
        CheckBox  checked;
        TextView  payCount;
        TextView  sendCode;
    }

    /**
     * Returns the adapter's own set, not a copy, so changes made by the caller change the ticks
     * shown.
     */
    public HashSet<Integer> getCheckIds() {
        if (checkedIds == null) {
            checkedIds = new HashSet<>();
        }
        return checkedIds;
    }

}
