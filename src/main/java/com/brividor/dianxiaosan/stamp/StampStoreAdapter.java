/*
 * Draws each StampStoreBean as a row with four pack slots and lets the user pick one pack per row
 * in the map owned by StampStoreActivity. A slot's click edits that map, asks the activity to
 * redraw its bottom bar and calls notifyDataSetChanged, so every row rebuilds its highlight from
 * the map. An optional trailing footer position is counted but drawn as an empty view.
 */
package com.brividor.dianxiaosan.stamp;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.dianxiaosan.model.StampShopBean;
import com.brividor.dianxiaosan.model.StampStoreBean;
import com.brividor.guojiang.logic.AppLogic;
import com.obsavio.station.R;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.lang.Str;

import java.util.ArrayList;
import java.util.HashMap;

public class StampStoreAdapter extends BaseAdapterExt<StampStoreBean> {

    private StampStoreActivity activity;
    private int selectId;
    /**
     * When true, getCount reports one extra position past the items, which getView renders blank.
     */
    private boolean showFooter = false; //显示底部

    /**
     * items may be null: the activity passes null and supplies the list later with setItems.
     */
    public StampStoreAdapter(ArrayList<StampStoreBean> items, StampStoreActivity act) {
        super(items, act);
        if(act instanceof StampStoreActivity){
            this.activity = act;
        }
    }


    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }


    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getCount() {
        return super.getCount() + (showFooter ? 1 : 0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Defers to the base class when hasEmptyView reports true.
        if (hasEmptyView()) {
            return super.getView(position, convertView, parent);
        }
        // Covers the footer position added by getCount.
        if (position >= items.size()) {
            return new View(context);
        }
        ViewHolder holder = null;
        // Views are reused only when they carry a ViewHolder tag.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.stamp_store_item, parent, false);
            holder = new ViewHolder();
            holder.stampImg = (ImageView) convertView.findViewById(R.id.stamp_img);
            holder.stampName=(TextView)convertView.findViewById(R.id.stamp_name);
            holder.desc=(TextView)convertView.findViewById(R.id.stamp_desc);
            holder.deadline=(TextView)convertView.findViewById(R.id.stamp_outdate);
            holder.category=(TextView) convertView.findViewById(R.id.stamp_category);

            holder.price0=(LinearLayout) convertView.findViewById(R.id.stamp_choose0);
            holder.price1=(LinearLayout) convertView.findViewById(R.id.stamp_choose1);
            holder.price2=(LinearLayout) convertView.findViewById(R.id.stamp_choose2);
            holder.price3=(LinearLayout) convertView.findViewById(R.id.stamp_choose3);
            convertView.setTag(holder);
        }

        final StampStoreBean stampStoreBean = items.get(position);

        holder.stampName.setText(stampStoreBean.getName());
        holder.desc.setText("使用条件:"+stampStoreBean.getCondition());
        holder.deadline.setText("有效期:"+stampStoreBean.getValidPeriod()+"天");
        holder.category.setText(stampStoreBean.getSeries());
        if(stampStoreBean!=null && !Str.isEmpty(stampStoreBean.getImage())){
            AppLogic.loadImage(stampStoreBean.getImage(),holder.stampImg);
        }

        ArrayList<StampShopBean> stampList = stampStoreBean.getStampList();
        // All four slots are hidden and unselected first, because a recycled view may still show
        // the slots and highlight of another row. Slots past the row's pack count stay hidden.
        holder.price0.setVisibility(View.INVISIBLE);
        holder.price1.setVisibility(View.INVISIBLE);
        holder.price2.setVisibility(View.INVISIBLE);
        holder.price3.setVisibility(View.INVISIBLE);

        holder.price0.setSelected(false);
        holder.price1.setSelected(false);
        holder.price2.setSelected(false);
        holder.price3.setSelected(false);
        for (int i=0;i<stampList.size();i++){
            // Fetched for each slot so that every row reads the activity's current map.
            final HashMap<Integer, Integer> chooseData = activity.getChooseData();
            final StampShopBean stampShopBean = stampList.get(i);
            final int slot = i;
            LinearLayout priceLinear=null;
            // Slot i goes to the layout price0 through price3.
            switch (i){
                case 0:
                    priceLinear = holder.price0;
                    break;
                case 1:
                    priceLinear = holder.price1;
                    break;
                case 2:
                    priceLinear = holder.price2;
                    break;
                case 3:
                    priceLinear = holder.price3;
                    break;
            }
            priceLinear.setSelected(false);
            priceLinear.setVisibility(View.VISIBLE);
            // A slot is highlighted when this row's map entry equals its index; for example, row 2
            // mapped to 1 highlights price1 only.
            if(chooseData.containsKey(position)){
                Integer index = chooseData.get(position);
                if(index==slot){
                    priceLinear.setSelected(true);
                    updateView(1,priceLinear,stampShopBean);
                }else{
                    priceLinear.setSelected(false);
                    updateView(0,priceLinear,stampShopBean);
                }
            }else{
                updateView(0,priceLinear,stampShopBean);
            }
            // Toggles the pick: tapping the highlighted slot removes the row's entry, tapping
            // another slot of the row moves the entry to it, and tapping a row with no pick adds
            // one. position and slot are captured finals, so the listener edits the entry for the
            // row this view last drew.
            priceLinear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<Integer, Integer> chooseData = activity.getChooseData();
                    if(chooseData.containsKey(position)){
                        Integer index = chooseData.get(position);
                        if(index==slot){
                            chooseData.remove(position);
                        }else{
                            chooseData.put(position,slot);
                        }
                    }else{
                        chooseData.put(position,slot);
                    }

                    // The map was edited in place, so setChooseData gets the same object back; the
                    // activity redraws its bar before the list redraws.
                    activity.setChooseData(chooseData);
                    activity.setChooseDataChange();
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    /**
     * Expects a slot whose first child is the pack-count TextView and whose later children are
     * LinearLayouts holding the unit price at child index 1. A select of 1 colors the count
     * #1BBD8C, the same color the activity uses for an enabled submit; 0 uses #6F8FAF. The texts
     * are the same either way.
     */
    private void updateView(int select,LinearLayout priceLinear,StampShopBean stampShopBean){
        if(select==0){
            for (int j=0;j<priceLinear.getChildCount();j++){
                if(j==0){
                    TextView child = (TextView)priceLinear.getChildAt(j);
                    child.setText(stampShopBean.getStampNum()+"张");
                    child.setTextColor(Color.parseColor("#6F8FAF"));
                }else{
                    LinearLayout priceLayout =(LinearLayout) priceLinear.getChildAt(j);
                    TextView childPrice = (TextView)priceLayout.getChildAt(1);
                    childPrice.setText(stampShopBean.getSimplePrice()+"");
                }
            }
        }else{
            for (int j=0;j<priceLinear.getChildCount();j++){
                if(j==0){
                    TextView child = (TextView)priceLinear.getChildAt(j);
                    child.setText(stampShopBean.getStampNum()+"张");
                    child.setTextColor(Color.parseColor("#1BBD8C"));
                }else{
                    LinearLayout priceLayout =(LinearLayout) priceLinear.getChildAt(j);
                    TextView childPrice = (TextView)priceLayout.getChildAt(1);
                    childPrice.setText(stampShopBean.getSimplePrice()+"");
                }
            }
        }
    }

    /**
     * Caches the row's views in the convertView tag, so reused rows skip findViewById.
     */
    private class ViewHolder {
        private ImageView stampImg;

        private TextView stampName;

        private TextView desc;

        private TextView deadline;

        private TextView category;

        private LinearLayout price0;

        private LinearLayout price1;

        private LinearLayout price2;

        private LinearLayout price3;

    }

}
