/*
 * Renders each ActiveBean as a list row and reuses inflated rows through a ViewHolder kept in the
 * view tag. getView first hands off to the base class when it reports an empty view. Otherwise it
 * binds the background, title, date, content and rank of the item at that position to the cached
 * widgets.
 */
package com.obsavio.take.active.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.ActiveBean;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class ActiveAdapter extends BaseAdapterExt<ActiveBean> {

    public ActiveAdapter(ArrayList<ActiveBean> items, Activity context) {
        super(items, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // In the empty state the base class builds the row, so no ActiveBean is read or bound.
        if (hasEmptyView()) return super.getView(position, convertView, parent);

        ViewHolder holder;
        // 1.convertView为空，inflate布局创建view，findViewById，创建holder，保存holder，设置数据
        // 2.convertView不为空，检查tag是否为空，不空就取出holder，从holder取出每个widget，设置数据
        if (convertView == null || convertView.getTag() == null) {
            //如果缓存为空
            holder = new ViewHolder();
            // A recycled view with no tag is inflated again, because the holder is the only route
            // to its widgets. Inflating with attachToRoot false leaves it to the ListView to add
            // the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_active, parent, false);
            holder.activeItemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.activeTitleTV = (TextView) convertView.findViewById(R.id.active_title_tv);
            holder.activeDateTV = (TextView) convertView.findViewById(R.id.active_date_tv);
            holder.activeTipsTV = (TextView) convertView.findViewById(R.id.active_tips_tv);
            holder.activeRankTV = (TextView) convertView.findViewById(R.id.user_rank_tv);
            convertView.setTag(holder);
        } else {
            //如果缓存不为空，直接取出holder中的数据
            holder = (ViewHolder) convertView.getTag();
        }
        ActiveBean activeBean = items.get(position);

        // Type 1 picks one background, and every other value falls to the second drawable. Setting
        // a background on every call matters because a recycled row would otherwise keep the
        // previous item's background.
        if (activeBean.getType() == 1) {
            holder.activeItemLayout.setBackgroundResource(R.drawable.activity_receive_bj);
        } else {
            holder.activeItemLayout.setBackgroundResource(R.drawable.activity_sent_bj);

        }
        holder.activeTitleTV.setText(activeBean.getTitle());
        holder.activeDateTV.setText(activeBean.getDate());
        holder.activeTipsTV.setText(activeBean.getContent());
        // Both branches set visibility explicitly, since a recycled row may still be GONE from an
        // earlier item with no rank.
        if (StringUtils.isEmpty(activeBean.getMyrank())){
            holder.activeRankTV.setVisibility(View.GONE);
        }else {
            holder.activeRankTV.setVisibility(View.VISIBLE);
            holder.activeRankTV.setText(activeBean.getMyrank());
        }

        return convertView;
    }

    private class ViewHolder {
        LinearLayout activeItemLayout; //条目布局
        TextView activeTitleTV;        //活动标题
        TextView activeDateTV;         //活动日期
        TextView activeTipsTV;         //活动提示
        TextView activeRankTV;         //当前排名
    }
}
