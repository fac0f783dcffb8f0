/*
 * Hosts four OperationTeamMonthFragment pages in a swipeable pager with a four-label tab strip and
 * sliding indicator line. findViewById inflates the layout, builds the pages in initFragment and
 * passes the array to the pager through the child fragment manager. AppTab1 then ties tab taps,
 * page swipes and the line together. Page i gets "type" i, so tab order fixes which zone list each
 * page loads.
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

public class OperationTeamFragment extends BaseFragment {

	/**
	 * Fixed at four slots to match the four tab labels; initFragment fills every slot before the
	 * pager receives the array.
	 */
	private BaseFragment[] mFragments = new BaseFragment[4]; 

	protected void findViewById() {

		super.setContentView(R.layout.fragment_courier_team_operation);
		super.findViewById();
		final TextView[] mTabViews = { (TextView) findViewById(R.id.courier_team_list_tab1), (TextView) findViewById(R.id.courier_team_list_tab2),
				(TextView) findViewById(R.id.courier_team_list_tab3), (TextView) findViewById(R.id.courier_team_list_tab4) };

		initFragment();

		ViewPagerExt viewpager = (ViewPagerExt) findViewById(R.id.child_view_pager);
		final ImageView lineView = (ImageView) findViewById(R.id.line_img);
		viewpager.setFragmentItems(getChildFragmentManager(),mFragments);
		viewpager.setSupportScroll(true);

		AppTab1 tabManager = new AppTab1(getActivityContext(), Utils.dpToPx(30, getResources()));
		tabManager.setTextColor(getResources().getColor(R.color.app_theme_color1), Color.parseColor("#C7C7CC"));
		tabManager.initPosition(viewpager, lineView, mTabViews);
		// Opens on the first tab, the page with type 0.
		viewpager.setCurrentItem(0, true);
	}

	private void initFragment() {
		mFragments[0] = new OperationTeamMonthFragment();
		Bundle b1 = new Bundle();
		b1.putInt("type", 0);
		mFragments[0].setArguments(b1);

		Bundle b2 = new Bundle();
		b2.putInt("type", 1);
		mFragments[1] = new OperationTeamMonthFragment();
		mFragments[1].setArguments(b2);

		Bundle b3 = new Bundle();
		b3.putInt("type", 2);
		mFragments[2] = new OperationTeamMonthFragment();
		mFragments[2].setArguments(b3);

		Bundle b4 = new Bundle();
		b4.putInt("type", 3);
		mFragments[3] = new OperationTeamMonthFragment();
		mFragments[3].setArguments(b4);
	}
}
