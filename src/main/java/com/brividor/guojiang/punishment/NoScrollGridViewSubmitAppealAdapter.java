/*
 * Grid adapter over the appeal image list. A non-empty entry shows its thumbnail with a close icon
 * that calls deleteImagePath; tapping the thumbnail opens ImageLargeActivity. An empty entry shows
 * the "add" drawable, which opens the photo choice popup. The context is cast to
 * CourierSubmitAppealActivity, so the adapter works only inside that activity.
 */
package com.brividor.guojiang.punishment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.GlideUtil;

import java.util.ArrayList;

public class NoScrollGridViewSubmitAppealAdapter extends BaseAdapterExt<String> {

    public NoScrollGridViewSubmitAppealAdapter(ArrayList<String> list, Activity context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // Reuses the holder of a recycled view; otherwise it inflates a new cell and stores its
        // holder as the tag.
        if (view != null && view.getTag() != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.no_scroll_grid_view_submit_appeal_item, parent, false);
            holder.closeIv = (ImageView) view.findViewById(R.id.close_iv);
            holder.bagIv = (ImageView) view.findViewById(R.id.bag_iv);
            view.setTag(holder);
        }
        // A view returned here keeps whatever image, visibility and listeners it was last bound
        // with.
        if (position != parent.getChildCount()) {
            // 只在position等于当前子View数量时绑定数据
            return view;
        }
        String item = getItem(position);
        if (!StringUtils.isEmpty(item)) {
            holder.closeIv.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(context, item, 0, holder.bagIv);
            holder.closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CourierSubmitAppealActivity)context).deleteImagePath(position);
                }
            });
            holder.bagIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent  intent = new Intent(context,ImageLargeActivity.class);
                            intent.putExtra("item",getItem(position));
                    context.startActivity(intent);

                }
            });
        } else {
            holder.closeIv.setVisibility(View.GONE);
            // The placeholder cell hides the close icon, so it cannot be deleted, and shows the
            // add image instead.
            holder.bagIv.setImageResource(R.drawable.tjss_cctp);
            holder.bagIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CourierSubmitAppealActivity)context).showSelectImageFun();
                }
            });
        }
        return view;
    }

    class ViewHolder {
        ImageView closeIv;
        ImageView bagIv;
    }
}
