/*
 * Loads a list of openable items from the server and shows it in a list view. The request goes out
 * in onCreate and again in every onResume. findViewById sets the layout and attaches an empty
 * adapter. handleMessage takes the message with code 1476. It parses msg.obj into
 * SendSurfaceSingleManagementCanBeOpenedBean items, then replaces the adapter's items on the UI
 * thread, or shows the server's message as a toast.
 */
package com.obsavio.take.send;

import android.os.Bundle;
import android.os.Message;

import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.SendSurfaceSingleManagementCanBeOpenedBean;

import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

/**
 * 可开通的面单
 */
public class SendSurfaceSingleManagementCanBeOpenedFragment extends BaseFragment {

    private SListView mListview;

    private SendSurfaceSingleManagementCanBeOpenedAdapter mAdapter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the request early so data can arrive while the view is being built; the reply is
        // handled in handleMessage.
        AppHttp.getInstance().sendSurfaceSingleManagementHaveOpened();
    }

    protected void findViewById() {
        setContentView(R.layout.send_surface_single_management_can_be_opened_fragment);
        super.findViewById();
        mListview = (SListView) findViewById(R.id.listview);
        // Attaching an adapter with no items lets the list render before any data arrives;
        // handleMessage later swaps the items in.
        mAdapter = new SendSurfaceSingleManagementCanBeOpenedAdapter(null, getActivity());
        mListview.setAdapter(mAdapter);
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1476:
                cancelLoadingDialog();
                // The loading dialog is closed before parsing, so it is dismissed whichever branch
                // follows.
                final ReqResult expressResult = JSON.parseList(msg.obj, SendSurfaceSingleManagementCanBeOpenedBean.class);
                if (checkLoginStatus(expressResult)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList mMeList = expressResult.getResultList();
                            // Covers the case where a reply arrives before findViewById has
                            // created the adapter.
                            if (mAdapter == null) {
                                mAdapter = new SendSurfaceSingleManagementCanBeOpenedAdapter(mMeList, getActivity());
                                mListview.setAdapter(mAdapter);
                            } else {
                                mAdapter.setItems(mMeList, true);
                            }
                        }
                    });
                } else {
                    // A failed login check only shows the message; the list keeps its current
                    // items.
                    showToast(expressResult.getMessage());
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        // Returning false after handling 1476 differs from the default branch, which defers to the
        // superclass.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the list again each time the fragment comes back to the front.
        AppHttp.getInstance().sendSurfaceSingleManagementHaveOpened();

    }
}
