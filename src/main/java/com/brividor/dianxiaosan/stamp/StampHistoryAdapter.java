/*
 * Renders each StampHistoryBean as one row showing the order id, a summary of line count and
 * amount paid, the payment time, and a nested list with one sub-row per stamp line. getView reuses
 * a row through its ViewHolder tag but rebuilds the nested sub-rows every time. When the base
 * class reports an empty view, drawing is handed to it, using the layout set in the constructor.
 */
package com.brividor.dianxiaosan.stamp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.StampHistoryBean;
import com.brividor.dianxiaosan.model.StampHistoryItemBean;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class StampHistoryAdapter extends BaseAdapterExt<StampHistoryBean> {
    private StampBuyHistoryActivity activity;
    /**
     * When true, getCount reports one extra position beyond the items. It starts false and only
     * setShowFooter changes it.
     */
    private boolean showFooter;
    private int selectId;

    public StampHistoryAdapter(ArrayList<StampHistoryBean> items, StampBuyHistoryActivity context) {
        super(items, context);
        this.showFooter = false;
        if (context instanceof StampBuyHistoryActivity) {
            setEmptyView(R.layout.stamp_buy_history_empty);
        }

        this.activity = context;
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getCount() {
        return super.getCount() + (showFooter ? 1 : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Empty-state rows come from the base class, not from the inflate path below.
        if (hasEmptyView()) {
            return super.getView(position, convertView, parent);
        }

        ViewHolder holder = null;
        // A view with no tag, such as one not built by this method, is not reused, because it
        // would have no holder to read.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.stamp_buy_history_item, parent, false);
            holder = new ViewHolder();
            holder.orderId = (TextView) convertView.findViewById(R.id.stamp_order_id);
            holder.orderCount = (TextView) convertView.findViewById(R.id.order_price);
            holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
            holder.stampParent = (LinearLayout) convertView.findViewById(R.id.stamp_price_parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StampHistoryBean bean = items.get(position);
        ArrayList<StampHistoryItemBean> stamps = bean.getStamps();
        holder.orderId.setText("订单ID " + bean.getOrderId());
        // The count is stamps.size(), the number of stamp lines, not the sum of their sheets. For
        // example, lines of 3 and 5 sheets still give 共2件商品.
        holder.orderCount.setText("共" + stamps.size() + "件商品, 实付￥" + bean.getPayPrice());
        holder.orderTime.setText(bean.getPayTime());

        // Clearing is needed because a reused row still holds the sub-rows of the order it showed
        // before. Without it, old and new sub-rows would pile up.
        holder.stampParent.removeAllViews();
        for (int i = 0; i < stamps.size(); i++) {
            StampHistoryItemBean stamp = stamps.get(i);
            View view = context.getLayoutInflater().inflate(R.layout.stamp_buy_history_price_item, null);
            TextView name = (TextView) view.findViewById(R.id.stamp_name);
            TextView count = (TextView) view.findViewById(R.id.stamp_count);
            TextView price = (TextView) view.findViewById(R.id.stamp_price);
            name.setText(stamp.getName() + "-" + stamp.getSeries());
            count.setText(stamp.getStampNum() + "张");
            price.setText("￥" + stamp.getStampPrice());

            holder.stampParent.addView(view);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView orderId;
        private TextView orderCount;
        private TextView orderTime;
        private LinearLayout stampParent;
    }
}
