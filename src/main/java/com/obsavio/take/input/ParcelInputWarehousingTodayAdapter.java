/*
 * Renders today's warehoused parcels as a list with one row per express company. Each row shows a
 * logo, the company name, a parcel count and one nested detail view per parcel. Rows are recycled
 * through a ViewHolder, but the nested layout is emptied and refilled on every bind, so its
 * children are always rebuilt from the bean's parcel list. When the base adapter has its empty
 * view, drawing goes to the superclass, which shows the empty layout set in the constructor.
 */
package com.obsavio.take.input;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.ParcelInputWarehousingTodayBean;
import com.obsavio.take.model.ParcelInputWarehousingTodayDetailBean;
import com.obsavio.take.utils.ExpressCompanyDataUtils;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterWithImage;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ParcelInputWarehousingTodayAdapter extends BaseAdapterWithImage<ParcelInputWarehousingTodayBean> {

    /**
     * MessageFormat pattern passed through Html.fromHtml: {0} gets all but the last four
     * characters of the waybill number in dark grey, and {1} gets the last four in red.
     */
    private String parcelNumFormat = "<font color='#232323'>面单号：{0}</font><font color='#f84343'>{1}</font>";

    public ParcelInputWarehousingTodayAdapter(ArrayList<ParcelInputWarehousingTodayBean> objects, Activity cxt, ViewGroup listView) {
        super(objects, cxt, listView);
        // Layout the base adapter shows in place of rows when there is no data.
        setEmptyView(R.layout.layout_warehousing_today_empty);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the empty layout applies, the superclass draws it and the holder logic below is
        // skipped.
        if (hasEmptyView()) {
            return super.getView(position, convertView, parent);
        }
        ViewHolder holder;
        // A recycled view without a tag is inflated afresh, because the holder cast in the else
        // branch needs the tag to be set.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.parcel_input_warehousing_today_item, parent, false);
            holder = new ViewHolder();

            holder.expressCompanyIcon = (ImageView) convertView.findViewById(R.id.express_company_icon);
            holder.expressCompanyNameTV = (TextView) convertView.findViewById(R.id.express_company_name);
            holder.expressCompanyParcelNumTV = (TextView) convertView.findViewById(R.id.express_company_parcel_num);
            holder.parcelParentLayout = (LinearLayout) convertView.findViewById(R.id.parcel_parent_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ParcelInputWarehousingTodayBean bean = getItem(position);
        holder.expressCompanyNameTV.setText(bean.getExpressCompany());
        // For example, a parcel count of 3 shows as "(3个包裹)".
        holder.expressCompanyParcelNumTV.setText("(" + bean.getParcelCnt() + "个包裹)");

        // A recycled row still holds the detail views of the company it showed before. Clearing
        // them stops parcels from piling up across binds.
        holder.parcelParentLayout.removeAllViews();

        // The logo is a drawable resolved by name at runtime. The icon is cleared when the company
        // has no logo name.
        if (!StringUtils.isEmpty(ExpressCompanyDataUtils.expressLogoForName(bean.getExpressCompany()))) {
            // The logo name is looked up among this app's drawable resources through
            // getIdentifier.
            holder.expressCompanyIcon.setImageResource(context.getResources().getIdentifier(ExpressCompanyDataUtils.expressLogoForName(bean.getExpressCompany()), "drawable", context.getPackageName()));
        } else {
            holder.expressCompanyIcon.setImageDrawable(null);
        }

        if (bean.getParcelBeans().size() > 0) {
            for (int i = 0; i < bean.getParcelBeans().size(); i++) {
                ParcelInputWarehousingTodayDetailBean detailBean = bean.getParcelBeans().get(i);
                // A fresh detail view is inflated for each parcel with no parent, so its text
                // views never carry values over from an earlier bind.
                View itemView = LayoutInflater.from(context).inflate(R.layout.parcel_input_warehousing_today_detail_item, null);
                TextView surfaceNumberTV = (TextView) itemView.findViewById(R.id.surface_number_tv);
                TextView phoneTV = (TextView) itemView.findViewById(R.id.phone_tv);
                TextView numberTV = (TextView) itemView.findViewById(R.id.number_tv);

                if (TextUtils.isEmpty(detailBean.getExpressNumber())) {
                    surfaceNumberTV.setText("面单号：");
                    surfaceNumberTV.setTextColor(Color.parseColor("#232323"));
                } else {
                    //面单号后四位高亮显示
                    int surLength = detailBean.getExpressNumber().length() - 4;
                    if (detailBean.getExpressNumber().length() <= 4) {
                        surfaceNumberTV.setText("面单号：" + detailBean.getExpressNumber());
                    } else {
                        surfaceNumberTV.setText(Html.fromHtml(MessageFormat.format(parcelNumFormat,
                                detailBean.getExpressNumber().substring(0, surLength),
                                detailBean.getExpressNumber().substring(surLength))));
                    }
                }

                // The phone and location lines are only filled when the storage code or the
                // receiver phone is present. Otherwise both keep the text of the freshly inflated
                // layout.
                if (!TextUtils.isEmpty(detailBean.getStorageCode()) || !TextUtils.isEmpty(detailBean.getReceiverPhone())) {
                    phoneTV.setText("手机号：" + detailBean.getReceiverPhone());
                    // The storage code is split after its second character. With hjName "A" and
                    // code "0312" the text becomes "A/03-12". A code of exactly two characters
                    // leaves nothing after the dash.
                    if (detailBean.getStorageCode() != null && detailBean.getStorageCode().length() >= 2) {
                        numberTV.setText(detailBean.getHjName() + "/" + detailBean.getStorageCode().substring(0, 2) + "-" + detailBean.getStorageCode().substring(2));
                    }
                }
                holder.parcelParentLayout.addView(itemView);
            }

        }

        return convertView;
    }

    class ViewHolder {

        ImageView expressCompanyIcon;

        TextView expressCompanyNameTV;

        TextView expressCompanyParcelNumTV;

        LinearLayout parcelParentLayout;
    }

}
