/*
 * Binds each parcel delivery record to a list row that shows the express company logo, a
 * parcel-count line, an optional accumulated-weight line and the creation time. Each row is
 * inflated once, and its child views are cached in a ViewHolder stored as the row's tag, so a
 * scrolled-away row can be reused. getView reads the record at the given position from the items
 * list held by BaseAdapterExt.
 */
package com.brividor.dianxiaosan.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.ParcelDeliveryRecordBean;
import com.obsavio.station.R;
import com.obsavio.take.utils.ExpressCompanyDataUtils;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

public class KangarooDeliveryRecordAdapter extends BaseAdapterExt<ParcelDeliveryRecordBean>
{
    public KangarooDeliveryRecordAdapter(ArrayList<ParcelDeliveryRecordBean> mList, Activity context)
    {
        super(mList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh = null;
        // A reused view with no tag is treated as new and inflated again, so the else branch runs
        // only when a tag is present to cast.
        if (convertView == null || convertView.getTag() == null)
        {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.kangaroo_delivery_record_item, parent, false);
            vh.expressCompanyLogo = (ImageView) convertView.findViewById(R.id.express_company_logo);
            vh.parcelNumTV = (TextView) convertView.findViewById(R.id.parcel_num_tv);
            vh.sumWightTV = (TextView) convertView.findViewById(R.id.sum_wight_tv);
            vh.dateTV = (TextView) convertView.findViewById(R.id.date_tv);
            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder) convertView.getTag();
        }

        // The record is read straight from items, so position must be within the list's range.
        final ParcelDeliveryRecordBean parcelDeliveryRecordBean = items.get(position);

        // The logo is looked up by drawable name at runtime. An empty name skips the lookup and
        // clears the image.
        if (!StringUtils.isEmpty(ExpressCompanyDataUtils.expressLogoForName(parcelDeliveryRecordBean.getExpressCompanyName())))
        {
            vh.expressCompanyLogo.setImageResource(context.getResources()
                    .getIdentifier(ExpressCompanyDataUtils.expressLogoForName(parcelDeliveryRecordBean.getExpressCompanyName()), "drawable",
                            context.getPackageName()));

        }
        else
        {
            vh.expressCompanyLogo.setImageDrawable(null);
        }
        // The company name, the count and a fixed parcel suffix are joined with no separator. For
        // example, name X and count 3 render as X3 followed by the suffix.
        vh.parcelNumTV.setText(parcelDeliveryRecordBean.getExpressCompanyName() + parcelDeliveryRecordBean.getCount() + "个包裹");
        // A null weight hides the line. The VISIBLE branch is needed because a reused row may
        // still be GONE from an earlier record.
        if (parcelDeliveryRecordBean.getWeight() != null)
        {
            vh.sumWightTV.setVisibility(View.VISIBLE);
            vh.sumWightTV.setText("累计续重" + parcelDeliveryRecordBean.getWeight());
        }
        else
        {
            vh.sumWightTV.setVisibility(View.GONE);
        }
        vh.dateTV.setText(parcelDeliveryRecordBean.getCreateTime());

        return convertView;
    }

    /**
     * Holds the four child views of one row, found once when the row is inflated.
     */
    class ViewHolder
    {
        private ImageView expressCompanyLogo;
        private TextView parcelNumTV;
        private TextView sumWightTV;
        private TextView dateTV;
    }
}
