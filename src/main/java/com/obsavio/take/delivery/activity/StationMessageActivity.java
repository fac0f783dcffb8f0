/*
 * Lists station notices and reacts to their server replies in handleMessage. onCreate,
 * pull-to-refresh and the phone field's editor action each show the loading dialog and call
 * msgNoticeList, with an empty string when there is no filter. Tapping a notice marks it read and,
 * if its content has at least 11 characters, queries parcels by that prefix. examineParcel stores
 * the prefix in the phone field, so the 1518 reply can pass it on to ParcelTakeVerifyListActivity.
 */
package com.obsavio.take.delivery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.delivery.adapter.StationMessageAdapter;
import com.obsavio.take.model.MsgNoticeBean;
import com.obsavio.take.model.ParcelBean;
import com.obsavio.take.newparcel.ParcelTakeVerifyListActivity;

import droid.frame.utils.lang.Str;

public class StationMessageActivity extends BaseActivity2 {
    private TextView mNumTV;
    private EditText mPhoneEdit;
    private ListView mListView;
    private StationMessageAdapter mAdapter;
    /**
     * Written only by examineParcel and read when the 1518 reply opens the verify screen; the
     * editor listener declares its own local phone, which does not touch this field.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the unfiltered list at start; handleMessage cancels the dialog when a reply
        // arrives.
        showLoadingDialog(null);
        AppHttp.getInstance().msgNoticeList("");
    }

    @Override
    protected void findViewById() {
        // The content view is set before the base lookup and the finds below, so they search this
        // layout.
        setContentView(R.layout.station_message_activity);

        super.findViewById();
        getAppTitle().setCommonTitle("消息");

        mNumTV = (TextView) findViewById(R.id.num_tv);
        mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
        mListView = (ListView) findViewById(R.id.listview);
        // The adapter starts with no items; replies fill it later through setItems.
        mAdapter = new StationMessageAdapter(null, getContext());
        mListView.setAdapter(mAdapter);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                showLoadingDialog(null);
                AppHttp.getInstance().msgNoticeList("");
            }
        });
        //把光标移动到最后
        Editable editable = mPhoneEdit.getEditableText();
        // Places the cursor after any text the field already holds.
        Selection.setSelection(editable, editable.length());
        // Tapping restores the focusability that a non-empty search removes, then opens the soft
        // keyboard.
        mPhoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhoneEdit.setFocusable(true);
                mPhoneEdit.setFocusableInTouchMode(true);
                mPhoneEdit.requestFocus();
                setSoftInput(mPhoneEdit, true);
            }
        });
        mPhoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Focus is dropped only when text is present, but a request is sent even for an
                // empty field.
                if (!TextUtils.isEmpty(mPhoneEdit.getText())) {
                    mPhoneEdit.setFocusable(false);
                    mPhoneEdit.setFocusableInTouchMode(false);
                    mPhoneEdit.clearFocus();
                }
                String phone = Str.strClearEmpty(mPhoneEdit.getText().toString());
                showLoadingDialog(null);
                AppHttp.getInstance().msgNoticeList(phone);
                // Returning false leaves the action unconsumed, so the default IME handling still
                // runs.
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first 11 characters of the content are used as the phone. Content shorter
                // than 11 characters does not query parcels.
                String content = mAdapter.getItem(position).getContent();
                if (content != null && content.length() >= 11) {
                    examineParcel(content.substring(0, 11));
                }
                // The notice is marked read on every tap, whether or not a parcel query was made.
                readNotice(mAdapter.getItem(position).getId());
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The refresh indicator and loading dialog stop before parsing, so they end on failure
            // too; a failed checkLoginStatus shows the server message as a toast.
            case 1516:
                // 消息通知列表
                onRefreshComplete();
                cancelLoadingDialog();
                final ReqResult appResult = JSON.parseList(msg.obj, MsgNoticeBean.class);

                if (checkLoginStatus(appResult)) {
                    getContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter == null) {
                                mAdapter = new StationMessageAdapter(appResult.getResultList(), getContext());
                                mListView.setAdapter(mAdapter);
                            } else {
                                // An existing adapter gets the new list through setItems and is
                                // not recreated.
                                mAdapter.setItems(appResult.getResultList(), true);
                            }
                            // Both branches give the same text, so an empty list reads as a count
                            // of 0.
                            if (mAdapter.getItemsSize() > 0) {
                                mNumTV.setText("收到用户扫码取件通知" + mAdapter.getItemsSize() + "条");
                            } else {
                                mNumTV.setText("收到用户扫码取件通知" + 0 + "条");
                            }
                        }

                    });
                } else {
                    showToast(appResult.getMessage());
                }
                return true;
            // Only the status of this reply is used; on success the unfiltered list is requested
            // again without a loading dialog, which drops any phone filter.
            case 1520:
                cancelLoadingDialog();
                final ReqResult reqResultMsg = JSON.parseList(msg.obj, String.class);
                if (checkLoginStatus(reqResultMsg)) {
                    getContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppHttp.getInstance().msgNoticeList("");
                        }
                    });
                } else {
                    showToast(reqResultMsg.getMessage());
                }
                return true;
            case 1518:
                // 收件人手机号取件码查询成功
                cancelLoadingDialog();
                final ReqResult parcelResult = JSON.parseList(msg.obj, ParcelBean.class);
                // On failure the server message is shown and the method returns false without
                // opening anything.
                if (!checkLoginStatus(parcelResult))
                {
                    showToast(parcelResult.getMessage());
                    return false;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result only shows a toast; otherwise the verify list opens with
                        // notification set to 1 and the phone stored by examineParcel.
                        if (parcelResult.getResultList().size() == 0)
                        {
                            showToast("该驿站已没有包裹");
                        }else {
                            Intent mIntent = new Intent(getContext(), ParcelTakeVerifyListActivity.class);
                            mIntent.putExtra("notification", 1);
                            mIntent.putExtra("phone", phone);
                            startActivity(mIntent);
                        }
                    }
                });
                return false;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    // 将包裹读取状态返回给后台
    public void readNotice(int id) {
        AppHttp.getInstance().readNotice(id);
    }

    // 收送件人手机号确认收货
    public void examineParcel(String phone) {
        // Stored before the request so the 1518 handler can pass it to the next screen.
        this.phone = phone;
        AppHttp.getInstance().queryParcelByPhone(phone, 1);
    }

    @Override
    public void finish() {
        // The caller always receives RESULT_OK, however this screen is closed through finish.
        setResult(Activity.RESULT_OK);
        super.finish();
    }
}
