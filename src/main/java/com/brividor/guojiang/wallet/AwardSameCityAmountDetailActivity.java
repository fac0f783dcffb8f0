/*
 * Lists the entries from getRewordList of the bean passed in the "items" extra, using
 * AwardSameCityAmountDetailAdapter in an SListView; without the extra, the list is given a null
 * adapter.
 */
package com.brividor.guojiang.wallet;

import android.os.Bundle;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.model.AwardSameCityAmountBean;
import com.obsavio.station.R;

import droid.frame.view.xlist.SListView;

/***
 * 同城单量奖励明细
 */
public class AwardSameCityAmountDetailActivity extends BaseActivity2 {
    private AwardSameCityAmountDetailAdapter mAdapter;
    private SListView mListview;
    private AwardSameCityAmountBean items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // items is assigned before super.onCreate, so it is already set for anything the base
        // class runs during creation.
        items = (AwardSameCityAmountBean) getIntent().getSerializableExtra("items");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.award_same_city_amount_detail_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("奖励明细");
        mListview = (SListView) findViewById(R.id.listview);
        if (items != null) {
            mAdapter = new AwardSameCityAmountDetailAdapter(items.getRewordList(), getContext());
        }
        mListview.setAdapter(mAdapter);
    }

}
