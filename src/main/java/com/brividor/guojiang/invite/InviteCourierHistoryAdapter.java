/*
 * Renders each reward entry as a row showing the invitee's phone, invite status, creation time and
 * reward amount. It falls back to a dedicated empty layout through the base adapter when
 * hasEmptyView reports no data. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.brividor.guojiang.invite;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brividor.guojiang.model.InviteCourierHistoryBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.DateUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class InviteCourierHistoryAdapter extends BaseAdapterExt<InviteCourierHistoryBean.RewordListBean> {

    public InviteCourierHistoryAdapter(ArrayList<InviteCourierHistoryBean.RewordListBean> lst, Activity context) {
        super(lst, context);
        // Layout the base adapter shows when the list has nothing to display.
        setEmptyView(R.layout.invite_courier_history_empty);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // While the empty state applies, the base class supplies the row, so the holder logic
        // below never runs on it.
        if(hasEmptyView()) {
            return super.getView(position, view, parent);
        }
        ViewHolder holder;
        // A recycled view with no holder tag is not one of these rows, so a fresh item layout is
        // inflated instead of reused.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.invite_courier_history_item, parent, false);
            holder = new ViewHolder();
            holder.phoneTV = (TextView) view.findViewById(R.id.phone_tv);
            holder.inviteStatusTV = (TextView) view.findViewById(R.id.invite_status_tv);
            holder.timeTV = (TextView) view.findViewById(R.id.time_tv);
            holder.montyTV = (TextView) view.findViewById(R.id.monty_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        InviteCourierHistoryBean.RewordListBean item = getItem(position);
        holder.phoneTV.setText(item.getPhone());
        // Each known status gets its own label and color: grey for in progress, blue-grey for
        // success, red for failure.
        if (item.getRewardStatus() == 1) { //1-邀请中 2-成功 3-失败
            holder.inviteStatusTV.setText("（邀请中）");
            holder.inviteStatusTV.setTextColor(Color.parseColor("#363636"));
        }else if (item.getRewardStatus() == 2) {
            holder.inviteStatusTV.setText("（邀请成功）");
            holder.inviteStatusTV.setTextColor(Color.parseColor("#828c99"));
        }else if (item.getRewardStatus() == 3) {
            holder.inviteStatusTV.setText("（邀请失败）");
            holder.inviteStatusTV.setTextColor(Color.parseColor("#ff001f"));
        }
        // createTime is formatted with the year-month-day hour-minute-second formatter from
        // DateUtils.
        holder.timeTV.setText(DateUtils.getTimeYMDHMSFormat().format(item.getCreateTime()));
        // Amount is shown with a plus sign and the yuan suffix, so a reward of 5 reads "+5元".
        holder.montyTV.setText("+" + item.getRewardVal() + "元");
        return view;
    }

    /**
     * Caches the four text views of a row so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        private TextView phoneTV, inviteStatusTV, timeTV, montyTV;
    }
}
