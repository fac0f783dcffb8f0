/*
 * Lists parcels for checking and marks one untaken row with a section title. A confirm dialog lets
 * the user take a parcel, which shows ParcelCheckActivity's loading dialog and calls
 * AppHttp.stationReceiveByIds with that parcel's id. Untaken parcels (isTake 0) get a white
 * background, normal text colour and a visible take button. Taken parcels get a darker background,
 * blue text and the taken layout instead. getUnTakedSet collects the ids of every parcel not yet
 * taken.
 */
package com.brividor.dianxiaosan.home.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.dianxiaosan.home.parcel.ParcelCheckActivity;
import com.brividor.dianxiaosan.model.ParcelCheckBean;
import com.brividor.guojiang.logic.AppHttp;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterWithImage;
import droid.frame.ui.dialog.AppDialog;

import java.util.ArrayList;
import java.util.HashSet;

public class ParcelCheckAdapter extends BaseAdapterWithImage<ParcelCheckBean>
{
    private static class ViewHolder
    {
        TextView titleLayout;
        TextView type;
        TextView code;
        TextView number;
        ImageView img;
        TextView name;
        TextView take;

        LinearLayout checkLayout;
        LinearLayout takeLayout;
    }

    /**
     * The activity is also kept as a ParcelCheckActivity so the take dialog can show its loading
     * indicator.
     */
    public ParcelCheckAdapter(ArrayList<ParcelCheckBean> mList, ParcelCheckActivity context, ViewGroup parentView)
    {
        super(mList, context, parentView);
        parcelCheckActivity = context;

    }

    private int num;
    /**
     * isFirst and pos carry the title row's position across getView calls. Inside getView the
     * parameter pos shadows this field, so the field is reached as this.pos.
     */
    public boolean isFirst = true;
    public int pos = 0;
    private ParcelCheckActivity parcelCheckActivity;

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.parcel_check_item, parent, false);
            holder.titleLayout = (TextView) convertView.findViewById(R.id.parcel_check_other_title);
            holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.parcel_check_layout);
            holder.code = (TextView) convertView.findViewById(R.id.parcel_check_code);
            holder.number = (TextView) convertView.findViewById(R.id.check_sender_phone);
            holder.name = (TextView) convertView.findViewById(R.id.check_sender_name);
            holder.img = (ImageView) convertView.findViewById(R.id.parcel_check_photo);
            holder.type = (TextView) convertView.findViewById(R.id.check_goods_type);
            holder.takeLayout = (LinearLayout) convertView.findViewById(R.id.parcel_take_layout);
            holder.take = (TextView) convertView.findViewById(R.id.parcel_check_finish);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        final ParcelCheckBean bean = items.get(pos);
        // 图片路径
        showImage(bean.getParcelImgUrl(), holder.img, null);
        holder.number.setText(Html.fromHtml("<font color=#888888>电话: </font>" + bean.getUserPhone()));
        if (!TextUtils.isEmpty(bean.getBagCode()) && !"null".equals(bean.getBagCode()))
        {
            holder.code.setText(Html.fromHtml("<font color=#888888>投递编号: </font>" + bean.getBagCode()));
        }
        else
        {
            holder.code.setText(Html.fromHtml("<font color=#888888>投递编号: </font>" + context.getString(R.string.parcel_nobag_code)));
        }
        holder.name.setText(Html.fromHtml("<font color=#888888>寄件人: </font>" + bean.getUserName()));
        holder.type.setText(Html.fromHtml("<font color=#888888>物品类型: </font>" + bean.getCategory()));
        holder.take.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // A new dialog is built on each tap, and its cancel text is recoloured before the
                // labels and listeners are set.
                final AppDialog dialog = new AppDialog(context);
                TextView cancel = (TextView) dialog.findViewById(R.id.app_dialog_cancel);
                cancel.setTextColor(context.getResources().getColor(R.color.dialog_ok));
                dialog.setContent("确定收取包裹?");
                dialog.setCancelClickListener("取消", null);
                dialog.setConfirmClickListener("确定", new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // The dialog closes before the loading indicator appears, and the request
                        // sends only this bean's id.
                        dialog.dismiss();
                        parcelCheckActivity.showLoadingDialog(null);
                        AppHttp.getInstance().stationReceiveByIds(bean.getId());

                    }
                });
                dialog.show();

            }

        });
        if (bean.getIsTake() == 0)
        {
            // Background, visibility and colours are set in both branches because a row may be
            // reused for a record with the other take state.
            holder.checkLayout.setBackgroundResource(com.zbar.R.color.white);
            holder.takeLayout.setVisibility(View.GONE);
            holder.take.setVisibility(View.VISIBLE);
            holder.number.setTextColor(getColor(R.color.app_font));
            holder.code.setTextColor(getColor(R.color.app_font));
            holder.type.setTextColor(getColor(R.color.app_font));
            holder.name.setTextColor(getColor(R.color.app_font));
            // The first untaken row bound while isFirst is true fixes this.pos. If that row is at
            // position 0, this.pos becomes 1. For example, binding untaken rows 0, 1 and 2 sets
            // this.pos to 1, so row 0 hides the title and row 1 shows it. Later binds only compare
            // against the stored value.
            if (isFirst)
            {
                if (pos == 0)
                {
                    this.pos = pos + 1;
                }
                else
                {
                    this.pos = pos;
                }
                isFirst = false;
                if (this.pos == pos)
                {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.titleLayout.setVisibility(View.GONE);
                }
            }
            else
            {
                if (this.pos == pos)
                {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.titleLayout.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            // Taken rows hide the title whatever this.pos holds.
            holder.titleLayout.setVisibility(View.GONE);
            holder.checkLayout.setBackgroundResource(R.color.black_30);
            holder.takeLayout.setVisibility(View.VISIBLE);
            holder.take.setVisibility(View.GONE);
            // Taken rows rewrite all four texts with a blue label colour. The bag-code label
            // differs from the untaken one but uses the same fallback for empty, null or "null"
            // codes.
            holder.number.setText(Html.fromHtml("<font color=#6F8FAF>电话: </font>" + bean.getUserPhone()));
            holder.code.setText(Html.fromHtml("<font color=#6F8FAF>投递袋编号: </font>" + (!TextUtils.isEmpty(bean.getBagCode()) && !"null".equals(bean.getBagCode()) ? bean.getBagCode() : context.getString(R.string.parcel_nobag_code))));
            holder.name.setText(Html.fromHtml("<font color=#6F8FAF>寄件人: </font>" + bean.getUserName()));
            holder.type.setText(Html.fromHtml("<font color=#6F8FAF>物品类型: </font>" + bean.getCategory()));
            holder.number.setTextColor(getColor(R.color.app_font_blue));
            holder.code.setTextColor(getColor(R.color.app_font_blue));
            holder.type.setTextColor(getColor(R.color.app_font_blue));
            holder.name.setTextColor(getColor(R.color.app_font_blue));
        }

        return convertView;
    }

    /**
     * Returns the ids of items with isTake 0, boxed into a set, so duplicate ids collapse and an
     * empty list gives an empty set.
     */
    public HashSet<Integer> getUnTakedSet()
    {
        HashSet<Integer> ids = new HashSet<>();
        for (ParcelCheckBean b : items)
        {
            if (b.getIsTake() == 0)
            {
                ids.add(b.getId());
            }
        }
        return ids;
    }
}
