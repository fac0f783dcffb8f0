/*
 * List adapter that draws one row per SelectExpressCompanyBean. Each row shows a company logo,
 * name, remaining count, cumulative used count and an underlined detail label. getView reuses a
 * recycled row when it carries a ViewHolder tag and otherwise inflates a new one. The logo is
 * resolved at runtime: ExpressCompanyDataUtils maps the company name to a drawable name, and
 * Resources.getIdentifier turns that into a resource id in the app's package.
 */
package com.obsavio.take.send;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.SelectExpressCompanyBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.ExpressCompanyDataUtils;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

/**
 * 面单管理
 * 已开通的面单列表
 */
public class SendSurfaceSingleManagementHaveOpenedAdapter extends BaseAdapterExt<SelectExpressCompanyBean> {
    /**
     * items may be null; the fragment creates the adapter with null and fills it later through
     * setItems.
     */
    public SendSurfaceSingleManagementHaveOpenedAdapter(ArrayList<SelectExpressCompanyBean> items, Activity context) {
        super(items, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder vh = null;
        // A recycled view without a tag is not trusted and a fresh row is inflated instead.
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        } else {
            vh = new ViewHolder();
            // Passing parent with attachToRoot false applies the row's layout params without
            // adding it to the list, which ListView does itself.
            view = LayoutInflater.from(context).inflate(R.layout.send_surface_single_management_have_opened_item, parent, false);
            vh.expressCompanyLogo = (ImageView) view.findViewById(R.id.express_company_logo);
            vh.expressCompanyNameTV = (TextView) view.findViewById(R.id.express_company_name_tv);
            vh.surfaceSingleNumTV = (TextView) view.findViewById(R.id.surface_single_num_tv);
            vh.theCumulativeUseTV = (TextView) view.findViewById(R.id.the_cumulative_use_tv);
            vh.detail = (TextView) view.findViewById(R.id.datail);
            // Storing the holder as the tag lets later calls skip the findViewById lookups.
            view.setTag(vh);
        }
        SelectExpressCompanyBean item = getItem(position);
        // When the item is null the text fields are not touched, so a recycled row keeps whatever
        // it showed before.
        if (null != item) {
            // The logo is set from the company's drawable name when one exists. If none
            // exists, the logo is cleared.
            if (!StringUtils.isEmpty(ExpressCompanyDataUtils.expressLogoForName(item.getName()))) {
                vh.expressCompanyLogo.setImageResource(context.getResources().getIdentifier(ExpressCompanyDataUtils.expressLogoForName(item.getName()), "drawable", context.getPackageName()));
            } else {
                vh.expressCompanyLogo.setImageDrawable(null);
            }
            vh.expressCompanyNameTV.setText(item.getName());
            // With a surplus count of 0 the row reads "暂无数据"; with 12 it reads "面单余量12".
            if(item.getSurplusCount() == 0)
                vh.surfaceSingleNumTV.setText("暂无数据");
            else
                vh.surfaceSingleNumTV.setText("面单余量" + item.getSurplusCount());
            // The used count is always shown, even when it is 0.
            vh.theCumulativeUseTV.setText("累计使用：" + item.getUsedCount());
        }
        //下划线
        vh.detail.getPaint().setFlags(vh.detail.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        //注册点击事件
        vh.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }

    /**
     * Holds the row's child views so that binding does not search the view tree again.
     */
    class ViewHolder {
        private ImageView expressCompanyLogo;
        private TextView expressCompanyNameTV;
        private TextView surfaceSingleNumTV;
        private TextView theCumulativeUseTV;
        private TextView detail;
    }
}
