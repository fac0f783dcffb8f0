/*
 * Shows the parcels waiting to be collected, taken from the "bean" intent extra, with a total
 * count above the list.
 */
package com.brividor.dianxiaosan.home.parcel;

import android.os.Bundle;
import android.widget.TextView;

import com.brividor.dianxiaosan.home.adapter.ParcelWaitAdapter;
import com.brividor.dianxiaosan.model.ParcelWaitBean;
import com.brividor.guojiang.BaseActivity;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

import java.util.ArrayList;

public class ParcelWaitActivity extends BaseActivity {

    private SListView mListView;
    private ParcelWaitAdapter mAdapter;
    private ArrayList<ParcelWaitBean> mList = null;
    private TextView parcelWaitNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.parcel_wait);
        super.findViewById();
        getAppTitle().setCommonTitle("待取走的包裹");
        // The extra must be an ArrayList of ParcelWaitBean; the unchecked cast yields null when
        // the extra is missing, and the adapter receives whatever arrives.
        mList = (ArrayList<ParcelWaitBean>) getIntent().getSerializableExtra("bean");
        mListView = (SListView) findViewById(R.id.listview);
        parcelWaitNum = (TextView) findViewById(R.id.parcel_wait_num);
        mListView.setFooterDividersEnabled(true);
        mAdapter = new ParcelWaitAdapter(mList, getContext(), mListView);
        mListView.setAdapter(mAdapter);
        // The count comes from the adapter's getItemsSize(), so it reflects the list passed in
        // when the screen was built.
        parcelWaitNum.setText("共有" + mAdapter.getItemsSize() + "个包裹等待火箭侠取走");
    }

}
