/*
 * Hosts four nationwide ranking pages in a swipeable pager with a tab strip above it. findViewById
 * inflates the layout and collects the four tab labels, then builds the pages through initFragment
 * and hands them to the pager through the child fragment manager. AppTab1 then ties tab taps, page
 * swipes and the sliding indicator line together. Each page is a
 * CourierNationwideRankingListFragment that differs only in its "type" argument, 0 to 3, in tab
 * order.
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

public class CourierNationwideFragment extends BaseFragment {
	  
	private BaseFragment mFragment1;
	private BaseFragment mFragment2;
	private BaseFragment mFragment3;
	private BaseFragment mFragment4;
	  
    protected void findViewById() { 
        super.setContentView(R.layout.fragment_courier_this_province);
        super.findViewById();
        final TextView[] mTabViews = {
        		(TextView)findViewById(R.id.courier_this_province_tab1),
        		(TextView)findViewById(R.id.courier_this_province_tab2),
        		(TextView)findViewById(R.id.courier_this_province_tab3),
        		(TextView)findViewById(R.id.courier_this_province_tab4),
        		};
        
        // Must run before setFragmentItems, because until then the four page fields are null and
        // the pager would receive null pages.
        initFragment();
        
        ViewPagerExt viewpager = (ViewPagerExt) findViewById(R.id.child_this_province_pager);
        final ImageView lineView = (ImageView) findViewById(R.id.line_img);
        viewpager.setFragmentItems(getChildFragmentManager(), mFragment1, mFragment2,mFragment3,mFragment4);
        viewpager.setSupportScroll(true);
        
        // The 30 dp value is converted to pixels for the current screen density before AppTab1
        // receives it.
        AppTab1 tabManager = new AppTab1(getActivityContext(), Utils.dpToPx(30  ,getResources()));
        tabManager.setTextColor(getResources().getColor(R.color.app_theme_color1),Color.parseColor("#C7C7CC"));
        tabManager.initPosition(viewpager, lineView, mTabViews);
        viewpager.setCurrentItem(0, true);
        // A limit equal to the tab count keeps all four pages attached while the user swipes
        // between tabs.
        viewpager.setOffscreenPageLimit(mTabViews.length);
    }

    /**
     * Each page gets its index through the arguments Bundle, which its onCreate reads; the first
     * tab gets 0 and the fourth gets 3.
     */
    private void initFragment() {
    	 mFragment1 = new CourierNationwideRankingListFragment();
         Bundle b1 = new Bundle();
         b1.putInt("type", 0);
         mFragment1.setArguments(b1);
         
         Bundle b2 = new Bundle();
         b2.putInt("type", 1);
         mFragment2 = new CourierNationwideRankingListFragment();
         mFragment2.setArguments(b2);
         
         Bundle b3 = new Bundle();
         b3.putInt("type", 2);
         mFragment3 = new CourierNationwideRankingListFragment();
         mFragment3.setArguments(b3);
         
         Bundle b4 = new Bundle();
         b4.putInt("type", 3);
         mFragment4 = new CourierNationwideRankingListFragment();
         mFragment4.setArguments(b4);
	}
}
