/*
 * Binds one row per express company, with a selection checkbox, the company's logo and name, a
 * suggested price, and an editable price with plus and minus buttons. Each price is kept in three
 * places: the bean, the row's string in mData and the EditText. Typing and the step buttons both
 * end in the EditText. Its MyTextWatcher clamps numeric input to 0–99.99, writes the value back to
 * mData and the bean, and rewrites the text. Positions the user has touched are remembered in set,
 * which picks the text colour on every bind.
 */
package com.obsavio.take.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavio.station.R;
import com.obsavio.take.model.PriceManageBean;
import com.obsavio.take.utils.ExpressCompanyDataUtils;
import com.obsavio.take.utils.StringUtils;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.android.Alert;
import droid.frame.utils.android.MathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PriceManageAdapter extends BaseAdapterExt<PriceManageBean> {

    private String etValue = "value";

    /**
     * Holds one map per item, index-aligned with the list given to the constructor. The step
     * buttons read their current price from here, and both getView and the watcher write it.
     */
    private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();

    /**
     * Holds the EditText most recently bound to each position. The step buttons write through it,
     * so their change passes through that field's watcher.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Integer, EditText> editorValue = new HashMap<>();

    private ViewHolder mHolder;

    /**
     * Positions whose price the user has touched or stepped. These are drawn in the dark font and
     * all others in grey.
     */
    private Set<Integer> set = new HashSet<>();

    public PriceManageAdapter(ArrayList<PriceManageBean> items, Activity context) {
        super(items, context);
        initData();
    }

    private void initData() {
        for (PriceManageBean i : getItems()) {
            mData.add(new HashMap<String, String>());
        }
    }

    class ViewHolder {
        private CheckBox mExpressSelectorCB;
        private ImageView mExpressCompanyLogo;
        private TextView mExpressCompanyName;
        private TextView mSuggestPrice;
        private ImageView mPriceSubtract;
        private EditText mPrice;
        private ImageView mPriceAdd;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        mHolder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.price_manage_item, parent, false);
            mHolder = new ViewHolder();

            mHolder.mExpressSelectorCB = (CheckBox) convertView.findViewById(R.id.express_selector_cb);
            mHolder.mExpressCompanyLogo = (ImageView) convertView.findViewById(R.id.express_company_icon);
            mHolder.mExpressCompanyName = (TextView) convertView.findViewById(R.id.express_company_name);

            mHolder.mSuggestPrice = (TextView) convertView.findViewById(R.id.suggest_price);

            mHolder.mPriceSubtract = (ImageView) convertView.findViewById(R.id.price_subtract);
            mHolder.mPrice = (EditText) convertView.findViewById(R.id.price);
            mHolder.mPriceAdd = (ImageView) convertView.findViewById(R.id.price_add);
            // The watcher belongs to this holder, not to a position. It finds the row to update
            // from the EditText's tag.
            mHolder.mPrice.addTextChangedListener(new MyTextWatcher(mHolder));

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // This must come before the setText calls below. Those calls fire the watcher, which uses
        // this tag to pick the map and bean to update, so a recycled view would otherwise write
        // into the row it showed before.
        mHolder.mPrice.setTag(position);

        final PriceManageBean item = getItem(position);

        mHolder.mExpressCompanyName.setText(item.getCompanyName());

        // The company name is mapped to a drawable name and resolved at runtime. An empty name
        // clears the logo, so a recycled row does not keep the previous image.
        if (!StringUtils.isEmpty(ExpressCompanyDataUtils.expressLogoForName(item.getCompanyName()))) {
            int logoRes = context.getResources().getIdentifier(ExpressCompanyDataUtils.expressLogoForName(item.getCompanyName()), "drawable", context.getPackageName());

            mHolder.mExpressCompanyLogo.setImageResource(logoRes);
        } else {
            mHolder.mExpressCompanyLogo.setImageDrawable(null);
        }

        mHolder.mSuggestPrice.setText("建议单件价格：" + item.getBzSimplePriceD());

        String price = mData.get(position).get(etValue);
        if (!TextUtils.isEmpty(price)) {
            mHolder.mPrice.setText(price);
        } else {
            mHolder.mPrice.setText(item.getSimplePriceD() + "");
        }

        // Colour is set after setText because the watcher switches the field to the dark font on
        // each text change. This line restores grey for untouched rows.
        if (set.contains(position)) {
            mHolder.mPrice.setTextColor(context.getResources().getColor(R.color.app_font_1));
        } else {
            mHolder.mPrice.setTextColor(Color.parseColor("#cdcdcd"));
        }

        // Returning false lets the EditText still handle the touch, so focus and cursor work while
        // the row is marked as touched.
        mHolder.mPrice.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                set.add(position);
                return false;
            }
        });

        //初始显示默认值
        mData.get(position).put(etValue, item.getSimplePriceD() + "");

        //缓存输入框
        editorValue.put(position, mHolder.mPrice);
        onClick(mHolder, position);


        // The box shows the bean's flag. A click flips the flag and refreshes the list, so the
        // checked state comes from the bean on rebind.
        mHolder.mExpressSelectorCB.setChecked(item.getChecked());
        mHolder.mExpressSelectorCB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //主动更改对象状态，被点击的条目改变状态
                if (item.getChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Both buttons step by 0.1 from the value stored in mData, not from the text on screen. They
     * only set the EditText, and its watcher does the storing and recolouring.
     */
    private void onClick(final ViewHolder mHolder, final int position) {

        mHolder.mPriceAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                double price = Double.parseDouble(mData.get(position).get(etValue));

                // For example, a stored "5.2" becomes 5.3 via MathUtils.add, while a stored 99.99
                // or more is written as "99.99".
                if (price >= 99.99) {
                    editorValue.get(position).setText("99.99");
                } else {
                    price = MathUtils.add(price, 0.1);
                    editorValue.get(position).setText(price + "");
                }

                set.add(position);
            }
        });

        mHolder.mPriceSubtract.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                double price = Double.parseDouble(mData.get(position).get(etValue));

                // Below 0.1 the field is set to "0.0" rather than stepped, so 0.05 becomes 0.0.
                // Any value of 0.1 or more goes through MathUtils.sub.
                if (price < 0.1) {
                    editorValue.get(position).setText("0.0");
                } else {
                    price = MathUtils.sub(price, 0.1);
                    editorValue.get(position).setText(price + "");
                }

                set.add(position);
            }
        });


    }

    // 将输入的价格限制在0到99.99之间，并同步到缓存和数据项
    class MyTextWatcher implements TextWatcher {

        private ViewHolder holder;
        double price = 0;
        /**
         * Holds the last value this watcher wrote back. When the parsed value equals it, nothing
         * is rewritten, which stops the setText below from re-entering without end. It lives per
         * holder, so it carries over to whatever row the view is recycled into.
         */
        double pre = 0;

        public MyTextWatcher(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (!StringUtils.isEmpty(s.toString())) {
                if (StringUtils.isNumber(s.toString())) {
                    price = Double.parseDouble(s.toString());
                    if (price >= 100) {
                        price = 99.99;
                    } else if (price <= 0.0) {
                        price = 0;
                    }
                }
            } else {
                price = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Numeric text is clamped with a toast at each bound: "120" becomes 99.99, and a
            // parsed negative value becomes 0.
            if (!StringUtils.isEmpty(s.toString())) {
                if (StringUtils.isNumber(s.toString())) {
                    price = Double.parseDouble(s.toString());
                    if (price > 99.99) {
                        price = 99.99;
                        Alert.toast("最大不超过99.99");
                    } else if (price < 0.0) {
                        price = 0;
                        Alert.toast("最小不超过0");
                    }

                } else {
                    // Setting pre to 1000 makes the recovered value below get written back, unless
                    // that value is itself 1000.
                    pre = 1000;
                    String select = "0";
                    // Drops a leading "0" not followed by ".", e.g. "012" becomes "12".
                    if (s.toString().startsWith("0") && !s.toString().startsWith("0.")) {
                        select = s.toString().replaceFirst("0", "");
                    } else {
                        // With exactly two dot-separated parts, the fraction is cut to two digits,
                        // so "3.456" becomes "3.45". Other shapes, such as "3." or text with no
                        // dot, fall back to "0".
                        if (s.toString().contains(".")) {
                            String[] split = s.toString().split("\\.");
                            if (split == null) {
                                select = "0";

                            } else {
                                if (split.length == 2) {
                                    if (split[1].length() > 2) {
                                        split[1] = split[1].substring(0, 2);
                                    }
                                    select = split[0] + "." + split[1];
                                }
                            }
                        } else {
                            select = "0";
                        }
                    }
                    price = Double.parseDouble(select);
                }
            } else {
                price = 0;
            }

            try {

                if (pre != price) {
                    pre = price;

                    if ((price + "").contains(".")) {
                        String[] split = (price + "").split("\\.");
                        if (split != null) {
                            // Whole numbers are stored without a fraction: 12.0 is written as "12"
                            // to mData, the bean and the field. The resulting setText re-enters
                            // here, parses 12, finds it equal to pre and stops.
                            if (price == Math.floor(price)) {
                                int pos_tag = (Integer) holder.mPrice.getTag();

                                mData.get(pos_tag).put(etValue, Integer.parseInt(split[0]) + "");
                                getItems().get(pos_tag).setSimplePriceD(Integer.parseInt(split[0]));

                                holder.mPrice.setText(Integer.parseInt(split[0]) + "");
                            } else {
                                int pos_tag = (Integer) holder.mPrice.getTag();
                                mData.get(pos_tag).put(etValue, price + "");
                                getItems().get(pos_tag).setSimplePriceD(price);
                                holder.mPrice.setText(price + "");
                            }
                        } else {
                            int pos_tag = (Integer) holder.mPrice.getTag();
                            mData.get(pos_tag).put(etValue, price + "");
                            getItems().get(pos_tag).setSimplePriceD(price);
                            holder.mPrice.setText(price + "");
                        }

                    } else {
                        int pos_tag = (Integer) holder.mPrice.getTag();
                        mData.get(pos_tag).put(etValue, price + "");
                        getItems().get(pos_tag).setSimplePriceD(price);
                        holder.mPrice.setText(price + "");
                    }
                }

                // Each completed edit, including the rewrite above, switches the field to the dark
                // font and moves the cursor to the end.
                holder.mPrice.setTextColor(context.getResources().getColor(R.color.app_font_1));
                holder.mPrice.setSelection(holder.mPrice.getText().toString().length());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
