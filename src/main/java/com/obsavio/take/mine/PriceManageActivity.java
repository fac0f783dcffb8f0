/*
 * Shows the express companies and their prices from the server and lets the user send the checked
 * entries back. onCreate requests the list, and handleMessage treats message 1448 as a list of
 * PriceManageBean. It checks each entry with a nonzero id, makes sure AppCache holds a
 * ParcelInputBean, and installs a new PriceManageAdapter. Clicking the seven view builds
 * comma-joined fields from the checked entries and calls saveExpressPrices. Message 1450 then
 * shows a toast and fetches the list again.
 */
package com.obsavio.take.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.ParcelInputBean;
import com.obsavio.take.model.PriceManageBean;

import droid.frame.utils.android.MathUtils;
import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

public class PriceManageActivity extends BaseActivity2 {
    private SListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This only starts the request; the list is shown later, when handleMessage gets message
        // 1448.
        AppHttp.getInstance().expressPriceList();
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.price_manage_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("快递公司设置");
        mListView = (SListView) findViewById(R.id.listview);
        // The seven view acts as the save button.
        findViewById(R.id.seven).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealUpdata();
            }
        });
    }

    /**
     * Nothing happens without an adapter or with an empty one. Each checked bean appends one value
     * and a trailing comma to all five builders, so the strings have matching counts, e.g. "3,7,".
     */
    private void dealUpdata() {
        if (mListView.getAdapter() != null && ((PriceManageAdapter) mListView.getAdapter()).getItemsSize() > 0) {
            StringBuilder idsb = new StringBuilder();
            StringBuilder takeExpressIdSb = new StringBuilder();
            StringBuilder companyNameSb = new StringBuilder();
            StringBuilder companyCodeSb = new StringBuilder();
            StringBuilder simplePriceDSb = new StringBuilder();
            boolean isChanged = false;
            for (PriceManageBean bean : ((PriceManageAdapter) mListView.getAdapter()).getItems()) {
                if (bean.getChecked()) {
                    isChanged = true;
                    idsb.append(bean.getId() + ",");
                    takeExpressIdSb.append(bean.getTakeExpressId() + ",");
                    companyNameSb.append(bean.getCompanyName() + ",");
                    companyCodeSb.append(bean.getCompanyCode() + ",");
                    // price is sent in cents, capped at 9999
                    if (MathUtils.mul(bean.getSimplePriceD(),100)<=0){
                        simplePriceDSb.append("0,");
                    }else if (bean.getSimplePriceD()>=100){
                        simplePriceDSb.append("9999,");
                    }else {
                        String s=MathUtils.mul(bean.getSimplePriceD(),100)+"";
                        if (s.contains("."))
                        simplePriceDSb.append(s.split("\\.")[0]+ ",");
                        else
                            simplePriceDSb.append(s + ",");
                    }

                }
            }
            // The request is sent only if at least one bean is checked; the loading dialog is
            // closed again by message 1450.
            if (isChanged) {
                showLoadingDialog(null);
                AppHttp.getInstance().saveExpressPrices(idsb.toString(), takeExpressIdSb.toString(), companyNameSb.toString(), companyCodeSb.toString(), simplePriceDSb.toString());
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1448:
                // The dialog is closed before parsing, so it also goes away when the login check
                // fails.
                cancelLoadingDialog();
                final ReqResult result = JSON.parseList(msg.obj, PriceManageBean.class);
                // The list is built inside runOnUiThread because it replaces the ListView adapter.
                if (checkLoginStatus(result)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ArrayList<PriceManageBean> list = result.getResultList();
                            // A missing ParcelInputBean is created and stored, so later reads from
                            // AppCache get an object rather than null.
                            ParcelInputBean singleBean = AppCache.getParcelInputBean();
                            if (singleBean == null) {
                                singleBean = new ParcelInputBean();
                                AppCache.setParcelInputBean(singleBean);
                            }
                            if (list != null && list.size() > 0) {
                                if (singleBean != null) {
                                    for (PriceManageBean bean : list) {
                                        // Entries with id 0 keep whatever checked state the parser
                                        // gave them.
                                        if (bean.getId() != 0) {
                                            bean.setChecked(true);
                                            if (isNotEmpty(singleBean.getExpressName())) {
                                                if (singleBean.getExpressName().equals(bean.getCompanyName())) {

                                                }
                                            }
                                        }
                                    }
                                } else {
                                    singleBean.setExpressName("");
                                }

                            } else {
                                // An empty or null list clears the cached express name.
                                singleBean.setExpressName("");
                            }
                            // The adapter is built even when the list is null or empty.
                            PriceManageAdapter adapter = new PriceManageAdapter(list, getContext());
                            mListView.setAdapter(adapter);
                        }
                    });

                } else {
                    showToast(result.getMessage());
                }

                return true;
            case 1450:
                cancelLoadingDialog();
                final ReqResult resultup = JSON.parseList(msg.obj, String.class);
                if (checkLoginStatus(resultup)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showToast("保存成功");
                            // The dialog shown here is closed by the 1448 reply, which rebuilds
                            // the adapter with the saved state.
                            showLoadingDialog(null);
                            AppHttp.getInstance().expressPriceList();
                        }
                    });

                } else {
                    showToast(resultup.getMessage());
                }

                return true;
        }

        // The base class handles all other message codes.
        return super.handleMessage(msg);
    }


}
