/*
 * Courier punishment screen with two tabs. Both fragments, punishment list and appeal records, are
 * declared in the layout and found by id; only one is shown at a time. Tapping a tab text view
 * restyles both tabs and swaps the fragments. The title's filter button opens
 * CourierPunishmentAppealPopw with the current tab index and the fragment array, so the popup
 * reloads whichever tab is visible. setFragmentIndicator runs after super.onCreate and needs both
 * fragments to be attached by then.
 */
package com.brividor.guojiang.punishment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;

import droid.frame.activity.title.TitleRes;
import droid.frame.fragmentation.SupportFragment;
import droid.frame.ui.utils.Utils;

/**
 * 快递员-惩罚申诉
 */
public class CourierPunishmentActivity extends BaseActivity2 implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the initial tab. position starts at 0, so the punishment list is visible and the
        // appeal records are hidden.
        setFragmentIndicator(position);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.courier_punishment_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("惩罚申诉", new TitleRes("筛选", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each click, so it captures the position that is current
                // at click time rather than at setup.
                CourierPunishmentAppealPopw courierAllTeamMonthBillPopw = new CourierPunishmentAppealPopw(((BaseActivity2) getContext()), position, mFragments);
                View rightView = findViewById(R.id.title_right_text);
                int[] location = new int[2];
                rightView.getLocationOnScreen(location);
                // Places the popup at the right edge, inset by 16dp (density * 16 px). It sits
                // 10dp below the bottom of the title's right text, whose on-screen top comes from
                // location[1].
                courierAllTeamMonthBillPopw.showAtLocation(rightView, Gravity.RIGHT | Gravity.TOP, (int) (getResources().getDisplayMetrics().density * 16), location[1] + rightView.getHeight() + Utils.dpToPx(10, getResources()));
            }
        }));
        mPunishmentListTV = (TextView) findViewById(R.id.punishment_list_tv);
        mPunishmentListTV.setOnClickListener(this);
        mAppealRecordTV = (TextView) findViewById(R.id.appeal_record_tv);
        mAppealRecordTV.setOnClickListener(this);
        findViewById(R.id.punish_standard_detail_tv).setOnClickListener(this);
    }

    private TextView mPunishmentListTV;
    private TextView mAppealRecordTV;

    /**
     * Index 0 is the punishment list and index 1 is the appeal record. CourierPunishmentAppealPopw
     * relies on this same order when it casts.
     */
    private SupportFragment[] mFragments = new SupportFragment[2];
    /**
     * position is the index of the visible tab, and prePosition is the tab that was shown before
     * it. prePosition starts at 1 only so that it differs from position.
     */
    int position = 0;
    int prePosition = 1;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.punishment_list_tv:
                // Saves the old index before assigning the new one, then compares them. Tapping
                // the tab that is already active (for example position 0 with the list tab tapped
                // gives pre=0 and pos=0) returns without restyling or any fragment transaction.
                prePosition = position;
                position = 0;
                if(position==prePosition) return;
                mPunishmentListTV.setBackgroundResource(R.drawable.courier_all_team_left_checked_bg);
                mAppealRecordTV.setBackgroundColor(getResources().getColor(com.zbar.R.color.transparent));
                mPunishmentListTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
                mAppealRecordTV.setTextColor(getResources().getColor(R.color.app_theme_color1));
                // Shows the newly selected fragment and hides the one saved in prePosition.
                showHideFragment(mFragments[position], mFragments[prePosition]);
                break;
            case R.id.appeal_record_tv:
                prePosition = position;
                position = 1;
                if(position==prePosition) return;
                mAppealRecordTV.setBackgroundResource(R.drawable.courier_all_team_right_checked_bg);
                mPunishmentListTV.setBackgroundColor(getResources().getColor(com.zbar.R.color.transparent));
                mAppealRecordTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
                mPunishmentListTV.setTextColor(getResources().getColor(R.color.app_theme_color1));
                showHideFragment(mFragments[position], mFragments[prePosition]);
                break;
        }
    }

    /*
     * 设置Fragment指示器
     *
     * @param index
     */
    private void setFragmentIndicator(int index) {
        FragmentManager fm = getSupportFragmentManager();
        mFragments[0] = (SupportFragment) fm.findFragmentById(R.id.fragment_punishment_list);
        mFragments[1] = (SupportFragment) fm.findFragmentById(R.id.fragment_appeal_record);
        // Hides both fragments first and then shows the one at index, so exactly one is visible
        // whatever the layout declared.
        fm.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).show(mFragments[index]).commit();
    }
}
