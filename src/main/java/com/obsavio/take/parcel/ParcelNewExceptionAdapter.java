/*
 * Renders each express company group as one list row, with a header holding the company name,
 * parcel count and logo. Below the header is a LinearLayout that is emptied and refilled on every
 * getView, with one inflated detail view per parcel. The detail views show the storage time,
 * exception kind, payment, waybill, phone, storage code and shelf. When the base adapter reports
 * an empty view, its registered empty layout is returned instead.
 */
package com.obsavio.take.parcel;

import android.app.Activity;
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

import java.util.ArrayList;

/**
 * 异常包裹处理
 */
public class ParcelNewExceptionAdapter extends BaseAdapterWithImage<ParcelInputWarehousingTodayBean> {
    private String expressNumFormat = "<font color='#232323'>面单号：{0}</font><font color='#f84343'>{1}</font>";
    private String expressNumOnlyFormat = "<font color='#232323'>面单号：</font><font color='#f84343'>{0}</font>";

    public ParcelNewExceptionAdapter(ArrayList<ParcelInputWarehousingTodayBean> items, Activity context,
                                     ViewGroup adapterView) {
        super(items, context, adapterView);
        // Registers the layout that the base adapter shows when there are no items. getView checks
        // for it before touching any item.
        setEmptyView(R.layout.layout_new_exception_empty);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // While the empty view is active, no item is read, so getItem is never called on an empty
        // list.
        if (hasEmptyView()) {
            return super.getView(pos, convertView, parent);
        }
        ViewHolder holder = null;
        View view = convertView;
        // A recycled view is reused only if it carries a ViewHolder tag. A view without a tag is
        // inflated afresh.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.parcel_new_exception_item, parent, false);
            holder = new ViewHolder();
            holder.expressCompanyIcon = (ImageView) view.findViewById(R.id.express_company_icon);
            holder.expressCompanyNameTV = (TextView) view.findViewById(R.id.express_company_name);
            holder.expressCompanyParcelNumTV = (TextView) view.findViewById(R.id.express_company_parcel_num);
            holder.parcelParentLayout = (LinearLayout) view.findViewById(R.id.parcel_parent_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ParcelInputWarehousingTodayBean data = getItem(pos);
        //设置快递公司的信息
        holder.expressCompanyNameTV.setText(data.getExpressCompany());
        // Wraps the count in full-width parentheses. For example, a parcelCnt of 3 shows "（3个包裹）".
        holder.expressCompanyParcelNumTV.setText("（" + data.getParcelCnt() + "个包裹）");
        // Recycled rows still hold the previous group's detail views, so these must be removed
        // before the new ones are added.
        holder.parcelParentLayout.removeAllViews();
        // The logo name is turned into a drawable id by name in this app's package. The icon is
        // set when a name exists and cleared otherwise.
        if (!StringUtils.isEmpty(ExpressCompanyDataUtils.expressLogoForName(data.getExpressCompany()))) {
            // The logo lookup runs twice. getIdentifier resolves the name against drawables in the
            // app's own package.
            holder.expressCompanyIcon.setImageResource(context.getResources().getIdentifier(ExpressCompanyDataUtils.expressLogoForName(data.getExpressCompany()), "drawable", context.getPackageName()));
        } else {
            holder.expressCompanyIcon.setImageDrawable(null);
        }
        // getParcelBeans must not be null. An empty list leaves the detail area blank.
        if (data.getParcelBeans().size() > 0) {
            for (int i = 0; i < data.getParcelBeans().size(); i++) {
                ParcelInputWarehousingTodayDetailBean detailBean = data.getParcelBeans().get(i);
                // Each parcel gets a freshly inflated view with no parent. Because of this, values
                // not set below keep the defaults from the layout.
                View parcelView = LayoutInflater.from(this.context).inflate(R.layout.parcel_new_exception_detail_item, null);
                TextView parceldateTV = (TextView) parcelView.findViewById(R.id.parceldateTV);
                TextView moneyTV = (TextView) parcelView.findViewById(R.id.moneyTV);
                TextView surfaceNumberTV = (TextView) parcelView.findViewById(R.id.surface_number_tv);
                TextView phoneTV = (TextView) parcelView.findViewById(R.id.phone_tv);
                TextView numberTV = (TextView) parcelView.findViewById(R.id.number_tv);
                TextView exceptionTV = (TextView) parcelView.findViewById(R.id.exception_tv);
                TextView hjNameTV = (TextView) parcelView.findViewById(R.id.hj_name_tv);
                // substring(5) drops the first five characters of createTime, so the string must
                // be at least five characters long or this throws.
                parceldateTV.setText(detailBean.getCreateTime().substring(5) + "入库");
                // Codes 1, 2, 3 and 99 map to refused, damaged, mis-sorted and other. Any other
                // code leaves the layout's default text.
                if (detailBean.getExceptionType() == 1) {
                    exceptionTV.setText("拒收");
                } else if (detailBean.getExceptionType() == 2) {
                    exceptionTV.setText("包裹破损");
                } else if (detailBean.getExceptionType() == 3) {
                    exceptionTV.setText("错分");
                } else if (detailBean.getExceptionType() == 99) {
                    exceptionTV.setText("其他");
                }
                // Type 1 hides the amount, type 2 shows a cash-on-delivery price and type 3 shows
                // a collection-on-delivery price. Other types keep the layout's default
                // visibility.
                if (detailBean.getTakeType() == 1) {
                    moneyTV.setVisibility(View.GONE);
                } else if (detailBean.getTakeType() == 2) {
                    moneyTV.setVisibility(View.VISIBLE);
                    moneyTV.setText(Html.fromHtml("<font color = '#3f3f3f'>到付</font><font color = '#9B5A01'>" + detailBean.getTakePrice() + "</font><font color = '#3f3f3f'>元</font>"));
                } else if (detailBean.getTakeType() == 3) {
                    moneyTV.setVisibility(View.VISIBLE);
                    moneyTV.setText(Html.fromHtml("<font color = '#3f3f3f'>代收货款</font><font color = '#9B5A01'>" + detailBean.getTakePrice() + "</font><font color = '#3f3f3f'>元</font>"));
                }
                // Every branch here sets the same "company：number" text, so the length check does
                // not change what is shown.
                if (TextUtils.isEmpty(detailBean.getExpressNumber())) {
                    surfaceNumberTV.setText(detailBean.getExpressCompanyName() + "：" + detailBean.getExpressNumber());
                } else {
                    int length = detailBean.getExpressNumber().length();
                    if (detailBean.getExpressNumber().length() <= 4) {
                        surfaceNumberTV.setText(detailBean.getExpressCompanyName() + "：" + detailBean.getExpressNumber());
                    } else {
                        surfaceNumberTV.setText(detailBean.getExpressCompanyName() + "：" + detailBean.getExpressNumber());
                    }
                }
                // Phone, storage code and shelf are filled only when the waybill number or the
                // shelf name is non-empty. Otherwise they keep the layout defaults.
                if (!TextUtils.isEmpty(detailBean.getExpressNumber()) || !TextUtils.isEmpty(detailBean.getExpressNumber()) || !TextUtils.isEmpty(detailBean.getHjName())) {
                    phoneTV.setText("收件手机：" + detailBean.getReceiverPhone());
                    numberTV.setText(Html.fromHtml("<font color = '#3f3f3f'>包裹编号：</font><font color = '#9B5A01'>" + detailBean.getStorageCode() + "</font>"));
                    hjNameTV.setText(Html.fromHtml("<font color = '#3f3f3f'>货架：</font><font color = '#9B5A01'>" + detailBean.getHjName() + "</font>"));
                }
                // Detail views are appended in the order of getParcelBeans.
                holder.parcelParentLayout.addView(parcelView);
            }
        }
        return view;
    }

    /**
     * Caches only the header views. The detail rows are rebuilt on each bind, so they are not held
     * here.
     */
    class ViewHolder {
        ImageView expressCompanyIcon; //快递公司的icon
        TextView expressCompanyNameTV; //快递公司的name
        TextView expressCompanyParcelNumTV; //快递公司包裹的数量
        LinearLayout parcelParentLayout; //父布局
    }
}
