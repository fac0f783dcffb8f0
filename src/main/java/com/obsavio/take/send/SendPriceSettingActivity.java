/*
 * Shows the station's express companies with their price-plan status and opens the price editor
 * for one of them. A list passed in the "items" extra fills the screen first. onResume then asks
 * AppHttp for the current companies, and the 1474 reply in handleMessage replaces item and the
 * adapter's rows. Tapping a row's status text calls dataSetting, which requests that company's
 * plan and remembers the row index. The 1480 reply then opens SendCompanyPriceSettingActivity with
 * the plans plus the id and name read from item at that index. Either add button leaves for
 * SendSurfaceSingleManagementActivity instead.
 */
package com.obsavio.take.send;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.brividor.BaseActivity2;
import com.brividor.dianxiaosan.model.SelectExpressCompanyBean;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.PriceSettingBean;

import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

/**
 * describe:快递价格设置（用户）
 */

public class SendPriceSettingActivity extends BaseActivity2 implements View.OnClickListener {

    private SListView mListView;
    private SendPriceSettingAdapter mAdapter;
    /**
     * Replaced as a whole by each 1474 reply, so a position saved by dataSetting is read against
     * whatever list is current when the 1480 reply lands.
     */
    private ArrayList<SelectExpressCompanyBean> item;
    private LinearLayout mExpressCompanyList, mExpressEmptyLL;
    /**
     * Row index set by dataSetting and read only in the 1480 branch; stays 0 until a row is
     * tapped.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // item is assigned before super.onCreate because findViewById reads it to choose between
        // the list and the empty panel, so it must be set by the time that runs.
        item = (ArrayList<SelectExpressCompanyBean>) getIntent().getSerializableExtra("items");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.send_price_setting_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("寄件价格设置（用户）");
        mExpressCompanyList = (LinearLayout) findViewById(R.id.express_company_List);
        mListView = (SListView) findViewById(R.id.listview);
        mExpressEmptyLL = (LinearLayout) findViewById(R.id.express_empty);
        // An empty adapter is attached first so the list always has one; it is swapped below when
        // the intent supplied a list.
        mAdapter = new SendPriceSettingAdapter(null, getContext());
        mListView.setAdapter(mAdapter);

        // Any non-null list shows the list panel, even an empty one; only null shows the empty
        // panel here, while the 1474 reply also treats an empty list as empty.
        if (item != null) {
            mExpressCompanyList.setVisibility(View.VISIBLE);
            mExpressEmptyLL.setVisibility(View.GONE);
            mAdapter = new SendPriceSettingAdapter(item, getContext());
            mListView.setAdapter(mAdapter);
        } else {
            mExpressCompanyList.setVisibility(View.GONE);
            mExpressEmptyLL.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.add_express_company1).setOnClickListener(this);
        findViewById(R.id.add_express_company2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_express_company1:
            case R.id.add_express_company2:
                Intent intent = new Intent(getContext(), SendSurfaceSingleManagementActivity.class);
                // The value 1 makes the target open its pager at index 1, and finish closes this
                // screen, so pressing back from the target does not land here.
                intent.putExtra("select", 1);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 数据设置
     */
    public void dataSetting(String expressId, int position) {
        // position is kept so the 1480 reply can tell which company was tapped. It indexes item,
        // the list currently shown, so it must be valid there.
        AppHttp.getInstance().sendPriceSetting(expressId);
        this.position = position;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1474://查询已有快递公司
                // Only replies whose arg1 is -9 are handled, the same value onResume passes to
                // selectExpressCompany; any other arg1 skips parsing and leaves the loading dialog
                // up.
                if (msg.arg1 == -9) {
                    cancelLoadingDialog();
                    final ReqResult result = JSON.parseList(msg.obj, SelectExpressCompanyBean.class);
                    if (checkLoginStatus(result)) {
                        // Parsing runs on the thread that delivered the message; only the view
                        // changes are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                item = result.getResultList();
                                // A null or zero-size result counts as no companies, e.g. an empty
                                // result list hides express_company_List and shows express_empty.
                                boolean hasItems = item != null && item.size() > 0;
                                mExpressCompanyList.setVisibility(hasItems ? View.VISIBLE : View.GONE);
                                mExpressEmptyLL.setVisibility(hasItems ? View.GONE : View.VISIBLE);
                                if (mListView == null) {
                                    mAdapter = new SendPriceSettingAdapter(item, getContext());
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    // setItems with true replaces the rows of the adapter created
                                    // in findViewById instead of building a new one.
                                    mAdapter.setItems(item, true);
                                }
                            }
                        });
                    } else {
                        showToast(result.getMessage());
                    }
                }
                return false;
            case 1480://查询价格方案
                cancelLoadingDialog();
                final ReqResult expressResult = JSON.parseList(msg.obj, PriceSettingBean.class);
                if (checkLoginStatus(expressResult)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<PriceSettingBean> ite = expressResult.getResultList();
                            Intent intent = new Intent(getContext(), SendCompanyPriceSettingActivity.class);
                            intent.putExtra("items", ite);
                            // Id and name come from item at the saved position, not from the
                            // reply, which carries only the price plans.
                            intent.putExtra("expressId", item.get(position).getId());
                            intent.putExtra("expressName", item.get(position).getName());
                            startActivity(intent);
                        }
                    });
                } else {
                    showToast(expressResult.getMessage());
                }
                return false;
        }
        return super.handleMessage(msg);
    }


    @Override
    protected void onResume() {
        // Runs on every resume, so coming back from the price editor reloads the companies and
        // their price-plan status.
        AppHttp.getInstance().selectExpressCompany(-9, 0);
        super.onResume();
    }
}
