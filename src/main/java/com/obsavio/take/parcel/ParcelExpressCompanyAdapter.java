/*
 * Adapter for the company lists that draws two kinds of rows from one bean type. Header rows are
 * those with one-character names and, when commonSize is 0, the common-companies label; company
 * rows show a name and an optional logo. isEnabled and getView apply the same test, so header rows
 * are displayed but cannot be clicked.
 */
package com.obsavio.take.parcel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.PostCompanyBean;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.lang.Str;

import java.util.ArrayList;

public class ParcelExpressCompanyAdapter extends BaseAdapterExt<PostCompanyBean> {

    private int  commonSize = 0;

    private ViewHolder viewHolder;

    public ParcelExpressCompanyAdapter(ArrayList<PostCompanyBean> arrayList, Activity activity, int commonSize) {
        super(arrayList, activity);
        this.commonSize = commonSize;
    }

    @Override
    public boolean isEnabled(int position) {
        // One-character names are the letter headers built by the company screen.
        if (items.get(position).getName().length() == 1) {
            return false;
        }
        if (commonSize == 0 && "常用快递".equals(items.get(position).getName())) {
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public View getView(final int position, View convertViews, final ViewGroup group) {
        if (hasEmptyView()) {
            return super.getView(position, convertViews, group);
        }

        // Creates a new holder and row on every call, choosing the layout with the same header
        // test used in isEnabled.
        viewHolder = new ViewHolder();

        View view = null;
        PostCompanyBean model = items.get(position);
        if (model.getName().length() == 1 || (commonSize == 0 && "常用快递".equals(model.getName()))) {
            view = LayoutInflater.from(context).inflate(R.layout.take_companycompany_item, group, false);
            viewHolder.indexTv = (TextView) view.findViewById(R.id.indexTv);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_selectcompany_item, group, false);

            viewHolder.itemTv = (TextView) view.findViewById(R.id.itemTv);
            viewHolder.companyphotoIV = (ImageView) view.findViewById(R.id.companyphotoIV);
        }

        if (model.getName().length() == 1 || (commonSize == 0 && "常用快递".equals(model.getName()))) {
            viewHolder.indexTv.setText(model.getName());
        } else {
            viewHolder.itemTv.setText(model.getName());

            if (Str.isNotEmpty(model.getImage())) {
                // Treats the image string as a drawable resource name in this app's package;
                // getIdentifier returns 0 when no such drawable exists. Beans with an empty image
                // keep the layout's own image.
                int resIdentifier = context.getResources()
                    .getIdentifier(model.getImage(), "drawable", context.getPackageName());
                viewHolder.companyphotoIV.setImageResource(resIdentifier);
            }
        }

        return view;

    }

    private class ViewHolder {
        private TextView  indexTv;
        private TextView  itemTv;
        private ImageView companyphotoIV;
    }

}
