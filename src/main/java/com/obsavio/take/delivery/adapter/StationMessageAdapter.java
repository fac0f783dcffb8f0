package com.obsavio.take.delivery.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.delivery.activity.StationMessageActivity;
import com.obsavio.take.model.MsgNoticeBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

/**
 * Binds station notices to rows. ifRead picks the style: 0 shows "查看" in dark text, and 1 shows
 * "已读" greyed out.
 */
public class StationMessageAdapter extends BaseAdapterExt<MsgNoticeBean> {

    public StationMessageAdapter(ArrayList<MsgNoticeBean> items, Activity ctx) {
        super(items, ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // A recycled row is reused only if it carries a ViewHolder tag. Otherwise a fresh row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.station_message_item, parent, false);
            holder.user = (TextView) view.findViewById(R.id.user);
            holder.time = (TextView) view.findViewById(com.zbar.R.id.time);
            holder.button = (TextView) view.findViewById(R.id.button);
            view.setTag(holder);
        }
        final MsgNoticeBean item = items.get(position);
        holder.user.setText(item.getContent());
        holder.time.setText(item.getCreateTime());
        // Values other than 0 and 1 set no text or colours, so the row keeps whatever the recycled
        // view last showed.
        if (item.getIfRead() == 0) {
            holder.button.setText("查看");
            holder.button.setTextColor(Color.parseColor("#3F3F3F"));
            holder.user.setTextColor(Color.parseColor("#3F3F3F"));
            holder.time.setTextColor(Color.parseColor("#8B9199"));
        } else if (item.getIfRead() == 1) {
            holder.button.setText("已读");
            holder.button.setTextColor(Color.parseColor("#8B9199"));
            holder.button.setBackgroundResource(R.drawable.station_message_btn_8b9199_bg);
            holder.user.setTextColor(Color.parseColor("#8B9199"));
            holder.time.setTextColor(Color.parseColor("#8B9199"));
        }

        // The listener is replaced on every bind, so a click always acts on this position's item.
        // The host must be a StationMessageActivity, or the casts throw on click. Content shorter
        // than 11 characters makes substring throw.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StationMessageActivity) context).examineParcel(item.getContent().substring(0,11));
                ((StationMessageActivity) context).readNotice(item.getId());
            }
        });
        return view;
    }

    class ViewHolder {
        private TextView user;
        private TextView time;
        private TextView button;
    }
}
