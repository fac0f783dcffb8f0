/*
 * List adapter for message-notice rows. Each row is inflated from the notice-item layout, and its
 * title, time and content text views are cached in a holder kept as the view's tag.
 */
package com.brividor.guojiang.msgnotice;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class MsgNoticeAdapter extends BaseAdapterExt {

    public MsgNoticeAdapter(ArrayList list, Activity context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Any view without a holder tag is inflated afresh, because the else branch casts the tag
        // straight to ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.msg_notice_item, parent, false);
            holder.msgTitleTV = convertView.findViewById(R.id.msg_title_tv);
            holder.msgTimeTV = convertView.findViewById(R.id.msg_time_tv);
            holder.msgContentTV = convertView.findViewById(R.id.msg_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }


    /**
     * Per-row cache of the three text views, so reused rows skip the findViewById lookups.
     */
    class ViewHolder {
        private TextView msgTitleTV;
        private TextView msgTimeTV;
        private TextView msgContentTV;
    }
}
