/*
 * Filter popup with three options: all, 6 months and 12 months. Each option calls lodeData() on
 * the fragment at index from and then dismisses the popup. from and the fragment array are fixed
 * when the popup is built, and all three options run the same calls.
 */
package com.brividor.guojiang.punishment;

import android.view.View;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;
import com.obsavio.take.weight.popupwindow.BasePopupWindow;

import droid.frame.fragmentation.SupportFragment;

/**
 * 快递员-惩罚申诉-月份选择弹出框
 */
public class CourierPunishmentAppealPopw extends BasePopupWindow implements View.OnClickListener {
    private BaseActivity2 activity = null;
    private SupportFragment[] supportFragment = null;
    private int from;

    public CourierPunishmentAppealPopw(BaseActivity2 activity, int from, SupportFragment[] supportFragment) {
        super(activity, R.style.popup_window_small2big);
        this.activity = activity;

        this.supportFragment = supportFragment;
        // from is the tab index of CourierPunishmentActivity at the moment the popup was built.
        this.from = from;
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.popw_courier_punishment_appeal);
        findViewById(R.id.all_tv).setOnClickListener(this);
        findViewById(R.id.month6_tv).setOnClickListener(this);
        findViewById(R.id.month12_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_tv: {

                // Index 0 is cast to PunishmentListFragment and index 1 to AppealRecordFragment,
                // matching the order of the activity's mFragments. Any other value only dismisses
                // the popup.
                if (from == 0) {

                    ((PunishmentListFragment) supportFragment[from]).lodeData();
                } else if (from == 1) {

                    ((AppealRecordFragment) supportFragment[from]).lodeData();
                }
                dismiss();
                break;
            }

            case R.id.month6_tv: {

                if (from == 0) {
                    ((PunishmentListFragment) supportFragment[from]).lodeData();
                } else if (from == 1) {
                    ((AppealRecordFragment) supportFragment[from]).lodeData();
                }
                dismiss();
                break;
            }
            case R.id.month12_tv: {
                if (from == 0) {
                    ((PunishmentListFragment) supportFragment[from]).lodeData();
                } else if (from == 1) {
                    ((AppealRecordFragment) supportFragment[from]).lodeData();
                }
                dismiss();
                break;
            }


        }
    }
}
