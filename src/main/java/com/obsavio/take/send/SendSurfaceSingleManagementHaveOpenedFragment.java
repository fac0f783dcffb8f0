/*
 * Loads the list of express companies with an already opened waybill account and shows it through
 * SendSurfaceSingleManagementHaveOpenedAdapter. onCreate sends selectExpressCompany(-2, 0).
 * findViewById attaches an empty adapter. handleMessage only acts on message 1474 whose arg1 is
 * -2. It parses SelectExpressCompanyBean items and, on the UI thread, replaces the adapter's items
 * or creates the adapter if there is none yet.
 */
package com.obsavio.take.send;

import android.os.Bundle;
import android.os.Message;

import com.brividor.dianxiaosan.model.SelectExpressCompanyBean;
import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

/**
 * 已开通的面单
 */
public class SendSurfaceSingleManagementHaveOpenedFragment extends BaseFragment {

    private SListView mListview;

    private SendSurfaceSingleManagementHaveOpenedAdapter mAdapter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The -2 passed here is the marker that handleMessage checks in arg1 to tell this reply
        // from other 1474 messages.
        AppHttp.getInstance().selectExpressCompany(-2,0);
    }

    protected void findViewById() {
        setContentView(R.layout.send_surface_single_management_have_opened_fragment);
        super.findViewById();
        mListview = (SListView) findViewById(R.id.listview);
        mAdapter = new SendSurfaceSingleManagementHaveOpenedAdapter(null, getActivity());
        mListview.setAdapter(mAdapter);
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1474:
                // Only replies tagged -2 are consumed; a 1474 with any other arg1 falls to the
                // outer break and is ignored here.
                if(-2 == msg.arg1){
                    cancelLoadingDialog();
                    final ReqResult expressResult = JSON.parseList(msg.obj, SelectExpressCompanyBean.class);
                    if (checkLoginStatus(expressResult)) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final ArrayList mMeList = expressResult.getResultList();
                                if (mAdapter == null) {
                                    mAdapter = new SendSurfaceSingleManagementHaveOpenedAdapter(mMeList, getActivity());
                                    mListview.setAdapter(mAdapter);
                                } else {
                                    mAdapter.setItems(mMeList, true);
                                }
                            }
                        });
                    } else {
                        // On a failed check the list is left as it is and only the message is
                        // shown.
                        showToast(expressResult.getMessage());
                    }
                    break;
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        // Both the handled and the ignored 1474 cases return false; every other code goes to the
        // superclass.
        return false;
    }
}
