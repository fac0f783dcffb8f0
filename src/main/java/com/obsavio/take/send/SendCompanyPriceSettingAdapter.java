/*
 * Backs a list of regional shipping price schemes, one row per PriceSettingBean, each showing a
 * scheme and area number, a province summary, a delete action and three editable fields: weight,
 * first-weight price and continued-weight price. Three caches, one map per row under the key
 * "value", keep the last entered weight and prices by position so recycled row views are refilled
 * with the right numbers. Each inflated row gets one TextWatcher per field, and getView writes the
 * current position into each field's tag before setting its text. The watchers read that tag to
 * clamp input (weight 1 to 99, prices 0 to 99.99) and store it in both the cache and the bean. The
 * plus and minus buttons change weight only by setting text, so they pass through the same
 * watcher.
 */
package com.obsavio.take.send;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.guojiang.dialog.DialogMgr;
import com.obsavio.station.R;
import com.obsavio.take.model.PriceSettingBean;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.android.Alert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SendCompanyPriceSettingAdapter extends BaseAdapterExt<PriceSettingBean> {
    /**
     * The only key used in every cache map; each map holds at most this one entry.
     */
    private String etValue = "value";
    /**
     * First-weight price text per position, index-aligned with the items list.
     */
    private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();
    /**
     * Continued-weight price text per position, index-aligned the same way.
     */
    private List<Map<String, String>> mData1 = new ArrayList<Map<String, String>>();
    /**
     * Last clamped weight per position, read by the plus and minus buttons as their starting
     * value.
     */
    private List<Map<String,Integer>> weightData = new ArrayList<Map<String,Integer>>();

    /**
     * The weight EditText last bound to each position, used by the plus and minus buttons to set
     * new text.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Integer, EditText> editorValue = new HashMap<Integer, EditText>();
    /**
     * Positions whose weight was changed through the plus or minus buttons.
     */
    private Set<Integer> valueChangeList = new HashSet<Integer>();

    /**
     * The items must already be in the list here, because initData sizes the caches from the
     * current item count.
     */
    public SendCompanyPriceSettingAdapter(ArrayList<PriceSettingBean> datas, Activity context) {
        super(datas, context);
        initData();
    }

    //初始化内部数据
    private void initData() {
        // One empty map per item in each cache, so getView's lookups by position are in range from
        // the first call.
        for (int i = 0; i < getItemsSize(); i++) {
            mData.add(new HashMap<String, String>());
            mData1.add(new HashMap<String, String>());
            weightData.add(new HashMap<String,Integer>());
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Viewholder holder;
        // A view without a holder tag is treated like no view and inflated afresh.
        if (convertView != null && convertView.getTag() != null) {
            holder = (Viewholder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.send_company_price_setting_item, parent, false);

            holder = new Viewholder();
            holder.scheme = (TextView) convertView.findViewById(R.id.scheme);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.area = (TextView) convertView.findViewById(R.id.area);
            holder.selectProvince = (TextView) convertView
                    .findViewById(R.id.select_province);
            holder.weightSubtract = (ImageView) convertView
                    .findViewById(R.id.weight_subtract);
            holder.weightLayout = (LinearLayout) convertView.findViewById(R.id.weight_layout);
            holder.weight = (EditText) convertView.findViewById(R.id.weight);
            holder.weightAdd = (ImageView) convertView.findViewById(R.id.weight_add);
            holder.firstWeightPrice = (EditText) convertView.findViewById(R.id.first_weight_price);
            holder.continuedHeavyPrice = (EditText) convertView.findViewById(R.id.continued_heavy_price);

            // Watchers and touch listeners are attached only when a view is inflated; attaching
            // them again on each reuse would stack extra listeners on the same field.
            weight(holder);
            watchFirstWeightPrice(holder);
            watchContinuedWeightPrice(holder);
            convertView.setTag(holder);
        }
        // These tags must be set before any setText below, since the watchers fire on setText and
        // use the tag to decide which position to write to.
        holder.weight.setTag(position);
        holder.firstWeightPrice.setTag(position);
        holder.continuedHeavyPrice.setTag(position);
        // Runs on every bind, so the first row never shows delete whatever its bean says.
        if(items.size() >0 ){
            items.get(0).setDelete(false); //第一区域始终不显示删除
        }
        final PriceSettingBean item = getItem(position);
        if (item.getDelete()) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        // A destination such as "A、B、C" splits into three parts, giving the text with count 3 and
        // setNum(3).
        if (item.getDestination() == null) { //选中省份文本显示，包含新添加区域
            holder.selectProvince.setText("选择省份");
        } else {
            String province[] = item.getDestination().split("、");
            holder.selectProvince.setText("已选择" + province.length + "个省份");
            item.setNum(province.length); //选中的省份数量
        }
        // Requires the adapter's context to be a SendCompanyPriceSettingActivity, otherwise the
        // cast throws on click.
        holder.selectProvince.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((SendCompanyPriceSettingActivity) context).result(position);
            }
        });
        holder.scheme.setText("区域方案" + (position + 1));
        holder.area.setText("区域" + (position + 1));
        holder.delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogMgr.deletePriceDialog(context, item.getId(), position);
            }
        });
        // A cached value wins over the bean; on first display the cache is empty and the bean's
        // value is used. Each setText here runs that field's watcher, which clamps the value and
        // writes it into the cache and the bean for this position.
        Integer reuseWeight = weightData.get(position).get(etValue);
        if(reuseWeight != null){
            holder.weight.setText(reuseWeight + "");
        }else{
            holder.weight.setText(item.getSimpleWeight() + "");
        }
        //显示首重价格
        String reusePrice1 = mData.get(position).get(etValue);
        if(!TextUtils.isEmpty(reusePrice1)){
            holder.firstWeightPrice.setText(reusePrice1);
        }else{
            holder.firstWeightPrice.setText(item.getSimplePrice() + "");
        }
        //显示续重价格

        String reusePrice2 = mData1.get(position).get(etValue);
        if(!TextUtils.isEmpty(reusePrice2)){
            holder.continuedHeavyPrice.setText(reusePrice2);
        }else{
            holder.continuedHeavyPrice.setText(item.getFollowPrice() + "");
        }

        // After the watchers have run, the bean holds the clamped values, so refilling the caches
        // from it keeps cache and bean in step.
        weightData.get(position).put(etValue, item.getSimpleWeight());
        mData.get(position).put(etValue, item.getSimplePrice() + "");
        mData1.get(position).put(etValue, item.getFollowPrice() + "");
        // Rebinds the position to the view now showing it, so the buttons set text on the live
        // field.
        editorValue.put(position, holder.weight);

        onClick(holder, position);
        return convertView;
    }

    /**
     * Both buttons start from the cached weight, not the field text, and change it only via
     * setText so WeightWatcher does the clamping and storing.
     */
    private void onClick(Viewholder holder, final int position) {
        holder.weightAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Integer num = weightData.get(position).get(etValue);
                // A cached 5 becomes "6" and the watcher stores 6; a cached 99 stays 99.
                if (num >= 99) {
                    editorValue.get(position).setText(99 + "");
                } else {
                    editorValue.get(position).setText((num + 1) + "");
                }
                valueChangeList.add(position);
            }

        });

        holder.weightSubtract.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Integer num = weightData.get(position).get(etValue);
                // A cached 1 becomes "0"; the watcher then clamps to 1, shows the minimum toast
                // and stores 1.
                if (num < 1) {
                    editorValue.get(position).setText(1 + "");
                } else {
                    editorValue.get(position).setText((num - 1) + "");
                }
                valueChangeList.add(position);
            }
        });
    }

    /**
     * Views of one row, created once per inflated view and kept as its tag.
     */
    class Viewholder {
        private TextView scheme; // 区域方案
        private TextView delete; // 删除
        private TextView area; // 区域
        private TextView selectProvince; // 选择省份
        private ImageView weightSubtract; // 重量减
        private LinearLayout weightLayout; // 重量布局
        private EditText weight; // 重量
        private ImageView weightAdd; // 重量加
        private EditText firstWeightPrice; // 首重价格
        private EditText continuedHeavyPrice; // 续重价格

    }

    /**
     * 监听变化重量，并计算和规范weight
     */
    public void weight(final Viewholder mHolder) {
        // One watcher per inflated weight field; it is reused for whatever position the view shows
        // later.
        WeightWatcher watcher = new WeightWatcher(mHolder);
        mHolder.weight.addTextChangedListener(watcher);
        //根据最后点击位置判断是否获取焦点
        mHolder.weight.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the touched field stays focusable in the row, so focus cannot move to one
                // of the price fields of the same row.
                mHolder.weight.requestFocus();
                mHolder.weight.setFocusable(true);
                mHolder.weight.setFocusableInTouchMode(true);
                mHolder.continuedHeavyPrice.clearFocus();
                mHolder.continuedHeavyPrice.setFocusable(false);
                mHolder.continuedHeavyPrice.setFocusableInTouchMode(false);
                mHolder.firstWeightPrice.clearFocus();
                mHolder.firstWeightPrice.setFocusable(false);
                mHolder.firstWeightPrice.setFocusableInTouchMode(false);
                // Returning false lets the EditText still handle the tap itself.
                return false;
            }
        });
    }

    /**
     * 重量监听事件
     */
    class WeightWatcher implements TextWatcher {
        /**
         * Holder of the row this watcher is attached to; its weight tag gives the current
         * position.
         */
        private Viewholder mHolder;

        /**
         * Clamped weight from the latest text change, always between 1 and 99 once set.
         */
        int weight = 0;

        public WeightWatcher(Viewholder holder) {
            this.mHolder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text counts as 1; afterTextChanged repeats this calculation on the final text
            // and that result is what gets stored.
            if (StringUtils.isEmpty(s.toString())) {
                weight = 1;
            } else {
                weight = Integer.parseInt(s.toString());
                if (weight > 99) {
                    weight = 99;
                } else if (weight < 1) {
                    weight = 1;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example "150" becomes 99 with the maximum toast and "0" becomes 1 with the
            // minimum toast; the field text itself is left unchanged.
            if (StringUtils.isEmpty(s.toString())) {
                weight = 1;
            } else {
                weight = Integer.parseInt(s.toString());
                if (weight > 99) {
                    weight = 99;
                    Alert.toast("最大不超过99kg");
                } else if (weight < 1) {
                    weight = 1;
                    Alert.toast("最小不超过1kg");
                }
            }
            try {
                // The tag is the position set in getView, so the clamped value goes to this row's
                // cache entry and bean.
                int tag = (int) mHolder.weight.getTag();
                weightData.get(tag).put(etValue, weight);
                getItems().get(tag).setSimpleWeight(weight);
                // 把光标置为文本长度的结尾
                mHolder.weight.setSelection(mHolder.weight.getText().toString().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 监听 控制价格位数
     */
    public void watchFirstWeightPrice(final Viewholder mHolder) {
        FirstWeightPriceWatcher watcher = new FirstWeightPriceWatcher(mHolder);
        mHolder.firstWeightPrice.addTextChangedListener(watcher);
        //根据最后一次点击位置判断是否获取焦点
        mHolder.firstWeightPrice.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mHolder.weight.clearFocus();
                mHolder.weight.setFocusable(false);
                mHolder.weight.setFocusableInTouchMode(false);
                mHolder.continuedHeavyPrice.clearFocus();
                mHolder.continuedHeavyPrice.setFocusable(false);
                mHolder.continuedHeavyPrice.setFocusableInTouchMode(false);
                mHolder.firstWeightPrice.requestFocus();
                mHolder.firstWeightPrice.setFocusable(true);
                mHolder.firstWeightPrice.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    /**
     * 首重价格价格控制
     */
    class FirstWeightPriceWatcher implements TextWatcher {
        /**
         * Same write-back scheme as WeightWatcher, for the first-weight price, plus rewriting the
         * field text into a normalized form.
         */
        private Viewholder mHolder;
        /**
         * Price derived from the latest text, kept between 0 and 99.99 in the number branch.
         */
        double price = 0.00;
        /**
         * Last price written back; comparing against it stops the watcher from re-setting text it
         * just set.
         */
        double prePrice = 0.00;
        public FirstWeightPriceWatcher(Viewholder holder) {
            this.mHolder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only a provisional value; afterTextChanged recomputes from the final text.
            if (StringUtils.isEmpty(s.toString())) {
                price = 0.00;
                return;
            } else if (!StringUtils.isNumber(s.toString())) {//判断是否是数字
                return;
            }
            price = Double.parseDouble(s.toString());
            if (price >= 100) {
                price = 99.99;
            } else if (price <= 0) {
                price = 0.00;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text stores 0; text accepted by StringUtils.isNumber is parsed and clamped,
            // e.g. "150" gives 99.99 with a toast.
            if (StringUtils.isEmpty(s.toString())) {               //*判断是否空
                price = 0.00;
            } else if (StringUtils.isNumber(s.toString())) {              //*判断是否是数字
                price = Double.parseDouble(s.toString());
                if (price > 99.99) {
                    price = 99.99;
                    Alert.toast("最大不超过99.99");
                } else if (price < 0.00) {
                    price = 0.00;
                    Alert.toast("最小不超过0");
                }
            } else {
                // Forces the comparison below to differ for any repaired price other than 1000, so
                // the repaired text is written back to the field.
                prePrice = 1000f;
                String priceStr = "0";
                // Repairs text that the number check rejected. A leading "0" not followed by "."
                // loses its first "0".
                // Otherwise a decimal is cut to two places, so "1.234" reaching this branch
                // becomes "1.23". Any other text gives 0.
                if (s.toString().startsWith("0") && !s.toString().startsWith("0.")) {        // 是否以0开头
                    priceStr = s.toString().replaceFirst("0", "");
                } else if (s.toString().contains(".")) {        //是否包含 .
                    String[] split = s.toString().split("\\.");
                    if (split == null) {
                        priceStr = "0";
                    } else if (split.length == 2) {    //保留两位小数
                        if (split[1].length() > 2) {
                            split[1] = split[1].substring(0, 2);
                        }
                        priceStr = split[0] + "." + split[1];
                    }
                }
                price = Double.parseDouble(priceStr);
            }
            try {
                // setText re-enters this method; the second pass parses the same price, finds it
                // equal to prePrice and stops, so there is no endless loop. Example: typing "5"
                // gives 5.0, which differs from 0.0, so "5" is written and stored once.
                if (prePrice != price) {
                    prePrice = price;
                    String priceStr = price + "";
                    if (priceStr.contains(".")) {
                        String[] split = priceStr.split("\\.");
                        if (split != null) {
                            // A whole number such as 12.0 is stored and shown as "12"; otherwise
                            // Double's text, e.g. "12.5", is used.
                            if (Integer.parseInt(split[1]) == 0) {
                                int tag = (int) mHolder.firstWeightPrice.getTag();
                                mData.get(tag).put(etValue, Integer.parseInt(split[0]) + "");
                                getItems().get(tag).setSimplePrice(Integer.parseInt(split[0]));
                                mHolder.firstWeightPrice.setText(Integer.parseInt(split[0]) + "");
                            } else {
                                int tag = (int) mHolder.firstWeightPrice.getTag();
                                mData.get(tag).put(etValue, price + "");
                                getItems().get(tag).setSimplePrice(price);
                                mHolder.firstWeightPrice.setText(price + "");
                            }
                        } else {
                            int tag = (int) mHolder.firstWeightPrice.getTag();
                            mData.get(tag).put(etValue, price + "");
                            getItems().get(tag).setSimplePrice(price);
                            mHolder.firstWeightPrice.setText(price + "");
                        }
                    } else {
                        int tag = (int) mHolder.firstWeightPrice.getTag();
                        mData.get(tag).put(etValue, price + "");
                        getItems().get(tag).setSimplePrice(price);
                        mHolder.firstWeightPrice.setText(price + "");
                    }
                }
                // Runs on every change, including passes that write nothing back.
                mHolder.firstWeightPrice.setTextColor(context.getResources().getColor(R.color.app_font_1));
                // 把光标置为文本长度的结尾
                mHolder.firstWeightPrice.setSelection(mHolder.firstWeightPrice.getText().toString().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 监听 控制价格位数
     */
    public void watchContinuedWeightPrice(final Viewholder mHolder) {
        ContinuedWeightPriceWatcher watcher = new ContinuedWeightPriceWatcher(mHolder);
        mHolder.continuedHeavyPrice.addTextChangedListener(watcher);
        //根据最后一次点击位置判断是否获取焦点
        mHolder.continuedHeavyPrice.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mHolder.weight.clearFocus();
                mHolder.weight.setFocusable(false);
                mHolder.weight.setFocusableInTouchMode(false);
                mHolder.continuedHeavyPrice.requestFocus();
                mHolder.continuedHeavyPrice.setFocusable(true);
                mHolder.continuedHeavyPrice.setFocusableInTouchMode(true);
                mHolder.firstWeightPrice.clearFocus();
                mHolder.firstWeightPrice.setFocusable(false);
                mHolder.firstWeightPrice.setFocusableInTouchMode(false);
                return false;
            }
        });

    }

    /**
     * 续重价格价格控制
     */
    class ContinuedWeightPriceWatcher implements TextWatcher {
        /**
         * Mirrors FirstWeightPriceWatcher for the continued-weight price, writing into mData1 and
         * the bean's follow price.
         */
        private Viewholder mHolder;
        double price = 0.00;
        double prePrice = 0.00;

        public ContinuedWeightPriceWatcher(Viewholder holder) {
            this.mHolder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (StringUtils.isEmpty(s.toString())) {
                price = 0.00;
                return;
            } else if (!StringUtils.isNumber(s.toString())) {//判断是否是数字
                return;
            }
            price = Double.parseDouble(s.toString());
            if (price >= 100) {
                price = 99.99;
            } else if (price <= 0) {
                price = 0.00;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtils.isEmpty(s.toString())) {               //*判断是否空
                price = 0.00;
            } else if (StringUtils.isNumber(s.toString())) {              //*判断是否是数字
                price = Double.parseDouble(s.toString());
                if (price > 99.99) {
                    price = 99.99;
                    Alert.toast("最大不超过99.99");
                } else if (price < 0.00) {
                    price = 0.00;
                    Alert.toast("最小不超过0");
                }
            } else {
                // Same as the first-weight watcher: forces the repaired price to be written back,
                // with the same repair rules applied below.
                prePrice = 1000f;
                String priceStr = "0";
                if (s.toString().startsWith("0") && !s.toString().startsWith("0.")) {        // 是否以0开头
                    priceStr = s.toString().replaceFirst("0", "");
                } else if (s.toString().contains(".")) {        //是否包含 .
                    String[] split = s.toString().split("\\.");
                    if (split == null) {
                        priceStr = "0";
                    } else if (split.length == 2) {    //保留两位小数
                        if (split[1].length() > 2) {
                            split[1] = split[1].substring(0, 2);
                        }
                        priceStr = split[0] + "." + split[1];
                    }
                }
                price = Double.parseDouble(priceStr);
            }
            try {
                // Same re-entry guard: the write-back below calls setText once, and the second
                // pass finds the price unchanged.
                if (prePrice != price) {
                    prePrice = price;
                    String priceStr = price + "";
                    if (priceStr.contains(".")) {
                        String[] split = priceStr.split("\\.");
                        if (split != null) {
                            if (Integer.parseInt(split[1]) == 0) {
                                int tag = (int) mHolder.continuedHeavyPrice.getTag();
                                mData1.get(tag).put(etValue, Integer.parseInt(split[0]) + "");
                                getItems().get(tag).setFollowPrice(Integer.parseInt(split[0]));
                                mHolder.continuedHeavyPrice.setText(Integer.parseInt(split[0]) + "");
                            } else {
                                int tag = (int) mHolder.continuedHeavyPrice.getTag();
                                mData1.get(tag).put(etValue, price + "");
                                getItems().get(tag).setFollowPrice(price);
                                mHolder.continuedHeavyPrice.setText(price + "");
                            }
                        } else {
                            int tag = (int) mHolder.continuedHeavyPrice.getTag();
                            mData1.get(tag).put(etValue, price + "");
                            getItems().get(tag).setFollowPrice(price);
                            mHolder.continuedHeavyPrice.setText(price + "");
                        }
                    } else {
                        int tag = (int) mHolder.continuedHeavyPrice.getTag();
                        mData1.get(tag).put(etValue, price + "");
                        getItems().get(tag).setFollowPrice(price);
                        mHolder.continuedHeavyPrice.setText(price + "");
                    }
                }
                mHolder.continuedHeavyPrice.setTextColor(context.getResources().getColor(R.color.app_font_1));
                // 把光标置为文本长度的结尾
                mHolder.continuedHeavyPrice.setSelection(mHolder.continuedHeavyPrice.getText().toString().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加一个新区域方案
     */
    public void addNewItem() {
        // Extends only the caches; the matching bean must be added to the item list as well so
        // position lookups in getView line up.
        mData.add(new HashMap<String, String>());
        mData1.add(new HashMap<String, String>());
        weightData.add(new HashMap<String,Integer>());
        notifyDataSetChanged();
    }

    /**
     * 删除一个区域方案
     */
    public void deleteItem(int id) {
        // The id argument is a position index; removing it from each cache shifts later rows'
        // values down with them, e.g. deleting index 1 of 3 makes the old row 2 the new row 1 with
        // its own prices.
        if (mData.size() > 0 && mData.size() >= id) {
            mData.remove(id);
        }
        if (mData1.size() > 0 && mData1.size() >= id) {
            mData1.remove(id);
        }
        if (weightData.size() > 0 && weightData.size() >= id){
            weightData.remove(id);
        }
        // The bean is removed at the same index, keeping the items and the three caches aligned
        // before the list is redrawn.
        getItems().remove(id);
        notifyDataSetChanged();
    }
}
