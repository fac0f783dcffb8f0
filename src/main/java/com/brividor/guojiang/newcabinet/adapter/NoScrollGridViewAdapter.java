/*
 * Adapter for the cells of a parcel's bag-photo grid: each cell shows one image URL and reports
 * taps to a handler owned by the parent list. Tapping the close icon records that URL on the
 * parcel as the one to delete and posts message 0. Tapping the image posts message 5. Both
 * messages carry the parent row position in arg1, the image index in arg2 and the parcel in obj.
 */
package com.brividor.guojiang.newcabinet.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brividor.guojiang.model.NewParcelBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.GlideUtil;

import java.util.ArrayList;

public class NoScrollGridViewAdapter extends BaseAdapterExt<String> {

    private Handler handler;
    /**
     * Position of the owning row in the parent list, sent as arg1.
     */
    private int fathPosition;
    private NewParcelBean parcelBean;

    public NoScrollGridViewAdapter(ArrayList<String> items, Activity context, Handler handler, int fathPosition, NewParcelBean parcelBean) {
        super(items, context);
        this.handler = handler;
        this.fathPosition = fathPosition;
        this.parcelBean = parcelBean;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled views without a holder tag are inflated again, so the holder cast below always
        // applies.
        if (null == convertView || null == convertView.getTag()) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.no_scroll_grid_view_item, parent, false);
            holder.closeIv = (ImageView) convertView.findViewById(R.id.close_iv);
            holder.bagIv = (ImageView) convertView.findViewById(R.id.bag_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A final copy for the listeners. Listeners are set again on every bind, so a recycled
        // cell reports its current index.
        final int index = position;
        holder.closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is stored on the parcel before posting, so the handler can read which
                // image to delete from msg.obj.
                parcelBean.setDeleteParcelImage(getItem(index));
                setItemOnClick(0, fathPosition, index, parcelBean);
            }
        });

        // Only a non-empty URL is loaded (placeholder 0), and only then is the preview click
        // handler set.
        if (!StringUtils.isEmpty(getItem(position))) {
            GlideUtil.loadImage(context, getItem(position), 0, holder.bagIv);
            holder.bagIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != parcelBean) {
                        setItemOnClick(5, fathPosition, index, parcelBean);
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView closeIv;
        ImageView bagIv;
    }

    /**
     * flag becomes msg.what. position and index go to arg1 and arg2, and the parcel goes to obj.
     */
    private void setItemOnClick(int flag, int position, int index, NewParcelBean parcelBean) {
        Message msg = Message.obtain();
        msg.what = flag;
        msg.arg1 = position;  // position index
        msg.arg2 = index;     // image index
        msg.obj = parcelBean;
        handler.sendMessage(msg);
    }
}
