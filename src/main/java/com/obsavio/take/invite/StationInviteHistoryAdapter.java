/*
 * Binds each invite record to a row that shows the invited phone, the station level, the open
 * status and the reward. A status of "1" counts as opened and is the only case where a reward
 * appears, with "元" added. Any other status, null included, shows as not opened. When the empty
 * view is active, the superclass supplies the row instead.
 */
package com.obsavio.take.invite;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.StationInviteHistoryBean;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

/**
 * 驿站邀请
 */

public class StationInviteHistoryAdapter extends BaseAdapterExt<StationInviteHistoryBean> {

    public StationInviteHistoryAdapter(ArrayList<StationInviteHistoryBean> objects, Activity cxt) {
        super(objects, cxt);
        setEmptyView(R.layout.station_invite_empty);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (hasEmptyView()) {//显示空布局
            return super.getView(position, convertView, parent);
        }
        View view;
        ViewHolder vh;
        // A tagged convertView is reused together with its holder. Otherwise a row is inflated and
        // its views are cached in a new holder.
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        } else {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_station_invate_history, parent, false);
            vh.phoneTV = (TextView) view.findViewById(R.id.station_phone_tv);
            vh.levelTV = (TextView) view.findViewById(R.id.station_level_tv);
            vh.openStatusTV = (TextView) view.findViewById(R.id.station_status_tv);
            vh.awardMoneyTV = (TextView) view.findViewById(R.id.station_money_tv);
            view.setTag(vh);
        }

        StationInviteHistoryBean stationHistoryBean = items.get(position);
        vh.phoneTV.setText(stationHistoryBean.getInvitedPhone());
        // The level and the reward are cleared first because a recycled row keeps the previous
        // record's text. Without this, an empty level or reward would show a stale value.
        vh.levelTV.setText("");
        if (!StringUtils.isEmpty(stationHistoryBean.getStationLevel())) {
            vh.levelTV.setText(stationHistoryBean.getStationLevel());
        }
        vh.awardMoneyTV.setText("");
        // Calling equals on the literal keeps a null status from throwing, and a null status falls
        // to "未开通".
        if ("1".equals(stationHistoryBean.getStationStatus())) {
            vh.openStatusTV.setText("已开通");
            //展示奖励金额
            if (!StringUtils.isEmpty(stationHistoryBean.getReward())) {
                // For example, a reward of "20" shows as "20元". An empty reward leaves the cleared
                // text.
                vh.awardMoneyTV.setText(stationHistoryBean.getReward() + "元");
            }
        } else {
            vh.openStatusTV.setText("未开通");
        }
        return view;
    }

    private class ViewHolder {
        TextView phoneTV;//手机号
        TextView levelTV;//驿站等级
        TextView openStatusTV;//开通状态
        TextView awardMoneyTV;//奖励金额
    }
}
