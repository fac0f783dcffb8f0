/*
 * Renders one row per express company for SendPriceSettingActivity: logo, name and an underlined
 * status text. The status reads one label when getIsExistsPrice is 0 and the other for any other
 * value. Tapping it calls the hosting activity's dataSetting with that company's id and row index,
 * which starts the price-plan request.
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

public class SendPriceSettingAdapter extends BaseAdapterExt<SelectExpressCompanyBean> {
    public SendPriceSettingAdapter(ArrayList<SelectExpressCompanyBean> items, Activity ctx) {
        super(items, ctx);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view carrying a ViewHolder tag is reused; otherwise the row layout is
        // inflated and its views cached in a new holder.
        if (view != null && view.getTag() != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.send_price_setting_item, parent, false);
            holder.expressCompanyIcon = (ImageView) view.findViewById(R.id.express_company_icon);
            holder.expressCompanyName = (TextView) view.findViewById(R.id.express_company_name);
            holder.settingStatus = (TextView) view.findViewById(R.id.setting_status);
            view.setTag(holder);
        }

        final SelectExpressCompanyBean item = items.get(position);
        // The icon is set when a logo name is found for the company name, else cleared. getIdentifier
        // resolves that name as a drawable in this package.
        if (!StringUtils.isEmpty(ExpressCompanyDataUtils.expressLogoForName(item.getName()))) {
            holder.expressCompanyIcon.setImageResource(context.getResources().getIdentifier(ExpressCompanyDataUtils.expressLogoForName(item.getName()), "drawable", context.getPackageName()));
        } else {
            holder.expressCompanyIcon.setImageDrawable(null);
        }
        holder.expressCompanyName.setText(item.getName());
        // Only 0 means no plan yet; any nonzero value shows the already-set label.
        if (item.getIsExistsPrice() == 0) {
            holder.settingStatus.setText("设置价格方案");
        } else {
            holder.settingStatus.setText("已设置，去查看");
        }
        // setFlags replaces all paint flags with underline alone, which clears anti-aliasing, so
        // the next line turns it back on.
        holder.settingStatus.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.settingStatus.getPaint().setAntiAlias(true);
        // A fresh listener on every bind keeps the captured item and position in step with the row
        // now shown, not the one a recycled view held before; context must be a
        // SendPriceSettingActivity or the cast throws ClassCastException.
        holder.settingStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SendPriceSettingActivity) context).dataSetting(item.getId(), position);
            }
        });

        return view;
    }

    class ViewHolder {
        private ImageView expressCompanyIcon;
        private TextView expressCompanyName;
        private TextView settingStatus;
    }
}
