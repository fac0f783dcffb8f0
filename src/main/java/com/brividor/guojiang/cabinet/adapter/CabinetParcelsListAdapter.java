/*
 * Renders a cabinet's parcels as rows, each with a parcel image, a code line, an open code and one
 * action button, recycling views through a ViewHolder stored in the tag. Each button carries its
 * OrderBean as its tag and sends clicks to the owning CabinetParcelsListActivity. The activity
 * reads that tag to learn which order was pressed.
 */
package com.brividor.guojiang.cabinet.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.cabinet.CabinetParcelsListActivity;
import com.brividor.guojiang.model.OrderBean;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterWithImage;
import droid.frame.utils.http.ImageCallback;

import java.util.ArrayList;

public class CabinetParcelsListAdapter extends BaseAdapterWithImage<OrderBean> {

    private CabinetParcelsListActivity activity;

    public CabinetParcelsListAdapter(ArrayList<OrderBean> items, CabinetParcelsListActivity context, ViewGroup parent) {
        super(items, context, parent);
        this.activity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.cabinet_grid_item, parent, false);

            holder.noBagCode = (TextView) convertView.findViewById(R.id.cabinet_bagcode_title);
            holder.bagCode = (TextView) convertView.findViewById(R.id.cabinet_bagcode);
            holder.openCode = (TextView) convertView.findViewById(R.id.cabinet_boxcode);
            holder.action = (Button) convertView.findViewById(R.id.cabinet_check);
            holder.img = (ImageView) convertView.findViewById(R.id.cabinet_detail_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderBean order = items.get(position);
        // Anonymous classes here may capture only final locals, so the holder is copied into a
        // final variable. The failure callback then swaps in the default parcel drawable when the
        // image can't be loaded.
        final ViewHolder current = holder;
        this.showImage(order.getParcelImgUrl(), holder.img, new ImageCallback() {
            @Override
            public void onFailed() {
                current.img.setImageResource(R.drawable.parcel_goods_default);
            }
        });

        // A bag code that is empty or is the literal text "null" counts as missing. The row then
        // shows the second password under the no-bag label and offers to bind a delivery number.
        // Otherwise it shows the bag code and offers parcel acceptance. Both branches set all
        // three texts, so a recycled row keeps no stale labels.
        if (TextUtils.isEmpty(order.getBagCode()) || "null".equals(order.getBagCode())) {
            holder.noBagCode.setText("无袋验证码:");
            holder.bagCode.setText(order.getPassword2());
            holder.action.setText("绑定投递编号");

        } else {
            holder.noBagCode.setText("投递编号:");
            holder.bagCode.setText(order.getBagCode());
            holder.action.setText("验收包裹");
        }

        holder.openCode.setText(order.getCheckCode());
        holder.action.setTag(order);
        holder.action.setOnClickListener(activity);
        return convertView;
    }

    private static class ViewHolder {
        TextView noBagCode;
        TextView bagCode;
        TextView openCode;
        Button action;
        ImageView img;
    }
}
