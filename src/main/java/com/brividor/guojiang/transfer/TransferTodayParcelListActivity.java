/*
 * Lists the records a courier collected today and lets the user filter their parcels by bag code,
 * typed or scanned. onCreate shows a loading dialog and fires the request. handleMessage's 1354
 * branch parses the reply, fills the adapter, keeps a full copy in mList and writes a
 * courier/parcel count summary. Search runs serachBagCodeParcel over mList, either on the keyboard
 * search action or 500 ms after typing stops. A scanned code is written into the search field, so
 * the same text watcher filters it.
 */
package com.brividor.guojiang.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCourierCaptureActivity;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.NewParcelBean;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.model.TransferTodayParcelBean;
import com.brividor.guojiang.tools.TextWatcherExt;
import com.obsavio.station.R;
import com.obsavio.take.utils.StringUtils;

import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

public class TransferTodayParcelListActivity extends BaseActivity2 implements View.OnClickListener {

    private TransferTodayParcelListAdapter mAdapter = null;
    private SListView mListView = null;
    private EditText mCodeET;
    /**
     * The full, unfiltered reply from the last non-empty response. Every search result is built
     * from this list, so filtering never loses records, and an empty query restores it.
     */
    private ArrayList<TransferTodayParcelBean> mList = new ArrayList<TransferTodayParcelBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog is dismissed in the 1354 branch of handleMessage when the reply is
        // handled.
        showLoadingDialog(null);
        AppHttp.getInstance().courierTodayTransferRecords();
    }

    @Override
    protected void findViewById() {
        // The layout must be set before any view lookup below, including the one done in
        // super.findViewById.
        setContentView(R.layout.transfer_today_parcel_list);
        super.findViewById();
        getAppTitle().setCommonTitle("今日揽收包裹");
        mCodeET = (EditText) findViewById(R.id.code_et);
        mCodeET.setOnClickListener(this);

        mListView = (SListView) findViewById(R.id.listview);
        findViewById(R.id.scan_iv).setOnClickListener(this);
        // The adapter starts with no items and is filled once the reply arrives.
        mAdapter = new TransferTodayParcelListAdapter(null, getContext(), mListView);
        mListView.setAdapter(mAdapter);

        //搜索监听
        mCodeET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String bagCode = mCodeET.getText().toString();
                    //如果搜索条件为空就把list显示区的内容恢复
                    if (isEmpty(bagCode)) {
                        mAdapter.setItems(mList, true);
                    } else {
                        //搜索
                        if (isNotEmpty(mCodeET.getText().toString())) {
                            mAdapter.setItems(serachBagCodeParcel(mCodeET.getText().toString()), true);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        //搜索监听
        mCodeET.addTextChangedListener(new TextWatcherExt() {
            // Debounces typing. The no-arg Handler is bound to the looper of the thread creating
            // it, here the UI thread, so the adapter is touched on that thread.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 99999) {
                        String bagCode = mCodeET.getText().toString();
                        //如果搜索条件为空就把list显示区的内容恢复
                        if (isEmpty(bagCode)) {
                            mAdapter.setItems(mList, true);
                        } else {
                            //搜索
                            if (isNotEmpty(mCodeET.getText().toString())) {
                                mAdapter.setItems(serachBagCodeParcel(mCodeET.getText().toString()), true);
                            }
                        }
                    }
                }
            };

            @Override
            public void afterTextChanged(Editable arg0) {
                // Each edit cancels the pending run and schedules a new one. Typing "A", "B", "C"
                // quickly therefore filters once, 500 ms after "C", with "ABC".
                handler.removeMessages(99999);
                handler.sendEmptyMessageDelayed(99999, 500);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.code_et:
            // Focus is enabled before being requested, because requestFocus has no effect on a
            // view that is not focusable.
            mCodeET.setFocusable(true);
            mCodeET.setFocusableInTouchMode(true);
            mCodeET.requestFocus();
            setSoftInput(mCodeET, true);
            break;
        case R.id.scan_iv:
            Intent intent = new Intent();
            intent.setClass(getContext(), AppCourierCaptureActivity.class);
            // Request code 9996 is matched in onActivityResult to read the scan result.
            startActivityForResult(intent, 9996);
            break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 1354:
            cancelLoadingDialog();
            final ReqResult result = JSON.parseList(msg.obj, TransferTodayParcelBean.class);
            // When checkLoginStatus rejects the result, the list is left untouched and only the
            // server message is shown.
            if (checkLoginStatus(result)) {
                // UI changes are posted to the UI thread in case this message is handled
                // elsewhere.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (result.getResultList() != null && result.getResultList().size() != 0) {
                            findViewById(R.id.empty_layout).setVisibility(View.GONE);
                            if (mAdapter == null) {
                                mAdapter = new TransferTodayParcelListAdapter(result.getResultList(), getContext(),
                                    mListView);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.setItems(result.getResultList(), true);
                            }
                            // mList is refreshed only with non-empty replies, so later searches
                            // work on the newest data.
                            mList.clear();
                            if (result.getResultList() != null && result.getResultList().size() > 0) {
                                mList.addAll(result.getResultList());
                            }

                            // The summary counts records and sums parcelCnt over the adapter's
                            // items. For example, two records with parcelCnt 3 and 2 produce a
                            // text with 2 and 5.
                            ArrayList<TransferTodayParcelBean> beans = mAdapter.getItems();
                            if (beans != null && beans.size() > 0) {
                                int cnt = 0;
                                for (TransferTodayParcelBean bean : beans) {
                                    cnt += bean.getParcelCnt();
                                }
                                ((TextView) findViewById(R.id.today_transfer_desc_tv))
                                    .setText("共揽收来自" + beans.size() + "位火箭侠的" + cnt + "个包裹");
                            }
                        } else {
                            // With an empty or missing list, only the empty layout is shown; mList
                            // and the adapter keep their previous contents.
                            findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
                        }

                    }

                });
            } else {
                showToast(result.getMessage());
            }
            return true;
        }
        // Message codes other than 1354 go to the base class.
        return super.handleMessage(msg);
    }

    /**
     * 按投递编号筛选包裹，列表为空时返回null
     */
    private ArrayList<TransferTodayParcelBean> serachBagCodeParcel(String bagCode) {
        // Keeps, per record, only the parcels whose bag code contains the query as a substring.
        // Records with no match are dropped. For query "12", a record with bag codes "A123" and
        // "B9" yields a copy holding only "A123". Parcels without a bag code never match.
        if (mList.size() > 0) {
            ArrayList<TransferTodayParcelBean> list = new ArrayList<TransferTodayParcelBean>();
            for (TransferTodayParcelBean parcel : mList) {
                ArrayList<NewParcelBean> list2 = new ArrayList<NewParcelBean>();
                for (NewParcelBean parcelBean : parcel.getParcelDtos()) {
                    if (isNotEmpty(parcelBean.getBagCode()) && parcelBean.getBagCode().contains(bagCode)) {
                        list2.add(parcelBean);
                    }
                }
                if (list2.size() > 0) {
                    TransferTodayParcelBean parcel1;
                    try {
                        // The narrowed parcel list is set on the clone, not on the entry in mList,
                        // so the full list survives for the next search. If cloning fails, that
                        // record is left out of the results.
                        parcel1 = (TransferTodayParcelBean)parcel.clone();
                        parcel1.setParcelDtos(list2);
                        list.add(parcel1);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * 扫描二维码
     * 
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed scan leaves the search field unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 9996) {
            String strCode = data.getStringExtra("result");
            if (StringUtils.isEmpty(strCode))
                return;
            // Only the text after the last '=' is kept, so "code=AB12" becomes "AB12"; a code
            // without '=' is used whole.
            int pos = strCode.lastIndexOf("=");
            if (pos > -1) {
                strCode = strCode.substring(pos + 1, strCode.length());
            }
            // Setting the text fires the text watcher, which filters the list 500 ms later.
            mCodeET.setText(strCode);
        } else {
            // Other request codes are left to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
