/*
 * Fills a popup list of express companies; each row shows a logo, the company name, the remaining
 * waybill count and a select button. Tapping select passes the chosen company back to the hosting
 * activity, matched by its type. The parent item position and print flag given at construction go
 * along with it, and then the popup is dismissed. Only three host activities are recognised; any
 * other host gets no callback, but the popup still closes.
 */
package com.brividor.dianxiaosan.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brividor.dianxiaosan.home.parcel.KangarooParcelCheckActivity;
import com.brividor.dianxiaosan.home.parcel.KangarooParcelDetailActivity;
import com.brividor.dianxiaosan.home.parcel.ParcelOrderedListActivity;
import com.brividor.dianxiaosan.model.SelectExpressCompanyBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.ExpressCompanyDataUtils;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

/**
 * 
 * 类描述：快递公司下拉选择adapter
 * 类名称：SelecteExpressCompanyAdapter
 */
public class SelecteExpressCompanyAdapter extends BaseAdapterExt<SelectExpressCompanyBean> {

    /**
     * Position, in the host's list, of the item that opened this popup. It is passed back
     * unchanged so the host knows which entry to update.
     */
    private int parentPosition = 0; //控件上级item位置

    private PopupWindow popupWindow; //popupWindow控件

    /**
     * Passed back unchanged to the check host and the ordered-list host; the adapter itself never
     * reads it.
     */
    private int print;//打印标识

    public SelecteExpressCompanyAdapter(PopupWindow popupWindow, ArrayList<SelectExpressCompanyBean> items, Activity context, int parentPosition, int print) {
        super(items, context);
        this.parentPosition = parentPosition;
        this.popupWindow = popupWindow;
        this.print = print;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View view = convertView;
        // A recycled view with no tag is inflated afresh, so the cast in the else branch only
        // meets views this adapter has tagged.
        if (view == null || view.getTag() == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.select_express_company_item, parent, false);
            viewHolder.expressCompanyIcon = (ImageView)view.findViewById(R.id.express_company_icon);
            viewHolder.num = (TextView)view.findViewById(R.id.num);
            viewHolder.select = (TextView)view.findViewById(R.id.select);
            viewHolder.expressCompanyName = (TextView)view.findViewById(R.id.express_company_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        final SelectExpressCompanyBean companyBean = items.get(position);
        // A null item leaves the row's icon and texts as the recycled view had them, but select
        // still gets a listener.
        if (companyBean != null) {
            // The logo drawable name comes from the company name. With no mapping the icon is
            // cleared.
            if (!StringUtils.isEmpty(ExpressCompanyDataUtils.expressLogoForName(companyBean.getName()))) {
                viewHolder.expressCompanyIcon.setImageResource(context.getResources().getIdentifier(ExpressCompanyDataUtils.expressLogoForName(companyBean.getName()), "drawable", context.getPackageName()));
            } else {
                viewHolder.expressCompanyIcon.setImageDrawable(null);
            }
            viewHolder.expressCompanyName.setText(companyBean.getName());
            // A surplus count of zero shows the no-data text; any other value, for example 12,
            // shows "面单余量12".
            if (companyBean.getSurplusCount() == 0) {

                viewHolder.num.setText("暂无数据");
            } else {
                viewHolder.num.setText(("面单余量" + companyBean.getSurplusCount()));
            }
        }
        // The listener captures this bind's companyBean and passes it on as it is, even when it is
        // null.
        viewHolder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否为  KangarooParcelCheckActivity
                if (context instanceof KangarooParcelCheckActivity) {
                    ((KangarooParcelCheckActivity)context).updateAdapterItem(companyBean, parentPosition, print);
                }
                else if (context instanceof ParcelOrderedListActivity) {
                    ((ParcelOrderedListActivity)context).updateAdapterItem(companyBean, parentPosition, print);
                }
                else if (context instanceof KangarooParcelDetailActivity) {
                    ((KangarooParcelDetailActivity)context).updateAdapterItem(companyBean);
                }
                // The popup closes after the callback for every host type; a null popup skips this
                // step.
                if (popupWindow != null) {
                    popupWindow.dismiss();

                }
            }
        });
        return view;
    }

    private class ViewHolder {
        ImageView expressCompanyIcon;
        TextView num;
        TextView select;
        TextView expressCompanyName;
    }
}
