/*
 * Lets the user pick an express company from a letter-grouped list or a typed search, and returns
 * the choice to the caller. Company data is fetched on a background thread and kept in static
 * lists, so a later instance of this screen reuses them instead of loading again. setData builds
 * the display list: a common-companies block headed by a label row, then the full list sorted by
 * pinyin with a one-letter header row before each initial. It also records each header's row in
 * selector. An A–Z side bar scrolls the main list to those rows, while the search box swaps in a
 * second list filtered by name.
 */
package com.obsavio.take.parcel;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.guojiang.BaseActivity;
import com.brividor.guojiang.tools.TextWatcherExt;
import com.obsavio.station.R;
import com.obsavio.take.model.PostCompanyBackBean;
import com.obsavio.take.model.PostCompanyBean;
import com.obsavio.take.utils.ExpressCompanyDataUtils;
import com.obsavio.take.utils.StringUtils;

import droid.frame.ui.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class ParcelExpressCompanyActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    /**
     * Static and shared by every instance of this screen; it is the backing list of mAdapter, so
     * it is changed in place rather than replaced.
     */
    private static ArrayList<PostCompanyBean> newCompanys = new ArrayList<PostCompanyBean>();
    private ParcelExpressCompanyAdapter mAdapter;
    private LinearLayout layoutIndex;
    private TextView tv_show;
    /**
     * Maps a header letter to its row in newCompanys for the side bar to jump to; null until
     * setData has run.
     */
    private static HashMap<String, Integer> selector;
    /**
     * Full company list from the last load; both the search and the sorted section read it.
     */
    private static ArrayList<PostCompanyBean> companyAlls;
    /**
     * Frequently used companies; setData inserts a label row at index 0 of this list.
     */
    private static ArrayList<PostCompanyBean> companyCommons;

    private EditText mSerachET;
    private ListView mSerachLV;
    private FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads only when a cached piece is missing; otherwise the static lists from an earlier
        // visit already fill newCompanys and the adapter shows them directly.
        if (newCompanys.isEmpty() || companyCommons == null || companyAlls == null) {
            new AsyncTask<PostCompanyBackBean, Void, PostCompanyBackBean>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    // The dialog stays up until onPostExecute, which cancels it on both outcomes.
                    showLoadingDialog(null);
                }

                @Override
                protected PostCompanyBackBean doInBackground(PostCompanyBackBean... arg0) {
                    return ExpressCompanyDataUtils.getExpressCompanyData();
                }

                @Override
                protected void onPostExecute(PostCompanyBackBean backBean) {
                    cancelLoadingDialog();

                    // A null result shows a toast and closes the screen without setting a result,
                    // so the caller gets a cancelled result.
                    if (backBean != null) {
                        companyAlls = backBean.all;
                        companyCommons = backBean.common;
                        setData();
                    } else {
                        showToast("数据有误");
                        finish();
                    }

                }
            }.execute();
        }

    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.take_postcompany_select);
        super.findViewById();

        getAppTitle().setCommonTitle("选择快递公司");

        layoutIndex = (LinearLayout) findViewById(R.id.layout);
        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
        mListView = (ListView) findViewById(R.id.listView);
        tv_show = (TextView) findViewById(R.id.showTv);

        mSerachET = (EditText) findViewById(R.id.serachET);
        mSerachLV = (ListView) findViewById(R.id.serachLV);

        mFrameLayout = (FrameLayout) findViewById(R.id.normalFL);

        findViewById(R.id.serachTV).setOnClickListener(this);

        // The large letter overlay is shown only while the side bar is being touched.
        tv_show.setVisibility(View.GONE);

        // commonSize 0 makes the adapter treat the common-companies label as a header row; the
        // adapter wraps the static newCompanys, which setData fills later before notifying.
        mAdapter = new ParcelExpressCompanyAdapter(newCompanys, getContext(), 0);
        mListView.setAdapter(mAdapter);

        mSerachET.addTextChangedListener(new TextWatcherExt() {

            // Runs on the main thread and performs the delayed search; 99999 is the message id it
            // shares with afterTextChanged.
            private Handler  handler = new Handler() {
                                         public void handleMessage(Message msg) {
                                             switch (msg.what) {
                                                 case 99999:

                                                     // An empty box restores the grouped list; otherwise
                                                     // the search list replaces it and gets a fresh
                                                     // adapter.
                                                     if (isEmpty(mSerachET.getText().toString())) {
                                                         mFrameLayout.setVisibility(View.VISIBLE);
                                                         mSerachLV.setVisibility(View.GONE);
                                                         mSerachLV.setAdapter(null);
                                                     } else {
                                                         mFrameLayout.setVisibility(View.GONE);
                                                         mSerachLV.setVisibility(View.VISIBLE);
                                                         mSerachLV.setAdapter(null);

                                                         serachData(mSerachET.getText().toString());
                                                     }

                                                     break;
                                             }
                                         };
                                     };

            @Override
            public void afterTextChanged(Editable s) {

                // Each edit cancels the pending search and schedules a new one 500 ms ahead, so
                // typing three characters 200 ms apart leaves one message and one search, 500 ms
                // after the third.
                handler.removeMessages(99999);
                handler.sendEmptyMessageDelayed(99999, 500);

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Header rows are disabled in the adapter, so only company rows arrive here; the
                // chosen bean goes back to the caller under the key item.
                PostCompanyBean bean = (PostCompanyBean) mListView.getAdapter().getItem(position);
                if (bean != null) {

                    Intent intent = new Intent();
                    intent.putExtra("item", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mSerachLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Same result path as the main list, reading from whichever adapter serachData set
                // last.
                PostCompanyBean bean = (PostCompanyBean) mSerachLV.getAdapter().getItem(position);
                if (bean != null) {

                    Intent intent = new Intent();
                    intent.putExtra("item", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

    }

    /**
     * Case-sensitive substring match on the display name across the full list, keeping list order;
     * an empty key matches every company, because contains of an empty string is always true.
     */
    private void serachData(String key) {
        ArrayList<PostCompanyBean> beans = new ArrayList<PostCompanyBean>();
        if (companyAlls.size() > 0) {
            for (PostCompanyBean bean : companyAlls) {
                if (bean.getName().contains(key)) {
                    beans.add(bean);
                }
            }
        }

        // A new adapter for each search; the results are plain company rows with no headers.
        ParcelExpressCompanyAdapter adapter = new ParcelExpressCompanyAdapter(beans, getContext(), 0);
        mSerachLV.setAdapter(adapter);

    }

    /**
     * Turns the sorted strings from sortIndex into rows: a one-character string becomes a letter
     * header row, and a longer string is a pinyin name that adds a copy of each company in
     * companyAlls with that pinyin. Rows are appended after any common block already in
     * newCompanys.
     */
    private void sortList(String[] str) {
        for (int i = 0; i < str.length; i++) {
            if (str[i].length() != 1) {
                for (int j = 0; j < companyAlls.size(); j++) {
                    PostCompanyBean model = companyAlls.get(j);
                    // Relies on sortIndex having just stored each company's pinyin name.
                    if (str[i].equals(model.getPinyinName())) {
                        PostCompanyBean beans = new PostCompanyBean(model.getName(), model.getPinyinName(),
                                model.getCode(), model.getImage());
                        newCompanys.add(beans);

                    }
                }
            } else {
                newCompanys.add(new PostCompanyBean(str[i]));
            }
        }
    }

    /**
     * Pixel height of one letter slot in the side bar, set on first window focus.
     */
    private int height;
    private String[] indexStr = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
                                 "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Makes the measurement and letter creation run only once, since focus can change many times.
     */
    private boolean flag = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!flag) {
            flag = true;
            // The bar's height is known only after layout, which is why this waits for window
            // focus; a bar 780 px tall gives 30 px per letter.
            height = layoutIndex.getMeasuredHeight() / indexStr.length;
            getIndexView();
        }
    }

    /**
     * Returns the initials and the pinyin names merged into one array sorted without regard to
     * case, so each letter lands just before the names that start with it. Initials B and Y with
     * pinyin bao and yun sort to B, bao, Y, yun, because B matches the first character of bao and
     * the shorter string comes first. As a side effect it stores each company's pinyin name.
     */
    public String[] sortIndex(List<PostCompanyBean> companys) {

        // The TreeSet drops repeated initials, so each letter appears once.
        TreeSet<String> treeSet = new TreeSet<String>();
        for (PostCompanyBean model : companys) {
            String pinYinHeadChar = StringUtils.getPinYinHeadChar(model.getName());
            treeSet.add(pinYinHeadChar.substring(0, 1).toString());
        }

        String[] indexs = new String[treeSet.size() + companys.size()];
        Iterator<String> ite = treeSet.iterator();

        int i = 0;

        while (ite.hasNext()) {
            indexs[i] = ite.next();
            i++;
        }
        String[] strs = new String[companys.size()];
        for (int k = 0; k < companys.size(); k++) {
            companys.get(k).setPinyinName(StringUtils.getPingYin(companys.get(k).getName().toString()));
            strs[k] = StringUtils.getPingYin(companys.get(k).getName().toString());
        }
        // Pinyin names fill the slots after the letters before the combined sort.
        System.arraycopy(strs, 0, indexs, treeSet.size(), strs.length);

        Arrays.sort(indexs, String.CASE_INSENSITIVE_ORDER);

        return indexs;

    }

    /**
     * Adds one TextView per letter, A to Z, to the side bar. Each pass attaches a touch listener
     * with the same logic to the bar, and the last one set handles touches.
     */
    public void getIndexView() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < indexStr.length; i++) {
            TextView tv = new TextView(this);
            tv.setLayoutParams(params);
            tv.setText(indexStr[i]);
            tv.setPadding(Utils.dpToPx(16, getResources()), 0, Utils.dpToPx(16, getResources()), 0);
            layoutIndex.addView(tv);
            layoutIndex.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float y = event.getY();
                    // Maps touch y to a letter in whole slots: with 30 px per letter, y 95 gives
                    // 3, which is D. A y just above the bar, such as -5, truncates to 0 and still
                    // selects A. A y past the last slot fails the range check.
                    final int index = (int) (y / height);
                    if (index > -1 && index < indexStr.length) {
                        final String key = indexStr[index];
                        // Letters with no companies are absent from selector, so the list stays
                        // where it is but the overlay still shows the letter.
                        if (selector != null && selector.size() > 0 && selector.containsKey(key)) {
                            final int pos = selector.get(key);
                            if (mListView.getHeaderViewsCount() > 0) {// 防止ListView有标题栏
                                mListView.setSelectionFromTop(pos + mListView.getHeaderViewsCount(), 0);
                            } else {
                                mListView.setSelectionFromTop(pos, 0);
                            }
                        }
                        tv_show.setVisibility(View.VISIBLE);
                        tv_show.setText(indexStr[index]);
                    }
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        tv_show.setVisibility(View.GONE);
                        break;
                    }
                    // Consuming every event keeps move events arriving for the whole drag.
                    return true;
                }
            });
        }

    };

    /**
     * Rebuilds newCompanys in place and notifies mAdapter, so the adapter created in findViewById
     * must already exist. Row order is the common label, the common companies, then the
     * letter-grouped full list.
     */
    private void setData() {

        newCompanys.clear();
        if (companyCommons != null && companyCommons.size() > 0) {
            // Inserts the label into the shared companyCommons list itself, so the label row is
            // also an element of that list.
            companyCommons.add(0, new PostCompanyBean("常用快递"));
            newCompanys.addAll(0, companyCommons);
        }

        if (companyAlls != null && companyAlls.size() > 0) {
            sortList(sortIndex(companyAlls));

            selector = new HashMap<String, Integer>();

            for (int i = 0; i < indexStr.length; i++) {

                // Positions include the common block: with two common companies the label takes
                // row 0 and the companies take rows 1 and 2, so the first letter header sits at
                // row 3.
                for (int n = 0; n < newCompanys.size(); n++) {
                    if (newCompanys.get(n).getName().equals(indexStr[i])) {
                        selector.put(indexStr[i], n);
                    }
                }
            }

            if (companyCommons != null) {
                for (PostCompanyBean bean : companyCommons) {
                    // Common companies did not pass through sortIndex, so their pinyin names are
                    // filled in here.
                    bean.setPinyinName(StringUtils.getPingYin(bean.getName().toString()));
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The search button runs the search at once with the current text, skipping the delay;
        // with an empty box it lists every company.
        switch (v.getId()) {
            case R.id.serachTV:
                mFrameLayout.setVisibility(View.GONE);
                mSerachLV.setVisibility(View.VISIBLE);
                mSerachLV.setAdapter(null);
                serachData(mSerachET.getText().toString());
                break;
        }
    }

}
