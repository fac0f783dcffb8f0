/*
 * Shows exception parcels grouped by express company and lets the user scan parcels to mark or
 * return them. The list is requested on create and on swipe refresh through
 * AppHttp.parcelExceptionList, and the reply is handled as message 1446 in handleMessage. That
 * reply refills the adapter, copies the groups into mList and sums their parcel counts into the
 * header. Both scan buttons start AppCaptureActivity and are told apart only by request code. A
 * returned scan either goes straight to pickupValidation with type 1, or opens a DialogMgr popup
 * for marking. markParcel sends type 2 with a remark, and the validation reply (message 1444)
 * shows a toast and reloads the list.
 */
package com.obsavio.take.parcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCaptureActivity;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.ParcelInputWarehousingTodayBean;

import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

/**
 * 异常包裹处理
 */
public class ParcelNewExceptionActivity extends BaseActivity2 implements View.OnClickListener {
    private SListView mListView = null;
    private ParcelNewExceptionAdapter mAdapter = null;
    /**
     * Holds a copy of the groups from the last successful list reply. It is cleared and refilled
     * only in the 1446 branch.
     */
    private ArrayList<ParcelInputWarehousingTodayBean> mList = new ArrayList<ParcelInputWarehousingTodayBean>();
    private TextView mParcelExceptionNum;
    private ImageView mExceptionBtn;
    private LinearLayout mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sends the request. The data comes back later through handleMessage case 1446, not
        // here.
        AppHttp.getInstance().parcelExceptionList();
    }

    @Override
    protected void findViewById() {
        // The layout must be set before super.findViewById and the lookups below, because
        // findViewById searches the inflated content view.
        setContentView(R.layout.parcel_new_exception_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("异常包裹处理");
        mParcelExceptionNum = (TextView) findViewById(R.id.parcel_exception_num);
        mExceptionBtn = (ImageView) findViewById(R.id.exception_btn);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mExceptionBtn.setOnClickListener(this);
        findViewById(R.id.parcel_marker).setOnClickListener(this);
        findViewById(R.id.parcel_return).setOnClickListener(this);
        mListView = (SListView) findViewById(R.id.listview);
        // Starts with no items so the list is empty until the first 1446 reply supplies data
        // through setItems.
        mAdapter = new ParcelNewExceptionAdapter(null, getContext(), mListView);
        mListView.setAdapter(mAdapter);
        // A pull to refresh repeats the same list request, and case 1446 calls onRefreshComplete
        // to stop the spinner.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                AppHttp.getInstance().parcelExceptionList();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1444://取件校验
                cancelLoadingDialog();
                // The reply is parsed as a list, but only its login status and message are used
                // here.
                ReqResult result = JSON.parseList(msg.obj, ParcelInputWarehousingTodayBean.class);
                if (checkLoginStatus(result)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showToast("操作成功");
                            // Reloads the exception list so it reflects the parcel just validated.
                            AppHttp.getInstance().parcelExceptionList();
                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
                // The break leads to the final return false, so this message is reported as not
                // consumed, unlike case 1446.
                break;
            case 1446://异常包裹列表
                cancelLoadingDialog();
                // The spinner is stopped before the status check, so it ends on failure as well as
                // on success.
                onRefreshComplete();
                final ReqResult result2 = JSON.parseList(msg.obj, ParcelInputWarehousingTodayBean.class);
                if (checkLoginStatus(result2)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // mAdapter is already created in findViewById, so normally only
                            // setItems runs. The create branch covers a reply that arrives before
                            // the view setup.
                            if (mAdapter == null) {
                                mAdapter = new ParcelNewExceptionAdapter(result2.getResultList(), getContext(), mListView);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.setItems(result2.getResultList(), true);
                            }
                            mList.clear();
                            // A null or empty result list leaves mList empty rather than failing.
                            if (result2.getResultList() != null && result2.getResultList().size() > 0) {
                                mList.addAll(result2.getResultList());
                            }
                            // The total is read back from the adapter's items, not from mList.
                            ArrayList<ParcelInputWarehousingTodayBean> items = mAdapter.getItems();
                            if (items != null && items.size() > 0) {
                                // Sums parcelCnt over every company group. For example, groups
                                // with 3 and 2 parcels give "当前共5个异常包裹".
                                int parcelCnt = 0;
                                for (ParcelInputWarehousingTodayBean data : items) {
                                    parcelCnt += data.getParcelCnt();
                                }
                                mParcelExceptionNum.setVisibility(View.VISIBLE);
                                mParcelExceptionNum.setText("当前共" + parcelCnt + "个异常包裹");
                                // With items, the count header and the layout are shown and the
                                // exception button is hidden. With none, this is reversed.
                                mExceptionBtn.setVisibility(View.GONE);
								mLayout.setVisibility(View.VISIBLE);
                            } else {
                                if (items == null || items.size() <= 0) {
                                    mParcelExceptionNum.setVisibility(View.GONE);
									mLayout.setVisibility(View.GONE);
                                    mExceptionBtn.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                } else {
                    showToast(result2.getMessage());
                }
                return true;
            default:
                // Message codes not handled here are passed to the base activity.
                return super.handleMessage(msg);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The floating exception button and the marker entry share request code 0x3f2, so both
        // lead to the marking popup.
        if (id == R.id.exception_btn || id == R.id.parcel_marker) {
            //异常包裹标记
            Intent intent = new Intent();
            intent.setClass(getContext(), AppCaptureActivity.class);
            intent.setAction("异常包裹标记");
            startActivityForResult(intent, 0x3f2);
        } else if (id == R.id.parcel_return) {
            //包裹退回
            Intent intent = new Intent();
            intent.setClass(getContext(), AppCaptureActivity.class);
            intent.setAction("异常包裹标记");
            // Uses the same action string as marking, so onActivityResult tells the two flows
            // apart only by request code 0x3fc.
            startActivityForResult(intent, 0x3fc);
        }
    }

    /**
     * Keeps the last number scanned in the marking flow.
     */
    private String result1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Cancelled scans and other request codes go to the base class.
        if (resultCode == -1 && requestCode == 0x3f2) {
            result1 = data.getStringExtra("result");
            // An empty scan result is ignored, so no popup is shown.
            if (isEmpty(result1)) {
                return;
            }
            // The popup is anchored to the count header and receives the scanned number.
            DialogMgr.parcelExceptionPopw(getContext(), mParcelExceptionNum, result1);
        } else if (resultCode == -1 && requestCode == 0x3fc) {
            String result = data.getStringExtra("result");
            if (isEmpty(result)) {
                return;
            }
            showLoadingDialog(null);
            // Validation type 1 sends no remark. Its reply is handled as message 1444.
            AppHttp.getInstance().pickupValidation(result, 1, null);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends validation type 2 with the given remark. The reply comes back as 1444, which reloads
     * the list on success.
     */
    public void markParcel(String number, String remark) {
        showLoadingDialog(null);
        AppHttp.getInstance().pickupValidation(number, 2, remark);
    }
}
