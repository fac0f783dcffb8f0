/*
 * Shared base for parcel-list fragments. It builds a list header with a company filter, a date
 * filter, a search box and a scan button. Pull-to-refresh, footer paging and search all send the
 * filter fields held here to the same query call. Text watchers keep the company and date fields
 * in step with their inputs, while search changes only on Done or when the box is cleared. Before
 * calling super.findViewById, subclasses must set a layout containing listview and
 * swipe_container. They must also create mAdapter, set parcelType and from, and pass responses to
 * handleMessage(Object).
 */
package com.obsavio.take.parcel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.tools.DensityUtils;
import com.brividor.guojiang.tools.TextWatcherExt;
import com.obsavio.station.R;
import com.obsavio.take.model.ParcelBean;

import droid.frame.utils.lang.Str;
import droid.frame.view.xlist.FooterListener;
import droid.frame.view.xlist.SListView;

public abstract class BaseParcelFragment extends BaseFragment implements View.OnClickListener {
    protected EditText mChoosePostCompanyTV;//选择快递公司
    protected EditText mChooseDateTV;//选择日期
    protected EditText mSearchInput;//搜索输入框
    protected SwipeRefreshLayout mRefreshLayout;//下拉刷新
    protected View mHeaderView;
    protected SListView mListView;
    protected ParcelAdapter mAdapter;
    /**
     * Mirrors of the company and date inputs, updated by the watchers below and sent with every
     * query this class issues.
     */
    protected String expressCompany, date;
    /**
     * Last submitted search term. Typing without pressing Done leaves it unchanged, so refresh and
     * paging keep using the previous term.
     */
    protected String search;
    /**
     * First argument of every list query. It stays 0 until a subclass sets it; Parcel1Fragment
     * uses 1.
     */
    protected int parcelType = 0;
    /**
     * Last parsed page. The footer listener reads its page number and total page count to decide
     * whether to load more, and it is null until the first response.
     */
    protected ReqResult<ParcelBean> result;
    /**
     * Row last opened in the details screen, kept so a subclass can remove it after a successful
     * action.
     */
    protected ParcelBean clickItem;
    protected TextView mParcelCount;
    protected int mDateType = 0;
    /**
     * Selects the empty-date hint wording: 0, 1 and 2 each have a hint, and other values leave the
     * hint unchanged.
     */
    protected int from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        mHeaderView = LayoutInflater.from(getActivityContext()).inflate(R.layout.take_parcel_takse_header, null);
        mSearchInput = (EditText) mHeaderView.findViewById(R.id.phone_edit);
        mChoosePostCompanyTV = (EditText) mHeaderView.findViewById(R.id.choosepostET);
        mChooseDateTV = (EditText) mHeaderView.findViewById(R.id.choosedateET);
        // 禁止长按
        mChoosePostCompanyTV.setLongClickable(false);
        //禁止复制粘贴
        mChoosePostCompanyTV.setTextIsSelectable(false);

        mChooseDateTV.setTextIsSelectable(false);
        // 禁止长按
        mChooseDateTV.setLongClickable(false);

        // 取消输入框光标
        mChoosePostCompanyTV.setCursorVisible(false);
        mChooseDateTV.setCursorVisible(false);
        mParcelCount = (TextView) mHeaderView.findViewById(R.id.parcel_count);
        mListView = (SListView) findViewById(R.id.listview);
        mListView.setDivider(null);
        // With the divider drawable removed, this height only spaces the rows 11dp apart.
        mListView.setDividerHeight(DensityUtils.dip2px(getActivityContext(), 11));

        // Adding the header shifts list positions by one. getItemAtPosition returns null for the
        // header row, which the null check below ignores.
        mListView.addHeaderView(mHeaderView);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
                final ParcelBean item = (ParcelBean) parent.getItemAtPosition(position);
                if (item == null) return;
                clickItem = item;
                Intent intent = new Intent();
                intent.setClass(getActivityContext(), ParcelDetailsActivity.class);
                intent.putExtra("item", item);
                // Request code 105 is the one onActivityResult below reacts to.
                startActivityForResult(intent, 105);
            }
        });

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 with the current filters.
                AppHttp.getInstance().takeParcelQueryList(parcelType, 1, expressCompany, date, search);
            }
        });
        mListView.setFooterListener(new FooterListener() {
            @Override
            public void onFooterVisible() {
                // Loads the next page only while more remain: page 2 of 3 requests page 3, and
                // page 3 of 3 requests nothing. Before any response, result is null and nothing is
                // sent.
                if (result != null && result.getPageNum() < result.getTotalPage()) {
                    AppHttp.getInstance().takeParcelQueryList(parcelType, result.getPageNum() + 1, expressCompany, date, search);
                }
            }
        });
        // 选择快递公司
        mChoosePostCompanyTV.setOnClickListener(this);
        // 选择日期
        mChooseDateTV.setOnClickListener(this);

        mChoosePostCompanyTV.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void afterTextChanged(Editable s) {
                expressCompany = s.toString();
                // An emptied field goes back to the unselected background and its placeholder
                // hint.
                if (isEmpty(expressCompany)) {
                    mChoosePostCompanyTV.setBackgroundResource(R.drawable.station_parcel_btn_3f3f3f_bg);
                    mChoosePostCompanyTV.setHint("选择快递公司");
                }
            }
        });
        mChooseDateTV.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void afterTextChanged(Editable s) {
                date = s.toString();
                if (isEmpty(date)) {
                    mChooseDateTV.setBackgroundResource(R.drawable.station_parcel_btn_3f3f3f_bg);
                    if (from == 0) {
                        mChooseDateTV.setHint("选择入库时间");
                    } else if (from == 1) {
                        mChooseDateTV.setHint("选择取走时间");
                    } else if (from == 2) {
                        mChooseDateTV.setHint("选择退回时间");
                    }
                }
            }
        });
        mChooseDateTV.setGravity(Gravity.CENTER);
        mParcelCount.setVisibility(View.GONE);
        // 输入框
        mSearchInput.setOnClickListener(this);
        // 扫一扫
        mHeaderView.findViewById(R.id.scan).setOnClickListener(this);

        // 光标置末尾
        Editable etext = mSearchInput.getEditableText();
        Selection.setSelection(etext, etext.length());


        mSearchInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // After a non-empty submit the box gives up focus. A later tap then reaches the
                // click listener, where a subclass can make it focusable again.
                if (!TextUtils.isEmpty(mSearchInput.getText())) {
                    mSearchInput.setFocusable(false);
                    mSearchInput.setFocusableInTouchMode(false);
                    mSearchInput.clearFocus();
                }
                String content = Str.strClearEmpty(mSearchInput.getText().toString());
                // Only the Done action queries. The search field is updated, so refresh and paging
                // use the submitted term.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    search = content;
                    AppHttp.getInstance().takeParcelQueryList(parcelType, 1, expressCompany, date, search);
                }
                // Returning false lets the default editor action handling still run.
                return false;
            }
        });

        mSearchInput.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box, including through setText(""), resets the term and reloads
                // page 1 with the remaining filters.
                if (isEmpty(s)) {
                    search = "";
                    AppHttp.getInstance().takeParcelQueryList(parcelType, 1, expressCompany, date, search);
                }
            }
        });
    }

    /**
     * Dismisses the loading dialog and refresh spinner before parsing, so they close even if
     * parsing throws. It stores the page in result before posting UI work, so paging sees the new
     * page number at once. It returns the parsed page, or null when parsing fails.
     */
    protected ReqResult<ParcelBean> handleMessage(final Object message) {
        cancelLoadingDialog();
        onRefreshComplete();
        try {
            final ReqResult<ParcelBean> page = JSON.parseList(message, ParcelBean.class);
            result = page;
            getActivityContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (checkLoginStatus(page)) {
                        // Attaches mAdapter only if the list has no adapter yet.
                        if (mListView.getAdapter() == null) {
                            mListView.setAdapter(mAdapter);
                        }
                        // Page 1, as after a refresh or filter change, replaces the rows; later
                        // pages, such as page 3, are appended.
                        if (page.getPageNum() == 1) {
                            mAdapter.setItems(page.getResultList(), true);
                        } else {
                            mAdapter.appendItems(page.getResultList(), true);
                        }
                        mListView.updateFooter(page.getPageNum(), page.getTotalPage());
                    } else {
                        showToast(page.getMessage());
                    }
                }
            });
            return page;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the details screen returns OK, the host activity finishes with OK too. Any other
        // reply goes to the base handling.
        if (resultCode == Activity.RESULT_OK && requestCode == 105) {
            getActivityContext().setResult(Activity.RESULT_OK);
            getActivityContext().finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
