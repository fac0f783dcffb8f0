/*
 * Builds the past monthly ranking screen from two RankingPastListMonthFragment tabs in a
 * ViewPagerExt. AppTab1 keeps two text tabs and an indicator image in step with the pager.
 */
package com.brividor.guojiang.team.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.guojiang.BaseFragment;
import com.brividor.guojiang.view.AppTab1;
import com.obsavio.station.R;

import droid.frame.ui.utils.Utils;
import droid.frame.view.ViewPagerExt;

/**
 * 已往月排名fragment
 */
public class RankingPastMonthFragment extends BaseFragment {
    // fragment
    private BaseFragment[] mFragments = new BaseFragment[2];

    @Override
    protected void findViewById() {
        setContentView(R.layout.fragment_month_ranking);
        super.findViewById();


        // AppTab1 maps these to pages by index, so their order must match mFragments.
        TextView[] textViews = new TextView[2];
        textViews[0] = (TextView) findViewById(R.id.month_general_income_list_tab1);
        textViews[1] = (TextView) findViewById(R.id.month_total_distance_list_tab2);

        // Fills mFragments; it has to run before setFragmentItems reads the array.
        initFragment();
        ViewPagerExt viewPager = (ViewPagerExt) findViewById(R.id.month_child_view_pager);
        ImageView image = (ImageView) findViewById(R.id.tag_img);
        viewPager.setFragmentItems(getChildFragmentManager(), mFragments);
        viewPager.setSupportScroll(true);
        // An 80dp tab width converted to pixels for this screen's density.
        int c = Utils.dpToPx(80, getResources());
        AppTab1 appTab = new AppTab1(getActivityContext(), c);
        appTab.setTextColor(getResources().getColor(R.color.app_theme_color1),Color.parseColor("#C7C7CC"));
        appTab.initPosition(viewPager,image,textViews);
        viewPager.setCurrentItem(0, true);
    }

    /**
     * 初始化方法
     */
    private void initFragment(){
        // Types 2 and 3 give the children request and reply keys 3 and 4 and are passed on to the
        // detail screen.
        Bundle bundle0 = new Bundle();
        bundle0.putInt("type", 2);
        mFragments[0] = new RankingPastListMonthFragment();
        mFragments[0].setArguments(bundle0);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 3);
        mFragments[1] = new RankingPastListMonthFragment();
        mFragments[1].setArguments(bundle1);
    }
}
