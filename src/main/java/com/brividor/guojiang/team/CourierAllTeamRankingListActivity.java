/*
 * Shows one of two ranking lists, province and nationwide, each a fragment declared in the layout,
 * and switches between them with two tab labels. onCreate shows fragment 0 through
 * setFragmentIndicator. Each later tap records the old index in prePosition, stores the new one in
 * position, restyles both labels and calls showHideFragment with the new fragment first and the
 * old one second.
 */
package com.brividor.guojiang.team;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.obsavio.station.R;

import droid.frame.fragmentation.SupportFragment;

public class CourierAllTeamRankingListActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView mThisProvinceTV;
    private TextView mNationwideTeamTV;

    /**
     * Filled by setFragmentIndicator and after that only read by onClick; index 0 is the province
     * fragment, 1 the nationwide one.
     */
    private SupportFragment[] mFragments = new SupportFragment[2];
    int position = 0;
    int prePosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {   // 在onCreate 当中处理业务逻辑
        super.onCreate(savedInstanceState);

        // Needs the layout set in findViewById, since both fragments are looked up by their layout
        // IDs.
        setFragmentIndicator(position);
    }

    // 获得xml中的控件
    @Override
    protected void findViewById() {
        setContentView(R.layout.courier_all_team_ranking_list_activity);
        super.findViewById();

        getAppTitle().setCommonTitle("战队中心");

        mThisProvinceTV = (TextView) findViewById(R.id.this_province_tv);
        mThisProvinceTV.setOnClickListener(this);

        mNationwideTeamTV = (TextView) findViewById(R.id.nationwide_team_tv);
        mNationwideTeamTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.this_province_tv:
                // Tapping the tab already selected leaves position equal to prePosition, so
                // nothing changes; tapping it from tab 1 gives prePosition 1 and position 0, which
                // shows fragment 0 and hides fragment 1.
                prePosition = position;
                position = 0;
                if (position != prePosition) {
                    mThisProvinceTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
                    mThisProvinceTV.setBackgroundResource(R.drawable.courier_all_team_left_checked_bg);
                    mNationwideTeamTV.setTextColor(getResources().getColor(R.color.app_theme_color1));
                    mNationwideTeamTV.setBackgroundColor(getResources().getColor(com.zbar.R.color.transparent));

                    showHideFragment(mFragments[position], mFragments[prePosition]);
                }
                break;
            case R.id.nationwide_team_tv:
                prePosition = position;
                position = 1;
                if (position != prePosition) {
                    mNationwideTeamTV.setTextColor(getResources().getColor(com.zbar.R.color.white));
                    mNationwideTeamTV.setBackgroundResource(R.drawable.courier_all_team_right_checked_bg);
                    mThisProvinceTV.setTextColor(getResources().getColor(R.color.app_theme_color1));
                    mThisProvinceTV.setBackgroundColor(getResources().getColor(com.zbar.R.color.transparent));

                    showHideFragment(mFragments[position], mFragments[prePosition]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * One transaction hides both and shows the default, so exactly one list is visible;
     * whichIsDefault must be 0 or 1 because it indexes mFragments.
     */
    private void setFragmentIndicator(int whichIsDefault) {
        FragmentManager fm = getSupportFragmentManager();
        mFragments[0] = (SupportFragment) fm.findFragmentById(R.id.fragment_province);
        mFragments[1] = (SupportFragment) fm.findFragmentById(R.id.fragment_nationwide);
        fm.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).show(mFragments[whichIsDefault])
                .commit(); // 隐藏其他fragment，只显示默认的那个fragment
    }
}
