/*
 * Shows a paged list of capital history records, optionally filtered by a type code. Every load
 * goes through AppHttp.queryMyCapitalHistoryData(type, page), and the reply arrives as a message
 * in handleMessage, which parses it into the shared result field and fills the adapter. The type
 * field and the filter bar (mChooseTypeRL with its mChooseTypeTV label) hold the current filter
 * together. popupWindowView reads the label to choose which option to highlight, and picking an
 * option sets the label and type and reloads page one. Pull-to-refresh and the list footer send
 * the same request with whatever type is current.
 */
package com.obsavio.take.wallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.CapitalHistoryBean;
import com.obsavio.take.wallet.adapter.CapitalHistoryAdapter;

import droid.frame.view.xlist.FooterListener;
import droid.frame.view.xlist.SListView;

/***********************************************************************
 * <P>资金流水记录
 ***********************************************************************/
public class CapitalHistoryActivity extends BaseActivity2 implements View.OnClickListener {

    private SListView mListView;
    private TextView mTotalCountTV;
    private TextView mChooseTypeTV;
    private RelativeLayout mChooseTypeRL;
    private CapitalHistoryAdapter mAdapter = null;
    /**
     * Latest parsed page, or null before the first reply; the footer listener reads its page
     * numbers to decide whether another page exists.
     */
    private ReqResult<CapitalHistoryBean> result = null;

    /**
     * Every request reads this field, including refresh and paging, so it has to change together
     * with the filter bar label or the list and the label will disagree.
     */
    private String type = ""; //"":搜索全部, 1:提现, 11:寄件分成, 12:短信消费
    /**
     * Filled with the record total from each reply; a total of 25 gives "共25条记录".
     */
    private String totalHistoryStr = "共%1$d条记录";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog is shown only for the first load and for filter changes;
        // handleMessage cancels it when the reply arrives, while pull-to-refresh relies on the
        // swipe spinner instead.
        showLoadingDialog(null);
        AppHttp.getInstance().queryMyCapitalHistoryData(type, 1);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_wallet_capital_history);
        super.findViewById();

        getAppTitle().setCommonTitle("资金记录");

        // These title views are found by resource name at runtime rather than through R.id;
        // getIdentifier returns 0 when no id of that name exists.
        findViewById(getResources().getIdentifier("title_right_switcher", "id", getPackageName())).setVisibility(View.VISIBLE);
        TextView rightTextTV = (TextView) findViewById(getResources().getIdentifier("title_right_text", "id", getPackageName()));
        rightTextTV.setText("筛选");
        rightTextTV.setTextColor(getResources().getColor(R.color.app_font_green));
        // The click reaches onClick, where this view's id is matched as R.id.title_right_text to
        // open the filter popup.
        rightTextTV.setOnClickListener(this);

        mChooseTypeRL = (RelativeLayout) findViewById(R.id.choose_RL);
        mChooseTypeTV = (TextView) findViewById(R.id.choose_type_TV);
        findViewById(R.id.close_choose_IV).setOnClickListener(this);
        mTotalCountTV = (TextView) findViewById(R.id.history_total_TV);

        mListView = (SListView) findViewById(R.id.listview);
        // Starts with no items; the first reply for page 1 fills it through setItems.
        mAdapter = new CapitalHistoryAdapter(null, getContext());
        mListView.setAdapter(mAdapter);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1 with the current filter, and a page-1 reply replaces the list
                // instead of appending.
                AppHttp.getInstance().queryMyCapitalHistoryData(type, 1);
            }
        });
        mListView.setFooterListener(new FooterListener() {
            @Override
            public void onFooterVisible() {
                // Asks for the next page only while pages remain: with pageNum 2 and totalPage 3
                // it requests page 3; at pageNum 3 it sends nothing.
                if (result != null && result.getPageNum() < result.getTotalPage()) {
                    AppHttp.getInstance().queryMyCapitalHistoryData(type, result.getPageNum() + 1);
                }
            }
        });
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_choose_IV:
                // Closing the filter bar clears the label and the type together, so the next popup
                // shows no option selected and the reload asks for all records.
                mChooseTypeTV.setText("");
                type = "";
                mChooseTypeRL.setVisibility(View.GONE);
                showLoadingDialog(null);
                AppHttp.getInstance().queryMyCapitalHistoryData(type, 1);
                break;
            case R.id.title_right_text:
                // Builds a new popup on every tap, anchored at the bottom right of the bootomV
                // view.
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_wallet_choose_type, null);
                PopupWindow popupWindow = DialogMgr.createPopupWindow(getContext(), contentView);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.showAtLocation((View) findViewById(R.id.bootomV), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                // The popup's option highlighting and click listeners are set here, after it is
                // shown.
                popupWindowView(contentView, popupWindow);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Parses msg.obj as a paged list of CapitalHistoryBean and hides both the loading
            // dialog and the refresh spinner before any UI update.
            case 1224:
                cancelLoadingDialog();
                onRefreshComplete();
                // Assigned before the UI runnable is posted, so the footer listener already sees
                // the new page numbers.
                result = JSON.parseList(msg.obj, CapitalHistoryBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginStatus(result)) {
                            // Page 1 replaces the items, which clears the previous filter's rows
                            // after a refresh or filter change; later pages are appended to what
                            // is shown.
                            if (result.getPageNum() == 1) {
                                mAdapter.setItems(result.getResultList(), true);
                            } else {
                                mAdapter.appendItems(result.getResultList(), true);
                            }
                            mTotalCountTV.setText(String.format(totalHistoryStr, result.getTotal()));
                            // Gives the list footer the current page and the page count, for
                            // example 2 of 3.
                            mListView.updateFooter(result.getPageNum(), result.getTotalPage());
                        } else {
                            // When checkLoginStatus rejects the reply, the list and the count stay
                            // as they were and only the reply's message is shown.
                            showToast(result.getMessage());
                        }
                    }
                });
                return true;
        }
        return super.handleMessage(msg);
    }

    private void popupWindowView(View contentView, final PopupWindow popupWindow) {
        final ImageView titleRightIV = (ImageView) contentView.findViewById(R.id.title_right);
        final TextView sendSeparateTV = (TextView) contentView.findViewById(R.id.send_separate_TV);
        final TextView cashTV = (TextView) contentView.findViewById(R.id.cash_TV);
        final TextView smsConsumeTV = (TextView) contentView.findViewById(R.id.sms_consume_TV);

        // Derives the highlighted option and the type from the filter bar: a hidden bar means no
        // filter, otherwise the label text is mapped back to its code (寄件分成 to 11, 提现 to 1, 短信消费
        // to 12).
        if (mChooseTypeRL.getVisibility() == View.GONE) {
            type = "";
            sendSeparateTV.setBackgroundResource(R.drawable.wallet_capital_select_off_shape);
            cashTV.setBackgroundResource(R.drawable.wallet_capital_select_off_shape);
            smsConsumeTV.setBackgroundResource(R.drawable.wallet_capital_select_off_shape);
            sendSeparateTV.setTextColor(getResources().getColor(R.color.app_fontcolor_2));
            cashTV.setTextColor(getResources().getColor(R.color.app_fontcolor_2));
            smsConsumeTV.setTextColor(getResources().getColor(R.color.app_fontcolor_2));
        } else if ("寄件分成".equals(mChooseTypeTV.getText().toString())) {
            type = "11";
            sendSeparateTV.setBackgroundResource(R.drawable.wallet_capital_select_on_shape);
            cashTV.setBackgroundResource(R.drawable.wallet_capital_select_off_shape);
            smsConsumeTV.setBackgroundResource(R.drawable.wallet_capital_select_off_shape);
            sendSeparateTV.setTextColor(getResources().getColor(R.color.app_font));
            cashTV.setTextColor(getResources().getColor(R.color.app_fontcolor_2));
            smsConsumeTV.setTextColor(getResources().getColor(R.color.app_fontcolor_2));
        } else if ("提现".equals(mChooseTypeTV.getText().toString())) {
            type = "1";
            sendSeparateTV.setBackgroundResource(R.drawable.wallet_capital_select_off_shape);
            cashTV.setBackgroundResource(R.drawable.wallet_capital_select_on_shape);
            smsConsumeTV.setBackgroundResource(R.drawable.wallet_capital_select_off_shape);
            sendSeparateTV.setTextColor(getResources().getColor(R.color.app_fontcolor_2));
            cashTV.setTextColor(getResources().getColor(R.color.app_font));
            smsConsumeTV.setTextColor(getResources().getColor(R.color.app_fontcolor_2));
        } else if ("短信消费".equals(mChooseTypeTV.getText().toString())) {
            type = "12";
            sendSeparateTV.setBackgroundResource(R.drawable.wallet_capital_select_off_shape);
            cashTV.setBackgroundResource(R.drawable.wallet_capital_select_off_shape);
            smsConsumeTV.setBackgroundResource(R.drawable.wallet_capital_select_on_shape);
            sendSeparateTV.setTextColor(getResources().getColor(R.color.app_fontcolor_2));
            cashTV.setTextColor(getResources().getColor(R.color.app_fontcolor_2));
            smsConsumeTV.setTextColor(getResources().getColor(R.color.app_font));
        } else {
            type = "";
            sendSeparateTV.setBackgroundResource(R.drawable.wallet_capital_select_off_shape);
            cashTV.setBackgroundResource(R.drawable.wallet_capital_select_off_shape);
            smsConsumeTV.setBackgroundResource(R.drawable.wallet_capital_select_off_shape);
            sendSeparateTV.setTextColor(getResources().getColor(R.color.app_fontcolor_2));
            cashTV.setTextColor(getResources().getColor(R.color.app_fontcolor_2));
            smsConsumeTV.setTextColor(getResources().getColor(R.color.app_fontcolor_2));
        }

        sendSeparateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking the option that is already active sends no request and only closes the
                // popup; any other state shows the bar with this label and reloads page 1 as type
                // 11.
                if (mChooseTypeRL.getVisibility() != View.VISIBLE || !"寄件分成".equals(mChooseTypeTV.getText().toString())) {
                    mChooseTypeRL.setVisibility(View.VISIBLE);
                    mChooseTypeTV.setText("寄件分成");
                    type = "11";
                    showLoadingDialog(null);
                    AppHttp.getInstance().queryMyCapitalHistoryData(type, 1);
                }
                popupWindow.dismiss();
            }
        });
        cashTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the option above, for label 提现 and type 1.
                if (mChooseTypeRL.getVisibility() != View.VISIBLE || !"提现".equals(mChooseTypeTV.getText().toString())) {
                    mChooseTypeRL.setVisibility(View.VISIBLE);
                    mChooseTypeTV.setText("提现");
                    type = "1";
                    showLoadingDialog(null);
                    AppHttp.getInstance().queryMyCapitalHistoryData(type, 1);
                }
                popupWindow.dismiss();
            }
        });
        smsConsumeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule again, for label 短信消费 and type 12.
                if (mChooseTypeRL.getVisibility() != View.VISIBLE || !"短信消费".equals(mChooseTypeTV.getText().toString())) {
                    mChooseTypeRL.setVisibility(View.VISIBLE);
                    mChooseTypeTV.setText("短信消费");
                    type = "12";
                    showLoadingDialog(null);
                    AppHttp.getInstance().queryMyCapitalHistoryData(type, 1);
                }
                popupWindow.dismiss();
            }
        });
        // The close icon only dismisses the popup and leaves the filter and the list unchanged.
        titleRightIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }
}
