/*
 * Adapter that shows each PriceManageBean as a row with the company name and a logo. The logo's
 * drawable name is looked up from the company name, then resolved to a resource id in the app
 * package.
 */
package com.obsavio.take.parcel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.PriceManageBean;
import com.obsavio.take.utils.ExpressCompanyDataUtils;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

/**
 * Description: 快递公司列表
 */
public class KangarooParcelExpressCompanyAdapter extends BaseAdapterExt<PriceManageBean> {
    private int commonSize = 0;

    public KangarooParcelExpressCompanyAdapter(ArrayList<PriceManageBean> dataList, Activity context, int commonSize) {
        super(dataList, context);
        this.commonSize = commonSize;
    }


    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // When the base reports its empty view, it renders that view instead of a company row.
        if (hasEmptyView()) {
            return super.getView(position, contentView, parent);
        }
        ViewHolder viewHolder = null;

        // Only views tagged with a holder are reused; an untagged view, such as the base's empty
        // view, is replaced by a fresh row.
        if (contentView == null || contentView.getTag() == null) {
            viewHolder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.kangaroo_adapter_selectcompany_item, parent, false);
            viewHolder.itemTv = (TextView) contentView.findViewById(R.id.itemTv);
            viewHolder.companyphotoIV = (ImageView) contentView.findViewById(R.id.companyphotoIV);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        PriceManageBean t = getItem(position);
        viewHolder.itemTv.setText(t.getCompanyName());
        // The logo drawable is looked up by company name at runtime. With no name mapped, the
        // image is cleared.
        if (!StringUtils.isEmpty(ExpressCompanyDataUtils.expressLogoForName(t.getCompanyName()))) {
            // getIdentifier turns the looked-up name into a drawable id within this app's package.
            viewHolder.companyphotoIV.setImageResource(context.getResources().getIdentifier(ExpressCompanyDataUtils.expressLogoForName(t.getCompanyName()), "drawable", context.getPackageName()));
        } else {
            viewHolder.companyphotoIV.setImageDrawable(null);
        }

        return contentView;
    }


    private class ViewHolder {
        private TextView itemTv;
        private ImageView companyphotoIV;
    }
}
